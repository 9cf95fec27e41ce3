// Stand-in for Bukkit's JavaPlugin: a plug-in with its server, its description and its config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLClassLoader;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private File configFile;
	private URLClassLoader loader;
	private YamlConfiguration config;
	private boolean enabled;

	public void init(Server server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader){
		this.server = server;
		this.description = description;
		this.configFile = new File(dataFolder, "config.yml");
		this.loader = loader;
	}

	public static YamlConfiguration load(URLClassLoader loader, String resource) throws IOException {
		return YamlConfiguration.loadConfiguration(new InputStreamReader(loader.findResource(resource).openStream(), "UTF-8"));
	}

	public Server getServer(){
		return server;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setEnabled(boolean enabled){
		if (this.enabled != enabled){
			this.enabled = enabled;
			if (enabled){
				onEnable();
			}else{
				onDisable();
			}
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		return false;
	}

	public YamlConfiguration getConfig(){
		if (config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = new YamlConfiguration();
		try {
			// Without a bundled config.yml the exception also skips loading the file, leaving the
			// config empty; Bukkit loads the file and only skips the defaults.
			config.setDefaults(load(loader, "config.yml"));
			if (configFile.exists()){
				config.load(configFile);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void saveConfig(){
		configFile.getParentFile().mkdirs();
		try {
			getConfig().save(configFile);
		} catch (IOException e){
			e.printStackTrace();
		}
	}
}
