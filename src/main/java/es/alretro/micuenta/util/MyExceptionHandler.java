/*
 * Catches exceptions that no code handled, turns the stack trace into text and relaunches
 * SplashActivity with that text as extras, then ends the current process. SplashActivity installs
 * it as the default handler and passes it the application context.
 */
package es.alretro.micuenta.util;

import android.content.Context;
import android.content.Intent;

import es.alretro.micuenta.ui.splashscreen.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handle errors not controlled by the programmer (crashes).
 *
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private final Class<?> mActivityClass;

    public MyExceptionHandler(Context context) {
        mContext = context;
        mActivityClass = SplashActivity.class;
    }

    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        Intent intent = new Intent(mContext, mActivityClass);
        intent.putExtra("uncaughtException", "Exception is: " + stackTrace);
        intent.putExtra("stacktrace", stackTrace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Needed because mContext is the application context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

        // The relaunch is requested first, since nothing in this process runs after it is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
