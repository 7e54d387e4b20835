/*
 * Handles the /emoteschat command on a Bukkit server, replying in MiniMessage-style rich text.
 * With no arguments it prints a usage hint, "about" prints the plugin version, and "reload"
 * rereads the configuration and emotes. Any other input gets an error line.
 */
package com.garrilia.emoteschat.bukkit.commands;

import com.garrilia.emoteschat.bukkit.ECBukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class EmotesChatCommand implements CommandExecutor {
    ECBukkit plugin;

    public EmotesChatCommand(ECBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // The args[0] checks below need at least one argument, so an empty call stops here.
        if (args.length == 0) {
            sender.sendRichMessage("<yellow>[<green>EmotesChat</green>]</yellow> Use */emoteschat about* to get more info about the plugin.");
            return true;
        }
        if (args[0].equalsIgnoreCase("about")) {
            sender.sendRichMessage("<yellow>This server uses <green>EmotesChat v" + plugin.getPluginMeta().getVersion() + "</green>\nCreated by <green>Orvelin</green>.");
            return true;
        }
        // A sender without the permission fails this check and gets the "doesn't exist" reply
        // rather than a permission error.
        if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("emoteschat.reload")) {
            sender.sendRichMessage("<yellow>Reloading EmotesChat...");
            // The configuration is reread before loadEmotes is called.
            plugin.reloadConfig();
            plugin.loadEmotes();
            sender.sendRichMessage("<green>EmotesChat reloaded successfully.");
            return true;
        }
        sender.sendRichMessage("<yellow>[<green>EmotesChat</green>]</yellow> That subcommand doesn't exist.");
        // Returning false makes Bukkit also show the command's usage text from the plugin
        // description.
        return false;
    }
}
