package es.alretro.micuenta.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;

/**
 * Singleton class to provide application info
 */
public class MyDigiSpain {

    private static final String TAG = "MyDigiSpain";
    private static final String FIREBASE_PRODUCTS = "firebase products";
    private static final String ANALYTICS_AGREEMENT_SHAREDPRED_KEY = "analytics_agreement";
    private static final String PERFORMANCE_AGREEMENT_SHAREDPREF_KEY = "performance_agreement";
    private static final String CRASHLYTICS_AGREEMENT_SHAREDPREF_KEY = "crashlytics_agreement";
    private static final String NOTIFICATIONS = "notifications";
    private static final String TOPIC_1_SHAREDPREF_KEY = "topic1";
    private static final String TOPIC_2_SHAREDPREF_KEY = "topic2";
    private static final String TOPIC_3_SHAREDPREF_KEY = "topic3";

    public static final String TOPIC_1 = "TV";
    public static final String TOPIC_2 = "Intenet";
    public static final String TOPIC_3 = "Mobile";

    /**
     * This holds the application context and is replaced on every getInstance call. Every method
     * reads it, so getInstance must be called before any of them.
     */
    static Context sContext;

    // static variable that stores the instance of the class
    private static volatile MyDigiSpain sInstance = null;

    // static variable firstRun, first time running the application (true or false).
    private static boolean sFirstRun = true;

    /**
     * private constructor restricted to this class itself
     */
    private MyDigiSpain() {
        // prevent from reflection api.
        if (sInstance != null) {
            // This throws only when an instance already exists, so a second construction, such as
            // through reflection, fails.
            throw new RuntimeException(
                          "Use getInstance() method to get the instance of this class.");
        }
    }

    /**
     * static method to create instance of MyDigiSpain class
     **/
    public static MyDigiSpain getInstance(Context context) {
        // To prevent memory leaks.
        sContext = context.getApplicationContext();

        // This is double-checked locking. The volatile field makes other threads see a fully built
        // instance, and the lock is taken only while sInstance is still null.
        if (sInstance == null) { // check if the instance is null,
            synchronized (MyDigiSpain.class) {
                if (sInstance == null) {
                    sInstance = new MyDigiSpain();
                }
            }
        }
        return sInstance;
    }


    public String getUserAgent() {
        // The version in this string is fixed here and does not follow the app's build version.
        return "Android/MiCuentaDigi/1.1.2";
    }

    public String getRequestedWith() {
        return "es.alretro.micuenta";
    }

