/*
 * Exposes one permission name string as a constant in a nested permission class.
 */
package com.torlaren.privatealbum;

public final class Manifest {
    
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.xinmang.privatealbum.permission.C2D_MESSAGE";
    }
}
