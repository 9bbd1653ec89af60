// Written by hand: this build has no view-binding generator. It is the plain form of the binding
// that would be generated from layout consent.xml.
package com.ob.eb.word.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.ob.eb.word.game.R;

/**
 * Holds the consent layout's FrameLayout root and three child views, found by id.
 */
public final class ConsentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView background;

    /** The included consent_form layout. */
    @NonNull
    public final ViewBinding consentForm;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * Only inflate builds a binding.
     */
    private ConsentBinding(@NonNull FrameLayout rootView, @NonNull ImageView background,
                           @NonNull View consentForm, @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.background = background;
        // The included view is wrapped as a ViewBinding whose getRoot returns it; this wrapper
        // does not bind any of that view's children.
        this.consentForm = () -> consentForm;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentBinding inflate(@NonNull LayoutInflater inflater) {
        // The layout is inflated without a parent and is not attached, so the caller must add
        // getRoot() to a container.
        View root = inflater.inflate(R.layout.consent, null, false);
        // The layout's root view must be a FrameLayout, or this cast throws ClassCastException.
        return new ConsentBinding((FrameLayout) root, root.findViewById(R.id.background),
                root.findViewById(R.id.consentForm), root.findViewById(R.id.fragmentContainer));
    }
}
