package app.di.module

import app.di.module.koin.FeedbackViewModelFactory as FeedbackDefinition
import com.telvevel.oxmdj.photo.AppInstallViewModel
import com.telvevel.oxmdj.photo.CardViewModel
import com.telvevel.oxmdj.photo.FeedbackViewModel
import com.telvevel.oxmdj.photo.PhotoViewModel
import inject.container.android.viewmodel.ext.ViewModelDefinitionExt
import inject.container.core.definition.BeanDefinition
import inject.container.core.definition.DefinitionFactory
import inject.container.core.definition.Kind
import inject.container.core.definition.Options
import inject.container.core.module.Module

/**
 * Declares the view model factories of the module.
 */

object ModuleDefinition:Function1<Module, Unit>{
    /**
     * Registers four view model types in the same way. Each is a Factory-kind definition, declared
     * with override disabled and then marked as a view model. The four blocks differ only in the
     * definition object and the class.
     */
    override fun invoke(_module: Module) {
        val definition = FeedbackDefinition
        val definitionFactory = DefinitionFactory
        val kind = Kind.Factory
        val instanceFactory = BeanDefinition<FeedbackViewModel>(
            null, null, FeedbackViewModel::class
        )
        // Definition and kind are both set before the bean is declared to the module.
        instanceFactory.setDefinition(definition)
        instanceFactory.setKind(kind)
        // With override = false, this declaration is not meant to replace an existing one for the
        // same type.
        _module.declareDefinition(instanceFactory, Options(override = false))
        // Marks the same instance that was just passed to declareDefinition.
        ViewModelDefinitionExt.markAsViewModel(instanceFactory)



        val definition2 = CardDefinition
        val definitionFactory2 = DefinitionFactory
        val kind2 = Kind.Factory
        val instanceFactory2 = BeanDefinition<CardViewModel>(
            null, null, CardViewModel::class
        )
        instanceFactory2.setDefinition(definition2)
        instanceFactory2.setKind(kind2)
        _module.declareDefinition(instanceFactory2, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(instanceFactory2)



        val definition3 = AppInstallDefinition
        val definitionFactory3 = DefinitionFactory
        val kind3 = Kind.Factory
        val instanceFactory3 = BeanDefinition<AppInstallViewModel>(
            null, null, AppInstallViewModel::class
        )
        instanceFactory3.setDefinition(definition3)
        instanceFactory3.setKind(kind3)
        _module.declareDefinition(instanceFactory3, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(instanceFactory3)

        val definition4 = PhotoDefinition
        val definitionFactory4 = DefinitionFactory
        val kind4 = Kind.Factory
        val instanceFactory4 = BeanDefinition<PhotoViewModel>(
            null, null, PhotoViewModel::class
        )
        instanceFactory4.setDefinition(definition4)
        instanceFactory4.setKind(kind4)
        _module.declareDefinition(instanceFactory4, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(instanceFactory4)
    }

}
