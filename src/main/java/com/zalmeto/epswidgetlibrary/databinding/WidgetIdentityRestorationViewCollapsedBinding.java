/*
 * Keeps typed references to the views of one inflated widget_identity_restoration_view_collapsed
 * layout. It has the same fields and lookup order as the binding for
 * widget_identity_restoration_view but inflates its own layout, so that layout must contain every
 * id bind searches for. inflate builds the tree and passes its top view to bind. bind fails with
 * the name of the first id it cannot find, and otherwise builds the instance. getRoot and root
 * refer to one object.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetIdentityRestorationViewCollapsedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView identityRestorationMessage;

    @NonNull
    public final ImageView imageChevron;

    /**
     * Obtained by casting the view passed to bind, so it is identical to rootView and is never
     * looked up by id.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout topContainer;

    private WidgetIdentityRestorationViewCollapsedBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView identityRestorationMessage, @NonNull ImageView imageChevron,
            @NonNull ConstraintLayout root, @NonNull ImageView titleImage, @NonNull TextView titleText,
            @NonNull ConstraintLayout topContainer) {
        this.rootView = rootView;
        this.identityRestorationMessage = identityRestorationMessage;
        this.imageChevron = imageChevron;
        this.root = root;
        this.titleImage = titleImage;
        this.titleText = titleText;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetIdentityRestorationViewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout's root width and height attributes are not applied until the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIdentityRestorationViewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing true would make inflate return the parent instead of this layout's top view, so
        // attaching is done separately below and bind gets the right view.
        View root = inflater.inflate(R.layout.widget_identity_restoration_view_collapsed, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetIdentityRestorationViewCollapsedBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each lookup that returns null breaks out with id set to the id that was searched for.
        // Control skips the return, and the throw below reports that name. Lookups after the
        // failed one are not attempted.
        missingId: {
            id = R.id.identity_restoration_message;
            // The search covers only views below rootView; a match of another class throws
            // ClassCastException at this assignment rather than reaching the missing-view error.
            TextView identityRestorationMessage = ViewBindings.findChildViewById(rootView, id);
            if (identityRestorationMessage == null) {
                break missingId;
            }

            id = R.id.image_chevron;
            ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
            if (imageChevron == null) {
                break missingId;
            }

            // The top view is not among its own children, so it is cast instead of searched for; a
            // root of another class throws ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.title_image;
            ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
            if (titleImage == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.top_container;
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            // rootView is cast again for the private field, so rootView and root hold the same
            // object.
            return new WidgetIdentityRestorationViewCollapsedBinding((ConstraintLayout) rootView,
                    identityRestorationMessage, imageChevron, root, titleImage, titleText, topContainer);
        }
        // getResourceName gives package:id/entry, for example ending in id/top_container when only
        // that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
