/*
 * Holds one emote: the code typed in chat, the name it is stored under, the replacement text and
 * an optional permission. It is built either from the config.emotes.<name> section, with the text
 * colour-translated, or directly by other code. canUse decides who may have it substituted.
 */
package com.garrilia.emoteschat.api;

import com.garrilia.emoteschat.Utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Emote {
    String code;
    String name;
    String emote;
    String permission;
    boolean permissionNeeded;
    public Emote(String name, FileConfiguration config) {
        this.name = name;
        this.code = Utils.getString("config.emotes."+name+".code",config);
        this.emote = Utils.getColorString("config.emotes."+name+".emote",config);
        // A missing or empty permission string means anyone may use the emote.
        this.permissionNeeded = Utils.getString("config.emotes."+name+".permission",config)!=null && !Utils.getString("config.emotes."+name+".permission",config).isEmpty();
        if(permissionNeeded) {
            this.permission = Utils.getString("config.emotes."+name+".permission",config);
        }
    }
    public Emote(String name, String code, String emote, String permission) {
        this.name = name;
        this.code = code;
        this.emote = emote;
        this.permission = permission;
        // Unlike the config constructor, an empty string here still counts as a required
        // permission.
        this.permissionNeeded = permission != null;
    }
    public String getCode() {
        return code;
    }
    public String getEmote() {
        return emote;
    }
    // Call this function when you need to return emote but needs PAPI
    public String getEmoteWithPAPI(OfflinePlayer player) {
        if(Utils.isPAPIPresent) {
            return PlaceholderAPI.setPlaceholders(player,emote);
        }
        return emote;
    }
    public String getName() {
        return name;
    }
    public boolean canUse(Player player) {
        if(!permissionNeeded) return true;
        else {
            // Operators pass even without the permission node.
            return player.hasPermission(permission) || player.isOp();
        }
    }
}
