/*
 * Methods that page JavaScript calls through the WebView bridge. Each one builds a JSON string
 * with a main object and an empty extra object, logs it and returns it.
 */
package es.alretro.micuenta.ui.main;

import android.util.Log;
import android.webkit.JavascriptInterface;

import es.alretro.micuenta.util.MyDigiSpain;

public class MiCuentaJSI {

    private static final String TAG = MiCuentaJSI.class.getSimpleName();
    private MainActivity iContext;

    public MiCuentaJSI(MainActivity c) {

        iContext = c;
    }

    @JavascriptInterface
    public String getAppInfo(){
        String str = "{\"main\":{\"application\": \"Mi Cuenta Nova\", \"version_name\": \"1.1.2\",  \"version_code\": \"10\", \"copyright\": \"&#169; Nova Telecom, S.L.U. 2008-2020 \"}, \"extra\":{}}";
        Log.d(TAG, "getAppInfo() RETURN " + str);
        return str;
    }

    @JavascriptInterface
    public String getNativeApplication(){
        String str = "{\"main\":{\"platform\": \"android\", \"application\": \"Mi Cuenta Nova\", \"version\": \"1.1.2\"},\"extra\":{}}";
        Log.d(TAG, "getNativeApplication() RETURN " + str);
        return str;
    }

    @JavascriptInterface
    public String getPrivacyOptions() {

        // The three flags come from MyDigiSpain for the activity and are concatenated in as
        // unquoted JSON booleans, while mandatory is always true.
        String str = "{\"main\":{\"mandatory\": true, \"firebase_analytics\":"+ MyDigiSpain.getInstance(iContext).isAnalyticsEnabled() +",  \"firebase_crashlytics\":"+ MyDigiSpain.getInstance(iContext).isCrashlyticsEnabled() +",  \"firebase_performance\":"+ MyDigiSpain.getInstance(iContext).isPerformanceEnabled() +"}, \"extra\":{}}";
        Log.d(TAG, "getPrivacyOptions() RETURN " + str);
        return str;

    }

}
