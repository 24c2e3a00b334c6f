/*
 * Helpers for Command: on Windows, paths of 256 or more characters are rewritten into short form
 * through Kernel32's GetShortPathName. Other helpers write command lines into a temporary batch or
 * bash script and return its path, and build a log copy of an argument list with secret values
 * masked. Command's constructor calls shortenPathsInArgs and getShortPath, and
 * setCommandPrintableArgs attaches the masked list to a Command.
 */
package org.lorlerix.utils.command;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.lorlerix.utils.OsUtils;
import org.lorlerix.utils.files.FilesUtils;
import org.lorlerix.utils.files.TempFolders;

public class CommandUtils {
    /**
     * Serves both as the length from which paths are shortened and as the size of the buffer that
     * receives a short path.
     */
    private static final int PATH_LENGTH_TO_CHECK = 256;
    private static final Logger logger = LoggerFactory.getLogger(CommandUtils.class);

    public static String getShortPath(String path) {
        // On other systems, and for shorter paths, the input is returned unchanged.
        if (OsUtils.isWindows() && path.length() >= PATH_LENGTH_TO_CHECK) {
            File file = new File(path);
            String absolutePath = file.getAbsolutePath();
            String lastPathAfterSeparator = null;
            String shortPath = getWindowsShortPath(absolutePath);
            if (StringUtils.isNotEmpty(shortPath)) {
                return shortPath;
            }
            // GetShortPathName gives nothing for a path that does not exist, so the loop climbs to
            // an existing ancestor while collecting the stripped tail; e.g. for C:\x\new\f.txt
            // where only C:\x exists, the tail becomes \new\f.txt and the result is the short form
            // of C:\x followed by \new\f.txt.
            while (StringUtils.isEmpty(getWindowsShortPath(absolutePath))) {
                String lastSegment = absolutePath.substring(absolutePath.lastIndexOf("\\"));
                if (StringUtils.isNotEmpty(lastPathAfterSeparator)) {
                    lastPathAfterSeparator = lastSegment + lastPathAfterSeparator;
                }
                else {
                    lastPathAfterSeparator = lastSegment;
                }
                file = file.getParentFile();
                // At the drive root getParentFile returns null, the loop stops, and the result is
                // whatever the root query gives followed by the collected tail.
                if (file == null) {
                    break;
                }
                absolutePath = file.getAbsolutePath();
            }
            return (getWindowsShortPath(absolutePath) + lastPathAfterSeparator);
        }
        return path;
    }
    private static String getWindowsShortPath(String path) {
        // The buffer starts as all null chars and Native.toString stops at the first one, so an
        // unfilled buffer yields an empty string, which callers treat as failure.
        char[] result = new char[PATH_LENGTH_TO_CHECK];
        Kernel32.INSTANCE.GetShortPathName(path, result, result.length);
        return Native.toString(result);
    }

    public static List<String> shortenPathsInArgs(List<String> args) {
        if (OsUtils.isWindows()) {
            args = args.stream().map(arg -> {
                // Only existing files are shortened; a long argument that is not an existing file,
                // such as an output path still to be created, stays as it is.
                if (arg.length() >= PATH_LENGTH_TO_CHECK) {
                    File file = new File(arg);
                    if (file.exists()) {
                        arg = getShortPath(arg);
                    }
                }
                return arg;
            }).collect(Collectors.toList());
        }
        return args;
    }

    /**
     * Joins the parts with single spaces into one script line; e.g. ("git", "status") gives the
     * line "git status".
     */
    public static String createScriptFileSingleLine(String... commands) {
        StringBuilder fullCommand = new StringBuilder();
        for (String command : commands) {
            fullCommand.append(command).append(" ");
        }
        return createScriptFile(fullCommand.toString().trim());
    }

    public static String createScriptFile(String... linesOfCommands) {
        return createScriptFile(Arrays.asList(linesOfCommands));
    }

    public static String createScriptFile(List<String> linesOfCommands) {
        FilesUtils filesUtils = new FilesUtils();
        String path = filesUtils.createTmpFolder(false, TempFolders.UNIQUE_CMD);
        String scriptPath = null;
        // Six characters with codes from 'A' up to but excluding '[', so uppercase letters, used
        // as a random file name prefix.
        String randomValue = RandomStringUtils.random(6, 'A', '[', false, false);
        String filenamePrefix = randomValue + "_";
        boolean isWindows = OsUtils.isWindows();
        // When the temp folder could not be created nothing is written and null is returned.
        if (path != null) {
            if (isWindows) {
                scriptPath = Paths.get(path, filenamePrefix + "script.bat").toString();
            } else {
                scriptPath = Paths.get(path, filenamePrefix + "script.sh").toString();
            }
            File file = new File(scriptPath);
            try (FileOutputStream fos = new FileOutputStream(file);
                 OutputStreamWriter out = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                 BufferedWriter bufferedWriter = new BufferedWriter(out)) {
                // The header line comes first, followed by each command on its own line.
                if(isWindows) {
                    bufferedWriter.write("@echo off");
                    bufferedWriter.newLine();
                } else {
                    bufferedWriter.write("#!/bin/bash");
                    bufferedWriter.newLine();
                }

                for (String command : linesOfCommands) {
                    bufferedWriter.write(command);
                    bufferedWriter.newLine();
                }
                if (!isWindows) {
                    // If the temp location does not allow execution, the script is moved under
                    // ./lorlerix. It is flushed first so the moved file holds every line. If
                    // the move returns null, the original path is kept.
                    boolean setExecutableSucceeded = file.setExecutable(true);
                    if (!setExecutableSucceeded || !file.canExecute()) {
                        logger.debug("Failed to set file '{}' as executable file.", scriptPath);
                        bufferedWriter.flush();
                        File newTempFile = Paths.get(".", "lorlerix", file.getName()).toFile();
                        newTempFile = FilesUtils.moveExecutableFile(file, newTempFile);
                        if (newTempFile != null) {
                            scriptPath = newTempFile.getAbsolutePath();
                            newTempFile.deleteOnExit();
                        }
                    }
                }
            } catch (IOException e) {
                // Any write or move failure makes the whole call return null.
                return null;
            }
        }
        return scriptPath;
    }

    /**
     * Masks the argument following each argument equal to a secret marker and keeps the marker
     * itself; e.g. [login, --password, abc] with [--password] gives [login, --password, ******].
     * The masked value is also checked, so a value equal to a marker masks the next argument too.
     * A new list is returned and args is left unchanged.
     */
    public static List<String> getPrintableArgs(List<String> args, List<String> secretArgs) {
        boolean isSecretArg = false;
        List<String> printableArgs = new LinkedList<>();
        for (String arg : args) {
            if (isSecretArg) {
                printableArgs.add("******");
                isSecretArg = false;
            }
            else {
                printableArgs.add(arg);
            }
            for (String secretArg : secretArgs) {
                if (arg != null && arg.equals(secretArg)) {
                    isSecretArg = true;
                    break;
                }
            }
        }
        return printableArgs;
    }

    /**
     * Gives cmd its own printable list, so insertPrefix adds cmd /c to both lists; call it after
     * every addArgs and before execute, since arguments added later are missing from the masked
     * copy.
     */
    public static void setCommandPrintableArgs(Command cmd, List<String> secretArgs) {
        List<String> args = cmd.getArgs();
        List<String> printableArgs = getPrintableArgs(args, secretArgs);
        cmd.setPrintableArgs(printableArgs);
    }
}
