/*
 * Hosts a WebView that shows a single web page, with a progress bar visible while a page loads.
 * The WebView is configured once when the view is created. The page itself loads only in onResume,
 * and only when loadFlag is 0, a value another class can request through setLoadFlag. onResume
 * then sets the flag back to 1, so each request causes one load. onPause loads an empty URL into
 * the WebView, so a caller that wants the page back after a pause has to set the flag to 0 again.
 */
package com.dalbero.fightgeek.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalbero.fightgeek.R;

/**
 * ar自由体验的fragment
 */
public class ArFragment extends Fragment{
    private View ar_view;
    private WebView webView;
    private ProgressBar progressbar;
    private String html5Link = "http://ar-demo.example/";
    /**
     * 1 means no load is pending; since it starts at 1, no page loads until setLoadFlag(0) is
     * called.
     */
    private int loadFlag =1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("ArFragment","onCreateView");
        ar_view = inflater.inflate(R.layout.fragment_ar,container,false);
        initView();
        return ar_view;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        webView =(WebView) ar_view.findViewById(R.id.webView);
        progressbar =(ProgressBar) ar_view.findViewById(R.id.progressbar);
        //设置Web视图
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView and returns true, so the system does
                // not hand the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown from page start to page finish; onPageFinished hides it again.
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressbar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        Log.i("ArFragment","onResume");
        if(loadFlag == 0){
          loadFlag =1;
            if(webView!=null) {
                webView.loadUrl(html5Link);
            }

        }
        super.onResume();

    }

    public int getLoadFlag() {
        return loadFlag;
    }

    public void setLoadFlag(int loadFlag) {
        this.loadFlag = loadFlag;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("ArFragment","onPause");
        if(webView!=null) {
            webView.loadUrl("");
        }
    }
}
