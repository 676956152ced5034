/*
 * Keeps typed references to the views of one inflated widget_inline_message_view layout: an arrow
 * image, a LinearLayout, three text views and the top ConstraintLayout. Both inflate overloads
 * build the tree and pass its top view to bind. bind finds each child by id in field order, then
 * calls the private constructor. If a child is absent, it throws an exception that names the id
 * instead. getRoot and root return the same layout object.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetInlineMessageViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bottomArrowIcon;

    @NonNull
    public final LinearLayout llShowMe;

    @NonNull
    public final TextView message;

    /**
     * Set by casting the view given to bind rather than by an id lookup, so it is identical to
     * getRoot().
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView showMe;

    @NonNull
    public final TextView title;

    private WidgetInlineMessageViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomArrowIcon,
            @NonNull LinearLayout llShowMe, @NonNull TextView message, @NonNull ConstraintLayout root,
            @NonNull TextView showMe, @NonNull TextView title) {
        this.rootView = rootView;
        this.bottomArrowIcon = bottomArrowIcon;
        this.llShowMe = llShowMe;
        this.message = message;
        this.root = root;
        this.showMe = showMe;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetInlineMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout width and height attributes are not applied until
        // the view is placed in a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetInlineMessageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the return value is this layout's top view; with true it
        // would be the parent, which bind cannot use.
        View root = inflater.inflate(R.layout.widget_inline_message_view, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetInlineMessageViewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A null lookup breaks out with id naming that view, and the throw below reports it. For
        // example, if llShowMe is missing, message, showMe and title are not searched.
        missingId: {
            id = R.id.bottomArrowIcon;
            ImageView bottomArrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (bottomArrowIcon == null) {
                break missingId;
            }

            id = R.id.llShowMe;
            // The result is cast to LinearLayout at this assignment, so a view with this id of
            // another class throws ClassCastException.
            LinearLayout llShowMe = ViewBindings.findChildViewById(rootView, id);
            if (llShowMe == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The top view is not among its own children, so it is cast instead of searched for; a
            // root of another class throws ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.showMe;
            TextView showMe = ViewBindings.findChildViewById(rootView, id);
            if (showMe == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new WidgetInlineMessageViewBinding((ConstraintLayout) rootView, bottomArrowIcon, llShowMe, message,
                    root, showMe, title);
        }
        // The name has the form package:id/entry, for example ending in id/bottomArrowIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
