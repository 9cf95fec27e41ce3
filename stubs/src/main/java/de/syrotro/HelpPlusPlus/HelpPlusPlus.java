// Stand-in for the HelpPlusPlus plug-in: prints to the console what other plug-ins register with it.
package de.syrotro.HelpPlusPlus;

import org.bukkit.plugin.java.JavaPlugin;

public class HelpPlusPlus extends JavaPlugin {

	public void addCommands(String plugin, int number, String language, String[] commands, String[] descriptions, String[] permissions){
		for (int i = 0; i < commands.length; i++){
			System.out.println("[HelpPlusPlus] " + plugin + " " + language + ": /" + commands[i] + " - " + descriptions[i] + " (" + permissions[i] + ")");
		}
	}

	public void setPluginInformations(String plugin, String description, String language, String version){
		System.out.println("[HelpPlusPlus] " + plugin + " " + version + " " + language + ": " + description);
	}
}
