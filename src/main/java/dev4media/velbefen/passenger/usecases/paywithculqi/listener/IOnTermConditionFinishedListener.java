/*
 * Receives the fetched terms text; no failure callback is declared.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.listener;

public interface IOnTermConditionFinishedListener {
    void OnGetTermConditionSuccess(String term);
}
