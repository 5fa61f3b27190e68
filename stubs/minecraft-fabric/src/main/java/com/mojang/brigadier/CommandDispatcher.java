// Stand-in for Brigadier's CommandDispatcher: parses a typed line word by word against the registered literal
// and argument nodes the source may use, then runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        String read = "";
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = null;
            CommandSyntaxException argumentError = null;
            // Children are tried in the order they were added, and the first literal that matches
            // or argument that parses wins. Brigadier instead prefers a matching literal over its
            // argument siblings.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (child.getName().equals(word)) next = child;
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                    } catch (CommandSyntaxException e) {
                        argumentError = new CommandSyntaxException(e.getMessage(), read + word);
                    }
                }
                if (next != null) break;
            }
            if (next == null) {
                if (argumentError != null) throw argumentError;
                throw new CommandSyntaxException(node == root ? "Unknown or incomplete command, see below for error"
                        : "Incorrect argument for command", read + word);
            }
            node = next;
            read += word + " ";
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", read.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
