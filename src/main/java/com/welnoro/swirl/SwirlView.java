/*
 * Shows a fingerprint icon in one of three states, OFF, ON and ERROR, and swaps its drawable on
 * each change. setState asks getDrawable for a resource chosen by the old and new state, shows it,
 * starts it if it is an animated vector, and then stores the new state.
 */
package com.welnoro.swirl;

import static com.welnoro.swirl.SwirlView.State.ERROR;
import static com.welnoro.swirl.SwirlView.State.OFF;
import static com.welnoro.swirl.SwirlView.State.ON;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.welnoro.swirl.R.drawable;
import com.welnoro.swirl.R.styleable;

public final class SwirlView extends ImageView {
  private State state = State.OFF;

  @SuppressLint("NewApi")
  public SwirlView(Context context) {
    this(context, null);
  }

  @SuppressLint("NewApi")
  public SwirlView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (VERSION.SDK_INT < VERSION_CODES.M) {
      throw new AssertionError("API 23 required.");
    }

    int stateValue;
    TypedArray a = context.obtainStyledAttributes(attrs, styleable.swirl_Swirl);
    // The attribute indexes State.values() by ordinal: 1 gives ON and 2 gives ERROR. -1 means
    // unset, and 0 changes nothing because the state already starts as OFF.
    if ((stateValue = a.getInteger(styleable.swirl_Swirl_swirl_state, -1)) != -1) {
      setState(State.values()[stateValue], false);
    }
    a.recycle();
  }

  public void setState(State state) {
    setState(state, true);
  }

  public void setState(State state, boolean animated) {
    if (state == this.state) {
      return;
    }

    @DrawableRes int resId = getDrawable(this.state, state, animated);
    if (resId == 0) {
      // Resource id 0 clears the image, which is how OFF is shown without an animation.
      setImageResource(resId);
    } else {
      Drawable drawable = getContext().getDrawable(resId);
      setImageDrawable(drawable);

      if (drawable instanceof AnimatedVectorDrawable) {
        ((AnimatedVectorDrawable) drawable).start();
      }
    }

    // Stored last, so getDrawable above still saw the previous state as the starting point.
    this.state = state;
  }

  /**
   * Animated drawables are returned only when animating between two different states; otherwise
   * the static drawable for the target is returned. For example, ON to ERROR with animation gives
   * swirl_fp_to_error_state_animation, while the same change without animation gives swirl_error.
   */
  private static int getDrawable(State from, State to, boolean animated) {
    switch (to) {
      case OFF:
        if (animated) {
          if (from == ON) {
            return drawable.swirl_draw_off_animation;
          } else if (from == ERROR) {
            return drawable.swirl_error_off_animation;
          }
        }

        return 0;
      case ON:
        if (animated) {
          if (from == OFF) {
            return drawable.swirl_draw_on_animation;
          } else if (from == ERROR) {
            return drawable.swirl_error_state_to_fp_animation;
          }
        }

        return drawable.swirl_fingerprint;
      case ERROR:
        if (animated) {
          if (from == ON) {
            return drawable.swirl_fp_to_error_state_animation;
          } else if (from == OFF) {
            return drawable.swirl_error_on_animation;
          }
        }

        return drawable.swirl_error;
      default:
        throw new IllegalArgumentException("Unknown state: " + to);
    }
  }

  public enum State {
    OFF, ON, ERROR
  }
}
