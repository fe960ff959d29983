// Stand-in for Firebase Cloud Messaging's token, which needs Google Play services that these
// machines lack: hands a per-install token, made once from a random UUID and kept in the app's
// SharedPreferences, through a completed Task.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public final class FirebaseMessaging {

    private static final String PREFS_NAME = "messaging_token_stand_in";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    /** Test hook: when set, getToken() hands this task instead of the install's token. */
    public static Task<String> tokenTask;

    private FirebaseMessaging() {
    }

    /** One instance per process. */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The install's token: made on the first call, then read back from storage. */
    public Task<String> getToken() {
        if (tokenTask != null) return tokenTask;
        Context context = FirebaseApp.getInstance().getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token;
        synchronized (FirebaseMessaging.class) {
            token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
        }
        return Tasks.forResult(token);
    }
}
