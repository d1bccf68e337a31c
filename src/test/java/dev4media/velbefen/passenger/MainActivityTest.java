/*
 * Checks MainActivity's drawer and navigation with and without a stored client. Each test builds a
 * fresh activity. setUp gives the device a GPS fix and opens the Client preferences the activity
 * reads, and signIn fills them before the activity is built so it starts signed in. No Backend is
 * started in this class; the service URL is set to a local address instead. Drawer positions count
 * the header, which is there only when a client is stored.
 */
package dev4media.velbefen.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.fr.LoginFragment;
import dev4media.velbefen.passenger.fr.OrderTaxiFragment;
import dev4media.velbefen.passenger.util.Static;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences client;

    @Before
    public void setUp() {
        Static.URL_SERVICE = "http://localhost:9/";
        Device.gpsFix(-12.0464, -77.0428);
        client = RuntimeEnvironment.getApplication().getSharedPreferences("Client", Context.MODE_PRIVATE);
    }

    /**
     * The header shows these lower-case names capitalised, last name first, as Perez Ana.
     */
    private void signIn() {
        client.edit().putString("id", "1").putString("name", "ana").putString("lastname", "perez")
                .putString("email", "ana@mail.pe").commit();
    }

    /**
     * The ListView's adapter counts header rows too, so the loop starts past them and reads the
     * title view of each menu row.
     */
    private static List<String> drawerTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitleMenu);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void startWithoutSessionShowsGuestDrawerAndMap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(List.of("Mapa", "Iniciar sesión", "Llamar a la central", "Salir"), drawerTitles(list));
        assertTrue(Device.shown(activity) instanceof OrderTaxiFragment);
    }

    @Test
    public void startWithSessionShowsClientHeaderAndMap() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("Perez Ana", ((TextView) activity.findViewById(R.id.tvNameUser)).getText().toString());
        assertEquals("ana@mail.pe", ((TextView) activity.findViewById(R.id.tvEmailUser)).getText().toString());
        assertEquals(List.of("Mapa", "Mis reservas", "Llamar a la central", "Cerrar sesión"), drawerTitles(list));
        assertTrue(Device.shown(activity) instanceof OrderTaxiFragment);
    }

    @Test
    public void callsTheCentralFromActionBarAndDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Static.centralNumber, call.getDataString());

        // With no header, position 2 is Llamar a la central, which starts the same call intent as
        // the action bar button.
        Device.clickDrawer(activity, 2);
        assertEquals("tel:" + Static.centralNumber, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backFromLoginReturnsToTheMap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 1 is Iniciar sesión.
        Device.clickDrawer(activity, 1);
        assertTrue(Device.shown(activity) instanceof LoginFragment);
        activity.onBackPressed();
        // Runs pending main-thread work so the fragment change has happened before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Device.shown(activity) instanceof OrderTaxiFragment);
        // With only the map left, a second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeSessionClearsPreferencesAndFinishes() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the header at position 0, position 4 is Cerrar sesión, which asks for confirmation
        // before acting.
        Device.clickDrawer(activity, 4);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(client.getString("id", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutSessionFinishes() {
        // Only an email is stored, so the activity starts as a guest with Salir at position 3. The
        // assertion then shows that Salir clears even this leftover value.
        client.edit().putString("email", "left@mail.pe").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.clickDrawer(activity, 3);
        assertNull(client.getString("email", null));
        assertTrue(activity.isFinishing());
    }
}
