/*
 * Runs real processes through Command in a fresh temporary folder to check output capture, exit
 * status and error output, the flags for a missing program and a timeout, that a command runs only
 * once, and that custom environment variables reach the process. The commands are POSIX tools: ls,
 * sh and sleep.
 */
package org.lorlerix.utils.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Command command(String... parameters) {
        // Every command runs in the test's temporary folder with a timeout of 10 unless a test
        // lowers it.
        return new Command(folder.getRoot().getPath(), parameters).setTimeout(10);
    }

    @Test
    public void executeCapturesOutputLines() throws IOException {
        folder.newFile("a.txt");
        folder.newFile("b.txt");
        Command cmd = command("ls");
        assertTrue(cmd.execute());
        // ls sorts names, so a.txt comes before b.txt.
        assertEquals(Arrays.asList("a.txt", "b.txt"), cmd.getOutputLines());
    }

    @Test
    public void failingCommandGivesFalse() {
        // >&2 sends oops to standard error, and exit 3 sets the status read back below.
        Command cmd = command("sh", "-c", "echo oops >&2; exit 3");
        assertFalse(cmd.execute());
        assertEquals(3, cmd.getExitStatus());
        assertEquals(Collections.singletonList("oops"), cmd.getErrorOutputLines());

        Command missing = command("no-such-program-for-this-test");
        assertFalse(missing.execute());
        assertTrue(missing.isErrorInProcess());
    }

    @Test
    public void timeoutGivesFalse() {
        // sleep 5 outlasts the timeout of 1, so execute must cut it off and flag the timeout.
        Command cmd = command("sleep", "5").setTimeout(1);
        assertFalse(cmd.execute());
        assertTrue(cmd.isTimeOutErrorInProcess());
    }

    @Test
    public void secondExecuteDoesNotRunAgain() throws IOException {
        // Each run appends one line to runs.txt, so a single line after two execute calls shows
        // that the second call did not start the process again, while it still returns true and
        // keeps the first output.
        Command cmd = command("sh", "-c", "echo run >> runs.txt; echo done");
        assertTrue(cmd.execute());
        assertTrue(cmd.execute());
        assertEquals(Collections.singletonList("done"), cmd.getOutputLines());
        assertEquals(1, Files.readAllLines(new File(folder.getRoot(), "runs.txt").toPath()).size());
    }

    @Test
    public void customEnvironmentReachesProcess() {
        Command cmd = command("sh", "-c", "echo $GREETING")
                .setCustomEnvironmentVariables(Collections.singletonMap("GREETING", "hello"));
        assertTrue(cmd.execute());
        assertEquals(Collections.singletonList("hello"), cmd.getOutputLines());
    }
}
