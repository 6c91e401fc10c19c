/*
 * Holds the library's custom permission name as a compile-time string constant.
 */
package telefonica.tid.insurancetelematics.lib;

public final class Manifest {
    public static final class permission {
        public static final String permission="telefonica.tid.insurancetelematics.lib.permission";
    }
}
