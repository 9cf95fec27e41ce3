package de.syrotro.UpdateStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syrotro.HelpPlusPlus.HelpPlusPlus;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdateStatusTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void load() throws Exception {
		System.setOut(new PrintStream(out, true));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		server = new Server(folder.getRoot());
		// The data folder becomes the temporary root joined with the plug-in's name from
		// plugin.yml, which is where the tests find UpdateStatus/config.yml.
		server.getPluginManager().load(new File("target/classes"));
	}

	private String enable(){
		out.reset();
		server.getPluginManager().enable();
		return out.toString();
	}

	/**
	 * Lines run in order and their output is concatenated; dispatch drops one leading slash, so
	 * status and /status behave alike.
	 */
	private String run(CommandSender sender, String... lines){
		out.reset();
		for (String line : lines){
			server.getPluginManager().dispatch(sender, line);
		}
		return out.toString();
	}

	@Test
	public void enableWritesTheDefaults() throws Exception {
		assertTrue(enable().contains("This plugin would support Help++"));
		String config = new String(Files.readAllBytes(folder.getRoot().toPath().resolve("UpdateStatus/config.yml")), "UTF-8");
		assertTrue(config.contains("checkForUpdates: true") && config.contains("Example: Server online&nNext restart at 6:00"));
	}

	@Test
	public void enableRegistersWithHelpPlusPlus() throws Exception {
		// Adds the HelpPlusPlus stub as a second plug-in, found where its compiled class lives; it
		// prints each registration with a [HelpPlusPlus] prefix.
		server.getPluginManager().load(new File(HelpPlusPlus.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		String log = enable();
		assertTrue(log.contains("[HelpPlusPlus] UpdateStatus deDE: /usreload - Laedt die config.yml neu (UpdateStatus.usreload)"));
		assertTrue(log.contains("[HelpPlusPlus] UpdateStatus 1.0 enUS: Displays you several informations"));
	}

	@Test
	public void enableComparesTheReleaseDates() throws Exception {
		// A one-element array lets the handler see the date the loop sets, since a captured local
		// must stay effectively final.
		final String[] date = new String[1];
		// Port 0 asks the system for a free port, which is read back after start to aim the proxy
		// at it.
		HttpServer updates = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		updates.createContext("/plugins/UpdateStatus/version.txt", exchange -> {
			exchange.sendResponseHeaders(200, date[0].length());
			exchange.getResponseBody().write(date[0].getBytes());
			exchange.close();
		});
		updates.start();
		System.setProperty("http.proxyPort", "" + updates.getAddress().getPort());
		String[][] answers = {{"20990101", "a newer version of UpdateStatus is available."}, {"20130817", "running the newest version"}, {"20120101", "please contact"}};
		for (String[] answer : answers){
			date[0] = answer[0];
			assertTrue(enable().contains(answer[1]));
			// Enabling an enabled plug-in does nothing, so disabling lets the next enable run
			// onEnable and the update check again.
			server.getPluginManager().disable();
		}
		// With the server stopped the proxy port refuses, so the check must report an error.
		updates.stop(0);
		assertTrue(enable().contains("An error occured while checking for updates!"));
	}

	@Test
	public void statusShowsTheLinesOrSaysWhy(){
		Player player = new Player("Player", server, "UpdateStatus.status.Example");
		Player other = new Player("Other", server);
		enable();
		// The stored text splits at &n, and with onlyOnePrefixAtMultiline at its default of true
		// only the first line gets the prefix.
		assertEquals("Player: [Status] Server online\nPlayer: Next restart at 6:00\n", run(player, "/status Example"));
		assertEquals("Player: [Status] There is no status about this! Note: It's case-sensitive!\n", run(player, "status Nope"));
		// Other lacks the node, and its only output is the usage line, which dispatch sends when
		// onCommand returns false.
		assertEquals("Other: /status <name>\n", run(other, "status Example"));
	}

	@Test
	public void bstatusReachesEveryPlayer(){
		Player player = new Player("Player", server, "UpdateStatus.bstatus.Example");
		new Player("Other", server);
		enable();
		// Each line reaches Player then Other, in the order the players joined, before the next
		// line goes out.
		assertEquals("Player: [Broadcast] Server online\nOther: [Broadcast] Server online\nPlayer: Next restart at 6:00\nOther: Next restart at 6:00\n", run(player, "bstatus Example"));
	}

	@Test
	public void usreloadReadsTheEditedFile() throws Exception {
		Player player = new Player("Player", server, "UpdateStatus.usreload", "UpdateStatus.status.Example");
		enable();
		Path config = folder.getRoot().toPath().resolve("UpdateStatus/config.yml");
		// Flipping the flag on disk shows the reload took effect: afterwards every status line
		// carries the prefix.
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replace("onlyOnePrefixAtMultiline: true", "onlyOnePrefixAtMultiline: false").getBytes("UTF-8"));
		assertEquals("Player: Reloaded config.yml succesfully!\nPlayer: [Status] Server online\nPlayer: [Status] Next restart at 6:00\n", run(player, "usreload", "status Example"));
		CommandSender console = new CommandSender(){
			public boolean hasPermission(String node){
				return true;
			}

			public void sendMessage(String message){
				System.out.println("Console: " + message);
			}

			public Server getServer(){
				return server;
			}
		};
		assertEquals("Console: Reloaded config.yml succesfully!\n", run(console, "usreload"));
	}

	@Test
	public void usaddSavesTheWholeText(){
		Player player = new Player("Player", server, "UpdateStatus.add", "UpdateStatus.status.Rules");
		enable();
		// All words after the name form the text, and the add reloads the config, so status sees
		// it at once.
		assertEquals("Player: You added a status called Rules(Be nice to everyone)\nPlayer: Reloaded config.yml in cause of autoreload is enabled on /usadd\nPlayer: [Status] Be nice to everyone\n", run(player, "usadd Rules Be nice to everyone", "status Rules"));
		// A second add under the same name is refused, and a name without text gets a usage hint.
		assertEquals("Player: Theres already a status called like this, use /usedit!\nPlayer: What about /usadd name description?\n", run(player, "usadd Rules x", "usadd Motd"));
	}
}
