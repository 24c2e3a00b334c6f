/*
 * Tests CommandUtils: the script files it writes can be run as commands, and getPrintableArgs
 * masks the value after each listed flag while the command itself still gets the real arguments.
 */
package org.lorlerix.utils.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs the command in the temporary folder and fails the test unless execute returns true.
     */
    private Command run(String... parameters) {
        Command cmd = new Command(folder.getRoot().getPath(), parameters).setTimeout(10);
        assertTrue(cmd.execute());
        return cmd;
    }

    @Test
    public void scriptFilesRunThroughCommand() {
        String script = CommandUtils.createScriptFile("echo one", "echo two");
        assertEquals(Arrays.asList("one", "two"), run(script).getOutputLines());

        // The parts are joined into one line, so echo prints "a b".
        String singleLine = CommandUtils.createScriptFileSingleLine("echo", "a", "b");
        assertEquals(Collections.singletonList("a b"), run(singleLine).getOutputLines());
    }

    @Test
    public void secretValuesAreMaskedOnlyInPrintableArgs() {
        // Only the argument right after --pass or --token becomes ******; x follows no listed flag
        // and is kept.
        assertEquals(Arrays.asList("login", "--pass", "******", "--token", "******", "x"),
                CommandUtils.getPrintableArgs(Arrays.asList("login", "--pass", "p", "--token", "t", "x"),
                        Arrays.asList("--pass", "--token")));
        // A repeated flag is masked as the first flag's value, and the p after it is masked as
        // well.
        assertEquals(Arrays.asList("--pass", "******", "******"),
                CommandUtils.getPrintableArgs(Arrays.asList("--pass", "--pass", "p"), Collections.singletonList("--pass")));

        Command cmd = new Command(folder.getRoot().getPath(), "echo", "--pass", "p").setTimeout(10);
        // Printable args only change what is shown; echo still receives p, as the output below
        // proves.
        CommandUtils.setCommandPrintableArgs(cmd, Collections.singletonList("--pass"));
        assertTrue(cmd.execute());
        assertEquals(Collections.singletonList("--pass p"), cmd.getOutputLines());
    }
}
