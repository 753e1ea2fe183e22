/*
 * Exposes the package's custom permission name as a compile-time string constant.
 */
package com.hm.the.phone.clean.battery.saver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.hm.the.phone.clean.battery.saver.permission.C2D_MESSAGE";
    }

}
