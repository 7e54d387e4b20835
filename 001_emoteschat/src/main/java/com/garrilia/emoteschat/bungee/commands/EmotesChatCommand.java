/*
 * BungeeCord version of the /emoteschat command. It gives the same usage hint, "about" version
 * line and "reload" action as the Bukkit one, but builds its text from legacy § colour codes
 * through TextComponent.fromLegacy. On reload it rereads the config, then calls loadEmotes.
 */
package com.garrilia.emoteschat.bungee.commands;

import com.garrilia.emoteschat.bungee.ECBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class EmotesChatCommand extends Command {
    private final ECBungee plugin;

    public EmotesChatCommand(ECBungee plugin) {
        // Registers only the name "emoteschat", with no permission or aliases, so anyone can run
        // the base command.
        super("emoteschat");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            sender.sendMessage(TextComponent.fromLegacy("§e[§aEmotesChat§e]§b Use */emoteschat about* to get more info about the plugin."));
            return;
        }
        if (args[0].equalsIgnoreCase("about")) {
            // The version is read from the proxy plugin description, since Bungee has no
            // getPluginMeta.
            sender.sendMessage(TextComponent.fromLegacy("§eThis server uses §aEmotesChat v" + plugin.getDescription().getVersion() + "\n§eCreated by §aOrvelin§e."));
            return;
        }
        // As on Bukkit, a sender without the reload permission falls through to the "doesn't
        // exist" reply.
        if (args[0].equalsIgnoreCase("reload") && sender.hasPermission("emoteschat.reload")) {
            sender.sendMessage(TextComponent.fromLegacy("§eReloading EmotesChat..."));
            plugin.reloadConfig();
            plugin.loadEmotes();
            sender.sendMessage(TextComponent.fromLegacy("§aEmotesChat reloaded successfully."));
            return;
        }
        // execute returns void, so unlike the Bukkit command, nothing signals failure to the
        // proxy.
        sender.sendMessage(TextComponent.fromLegacy("§e[§aEmotesChat§e]§c That subcommand doesn't exist."));
    }
}
