/*
 * Holds the Android permission names the app declares, as string constants nested under a
 * permission class.
 */
package com.dalsatro.smart.wristband.ll;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_NOTIFICATIONS="android.permission.ACCESS_NOTIFICATIONS";
        public static final String BIND_NOTIFICATION_LISTENER_SERVICE="android.permission.BIND_NOTIFICATION_LISTENER_SERVICE";
    }
}
