/*
 * Arms the view model's one-shot navigation on every resume and sends back presses to
 * navigatePending, so the first back press after a resume navigates and later ones do nothing
 * until the next resume.
 */
package app.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.activity.addCallback

abstract class BaseViewModelFragment<ViewModelT : NavigatorViewModel<*>> : Fragment {

    abstract val viewModel: ViewModelT

    constructor() : super()

    constructor(@LayoutRes initialLayout: Int) : super(initialLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { viewModel.navigatePending() }
    }

    override fun onResume() {
        super.onResume()
        viewModel.pending = true
    }
}
