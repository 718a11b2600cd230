package app.di.module

import app.camera.repository.QualityApiClient
import app.tree.node.InstallAppRepository
import com.telvevel.oxmdj.photo.AppInstallViewModel
import com.telvevel.oxmdj.photo.CardViewModel
import com.telvevel.oxmdj.photo.PhotoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CardDefinition : (Scope, ParametersHolder) -> CardViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): CardViewModel = CardViewModel()
}

object AppInstallDefinition : (Scope, ParametersHolder) -> AppInstallViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): AppInstallViewModel =
        AppInstallViewModel(InstallAppRepository())
}

object PhotoDefinition : (Scope, ParametersHolder) -> PhotoViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PhotoViewModel =
        PhotoViewModel(scope.get(QualityApiClient::class, null, null))
}
