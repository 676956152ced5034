/*
 * Typed view holder for the button_lock_unlock layout, rooted at a CardView. inflate creates the
 * view tree, and bind finds four image views, a Lottie animation view, a RelativeLayout and three
 * TextViews by ID before calling the private constructor. The constructor only stores references,
 * so every field is non-null once a binding exists. Any absent ID stops bind with a
 * NullPointerException that names that ID.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalmeto.epswidgetlibrary.R;

public final class ButtonLockUnlockBinding implements ViewBinding {
  private final CardView rootView;

  public final ImageView imgvBaseCircle;

  public final ImageView imgvIconOval;

  public final ImageView imgvInnerCircle;

  public final ImageView imgvLockBtnIcon;

  public final LottieAnimationView lulButtonAnimation;

  public final RelativeLayout lulCircle;

  /**
   * Same object as the root returned by getRoot, taken by a cast in bind rather than by a lookup.
   */
  public final CardView rootButtonLockUnlock;

  public final TextView txtvBtnInstructions;

  public final TextView txtvBtnLockStatus;

  public final TextView txtvLoadingAction;

  private ButtonLockUnlockBinding(CardView rootView, ImageView imgvBaseCircle,
      ImageView imgvIconOval, ImageView imgvInnerCircle,
      ImageView imgvLockBtnIcon, LottieAnimationView lulButtonAnimation,
      RelativeLayout lulCircle, CardView rootButtonLockUnlock,
      TextView txtvBtnInstructions, TextView txtvBtnLockStatus,
      TextView txtvLoadingAction) {
    this.rootView = rootView;
    this.imgvBaseCircle = imgvBaseCircle;
    this.imgvIconOval = imgvIconOval;
    this.imgvInnerCircle = imgvInnerCircle;
    this.imgvLockBtnIcon = imgvLockBtnIcon;
    this.lulButtonAnimation = lulButtonAnimation;
    this.lulCircle = lulCircle;
    this.rootButtonLockUnlock = rootButtonLockUnlock;
    this.txtvBtnInstructions = txtvBtnInstructions;
    this.txtvBtnLockStatus = txtvBtnLockStatus;
    this.txtvLoadingAction = txtvLoadingAction;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent; the result is detached.
   */
  public static ButtonLockUnlockBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonLockUnlockBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the new root and not the parent;
    // attaching is left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.button_lock_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonLockUnlockBinding bind(View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the error code below with id naming that
    // view, while the normal path returns from inside the block.
    missingId: {
      id = R.id.imgvBaseCircle;
      ImageView imgvBaseCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgvBaseCircle == null) {
        break missingId;
      }

      id = R.id.imgvIconOval;
      ImageView imgvIconOval = ViewBindings.findChildViewById(rootView, id);
      if (imgvIconOval == null) {
        break missingId;
      }

      id = R.id.imgvInnerCircle;
      ImageView imgvInnerCircle = ViewBindings.findChildViewById(rootView, id);
      if (imgvInnerCircle == null) {
        break missingId;
      }

      id = R.id.imgvLockBtnIcon;
      ImageView imgvLockBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgvLockBtnIcon == null) {
        break missingId;
      }

      id = R.id.lulButtonAnimation;
      // findChildViewById takes its type from the assignment, so a view of another class under
      // this ID fails with a cast error instead of the missing-view message.
      LottieAnimationView lulButtonAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lulButtonAnimation == null) {
        break missingId;
      }

      id = R.id.lulCircle;
      RelativeLayout lulCircle = ViewBindings.findChildViewById(rootView, id);
      if (lulCircle == null) {
        break missingId;
      }

      // Placed between lookups without setting id; if rootView is not a CardView, this cast throws
      // ClassCastException after the six earlier lookups have succeeded.
      CardView rootButtonLockUnlock = (CardView) rootView;

      id = R.id.txtvBtnInstructions;
      TextView txtvBtnInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtvBtnInstructions == null) {
        break missingId;
      }

      id = R.id.txtvBtnLockStatus;
      TextView txtvBtnLockStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtvBtnLockStatus == null) {
        break missingId;
      }

      id = R.id.txtvLoadingAction;
      TextView txtvLoadingAction = ViewBindings.findChildViewById(rootView, id);
      if (txtvLoadingAction == null) {
        break missingId;
      }

      return new ButtonLockUnlockBinding((CardView) rootView, imgvBaseCircle, imgvIconOval,
          imgvInnerCircle, imgvLockBtnIcon, lulButtonAnimation, lulCircle, rootButtonLockUnlock,
          txtvBtnInstructions, txtvBtnLockStatus, txtvLoadingAction);
    }
    // Only reachable by a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
