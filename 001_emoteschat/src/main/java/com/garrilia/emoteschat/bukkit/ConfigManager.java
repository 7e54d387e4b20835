package com.garrilia.emoteschat.bukkit;

import com.garrilia.emoteschat.api.BukkitParser;
import com.garrilia.emoteschat.api.Emote;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ConfigManager {

    /**
     * Gets an Emote from an ECBukkit configuration file
     *
     * @param name   name of the emote
     * @param config configuration to retrieve the emote from
     * @return the emote retrieved from the configuration file
     */
    public static Emote getEmoteFromConfig(String name, FileConfiguration config) {
        // A missing code yields null, which makes the parsers throw on replace; a missing emote
        // falls back to "?".
        String code = config.getString("config.emotes." + name + ".code");
        String emote = config.getString("config.emotes." + name + ".emote", "?");
        String permission = config.getString("config.emotes." + name + ".permission");
        return new Emote(name, code, emote, permission);
    }

    public static Component getComponent(FileConfiguration configuration, String path) {
        return BukkitParser.parseMiniMessage(configuration.getString(path));
    }

    public static boolean canUseEmotesOnCommand(String fullCommand, Player player, FileConfiguration config) {
        // First word including the slash, lowercased; "/Msg Bob :smile:" gives "/msg", so
        // permission and list entries need the slash.
        String mainCommand = fullCommand.split(" ")[0].toLowerCase();
        return player.hasPermission("emoteschat.emotesoncommand." + mainCommand) || config.getStringList("config.allow-on-commands").contains(mainCommand);
    }

}
