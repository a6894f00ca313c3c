/*
 * Tests the mod end to end: each call starts a separate JVM that runs the launcher on the test
 * class path, feeds it console lines, and matches everything it printed against a regular
 * expression. The server's working directory is a nanoTime-named folder under target/servers.
 * JUnit creates a new instance for each test method, so the two calls in one method share that
 * folder and its config file. Tests can therefore edit or read the config between runs.
 */
package com.telverel.nototemseason;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class NoTotemSeasonTest {
	private final Path config = Path.of("target/servers/" + System.nanoTime() + "/config/nototemseason.properties");

	// Once the mod has loaded, writes any edit to the config, then types the console.
	private void assertPrinted(String edit, String console, String pattern) throws Exception {
		// Error output is merged into the stream read below, so the pattern sees both streams.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.Launcher")
			.directory(Files.createDirectories(config.getParent()).getParent().toFile()).redirectErrorStream(true).start();
		var output = server.inputReader();
		String printed = "";
		// The loop ends only when the server's output closes, and that waits for the server to run
		// out of console input.
		for (String line; (line = output.readLine()) != null; printed += line + "\n") {
			if (line.contains("Season loaded")) {
				if (edit != null) {
					Files.writeString(config, edit);
				}
				// Closing the writer ends the server's input, so its console loop finishes after
				// these lines.
				server.outputWriter().append(console).close();
			}
		}
		// (?s) lets dots cross the newlines added above; on failure the whole output is the
		// message.
		assertTrue(printed, printed.matches("(?s).*" + pattern + ".*"));
	}

	@Test
	public void configIsWrittenAtStartAndRead() throws Exception {
		// First run with no file: the pattern expects the not-found message, and the defaults are
		// then written.
		assertPrinted(null, "", "not found");
		assertTrue(Files.readString(config).contains("end_locked=true\ntotems_disabled=false"));
		// This file sets only totems_disabled, so the first read shows End locked: true, the
		// default. The edit written at load time then shows false and false after reload.
		Files.writeString(config, "totems_disabled=true");
		assertPrinted("end_locked=false", "/nototem reload", "Totems disabled: true, End locked: true.*reloaded. Totems disabled: false, End locked: false");
	}

	@Test
	public void noTotemStopsTotemsInEitherHand() throws Exception {
		// Trace: with the no-totem mode on, the main-hand totem is not used (died). hold air
		// empties the main hand, and the offhand totem is not used either (died). After off, the
		// offhand totem saves once and is used up, so the last damage kills.
		assertPrinted(null, "/nototem on\nhold totem_of_undying\ndamage\nhold air\nhold totem_of_undying offhand\ndamage\n/nototem off\ndamage\ndamage\n/nototem status",
			"DISABLED.*died.*died.*ENABLED.*saved.*died.*Status: ENABLED.*config/nototemseason");
	}

	@Test
	public void endLockSwitchesAndSaves() throws Exception {
		assertPrinted(null, "/endlock off\n/endlock status\n/endlock on\n/endlock status\n/endlock off", "DISABLED.*OPEN.*ENABLED.*LOCKED");
		assertTrue(Files.readString(config).contains("end_locked=false"));
	}

	@Test
	public void commandsNeedGameMasterPermission() throws Exception {
		// After deop, each slash command is reported as unknown, with the slash removed.
		assertPrinted(null, "deop\n/nototem on\n/endlock off", "Unknown command: nototem on\nUnknown command: endlock off");
	}

	@Test
	public void eyeOfEnderCannotFillAFrameWhileLocked() throws Exception {
		assertPrinted(null, "hold ender_eye\nuse stone\nuse end_portal_frame\n/endlock off\nuse end_portal_frame",
			"PASS\n.action bar.*Eye of Ender.*\nFAIL.*DISABLED.*PASS");
	}

	@Test
	public void playersInTheEndAreSentBackEvery20Ticks() throws Exception {
		// Tick 19 still prints the_end; the 20th tick sends the player back. Even with the_end as
		// spawn point, the return goes to the overworld.
		assertPrinted(null, "goto the_end\ntick 19\ntick 1\nspawnpoint the_end\ngoto the_end\ntick 20\n/endlock off\ngoto the_end\ntick 20",
			"the_end\n.chat.*returned.*overworld.*returned.*overworld.*DISABLED.*the_end");
	}
}
