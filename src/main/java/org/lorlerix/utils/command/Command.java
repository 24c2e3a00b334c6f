/*
 * Runs one external process per instance: the constructor fixes the argument list and working
 * directory, the setters tune capture, logging and timeout, and execute starts the process, waits
 * for it and collects the results. Standard output and standard error go to uniquely named log
 * files in a fresh temp folder, or to the null device, and input comes from the null device. After
 * the run the files are read back into line lists and logged. Callers then read the error and
 * timeout flags, exit status and lines through the getters. The static lock and global timeout are
 * shared by all instances.
 */
package org.lorlerix.utils.command;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.lorlerix.utils.OsUtils;
import org.lorlerix.utils.files.FilesUtils;
import org.lorlerix.utils.files.TempFolders;
import org.lorlerix.utils.files.UniqueNamesGenerator;

public class Command {
    private static final String CANNOT_RUN_MORE_THAN_ONCE = "Cli command runner cannot run more than once, please create new instance";
    private final Logger logger = LoggerFactory.getLogger(Command.class);

    /**
     * Static so that log blocks from concurrently running Command instances do not interleave;
     * printToLog holds it while writing every line of one stream.
     */
    private static final Object lock = new Object();

    // seconds
    private static long globalTimeout;
    /**
     * Copied from globalTimeout at construction, so a later setGlobalTimeout does not change
     * existing instances; with neither set it is 0, waitFor returns at once, and a process still
     * running is treated as timed out.
     */
    private long timeout;
    private String pathToTemp;
    private FilesUtils filesUtils;
    private Map<String, String> customEnvironment = null;

    private boolean executed;
    private boolean saveErrors;
    private boolean saveOutput;
    private boolean printOutput;
    private boolean printErrors;
    private boolean readOutput;
    private boolean readErrors;
    private List<String> args;
    private List<String> printableArgs;
    private File outputFile;
    private File errorOutputFile;
    private List<String> outputLines;
    private List<String> errorOutputLines;
    private String directory;
    private Process process;
    private boolean errorInProcess;
    private boolean timeOutErrorInProcess;
    private boolean addOsPrefix;

    public Command(String directory, String... parameters) {
        this(directory, Arrays.asList(parameters));
    }

    public Command(String directory, List<String> parameters) {
        // The parameters are copied into a new list, so later insertions (the prefix, addArgs)
        // leave the caller's list alone; on Windows, arguments of 256 or more characters naming
        // existing files become short paths.
        args = CommandUtils.shortenPathsInArgs(new LinkedList<>(parameters));
        // printableArgs starts as the very same list object as args, so anything added to args
        // also appears in the logs until setPrintableArgs supplies a separate list.
        printableArgs = args;
        this.directory = CommandUtils.getShortPath(directory);
        saveOutput = true;
        saveErrors = true;
        printOutput = true;
        readOutput = true;
        printErrors = true;
        readErrors = true;
        addOsPrefix = true;
        outputLines = new LinkedList<>();
        errorOutputLines = new LinkedList<>();
        timeout = globalTimeout;
        process = null;
        filesUtils = new FilesUtils();
    }

    /**
     * Returns true when no start failure, timeout or non-zero exit was recorded. A second call
     * throws MultipleExecutionException inside the try, which is only logged at debug level; the
     * finally block then rereads the first run's files and the first run's flag is returned.
     */
    public boolean execute() {
        pathToTemp = filesUtils.createTmpFolder(false, TempFolders.UNIQUE_CMD);
        try {
            if (executed) {
                throw new MultipleExecutionException(CANNOT_RUN_MORE_THAN_ONCE);
            }
            if (addOsPrefix) {
                // The prefix is added here rather than in the constructor, so arguments from
                // addArgs and a printable list set before execute both come after it.
                insertPrefix();
            }
            executed = true;
            executeProcess();
        }
        catch (Exception e) {
            logger.debug("Command - execute: ", e);
        }
        finally {
            // Runs even when executeProcess threw or returned early; when the log files were never
            // assigned, never written or are empty, getLinesOfFile gives an empty list.
            if (readOutput) {
                outputLines = getLinesOfFile(outputFile);
                if (printOutput) {
                    printToLog(outputLines, "output");
                }
            }
            if (readErrors) {
                errorOutputLines = getLinesOfFile(errorOutputFile);
                if (printErrors) {
                    printToLog(errorOutputLines, "error");
                }
            }
        }
        return !isErrorInProcess();
    }

    private void insertPrefix() {
        if (OsUtils.isWindows()) {
            // Inserting "/c" and then "cmd" at index 0 yields the order cmd /c <args>.
            args.add(0, "/c");
            args.add(0, "cmd");
            // While printableArgs is the same list as args the prefix is already in it, and adding
            // it again would show it twice in the logs.
            if (args != printableArgs) {
                printableArgs.add(0, "/c");
                printableArgs.add(0, "cmd");
            }
        }
    }

    private void printToLog(List<String> outputLines, String mode) {
        synchronized (lock) {
            if (outputLines != null && !outputLines.isEmpty()) {
                logger.debug("Command result {} lines for '{}':", mode, StringUtils.join(printableArgs, " "));
                int lineIndex = 1;
                for (String currLine : outputLines) {
                    printLineByMode(mode, currLine, lineIndex);
                    lineIndex ++;
                }
            }
        }
    }

    /**
     * A missing or zero-length file gives an empty list, e.g. the output file when saveOutput is
     * false, whose path is assigned but never written.
     */
    private List<String> getLinesOfFile(File outputLogFile) {
        List<String> output = new LinkedList<>();
        if (outputLogFile != null && outputLogFile.exists() && outputLogFile.length() > 0) {
            output = FilesUtils.readFileAsList(outputLogFile.getAbsolutePath());
        }
        return output;
    }

