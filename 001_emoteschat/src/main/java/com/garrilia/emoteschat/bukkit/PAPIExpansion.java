/*
 * Exposes the emote registry to PlaceholderAPI under the emoteschat identifier. Params are split
 * by prefix into a lookup key (by_name_ or by_code_), a field (emote, code, name or can_use), and
 * the key value. That value goes to Emotes.instance for lookup. For an online player, every answer
 * is gated by the emote's permission through canUse. Offline or null players get the raw values
 * with no permission check and no can_use answer.
 */
package com.garrilia.emoteschat.bukkit;

import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PAPIExpansion extends PlaceholderExpansion {

    @NotNull
    @Override
    public String getIdentifier() {
        return "emoteschat";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "PluginDev";
    }

    @NotNull
    @Override
    public String getVersion() {
        return ECBukkit.instance.getPluginMeta().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads its
        // expansions.
        return true;
    }

    private String bool(boolean bool) {
        // Uses PlaceholderAPI's configured true and false strings rather than Java's literals.
        return bool ? PlaceholderAPIPlugin.booleanTrue() : PlaceholderAPIPlugin.booleanFalse();
    }

    // Emotes without a permission can be used by everyone
    private boolean canUse(Player player, Emote emote) {
        // Unknown names or codes (a null emote) can't be used.
        return emote != null && (!emote.isPermissionRequired() || player.hasPermission(emote.getPermission()));
    }

    @NotNull
    @Override
    public List<String> getPlaceholders() {
        List<String> toReturn = new ArrayList<>();
        toReturn.add("%emoteschat_by_name_emote_<emote_name>%");
        toReturn.add("%emoteschat_by_name_code_<emote_name>%");
        toReturn.add("%emoteschat_by_name_can_use_<emote_name>%");
        toReturn.add("%emoteschat_by_code_emote_<emote_code>%");
        toReturn.add("%emoteschat_by_code_name_<emote_code>%");
        toReturn.add("%emoteschat_by_code_can_use_<emote_code>%");
        return toReturn;
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        Emote emote;
        if (params.startsWith("by_name_")) {
            // replaceFirst removes only the prefix that startsWith found, so a name or code
            // containing it stays whole.
            params = params.replaceFirst("by_name_", "");
            if (params.startsWith("emote_")) {
                emote = Emotes.instance.getEmoteByName(params.replaceFirst("emote_", ""));
                // The emote text is passed through PlaceholderAPI again, so placeholders inside an
                // emote resolve for this player. For example, by_name_emote_smile looks up the
                // name "smile". A null answer means the emote is unknown or not permitted.
                return canUse(player, emote) ? PlaceholderAPI.setPlaceholders(player, emote.getEmote()) : null;
            } else if (params.startsWith("code_")) {
                // Looks up by name and returns the code, the mirror of by_code_name_.
                emote = Emotes.instance.getEmoteByName(params.replaceFirst("code_", ""));
                return canUse(player, emote) ? emote.getCode() : null;
            } else if (params.startsWith("can_use_")) {
                emote = Emotes.instance.getEmoteByName(params.replaceFirst("can_use_", ""));
                // can_use answers even for unknown keys, which report false because canUse rejects
                // a null emote.
                return bool(canUse(player, emote));
            }
        }
        if (params.startsWith("by_code_")) {
            params = params.replaceFirst("by_code_", "");
            if (params.startsWith("emote_")) {
                emote = Emotes.instance.getEmoteByCode(params.replaceFirst("emote_", ""));
                // Same path as by_name_emote_, but the key is the emote's code, so the params look
                // like by_code_emote_<code>.
                return canUse(player, emote) ? PlaceholderAPI.setPlaceholders(player, emote.getEmote()) : null;
            } else if (params.startsWith("name_")) {
                emote = Emotes.instance.getEmoteByCode(params.replaceFirst("name_", ""));
                return canUse(player, emote) ? emote.getName() : null;
            } else if (params.startsWith("can_use_")) {
                emote = Emotes.instance.getEmoteByCode(params.replaceFirst("can_use_", ""));
                return bool(canUse(player, emote));
            }
        }
        // Params with no known prefix or field give null.
        return null;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // An online player is routed to the permission-checked path. getPlayer gives the Player
        // behind this OfflinePlayer.
        if (player != null && player.isOnline()) {
            return onPlaceholderRequest(player.getPlayer(), params);
        }

        // No permission can be checked from here, so only emote, code and name are answered, and
        // can_use falls through to null.
        Emote emote;
        if (params.startsWith("by_name_")) {
            params = params.replaceFirst("by_name_", "");
            if (params.startsWith("emote_")) {
                emote = Emotes.instance.getEmoteByName(params.replaceFirst("emote_", ""));
                // Unknown names or codes answer null, since the lookup returns null.
                return emote != null ? emote.getEmote() : null;
            } else if (params.startsWith("code_")) {
                emote = Emotes.instance.getEmoteByName(params.replaceFirst("code_", ""));
                return emote != null ? emote.getCode() : null;
            }
        }
        if (params.startsWith("by_code_")) {
            params = params.replaceFirst("by_code_", "");
            if (params.startsWith("emote_")) {
                emote = Emotes.instance.getEmoteByCode(params.replaceFirst("emote_", ""));
                return emote != null ? emote.getEmote() : null;
            } else if (params.startsWith("name_")) {
                emote = Emotes.instance.getEmoteByCode(params.replaceFirst("name_", ""));
                return emote != null ? emote.getName() : null;
            }
        }
        return null;
    }
}
