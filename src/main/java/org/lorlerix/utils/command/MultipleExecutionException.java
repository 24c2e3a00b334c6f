package org.lorlerix.utils.command;

/**
 * Thrown when a Command instance is asked to run a second time.
 */
public class MultipleExecutionException extends Exception {

    /**
     * A checked exception, whose message is all it carries.
     */
    public MultipleExecutionException(String message) {
        super(message);
    }
}
