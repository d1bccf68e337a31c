/*
 * Sits between the payment view and the interactor. payService validates the form on the view
 * side, showing progress and disabling the button first. It then hands the request to the
 * interactor with this object as listener, while decrypt and cancel pass straight through. The
 * interactor callbacks hide progress and either report success to the view or show an error. Every
 * view call is guarded by a null check on the view.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.presenter;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.usecases.paywithculqi.interactor.IPayInteractor;
import dev4media.velbefen.passenger.usecases.paywithculqi.interactor.PayInteractorImpl;
import dev4media.velbefen.passenger.usecases.paywithculqi.listener.IOnPayFinishedListener;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.DecryptRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.DecryptResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.Constant;
import dev4media.velbefen.passenger.usecases.paywithculqi.view.IPayView;
import dev4media.velbefen.passenger.util.Util;

public class PayPresenterImpl implements IPayPresenter, IOnPayFinishedListener {

    IPayView iPayView;
    /**
     * Created in the constructor, so each presenter owns its own PayInteractorImpl.
     */
    IPayInteractor iPayInteractor;

    public PayPresenterImpl(IPayView iPayView) {
        this.iPayView = iPayView;
        iPayInteractor = new PayInteractorImpl();
    }

    @Override
    public void decrypt(DecryptRequest request) {
        iPayInteractor.decrypt(request, this);
    }

    @Override
    public void payService(PayRequest payRequest) {
        // The button is disabled and progress shown before validating, so each failing check below
        // must hide progress and re-enable the button before returning, or the form stays locked.
        if (isPayViewNotNull()) {
            iPayView.showProgress();
            iPayView.disableButton();
            // Checks run in a fixed order and only the first failure is shown. An empty email, for
            // example, gives email_empty rather than email_not_valid because the empty check comes
            // first. Each getter must return non-null, since its result is used directly.
            if (!payRequest.getAccepted()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.term_not_accepted);
                return;
            }
            if (payRequest.getEmail().isEmpty()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.email_empty);
                return;
            }

            if (!Util.isEmailValid(payRequest.getEmail())) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.email_not_valid);
                return;
            }

            if (payRequest.getNames().isEmpty()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.name_empty);
                return;
            }

            if (payRequest.getLastname().isEmpty()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.lastname_empty);
                return;
            }

            if (payRequest.getPhone().isEmpty()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.phone_empty);
                return;
            }

            if (payRequest.getPhone().length() < Constant.PHONE_LENGTH) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.phone_not_valid);
                return;
            }

            if (payRequest.getAddress().isEmpty()) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.address_empty);
                return;
            }

            // Both bounds are inclusive: a length equal to ADDRESS_MIN_LENGTH or to
            // ADDRESS_MAX_LENGTH passes.
            if (payRequest.getAddress().length() < Constant.ADDRESS_MIN_LENGTH || payRequest.getAddress().length() > Constant.ADDRESS_MAX_LENGTH) {
                iPayView.hideProgress();
                iPayView.enableButton();
                iPayView.OnError(R.string.address_not_valid);
                return;
            }
        }
        
        // Passing this lets the interactor report through the IOnPayFinishedListener methods
        // below.
        iPayInteractor.payService(payRequest, this);
    }

    @Override
    public void cancel(String serviceID) {
        iPayInteractor.cancel(serviceID);
    }

    @Override
    public void OnDecryptSuccess(DecryptResponse decryptResponse) {
        if (isPayViewNotNull()) {
            iPayView.hideProgress();
            // Only the exact code "venta_exitosa" counts as success; any other code shows the
            // response's user message through the String overload of OnError.
            if (decryptResponse.getDecrypt().getCodeResponse().equals("venta_exitosa")) {
                iPayView.OnDecryptSuccess();
            } else {
                iPayView.OnError(decryptResponse.getDecrypt().getUserMessageResponse());
            }
        }
    }

    @Override
    public void OnPaySuccess(PayResponse payResponse) {
        if (isPayViewNotNull()) {
            iPayView.hideProgress();
            iPayView.OnPayServiceSuccess(payResponse);
        }
    }

    @Override
    public void OnPayError(int messageId) {
        // Restores progress and button so the form can be submitted again.
        if (isPayViewNotNull()) {
            iPayView.hideProgress();
            iPayView.enableButton();
            iPayView.OnError(messageId);
        }
    }

    private Boolean isPayViewNotNull() {
        return iPayView != null;
    }
}
