package com.sc.scan.yizhuan

import android.app.Application
import app.camera.repository.QualityApiClient
import app.camera.repository.api.QualityApiClient as RemoteDataSource
import app.core.scoped.service.data.Repository
import app.di.module.ModuleDefinition
import app.di.module.koin.DiModule
import app.di.module.single.SingleDefinitionOne
import app.di.module.single.SingleDefinitionTwo
import com.qpwos.mkskws.lnsjwk.AppContextHolder
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * Sets the app-context holder and starts Koin with the app's modules; screens get their view
 * models from it.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.init(this)
        // A new Application (one per test under Robolectric) replaces the previous container.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(
                module(moduleDeclaration = DiModule),
                module { ModuleDefinition(inject.container.core.module.Module(this)) },
                module {
                    single { Repository() }
                    single(definition = SingleDefinitionOne)
                    single(definition = SingleDefinitionTwo)
                    single { RemoteDataSource() }
                    single { QualityApiClient(get()) }
                }
            )
        }
    }
}
