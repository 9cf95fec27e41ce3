// Stand-in for Bukkit's plug-in manager: loads each plug-in through its own class loader, enables and disables them and hands each command to the plug-in that declares it.
package org.bukkit.plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Server server;
	private final File folder;

	public PluginManager(Server server, File folder){
		this.server = server;
		this.folder = folder;
	}

	public JavaPlugin getPlugin(String name){
		return plugins.get(name);
	}

	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		YamlConfiguration yaml = JavaPlugin.load(loader, "plugin.yml");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yaml.getString("main")).newInstance();
		plugin.init(server, new PluginDescriptionFile(yaml), new File(folder, yaml.getString("name")), loader);
		plugins.put(yaml.getString("name"), plugin);
	}

	public void enable(){
		for (JavaPlugin plugin : plugins.values()){
			enable(plugin);
		}
	}

	private void enable(JavaPlugin plugin){
		if (!plugin.isEnabled()){
			// Only softdepend entries are enabled first here; Bukkit also orders plug-ins by
			// depend.
			for (String name : plugin.getDescription().yaml.getStringList("softdepend")){
				if (plugins.containsKey(name)){
					enable(plugins.get(name));
				}
			}
			plugin.setEnabled(true);
		}
	}

	public void disable(){
		// Disables in load order, whereas Bukkit disables in reverse.
		for (JavaPlugin plugin : plugins.values()){
			plugin.setEnabled(false);
		}
	}

	public void dispatch(CommandSender sender, String line){
		String[] words = line.trim().replaceFirst("^/", "").split(" +");
		for (JavaPlugin plugin : plugins.values()){
			String usage = plugin.getDescription().yaml.getString("commands." + words[0] + ".usage");
			if (usage != null){
				// Calls onCommand without testing the command's declared permission, which Bukkit
				// checks first.
				if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))){
					sender.sendMessage(usage.replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}
}
