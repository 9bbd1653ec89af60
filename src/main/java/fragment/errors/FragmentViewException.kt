/*
 * Extends FragmentStateException, passing the fragment and nullable message to its constructor.
 */
package fragment.errors

import androidx.fragment.app.Fragment

class FragmentViewException(fragment: Fragment, message: String?) :
    FragmentStateException(fragment, message)
