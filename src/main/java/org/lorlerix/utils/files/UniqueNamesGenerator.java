package org.lorlerix.utils.files;

import java.util.UUID;

public class UniqueNamesGenerator {

    /**
     * A random UUID between prefix and extension keeps names apart within one millisecond and
     * across threads and processes.
     */
    public static String createUniqueName(String prefix, String extension) {
        // Prefix "run" with extension ".sh" gives "run_<uuid>.sh". An empty extension adds
        // nothing.
        return prefix + "_" + UUID.randomUUID() + extension;
    }
}
