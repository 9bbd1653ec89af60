package viewmodel

import androidx.lifecycle.ViewModelProvider
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent.ConsentManager
import consent.ui.ConsentScreenType
import consent.ui.ConsentViewModelFactory

/** The factory of ConsentActivity's view model, for the mode in the "mode" extra. */
internal class ViewModelFactoryProvider(private val activity: ConsentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ConsentViewModelFactory(
        ConsentManager.getInstance(),
        activity.intent.getSerializableExtra("mode") as? ConsentScreenType ?: ConsentScreenType.START
    )
}
