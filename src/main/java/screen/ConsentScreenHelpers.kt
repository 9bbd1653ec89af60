package screen

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import animation.AnimationsHelper
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.ConsentState
import com.lorrafen.consent2.ui.consent.ConsentViewModel
import com.ob.eb.word.game.databinding.ConsentBinding
import consent.ui.ChangeHandler
import consent.ui.ReadyToFinishContinuation
import kotlinx.coroutines.CoroutineScope
import navigation.NavigationHost

/** Inflates ConsentActivity's layout. */
internal class ConsentBindingInitializer(private val activity: ConsentActivity) : () -> ConsentBinding {
    override fun invoke(): ConsentBinding = ConsentBinding.inflate(activity.layoutInflater)
}

/** The navigation host of ConsentActivity: the activity and its animations. */
internal class NavigationHostInitializer(private val activity: ConsentActivity) : () -> NavigationHost {
    override fun invoke(): NavigationHost = NavigationHost(activity, AnimationsHelper(activity))
}

/** Back on ConsentActivity goes to its view model. */
internal class ConsentBackCallback(private val activity: ConsentActivity) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        activity.viewModel.onBackPressed()
    }
}

/** The in-app update flow has returned (updated or dismissed): handled like back. */
internal class ConsentResultCallback(private val viewModel: ConsentViewModel) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        viewModel.onBackPressed()
    }
}

/** Finishes the consent flow once the screens ask to close (the navigator's listeners). */
@Suppress("FunctionName")
internal fun StartFlowJob(viewModel: ConsentViewModel): suspend CoroutineScope.() -> Unit = {
    ReadyToFinishContinuation(viewModel)
}

/** Shows the UI state: the splash look while loading, the consent form, or the end of the flow. */
internal class ConsentStateObserver(private val activity: ConsentActivity) : ChangeHandler {
    override fun invoke(state: Any?) {
        when (state) {
            ConsentState.Idle -> activity.onConsentFlowFinished()
            is ConsentState.ShowConsent -> activity.applyTheme(false)
            ConsentState.Loading, ConsentState.CheckingUpdate -> activity.applyTheme(true)
        }
    }
}
