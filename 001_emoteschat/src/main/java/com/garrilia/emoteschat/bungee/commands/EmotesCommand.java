/*
 * Proxy version of the emotes list. It reads the header, per-emote template and empty message from
 * the Bungee config and converts each one with TextComponent.fromLegacy. It walks the same
 * Emotes.instance list and applies the same permission filter as the Bukkit command. Only
 * ProxiedPlayer senders get the list.
 */
package com.garrilia.emoteschat.bungee.commands;

import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;
import com.garrilia.emoteschat.bungee.ECBungee;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class EmotesCommand extends Command {
    private final ECBungee plugin;

    public EmotesCommand(ECBungee plugin) {
        // Registered as "emotes" with no permission, so every player can list what they may use.
        super("emotes");
        this.plugin = plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (sender instanceof ProxiedPlayer player) {
            sender.sendMessage(TextComponent.fromLegacy(plugin.getConfig().getString("messages.emotes-list-header")));
            int emotesCount = 0;
            // Emotes that need a permission the player lacks are skipped and do not add to the
            // count.
            for (Emote emote : Emotes.instance.getEmotesList()) {
                if (!emote.isPermissionRequired() || player.hasPermission(emote.getPermission())) {
                    emotesCount++;
                    // Placeholders are replaced before fromLegacy runs, so § codes inside emote
                    // text are also turned into colours.
                    sender.sendMessage(TextComponent.fromLegacy(plugin.getConfig().getString("messages.emotes-list-emote-identifier", "%EMOTECODE% -> %EMOTE%")
                            .replace("%EMOTECODE%", emote.getCode()).replace("%EMOTE%", emote.getEmote())));
                }
            }
            // A zero count means nothing after the header was sent, so the configured empty-list
            // message is shown.
            if (emotesCount == 0) {
                sender.sendMessage(TextComponent.fromLegacy(plugin.getConfig().getString("messages.emotes-list-no-emotes")));
            }
            return;
        }
        // Console and other senders get this fixed, uncoloured text instead of the list.
        sender.sendMessage(TextComponent.fromLegacy("This command is for players only!"));
    }
}
