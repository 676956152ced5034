/*
 * Keeps typed references to the views of one inflated widget_identity_restoration_view layout: a
 * message text, two images, a title text, an inner ConstraintLayout and the top ConstraintLayout.
 * The inflate overloads build the tree and pass its top view to bind. bind resolves each child by
 * id in field order and stops at the first absent one with an exception that names it. The private
 * constructor only stores the views that were found, so callers get an instance only through bind.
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

public final class WidgetIdentityRestorationViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView identityRestorationMessage;

    @NonNull
    public final ImageView imageChevron;

    /**
     * Filled by casting the view given to bind, not by an id lookup, so it equals getRoot().
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout topContainer;

    private WidgetIdentityRestorationViewBinding(@NonNull ConstraintLayout rootView,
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
    public static WidgetIdentityRestorationViewBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null here, so the layout's root width and height attributes are ignored
        // until the view is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIdentityRestorationViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the layout's own top view; with true it would be the
        // parent, and bind would then look for children in the wrong place.
        View root = inflater.inflate(R.layout.widget_identity_restoration_view, parent, false);
        if (attachToParent) {
            // This requires a non-null parent whenever attachToParent is true, or a
            // NullPointerException is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetIdentityRestorationViewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A null result breaks out of this block with id unchanged, so the throw below names that
        // view. For example, a missing title_image stops the search before title_text and
        // top_container.
        missingId: {
            id = R.id.identity_restoration_message;
            // The search covers only views below rootView, and the result is cast to TextView, so
            // a view with this id of another class throws ClassCastException.
            TextView identityRestorationMessage = ViewBindings.findChildViewById(rootView, id);
            if (identityRestorationMessage == null) {
                break missingId;
            }

            id = R.id.image_chevron;
            ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
            if (imageChevron == null) {
                break missingId;
            }

            // A view cannot be found among its own children, hence the cast; a root of another
            // class throws ClassCastException here.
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
            // This is a child layout found by id and a different object from root.
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            return new WidgetIdentityRestorationViewBinding((ConstraintLayout) rootView, identityRestorationMessage,
                    imageChevron, root, titleImage, titleText, topContainer);
        }
        // The reported name has the form package:id/entry, for example ending in
        // id/identity_restoration_message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
