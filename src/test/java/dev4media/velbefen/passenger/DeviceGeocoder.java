package dev4media.velbefen.passenger;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for tests and the launcher (robolectric.properties registers it): it names
 * the street of a point after its coordinates, in the city of Lima.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, String.format(Locale.US, "Calle %.4f %.4f", latitude, longitude));
        address.setAddressLine(1, "Lima");
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }
}
