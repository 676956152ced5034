/*
 * Keeps at most one error banner on screen for the foreground activity: the first request creates
 * it and later ones change its text. Foreground-activity callbacks supply the activity. A message
 * requested while no activity is known, or while activities are transitioning, is held and
 * replayed when the next activity arrives. The banner's display and dismissal callbacks keep
 * mCurrentBanner matched to what is on screen.
 */
package com.vellania.imc.skacore.widget;

import android.app.Activity;
import android.view.ViewGroup;

import com.vellania.imc.skacore.SkActivityManager;

public class ErrorBannerGenerator implements SkActivityManager.Listener, ErrorBanner.ErrorBannerListener {

    private static final String TAG = "ErrorPopup";

    private static ErrorBannerGenerator INSTANCE;
    public static ErrorBannerGenerator get() {
        if (INSTANCE == null) {
            INSTANCE = new ErrorBannerGenerator();
        }
        return INSTANCE;
    }

    private Activity mCurrentForegroundActivity;

    /**
     * Only the latest held message survives, because a second call before replay overwrites the
     * first.
     */
    private String mPendingMessage, mPendingMessageTitle;

    private ErrorBanner mCurrentBanner;

    private ErrorBannerGenerator() { }

    public void showMessage(final String title, final String errorMessage) {
        if (mCurrentForegroundActivity == null || SkActivityManager.getInstance().isTransitioning()) {
            // Delay until an activity is in the foreground
            mPendingMessageTitle = title;
            mPendingMessage = errorMessage;
        } else {
            mPendingMessage = null;
            mPendingMessageTitle = null;

            ViewGroup mParentView = (ViewGroup) mCurrentForegroundActivity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);

            if (mCurrentBanner == null) {
                // LENGTH_LONG, so the banner dismisses itself 3.5 seconds after its slide-in ends.
                mCurrentBanner = ErrorBanner.make(mParentView, title, errorMessage, ErrorBanner.LENGTH_LONG);
                mCurrentBanner.setListener(this);
                mCurrentBanner.show();
            } else {
                mCurrentBanner.changeMessage(title, errorMessage);
            }
        }
    }

    public void dismissMessage() {
        if (mCurrentBanner != null) {
            mCurrentBanner.dismiss();
        }
    }

    @Override
    public void onAppForegrounded() {
    }

    @Override
    public void onAppBackgrounded() {
    }

    @Override
    public void onForegroundActivityChanged(Activity activity) {
        mCurrentForegroundActivity = activity;

        // The old activity's banner is let go first, so a pending message gets a new banner in
        // this activity.
        mCurrentBanner = null;

        // A held message with only a title still replays, because either field being non-null is
        // enough; if the new activity is null, showMessage holds the message again.
        if (mPendingMessage != null || mPendingMessageTitle != null) showMessage(mPendingMessageTitle, mPendingMessage);
    }

    @Override
    public void onErrorBannerDisplayed(ErrorBanner errorBanner) {
        mCurrentBanner = errorBanner;
    }

    @Override
    public void onErrorBannerDismissed(ErrorBanner errorBanner) {
        // Cleared as soon as dismissal starts, so a showMessage call during the slide-out builds a
        // new banner instead of changing the one leaving.
        mCurrentBanner = null;
    }
}
