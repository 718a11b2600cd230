/*
 * Creates a FeedbackViewModel within a Koin scope, taking its FeedbackRepository from that scope.
 */
package app.di.module.koin

import app.data.service.impl.FeedbackRepository
import com.telvevel.oxmdj.photo.FeedbackViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedbackViewModelFactory : Lambda<FeedbackViewModel>(2), (Scope, ParametersHolder) -> FeedbackViewModel {

    override operator fun invoke(scope: Scope, params: ParametersHolder): FeedbackViewModel {
        return with(scope) {
            // Both nulls mean no qualifier and no parameters, so the unqualified
            // FeedbackRepository definition is used; params go unused.
            FeedbackViewModel(get(FeedbackRepository::class, null, null))
        }
    }
}
