package es.alretro.micuenta.ui.main.customs;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import es.alretro.micuenta.R;
import es.alretro.micuenta.ui.main.MainActivity;

public class CustomWebViewClient extends WebViewClient {

    private final MainActivity mActivity;
    private final ProgressBar mProgressBar;

    public CustomWebViewClient(ProgressBar progress, MainActivity activity) {
        this.mProgressBar = progress;
        this.mActivity = activity;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProgressBar.setVisibility(View.VISIBLE);

        // Animating from the bar's current value keeps it moving forward when a new page starts
        // mid-load. It reaches 100 on a timer, whatever the real load progress is.
        ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar, "progress",
                                                        mProgressBar.getProgress(), 100);
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        mProgressBar.setVisibility(View.GONE);
        // Resetting to 0 makes the next onPageStarted animation start from an empty bar.
        mProgressBar.setProgress(0);
        super.onPageFinished(view, url);
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The base implementation cancels the load, so a page with a certificate error is never
        // shown. The toast only tells the user why.
        super.onReceivedSslError(view, handler, error);

        Toast.makeText(view.getContext(), view.getContext().getString(R.string.ssl_error_message),
                Toast.LENGTH_SHORT).show();
    }


    /**
     * Keeps the app's own pages and the payment gateway inside the WebView; any other URL is
     * opened in an external app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The app's own pages are those on the host of R.string.base_url, compared whole.
        if (("https".equals(request.getUrl().getScheme())
                && Uri.parse(mActivity.getString(R.string.base_url)).getHost().equals(request.getUrl().getHost()))
                || request.getUrl().toString().startsWith("https://sis.redsys.es/")) {  // Pasarela de pago
            // Returning false lets the WebView load the URL itself.
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(request.getUrl().toString()));
            try {
                mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this link; it is not loaded here either.
            }
            // Returning true stops the WebView from loading the URL, which another app handles
            // if one is installed.
            return true;
        }
    }
}
