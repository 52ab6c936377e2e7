/*
 * Holds a permission name string as a constant for use elsewhere.
 */
package com.briletec.crmpower;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.briletec.Jemincare.permission.JPUSH_MESSAGE";
    }
}
