package es.alretro.micuenta.ui.splashscreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import es.alretro.micuenta.R;
import es.alretro.micuenta.ui.intro.IntroActivity;
import es.alretro.micuenta.ui.main.MainActivity;
import es.alretro.micuenta.util.MyDigiSpain;
import es.alretro.micuenta.util.MyExceptionHandler;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity112";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added. Calling this after
        // setContentView throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(getApplicationContext()));
        // If the theme has no action bar, getSupportActionBar returns null and this fails at once
        // with a NullPointerException.
        Objects.requireNonNull(getSupportActionBar()).hide();

        setContentView(R.layout.activity_splash);

        checkInternetAndContinue();
    }


    /**
     * This function checks if there is internet connection available before proceeding to the
     * logic that handles the first_run logic.
     *
     * If there is no internet connection available, a AlertDialog is shown.
     *
     */
    private void checkInternetAndContinue() {
        if (internetConnection()) {  // Internet connection available.
            firstRunLogic();
        } else {  // No internet connection.
            // The dialog cannot be dismissed without a button, so the user must either retry or
            // leave.
            showAlertDialog("Error #1", getResources().getString(R.string.conection_error1));
        }
    }


    /** Check if there is internet connection.
     * If the Android device is connected to internet, return true.
     */
    private boolean internetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager)
                                     getSystemService(CONNECTIVITY_SERVICE);
        // When no network is active, for example in airplane mode, this returns null.
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * This function handles the logic that checks if it's the first time the user opens the
     * app. It will show the IntroActivity or the  MainActivity depending on that.
     *
     */
    private void firstRunLogic() {
        Intent intent;
        // getFirstRun falls back to true if the stored value cannot be read, so a read failure
        // shows the intro again.
        boolean firstRun = MyDigiSpain.getInstance(getApplicationContext()).getFirstRun();

        Log.d(TAG, "onCreate(): first_run");
        // The flag is stored as false before the intro starts. Leaving the intro halfway still
        // skips it on the next launch.
        if (firstRun) {
            // Open the application intro slider
            intent = new Intent(SplashActivity.this, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_MESSAGE", "EXTRA_MESSAGE");

            // Set that first_run = false.
            MyDigiSpain.getInstance(getApplicationContext()).setFirstRun(false);
        } else {
            // Open the application main activity
            intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_MESSAGE", "EXTRA_MESSAGE");
        }
        startActivity(intent);
    }


    /**
     * Show an error dialog (e.g. no internet connection) with retry and cancel buttons.
     */
    private void showAlertDialog(String title, String message) {
        // Showing a dialog on an activity that is finishing would fail with a bad window token.
        if (!isFinishing()) {   // Check if SplashActivity is running
            runOnUiThread(() ->
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(
                               getResources().getString(R.string.retry),
                               (dialog, which) -> {
                                    // Retry repeats the whole check. If there is still no
                                    // connection, a new dialog is shown.
                                    checkInternetAndContinue();
                                })
                        .setNegativeButton(
                               getResources().getString(R.string.cancel),
                               (dialog, which) -> {
                                    // Cancel closes the splash without opening any other screen.
                                    finish();
                                })
                        .show());
        }
    }


    private void initConfig() {}
}
