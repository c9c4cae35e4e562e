/*
 * Hosts the app's main web page. onCreate makes a HealthDataReader; onCreateView finds the swipe
 * layout, progress bar, web view and background layout, turns on JavaScript, DOM storage, cookies,
 * zoom and a custom user agent, registers the Adjust bridge, attaches the clients, download and
 * refresh listeners and the "Android" JavaScript bridge, then loads FULL_URL. Activity-result
 * launchers are registered as fields, and the other methods help show the loading overlay, launch
 * the QR scanner, ask for the camera permission and open links outside the web view. The view
 * fields are set only in onCreateView, so loadUrl and setLoading throw if called earlier.
 */
package jp.co.zaldalio.WithWellness.fragments;

import app.healthconnect.DismissDialogClickListener;

import app.webview.WebViewDialogClickListener;
import app.webview.WebViewActivityResultHandler;
import app.webview.WebViewDownloadListener;
import app.webview.WebViewLinkClickListener;
import app.webview.PhrJavascriptBridge;
import app.webview.WebViewChromeClient;
import app.webview.FragmentWebViewClient;
import app.webview.BackgroundTouchListener;

import app.health2.HealthDataReader;

import app.useragent.UserAgentProvider;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adjust.sdk.webbridge.AdjustBridge;

import jp.co.zaldalio.WithWellness.R;
import jp.co.zaldalio.WithWellness.activityes.QRActivity;
import jp.co.zaldalio.WithWellness.extension.WebViewExtension;

import androidx.core.content.ContextCompat;

public final class WebViewFragment extends Fragment {

    public String currentUrl = "";

    public WebViewExtension mWebView;

    public SwipeRefreshLayout swipe;

    public ProgressBar mProgress;

    public RelativeLayout backgroundLayout;

    public HealthDataReader healthConnectService;

    public ValueCallback filePathCallback;

    public ValueCallback fileChooserCallback;

    /**
     * Read by openQrScanner for its query parameters.
     */
    public Uri pendingUri;

