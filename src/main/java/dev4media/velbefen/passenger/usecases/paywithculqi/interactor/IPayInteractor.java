/*
 * Contract for the payment backend calls; decrypt and payService report their results through the
 * listener they are given.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.interactor;

import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnPayFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.DecryptRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;

public interface IPayInteractor {

    void decrypt(DecryptRequest request, IOnPayFinishedListener listener);
    void payService(PayRequest payRequest, IOnPayFinishedListener listener);
    /**
     * Takes no listener, so no outcome reaches the caller.
     */
    void cancel(String serviceID);
}
