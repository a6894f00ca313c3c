// Stand-in for Minecraft's ServerCommandSource.
package net.minecraft;

import java.util.function.Supplier;

public record class_2168(int method_75037) {
	public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
		// broadcastToOps unused; Minecraft relays to operators.
		System.out.println(feedback.get().getString());
	}
}
