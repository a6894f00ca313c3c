/*
 * Holds two server-wide switches, totemsDisabled and endLocked, in static fields that the setters,
 * the reload command and loadConfig write and that the event handlers and the mixin read on every
 * use. onInitialize loads the properties file before registering anything, so every handler sees
 * the stored values from the start. The nototem and endlock command trees flip a switch through a
 * setter that rewrites the whole file at once, or reread it with reload. While endLocked is true,
 * a use-block handler refuses one item on one block type, and a tick handler moves players out of
 * one dimension every 20 ticks.
 */
package com.telverel.nototemseason;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3064;
import net.minecraft.class_3222;
import net.minecraft.class_5454;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoTotemSeason implements ModInitializer {
	public static final String MOD_ID = "nototemseason";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("nototemseason.properties");
	/**
	 * Startup defaults; they are also what a missing config file is first written with.
	 */
	private static boolean totemsDisabled = false;
	private static boolean endLocked = true;
	/**
	 * Advanced only while endLocked is true, so it keeps its count across an unlock; if it stood
	 * at 19 when unlocked, the first tick after relocking scans at once.
	 */
	private static int endCheckTickCounter = 0;

	@Override
	public void onInitialize() {
		loadConfig();
		registerCommands();
		registerEndPortalFrameLock();
		registerEndDimensionEscapeCheck();
		LOGGER.info("No Totem Season loaded. Totems disabled: {}, End locked: {}", totemsDisabled, endLocked);
	}

	public static boolean areTotemsDisabled() {
		return totemsDisabled;
	}

	public static boolean isEndLocked() {
		return endLocked;
	}

	/**
	 * Saves right after the change, so a file write failure leaves the new value live in memory
	 * but lost on restart.
	 */
	public static void setTotemsDisabled(boolean disabled) {
		totemsDisabled = disabled;
		saveConfig();
	}

	public static void setEndLocked(boolean locked) {
		endLocked = locked;
		saveConfig();
	}

	private static void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// The permission predicate is checked per source, so players failing it cannot run any
			// of the four subcommands.
			dispatcher.register(
				class_2170.method_9247("nototem")
					.requires((source) -> class_3064.field_63167.method_75022(source.method_75037()))
					.then(
						class_2170.method_9247("on")
							.executes((context) -> setTotemCommandState(context.getSource(), true))
					)
					.then(
						class_2170.method_9247("off")
							.executes((context) -> setTotemCommandState(context.getSource(), false))
					)
					.then(
						class_2170.method_9247("status")
							.executes((context) -> showTotemStatus(context.getSource()))
					)
					.then(
						class_2170.method_9247("reload")
							.executes((context) -> reloadCommand(context.getSource()))
					)
			);

			// Its reload is the same handler as nototem reload and rereads both switches, not only
			// the End one.
			dispatcher.register(
				class_2170.method_9247("endlock")
					.requires((source) -> class_3064.field_63167.method_75022(source.method_75037()))
					.then(
						class_2170.method_9247("on")
							.executes((context) -> setEndLockCommandState(context.getSource(), true))
					)
					.then(
						class_2170.method_9247("off")
							.executes((context) -> setEndLockCommandState(context.getSource(), false))
					)
					.then(
						class_2170.method_9247("status")
							.executes((context) -> showEndLockStatus(context.getSource()))
					)
					.then(
						class_2170.method_9247("reload")
							.executes((context) -> reloadCommand(context.getSource()))
					)
			);
		});
	}

	private static void registerEndPortalFrameLock() {
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Every early exit returns the same result, leaving the interaction to other handlers
			// and vanilla logic.
			if (world.method_8608()) {
				return class_1269.field_5811;
			}

			if (!endLocked) {
				return class_1269.field_5811;
			}

			// Both the held-item check and the block check must match before the use is refused;
			// either alone passes through.
			if (!player.method_5998(hand).method_31574(class_1802.field_8449)) {
				return class_1269.field_5811;
			}

			class_2338 pos = hitResult.method_17777();

			if (!world.method_8320(pos).method_27852(class_2246.field_10398)) {
				return class_1269.field_5811;
			}

			// The true flag on method_7353 is the only difference from the teleport message, which
			// passes false.
			player.method_7353(class_2561.method_43470("[EndLock] End is closed. Eye of Ender cannot be placed until the opening event."), true);
			// Returning this other result refuses the use, so the item is not placed.
			return class_1269.field_5814;
		});
	}

	private static void registerEndDimensionEscapeCheck() {
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			if (!endLocked) {
				return;
			}

			// Only scan players every 20 ticks
			endCheckTickCounter++;
			// Counts 1 through 20, then resets; the scan runs on every 20th tick while locked.
			if (endCheckTickCounter < 20) {
				return;
			}
			endCheckTickCounter = 0;

			// Every online player is checked, not only those who just changed dimension.
			for (class_3222 player : server.method_3760().method_14571()) {
				if (player.method_51469().method_27983() == class_1937.field_25181) {
					teleportPlayerOutOfEnd(player);
				}
			}
		});
	}

	private static void teleportPlayerOutOfEnd(class_3222 player) {
		// If the first target still lies in the blocked dimension, a second target is built
		// instead, so the player is never sent back into it.
		class_5454 target = player.method_60590(false, class_5454.field_52245);
		if (target.comp_2820().method_27983() == class_1937.field_25181) {
			target = class_5454.method_74892(player, class_5454.field_52245);
		}

		player.method_61275(target);
		player.method_7353(class_2561.method_43470("[EndLock] End is closed. You have been returned to your respawn point."), false);
	}

	/**
	 * Returns 1 as the command result on every call; all four handlers in this file do the same.
	 */
	private static int setTotemCommandState(class_2168 source, boolean disabled) {
		setTotemsDisabled(disabled);

		String message = disabled
			? "Totem protection is now DISABLED. Totems will not save players. Config saved."
			: "Totem protection is now ENABLED. Vanilla totem behavior is restored. Config saved.";

		// State changes pass true here, while the status replies pass false.
		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] " + message), true);
		return 1;
	}

	private static int setEndLockCommandState(class_2168 source, boolean locked) {
		setEndLocked(locked);

		String message = locked
			? "EndLock is now ENABLED. Eye of Ender cannot be placed into End Portal Frames. Config saved."
			: "EndLock is now DISABLED. End Portal activation is allowed. Config saved.";

		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] " + message), true);
		return 1;
	}

	private static int showTotemStatus(class_2168 source) {
		String status = totemsDisabled ? "DISABLED" : "ENABLED";
		String message = totemsDisabled
			? "Totem protection is DISABLED. Totems will not save players."
			: "Totem protection is ENABLED. Vanilla totem behavior is active.";

		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] Totem Status: " + status + " — " + message), false);
		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] Config: " + CONFIG_PATH), false);
		return 1;
	}

	private static int showEndLockStatus(class_2168 source) {
		String status = endLocked ? "LOCKED" : "OPEN";
		String message = endLocked
			? "End is LOCKED. Eye of Ender cannot be placed and End entry is blocked."
			: "End is OPEN. End Portal activation is allowed.";

		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] EndLock Status: " + status + " — " + message), false);
		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] Config: " + CONFIG_PATH), false);
		return 1;
	}

	/**
	 * Reloading replaces both in-memory switches with the file values, discarding any change made
	 * since the last save.
	 */
	private static int reloadCommand(class_2168 source) {
		loadConfig();
		source.method_9226(() -> class_2561.method_43470("[NoTotemSeason] Config reloaded. Totems disabled: " + totemsDisabled + ", End locked: " + endLocked), true);
		return 1;
	}

	private static void loadConfig() {
		// With no file, the current in-memory values are written out as the new file and kept
		// unchanged.
		if (!Files.exists(CONFIG_PATH)) {
			LOGGER.info("NoTotemSeason config not found. Creating default config at {}", CONFIG_PATH);
			saveConfig();
			return;
		}

		Properties properties = new Properties();
		try (InputStream inputStream = Files.newInputStream(CONFIG_PATH)) {
			properties.load(inputStream);

			// Boolean.parseBoolean is true only for "true" in any case, so a value such as "yes"
			// or "1" reads as false; a missing key uses the given default.
			totemsDisabled = Boolean.parseBoolean(properties.getProperty("totems_disabled", "false"));
			endLocked = Boolean.parseBoolean(properties.getProperty("end_locked", "true"));
		} catch (IOException exception) {
			// If reading fails, both switches fall back to totems allowed and End locked, whatever
			// they were before.
			LOGGER.error("Failed to load NoTotemSeason config. Using safe defaults: totem protection enabled, End locked.", exception);
			totemsDisabled = false;
			endLocked = true;
		}
	}

	private static void saveConfig() {
		Properties properties = new Properties();
		// Both keys are always written, so toggling one switch also rewrites the other with its
		// current value.
		properties.setProperty("totems_disabled", Boolean.toString(totemsDisabled));
		properties.setProperty("end_locked", Boolean.toString(endLocked));

		try {
			// Creates the config directory if absent; Files.newOutputStream then overwrites any
			// existing file.
			Files.createDirectories(CONFIG_PATH.getParent());
			try (OutputStream outputStream = Files.newOutputStream(CONFIG_PATH)) {
				properties.store(outputStream, "No Totem Season config. totems_disabled=true means Totems cannot save players. end_locked=true means End Portal activation is blocked.");
			}
		} catch (IOException exception) {
			// Failures are only logged; in-memory state stays as set.
			LOGGER.error("Failed to save NoTotemSeason config.", exception);
		}
	}
}
