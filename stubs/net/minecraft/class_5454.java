// Stand-in for Minecraft's TeleportTarget.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public record class_5454(class_1937 comp_2820) {
	public static final Runnable field_52245 = () -> {};

	public static class_5454 method_74892(class_3222 player, Runnable transition) {
		return new class_5454(MinecraftServer.overworld);
	}
}
