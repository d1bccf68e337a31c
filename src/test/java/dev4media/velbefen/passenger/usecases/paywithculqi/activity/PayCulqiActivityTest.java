/*
 * Drives the checkout and card-payment screens with a Backend that is started, and has the client
 * signed in, before each test. The checkout test starts from the Intent the reservations list
 * sends and follows it to PayCulqiActivity with the summed amount. payForm builds the pay screen
 * directly. payAndAnswer taps pay, plays the card form's page load and JavaScript answer, and
 * leaves the sale outcome to the backend. The sale is paid only once the backend has marked it
 * paid, and only then does the service state change and the activity finish.
 */
package dev4media.velbefen.passenger.usecases.paywithculqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.usecases.paywithculqi.util.WebJavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayCulqiActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Device.startBackend();
        Device.signIn(backend, "ana@mail.pe");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Clicks a ButterKnife-bound view and lets its debouncing listener re-enable clicks. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkOutShowsTheAmountAndOpensThePayForm() {
        // Amounts and the service id travel as string extras, in the same form ReserveUserFragment
        // sends them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOutActivity.class)
                .putExtra("monto", "25.55").putExtra("extras", "4.50").putExtra("taxi_service_id", "104");
        CheckOutActivity checkOut = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        assertEquals("25.55", checkOut.tvMonto.getText().toString());
        // The total is the amount plus extras: 25.55 + 4.50 = 30.05.
        assertEquals("30.05", checkOut.tvTotalService.getText().toString());

        click(checkOut.findViewById(R.id.btn_pagar));
        Intent pay = shadowOf(checkOut).getNextStartedActivity();
        assertEquals(PayCulqiActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("104", pay.getStringExtra("taxi_service_id"));
        assertEquals("30.05", pay.getStringExtra("monto"));
        // After it starts the pay screen, the checkout activity finishes itself.
        assertTrue(checkOut.isFinishing());
    }

    private static PayCulqiActivity payForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayCulqiActivity.class)
                .putExtra("monto", "30.05").putExtra("taxi_service_id", "104");
        return Robolectric.buildActivity(PayCulqiActivity.class, intent).setup().get();
    }

    /** Pays, then plays the card form: its page loads and it answers through CLQMessage. */
    private static void payAndAnswer(PayCulqiActivity pay) {
        // Clearing the dialog lets the wait below tell the dialog of this attempt from one left by
        // an earlier attempt.
        pay.webViewDialog = null;
        click(pay.btnPagar);
        Device.waitFor(() -> pay.webViewDialog != null);
        WebView form = (WebView) pay.webViewDialog.findViewById(R.id.wv_culqi);
        // The form URL ends with the service id and the amount in cents: service 104 with 30.05
        // gives "venta-104-3005".
        assertEquals("https://pago.culqi.com/api/v1/formulario/movil/2/VELBEFEN/venta-104-3005",
                shadowOf(form).getLastLoadedUrl());
        // Robolectric's WebView loads no pages, so onPageFinished is called by hand, after which
        // the dialog must be showing. The card form's answer is then played by calling
        // mostrarRespuesta on the CLQMessage JavaScript interface.
        shadowOf(form).getWebViewClient().onPageFinished(form, shadowOf(form).getLastLoadedUrl());
        assertTrue(pay.webViewDialog.isShowing());
        ((WebJavaScriptInterface) shadowOf(form).getJavascriptInterface("CLQMessage")).mostrarRespuesta("respuesta-cifrada");
    }

    @Test
    public void payChecksTheFormThenPaysOnlyAPaidSale() {
        PayCulqiActivity pay = payForm();
        // The name and email are filled in from the signed-in client.
        assertEquals("ana", pay.etFirstName.getText().toString());
        assertEquals("ana@mail.pe", pay.etMail.getText().toString());
        click(pay.btnPagar);
        assertEquals("Debe aceptar los términos y condiciones", ShadowToast.getTextOfLatestToast());
        // A tap without accepted terms is refused with a toast and leaves the pay button enabled.
        assertTrue(pay.btnPagar.isEnabled());

        pay.cbPayTerm.setChecked(true);
        pay.etPhone.setText("987654321");
        pay.etAddress.setText("Av. Arequipa 100");
        payAndAnswer(pay);
        // Before markPaid, the backend reports the sale unpaid, so the screen stays open and
        // service 104 keeps state "4".
        Device.waitFor(() -> "La venta no fue pagada".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("4", backend.service("104").get("state").getAsString());

        backend.markPaid("104");
        payAndAnswer(pay);
        Device.waitFor(pay::isFinishing);
        assertEquals("Pago realizado con éxito", ShadowToast.getTextOfLatestToast());
        // After the sale is paid, service 104 moves to state "7" and the activity finishes.
        assertEquals("7", backend.service("104").get("state").getAsString());
    }

    @Test
    public void termsDialogShowsTheTerms() {
        PayCulqiActivity pay = payForm();
        click(pay.findViewById(R.id.tv_term_condition));
        // The terms open in a DialogFragment tagged "term", which may be added after the click
        // returns.
        Device.waitFor(() -> pay.getFragmentManager().findFragmentByTag("term") != null);
        View dialog = ((DialogFragment) pay.getFragmentManager().findFragmentByTag("term")).getDialog().getWindow().getDecorView();
        WebView terms = (WebView) dialog.findViewById(R.id.webview_conditions);
        // The terms page is loaded with loadDataWithBaseURL, which may happen after the dialog
        // appears.
        Device.waitFor(() -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(terms).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("Términos y condiciones"));
        // Once the page has finished, the WebView is shown and the progress bar is gone.
        shadowOf(terms).getWebViewClient().onPageFinished(terms, "");
        assertEquals(View.VISIBLE, terms.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_term_condition).getVisibility());
    }
}
