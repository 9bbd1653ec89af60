package app.lifecycle

import android.app.Activity

/** One tracked lifecycle event: the state ([ActivityStates]) and its activity. */
typealias Tracking = Pair<Int, Activity>

/** Receives the window focus of a watched activity. */
typealias FocusCallback = (Boolean) -> Unit
