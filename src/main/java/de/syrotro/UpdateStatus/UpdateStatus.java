package de.syrotro.UpdateStatus;

import de.syrotro.HelpPlusPlus.HelpPlusPlus;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Shows and broadcasts the status texts stored under "Status." in config.yml, and on start can
 * check a remote file for a newer release.
 */
public class UpdateStatus extends JavaPlugin {
	
	public void onEnable(){
		loadConfiguration();
		if (getServer().getPluginManager().getPlugin("HelpPlusPlus") != null){
			// The plugin is cast to HelpPlusPlus only when it is present and enabled; otherwise
			// nothing is registered with it.
			if (getServer().getPluginManager().getPlugin("HelpPlusPlus").isEnabled()){
				//We use the HelpPlusPlus commands reg API to add commands
				HelpPlusPlus api = (HelpPlusPlus)  Bukkit.getServer().getPluginManager().getPlugin("HelpPlusPlus");

				System.out.println("[UpdateStatus] It seems that HelpPlusPlus is installed and actually enabled, try to sent plugin information...");
				
				//Add the english commands
				String[] cmdsEN = {"status", "bstatus", "usreload"};
				String[] descsEN = {"Shows the status of <argument>", "Broadcasts the status of <argument>", "Reload the plugin config.yml"};
				String[] permsEN = {"UpdateStatus.status", "UpdateStatus.bstatus", "UpdateStatus.usreload"};
				api.addCommands("UpdateStatus", 5, "enUS", cmdsEN, descsEN, permsEN);
	
				//Now the same with german commands
				String[] cmdsDE = {"status", "bstatus", "usreload"};
				String[] descsDE = {"Zeigt den Status von <argument>", "Broadcastet den Status von <argument>", "Laedt die config.yml neu"};
				String[] permsDE = {"UpdateStatus.status", "UpdateStatus.bstatus", "UpdateStatus.usreload"};
				api.addCommands("UpdateStatus", 5, "deDE", cmdsDE, descsDE, permsDE);
	
				//Now the plugin informations storage
				String descriptionEN = "Displays you several informations about things setup in the configuration file.";
				String descriptionDE = "Zeigt dir verschiedene Informationen zu Dingen, die in der Konfigurationsdatei eingestellt wurden.";
				String version = this.getDescription().getVersion();

				// One description per language, each tagged with this plugin's version from its
				// description file.
				api.setPluginInformations("UpdateStatus", descriptionEN, "enUS", version);
				api.setPluginInformations("UpdateStatus", descriptionDE, "deDE", version);
				System.out.println("[UpdateStatus] Sent plugin information.");
			}
		}else{
			System.out.println("[UpdateStatus] This plugin would support Help++");
		}
		
		//We check if we have to check for version 
		if (getConfig().getBoolean("Config.checkForUpdates")){
			//Date of this version (YYYYMMDD)
			int DateOfThisUpdate = 20130817;
			
			try {
				//Now check if we need to update (Use HTTP and GET)
				URL url = new URL("http://updates.example/plugins/UpdateStatus/version.txt");
				
				//Scanner to read the content of the page
				Scanner s = new Scanner(url.openStream());
				//Get the number via scanner
				int DateOfLatestUpdate = s.nextInt();
				
				//First check if the latest date is biggest
				if (DateOfLatestUpdate > DateOfThisUpdate){
					//Newest Version is available
					System.out.println("[UpdateStatus] It seems that a newer version of UpdateStatus is available.");
				}else if (DateOfLatestUpdate == DateOfThisUpdate){
					//Version on website and on server are equal
					System.out.println("[UpdateStatus] It seems that this server is running the newest version of UpdateStatus.");
				}else{
					//Server runs a newer version than the published one, so either an error or an unpublished version
					System.out.println("[UpdateStatus] It seems that you're running a newer version of ");
					System.out.println("[UpdateStatus] UpdateStatus than the available o.O - please contact");
					System.out.println("[UpdateStatus] pluginauthor on dev.bukkit.org!");
				}
				//Close scanner to not reserve resources
				s.close();
			} catch (IOException | NoSuchElementException ex) {
				//When the update server can't be reached or sends no date the plugin couldnt check if there are updates
				System.out.println("[UpdateStatus] An error occured while checking for updates!");
			}
		}
		
	}
	
	public void onDisable(){
		
	}
	
