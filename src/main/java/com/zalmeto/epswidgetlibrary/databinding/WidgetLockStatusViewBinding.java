/*
 * Keeps typed references to the views of one inflated widget_lock_status_view layout: a CardView
 * root holding an image and a text view. inflate builds the tree and passes the card to bind. bind
 * looks up the two children by id, throws with the name of the first one missing, and otherwise
 * builds the instance. getRoot and rootLockStatus are the same card.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetLockStatusViewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView imgvLockUnlock;

    /**
     * The root card itself, obtained by a cast in bind, not a child view.
     */
    @NonNull
    public final CardView rootLockStatus;

    @NonNull
    public final TextView txtvLockStatus;

    private WidgetLockStatusViewBinding(@NonNull CardView rootView, @NonNull ImageView imgvLockUnlock,
            @NonNull CardView rootLockStatus, @NonNull TextView txtvLockStatus) {
        this.rootView = rootView;
        this.imgvLockUnlock = imgvLockUnlock;
        this.rootLockStatus = rootLockStatus;
        this.txtvLockStatus = txtvLockStatus;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetLockStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the card's layout width and height attributes are not applied until it
        // is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetLockStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view as the card itself; with true inflate would return the
        // parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.widget_lock_status_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetLockStatusViewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A null lookup breaks out with id still set, skipping the return so that the throw names
        // the missing view; a missing imgvLockUnlock stops the search before txtvLockStatus.
        missingId: {
            id = R.id.imgvLockUnlock;
            ImageView imgvLockUnlock = ViewBindings.findChildViewById(rootView, id);
            if (imgvLockUnlock == null) {
                break missingId;
            }

            // A view is not its own child, so the card is cast; a root of another class throws
            // ClassCastException here.
            CardView rootLockStatus = (CardView) rootView;

            id = R.id.txtvLockStatus;
            TextView txtvLockStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtvLockStatus == null) {
                break missingId;
            }

            return new WidgetLockStatusViewBinding((CardView) rootView, imgvLockUnlock, rootLockStatus, txtvLockStatus);
        }
        // getResourceName yields package:id/entry, for example ending in id/txtvLockStatus.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
