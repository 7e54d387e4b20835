/*
 * Lists the emotes a Bukkit player may use. It sends a header, then one templated line per
 * permitted emote from the shared Emotes.instance list. If none match, it sends a configured "no
 * emotes" message. Console and other non-player senders are refused.
 */
package com.garrilia.emoteschat.bukkit.commands;

import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;
import com.garrilia.emoteschat.bukkit.ConfigManager;
import com.garrilia.emoteschat.bukkit.ECBukkit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class EmotesCommand implements CommandExecutor {
    ECBukkit plugin;

    public EmotesCommand(ECBukkit plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // The pattern variable gives the Player needed for the per-emote permission checks below.
        if (sender instanceof Player player) {
            sender.sendMessage(ConfigManager.getComponent(plugin.getConfig(), "messages.emotes-list-header"));
            // Counts only the lines actually sent, so the empty message depends on what this
            // player can use.
            int emotesCount = 0;
            for (Emote emote : Emotes.instance.getEmotesList()) {
                // Only emotes the player may use are listed and counted.
                if (!emote.isPermissionRequired() || player.hasPermission(emote.getPermission())) {
                    emotesCount++;
                    // The template comes from config, falling back to a built-in default. With
                    // that default, code ":)" and emote "X" produce ":) -> X".
                    sender.sendRichMessage(plugin.getConfig().getString("messages.emotes-list-emote-identifier", "%EMOTECODE% -> %EMOTE%")
                            .replace("%EMOTECODE%", emote.getCode()).replace("%EMOTE%", emote.getEmote()));
                }
            }
            if (emotesCount == 0) {
                sender.sendMessage(ConfigManager.getComponent(plugin.getConfig(), "messages.emotes-list-no-emotes"));
            }
            return true;
        }
        // Non-players get a plain string and false, so Bukkit also prints the usage text.
        sender.sendMessage("This command is for players only!");
        return false;
    }
}
