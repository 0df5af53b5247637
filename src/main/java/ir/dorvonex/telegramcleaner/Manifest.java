/*
 * Holds the app's custom cloud messaging permission name as a string constant.
 */
package ir.dorvonex.telegramcleaner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="ir.dorvonex.telegramcleaner.permission.C2D_MESSAGE";
    }
}
