/*
 * Passes the animation's start callback to ViewReveal, so the view stays hidden until its
 * animation begins.
 */
package animation

import android.view.animation.Animation

/**
 * Reveals the view when its animation starts.
 */
class RevealListener(private val reveal: ViewReveal) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {
        reveal.reveal()
    }

    /**
     * End and repeat need no work; the view stays visible.
     */
    override fun onAnimationEnd(animation: Animation) = Unit

    override fun onAnimationRepeat(animation: Animation) = Unit
}
