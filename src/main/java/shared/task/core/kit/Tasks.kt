package shared.task.core.kit

import androidx.fragment.app.FragmentActivity
import com.selbenor.ProgressDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** A scope on the main thread for a screen's one-off tasks. */
fun scope(): CoroutineScope = MainScope()

/**
 * Runs task in scope while a ProgressDialog of the given type shows over activity.
 */
fun execute(activity: FragmentActivity, scope: CoroutineScope, type: Int, task: () -> Unit) {
    val dialog = ProgressDialog(activity, type)
    dialog.show(activity.supportFragmentManager)
    scope.launch {
        try {
            task()
        } finally {
            dialog.dismiss()
        }
    }
}
