/*
 * One callback, with no arguments, signalling that a web view finished loading.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.listener;

public interface IOnWebViewFinishedListener {
    void OnWebViewLoaded();
}
