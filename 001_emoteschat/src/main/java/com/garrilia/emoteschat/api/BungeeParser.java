package com.garrilia.emoteschat.api;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;

/**
 * Parse the emotes inside a message
 */
public class BungeeParser {
    /**
     * Parses the emotes inside a message
     *
     * @param message message to parse
     * @param sender  who sent the message
     * @return the message with the emotes parsed
     */
    public static String parseMessageEmotes(String message, ProxiedPlayer sender) {
        for (Emote emote : Emotes.instance.getEmotesList()) {
            if (emote.isPermissionRequired() && !sender.hasPermission(emote.getPermission())) {
                continue;
            }

            // Color codes are translated after all replacements, so '&' codes typed by the player
            // are translated as well.
            message = message.replace(emote.getCode(), emote.getEmote());
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Parses the emotes inside a message, without colors
     *
     * @param message message to parse
     * @param sender  who sent the message
     * @param config  the Bungee config object
     * @return the message with the emotes parsed
     */

    public static String parseCommandEmotes(String message, CommandSender sender, Configuration config) {

        for (Emote emote : Emotes.instance.getEmotesList()) {
            if (emote.isPermissionRequired() && !sender.hasPermission(emote.getPermission())) {
                continue;
            }

            String emoteStr = emote.getEmote();
            // '&' codes are translated first, so stripColor removes them too.
            if (config.getBoolean("config.strip-colors-on-commands")) {
                emoteStr = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', emoteStr));
            }

            message = message.replace(emote.getCode(), emoteStr);

        }

        return message;
    }
}
