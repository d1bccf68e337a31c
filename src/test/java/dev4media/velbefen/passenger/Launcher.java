/*
 * Runs the app once against a Backend so it can be looked at by hand. It starts the backend and
 * builds MainActivity through Robolectric's full setup, then waits for the map screen to settle.
 * It then prints the action bar title, each drawer row, the texts of the container, the vehicle
 * markers and the last toast before stopping the backend.
 */
package dev4media.velbefen.passenger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.velbefen.passenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: starts the backend stand-in, then MainActivity under Robolectric as a device would
 * (GPS on with a fix at the seed's city point, a geocoder that knows the street) and prints what
 * the screen shows. Run with the README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Backend backend = Device.startBackend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.map);
        TextView address = (TextView) activity.findViewById(R.id.etDireccion);
        // The screen has settled once vehicles are on the map or a toast has appeared, and the
        // address field is filled; Device.waitFor fails after ten seconds otherwise.
        Device.waitFor(() -> (!map.getMap().getMarkers().isEmpty() || ShadowToast.getLatestToast() != null)
                && address.getText().length() > 0);

        System.out.println("== " + activity.getSupportActionBar().getTitle());
        System.out.println("== Drawer");
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, so its texts print whether or not the
            // drawer is open.
            printTexts(drawer.getAdapter().getView(i, null, drawer), "  ");
        }
        System.out.println("== Screen");
        printTexts(activity.findViewById(R.id.container), "  ");
        System.out.println("== Vehicles on the map");
        for (Marker marker : map.getMap().getMarkers()) {
            // The icon's resource id is turned back into its entry name, such as car_d.
            System.out.println("  " + marker.getTitle() + " at " + marker.getPosition() + ", icon "
                    + activity.getResources().getResourceEntryName(marker.getIcon().resourceId));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
        backend.stop();
    }

    /**
     * Walks the view tree depth first and skips hidden views along with everything under them. It
     * prints each TextView, or a subclass such as a Button, with its text, or with its hint in
     * parentheses when the text is empty; views with neither print nothing. The indent is passed
     * on unchanged, so nested views print at one level.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null) {
                String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
