// Stand-in for the Minecraft dedicated server, its PlayerManager and console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.*;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.*;

public class MinecraftServer implements Runnable {
	public static final class_1937 overworld = new class_1937("overworld", new HashMap<>(), false), end = new class_1937(class_1937.field_25181, new HashMap<>(), false);
	final class_3222 player = new class_3222();

	public MinecraftServer method_3760() {
		return this;
	}

	public List<class_3222> method_14571() {
		// One fixed player here, not every connected player.
		return List.of(player);
	}

	/**
	 * Ticks run only on a console tick command, not on Minecraft's own tick loop.
	 */
	public void run() {
		CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
		CommandRegistrationCallback.EVENT.forEach((callback) -> callback.register(dispatcher, null, null));
		class_2168 source = new class_2168(4);
		player.world = player.spawnWorld = overworld;
		Scanner console = new Scanner(System.in);
		while (console.hasNextLine()) {
			String line = console.nextLine();
			String[] words = line.split(" ");
			try {
				switch (words[0]) {
					case "hold" -> player.hands[words.length - 2] = new class_1802(words[1]);
					case "use" -> {
						class_2338 pos = new class_2338(0, 64, 0);
						player.world.blocks().put(pos, new class_2246(words[1]));
						System.out.println(UseBlockCallback.EVENT.stream().anyMatch((callback) -> callback.interact(player, player.world, class_1268.field_5808, new class_3965(pos)) != class_1269.field_5811) ? "FAIL" : "PASS");
					}
					case "goto" -> player.world = words[1].equals(class_1937.field_25181) ? end : overworld;
					case "spawnpoint" -> player.spawnWorld = words[1].equals(class_1937.field_25181) ? end : overworld;
					case "tick" -> {
						for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
							ServerTickEvents.END_SERVER_TICK.forEach((callback) -> callback.accept(this));
						}
						System.out.println(player.world.method_27983());
					}
					case "damage" -> System.out.println(player.method_6095(new class_1282()) ? "totem saved the player" : "player died");
					case "deop" -> source = new class_2168(0);
					default -> dispatcher.execute(line.substring(1), source);
				}
			} catch (RuntimeException exception) {
				System.out.println(exception.getMessage());
			}
		}
	}
}
