/*
 * Stand-in for Google Play services (not served in any version that has getMap()): only the
 * members the app calls. The map renders nothing but keeps its camera, markers and lines.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    /** Nothing is drawn, so there are no zoom controls to show or hide. */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
