/*
 * Lists, for a player, each emote from the shared registry that the player may use, building every
 * line from message templates in the config passed in at construction. In the identifier template,
 * %EMOTECODE% and %EMOTE% are replaced by the emote's code and its text.
 */
package com.garrilia.emoteschat.commands;

import com.garrilia.emoteschat.Utils;
import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class EmotesCommand implements CommandExecutor {
    FileConfiguration config;

    public EmotesCommand(FileConfiguration config) {
        this.config = config;
    }
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // The cast to Player below needs this check, so any sender that is not a player gets a
        // plain-text refusal.
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can execute this command");
            return false;
        }
        sender.sendMessage(Utils.getColorString("messages.emotes-list-header", config));
        int emotesCount = 0;
        for (Emote emote : Emotes.instance.getEmotesList()) {
            if (emote.canUse((Player) sender)) {
                emotesCount += 1;
                sender.sendMessage(
                        Utils.getColorString("messages.emotes-list-emote-identifier", config)
                        .replace("%EMOTECODE%", emote.getCode())
                        .replace("%EMOTE%", emote.getEmote())
                );
            }
        }
        // Only emotes passing canUse are counted, so a player allowed none gets the no-emotes
        // message right after the header.
        if (emotesCount == 0) sender.sendMessage(Utils.getColorString("messages.emotes-list-no-emotes", config));
        return true;
    }
}