    /**
     * Output lines are logged at debug and error lines at warn; any other mode logs nothing.
     */
    private void printLineByMode(String mode, String currLine, int lineIndex) {
        if (mode.equals("output")) {
            logger.debug("Read line #{}: {}", lineIndex, currLine);
        }
        else if (mode.equals("error")){
            logger.warn("Read error line #{}: {}", lineIndex, currLine);
        }

    }

    private void executeProcess() throws InterruptedException {
        ProcessBuilder pb = new ProcessBuilder(args);
        if (customEnvironment != null) {
            pb.environment().putAll(customEnvironment);
        }
        // directory was passed through getShortPath, so on Windows a long working directory is
        // used in short form.
        pb.directory(new File(directory));

        outputFile = new File(pathToTemp, UniqueNamesGenerator.createUniqueName("cmdOutput", ".log"));
        errorOutputFile = new File(pathToTemp, UniqueNamesGenerator.createUniqueName("error", ".log"));

        // Discarded streams still need a redirect target; reading input from the null device gives
        // the child end of input at once instead of leaving it waiting.
        String redirectToNull = OsUtils.isWindows() ? "nul" : "/dev/null";
        if (saveErrors) {
            pb.redirectError(errorOutputFile);
        }
        else {
            pb.redirectError(new File(redirectToNull));
        }

        if (saveOutput) {
            pb.redirectOutput(outputFile);
        }
        else {
            pb.redirectOutput(new File(redirectToNull));
        }
        pb.redirectInput(new File(redirectToNull));

        logger.debug("Command - executeProcess - timeout set to {}s", timeout);

        String printableCommandString = StringUtils.join(printableArgs, " ");
        logger.debug("Command - executeProcess - start execute command '{}' in '{}'", printableCommandString, directory);

        // executing the process
        try {
            process = pb.start();
        } catch (IOException e) {
            errorInProcess = true;
            logger.warn("Command - executeProcess - Command '{}' run Failed, Exception: {}", printableCommandString, e.getMessage());
            return;
        }
        // Blocks for up to timeout seconds; false means the process was still running when the
        // time ran out.
        boolean success = process.waitFor(timeout, TimeUnit.SECONDS);

        if (!success) {
            logger.warn("Command - executeProcess - Timeout while running command {}, timeout = {} seconds", printableCommandString, timeout);
            errorInProcess = true;
            timeOutErrorInProcess = true;
        }
        // Only the timeout path reaches here with errorInProcess set, because a start failure has
        // already returned; returning skips getExitStatus, whose exitValue call would throw on a
        // live process. A process that ended just after the timeout skips this branch and still
        // has its exit status checked.
        if (process.isAlive() && errorInProcess) {
            logger.warn("Command - executeProcess - error executing command '{}' destroying process", printableCommandString);
            process.destroy();
            return;
        }
        if (getExitStatus() != 0) {
            logger.warn("Command - executeProcess - error in execute command '{}', Exit Status {}", printableCommandString, getExitStatus());
            errorInProcess = true;
        }
    }

    /**
     * A list distinct from args is what insertPrefix also prefixes, so set it before execute;
     * arguments added afterwards with addArgs do not appear in it.
     */
    public Command setPrintableArgs(List<String> args) {
        this.printableArgs = args;
        return this;
    }

    public Command setCustomEnvironmentVariables(Map<String, String> customEnvironment) {
        this.customEnvironment = customEnvironment;
        return this;
    }

    public Command setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public Command setPrintErrors(boolean printErrors) {
        this.printErrors = printErrors;
        return this;
    }

    public Command setReadOutput(boolean readOutput) {
        this.readOutput = readOutput;
        return this;
    }

    public Command setReadErrors(boolean readErrors) {
        this.readErrors = readErrors;
        return this;
    }

    public Command setSaveErrors(boolean saveErrors) {
        this.saveErrors = saveErrors;
        return this;
    }

    public Command setSaveOutput(boolean saveOutput) {
        this.saveOutput = saveOutput;
        return this;
    }

    /**
     * Appends to the live args list, so it only affects a command not yet executed.
     */
    public Command addArgs(String... parameters){
        CollectionUtils.addAll(this.getArgs(), parameters);
        return this;
    }

    public Command setPrintOutput(boolean printOutput) {
        this.printOutput = printOutput;
        return this;
    }

    /**
     * Returns 0 when no process was started, including a failed start; exitValue throws
     * IllegalThreadStateException while the process is still running.
     */
    public int getExitStatus() {
        if(this.process != null) {
            return this.process.exitValue();
        }
        return 0;
    }

    public boolean isErrorInProcess() {
        return errorInProcess;
    }

    public boolean isTimeOutErrorInProcess() {
        return timeOutErrorInProcess;
    }

    /**
     * Returns null when the file was never assigned, does not exist or is empty.
     */
    public File getOutputFile() {
        if (outputFile == null || !outputFile.exists() || outputFile.length() <= 0) {
            return null;
        }
        else {
            return outputFile;
        }
    }

    public File getErrorOutputFile() {
        if (errorOutputFile == null || !errorOutputFile.exists() || errorOutputFile.length() <= 0) {
            return null;
        }
        else {
            return errorOutputFile;
        }
    }

    public List<String> getOutputLines() {
        return outputLines;
    }

    public List<String> getErrorOutputLines() {
        return errorOutputLines;
    }

    public List<String> getArgs() {
        return args;
    }

    /**
     * Only instances constructed after this call pick up the new value.
     */
    public static void setGlobalTimeout(int timeoutSeconds) {
        globalTimeout = timeoutSeconds;
    }
}
