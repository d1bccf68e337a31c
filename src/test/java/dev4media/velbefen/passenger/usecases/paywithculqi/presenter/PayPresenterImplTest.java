/*
 * Drives PayPresenterImpl with a view that records every call it receives, to check the order in
 * which payService validates a PayRequest. Starting from an all-empty request, each pass expects
 * exactly one validation error, then applies the fix that moves the request on to the next check.
 * Every rejection must lock and then unlock the screen in the same sequence. The finally valid
 * request is sent to a URL that cannot answer, so the network failure path must produce the same
 * unlock sequence with pay_error.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.presenter;

import static org.junit.Assert.assertEquals;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.request.PayRequest;
import dev4media.velbefen.passenger.usecases.paywithculqi.models.response.PayResponse;
import dev4media.velbefen.passenger.usecases.paywithculqi.view.IPayView;
import dev4media.velbefen.passenger.util.Static;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayPresenterImplTest {

    /** Records what the presenter asks of the screen, one word a call. */
    static class RecordingView implements IPayView {
        /**
         * One entry per view call, in call order. Errors record their message id or text after
         * "error ".
         */
        final List<String> calls = new ArrayList<>();

        public void OnPayServiceSuccess(PayResponse payResponse) { calls.add("sale"); }
        public void OnError(int messageId) { calls.add("error " + messageId); }
        public void OnError(String errorMessage) { calls.add("error " + errorMessage); }
        public void OnDecryptSuccess() { calls.add("paid"); }
        public void showProgress() { calls.add("show"); }
        public void hideProgress() { calls.add("hide"); }
        public void enableButton() { calls.add("enable"); }
        public void disableButton() { calls.add("disable"); }
    }

    @Test
    public void checksRunInOrderAndEachFailureUnlocksTheScreen() {
        // The service URL points at local port 9, and the test expects pay_error for the valid
        // request sent there.
        Static.URL_SERVICE = "http://localhost:9/";
        RecordingView view = new RecordingView();
        PayPresenterImpl presenter = new PayPresenterImpl(view);
        PayRequest request = new PayRequest();
        request.setAccepted(false);
        request.setEmail("");
        request.setNames("");
        request.setLastname("");
        request.setPhone("");
        request.setAddress("");
        // fixes[i] cures errors[i], so the next payService call fails on the following check. This
        // pins the order: terms, email empty, email invalid, names, last name, phone empty, phone
        // invalid, address empty, address invalid.
        Runnable[] fixes = {
                () -> request.setAccepted(true),
                () -> request.setEmail("ana@"),
                () -> request.setEmail("ana@mail.pe"),
                () -> request.setNames("Ana"),
                () -> request.setLastname("Perez"),
                () -> request.setPhone("98765432"),
                () -> request.setPhone("987654321"),
                () -> request.setAddress("Av 1"),
                () -> request.setAddress("Av. Arequipa 100")};
        int[] errors = {R.string.term_not_accepted, R.string.email_empty, R.string.email_not_valid, R.string.name_empty,
                R.string.lastname_empty, R.string.phone_empty, R.string.phone_not_valid, R.string.address_empty,
                R.string.address_not_valid};
        for (int i = 0; i < errors.length; i++) {
            view.calls.clear();
            presenter.payService(request);
            // Each validation failure reaches the view synchronously, so the full sequence is
            // already recorded when payService returns.
            assertEquals(List.of("show", "disable", "hide", "enable", "error " + errors[i]), view.calls);
            fixes[i].run();
        }

        view.calls.clear();
        presenter.payService(request);
        // The valid request finishes asynchronously, so the assertion waits until all five calls
        // have arrived.
        Device.waitFor(() -> view.calls.size() == 5);
        assertEquals(List.of("show", "disable", "hide", "enable", "error " + R.string.pay_error), view.calls);
    }
}
