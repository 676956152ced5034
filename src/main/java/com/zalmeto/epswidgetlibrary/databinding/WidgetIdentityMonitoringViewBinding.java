/*
 * Keeps typed references to the views of one inflated widget_identity_monitoring_view layout,
 * whose top view is a CardView. That layout holds a Lottie animation view, a ConstraintLayout and
 * three text views. The inflate overloads create the tree and pass its top view to bind. bind
 * looks up each child by id in field order, and when one is absent it throws with that view's
 * resource name, without building anything. Once constructed, every field refers to a view in that
 * single tree and never changes.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalmeto.epswidgetlibrary.R;

public final class WidgetIdentityMonitoringViewBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LottieAnimationView lavIdentityMonitor;

    @NonNull
    public final ConstraintLayout relativeLayout2;

    /**
     * The root CardView itself rather than a child, so it is identical to what getRoot returns.
     */
    @NonNull
    public final CardView rootIdentityMonitoring;

    @NonNull
    public final TextView txtvIdentityMonitorLocation;

    @NonNull
    public final TextView txtvIdentityMonitorStatus;

    @NonNull
    public final TextView txtvIdentityMonitorTitle;

    private WidgetIdentityMonitoringViewBinding(@NonNull CardView rootView,
            @NonNull LottieAnimationView lavIdentityMonitor, @NonNull ConstraintLayout relativeLayout2,
            @NonNull CardView rootIdentityMonitoring, @NonNull TextView txtvIdentityMonitorLocation,
            @NonNull TextView txtvIdentityMonitorStatus, @NonNull TextView txtvIdentityMonitorTitle) {
        this.rootView = rootView;
        this.lavIdentityMonitor = lavIdentityMonitor;
        this.relativeLayout2 = relativeLayout2;
        this.rootIdentityMonitoring = rootIdentityMonitoring;
        this.txtvIdentityMonitorLocation = txtvIdentityMonitorLocation;
        this.txtvIdentityMonitorStatus = txtvIdentityMonitorStatus;
        this.txtvIdentityMonitorTitle = txtvIdentityMonitorTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetIdentityMonitoringViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the card's layout width and height attributes are not applied, because
        // the inflater has no container to make layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetIdentityMonitoringViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attachToParent is true, because with true inflate returns the
        // parent instead of the card and bind would search the wrong view.
        View root = inflater.inflate(R.layout.widget_identity_monitoring_view, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false; otherwise addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetIdentityMonitoringViewBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A lookup that returns null breaks out of this block with id holding that view's id, so
        // control skips the return and goes to the throw below.
        missingId: {
            id = R.id.lavIdentityMonitor;
            // The lookup searches only below rootView and casts the result to the declared type. A
            // view with this id that is not a LottieAnimationView throws ClassCastException, not
            // the missing-view error.
            LottieAnimationView lavIdentityMonitor = ViewBindings.findChildViewById(rootView, id);
            if (lavIdentityMonitor == null) {
                break missingId;
            }

            id = R.id.relativeLayout2;
            ConstraintLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout2 == null) {
                break missingId;
            }

            // The card is cast instead of looked up because a view is not its own child; this cast
            // fails with ClassCastException if the root is some other class.
            CardView rootIdentityMonitoring = (CardView) rootView;

            id = R.id.txtvIdentityMonitorLocation;
            TextView txtvIdentityMonitorLocation = ViewBindings.findChildViewById(rootView, id);
            if (txtvIdentityMonitorLocation == null) {
                break missingId;
            }

            id = R.id.txtvIdentityMonitorStatus;
            TextView txtvIdentityMonitorStatus = ViewBindings.findChildViewById(rootView, id);
            if (txtvIdentityMonitorStatus == null) {
                break missingId;
            }

            id = R.id.txtvIdentityMonitorTitle;
            TextView txtvIdentityMonitorTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtvIdentityMonitorTitle == null) {
                break missingId;
            }

            // rootView is cast a second time for the private field, so both CardView fields hold
            // the same object.
            return new WidgetIdentityMonitoringViewBinding((CardView) rootView, lavIdentityMonitor, relativeLayout2,
                    rootIdentityMonitoring, txtvIdentityMonitorLocation, txtvIdentityMonitorStatus,
                    txtvIdentityMonitorTitle);
        }
        // getResourceName returns a name of the form package:id/entry, for example ending in
        // id/relativeLayout2 when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
