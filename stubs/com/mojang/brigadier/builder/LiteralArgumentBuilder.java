// Stand-in for Brigadier's LiteralArgumentBuilder, also the command tree's node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import java.util.*;
import java.util.function.*;

public class LiteralArgumentBuilder<S> {
	public String literal;
	public final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
	public Predicate<S> requirement = (source) -> true;
	public ToIntFunction<CommandContext<S>> command;

	public static <S> LiteralArgumentBuilder<S> literal(String literal) {
		LiteralArgumentBuilder<S> builder = new LiteralArgumentBuilder<>();
		builder.literal = literal;
		return builder;
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		// A later child with the same literal replaces the earlier one; Brigadier merges their
		// subtrees.
		children.put(child.literal, child);
		return this;
	}

	public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public LiteralArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
		this.command = command;
		return this;
	}
}
