/*
 * Exposes the app's custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.dorsalin.saloonshop;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorsalin.saloonshop.permission.C2D_MESSAGE";
    }
}
