// Stand-in for Firebase Analytics, which is not served here: holds the consent and collection
// state that the app sets, and sends nothing anywhere.
package com.google.firebase.analytics;

import android.content.Context;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class FirebaseAnalytics {

    /** The kinds of storage a consent setting applies to. */
    public enum ConsentType {
        AD_STORAGE,
        ANALYTICS_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    /** Whether a kind of storage is allowed. */
    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    private static volatile FirebaseAnalytics sInstance;

    private final Map<ConsentType, ConsentStatus> mConsent = new EnumMap<>(ConsentType.class);
    private volatile boolean mCollectionEnabled = true;

    private FirebaseAnalytics() {
    }

    /** One instance per process; the context is not kept. */
    public static FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (sInstance == null) {
                    sInstance = new FirebaseAnalytics();
                }
            }
        }
        return sInstance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    /** Types named in the map take the given status; types not named keep what they had. */
    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        synchronized (mConsent) {
            mConsent.putAll(consentSettings);
        }
    }

    /** The collection switch as last set (true until set). */
    public boolean isAnalyticsCollectionEnabled() {
        return mCollectionEnabled;
    }

    /** A copy of the consent set so far; a type never set is absent. */
    public Map<ConsentType, ConsentStatus> getConsent() {
        synchronized (mConsent) {
            return Collections.unmodifiableMap(new EnumMap<>(mConsent));
        }
    }
}
