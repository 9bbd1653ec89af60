/*
 * Holds a navigator and a pending flag; navigatePending navigates only while pending is set,
 * clearing it first so each arming navigates once.
 */
package app.fragment

import androidx.lifecycle.ViewModel
import navigation.RouterAdapter

abstract class NavigatorViewModel<NavigatorT : RouterAdapter> : ViewModel {

    val navigator: NavigatorT

    constructor(navigator: NavigatorT) {
        this.navigator = navigator
    }

    var pending: Boolean = false

    open fun navigatePending() {
        if (pending) {
            pending = false
            navigator.navigate()
        }
    }
}
