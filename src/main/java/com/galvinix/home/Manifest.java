/*
 * Holds the app's custom push-message permission name as a constant for code to reference.
 */
package com.galvinix.home;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.galvinix.home.permission.JPUSH_MESSAGE";
    }
}
