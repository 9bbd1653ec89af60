package animation

import android.app.Activity

/**
 * Animations of the consent activity.
 */
class AnimationsHelper(private val activity: Activity)
