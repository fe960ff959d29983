// Stand-in for Firebase Performance Monitoring, which is not served here: holds the collection
// switch that the app sets, and measures nothing.
package com.google.firebase.perf;

public final class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    private volatile boolean mCollectionEnabled = true;

    private FirebasePerformance() {
    }

    /** One instance per process. */
    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    /** The collection switch as last set (true until set). */
    public boolean isPerformanceCollectionEnabled() {
        return mCollectionEnabled;
    }
}
