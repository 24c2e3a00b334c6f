package org.lorlerix.utils.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilesUtils {
    private static final Logger logger = LoggerFactory.getLogger(FilesUtils.class);

    /**
     * Creates, where missing, the folder of the given kind under the system temp folder; with
     * unique set, a new uniquely named folder inside it. Returns its absolute path, or null when it
     * cannot be created.
     */
    public String createTmpFolder(boolean unique, TempFolders tempFolder) {
        // With java.io.tmpdir "/tmp", UNIQUE_CMD gives "/tmp/lorlerix/UNIQUE_CMD". With unique
        // set, it gives "/tmp/lorlerix/UNIQUE_CMD/UNIQUE_CMD_<uuid>".
        Path path = Paths.get(System.getProperty("java.io.tmpdir"), "lorlerix", tempFolder.name());
        if (unique) {
            path = path.resolve(UniqueNamesGenerator.createUniqueName(tempFolder.name(), ""));
        }
        try {
            // createDirectories also succeeds when the folder already exists, so the shared
            // non-unique folder is reused across calls.
            return Files.createDirectories(path).toAbsolutePath().toString();
        } catch (IOException e) {
            logger.debug("Failed to create temp folder '{}'", path, e);
            return null;
        }
    }

    /**
     * Bytes that are not valid UTF-8 are replaced rather than failing the read; a file that cannot
     * be read gives an empty list.
     */
    public static List<String> readFileAsList(String path) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            // Both branches return a LinkedList, so callers may add to or remove from the result.
            return reader.lines().collect(Collectors.toCollection(LinkedList::new));
        } catch (IOException e) {
            logger.debug("Failed to read file '{}'", path, e);
            return new LinkedList<>();
        }
    }

    /**
     * Moves source to target, creating target's parent folders, and makes it executable. Returns
     * target, or null when the move fails.
     */
    public static File moveExecutableFile(File source, File target) {
        try {
            // getAbsoluteFile comes first because a bare name such as "tool" has no parent, and
            // getParentFile would give null.
            Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
            // REPLACE_EXISTING overwrites an existing target instead of failing.
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The result of setExecutable is ignored, so a target that could not be marked
            // executable is still returned.
            target.setExecutable(true);
            return target;
        } catch (IOException e) {
            logger.debug("Failed to move file '{}' to '{}'", source, target, e);
            return null;
        }
    }
}
