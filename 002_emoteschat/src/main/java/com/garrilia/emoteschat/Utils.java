/*
 * Static helpers shared across the plugin: a flag recording whether PlaceholderAPI was found, and
 * config readers, one of which turns &-prefixed codes into chat colour codes.
 */
package com.garrilia.emoteschat;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;

public class Utils {
    public static boolean isPAPIPresent = false;
    public static String getColor(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    public static String getColorString(String path, FileConfiguration config) {
        return getColor(config.getString(path));
    }
    public static String getString(String path, FileConfiguration config) {
        return config.getString(path);
    }
}
