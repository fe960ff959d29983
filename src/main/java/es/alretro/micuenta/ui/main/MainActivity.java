package es.alretro.micuenta.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;

import es.alretro.micuenta.BuildConfig;
import es.alretro.micuenta.R;
import es.alretro.micuenta.ui.main.customs.CustomWebViewClient;

/**
 * Hosts the account site in a WebView, hands downloads to other apps, and feeds file-chooser
 * results back to the page.
 */
public class MainActivity extends MainActivityBase implements MainInterface {

    private static final String TAG = MainActivity.class.getSimpleName();

    // Filters
    private static long mBackPressed = 0;
    private ProgressBar mProgressBar;

    // Layout UI
    private WebView mMainWebView;

    @SuppressLint({"SetJavaScriptEnabled", "ApplySharedPref", "RtlHardcoded"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mMainWebView = findViewById(R.id.webview_main);
        mProgressBar = findViewById(R.id.progressbar_top);

        // Init WebView
        initWebView(mMainWebView);

        // Open downloads in an external viewer
        mMainWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {

            Uri downloadUri = Uri.parse(url);
            String scheme = downloadUri.getScheme();
            // Only http and https links are passed to an external viewer; any other scheme is
            // dropped.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                Log.d(TAG, "download ignored");
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(downloadUri);
            startActivity(i);

        });

        //Permission request
        // Check if permission is not granted
        if(!checkIfHasPermissions()) {
            askForPermissions();
        }

        // Load URL
        mMainWebView.loadUrl(getString(R.string.base_url));

        // Basic params
        mMainWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Lets the WebView render while off screen so it is ready when shown.
        mMainWebView.getSettings().setOffscreenPreRaster(true);

        // Remote inspection follows BuildConfig.DEBUG, so it is off in release builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);


        // Must be registered in onCreate; registering after the activity is started throws.
        someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && fileCallback != null) {

                        // Only RESULT_OK is handled here; a cancelled chooser leaves fileCallback
                        // set for onResume to answer. A recreated activity has no fileCallback: its
                        // page made no request, so the result is dropped.
                        Intent data = result.getData();
                        // A picked file comes back in the result data, a photo in the camera file
                        Uri[] resultsArray = data != null && data.getData() != null
                                ? new Uri[]{data.getData()}
                                : new Uri[]{Uri.parse(CAMERA_FILE_PATH)};
                        // Handle the data as needed
                        fileCallback.onReceiveValue(resultsArray);
                        // Cleared so onResume does not answer the same callback a second time.
                        fileCallback = null;
                        Toast.makeText(this, "Archivo seleccionado con éxito", Toast.LENGTH_LONG).show();

                    }
                });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView) {

        // Basic params
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new CustomWebViewClient(mProgressBar, this));
        webView.setWebChromeClient(new CustomWebChromeClient());
        webView.addJavascriptInterface(new MiCuentaJSI(this), "Android");

    }

    // Back press

    @Override
    public void onBackPressed() {

        Log.d(TAG,"short back press key");
        // Check if web can go back
        if(mMainWebView.copyBackForwardList().getCurrentIndex() > 0) {
            mMainWebView.goBack();
        }
        else {
            // Exit on a second back press within two seconds
            if (mBackPressed + 2000 > System.currentTimeMillis()) {

                // Example: a first press at 10000 ms and a second at 11500 ms is within 2000 ms
                // and exits; a second at 12500 ms only shows the toast again.
                super.onBackPressed();
                finishAffinity();

            } else {
                Toast.makeText(getBaseContext(), getString(R.string.exit_on_back), Toast.LENGTH_SHORT).show();
            }
            // Static, so the two-second window carries over between instances of this activity.
            mBackPressed = System.currentTimeMillis();
        }
    }

    // Permission results
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:

                if(grantResults.length > 0) {
                    // Permissions granted
                    boolean writeAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (writeAccepted) {

                        //camera and write external storage permissions are granted

                    } else {

                        //camera and write external storage permissions are denied

                    }
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Activity results are delivered before onResume, so a callback still set here was not
        // answered by a successful result.
        if(fileCallback == null ){
            return;
        }

        // Answer a still pending file request with no files
        fileCallback.onReceiveValue(new Uri[]{});
        // WebView opens no further chooser until the previous callback is answered, hence the
        // empty answer and reset.
        fileCallback = null;
    }

    @Override
    public void loadInitWebView() {
        mMainWebView.reload();
    }
}
