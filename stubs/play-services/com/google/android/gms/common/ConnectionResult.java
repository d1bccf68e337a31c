/*
 * Stand-in for Google Play services (not served in any version that has getMap()): only the
 * members the app calls. The map renders nothing but keeps its camera, markers and lines.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
