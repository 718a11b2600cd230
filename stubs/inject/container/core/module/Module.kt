// Stands in for the old-style module of inject.container (not served): each declared definition is
// handed on to the Koin 3.1.6 module it wraps.
package inject.container.core.module

import inject.container.core.definition.BeanDefinition
import inject.container.core.definition.Kind
import inject.container.core.definition.Options
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.registry.ScopeRegistry

class Module(val koinModule: org.koin.core.module.Module) {

    // Koin 3.1.6 keeps the non-reified registration (saveMapping, the root scope) internal.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun <T> declareDefinition(bean: BeanDefinition<T>, options: Options) {
        val root = ScopeRegistry.rootScopeQualifier
        val kind = if (bean.kind == Kind.Factory) org.koin.core.definition.Kind.Factory else org.koin.core.definition.Kind.Singleton
        val definition = org.koin.core.definition.BeanDefinition(root, bean.primaryType, null, bean.definition!!, kind, emptyList())
        val factory = if (bean.kind == Kind.Factory) FactoryInstanceFactory(definition) else SingleInstanceFactory(definition)
        koinModule.saveMapping(indexKey(bean.primaryType, null, root), factory, options.override)
    }
}
