/*
 * Opens ShowDriverActivity the way the reservations list does, with an int "idEmployee" extra,
 * against a Backend that is started before each test and stopped after it. For a known employee,
 * the test waits for the driver bar to appear. It then checks the name, the map marker and camera,
 * and the detail dialog that a tap on the bar opens under the tag "DriverDialog". An unknown
 * employee must produce a toast and close the screen.
 */
package dev4media.velbefen.passenger.usecases.showdriver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowDriverActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Device.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the driver screen as the reservations list does, for this employee. */
    private static ShowDriverActivity open(int idEmployee) {
        // The id must be an int extra, because ReserveUserFragmentTest reads it with getIntExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDriverActivity.class).putExtra("idEmployee", idEmployee);
        return Robolectric.buildActivity(ShowDriverActivity.class, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void driverIsShownOnTheMapWithHisDetail() {
        ShowDriverActivity activity = open(21);
        View bar = activity.findViewById(R.id.lyContentCabdriver);
        // The driver bar becomes visible once the driver has been loaded, and the text and map are
        // read only after that.
        Device.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("jorge quispe", text(activity.getWindow().getDecorView(), R.id.tvNameCabDriver));
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapViewCabDriver)).getMap();
        // Both the first marker and the camera target sit on the driver's position, -12.045,
        // -77.041.
        assertEquals(new LatLng(-12.045, -77.041), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(-12.045, -77.041), map.getCameraPosition().target);

        // Tapping the bar adds the detail dialog, which may appear only after the click returns.
        bar.performClick();
        Device.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DriverDialog") != null);
        View detail = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DriverDialog"))
                .getDialog().getWindow().getDecorView();
        assertEquals("40123456", text(detail, R.id.tvDni));
        assertEquals("Toyota Yaris Blanco", text(detail, R.id.tvDescription));
        assertEquals("ABC-123", text(detail, R.id.tvLicenseplate));
    }

    @Test
    public void unknownDriverClosesTheScreen() {
        // Employee 99 is unknown to the backend, so the activity shows a toast and finishes.
        ShowDriverActivity activity = open(99);
        Device.waitFor(activity::isFinishing);
        assertEquals("No se encontró al conductor", ShadowToast.getTextOfLatestToast());
    }
}
