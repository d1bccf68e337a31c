/*
 * Exercises signing in, refused sign-in and registration from the main screen against a Backend
 * that is started before each test and stopped after it. The client's session is read from the
 * "Client" SharedPreferences, where a stored "id" marks a signed-in client and its absence a
 * guest. setUp builds MainActivity without signing in, so every test starts as a guest.
 * assertSignedInOnTheMap checks the common end state: the map screen is shown and the drawer
 * carries one header with the client's name, last name first.
 */
package dev4media.velbefen.passenger.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.MainActivity;
import dev4media.velbefen.passenger.util.Static;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private Backend backend;
    private MainActivity activity;
    /**
     * The "Client" preferences, read to see which client id and email the app stored.
     */
    private SharedPreferences client;

    @Before
    public void setUp() {
        backend = Device.startBackend();
        client = RuntimeEnvironment.getApplication().getSharedPreferences("Client", Context.MODE_PRIVATE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void assertSignedInOnTheMap(String header) {
        Device.waitFor(() -> Device.shown(activity) instanceof OrderTaxiFragment);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Only one drawer header is expected once a client is signed in.
        assertEquals(1, drawer.getHeaderViewsCount());
        assertEquals(header, ((TextView) activity.findViewById(R.id.tvNameUser)).getText().toString());
    }

    @Test
    public void logInStoresTheClientAndShowsTheMap() {
        // Drawer entry 1 opens the login form.
        Device.clickDrawer(activity, 1);
        type(R.id.etEmail, "ana@mail.pe");
        type(R.id.etPassword, "secreto1");
        activity.findViewById(R.id.btnLogin).performClick();
        // The id is stored asynchronously, and the assertions read it only after it appears.
        Device.waitFor(() -> client.getString("id", null) != null);
        assertEquals("1", client.getString("id", null));
        assertEquals("ana@mail.pe", client.getString("email", null));
        assertSignedInOnTheMap("Perez Ana");

        // Drawer entry 3 starts a call to Static.centralNumber without leaving the map.
        Device.clickDrawer(activity, 3);
        assertEquals("tel:" + Static.centralNumber, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(Device.shown(activity) instanceof OrderTaxiFragment);
    }

    @Test
    public void refusedLogInKeepsTheGuest() {
        Device.clickDrawer(activity, 1);
        type(R.id.etEmail, "ana@mail.pe");
        // With no password, the field gets an error when login is clicked.
        activity.findViewById(R.id.btnLogin).performClick();
        assertNotNull(((EditText) activity.findViewById(R.id.etPassword)).getError());

        type(R.id.etPassword, "otra");
        activity.findViewById(R.id.btnLogin).performClick();
        Device.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        // A wrong password stores no id and leaves the login form shown.
        assertNull(client.getString("id", null));
        assertTrue(Device.shown(activity) instanceof LoginFragment);
    }

    @Test
    public void registerFromTheOrderDialogSignsIn() {
        // A guest who orders gets a dialog, and its neutral button leads to registration.
        activity.findViewById(R.id.btnPedirTaxi).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Device.waitFor(() -> Device.shown(activity) instanceof RegisterUserFragment);
        type(R.id.etName, "carla");
        type(R.id.etLastname, "diaz");
        type(R.id.etEmail, "carla@mail.pe");
        type(R.id.etPassword, "clave9");
        activity.findViewById(R.id.btnRegister).performClick();
        Device.waitFor(() -> client.getString("id", null) != null);
        // The stored id must be the one the backend assigned to the new client.
        assertEquals(backend.client("carla@mail.pe").get("id").getAsString(), client.getString("id", null));
        // Lower-case "carla" and "diaz" appear in the header capitalised, last name first, as
        // "Diaz Carla".
        assertSignedInOnTheMap("Diaz Carla");
    }
}
