/*
 * Stand-in for Tencent X5's com.tencent.smtt.sdk.WebSettings: the X5 engine is not rebuilt, so
 * each setting is handed on to the platform android.webkit.WebSettings of the WebView it wraps.
 * Written in Java so that callers can use both the property form (useWideViewPort = true) and the
 * setter form (setUseWideViewPort(true)), as they do.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings platform;

    WebSettings(android.webkit.WebSettings platform) {
        this.platform = platform;
    }

    public boolean getUseWideViewPort() {
        return platform.getUseWideViewPort();
    }

    public void setUseWideViewPort(boolean use) {
        platform.setUseWideViewPort(use);
    }

    public boolean getLoadWithOverviewMode() {
        return platform.getLoadWithOverviewMode();
    }

    public void setLoadWithOverviewMode(boolean overview) {
        platform.setLoadWithOverviewMode(overview);
    }

    public boolean getJavaScriptEnabled() {
        return platform.getJavaScriptEnabled();
    }

    public void setJavaScriptEnabled(boolean enabled) {
        platform.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        platform.setDomStorageEnabled(enabled);
    }
}
