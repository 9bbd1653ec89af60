/*
 * Abstract RuntimeException base that keeps the fragment involved; message may be null.
 */
package fragment.errors

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, message: String?) : RuntimeException(message)
