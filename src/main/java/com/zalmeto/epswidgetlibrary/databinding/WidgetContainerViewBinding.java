/*
 * Binds the widget_container_view layout, which is inflated straight into a required parent, so
 * the binding's root is that parent rather than a view created for the layout. inflate adds the
 * layout's views to the parent and then binds the parent itself. bind resolves eleven child IDs in
 * a fixed order and builds the binding only when all are present. The first absent ID ends bind
 * with an exception giving its resource name. Fields point into the parent's tree, which may also
 * hold views that do not come from this layout.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetContainerViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imgvContainerViewIcon;

  @NonNull
  public final LinearLayout llContainerView;

  @NonNull
  public final LinearLayout llContainerViewDisclosure;

  @NonNull
  public final RelativeLayout rlContainerViewTop;

  /**
   * Found by ID among the descendants, not taken from the root, so unlike the other bindings it is
   * a separate object from rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView txtvContainerViewBottom;

  @NonNull
  public final TextView txtvContainerViewDisclaimer;

  @NonNull
  public final TextView txtvContainerViewDisclosureDetail;

  @NonNull
  public final TextView txtvContainerViewDisclosureTitle;

  @NonNull
  public final TextView txtvContainerViewTitle;

  /**
   * Left as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vContainerViewBottom;

  private WidgetContainerViewBinding(@NonNull View rootView,
      @NonNull ImageView imgvContainerViewIcon, @NonNull LinearLayout llContainerView,
      @NonNull LinearLayout llContainerViewDisclosure,
      @NonNull RelativeLayout rlContainerViewTop,
      @NonNull ConstraintLayout rootContainer,
      @NonNull TextView txtvContainerViewBottom,
      @NonNull TextView txtvContainerViewDisclaimer,
      @NonNull TextView txtvContainerViewDisclosureDetail,
      @NonNull TextView txtvContainerViewDisclosureTitle,
      @NonNull TextView txtvContainerViewTitle, @NonNull View vContainerViewBottom) {
    this.rootView = rootView;
    this.imgvContainerViewIcon = imgvContainerViewIcon;
    this.llContainerView = llContainerView;
    this.llContainerViewDisclosure = llContainerViewDisclosure;
    this.rlContainerViewTop = rlContainerViewTop;
    this.rootContainer = rootContainer;
    this.txtvContainerViewBottom = txtvContainerViewBottom;
    this.txtvContainerViewDisclaimer = txtvContainerViewDisclaimer;
    this.txtvContainerViewDisclosureDetail = txtvContainerViewDisclosureDetail;
    this.txtvContainerViewDisclosureTitle = txtvContainerViewDisclosureTitle;
    this.txtvContainerViewTitle = txtvContainerViewTitle;
    this.vContainerViewBottom = vContainerViewBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContainerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail at once with the message parent, before inflate
    // is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the non-null parent, so they already
    // sit in the hierarchy when bind runs.
    inflater.inflate(R.layout.widget_container_view, parent);
    // Binds the parent rather than the value inflate returns, so every lookup searches the
    // parent's whole subtree, including any children it already had.
    return bind(parent);
  }

  @NonNull
  public static WidgetContainerViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.imgvContainerViewIcon;
      ImageView imgvContainerViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgvContainerViewIcon == null) {
        break missingId;
      }

      id = R.id.llContainerView;
      LinearLayout llContainerView = ViewBindings.findChildViewById(rootView, id);
      if (llContainerView == null) {
        break missingId;
      }

      id = R.id.llContainerViewDisclosure;
      LinearLayout llContainerViewDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (llContainerViewDisclosure == null) {
        break missingId;
      }

      id = R.id.rlContainerViewTop;
      RelativeLayout rlContainerViewTop = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerViewTop == null) {
        break missingId;
      }

      // The view with this ID has to be a descendant and not rootView itself; the lookup does not
      // match the root.
      id = R.id.rootContainer;
      ConstraintLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.txtvContainerViewBottom;
      TextView txtvContainerViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerViewBottom == null) {
        break missingId;
      }

      id = R.id.txtvContainerViewDisclaimer;
      TextView txtvContainerViewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerViewDisclaimer == null) {
        break missingId;
      }

      id = R.id.txtvContainerViewDisclosureDetail;
      TextView txtvContainerViewDisclosureDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerViewDisclosureDetail == null) {
        break missingId;
      }

      id = R.id.txtvContainerViewDisclosureTitle;
      TextView txtvContainerViewDisclosureTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerViewDisclosureTitle == null) {
        break missingId;
      }

      id = R.id.txtvContainerViewTitle;
      TextView txtvContainerViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerViewTitle == null) {
        break missingId;
      }

      id = R.id.vContainerViewBottom;
      // The last required lookup; reaching the constructor call means all eleven children were
      // found.
      View vContainerViewBottom = ViewBindings.findChildViewById(rootView, id);
      if (vContainerViewBottom == null) {
        break missingId;
      }

      // rootView is stored as passed, with no cast, which is why getRoot is declared to return
      // View.
      return new WidgetContainerViewBinding(rootView, imgvContainerViewIcon, llContainerView,
          llContainerViewDisclosure, rlContainerViewTop, rootContainer, txtvContainerViewBottom,
          txtvContainerViewDisclaimer, txtvContainerViewDisclosureDetail,
          txtvContainerViewDisclosureTitle, txtvContainerViewTitle, vContainerViewBottom);
    }
    // Reports the first missing ID in lookup order; for example, if rlContainerViewTop and
    // txtvContainerViewTitle are both absent, rlContainerViewTop is named because it is checked
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
