/*
 * Checks the Util helpers and DirectionsJSONParser with fixed inputs. These cover distances in
 * whole metres and their m or km labels, zero-padded date and time texts from the pickers, the
 * Spanish day and month names, email validation, and route parsing. Route parsing turns a
 * Directions-style JSON answer into one list of lat/lng string maps per route.
 */
package dev4media.velbefen.passenger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.TimePicker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void distanceIsInWholeMetresAndLabelledInMetresOrKilometres() {
        // A hundredth of a degree of latitude is about 1.1 km, which gives 1106 whole metres here.
        // Identical points give 0.
        assertEquals(1106, Util.getDistance(-12.0, -77.0, -12.01, -77.0));
        assertEquals(0, Util.getDistance(-12.0, -77.0, -12.0, -77.0));
        // The label switches at 1000 metres: 999 stays "999 m", while 1000 becomes "1.00 km" and
        // 12345 becomes "12.35 km", with two decimals.
        assertEquals("999 m", Util.convertKm(999));
        assertEquals("1.00 km", Util.convertKm(1000));
        assertEquals("12.35 km", Util.convertKm(12345));
    }

    @Test
    public void pickerTextsArePaddedAndMonthsCountFromOne() {
        DatePicker date = new DatePicker(RuntimeEnvironment.getApplication());
        // The picker's month 0 is written as "01", and single-digit days are zero-padded.
        date.updateDate(2026, 0, 5);
        assertEquals("2026-01-05", Util.getDate(date));
        TimePicker time = new TimePicker(RuntimeEnvironment.getApplication());
        time.setCurrentHour(7);
        time.setCurrentMinute(3);
        // Hours and minutes are zero-padded, and the seconds are always written as "00".
        assertEquals("07:03:00", Util.getTime(time));
        assertTrue(Util.getHour().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(Util.getDate().matches("\\d{4}-\\d\\d-\\d\\d"));
        // The day list starts on Sunday, and the month list ends at index 11 with December.
        assertEquals("Domingo", Util.daysWeek()[0]);
        assertEquals("Diciembre", Util.monthsYear()[11]);
        assertTrue(Util.isEmailValid("ana@mail.pe"));
        assertFalse(Util.isEmailValid("ana@"));
    }

    @Test
    public void directionsRoutesAreDecodedPointByPoint() throws Exception {
        JSONObject answer = new JSONObject("{\"routes\":[{\"legs\":[{\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},"
                + "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}");
        // Each route holds the points of all its steps in one flat list, three points across two
        // steps here. Each point keeps its coordinates as "lat" and "lng" strings.
        List<List<HashMap<String, String>>> routes = new DirectionsJSONParser().parse(answer);
        assertEquals(1, routes.size());
        assertEquals(3, routes.get(0).size());
        assertEquals("38.5", routes.get(0).get(0).get("lat"));
        assertEquals("-120.2", routes.get(0).get(0).get("lng"));
        assertEquals("40.7", routes.get(0).get(1).get("lat"));
        assertEquals("-120.95", routes.get(0).get(1).get("lng"));
    }
}
