/*
 * Drives the map screen, OrderTaxiFragment, against a Backend started before each test and stopped
 * after it. Device.startBackend also puts the GPS fix at the seed's city point. Tests build
 * MainActivity through start, which keeps the controller for pause and resume, and read the
 * fragment's map, destination marker and route line directly. markAt places origin and destination
 * by moving the camera, since the marker buttons take the map centre, and waits for the address
 * lookup before the next step.
 */
package dev4media.velbefen.passenger.fr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import backend.Backend;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.Device;
import dev4media.velbefen.passenger.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTaxiFragmentTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Device.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Set by start. Tests that build their own controller still set activity, so Device.shown can
     * find the fragment.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private OrderTaxiFragment start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return (OrderTaxiFragment) Device.shown(activity);
    }

    /**
     * Moves the map's centre to the point, presses the marker button under it and waits for its
     * address, which blocks the buttons while it is looked up.
     */
    static void markAt(OrderTaxiFragment map, int button, double latitude, double longitude) {
        // Uses zoom 15 with the point as the target; the order test's destination assertion shows
        // the marker lands exactly on this target.
        map.mapa.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(new LatLng(latitude, longitude)).zoom(15).build()));
        map.getView().findViewById(button).performClick();
        Device.waitFor(() -> map.getView().findViewById(R.id.btnPedirTaxi).isEnabled());
    }

    @Test
    public void mapShowsTheNearbyVehiclesByState() {
        OrderTaxiFragment map = start();
        Device.waitFor(() -> !map.mapa.getMarkers().isEmpty());
        List<String> shown = new ArrayList<>();
        for (Marker marker : map.mapa.getMarkers()) {
            shown.add(marker.getTitle() + " " + map.getResources().getResourceEntryName(marker.getIcon().resourceId));
        }
        // Titles and icons follow the seed data, with one icon per vehicle state.
        assertEquals(List.of("Jorge Quispe car_d", "Rosa Flores car_s", "Mario Vargas car_o", "Elena Torres car_i"), shown);
        // Coming back to the map reloads the vehicles in place of the ones shown.
        Marker first = map.mapa.getMarkers().get(0);
        // Pause then resume reloads the vehicles. The wait ends once the first marker object is
        // gone, and the size check shows no old marker was kept beside the four new ones.
        controller.pause().resume();
        Device.waitFor(() -> !map.mapa.getMarkers().contains(first));
        assertEquals(4, map.mapa.getMarkers().size());
        TextView address = (TextView) map.getView().findViewById(R.id.etDireccion);
        // The field reads city, then street, taken from DeviceGeocoder's two lines for the fix
        // point at four decimals.
        Device.waitFor(() -> address.getText().toString().equals("Lima, Calle -12.0464 -77.0428"));
    }

    @Test
    public void orderStoresTheTripAndOpensTheReservation() {
        Device.signIn(backend, "ana@mail.pe");
        OrderTaxiFragment map = start();
        markAt(map, R.id.btnMarkerOrigin, -12.0463731, -77.0427934);
        // The destination is 0.01 degree of latitude south of the origin.
        markAt(map, R.id.btnMarkerDestination, -12.0563731, -77.0427934);
        assertEquals(new LatLng(-12.0563731, -77.0427934), map.destination.getPosition());
        // That distance is about 1.1 km, shown with two decimals as 1.11 km.
        assertEquals("1.11 km", ((TextView) map.getView().findViewById(R.id.tvDistance)).getText().toString());
        // The route is drawn only after its directions reply arrives, so line is waited for.
        Device.waitFor(() -> map.line != null);
        // The route's ends come back at five decimals, so -12.0463731 appears as -12.04637.
        assertEquals(new LatLng(-12.04637, -77.04279), map.line.getPoints().get(0));
        assertEquals(new LatLng(-12.05637, -77.04279), map.line.getPoints().get(map.line.getPoints().size() - 1));
        Polyline first = map.line;
        // Moving the origin 0.01 degree east must redraw the route. The wait sees a new Polyline,
        // and the map then holds only that one, with the old one removed.
        markAt(map, R.id.btnMarkerOrigin, -12.0463731, -77.0327934);
        Device.waitFor(() -> map.line != first);
        assertEquals(List.of(map.line), map.mapa.getPolylines());

        map.getView().findViewById(R.id.btnPedirTaxi).performClick();
        SharedPreferences trip = RuntimeEnvironment.getApplication().getSharedPreferences("Service", Context.MODE_PRIVATE);
        // Each stored coordinate is its text cut to ten characters, so -12.0463731 gives
        // -12.046373.
        assertEquals("-12.046373", trip.getString("lat_origin", null));
        assertEquals("-77.032793", trip.getString("lon_origin", null));
        assertEquals("-12.056373", trip.getString("lat_destinity", null));
        // The origin and destination texts come from the geocoder for the current points, so the
        // moved origin reads -77.0328.
        assertEquals("Lima, Calle -12.0464 -77.0328", trip.getString("origin", null));
        assertEquals("Lima, Calle -12.0564 -77.0428", trip.getString("destination", null));
        Device.waitFor(() -> Device.shown(activity) instanceof ReserveFragment);
    }

    @Test
    public void orderKeepsShortCoordinatesWhole() {
        Device.signIn(backend, "ana@mail.pe");
        OrderTaxiFragment map = start();
        markAt(map, R.id.btnMarkerOrigin, -16.4, -71.5);
        markAt(map, R.id.btnMarkerDestination, 0.0005123456789, -78.4554);
        map.getView().findViewById(R.id.btnPedirTaxi).performClick();
        SharedPreferences trip = RuntimeEnvironment.getApplication().getSharedPreferences("Service", Context.MODE_PRIVATE);
        // Values shorter than ten characters are kept whole, not padded. The tiny latitude is
        // written in plain decimals before the cut, giving 0.00051234.
        assertEquals("-16.4", trip.getString("lat_origin", null));
        assertEquals("-71.5", trip.getString("lon_origin", null));
        assertEquals("0.00051234", trip.getString("lat_destinity", null));
        Device.waitFor(() -> Device.shown(activity) instanceof ReserveFragment);
    }

    @Test
    public void gpsSwitchedOnInTheSettingsCentresTheMapOnComingBack() {
        // Location is off and, as on a device, no fix is known until a provider is switched on.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, false);
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With location off, starting the activity shows a dialog whose positive button opens the
        // location settings.
        AlertDialog gpsOff = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        gpsOff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Pause and stop put the activity in the background, as leaving for the settings does.
        controller.pause().stop();

        // GPS is switched on in the settings and its first fix comes before the user is back.
        Device.gpsFix(-12.0473731, -77.0427934);
        // Idling the main looper delivers the fix to the listener, which was registered on that
        // looper while the providers were still off.
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        OrderTaxiFragment map = (OrderTaxiFragment) Device.shown(activity);
        // On return, the camera is centred exactly on that fix.
        assertEquals(new LatLng(-12.0473731, -77.0427934), map.mapa.getCameraPosition().target);
        Device.waitFor(() -> map.mapa.getMarkers().size() == 4);
    }

    @Test
    public void orderWithoutOriginAsksForIt() {
        Device.signIn(backend, "ana@mail.pe");
        OrderTaxiFragment map = start();
        // No marker was placed, so ordering shows a toast and the screen stays as it is.
        map.getView().findViewById(R.id.btnPedirTaxi).performClick();
        assertEquals("Marque el origen en el mapa", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.shown(activity) instanceof OrderTaxiFragment);
    }

    @Test
    public void orderWithoutSessionOffersTheLogIn() {
        OrderTaxiFragment map = start();
        markAt(map, R.id.btnMarkerOrigin, -12.0463731, -77.0427934);
        map.getView().findViewById(R.id.btnPedirTaxi).performClick();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the log-in offer opens LoginFragment, and no trip is stored in
        // the Service preferences.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> Device.shown(activity) instanceof LoginFragment);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("Service", Context.MODE_PRIVATE)
                .getString("lat_origin", null));
    }
}
