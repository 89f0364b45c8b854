// Stand-in for Brigadier's CommandSyntaxException: a command line the tree does not take.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
