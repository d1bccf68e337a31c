/*
 * Starts the terms request; makeRequest takes no listener, so callers register one separately.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.interactor;

public interface TermConditionInteractor {
    void makeRequest();
}
