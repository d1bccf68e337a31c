package dev4media.velbefen.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import backend.Backend;

import com.google.gson.JsonObject;
import com.velbefen.passenger.R;

import dev4media.velbefen.passenger.util.Static;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for tests and the launcher: a GPS fix, and time for the app's
 * background work to come back to the main thread.
 */
public final class Device {

    private Device() {
    }

    /**
     * Starts the backend stand-in on a free port, points the app's settings at it and puts the
     * device's fix at the seed data's city point.
     */
    public static Backend startBackend() {
        try {
            Backend backend = new Backend(0, "stubs/backend/seed.json");
            Static.URL_SERVICE = backend.url();
            Static.urlTermConditions = backend.termsUrl();
            Static.URL_DIRECTIONS = backend.directionsUrl();
            gpsFix(backend.city().get("latitude").getAsDouble(), backend.city().get("longitude").getAsDouble());
            return backend;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores the backend's client with this email as the signed-in one, as a log in does. */
    public static void signIn(Backend backend, String email) {
        JsonObject client = backend.client(email);
        RuntimeEnvironment.getApplication().getSharedPreferences("Client", Context.MODE_PRIVATE).edit()
                .putString("id", client.get("id").getAsString()).putString("name", client.get("name").getAsString())
                .putString("lastname", client.get("lastname").getAsString()).putString("email", email).commit();
    }

    /** Clicks a drawer row of the app's own list, header included in the positions. */
    public static void clickDrawer(MainActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in the app's container. */
    public static Object shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Clicks the item with this title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** GPS and network on, location permissions granted, and a fix at the given point. */
    public static void gpsFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            location.setAccuracy(5);
            shadowOf(manager).simulateLocation(location);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
