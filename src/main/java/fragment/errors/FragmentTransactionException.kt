/*
 * Subclass of FragmentException; passes the fragment and nullable message to the base.
 */
package fragment.errors

import androidx.fragment.app.Fragment

class FragmentTransactionException(fragment: Fragment, message: String?) :
    FragmentException(fragment, message)
