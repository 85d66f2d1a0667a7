/*
 * Dialog that shows a web page from a URL, with an optional title and optional buttons. Setters
 * store values that onCreate applies once, on first show. bindViews finds the views and configures
 * the WebView, updateViews loads the URL and hides any title or button without text, and
 * setButtonListeners wires the positive callback. Each focus gain resizes the window to nearly
 * fill the screen, and onStop destroys the WebView.
 */
package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

import java.lang.reflect.Field;

import unnamed.AdIdResolver;

public class WebViewDialog  extends Dialog {
    private WebView webView;
    private String title;
    private String url;

    private String positiveText;
    private PositiveListener positiveListener;

    private String negativeText;

    private Button positiveButton;
    private Button negativeButton;

    private TextView titleView;

    public WebViewDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_webview_dialog);
        setCanceledOnTouchOutside(false);
        // bindViews must run first, because updateViews and setButtonListeners use the views it
        // stores.
        bindViews();
        updateViews();
        setButtonListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                Field field = Dialog.class.getDeclaredField("mWindow");
                field.setAccessible(true);
                Window mWindow = (Window) field.get(this);
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
                // Width leaves 40 dp in portrait and 100 dp in landscape, and height always leaves
                // 40 dp. If dpToPx maps 40 to 120 pixels, a 1080 by 2340 portrait screen gives a
                // 960 by 2220 window. A reflection failure is printed and the size is left
                // unchanged.
                if(d.widthPixels < d.heightPixels) {
                    lp.width = d.widthPixels - AdIdResolver.dpToPx(getContext(), 40);
                } else {
                    lp.width = d.widthPixels - AdIdResolver.dpToPx(getContext(), 100);
                }
                lp.height = d.heightPixels - AdIdResolver.dpToPx(getContext(), 40);

                mWindow.setAttributes(lp);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs when the dialog is dismissed; the WebView and its page are released with it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        webView.destroy();
    }

    private void bindViews() {
        positiveButton = findViewById(R.id.yes);
        negativeButton = findViewById(R.id.no);
        titleView = findViewById(R.id.title);
        webView = findViewById(R.id.dialog_webview);
        configureWebView(webView, getContext());
    }

    private void setButtonListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the callback; closing it is left to the listener.
                if (positiveListener != null) {
                    positiveListener.onClick();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消按钮点击无操作
            }
        });
    }

    public void setPositiveButton(String text, PositiveListener positiveListener) {
        // Null text keeps an earlier caption, but the listener is replaced even when null.
        if (text != null) {
            this.positiveText = text;
        }
        this.positiveListener = positiveListener;
    }

    private void configureWebView(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus();
        // 垂直滚动条不可用
        settings.setJavaScriptEnabled(true);
        // 启用js
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // File access stays off while scripts, DOM storage and databases are on, so pages can keep
        // their own state but cannot read local files through file URLs.
        settings.setAllowFileAccess(false);
        //DEFAULT	LOAD默认模式，即缓存的内容不过时，会读缓存数据, 否则从网络获取
        //LOAD_NORMAL	LOAD_DEFAULT的别名，已删除
        //LOAD_OFFLINE	从缓存中加载
        settings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setSavePassword(false);// 不自动保留密码
        settings.setDatabaseEnabled(true);// 启用数据库
        // With the wide viewport and overview mode, the page is laid out at its own width and
        // scaled down to fit the WebView.
        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets audio and video start without a tap, on API 17 and above where this setting
            // exists.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        // From API 21, mixed content is blocked, so an HTTPS page will not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            try {
                // 禁止加载混合内容
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

    }

    private void updateViews() {
        // A null title hides the title view entirely instead of showing an empty row.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Loading happens in onCreate, so setUrl must be called before show for the page to
        // appear.
        webView.loadUrl(url);
        // A button with no caption is removed from layout; when both are null, only the title and
        // the page remain.
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setBackgroundColor(Color.WHITE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        if (null != negativeText) {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
    }



    public void setUrl(String url) {
        this.url = url;
    }

    public interface NegativeListener {
    }

    public interface PositiveListener {
        void onClick();
    }


}
