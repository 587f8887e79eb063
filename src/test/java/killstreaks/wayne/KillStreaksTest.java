/*
 * Drives the plugin end to end through the stub Server, checking what it prints and what it writes
 * to config.yml. Each test gets a fresh server, and so a freshly enabled plugin, on a temporary
 * folder. run then feeds it lines such as join name nodes, kill killer victim, quit, stop, or a
 * command.
 */
package killstreaks.wayne;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KillStreaksTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Path config;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		config = folder.getRoot().toPath().resolve("KillStreaks/config.yml");
	}

	// Runs console lines; returns what was printed, less colour codes and the console's prefix.
	private String run(String... lines) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Both the stub server and its players print straight to System.out, so it is swapped
		// here; the finally restores it even when a line throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			for (String line : lines) {
				server.run(line);
			}
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8").replaceAll("\u00A7.|\\[to CONSOLE\\] ", "");
	}

	private String read() throws IOException {
		return new String(Files.readAllBytes(config), "UTF-8");
	}

	@Test
	public void firstStartWritesDefaultsAndLaterStartsKeepTheFile() throws Exception {
		assertEquals("enabled: true\nAnnounce: true\nPrize Streak: 5\n", read());
		Files.write(config, "Prize Streak: 3\n".getBytes());
		new Server(folder.getRoot());
		assertEquals("Prize Streak: 3\n", read());
	}

	@Test
	public void helpListsTheCommandsToAdminsOnly() throws Exception {
		// The console passes any permission check, but bob holds only killstreaks.user and is
		// refused.
		assertEquals("~~~~~~~~~~ Kill Streaks ~~~~~~~~~~\n/killstreak announce <true / false>\n"
				+ "/killstreak prize <Integer>\n/killstreak reload\n/killstreak print\nDeveloped by: [wayne]\n"
				+ "[to bob] You don't have permission to do this\n",
				run("join bob killstreaks.user", "/killstreak", "bob /killstreak"));
	}

	@Test
	public void commandsChangeShowAndReloadTheSettings() throws Exception {
		// "announce maybe" prints nothing and leaves the value unchanged, while "prize x" is
		// rejected with a message.
		assertEquals("announce set to true\nannounce set to false\nprize set to 3 kills\n"
				+ "prize must be an Integer\n"
				+ "Announce: false\nPrize Streak: 3\n",
				run("/killstreak announce true", "/killstreak announce false", "/killstreak announce maybe",
						"/killstreak prize 3", "/killstreak prize x", "/killstreak print"));
		assertEquals("enabled: true\nAnnounce: false\nPrize Streak: 3\n", read());
		assertEquals("please specify more arguments\nplease specify more arguments\n"
				+ "Unknown KillStreak command\nUnknown KillStreak command\nToo many arguments\n",
				run("/killstreak announce", "/killstreak prize", "/killstreak x", "/killstreak x y", "/killstreak x y z"));
		// The edit shows only after reload. With Announce missing from the file, print still gives
		// false, and prize 1 makes alice's first kill a private report.
		Files.write(config, "enabled: true\nPrize Streak: 1\n".getBytes());
		assertEquals("configuration reloaded\nAnnounce: false\nPrize Streak: 1\n"
				+ "[to alice] you are on a 1 kill streak!\n[sound to alice] ANVIL_LAND\n",
				run("/killstreak reload", "/killstreak print", "join alice killstreaks.user", "join bob", "kill alice bob"));
	}

	@Test
	public void streaksAreCountedReportedAndEnded() throws Exception {
		run("join alice killstreaks.user", "join bob killstreaks.user", "join carl", "/killstreak prize 2");
		// alice's four kills reach 2 and 4, multiples of the prize, though she dies to lava and to
		// carl between them. Only bob's kill ends her streak, and that gets a broadcast.
		assertEquals("[broadcast] alice is on a 2 kill streak!\n[sound to alice] ANVIL_LAND\n"
				+ "[broadcast] alice is on a 4 kill streak!\n[sound to alice] ANVIL_LAND\n"
				+ "[broadcast] bob ended alice's kill streak!\n",
				run("kill alice bob", "kill lava alice", "kill carl alice", "kill carl bob", "kill alice carl",
						"kill alice bob", "kill alice bob", "kill bob alice"));
		// bob's kill of alice counted, so killing carl makes his 2. alice then ends his streak
		// with her first kill, so under prize 1 her kill of carl makes 2 and bob restarts at 1.
		assertEquals("announce set to false\n[to bob] you are on a 2 kill streak!\n[sound to bob] ANVIL_LAND\n"
				+ "[to alice] you ended bob's kill streak!\nprize set to 1 kills\n"
				+ "[to alice] you are on a 2 kill streak!\n[sound to alice] ANVIL_LAND\n"
				+ "[to bob] you are on a 1 kill streak!\n[sound to bob] ANVIL_LAND\n",
				run("/killstreak announce false", "kill bob carl", "kill alice bob", "/killstreak prize 1",
						"kill alice carl", "kill bob carl"));
	}

	@Test
	public void quittingForgetsTheStreak() throws Exception {
		run("join alice killstreaks.user", "join bob", "/killstreak prize 2", "kill alice bob", "quit alice",
				"join alice killstreaks.user");
		// Had the count been kept through the quit, the first kill here would already make 2.
		assertEquals("[broadcast] alice is on a 2 kill streak!\n[sound to alice] ANVIL_LAND\n",
				run("kill alice bob", "kill alice bob"));
	}

	@Test
	public void stopSavesTheConfiguration() throws Exception {
		// An empty file loads no values, yet stop still writes all three defaults.
		Files.write(config, new byte[0]);
		run("stop");
		assertEquals("enabled: true\nAnnounce: true\nPrize Streak: 5\n", read());
	}
}
