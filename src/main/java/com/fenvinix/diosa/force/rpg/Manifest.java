/*
 * Holds the package-qualified C2D_MESSAGE permission name as a constant.
 */
package com.fenvinix.diosa.force.rpg;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fenvinix.diosa.force.rpg.permission.C2D_MESSAGE";
    }
}
