/*
 * Payment screen contract combining progress and button control with callbacks for payment
 * success, errors (by resource id or text) and decryption success.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.view;

import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;

public interface IPayView extends IProgressDialogView,IButtonView{
    void OnPayServiceSuccess(PayResponse payResponse);
    void OnError(int messageId);
    void OnError(String errorMessage);
    void OnDecryptSuccess();
}