    /**
     * Save "first_run" value on SharedPreferences.
     *
     * @param value to store.
     */
    public void saveFirstRun(boolean value) {
        // The "config" file and the "first_run_v1" key must match the ones in loadFirstRun.
        SharedPreferences sharedPref = sContext.getSharedPreferences("config",
                                                                     Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Save first run > Add a new value to SharedPreferences.
        editor.putBoolean("first_run_v1", value);
        // apply writes to disk in the background. The in-memory preferences change at once, so
        // reads in the same process see the new value.
        editor.apply();
        sFirstRun = value;
    }


    /**
     * Load "first_run" value from SharedPreferences.
     *
     */
    public void loadFirstRun () {
        SharedPreferences sharedPref = sContext.getSharedPreferences("config",
                                                                     Context.MODE_PRIVATE);
        // With no stored value the default is true, so a fresh install counts as a first run.
        sFirstRun = sharedPref.getBoolean("first_run_v1", true);
    }


    /**
     * Returns "first_run" value. "true" is returned by default if an error happens loading from
     * SharedPreferences.
     *
     * @return first_run
     */
    public boolean getFirstRun() {
        // Storage is re-read on every call, so sFirstRun always reflects the saved value rather
        // than an earlier in-memory one.
        try {
            loadFirstRun();
            return sFirstRun;
        } catch (Exception e) {
            e.printStackTrace();
            // Any error is treated as a first run, which leads to the intro being shown.
            return true;
        }
    }


    /**
     * Set "first_run" value on MyDigiSpain and save it in SharedPreferences.
     *
     * @param value "first_run" value.
     */
    public void setFirstRun(boolean value) {
        // saveFirstRun also assigns sFirstRun, so the field ends up with the same value either
        // way.
        sFirstRun = value;
        saveFirstRun(sFirstRun);
    }


    /**
     * This functions allows saving user agreements through SharedPreferences.
     *
     * @param analyticsAgreement, user consent analytics configuration parameter.
     * @param crashlyticsAgreement, user consent crashlytics configuration parameter.
     * @param performanceAgreement, user consent performance configuration parameter.
     */
    public void saveFbUserAgreements(boolean analyticsAgreement, boolean crashlyticsAgreement,
                                      boolean performanceAgreement) {

        // Each setter updates the Firebase SDK and then the stored consent. After this call, both
        // match the three arguments.
        setAnalyticsAgreement(analyticsAgreement);
        setCrashlyticsAgreement(crashlyticsAgreement);
        setPerformanceAgreement(performanceAgreement);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// Analytics collection agreement  /////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *
     * @return user consent: true or false.
     */
    public boolean isAnalyticsEnabled() {
        SharedPreferences sharedPref = sContext.getSharedPreferences(FIREBASE_PRODUCTS,
                                                              Context.MODE_PRIVATE);
        // With no stored consent the default is false, so a user who never answered counts as
        // having declined.
        return sharedPref.getBoolean(ANALYTICS_AGREEMENT_SHAREDPRED_KEY, false);
    }


    /**
     * Sets user consent for Firebase Analytics.
     *
     * @param analytics_agreement true, if the agreement is accepted..
     */
    public void setAnalyticsAgreement(boolean analytics_agreement) {
        // Enable or disable Firebase analytics data collection.
        FirebaseAnalytics.getInstance(sContext).setAnalyticsCollectionEnabled(analytics_agreement);

        // The SDK is switched first and the choice is stored afterwards. isAnalyticsEnabled reads
        // only the stored value.
        addFirebaseProductsToSharedPreferences(ANALYTICS_AGREEMENT_SHAREDPRED_KEY,
                                               analytics_agreement);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// Performance collection agreement  ///////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     *
     * @return user consent: true or false.
     */
    public boolean isPerformanceEnabled() {
        SharedPreferences sharedPref = sContext.getSharedPreferences(FIREBASE_PRODUCTS,
                                                              Context.MODE_PRIVATE);
        // With no stored consent the default is false, as for analytics.
        return sharedPref.getBoolean(PERFORMANCE_AGREEMENT_SHAREDPREF_KEY, false);
    }


    /**
     * Sets user consent for Firebase Performance.
     *
     * @param performance_agreement true, if the agreement is accepted..
     */
    public void setPerformanceAgreement(boolean performance_agreement) {

        // Enable or disable Firebase performance data collection.
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(performance_agreement);

        addFirebaseProductsToSharedPreferences(PERFORMANCE_AGREEMENT_SHAREDPREF_KEY,
                                               performance_agreement);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// Crashlytics collection agreement  ///////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * @return user consent: true or false.
     */
    public boolean isCrashlyticsEnabled() {
        SharedPreferences sharedPref = sContext.getSharedPreferences(FIREBASE_PRODUCTS,
                                                              Context.MODE_PRIVATE);
        // With no stored consent the default is false, as for analytics.
        return sharedPref.getBoolean(CRASHLYTICS_AGREEMENT_SHAREDPREF_KEY, false);
    }


    /**
     * Sets user consent for Firebase Crashlytics.
     *
     * @param crashlytics_agreement true, if the agreement is accepted..
     */
    public void setCrashlyticsAgreement(boolean crashlytics_agreement) {

        // Enable or disable Firebase crashlytics data collection.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(crashlytics_agreement);

        addFirebaseProductsToSharedPreferences(CRASHLYTICS_AGREEMENT_SHAREDPREF_KEY,
                                               crashlytics_agreement);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// SharedPreferences ///////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Adds firebase boolean value to shared preferences.
     *
     * @param key used to access the shared preferences.
     * @param value to be added.
     */
    private void addFirebaseProductsToSharedPreferences(String key, Boolean value) {

        // All three consents share the "firebase products" file, which is separate from the
        // "config" file used for first_run.
        SharedPreferences sharedPref = sContext.getSharedPreferences(FIREBASE_PRODUCTS,
                                                                     Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // putBoolean unboxes the value. Every caller shown passes a primitive boolean, so it is
        // never null here.
        editor.putBoolean(key, value);
        editor.apply();
    }
}
