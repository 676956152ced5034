/*
 * Keeps typed references to the views of one inflated widget_identity_monitoring_view_collapsed
 * layout: a RecyclerView, two images, a title text, an inner ConstraintLayout and the top
 * ConstraintLayout. Both inflate overloads create the tree and give its top view to bind. bind
 * looks up each child by id and throws on the first absent one, so the constructor runs only with
 * every view present. getRoot and root return one object, which is separate from topContainer.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetIdentityMonitoringViewCollapsedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView identityMonitoringRecycler;

    @NonNull
    public final ImageView imageChevron;

    /**
     * The root view itself, obtained by a cast rather than by id, and so identical to getRoot().
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView titleImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ConstraintLayout topContainer;

    private WidgetIdentityMonitoringViewCollapsedBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView identityMonitoringRecycler, @NonNull ImageView imageChevron,
            @NonNull ConstraintLayout root, @NonNull ImageView titleImage, @NonNull TextView titleText,
            @NonNull ConstraintLayout topContainer) {
        this.rootView = rootView;
        this.identityMonitoringRecycler = identityMonitoringRecycler;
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
    public static WidgetIdentityMonitoringViewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout width and height attributes are not applied until
        // the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIdentityMonitoringViewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false because with true inflate returns the parent and not this layout's
        // top view, which bind needs; the parent is used only for layout params.
        View root = inflater.inflate(R.layout.widget_identity_monitoring_view_collapsed, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetIdentityMonitoringViewCollapsedBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each null lookup breaks out with id still naming that view, so the throw below reports
        // it. If image_chevron is missing, title_image, title_text and top_container are never
        // searched.
        missingId: {
            id = R.id.identity_monitoring_recycler;
            // Nothing in this class sets an adapter on the RecyclerView, so it has no rows to show
            // until the caller gives it one.
            RecyclerView identityMonitoringRecycler = ViewBindings.findChildViewById(rootView, id);
            if (identityMonitoringRecycler == null) {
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
            // This ConstraintLayout is a descendant found by id and is a different object from
            // root and rootView.
            ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }

            return new WidgetIdentityMonitoringViewCollapsedBinding((ConstraintLayout) rootView,
                    identityMonitoringRecycler, imageChevron, root, titleImage, titleText, topContainer);
        }
        // The resource name takes the form package:id/entry, for example ending in
        // id/top_container.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
