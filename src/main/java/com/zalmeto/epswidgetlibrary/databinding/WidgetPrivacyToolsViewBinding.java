/*
 * Exposes the three card views of the widget_privacy_tools_view layout and its root through typed
 * fields. inflate always ends in bind, and bind can also wrap an existing view tree. bind looks up
 * each card by ID in a fixed order; the first one missing ends the search and produces an
 * exception that names its ID. If all three are found, the root is cast and stored twice,
 * privately for getRoot and publicly as privacyToolsRoot.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetPrivacyToolsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardviewPasswordManager;

  @NonNull
  public final CardView cardviewSafeBrowser;

  @NonNull
  public final CardView cardviewSecureVpn;

  /**
   * The same object as rootView, because bind passes the one root view for both.
   */
  @NonNull
  public final ConstraintLayout privacyToolsRoot;

  private WidgetPrivacyToolsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardviewPasswordManager, @NonNull CardView cardviewSafeBrowser,
      @NonNull CardView cardviewSecureVpn, @NonNull ConstraintLayout privacyToolsRoot) {
    this.rootView = rootView;
    this.cardviewPasswordManager = cardviewPasswordManager;
    this.cardviewSafeBrowser = cardviewSafeBrowser;
    this.cardviewSecureVpn = cardviewSecureVpn;
    this.privacyToolsRoot = privacyToolsRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivacyToolsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivacyToolsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's root, not parent, so bind gets the
    // right view; attaching happens below.
    View root = inflater.inflate(R.layout.widget_privacy_tools_view, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivacyToolsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so after a break, id names the card that was not found. For
    // example, if cardviewSecureVpn is missing, the first two lookups succeed and the exception
    // names that ID.
    missingId: {
      id = R.id.cardviewPasswordManager;
      CardView cardviewPasswordManager = ViewBindings.findChildViewById(rootView, id);
      if (cardviewPasswordManager == null) {
        break missingId;
      }

      id = R.id.cardviewSafeBrowser;
      CardView cardviewSafeBrowser = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSafeBrowser == null) {
        break missingId;
      }

      id = R.id.cardviewSecureVpn;
      CardView cardviewSecureVpn = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSecureVpn == null) {
        break missingId;
      }

      // The root cast comes after all three lookups, so a missing card is reported before a root
      // that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout privacyToolsRoot = (ConstraintLayout) rootView;

      return new WidgetPrivacyToolsViewBinding((ConstraintLayout) rootView, cardviewPasswordManager,
          cardviewSafeBrowser, cardviewSecureVpn, privacyToolsRoot);
    }
    // Only a break reaches this line, so id is always assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
