package navigation

import animations.AnimationsHelper

/**
 * Represents navigation host fields.
 *
 * @property activity current activity instance
 * @property animations helper for fragment transition animations
 */
class NavigationHost(val activity: h.c_2, val animations: AnimationsHelper)
