// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class CommandDispatcher<S> {
	final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) {
		LiteralArgumentBuilder<S> node = root;
		for (String word : input.split(" ")) {
			node = node.children.get(word);
			if (node == null || !node.requirement.test(source)) {
				// Brigadier throws CommandSyntaxException here, not IllegalArgumentException.
				throw new IllegalArgumentException("Unknown command: " + input);
			}
		}
		if (node.command == null) {
			throw new IllegalArgumentException("Incomplete command: " + input);
		}
		return node.command.applyAsInt(() -> source);
	}
}
