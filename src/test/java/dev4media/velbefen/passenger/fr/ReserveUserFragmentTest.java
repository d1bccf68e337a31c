/*
 * Exercises the reservation history that drawer entry 2 opens for a signed-in client, against a
 * Backend that is started before each test and stopped after it. setUp waits until the list has an
 * adapter and at least one laid-out row. The tests then reach rows through row, which scrolls a
 * position into view and maps it to a child view. Per-row actions are started by long-click popup
 * items (cancel, call, SMS, pay) or by icons (map, rating). Each test checks the toast, the
 * started Intent or the state the backend stored for the service. rotateUntilAnswered recreates
 * the activity while a request's progress dialog is up and waits for that dialog to close.
 */
package dev4media.velbefen.passenger.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import backend.Backend;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.MainActivity;
import dev4media.velbefen.passenger.dtos.Service;
import dev4media.velbefen.passenger.usecases.paywithculqi.activity.CheckOutActivity;
import dev4media.velbefen.passenger.usecases.showdriver.ShowDriverActivity;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReserveUserFragmentTest {

    private Backend backend;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The history ListView, read again after each reload.
     */
    private ListView list;

    @Before
    public void setUp() {
        backend = Device.startBackend();
        Device.signIn(backend, "ana@mail.pe");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drawer entry 2 opens the reservation history.
        Device.clickDrawer(activity, 2);
        list = (ListView) activity.findViewById(R.id.lvEnterpriseTaxi);
        waitForHistory();
    }

    private void waitForHistory() {
        // An adapter alone does not mean rows have been laid out, so the wait also needs at least
        // one child view before row reads children.
        Device.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The laid-out row of the list at this position, scrolled into view. */
    private View row(int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position. For example, if positions 2 to 5
        // are on screen, position 5 is child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void longClickThen(int position, String item) {
        // The popup item is chosen by its visible label.
        row(position).performLongClick();
        Device.clickPopupItem(item);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsNewestFirstWithActionsByState() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Service) list.getAdapter().getItem(i)).getId());
        }
        // Services are listed newest first by id, 103 down to 101, followed by 104 to 106. Later
        // checks rely on this: row 0 is 103, row 1 is 102, row 2 is 101, row 3 is 104 and row 5 is
        // 106.
        assertEquals(List.of("103", "102", "101", "104", "105", "106"), ids);
        assertEquals("Martes 3 de Noviembre 18:45", text(row(0), R.id.lblDate));
        assertEquals("Vargas Mario", text(row(0), R.id.tvNameCabDriver));
        // Service 101 has no driver, so the driver label shows the waiting text instead.
        assertEquals("Servicio en espera", text(row(2), R.id.tvNameCabDriver));
        // Service 102 has no destination set.
        assertEquals("No establecido", text(row(1), R.id.tvDestination));
        // The map icon shows on row 1 (102) but is gone on row 3 (104). Row 3 instead shows the
        // rating icon and colours its line with the finalized colour.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.imgShowPosition).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.imgShowPosition).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.imgRating).getVisibility());
        assertEquals(activity.getResources().getColor(R.color.finalized),
                ((ColorDrawable) row(3).findViewById(R.id.vLine).getBackground()).getColor());

        // The update action installs a new adapter, so waiting for an instance other than the one
        // kept here proves a reload. The reload still holds six services.
        ListAdapter before = list.getAdapter();
        shadowOf(activity).clickMenuItem(R.id.action_update);
        Device.waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void waitingServiceIsCancelled() {
        longClickThen(2, "Cancelar servicio");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "Servicio cancelado".equals(ShadowToast.getTextOfLatestToast()));
        // The confirmed cancel is posted as state "5" for service 101.
        assertEquals("5", backend.service("101").get("state").getAsString());

        // The screen is rotated while the next cancel is on its way.
        waitForHistory();
        // The list is waited on again before its rows are read, and row 1 is now service 102.
        longClickThen(1, "Cancelar servicio");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rotateUntilAnswered();
        assertEquals("5", backend.service("102").get("state").getAsString());
    }

    /** Rotates the screen while the request shown by the progress dialog runs, and waits for its answer. */
    private void rotateUntilAnswered() {
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog captured here must belong to the request in flight, so it has to be showing
        // before the activity is recreated.
        assertTrue(progress.isShowing());
        controller.recreate();
        Device.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void driverIsCalledOrSentAnSms() {
        // The driver of row 1 has phone 987654321, and Llamar starts an Intent with a tel: URI for
        // it.
        longClickThen(1, "Llamar");
        assertEquals("tel:987654321", shadowOf(activity).getNextStartedActivity().getDataString());

        longClickThen(1, "Enviar SMS");
        AlertDialog sms = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // An empty message is rejected with a toast, and the dialog stays open for the next try.
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Escribe un mensaje", ShadowToast.getTextOfLatestToast());
        assertTrue(sms.isShowing());
        sms.findViewById(R.id.imgMicro).performClick();
        // The microphone inside the SMS dialog starts speech recognition, and the result received
        // fills the message that is sent next.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>(List.of("Estoy en la puerta"));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        sms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("987654321", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Estoy en la puerta", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // The driver of row 0 (service 103) has no phone, so a toast is shown instead of a started
        // Intent.
        longClickThen(0, "Llamar");
        assertEquals("El conductor no tiene teléfono", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedServiceIsRatedWithAtLeastOneStar() {
        row(3).findViewById(R.id.imgRating).performClick();
        AlertDialog rating = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming with zero stars is refused with a toast.
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Marque al menos una estrella", ShadowToast.getTextOfLatestToast());

        ((RatingBar) rating.findViewById(R.id.rbNoteService)).setRating(4);
        ((EditText) rating.findViewById(R.id.etComment)).setText("Raúl manejó muy bien");
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> "Servicio calificado".equals(ShadowToast.getTextOfLatestToast()));
        // The rating is stored for 104 as rate "4" together with the comment, and
        // qualified_service becomes "1".
        assertEquals("4", backend.service("104").get("rate").getAsString());
        assertEquals("Raúl manejó muy bien", backend.service("104").get("comment").getAsString());
        assertEquals("1", backend.service("104").get("qualified_service").getAsString());

        // The list is waited on again before row 5 is read.
        waitForHistory();
        // Row 5 is service 106, rated five stars while the screen is rotated.
        row(5).findViewById(R.id.imgRating).performClick();
        rating = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rbNoteService)).setRating(5);
        rating.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rotateUntilAnswered();
        assertEquals("5", backend.service("106").get("rate").getAsString());
    }

    @Test
    public void rowsOpenTheDriverMapAndTheCheckOut() {
        // The map icon of row 1 starts ShowDriverActivity with the driver's idEmployee, here 21.
        row(1).findViewById(R.id.imgShowPosition).performClick();
        Intent driver = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowDriverActivity.class.getName(), driver.getComponent().getClassName());
        assertEquals(21, driver.getIntExtra("idEmployee", 0));

        // Paying row 3 hands service 104 with its amount and extras, as strings, to
        // CheckOutActivity.
        longClickThen(3, "Pagar");
        Intent checkOut = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), checkOut.getComponent().getClassName());
        assertEquals("104", checkOut.getStringExtra("taxi_service_id"));
        assertEquals("25.55", checkOut.getStringExtra("monto"));
        assertEquals("4.50", checkOut.getStringExtra("extras"));
    }
}
