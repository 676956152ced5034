/*
 * Keeps typed references to the views of one inflated widget_messages_list_item layout: one text
 * view and its ConstraintLayout root. inflate builds the tree and passes the top view to bind.
 * bind finds the text view by id, and if it is missing, throws with its resource name; otherwise
 * it builds the instance.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetMessagesListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final ConstraintLayout root;

    private WidgetMessagesListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageText,
            @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetMessagesListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout width and height attributes are not applied until
        // the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetMessagesListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind receives this layout's top view and not the parent; a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_messages_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetMessagesListItemBinding bind(@NonNull View rootView) {
        // There is only one lookup, so a plain if replaces the labeled block. The search covers
        // only views below rootView, and a view with this id that is not a TextView throws
        // ClassCastException.
        int id = R.id.message_text;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root cannot be found among its own children, so it is cast; a root of another class
        // throws ClassCastException here.
        ConstraintLayout root = (ConstraintLayout) rootView;

        return new WidgetMessagesListItemBinding((ConstraintLayout) rootView, messageText, root);
    }
}
