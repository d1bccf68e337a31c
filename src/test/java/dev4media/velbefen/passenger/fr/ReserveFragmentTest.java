/*
 * Exercises the reservation screen against a Backend that is started before each test and stopped
 * after it. Each test goes through reserveAs: it signs a client in, marks an origin on the map,
 * orders, and waits until ReserveFragment has loaded its vehicle and payment choices. One test
 * sets the spinners, seek bars and a spoken note, then checks the fields of the service the
 * backend stored. The other uses reserveLaterAt to pick a future date and time, checks the
 * twenty-minute lead rule, and rotates the screen while the reservation is being posted.
 */
package dev4media.velbefen.passenger.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import backend.Backend;

import com.google.gson.JsonObject;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReserveFragmentTest {

    private Backend backend;
    /**
     * Kept as a field so a test can call recreate on it to rotate the screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        backend = Device.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in, marks the map centre as origin and orders: the app then opens the reservation. */
    private ReserveFragment reserveAs(String email) {
        Device.signIn(backend, email);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        OrderTaxiFragment map = (OrderTaxiFragment) Device.shown(activity);
        // The marked coordinates come back in the origin field rounded to four decimals:
        // -12.0463731 becomes -12.0464 and -77.0427934 becomes -77.0428.
        OrderTaxiFragmentTest.markAt(map, R.id.btnMarkerOrigin, -12.0463731, -77.0427934);
        map.getView().findViewById(R.id.btnPedirTaxi).performClick();
        Device.waitFor(() -> Device.shown(activity) instanceof ReserveFragment);
        ReserveFragment reserve = (ReserveFragment) Device.shown(activity);
        // The tests select spinner positions, so both flags must be set before a test touches the
        // spinners.
        Device.waitFor(() -> reserve.cTypeVehicle && reserve.cTypePayment);
        assertEquals("Lima, Calle -12.0464 -77.0428", ((EditText) activity.findViewById(R.id.tvOrigin)).getText().toString());
        return reserve;
    }

    @Test
    public void reservationIsPostedWithTheChosenTypesAndVoiceNotes() {
        ReserveFragment reserve = reserveAs("luis@empresa.pe");
        // This client gets two payment types, while the client in the other test gets one, so
        // selecting position 1 here needs the second entry.
        assertEquals(2, reserve.spTypePay.getCount());
        reserve.spTypeVehicle.setSelection(1);
        reserve.spTypePay.setSelection(1);
        // The seek bar maxima are asserted only after position_spinner has taken up the vehicle
        // selected at position 1.
        Device.waitFor(() -> reserve.position_spinner == 1);
        assertEquals(5, reserve.sbPassenger.getMax());
        assertEquals(4, reserve.sbBaggage.getMax());
        // Progress 2 is posted as passenger "3", one more than the progress, while baggage
        // progress 1 is posted as "1" unchanged.
        reserve.sbPassenger.setProgress(2);
        reserve.sbBaggage.setProgress(1);

        activity.findViewById(R.id.imgMicro).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        // Two recognition results are returned, and the note that is posted is the first one.
        ArrayList<String> heard = new ArrayList<>(List.of("llevo una maleta grande", "llevo una maleta"));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));

        activity.findViewById(R.id.btnConfirmReserve).performClick();
        Device.waitFor(() -> Device.shown(activity) instanceof ReserveUserFragment);
        // The service is read back under id "1000". Position 1 of each spinner is posted as "2",
        // and an immediate order carries type "2", while the later reservation in the other test
        // carries "1".
        JsonObject posted = backend.service("1000");
        assertEquals("2", posted.get("client").getAsString());
        assertEquals("2", posted.get("type_vehicle").getAsString());
        assertEquals("2", posted.get("type_payment").getAsString());
        assertEquals("10", posted.get("company_client").getAsString());
        assertEquals("llevo una maleta grande", posted.get("note").getAsString());
        assertEquals("2", posted.get("type").getAsString());
        assertEquals("3", posted.get("passenger").getAsString());
        assertEquals("1", posted.get("baggage").getAsString());
    }

    /** Picks this date and time in the later-reservation dialog. */
    private void reserveLaterAt(Calendar when) {
        activity.findViewById(R.id.btnLaterReserve).performClick();
        // The later-reservation dialog is the latest dialog because the click just opened it.
        AlertDialog later = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((DatePicker) later.findViewById(R.id.dpDateReserve))
                .updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) later.findViewById(R.id.tpTimeReserve);
        time.setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(when.get(Calendar.MINUTE));
        later.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the positive button before the caller
        // clicks confirm.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void laterReservationNeedsMoreThanTwentyMinutes() {
        ReserveFragment reserve = reserveAs("ana@mail.pe");
        assertEquals(1, reserve.spTypePay.getCount());
        Calendar soon = Calendar.getInstance();
        // Ten minutes ahead is under the twenty-minute lead, so confirming shows the warning toast
        // and the screen stays on ReserveFragment.
        soon.add(Calendar.MINUTE, 10);
        reserveLaterAt(soon);
        activity.findViewById(R.id.btnConfirmReserve).performClick();
        assertEquals("La reserva debe ser con más de 20 minutos de anticipación", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.shown(activity) instanceof ReserveFragment);

        // Half an hour ahead is taken, and the screen is rotated while it is posted.
        soon.add(Calendar.MINUTE, 20);
        reserveLaterAt(soon);
        activity.findViewById(R.id.btnConfirmReserve).performClick();
        // The progress dialog is captured before recreate, because the wait that follows watches
        // this instance.
        Dialog progress = ShadowDialog.getLatestDialog();
        controller.recreate();
        Device.waitFor(() -> !progress.isShowing());
        // A later reservation is posted with type "1".
        assertEquals("1", backend.service("1000").get("type").getAsString());
    }
}
