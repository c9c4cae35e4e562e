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

/**
 * Hosts the main web page. Its view method wires the WebView, loads the FULL_URL string and adds a
 * JavaScript bridge named "Android".
 */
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
     * When null, startQrActivity forwards no IDs.
     */
    public Uri pendingUri;

    public final ActivityResultLauncher permissionLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new WebViewActivityResultHandler(this, 0));

    public final ActivityResultLauncher fileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new WebViewActivityResultHandler(this, 1));

    public final FragmentWebViewClient webViewClient = new FragmentWebViewClient(this);

    public final WebViewChromeClient chromeClient = new WebViewChromeClient(this);

    // Returns whether the camera permission is granted; otherwise asks the user about it
    public static final boolean checkCameraPermission(WebViewFragment fragment) {
        // Without a host activity there is nothing to check and no dialog can be shown, so this
        // reports not granted.
        if (fragment.getActivity() == null) {
            return false;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
            return true;
        }
        // The dialog cannot be cancelled and is shown without waiting. false is returned before
        // the user answers.
        new AlertDialog.Builder(fragment.getActivity()).setCancelable(false).setMessage(fragment.getString(R.string.camera_permission_message))
                .setPositiveButton(fragment.getString(R.string.camera_dialog_ok), new WebViewDialogClickListener(fragment, 1))
                .setNegativeButton(fragment.getString(R.string.camera_dialog_cancel), new DismissDialogClickListener(2)).show();
        return false;
    }

    /**
     * Forwards miracaId and withpassId only when present. Request code 101 goes to the activity's
     * startActivityForResult, so the result arrives at the activity, not this fragment.
     */
    public final void openQrScanner() {
        Intent intent = new Intent(getActivity(), (Class<?>) QRActivity.class);
        Uri uri = this.pendingUri;
        if (uri != null) {
            String queryParameter = uri.getQueryParameter("miracaId");
            if (queryParameter != null) {
                intent.putExtra("miracaId", queryParameter);
            }
            String queryParameter2 = uri.getQueryParameter("withpassId");
            if (queryParameter2 != null) {
                intent.putExtra("withpassId", queryParameter2);
            }
        }
        Activity activity = getActivity();
        // If the fragment is detached, nothing is started.
        if (activity != null) {
            activity.startActivityForResult(intent, 101);
        }
    }

    /**
     * Throws if called before the view is built, since webView is only assigned when the view is
     * created.
     */
    public final void loadUrl(String str) {
        Intrinsics.checkNotNullParameter(str, "url");
        WebViewExtension webViewExtension = this.mWebView;
        if (webViewExtension != null) {
            webViewExtension.loadUrl(str);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }

    public final void openStoreUrl(String url) {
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

    public final void showExternalBrowserDialog(String str) {
        // Yes is the only button and the dialog cannot be cancelled, so the user must tap Yes to
        // close it.
        new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(getString(R.string.external_browser_message)).setPositiveButton(getString(R.string.label_yes), new WebViewLinkClickListener(this, str, 0)).show();
    }

    /**
     * While loading, the overlay and progress bar are visible and the overlay gets a touch
     * listener. Clearing hides both and removes the listener. Both views must already be bound.
     */
    public final void setLoading(boolean loading) {
        if (loading) {
            RelativeLayout relativeLayout = this.backgroundLayout;
            if (relativeLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
                throw null;
            }
            relativeLayout.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout2 = this.backgroundLayout;
            if (relativeLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
                throw null;
            }
            relativeLayout2.setOnTouchListener(new BackgroundTouchListener());
            ProgressBar progressBar = this.mProgress;
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mProgress");
                throw null;
            }
        }
        ProgressBar progressBar2 = this.mProgress;
        if (progressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mProgress");
            throw null;
        }
        progressBar2.setVisibility(View.GONE);
        RelativeLayout relativeLayout3 = this.backgroundLayout;
        if (relativeLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
            throw null;
        }
        relativeLayout3.setVisibility(View.GONE);
        RelativeLayout relativeLayout4 = this.backgroundLayout;
        if (relativeLayout4 != null) {
            relativeLayout4.setOnTouchListener(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBackgroundLayout");
            throw null;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.healthConnectService = new HealthDataReader(requireContext());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        // All four views must exist in fragment_main with these types. Every use below depends on
        // these assignments.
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
        // The progress bar is visible from the start, before the first page begins loading.
        progressBar.setVisibility(View.VISIBLE);
        WebViewExtension webViewExtension = this.mWebView;
        if (webViewExtension == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webViewExtension.getSettings().setBuiltInZoomControls(true);
        WebViewExtension webViewExtension2 = this.mWebView;
        if (webViewExtension2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension2.getSettings().setDisplayZoomControls(false);
        WebViewExtension webViewExtension3 = this.mWebView;
        if (webViewExtension3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // Lets the WebView take focus in touch mode, which text input on the page needs.
        webViewExtension3.setFocusableInTouchMode(true);
        Log.d("PHR", "WebView Setting isFocusableInTouchMode:true");
        WebViewExtension webViewExtension4 = this.mWebView;
        if (webViewExtension4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension4.requestFocus();
        WebViewExtension webViewExtension5 = this.mWebView;
        if (webViewExtension5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension5.getSettings().setJavaScriptEnabled(true);
        Log.d("PHR", "WebView Setting javaScriptEnabled:true");
        WebViewExtension webViewExtension6 = this.mWebView;
        if (webViewExtension6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension6.getSettings().setLoadWithOverviewMode(true);
        Log.d("PHR", "WebView Setting loadWithOverviewMode:true");
        WebViewExtension webViewExtension7 = this.mWebView;
        if (webViewExtension7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension7.getSettings().setDomStorageEnabled(true);
        Log.d("PHR", "WebView Setting domStorageEnabled:true");
        // Cookies are accepted and flushed to storage before the first page load.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
        Log.d("PHR", "WebView Setting Cookie:flush");
        WebViewExtension webViewExtension8 = this.mWebView;
        if (webViewExtension8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension8.getSettings().setUserAgentString(UserAgentProvider.getUserAgent());
        Log.d("PHR", "WebView Setting User-Agent:");
        Activity activity = getActivity();
        Application application = activity != null ? activity.getApplication() : null;
        WebViewExtension webViewExtension9 = this.mWebView;
        if (webViewExtension9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // The Adjust bridge is registered before the first loadUrl. The host application is null
        // if the fragment is detached.
        AdjustBridge.registerAndGetInstance(application, webViewExtension9);
        Log.d("PHR", "WebView AdjustBridge.registerAndGetInstance");
        WebViewExtension webViewExtension10 = this.mWebView;
        if (webViewExtension10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension10.setWebViewClient(this.webViewClient);
        WebViewExtension webViewExtension11 = this.mWebView;
        if (webViewExtension11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension11.setWebChromeClient(this.chromeClient);
        WebViewExtension webViewExtension12 = this.mWebView;
        if (webViewExtension12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension12.setDownloadListener(new WebViewDownloadListener(this));
        SwipeRefreshLayout swipeRefreshLayout = this.swipe;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSwipe");
            throw null;
        }
        swipeRefreshLayout.setOnRefreshListener(new WebViewActivityResultHandler(this, 2));
        WebViewExtension webViewExtension13 = this.mWebView;
        if (webViewExtension13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        // The "Android" bridge is added before the first load: WebView makes newly added
        // interfaces visible to JavaScript only from the next page load.
        webViewExtension13.addJavascriptInterface(new PhrJavascriptBridge(requireContext(), this), "Android");
        WebViewExtension webViewExtension14 = this.mWebView;
        if (webViewExtension14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        webViewExtension14.loadUrl(getString(R.string.FULL_URL));
        return view;
    }
}