	/**
	 * The prefix flags are read fresh from the config on every command, so changes apply after a
	 * reload.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args){
		//Mark the config.yml-stuff
		boolean prefixEnabled 			= this.getConfig().getBoolean("Config.enablePrefix");
		boolean prefixBroadcastEnabled 	= this.getConfig().getBoolean("Config.enableBroadcastPrefix");
		boolean prefixOnceMultiline 	= this.getConfig().getBoolean("Config.onlyOnePrefixAtMultiline");
		boolean autoreloadOnAdd 		= this.getConfig().getBoolean("Config.autoreloadOnAdd");
		boolean autoreloadOnEdit 		= this.getConfig().getBoolean("Config.autoreloadOnEdit");
		boolean autoreloadOnDel 		= this.getConfig().getBoolean("Config.autoreloadOnDel");
		
		String prefix					= this.getConfig().getString("Config.prefix") + " ";
		String broadcastPrefix			= this.getConfig().getString("Config.broadcastPrefix") + " ";
		
		
		
		if (cmd.getName().equalsIgnoreCase("status")){
			if (args.length == 1){
				if (this.getConfig().isSet("Status." + args[0])){
					// Each status has its own permission node built from the exact argument, so
					// "UpdateStatus.status.Foo" and "UpdateStatus.status.foo" are different nodes.
					if (sender.hasPermission("UpdateStatus.status." + args[0])){
						String infotext = this.getConfig().getString("Status." + args[0]);
						// "&n" inside a stored status marks a line break; "A&nB" becomes the two
						// lines "A" and "B", and trailing empty segments are dropped by split.
						String[] infotextNew = infotext.split("&n");
						int x = 0;
						// Runs once per segment of the status text, so a status with no "&n" gives
						// exactly one line.
						while (x + 1 <= infotextNew.length){
							if (prefixEnabled){
								if (prefixOnceMultiline){
									if (x == 0){
										sender.sendMessage(prefix + infotextNew[x]);
									}else{
										sender.sendMessage(infotextNew[x]);
									}
								}else{
									sender.sendMessage(prefix + infotextNew[x]);
								}
							}else{
								sender.sendMessage(infotextNew[x]);
							}
							x = x + 1;
						}
						return true;
					}
				}else{
					if (!prefixEnabled){
						sender.sendMessage("There is no status about this! Note: It's case-sensitive!");
					}else{
						sender.sendMessage(prefix + "There is no status about this! Note: It's case-sensitive!");
					}
					// Returning true keeps Bukkit from also printing the usage text.
					return true; //Return it otherwise not found.
				}
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("bstatus")){
			if (args.length == 1){
				if (this.getConfig().isSet("Status." + args[0])){
					if (sender.hasPermission("UpdateStatus.bstatus." + args[0])){
						String infotext = this.getConfig().getString("Status." + args[0]);
						String[] infotextNew = infotext.split("&n");
						int x = 0;
						while (x + 1 <= infotextNew.length){
							if (prefixEnabled){
								// The broadcast prefix needs both the general prefix switch and
								// the broadcast switch.
								if (prefixBroadcastEnabled){
									if (prefixOnceMultiline){
										if (x == 0){
											sender.getServer().broadcastMessage(broadcastPrefix + infotextNew[x]);
										}else{
											sender.getServer().broadcastMessage(infotextNew[x]);
										}
									}else{
										sender.getServer().broadcastMessage(broadcastPrefix + infotextNew[x]);
									}
								}else{
									sender.getServer().broadcastMessage(infotextNew[x]);
								}
							}else{
								sender.getServer().broadcastMessage(infotextNew[x]);
							}
							x = x + 1;
						}
						return true;
					}
				}else{
					if (!prefixEnabled){
						sender.sendMessage("There is no status about this! Note: It's case-sensitive!");
					}else{
						sender.sendMessage(prefix + "There is no status about this! Note: It's case-sensitive!");
					}
					return true; //Return it otherwise not found.
				}
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("usreload")){
			if (sender.hasPermission("UpdateStatus.usreload")){
				this.reloadConfig();
				sender.sendMessage("Reloaded config.yml succesfully!");
				return true;
			}
		}
		
		if (cmd.getName().equalsIgnoreCase("usadd")){
			if (sender.hasPermission("UpdateStatus.add")){
				if (args.length >= 2){
					if (this.getConfig().isSet("Status." + args[0])){
						sender.sendMessage("Theres already a status called like this, use /usedit!");
					}else{
						// Every word after the name becomes the status text.
						String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
						this.getConfig().set("Status." + args[0], text);
						// The new status is written to config.yml before the optional reload, so
						// reloading reads it back instead of losing it.
						this.saveConfig();
						sender.sendMessage("You added a status called " + args[0] + "("+ text + ")");
						if (autoreloadOnAdd){
							this.reloadConfig();
							sender.sendMessage("Reloaded config.yml in cause of autoreload is enabled on /usadd");
						}
					}
				}else{
					sender.sendMessage("What about /usadd name description?");
				}
				
				return true;
			}
		}
		
		// Reached on an unknown command, a wrong argument count or a missing permission; returning
		// false makes Bukkit show the command's usage text.
		return false;
	}

	private void loadConfiguration() {
		//Copy the default values into the configuration and write it to config.yml
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
}
