/*
 * Callbacks from the payment interactor: decrypt success, payment success, or an error carried as
 * a string resource id that PayPresenterImpl passes on to the view.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.listener;

import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.DecryptResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;

public interface IOnPayFinishedListener {

    void OnDecryptSuccess(DecryptResponse decryptResponse);
    void OnPaySuccess(PayResponse payResponse);
    void OnPayError(int messageId);
}
