// Stands in for the old-style definition API (inject.container.core.definition), which is not
// served: a definition is collected here and handed on to Koin 3.1.6 by Module.declareDefinition.
package inject.container.core.definition

import org.koin.core.definition.Definition
import kotlin.reflect.KClass

class BeanDefinition<T>(val scopeName: Any?, val qualifier: Any?, val primaryType: KClass<*>) {
    var definition: Definition<T>? = null
        private set
    var kind: Kind = Kind.Single
        private set

    fun setDefinition(definition: Definition<T>) {
        this.definition = definition
    }

    fun setKind(kind: Kind) {
        this.kind = kind
    }
}

enum class Kind { Single, Factory }

class Options(val override: Boolean = false)
