/*
 * Koin definition callback that builds ServiceTwo from the same scope-resolved Repository type and
 * ignores the given parameters.
 */
package app.di.module.single

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.core.scoped.service.ServiceTwo
import app.core.scoped.service.data.Repository

object SingleDefinitionTwo : Lambda<ServiceTwo>(2), Function2<Scope, ParametersHolder, ServiceTwo> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ServiceTwo {
        // With no qualifier, ServiceTwo receives whichever Repository the scope binds by default,
        // just as ServiceOne does.
        return ServiceTwo(scope.get(Repository::class, null, null))
    }
}
