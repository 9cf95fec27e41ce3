// Stand-in for Bukkit's Player: an online player with its granted permission nodes, whose messages go to the console.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Server server;
	private final List<String> nodes;

	public Player(String name, Server server, String... nodes){
		this.name = name;
		this.server = server;
		this.nodes = Arrays.asList(nodes);
		server.players.add(this);
	}

	/**
	 * Only exact listed nodes count; Bukkit also applies defaults and op status.
	 */
	public boolean hasPermission(String node){
		return nodes.contains(node);
	}

	public void sendMessage(String message){
		System.out.println(name + ": " + message);
	}

	public Server getServer(){
		return server;
	}
}
