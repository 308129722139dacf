package com.codename1.r;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.codename1.impl.android.c;
import com.codename1.r.b.b;
import com.codename1.s.m;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: the framework's BrowserComponent on a WebView; the page calls back through the JavaScript interface cn1. */
public class d_2 extends n {
    public final WebView web;
    private final List<Map.Entry<String, b>> listeners = new CopyOnWriteArrayList<>();
    private final List<m<a>> callbacks = new Vector<>();
    private volatile String url;

    public d_2() {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        web = new WebView(c.context);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(this, "cn1");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String page) {
                url = page;
                fire("onLoad", page);
            }
        });
    }

    public void B(boolean pinchToZoom) { web.getSettings().setSupportZoom(pinchToZoom); }

    public void b(String url) {
        this.url = url;
        web.loadUrl(url);
    }

    public String p_() { return url; }
    public void c(String js) { web.evaluateJavascript(js, null); }

    public synchronized void b(String js, m<a> callback) {
        if (callback != null) {
            js = "(function(callback){" + js + "})({onSuccess:function(v){cn1.onSuccess(" + callbacks.size() + ",String(v))}})";
            callbacks.add(callback);
        }
        c(js);
    }

    public void a(String type, b listener) { listeners.add(new AbstractMap.SimpleEntry<>(type, listener)); }
    public List<n> I(boolean all) { return Collections.emptyList(); }

    @JavascriptInterface
    public void postMessage(String message) { fire("onMessage", message); }

    @JavascriptInterface
    public void onSuccess(int id, String value) { callbacks.get(id).a(new a(value)); }

    private void fire(String type, Object source) {
        for (Map.Entry<String, b> listener : listeners) {
            if (listener.getKey().equals(type)) {
                listener.getValue().a(new com.codename1.r.b.a(source));
            }
        }
    }

    public static class a {
        private final String value;

        a(String value) { this.value = value; }

        @Override
        public String toString() { return value; }
    }
}
