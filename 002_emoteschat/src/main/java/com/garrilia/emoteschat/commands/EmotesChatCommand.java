/*
 * Handles the /emoteschat command: no argument prints a hint, "about" prints the plugin version
 * from its description, and "reload" rereads the config file and hands it to the shared emote
 * registry.
 */
package com.garrilia.emoteschat.commands;

import com.garrilia.emoteschat.EmotesChat;
import com.garrilia.emoteschat.Utils;
import com.garrilia.emoteschat.api.Emotes;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class EmotesChatCommand implements CommandExecutor {
    EmotesChat plugin;

    public EmotesChatCommand(EmotesChat plugin) {
        this.plugin = plugin;
    }
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(Utils.getColor("&e[&aEmotesChat&e]&f Use */emoteschat about* to get more info about the plugin."));
            return true;
        }
        if (args[0].equalsIgnoreCase("about")) {
            sender.sendMessage(Utils.getColor("&eThis server uses &aEmotesChat v" + plugin.getDescription().getVersion() + "\n&eCreated by &aArnell&e."));
            return true;
        }
        // Reload rereads the file first so getConfig returns the fresh values before the emote
        // registry is rebuilt from them; a sender without emoteschat.reload falls through to the
        // unknown-subcommand reply.
        if (args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("emoteschat.reload")) {
                sender.sendMessage(Utils.getColor("&eReloading EmotesChat..."));
                plugin.reloadConfig();
                Emotes.instance.reload(plugin.getConfig());
                sender.sendMessage(Utils.getColor("&aEmotesChat reloaded successfully."));
                return true;
            }
        }
        sender.sendMessage(Utils.getColor("&e[&aEmotesChat&e]&f That subcommand doesn't exist."));
        // Returning false makes Bukkit also show the command's usage text.
        return false;
    }
}
