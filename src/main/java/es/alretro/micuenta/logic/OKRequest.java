/*
 * Lazily creates one shared OkHttp client with fixed timeouts and builds GET requests that carry
 * User-Agent and X-Requested-With headers from MyDigiSpain. Callers get the instance through
 * getInstance, build a request with okGETRequest and run it on getOkHttpClient. disconnect drops
 * the instance, so the next getInstance builds a fresh client.
 */
package es.alretro.micuenta.logic;

import android.content.Context;

import es.alretro.micuenta.util.MyDigiSpain;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OKRequest {

    /**
     * Overwritten by every getInstance call, so request headers always use the most recently
     * passed context.
     */
    static Context                      sContext;
    private static OKRequest sInstance;
    private OkHttpClient                mOkHttpClient;

    private OKRequest(){

        initClient();
    }

    public static OKRequest getInstance(Context context) {

        sContext = context;
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer one from each creating an
        // instance.
        if(sInstance == null) {

            synchronized (OKRequest.class) {

                if(sInstance == null) {
                    sInstance = new OKRequest();
                }
            }
        }
        return sInstance;
    }

    private void initClient(){

        // Connect and write time out after 10 seconds, and reads after 15.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();

    }

    public Request okGETRequest(String url){

        return new Request.Builder()
                .url(url)
                .addHeader("User-Agent", MyDigiSpain.getInstance(sContext).getUserAgent())
                .addHeader("X-Requested-With", MyDigiSpain.getInstance(sContext).getRequestedWith())
                .build();

    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void disconnect(){

        sInstance = null;
    }

}
