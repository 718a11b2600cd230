/*
 * Invoking DiModule on a Koin Module registers five services as singletons, so DiModule can be
 * passed wherever a (Module) -> Unit module body is expected.
 */
package app.di.module.koin

import app.data.service.impl.AppRepository
import app.data.service.impl.AppService
import app.data.service.impl.AppSettings
import app.data.service.impl.FeedbackRepository
import app.data.service.impl.core.CoreService
import kotlin.jvm.internal.Lambda
import org.koin.core.module.Module

/**
 * The Lambda argument 1 is the arity, matching invoke's single Module parameter.
 */
object DiModule : Lambda<Unit>(1), (Module) -> Unit {

    override operator fun invoke(module: Module) {
        module.defineDefinitions()
    }
}

// Registers each service as a singleton with default options.
private fun Module.defineDefinitions() {
    single { CoreService() }

    single { FeedbackRepository() }

    single { AppRepository() }

    single { AppSettings() }

    single { AppService() }
}
