package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Thrown when a fragment is not in the state an operation needs.
 */
open class FragmentStateException(fragment: Fragment, message: String?) :
    FragmentException(fragment, message)
