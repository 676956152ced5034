/*
 * Binds the widget_dynamic_header_view layout, a CardView containing a loading frame, a header
 * container, an image and two text views. inflate creates the layout and routes it through bind.
 * bind resolves five children by id in a fixed order and keeps the top view itself as
 * rootDynamicHeader. The first absent child ends bind with a NullPointerException naming its id;
 * otherwise the private constructor stores every view, each set once.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetDynamicHeaderViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flDynamicHeaderLoading;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final ImageView imgvDynamicHeader;

  /**
   * Points to the same CardView as rootView and getRoot.
   */
  @NonNull
  public final CardView rootDynamicHeader;

  @NonNull
  public final TextView txtvDynamicHeaderActionText;

  @NonNull
  public final TextView txtvDynamicHeaderPrimaryText;

  /**
   * Callable only from bind, which passes a non-null view for every parameter.
   */
  private WidgetDynamicHeaderViewBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flDynamicHeaderLoading, @NonNull RelativeLayout headerContainer,
      @NonNull ImageView imgvDynamicHeader, @NonNull CardView rootDynamicHeader,
      @NonNull TextView txtvDynamicHeaderActionText,
      @NonNull TextView txtvDynamicHeaderPrimaryText) {
    this.rootView = rootView;
    this.flDynamicHeaderLoading = flDynamicHeaderLoading;
    this.headerContainer = headerContainer;
    this.imgvDynamicHeader = imgvDynamicHeader;
    this.rootDynamicHeader = rootDynamicHeader;
    this.txtvDynamicHeaderActionText = txtvDynamicHeaderActionText;
    this.txtvDynamicHeaderPrimaryText = txtvDynamicHeaderPrimaryText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDynamicHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDynamicHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated CardView. With true the inflater
    // returns parent, which bind could not use.
    View root = inflater.inflate(R.layout.widget_dynamic_header_view, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The null parent from the one-argument inflate never reaches
      // this line, because that path passes false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDynamicHeaderViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break always leaves the failing id in place for
    // the message below.
    missingId: {
      id = R.id.flDynamicHeaderLoading;
      FrameLayout flDynamicHeaderLoading = ViewBindings.findChildViewById(rootView, id);
      if (flDynamicHeaderLoading == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imgvDynamicHeader;
      ImageView imgvDynamicHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgvDynamicHeader == null) {
        break missingId;
      }

      // Taken straight from rootView, so this entry never triggers the missing-id path; a top view
      // that is not a CardView throws ClassCastException instead.
      CardView rootDynamicHeader = (CardView) rootView;

      id = R.id.txtvDynamicHeaderActionText;
      TextView txtvDynamicHeaderActionText = ViewBindings.findChildViewById(rootView, id);
      if (txtvDynamicHeaderActionText == null) {
        break missingId;
      }

      id = R.id.txtvDynamicHeaderPrimaryText;
      TextView txtvDynamicHeaderPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (txtvDynamicHeaderPrimaryText == null) {
        break missingId;
      }

      return new WidgetDynamicHeaderViewBinding((CardView) rootView, flDynamicHeaderLoading,
          headerContainer, imgvDynamicHeader, rootDynamicHeader, txtvDynamicHeaderActionText,
          txtvDynamicHeaderPrimaryText);
    }
    // Example: with flDynamicHeaderLoading present and header_container absent, the second lookup
    // breaks, id holds header_container's id, and the remaining three lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
