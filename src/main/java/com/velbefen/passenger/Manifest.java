/*
 * Declares two permission name strings as constants in a nested class, so other code can refer to
 * them by name.
 */
package com.velbefen.passenger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.velbefen.passenger.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.velbefen.passenger.maps.permission.MAPS_RECEIVE";
    }
}
