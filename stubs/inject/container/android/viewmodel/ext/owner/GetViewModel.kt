// Stands in for inject.container's getViewModel(owner, class, qualifier, parameters) (not served):
// the owner's view model, created once by Koin 3.1.6 from its definition.
package inject.container.android.viewmodel.ext.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T {
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>): V = GlobalContext.get().get<T>(clazz, qualifier, parameters) as V
    }
    return ViewModelProvider(owner, factory).get(clazz.java)
}
