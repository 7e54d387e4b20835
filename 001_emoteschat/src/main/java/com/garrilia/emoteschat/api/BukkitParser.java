package com.garrilia.emoteschat.api;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextReplacementConfig;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.standard.StandardTags;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Parse the emotes inside a message
 */
public class BukkitParser {
    /**
     * Set to true by ECBukkit.onEnable only when PlaceholderAPI is loaded; while false, the
     * PlaceholderAPI class is never touched.
     */
    public static boolean isPAPIPresent = false;

    /**
     * Parses a message with MiniMessage tags
     *
     * @param message message to parse
     * @return a parsed Component
     */
    public static Component parseMiniMessage(String message) {
        return MiniMessage.miniMessage().deserialize(message, StandardTags.defaults());
    }

    /**
     * Parses the emotes inside a message
     *
     * @param message message to parse
     * @param sender  the player who sent the message
     * @return the message with the emotes parsed
     */
    public static Component parseMessageEmotes(Component message, CommandSender sender) {

        // Emotes are applied in list order, so an earlier emote's output can be matched by a later
        // emote's code.
        for (Emote emote : Emotes.instance.getEmotesList()) {
            if (emote.isPermissionRequired() && !sender.hasPermission(emote.getPermission())) {
                continue;
            }

            String emoteStr = emote.getEmote();
            if (isPAPIPresent) {
                OfflinePlayer player = null;
                // Console and command blocks are not OfflinePlayer, so placeholders are resolved
                // with a null player for them.
                if (sender instanceof OfflinePlayer) {
                    player = (OfflinePlayer) sender;
                }
                emoteStr = PlaceholderAPI.setPlaceholders(player, emoteStr);
            }

            // Placeholders are expanded before MiniMessage parsing, so tags produced by a
            // placeholder are rendered too.
            Component emoteComponent = parseMiniMessage(emoteStr);
            // Literal match, so regex characters in a code need no escaping; every occurrence is
            // replaced.
            message = message.replaceText(TextReplacementConfig.builder().matchLiteral(emote.getCode()).replacement(emoteComponent).build());
        }
        return message;
    }

    /**
     * Parses the emotes inside a message
     *
     * @param message message to parse
     * @param sender  the player who sent the message
     * @param config  the Bukkit config object
     * @return the message with the emotes parsed
     */
    public static String parseMessageEmotes(String message, CommandSender sender, FileConfiguration config) {

        for (Emote emote : Emotes.instance.getEmotesList()) {
            if (emote.isPermissionRequired() && !sender.hasPermission(emote.getPermission())) {
                continue;
            }

            String emoteStr = emote.getEmote();
            if (isPAPIPresent) {
                OfflinePlayer player = null;
                if (sender instanceof OfflinePlayer) {
                    player = (OfflinePlayer) sender;
                }
                emoteStr = PlaceholderAPI.setPlaceholders(player, emoteStr);
            }
            if (config.getBoolean("config.strip-mm-on-commands")) {
                emoteStr = MiniMessage.miniMessage().stripTags(emoteStr);
            }
            // Plain string replace of every occurrence; the command stays a String, so tags are
            // not rendered here.
            message = message.replace(emote.getCode(), emoteStr);
        }
        return message;
    }
}
