/*
 * Keeps the newest location fix from the GPS and network providers. The constructor registers this
 * listener with each provider on the main looper and seeds the fix from a last known location.
 * After that, onLocationChanged replaces the fix with each one either provider delivers. Callers
 * check canGetLocation before reading coordinates.
 */
package dev4media.velbefen.passenger.util.listener;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Follows the GPS and network providers, also while they are off, and keeps the last fix.
 * Latitude and longitude are 0.0 while no fix has arrived.
 */
public class GpsLocationListener implements LocationListener {

    /**
     * These are hints to the platform: at most one update every ten seconds, and only after ten
     * metres of movement.
     */
    private static final long MIN_TIME_MS = 10000;
    private static final float MIN_DISTANCE_M = 10;

    private final LocationManager locationManager;
    private Location location;

    public GpsLocationListener(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                Location last = locationManager.getLastKnownLocation(provider);
                // GPS is tried first, so when both providers know a last fix, the GPS one is kept.
                if (location == null && last != null) {
                    location = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A failure for one provider is logged and the other provider is still tried; the
                // failing provider's last known fix is not read.
                Log.e("GpsLocationListener", provider, e);
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // A real fix at 0.0 looks the same as no fix here, so canGetLocation is what tells them
        // apart.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
