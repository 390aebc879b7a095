/*
 * Holds the custom permission name used for JPush messages as a string constant.
 */
package com.dalbero.fightgeek;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dalbero.fightgeek.permission.JPUSH_MESSAGE";
    }
}
