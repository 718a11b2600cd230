/*
 * Fills a dependency-injection module with four view model bean definitions: feedback, card,
 * app-install and photo. Each bean goes through the same steps. It is built for its class, given a
 * definition object that supplies the instance, and set to the Factory kind. It is then declared
 * in the module with override set to false, and finally marked as a view model.
 */
package app.di.module

import app.di.module.koin.FeedbackViewModelFactory
import com.telvevel.oxmdj.photo.AppInstallViewModel
import com.telvevel.oxmdj.photo.CardViewModel
import com.telvevel.oxmdj.photo.FeedbackViewModel
import com.telvevel.oxmdj.photo.PhotoViewModel
import inject.container.android.viewmodel.ext.ViewModelDefinitionExt
import inject.container.core.definition.BeanDefinition
import inject.container.core.definition.Kind
import inject.container.core.definition.Options
import inject.container.core.module.Module

/**
 * Declares the view model factories of the module.
 */

object ModuleDefinition:Function1<Module, Unit>{
    /**
     * Called with the module being assembled; it only adds definitions to it.
     */
    override fun invoke(module: Module) {
        val feedbackBean = BeanDefinition<FeedbackViewModel>(
            null, null, FeedbackViewModel::class
        )
        feedbackBean.setDefinition(FeedbackViewModelFactory)
        feedbackBean.setKind(Kind.Factory)
        // Definition and kind are set before this declaration, so the module receives a bean that
        // is already configured.
        module.declareDefinition(feedbackBean, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(feedbackBean)



        val cardBean = BeanDefinition<CardViewModel>(
            null, null, CardViewModel::class
        )
        cardBean.setDefinition(CardDefinition)
        cardBean.setKind(Kind.Factory)
        module.declareDefinition(cardBean, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(cardBean)



        val appInstallBean = BeanDefinition<AppInstallViewModel>(
            null, null, AppInstallViewModel::class
        )
        appInstallBean.setDefinition(AppInstallDefinition)
        appInstallBean.setKind(Kind.Factory)
        module.declareDefinition(appInstallBean, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(appInstallBean)

        val photoBean = BeanDefinition<PhotoViewModel>(
            null, null, PhotoViewModel::class
        )
        photoBean.setDefinition(PhotoDefinition)
        photoBean.setKind(Kind.Factory)
        module.declareDefinition(photoBean, Options(override = false))
        ViewModelDefinitionExt.markAsViewModel(photoBean)
    }

}
