/*
 * Holds typed references to the twelve child views of the widget_profile_completion_view layout,
 * whose root is a CardView. Callers either inflate the layout, and inflate always passes the new
 * root to bind, or call bind on a tree they already have. bind finds each child by ID in a fixed
 * order and stops at the first one missing. It then throws an exception naming that ID, so a
 * binding exists only when every view was found. Unlike bindings with a ConstraintLayout root,
 * this one exposes the root only through getRoot and keeps no public field for it.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;
import com.zalmeto.epswidgetlibrary.utils.CircularProgressView;

public final class WidgetProfileCompletionViewBinding implements ViewBinding {
  /**
   * The layout root, stored as a CardView; it is reachable only through getRoot, because no public
   * field duplicates it.
   */
  @NonNull
  private final CardView rootView;

  /**
   * A CircularProgressView from this library's utils package, found by bind like every other child
   * and never null once the binding exists.
   */
  @NonNull
  public final CircularProgressView cpvProfileCompletion;

  @NonNull
  public final RelativeLayout rlProfileCompletionLeft;

  @NonNull
  public final RelativeLayout rlProfileCompletionMain;

  @NonNull
  public final TextView txtvProfileCompletionFirstCategory;

  @NonNull
  public final TextView txtvProfileCompletionFirstCategoryPct;

  @NonNull
  public final TextView txtvProfileCompletionItemsMonitored;

  @NonNull
  public final TextView txtvProfileCompletionPct;

  @NonNull
  public final TextView txtvProfileCompletionSecondCategory;

  @NonNull
  public final TextView txtvProfileCompletionSecondCategoryPct;

  @NonNull
  public final TextView txtvProfileCompletionThirdCategory;

  @NonNull
  public final TextView txtvProfileCompletionThirdCategoryPct;

  @NonNull
  public final TextView txtvProfileCompletionTitle;

  /**
   * Private, so bind is the only way to build an instance, which ensures that all twelve children
   * were found first.
   */
  private WidgetProfileCompletionViewBinding(@NonNull CardView rootView,
      @NonNull CircularProgressView cpvProfileCompletion,
      @NonNull RelativeLayout rlProfileCompletionLeft,
      @NonNull RelativeLayout rlProfileCompletionMain,
      @NonNull TextView txtvProfileCompletionFirstCategory,
      @NonNull TextView txtvProfileCompletionFirstCategoryPct,
      @NonNull TextView txtvProfileCompletionItemsMonitored,
      @NonNull TextView txtvProfileCompletionPct,
      @NonNull TextView txtvProfileCompletionSecondCategory,
      @NonNull TextView txtvProfileCompletionSecondCategoryPct,
      @NonNull TextView txtvProfileCompletionThirdCategory,
      @NonNull TextView txtvProfileCompletionThirdCategoryPct,
      @NonNull TextView txtvProfileCompletionTitle) {
    this.rootView = rootView;
    this.cpvProfileCompletion = cpvProfileCompletion;
    this.rlProfileCompletionLeft = rlProfileCompletionLeft;
    this.rlProfileCompletionMain = rlProfileCompletionMain;
    this.txtvProfileCompletionFirstCategory = txtvProfileCompletionFirstCategory;
    this.txtvProfileCompletionFirstCategoryPct = txtvProfileCompletionFirstCategoryPct;
    this.txtvProfileCompletionItemsMonitored = txtvProfileCompletionItemsMonitored;
    this.txtvProfileCompletionPct = txtvProfileCompletionPct;
    this.txtvProfileCompletionSecondCategory = txtvProfileCompletionSecondCategory;
    this.txtvProfileCompletionSecondCategoryPct = txtvProfileCompletionSecondCategoryPct;
    this.txtvProfileCompletionThirdCategory = txtvProfileCompletionThirdCategory;
    this.txtvProfileCompletionThirdCategoryPct = txtvProfileCompletionThirdCategoryPct;
    this.txtvProfileCompletionTitle = txtvProfileCompletionTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetProfileCompletionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetProfileCompletionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated CardView itself rather than parent;
    // parent, when given, only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.widget_profile_completion_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the one-argument inflate passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetProfileCompletionViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID it is about to search for in id, so any break leaves id naming the
    // view that failed. For example, if txtvProfileCompletionPct is absent, the six lookups before
    // it succeed and the exception names that ID.
    missingId: {
      id = R.id.cpvProfileCompletion;
      // findChildViewById returns null when no child has the ID; the chain stops at the first
      // null, so at most one missing ID is reported per call, even if several are absent.
      CircularProgressView cpvProfileCompletion = ViewBindings.findChildViewById(rootView, id);
      if (cpvProfileCompletion == null) {
        break missingId;
      }

      id = R.id.rlProfileCompletionLeft;
      RelativeLayout rlProfileCompletionLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlProfileCompletionLeft == null) {
        break missingId;
      }

      id = R.id.rlProfileCompletionMain;
      RelativeLayout rlProfileCompletionMain = ViewBindings.findChildViewById(rootView, id);
      if (rlProfileCompletionMain == null) {
        break missingId;
      }

      // The text views are searched in ID order: first, second and third category names and
      // percentages, interleaved with the items-monitored, overall-percentage and title views, as
      // laid out below.
      id = R.id.txtvProfileCompletionFirstCategory;
      TextView txtvProfileCompletionFirstCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionFirstCategory == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionFirstCategoryPct;
      TextView txtvProfileCompletionFirstCategoryPct = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionFirstCategoryPct == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionItemsMonitored;
      TextView txtvProfileCompletionItemsMonitored = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionItemsMonitored == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionPct;
      TextView txtvProfileCompletionPct = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionPct == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionSecondCategory;
      TextView txtvProfileCompletionSecondCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionSecondCategory == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionSecondCategoryPct;
      TextView txtvProfileCompletionSecondCategoryPct = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionSecondCategoryPct == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionThirdCategory;
      TextView txtvProfileCompletionThirdCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionThirdCategory == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionThirdCategoryPct;
      TextView txtvProfileCompletionThirdCategoryPct = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionThirdCategoryPct == null) {
        break missingId;
      }

      id = R.id.txtvProfileCompletionTitle;
      TextView txtvProfileCompletionTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtvProfileCompletionTitle == null) {
        break missingId;
      }

      // The cast to CardView happens only here, after all twelve lookups succeed, so a missing
      // child is always reported before a root of the wrong type fails with ClassCastException.
      return new WidgetProfileCompletionViewBinding((CardView) rootView, cpvProfileCompletion,
          rlProfileCompletionLeft, rlProfileCompletionMain, txtvProfileCompletionFirstCategory,
          txtvProfileCompletionFirstCategoryPct, txtvProfileCompletionItemsMonitored,
          txtvProfileCompletionPct, txtvProfileCompletionSecondCategory,
          txtvProfileCompletionSecondCategoryPct, txtvProfileCompletionThirdCategory,
          txtvProfileCompletionThirdCategoryPct, txtvProfileCompletionTitle);
    }
    // Only a break reaches this line, so id holds the ID of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
