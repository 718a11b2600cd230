/*
 * Keeps one lazily created stack of running activities so code can register or drop them, find one
 * by exact class, read the newest and finish one or all. finishActivities drains the stack from
 * the top down, relying on finishActivity removing each activity before finishing it.
 */
package app.activity

import android.app.Activity

import java.util.Stack

class ActivityManager {
    companion object {
        /**
         * Renames the delegated property's JVM getter so it does not clash with getInstance.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityManager()
        }

        fun getInstance(): ActivityManager = instance
    }

    private var activityStack = Stack<Activity>()

    /**
     * Matches exact runtime classes only and scans from the bottom, so the oldest match wins.
     */
    fun getActivity(cls: Class<*>): Activity? {
        activityStack?.forEach {
            if (it.javaClass == cls)
                return it
        }
        return null
    }

    fun finishActivities(c: Class<*>?) {
        // Each pass removes the top, so with [A, B] it finishes B, then A, then stops on null.
        while (true) {
            val activity = getTopActivity() ?: break
            android.util.Log.i("FloatWindownService", activity.localClassName)
            finishActivity(activity)
        }
        activityStack.clear()
    }

    /**
     * 隐式地结束全部activity
     */
    fun finishAll() {
        finishActivities(null)
    }

    fun pushActivity(activity: Activity) {
        activityStack?.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * 获取栈顶activity，栈为空时返回null
     */
    fun getTopActivity(): Activity? {
        activityStack?.also {
            if (it.empty().not())
                return it.lastElement()
        }
        return null
    }

    /**
     * 释放单个activity
     */
    fun finishActivity(activity: Activity?) {
        activity ?: return
        if (activityStack.contains(activity)) {
            activityStack.remove(activity)
            activity.finish()
        }
    }
    /**
     * 释放单个activity
     */
    fun finishIfPresent(activity: Activity?) {
        if (activity != null && activityStack.contains(activity)) {
            activityStack.remove(activity)
            activity.finish()
        }
    }
}
