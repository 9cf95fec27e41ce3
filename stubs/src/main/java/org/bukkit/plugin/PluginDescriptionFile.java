// Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public class PluginDescriptionFile {
	public final YamlConfiguration yaml;

	public PluginDescriptionFile(YamlConfiguration yaml){
		this.yaml = yaml;
	}

	public String getVersion(){
		return yaml.getString("version");
	}
}
