package com.telvarix.apex.diagnostics;

public class Assert {

    /**
     * Throws an AssertionError carrying the message when the condition is false.
     */
    public static void condition(boolean inCondition, String inMessage) {
        if (!inCondition) {
            throw new AssertionError(inMessage);
        }
    }
}
