/*
 * Shows a web page passed in the intent bundle "webViewBundle" under "loadUrl". Absolute http
 * addresses load as given; any other path is joined to the base URL with device and request fields
 * as query parameters and signed, and the signature is sent both as an sppid cookie and as an
 * sppid header. onCreate builds the address, initViews sets up the views and web settings, and
 * then the page loads. The title bar follows the page title, the back button walks web history
 * before closing, and onDestroy tears the WebView down.
 */
package com.zalvabex.yiqu.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.StringUtil;
import com.zalvabex.yiqu.R;
import com.zalvabex.yiqu.base.BaseActivity;
import com.zalvabex.yiqu.net.request.BaseRequest;
import com.zalvabex.yiqu.net.request.EquipmentRequest;
import com.zalvabex.yiqu.settings.AppConfig;
import com.zalvabex.yiqu.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView titleText;
    private LinearLayout backButton;
    private FrameLayout fullScreenContainer;
    private boolean paused = false;
    /**
     * When true at onResume, the page's luckBack() JavaScript function is called once and the flag
     * is cleared.
     */
    private boolean luckBackPending = false;


    private void initViews() {
        backButton = findViewById(R.id.Zj);
        backButton.setOnClickListener(this);
        webView = findViewById(R.id.qt);
        titleText = findViewById(R.id.Ds);
        fullScreenContainer = findViewById(R.id.r0);
        initWebView();
    }

    /**
     * Page address after onCreate: as given, or the full signed URL built from a relative path;
     * stays null when the intent has no bundle.
     */
    private String pageUrl;
    /**
     * Signature from SignUtil over the same request whose fields go into the query; initWebView
     * reads it for the cookie and onCreate for the header.
     */
    private String requestSign;
    private boolean isSignedRequest = false;

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置 setDomStorageEnabled
        webSettings.setDomStorageEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许应用缓存
        webSettings.setAppCacheEnabled(false);

        //不允许file URL中的JS访问其他文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        });

        // 设置 cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set only for a signed relative path, the only kind with a signature.
        String cookieValue = "sppid=" + requestSign;
        if (isSignedRequest) {
            // setCookie scopes the cookie to pageUrl, so only the signed page's site receives it.
            cookieManager.setCookie(pageUrl, cookieValue);
        }
        // On API 21 and up, flush writes the cookies to storage; older versions sync through
        // CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
        // 设置webviewclient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default false keeps link navigation inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so WebView's own long-press handling, such
                // as text selection, does not start.
                return true;
            }
        });

        // A WebView holds one chrome client, so this one, set last, replaces the one above; it
        // also catches any error from the title update.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                try {
                    titleText.setText(title);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Zj) {
            // Back first pops web history and hides the full-screen container if it is showing;
            // with no history left, or with no WebView, the screen closes.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                if (fullScreenContainer.getVisibility() == View.VISIBLE) {
                    fullScreenContainer.setVisibility(View.GONE);
                }
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.M);
        Bundle bundle = getIntent().getBundleExtra("webViewBundle");
        if (bundle != null) {
            pageUrl = bundle.getString("loadUrl", "");
            if (!StringUtil.isEmpty(pageUrl)) {
                // Any path not starting with "http" (which also covers https) is treated as
                // relative. It gets the base URL prefixed and the request's fields appended as
                // encoded query parameters, after any query the path already carries.
                if (!pageUrl.startsWith("http")) {
                    isSignedRequest = true;
                    BaseRequest request = new EquipmentRequest();
                    // Signs the request before its fields are read into the URL, so the signature
                    // and the query values such as optime come from one request object; vc and
                    // optime are appended without Uri.encode. Example: "task/list" becomes base +
                    // "task/list?sysname=…", while "task/list?id=3" continues with "&sysname=…".
                    requestSign = SignUtil.sign(request, null);
                    pageUrl = new StringBuffer().append(AppConfig.getInstance().getBaseUrl())
                            .append(pageUrl)
                            .append(pageUrl.contains("?") ? "&sysname=" : "?sysname=")
                            .append(Uri.encode(request.getSysname()))
                            .append("&token=")
                            .append(Uri.encode(request.getToken()))
                            .append("&vc=")
                            .append(request.getVc())
                            .append("&vn=")
                            .append(Uri.encode(request.getVn()))
                            .append("&os=")
                            .append(Uri.encode(request.getOs()))
                            .append("&osversion=")
                            .append(Uri.encode(request.getOsversion()))
                            .append("&channel=")
                            .append(Uri.encode(request.getChannel()))
                            .append("&mobilebrand=")
                            .append(Uri.encode(request.getMobilebrand()))
                            .append("&mobilemodel=")
                            .append(Uri.encode(request.getMobilemodel()))
                            .append("&optime=")
                            .append(request.getOptime())
                            .append("&equipmentid=")
                            .append(Uri.encode(request.getEquipmentid()))
                            .toString();
                }
            }
        }
        // Must come after the URL is built, because initWebView reads pageUrl and requestSign to set
        // the cookie.
        initViews();
        // Skips loading when no address was given; the header map carries sppid only for signed
        // requests, so absolute addresses load with no extra headers.
        if (pageUrl != null && !"".equals(pageUrl)) {
            Map<String, String> map = new HashMap<>();
            if (isSignedRequest) {
                map.put("sppid", requestSign);
            }
            webView.loadUrl(pageUrl, map);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaches the WebView from its parent and clears its children before destroy, then
            // nulls the field so the null checks in onClick and onResume skip it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Clears the flag before calling luckBack so the call runs once per request; it is skipped
        // once the WebView has been destroyed.
        if (luckBackPending) {
            luckBackPending = false;
            if (webView != null) {
                webView.loadUrl("javascript:luckBack()");
            }
        }
    }

}
