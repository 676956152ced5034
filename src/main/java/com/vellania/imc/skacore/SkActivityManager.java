package com.vellania.imc.skacore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Monitors activity lifecycle and tracks the foreground activity
 */
public class SkActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "SkActivityManager";

    /**
     * Set once by init; both accessors are synchronized so two threads cannot create two
     * instances.
     */
    private static SkActivityManager INSTANCE;

    private Application mApplication;
    private Class mLandingActivityClass;

    private Activity mCurrentForegroundActivity;
    private boolean mIsTransitioning;

    /**
     * Weak references let listeners that are never removed be garbage collected; cleared entries
     * are purged when a foreground change finds one.
     */
    private List<WeakReference<Listener>> mListeners = new ArrayList<>(1);

    //region ============================= CONSTRUCTORS

    private SkActivityManager() {

        //nothing
    }

    private SkActivityManager(Application application) {

        this();

        this.mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    //endregion

    //region ============================= METHODS

    /**
     * Initializes {@link SkActivityManager}
     */
    public static synchronized void init(Application application) {

        // Later calls are ignored, even with a different Application, so callbacks are registered
        // only once.
        if (SkActivityManager.INSTANCE == null) {

            SkActivityManager.INSTANCE = new SkActivityManager(application);
        }
    }

    /**
     * Use this once {@link SkActivityManager#init(Application)} has been called
     *
     * @return instance of {@link SkActivityManager}
     * @throws ExceptionInInitializerError if init has not been called
     */
    public static synchronized SkActivityManager getInstance() {

        if (SkActivityManager.INSTANCE == null) {

            throw new ExceptionInInitializerError("SkActivityManager has not been initialized");
        }

        return SkActivityManager.INSTANCE;
    }

    /**
     * Sets landing {@link Activity}
     *
     * @param landingActivityClass landing {@link Activity}
     */
    public void setLandingActivity(Class landingActivityClass) {

        this.mLandingActivityClass = landingActivityClass;
    }

    /**
     * Finishes all activities and drops user to landing {@link Activity}
     */
    public void dropToLandingActivity() {

        // Without a landing class this only logs; nothing is started.
        if (this.mLandingActivityClass == null) {

            Log.e(SkActivityManager.TAG, "dropToLandingActivity: Landing activity has not been set!");
            return;
        }

        Intent intent = new Intent(this.mApplication, this.mLandingActivityClass);
        // NEW_TASK is needed when starting from the Application context; CLEAR_TASK finishes every
        // activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        this.mApplication.startActivity(intent);
    }

    public void killApp() {
        // KillAppActivity clears the task and then finishes itself.
        mApplication.startActivity(KillAppActivity.getLaunchIntent(mApplication));
    }

    /**
     * Returns true if the app is in the foreground or false otherwise
     *
     * @return true if the app is in the foreground or false otherwise
     */
    public boolean isInForeground() {

        // An activity counts as foreground from its resume until it is stopped or destroyed; a
        // pause alone keeps it.
        return this.mCurrentForegroundActivity != null;
    }

    /**
     * Returns the top most {@link Activity} that the user is currently interacting
     * with.
     *
     * @return {@link Activity} that the user is currently interacting with
     */
    public Activity getForegroundActivity() {

        return this.mCurrentForegroundActivity;
    }

    /**
     * Sets a new activity as the current foreground reference
     */
    private void setForegroundActvity(Activity activity) {

        // A resume ends any transition that a pause started.
        this.mIsTransitioning = false;

        if (activity == null) {

            unsetForegroundActivity();
            return;
        }

        String activityName = String.format("[%d%s] %s", activity.getTaskId(), activity.isTaskRoot() ? "r" : "", activity.getLocalClassName());
        // Read before reassigning, so onAppForegrounded fires only when going from no foreground
        // activity to one, not when switching activities.
        boolean wasInForeground = isInForeground();

        this.mCurrentForegroundActivity = activity;

        boolean iteratorFound = false;
        for (WeakReference<Listener> weakRef : this.mListeners) {

            if (weakRef.get() != null) {

                if (!wasInForeground) {
                    weakRef.get().onAppForegrounded();
                }

                weakRef.get().onForegroundActivityChanged(activity);
            } else {
                // Cleared entries are only flagged here; removing inside the for-each would throw
                // ConcurrentModificationException.
                iteratorFound = true;
            }
        }

        if (iteratorFound) {

            purgeNullListeners();
        }
    }

    /**
     * Removes current foreground activity reference
     *
     */
    private void unsetForegroundActivity() {

        this.mIsTransitioning = false;

        // Dereferences the current activity, so this must only run while one is set.
        String activityName = String.format("[%d%s] %s", this.mCurrentForegroundActivity.getTaskId(), this.mCurrentForegroundActivity.isTaskRoot() ? "r" : "", this.mCurrentForegroundActivity.getLocalClassName());
        // Always true here, since the current activity was non-null.
        boolean wasInForeground = isInForeground();

        this.mCurrentForegroundActivity = null;

        boolean iteratorFound = false;
        for (WeakReference<Listener> weakRef : this.mListeners) {

            if (weakRef.get() != null) {

                if (wasInForeground) {
                    weakRef.get().onAppBackgrounded();
                }

                weakRef.get().onForegroundActivityChanged(null);
            } else {

                iteratorFound = true;
            }
        }

        if (iteratorFound) {

            purgeNullListeners();
        }
    }

    /**
     * True if we are currently transitioning activities
     */
    public boolean isTransitioning() {

        return this.mIsTransitioning;
    }

    //endregion

    //region OVERRIDE Application.ActivityLifecycleCallbacks

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

        setForegroundActvity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {

        Timber.d(" ~~ onActivityPaused: %s", String.format("[%d%s] %s", activity.getTaskId(), activity.isTaskRoot() ? "r" : "", activity.getLocalClassName()));
        // Cleared again by the next resume or when the foreground activity is unset.
        this.mIsTransitioning = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Only the tracked activity clears the state; when B resumes before A stops, A's stop is
        // ignored.
        if (getForegroundActivity() == activity) {

            unsetForegroundActivity();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // After a stop of the tracked activity it is already null, so this acts only on
        // destruction without that stop.
        if (getForegroundActivity() == activity) {

            unsetForegroundActivity();
        }
    }

    //endregion

    //region ============================= LISTENERS

    public void addListener(SkActivityManager.Listener listener) {

        // Duplicates are not checked; adding the same listener twice notifies it twice.
        WeakReference<SkActivityManager.Listener> weakReferencedListener = new WeakReference<>(listener);
        this.mListeners.add(weakReferencedListener);
    }

    public void removeListener(SkActivityManager.Listener listener) {

        // Clears rather than removes, keeping the iteration safe; empty entries are purged on a
        // later foreground change.
        for (WeakReference<SkActivityManager.Listener> weakRef : this.mListeners) {

            if (weakRef.get() == listener) {

                weakRef.clear();
            }
        }
    }

    /**
     * Removes all {@link WeakReference} objects with a <code>null</code> reference
     */
    private void purgeNullListeners() {

        // Collected first, then removed, so the list is not modified while iterating it.
        List<WeakReference<Listener>> listenersToRemove = new ArrayList<>(1);

        for (WeakReference<Listener> weakRef : this.mListeners) {

            if (weakRef.get() == null) {
                listenersToRemove.add(weakRef);
            }
        }

        for (WeakReference<Listener> weakRef : listenersToRemove) {

            this.mListeners.remove(weakRef);
        }
    }

    //endregion

    //region ============================= INNER CLASSES

    public interface Listener {

        /**
         * Receives null when no activity is in the foreground.
         */
        void onForegroundActivityChanged(Activity activity);

        /**
         * Called before onForegroundActivityChanged when the first foreground activity appears.
         */
        void onAppForegrounded();

        /**
         * Called before onForegroundActivityChanged(null) when the foreground activity is unset.
         */
        void onAppBackgrounded();
    }

    //endregion
}
