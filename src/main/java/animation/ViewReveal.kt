package animation

import android.view.View

/**
 * Makes a view visible when its reveal animation starts.
 */
class ViewReveal(private val view: View) {
    fun reveal() {
        view.visibility = View.VISIBLE
    }
}
