package org.lorlerix.utils.files;

import java.io.File;
import java.util.Arrays;

import org.codehaus.plexus.util.DirectoryScanner;

public class FilesScanner {

    /**
     * Lists the files under directory whose relative path matches an include pattern and no
     * exclude pattern. Only folders that could hold a match are entered, so scanning "/" for a few
     * fixed paths ends at once.
     * @param ignoreCase false matches the patterns case-sensitively
     * @return absolute paths of the matching files
     */
    public String[] getDirectoryContentWithAbsolutePath(String directory, String[] includes, String[] excludes,
                                                        boolean followSymlinks, boolean ignoreCase) {
        DirectoryScanner scanner = new DirectoryScanner();
        scanner.setBasedir(directory);
        scanner.setIncludes(includes);
        scanner.setExcludes(excludes);
        scanner.setFollowSymlinks(followSymlinks);
        // The flag is inverted: the scanner takes case sensitivity, while this method takes
        // ignoreCase.
        scanner.setCaseSensitive(!ignoreCase);
        scanner.scan();
        // getIncludedFiles gives paths relative to the base folder. For example, "etc/os-release"
        // under "/mnt/root" becomes "/mnt/root/etc/os-release".
        return Arrays.stream(scanner.getIncludedFiles())
                .map(file -> new File(directory, file).getAbsolutePath())
                .toArray(String[]::new);
    }
}
