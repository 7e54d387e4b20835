// Stand-in for PlaceholderAPI, written for EmotesChat's build and tests: not the real class.
package me.clip.placeholderapi.expansion;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public List<String> getPlaceholders() {
        return List.of();
    }

    public String onRequest(OfflinePlayer player, String params) {
        return onPlaceholderRequest(player != null && player.isOnline() ? player.getPlayer() : null, params);
    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /**
     * Always registers and returns true here; PlaceholderAPI's register returns false when
     * canRegister() fails.
     */
    public boolean register() {
        PlaceholderAPIPlugin.getInstance().registerExpansion(this);
        return true;
    }
}
