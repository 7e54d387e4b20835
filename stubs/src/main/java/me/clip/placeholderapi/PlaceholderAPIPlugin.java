// Stand-in for PlaceholderAPI, written for EmotesChat's build and tests: not the real class.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin named PlaceholderAPI, holding the registered expansions.
 */
public final class PlaceholderAPIPlugin extends JavaPlugin {
    private static PlaceholderAPIPlugin instance;
    private final Map<String, PlaceholderExpansion> expansions = new HashMap<>();

    public PlaceholderAPIPlugin() {
        instance = this;
    }

    public static PlaceholderAPIPlugin getInstance() {
        return instance;
    }

    /**
     * Fixed here; PlaceholderAPI reads these from its config.
     */
    public static String booleanTrue() {
        return "yes";
    }

    public static String booleanFalse() {
        return "no";
    }

    public void registerExpansion(PlaceholderExpansion expansion) {
        expansions.put(expansion.getIdentifier().toLowerCase(), expansion);
    }

    public PlaceholderExpansion getExpansion(String identifier) {
        return expansions.get(identifier);
    }
}
