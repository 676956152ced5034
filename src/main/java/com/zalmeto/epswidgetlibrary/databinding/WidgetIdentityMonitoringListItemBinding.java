/*
 * Keeps typed references to the views of one inflated widget_identity_monitoring_list_item layout:
 * a button, an image, two text views and the top ConstraintLayout. Both inflate overloads build
 * the view tree and hand its top view to bind. bind finds each child by id, stops at the first one
 * that is absent, and only then calls the private constructor. An instance therefore exists only
 * when every view was found. getRoot and the root field give back the same layout object.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetIdentityMonitoringListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button addMoreInfoButton;

    @NonNull
    public final ImageView helpImage;

    @NonNull
    public final TextView messageText;

    /**
     * Not found by id: bind fills it by casting the view it was given, so it is the same object as
     * rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    private WidgetIdentityMonitoringListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button addMoreInfoButton, @NonNull ImageView helpImage, @NonNull TextView messageText,
            @NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.addMoreInfoButton = addMoreInfoButton;
        this.helpImage = helpImage;
        this.messageText = messageText;
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetIdentityMonitoringListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to make layout params from, so the
        // layout's own width and height attributes are dropped until the view is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIdentityMonitoringListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because with true inflate returns the
        // parent rather than the layout's top view, and bind would then search the wrong view; the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.widget_identity_monitoring_list_item, parent, false);
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or this line throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetIdentityMonitoringListItemBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A failed lookup breaks out of this block with id still set, which skips the return and
        // reaches the throw. For example, if the button is found but help_image is not, the
        // message names id/help_image and the remaining lookups never run.
        missingId: {
            id = R.id.add_more_info_button;
            // The search covers only views below rootView. The result is cast to the declared
            // type, so a view with this id but another class throws ClassCastException.
            Button addMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (addMoreInfoButton == null) {
                break missingId;
            }

            id = R.id.help_image;
            ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
            if (helpImage == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The top view is not one of its own children, so it is cast instead of searched for;
            // a root of any other class throws ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new WidgetIdentityMonitoringListItemBinding((ConstraintLayout) rootView, addMoreInfoButton,
                    helpImage, messageText, root, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
