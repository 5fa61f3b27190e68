// Stand-in for Brigadier's CommandSyntaxException: a message and, for parse errors, the input read so far.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;

    public CommandSyntaxException(String message, String input) {
        super(message);
        this.input = input;
    }

    /** The typed input up to the error, marked as Brigadier marks it; null for errors raised while running. */
    public String getContext() {
        return input == null ? null : input + "<--[HERE]";
    }
}
