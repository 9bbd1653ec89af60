package animation

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import com.ob.eb.word.game.R

/**
 * Animations of the consent screens.
 */
class AnimationsHelper(private val activity: Activity) {
    val context: Context
        get() = activity

    /** The consent form slides in from the bottom on phones; tablets fade it in. */
    val slideFromBottom: Boolean
        get() = !activity.resources.getBoolean(R.bool.is_tablet)

    fun animateBackground(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.eb_consent_fade_in))
    }
}
