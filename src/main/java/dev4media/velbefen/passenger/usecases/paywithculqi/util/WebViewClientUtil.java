/*
 * WebView client that tells a listener each time a page finishes loading, so the caller can act
 * once the web content is ready.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnWebViewFinishedListener;

public class WebViewClientUtil extends WebViewClient {

    IOnWebViewFinishedListener iOnWebViewFinishedListener;

    public WebViewClientUtil(IOnWebViewFinishedListener iOnWebViewFinishedListener) {
        this.iOnWebViewFinishedListener = iOnWebViewFinishedListener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on every onPageFinished, so the listener fires once per finished load, not only the
        // first; the constructor's listener must be non-null.
        iOnWebViewFinishedListener.OnWebViewLoaded();
    }
}
