/*
 * Holds the app's custom permission name strings as constants in Manifest.permission.
 */
package com.norvitra.smartapps;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.norvitra.smartapps.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.norvitra.smartapps.permission.MAPS_RECEIVE";
    }
}
