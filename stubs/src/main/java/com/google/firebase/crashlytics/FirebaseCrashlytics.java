// Stand-in for Firebase Crashlytics, which is not served here: holds the collection switch that
// the app sets, and reports nothing anywhere.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean mCollectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    /** One instance per process. */
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    /** The collection switch as last set (true until set). */
    public boolean isCrashlyticsCollectionEnabled() {
        return mCollectionEnabled;
    }
}
