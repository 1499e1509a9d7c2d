package com.weldaza.fma.views.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.weldaza.fma.util.ColorUtils;
import com.weldaza.infinitefitnesspeninsula.R;

/**
 * Generic browser fragment for displaying web content.
 */
public class BrowserFragment extends BaseFragment {

    protected Handler handler;
    private ProgressBar progressBar;
    private View modalView;
    private WebView webView;

    public BrowserFragment() {
        super();
        handler = new Handler();
    }

    /**
     * Creates a new instance for displaying a URL.
     *
     * @param url the URL to load in the WebView; "http://" is prepended when no scheme is given
     * @return a configured {@link BaseFragment} ready for navigation
     */
    public static BaseFragment createForUrl(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        args.putString("BrowserActivity.EXTRA_URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates a new instance for displaying inline HTML.
     *
     * @param data   raw HTML to load
     * @param origin optional base URL to associate with the content
     * @return a configured {@link BaseFragment} ready for navigation
     */
    public static BaseFragment createForData(String data, String origin) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("BrowserActivity.EXTRA_DATA", data);
        // The URL key is stored even when origin is null, so loadContent checks for data first and
        // treats a null URL as no base.
        args.putString("BrowserActivity.EXTRA_URL", origin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the progress bar as the page loads.
     */
    private class BrowserChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Hook for subclasses that need a customized {@link WebChromeClient}.
     */
    protected WebChromeClient createWebChromeClient() {
        return new BrowserChromeClient();
    }

    /**
     * Hook for subclasses that need a customized {@link WebViewClient}.
     */
    protected WebViewClient createWebViewClient() {
        return new BrowserWebViewClient();
    }

    /**
     * Default {@link WebViewClient} that toggles loading indicators when navigating.
     */
    protected class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The handler was created on the constructing thread, so the indicator changes run on
            // that thread's looper.
            handler.post(() -> showLoading());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            handler.post(() -> hideLoading());
        }

        private void showLoading() {
            modalView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The progress resets to 0 so a new page does not start with the previous page's full
            // bar.
            progressBar.setProgress(0);

        }


        /**
         * Hides the loading indicator once the page has finished loading.  This logic
         * is done on the UI thread.
         */
        private void hideLoading() {
            progressBar.setVisibility(View.GONE);
            modalView.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps link navigation inside this WebView
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }


    }

    /**
     * Loads either inline HTML or a remote URL, depending on the provided arguments.
     */
    protected void loadContent(Bundle args) {
        if (args != null) {
            if (args.containsKey("BrowserActivity.EXTRA_DATA")) {
                String data = args.getString("BrowserActivity.EXTRA_DATA");
                String url = args.getString("BrowserActivity.EXTRA_URL", null);
                if (url != null) {
                    webView.loadDataWithBaseURL(url, data, "text/html; charset=utf-8", "UTF-8", null);
                } else {
                    webView.loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
                }
            } else if (args.containsKey("BrowserActivity.EXTRA_URL")) {
                String url = args.getString("BrowserActivity.EXTRA_URL");
                webView.loadUrl(url);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_browser, container, false);
        webView = root.findViewById(R.id.webview);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        progressBar = root.findViewById(R.id.progressbar);
        modalView = root.findViewById(R.id.modal);
        modalView.setBackgroundColor(ColorUtils.withAlpha(ContextCompat.getColor(root.getContext(), R.color.menuBackgroundFrost), 0.8f));
        Bundle args = getArguments();
        // Both clients are set before loadContent so that the first page's progress and loading
        // callbacks reach them.
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(createWebChromeClient());

        ViewCompat.setNestedScrollingEnabled(webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        loadContent(args);
        return root;
    }


    @Override
    public void onDestroyView() {
        // The WebView is destroyed here, and the field must not be used again until onCreateView
        // inflates a new one.
        webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // pauseTimers acts on every WebView in the process, not just this one, so resumeTimers in
        // onResume must always pair with it.
        webView.pauseTimers();
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes only after the fragment is resumed, the reverse of the order in
        // onPause.
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }
}
