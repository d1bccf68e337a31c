/*
 * Single entry point the terms dialog uses to request the terms text.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.presenter;

public interface TermConditionPresenter {
    void getTermCondition();
}
