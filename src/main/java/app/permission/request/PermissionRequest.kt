package app.permission.request

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks the system for runtime permissions through a headless fragment and reports whether all
 * were granted.
 */
class PermissionRequest(private val activity: FragmentActivity) {

    class Result(val isGranted: Boolean)

    private var permissions: Array<out String> = emptyArray()

    fun requestPermissions(vararg permissions: String): PermissionRequest {
        this.permissions = permissions
        return this
    }

    fun onResult(callback: (Result) -> Unit) {
        val fragment = RequestFragment().also {
            it.permissions = permissions
            it.callback = callback
        }
        activity.supportFragmentManager.beginTransaction().add(fragment, "permission_request").commitNow()
    }

    class RequestFragment : Fragment() {
        var permissions: Array<out String> = emptyArray()
        var callback: ((Result) -> Unit)? = null

        private val launcher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                callback?.invoke(Result(granted.isNotEmpty() && granted.values.all { it }))
            }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            launcher.launch(arrayOf(*permissions))
        }
    }
}
