/*
 * Koin definition callback that builds ServiceOne from the scope's Repository and ignores any
 * parameters passed in.
 */
package app.di.module.single

import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.core.scoped.service.ServiceOne
import app.core.scoped.service.data.Repository

object SingleDefinitionOne : Lambda<ServiceOne>(2), Function2<Scope, ParametersHolder, ServiceOne> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ServiceOne {
        // The null qualifier and null parameters resolve the unqualified Repository binding, and
        // nothing is passed on to it.
        return ServiceOne(scope.get(Repository::class, null, null))
    }
}
