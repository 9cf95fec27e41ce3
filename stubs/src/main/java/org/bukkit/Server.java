// Stand-in for a Bukkit server: loads the jars in plugins/, puts one player with the given permission nodes online and runs the commands read from standard input.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	public final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager;

	public Server(File folder){
		pluginManager = new PluginManager(this, folder);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		File folder = new File("plugins");
		Server server = new Server(folder);
		for (File file : folder.listFiles()){
			if (file.getName().endsWith(".jar")){
				server.pluginManager.load(file);
			}
		}
		Player player = new Player("Player", server, args);
		server.pluginManager.enable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()){
			server.pluginManager.dispatch(player, in.nextLine());
		}
		server.pluginManager.disable();
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	/**
	 * Reaches only the listed players, not the console as in Bukkit.
	 */
	public void broadcastMessage(String message){
		for (Player player : players){
			player.sendMessage(message);
		}
	}
}
