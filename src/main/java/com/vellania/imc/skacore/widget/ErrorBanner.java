/*
 * A card banner with a title and a message that is attached at the top of a window's content
 * frame. It slides up into view and, unless its duration is indefinite, dismisses itself after
 * that many milliseconds. make finds the parent and sets the text, show adds the banner and starts
 * the entry animation, and the dismiss timer starts only when that animation ends. dismiss stops
 * the timer, tells the listener and animates out before removing the view. These steps share the
 * isVisible flag and the timer disposable, and every view change is posted to the main looper.
 */
package com.vellania.imc.skacore.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.cardview.widget.CardView;

import com.vellania.imc.R;
import com.vellania.imc.api.dto.Branding;
import com.vellania.imc.rx.SkRxUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class ErrorBanner extends FrameLayout {

    /**
     * Both calls run on the main thread: the first when the banner is added to its parent, the
     * second when dismissal begins rather than when the slide-out ends.
     */
    public interface ErrorBannerListener {
        void onErrorBannerDisplayed(ErrorBanner errorBanner);
        void onErrorBannerDismissed(ErrorBanner errorBanner);
    }

    /**
     * Show the ErrorBanner for a short period of time
     */
    public static final int LENGTH_SHORT = 2000;

    /**
     * Show the ErrorBanner for a long period of time
     */
    public static final int LENGTH_LONG = 3500;

    /**
     * Show the ErrorBanner indefinitely. This means that the ErrorBanner will be displayed from the time that is
     * {@link #show() shown} until you call {@link #dismiss()}.
     */
    public static final int LENGTH_INDEFINITE = -1;

    /** @hide */
    @IntDef({LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration {}

    /**
     * Milliseconds counted from the end of the slide-up animation; -1 means no timer is started.
     */
    private long duration;
    private boolean isVisible;
    private ViewGroup parentView;
    private TextView tvMessage, tvTitle;

    /**
     * Shared by every banner and read only in the constructor, so it must be set before make to
     * colour a banner.
     */
    private static Branding sBranding;

    /**
     * Pending auto-dismiss timer, null until the entry animation first ends.
     */
    private Disposable mDismissTimerSubscription;

    private CardView rootView;

    private ErrorBannerListener mListener;


    /**
     * view can be any view in the window, because findParent climbs from it to the content frame;
     * nothing appears until show is called.
     */
    public static ErrorBanner make(View view, String title, String message, @Duration int duration) {
        ViewGroup parent = findParent(view);
        ErrorBanner errorBanner = new ErrorBanner(parent);
        errorBanner.setTitle(title);
        errorBanner.setMessage(message);
        errorBanner.setDuration(duration);

        return errorBanner;
    }

    public static void setBranding(Branding branding) {
        sBranding = branding;
    }

    private ErrorBanner(ViewGroup parentView) {
        super(parentView.getContext());
        this.parentView = parentView;

        inflate(getContext(), R.layout.failure_view, this);
        rootView = findViewById(R.id.failureViewRoot);
        tvTitle = findViewById(R.id.failureTitle);
        tvMessage = findViewById(R.id.failureBody);

        if (sBranding != null) {
            rootView.setBackgroundColor(sBranding.theme.colors.alert());
        }

        // Full width and wrapped height, pinned to the top of the parent frame.
        FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        errorLayoutParams.gravity = Gravity.TOP;
        this.setLayoutParams(errorLayoutParams);
    }

    public void setListener(ErrorBannerListener listener) {
        this.mListener = listener;
    }

    public void setTitle(String title) {
        // A null, empty or whitespace-only title hides the title view so that only the message
        // shows; the text is still assigned.
        if (title == null || title.trim().length() == 0) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
        }
        tvTitle.setText(title);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void show() {

        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        inAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Because the timer starts only here, a LENGTH_LONG banner stays up 3.5 seconds
                // after the slide-up finishes.
                if (duration != ErrorBanner.LENGTH_INDEFINITE) {
                    mDismissTimerSubscription = startDismissTimer();
                }
            }
        });

        // Views may only be changed on the main thread, so posting lets show be called from any
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            parentView.addView(this);
            isVisible = true;

            if (mListener != null) {
                mListener.onErrorBannerDisplayed(this);
            }

            startAnimation(inAnim);
        });
    }

    /**
     * Emits once after duration milliseconds, on the schedulers chosen by SkRxUtils, and then
     * calls dismiss.
     */
    private Disposable startDismissTimer() {
        return Observable.timer(duration, TimeUnit.MILLISECONDS)
                .compose(SkRxUtils.applyCommonSchedulersToObservable())
                .subscribe(
                        tick -> dismiss(),
                        throwable -> {
                            // Timer errors are ignored
                        });
    }

    public void dismiss() {
        // Disposing keeps a pending timer from calling dismiss a second time.
        if (mDismissTimerSubscription != null && !mDismissTimerSubscription.isDisposed()) {
            mDismissTimerSubscription.dispose();
        }
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        outAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal runs as a separate main-thread message instead of inside the
                // animation callback.
                new Handler(Looper.getMainLooper())
                        .post(() -> ErrorBanner.this.parentView.removeView(ErrorBanner.this));
            }
        });

        new Handler(Looper.getMainLooper()).post(() -> {
            // isVisible drops and the listener hears of dismissal before the slide-out plays, so
            // changeMessage returns false during the exit animation.
            isVisible = false;

            if (mListener != null) {
                mListener.onErrorBannerDismissed(this);
            }

            startAnimation(outAnim);
        });
    }

    /**
     * Use this method before triggering the banner again
     * @param title title message
     * @param message body message
     * @return <code>true</code> if currently showing and change is performed <br>
     *     <code>false</code> if not currently showing
     */
    public boolean changeMessage(String title, String message) {
        Timber.d("changeMessage: ");
        // isVisible is set only in show's posted runnable, so a call made straight after show,
        // before that runnable runs, returns false.
        if (isVisible) {
            if (mDismissTimerSubscription != null && !mDismissTimerSubscription.isDisposed()) {
                mDismissTimerSubscription.dispose();
            }

            setTitle(title);
            tvMessage.setText(message);
            // Unless indefinite, restarts the timer for the full duration from now, replacing any running one.
            if (duration != ErrorBanner.LENGTH_INDEFINITE) {
                mDismissTimerSubscription = startDismissTimer();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * The float is truncated to whole milliseconds; LENGTH_INDEFINITE stays -1 and still matches
     * the checks against it.
     */
    public void setDuration(float duration) {
        this.duration = (long) duration;
    }

    /**
     * Climbs through ancestors until a parent is not a View. Returns the content frame if it is
     * reached, otherwise the last FrameLayout seen, and null when no FrameLayout is on the path.
     */
    private static ViewGroup findParent(View targetView) {
        ViewGroup fallback = null;
        for (View view = targetView; view != null;
             view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup)view;
                }
                // Remember the outermost FrameLayout in case the content view is never reached
                fallback = (ViewGroup)view;
            }
        }

        return fallback;
    }

}
