package navigation

import androidx.appcompat.app.AppCompatActivity
import animation.AnimationsHelper

/**
 * Represents navigation host fields.
 *
 * @property activity current activity instance
 * @property animations helper for fragment transition animations
 */
class NavigationHost(val activity: AppCompatActivity, val animations: AnimationsHelper)
