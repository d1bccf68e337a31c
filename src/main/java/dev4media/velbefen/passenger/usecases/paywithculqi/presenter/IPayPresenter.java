/*
 * Actions the payment screen triggers; unlike IPayInteractor, these take no listener because the
 * presenter reports back to its view itself.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.presenter;

import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.DecryptRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;

public interface IPayPresenter {

    void decrypt(DecryptRequest request);
    void payService(PayRequest payRequest);
    void cancel(String serviceID);
}
