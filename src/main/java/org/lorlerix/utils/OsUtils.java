package org.lorlerix.utils;

public class OsUtils {

    /**
     * Reads the os.name system property, so a changed property is seen on the next call.
     */
    public static boolean isWindows() {
        // Throws NullPointerException if the os.name property has been cleared.
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }
}
