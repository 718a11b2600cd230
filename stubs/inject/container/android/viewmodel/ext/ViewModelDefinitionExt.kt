// Stands in for inject.container's view-model marker (not served). Koin 3.1.6 builds view models
// from plain factory definitions, so marking adds nothing to what declareDefinition handed on.
package inject.container.android.viewmodel.ext

import inject.container.core.definition.BeanDefinition

object ViewModelDefinitionExt {
    fun <T> markAsViewModel(bean: BeanDefinition<T>) {
    }
}
