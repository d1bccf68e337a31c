/*
 * Stand-in for Google Play services (not served in any version that has getMap()): only the
 * members the app calls. The map renders nothing but keeps its camera, markers and lines.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