    /**
     * Both launchers are registered while the fragment is constructed, as the Activity Result API
     * requires registration before the fragment is created; results go to
     * WebViewActivityResultHandler instances built with 0 and 1, and a third one built with 2
     * handles swipe refresh.
     */
    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new WebViewActivityResultHandler(this, 0));

    public final ActivityResultLauncher fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WebViewActivityResultHandler(this, 1));

    /**
     * Both clients are made once per fragment with a reference to it and attached to the web view
     * in onCreateView.
     */
    public final FragmentWebViewClient webViewClient = new FragmentWebViewClient(this);

    public final WebViewChromeClient chromeClient = new WebViewChromeClient(this);

    // Returns whether the camera permission is granted; otherwise asks the user about it
    public static final boolean checkCameraPermission(WebViewFragment fragment) {
        // A detached fragment gets false without any dialog.
        if (fragment.getActivity() == null) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        // 0 is PERMISSION_GRANTED; only then is true returned.
        if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            return true;
        }
        // The dialog cannot be dismissed by back or an outside touch, so one of its two buttons
        // must be chosen; this method returns false without waiting, and the positive choice is
        // handled by WebViewDialogClickListener.
        new AlertDialog.Builder(fragment.getActivity()).setCancelable(false).setMessage(fragment.getString(R.string.camera_permission_message))
                .setPositiveButton(fragment.getString(R.string.camera_dialog_ok), new WebViewDialogClickListener(fragment, 1))
                .setNegativeButton(fragment.getString(R.string.camera_dialog_cancel), new DismissDialogClickListener(2)).show();
        return false;
    }

    public final void openQrScanner() {
        Intent intent = new Intent(getActivity(), QRActivity.class);
        // Only miracaId and withpassId are copied, each only if present; for a pendingUri ending
        // in ?miracaId=7 the intent gets just a miracaId extra, and with no pendingUri it gets
        // none.
        Uri uri = this.pendingUri;
        if (uri != null) {
            String miracaId = uri.getQueryParameter("miracaId");
            if (miracaId != null) {
                intent.putExtra("miracaId", miracaId);
            }
            String withpassId = uri.getQueryParameter("withpassId");
            if (withpassId != null) {
                intent.putExtra("withpassId", withpassId);
            }
        }
        // With no attached activity nothing is launched; otherwise the host Activity's
        // startActivityForResult is used with request code 101, so the result goes to the
        // activity's onActivityResult rather than this fragment's.
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreateView has set
     * mWebView.
     */
    public final void loadUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        WebViewExtension webViewExtension = this.mWebView;
        if (webViewExtension != null) {
            webViewExtension.loadUrl(url);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    public final void openStoreUrl(String url) {
        // Hands the url to whatever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException when none does.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Called once a URL went to an outside app: the page is not loading it, so the progress bar
     * goes away.
     */
    public final void onExternalUrlOpened(String url) {
        Log.d("PHR", "External URL opened:" + url);
        mProgress.setVisibility(View.GONE);
    }

    public final void showExternalBrowserDialog(String url) {
        // The dialog is non-cancelable and has only a Yes button, whose WebViewLinkClickListener
        // receives the url.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(getString(R.string.external_browser_message)).setPositiveButton(getString(R.string.label_yes), new WebViewLinkClickListener(this, url, 0)).show();
    }

    /**
     * true shows the background layout first and then the progress bar; false hides them in
     * reverse order and detaches the touch listener, so a BackgroundTouchListener, new on each
     * true call, is attached only while loading. Both fields come from onCreateView, and calling
     * this earlier throws.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            RelativeLayout relativeLayout = this.backgroundLayout;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
                throw null;
            }
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setOnTouchListener(new BackgroundTouchListener());
            ProgressBar progressBar = this.mProgress;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mProgress");
                throw null;
            }
        }
        ProgressBar progressBar = this.mProgress;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgress");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
        RelativeLayout relativeLayout = this.backgroundLayout;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
            throw null;
        }
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.setOnTouchListener(null);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireContext cannot throw here, as onCreate runs only once the fragment is attached to
        // a context.
        this.healthConnectService = new HealthDataReader(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        View swipeView = view.findViewById(R.id.swiperefresh);
        Intrinsics.checkNotNullExpressionValue(swipeView, "findViewById(...)");
        this.swipe = (SwipeRefreshLayout) swipeView;
        View progressView = view.findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
        this.mProgress = (ProgressBar) progressView;
        View webViewView = view.findViewById(R.id.webView);
        Intrinsics.checkNotNullExpressionValue(webViewView, "findViewById(...)");
        this.mWebView = (WebViewExtension) webViewView;
        View backgroundView = view.findViewById(R.id.background);
        Intrinsics.checkNotNullExpressionValue(backgroundView, "findViewById(...)");
        this.backgroundLayout = (RelativeLayout) backgroundView;
        ProgressBar progressBar = this.mProgress;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgress");
            throw null;
        }
        progressBar.setVisibility(View.VISIBLE);
        WebViewExtension webViewExtension = this.mWebView;
        if (webViewExtension == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webViewExtension.getSettings().setBuiltInZoomControls(true);
        webViewExtension.getSettings().setDisplayZoomControls(false);
        webViewExtension.setFocusableInTouchMode(true);
        Log.d("PHR", "WebView Setting isFocusableInTouchMode:true");
        // Touch-mode focus lets the web view take focus so page fields can receive keyboard input.
        webViewExtension.requestFocus();
        webViewExtension.getSettings().setJavaScriptEnabled(true);
        Log.d("PHR", "WebView Setting javaScriptEnabled:true");
        webViewExtension.getSettings().setLoadWithOverviewMode(true);
        Log.d("PHR", "WebView Setting loadWithOverviewMode:true");
        webViewExtension.getSettings().setDomStorageEnabled(true);
        Log.d("PHR", "WebView Setting domStorageEnabled:true");
        // CookieManager is a process-wide singleton, so accepting cookies applies to every WebView
        // in the app; flush writes the current cookies to persistent storage.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
        Log.d("PHR", "WebView Setting Cookie:flush");
        // The whole user-agent string is replaced by UserAgentProvider's value; the log line after
        // it prints no value.
        webViewExtension.getSettings().setUserAgentString(UserAgentProvider.getUserAgent());
        Log.d("PHR", "WebView Setting User-Agent:");
        Activity activity = getActivity();
        // Without an attached activity the bridge is registered with a null application.
        Application application = activity != null ? activity.getApplication() : null;
        AdjustBridge.registerAndGetInstance(application, webViewExtension);
        Log.d("PHR", "WebView AdjustBridge.registerAndGetInstance");
        webViewExtension.setWebViewClient(this.webViewClient);
        webViewExtension.setWebChromeClient(this.chromeClient);
        webViewExtension.setDownloadListener(new WebViewDownloadListener(this));
        SwipeRefreshLayout swipeRefreshLayout = this.swipe;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipe");
            throw null;
        }
        swipeRefreshLayout.setOnRefreshListener(new WebViewActivityResultHandler(this, 2));
        // The "Android" bridge is added before the first load: WebView makes newly added
        // interfaces visible to JavaScript only from the next page load.
        webViewExtension.addJavascriptInterface(new PhrJavascriptBridge(requireContext(), this), "Android");
        // Every setting, client and bridge above is in place before this first load, so the
        // initial page already runs with them.
        webViewExtension.loadUrl(getString(R.string.FULL_URL));
        return view;
    }
}
