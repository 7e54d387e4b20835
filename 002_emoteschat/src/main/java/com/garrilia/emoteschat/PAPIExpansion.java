/*
 * Answers PlaceholderAPI requests under the emoteschat identifier, looking emotes up by name or by
 * code and returning the emote text, its code, its name, or a yes/no on whether the player may use
 * it. onRequest sends online players to onPlaceholderRequest, which hides emotes the player lacks
 * permission for and expands placeholders inside the emote text. Offline or null players get the
 * raw values, with no permission check and no can_use answers. Parameters that match no form yield
 * null.
 */
package com.garrilia.emoteschat;

import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

// Class is created if PlaceholderAPI exists on server
public class PAPIExpansion extends PlaceholderExpansion {

    // The identifier of this expansion which should be unique
    // This is what comes before the first underscore, '_', in a placeholder
    @NotNull
    @Override
    public String getIdentifier() {
        return "emoteschat";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    // The version of this expansion, taken from the plugin description
    @NotNull
    @Override
    public String getVersion() {
        return EmotesChat.instance.getDescription().getVersion();
    }

    // Tell PAPI to keep this expansion registered on reloads
    @Override
    public boolean persist() {
        return true;
    }

    /**
     * Maps a result to the true and false strings set in PlaceholderAPI's own config.
     */
    private String bool(boolean bool) {
        return bool ? PlaceholderAPIPlugin.booleanTrue() : PlaceholderAPIPlugin.booleanFalse();
    }
    @Override
    public @NotNull List<String> getPlaceholders() {
        // Lists the forms offered to PlaceholderAPI; the angle-bracket parts are filled in by
        // whoever writes the placeholder.
        List<String> toReturn= new ArrayList<>();
        toReturn.add("%emoteschat_by_name_emote_<emote_name>%");
        toReturn.add("%emoteschat_by_name_code_<emote_name>%");
        toReturn.add("%emoteschat_by_name_can_use_<emote_name>%");
        toReturn.add("%emoteschat_by_code_emote_<emote_code>%");
        toReturn.add("%emoteschat_by_code_name_<emote_code>%");
        toReturn.add("%emoteschat_by_code_can_use_<emote_code>%");
        return toReturn;
    }

    // This is the method called when a placeholder with our identifier is found and needs a value
    public String onPlaceholderRequest(Player player, String params) {
        // Prefixes are stripped with replaceFirst, so a name containing "by_name_" or "emote_"
        // stays whole.
        if(params.startsWith("by_name_")) {
            params=params.replaceFirst("by_name_","");
            if(params.startsWith("emote_")) {
                // For example by_name_emote_heart becomes emote_heart and then heart, which must
                // equal an emote name exactly.
                Emote emote = Emotes.instance.getEmoteByName(params.replaceFirst("emote_",""));
                // A missing emote and an emote the player may not use both give null, so they
                // cannot be told apart here.
                return emote!=null && emote.canUse(player)?emote.getEmoteWithPAPI(player):null;
            } else if(params.startsWith("code_")) {
                // The lookup is still by name; only the returned field differs, e.g.
                // by_name_code_heart gives the code of the emote named heart.
                Emote emote = Emotes.instance.getEmoteByName(params.replaceFirst("code_",""));
                return emote!=null && emote.canUse(player)?emote.getCode():null;
            } else if(params.startsWith("can_use_")) {
                Emote emote = Emotes.instance.getEmoteByName(params.replaceFirst("can_use_",""));
                // Always answers, so a missing emote reads as false rather than null.
                return bool(emote!=null && emote.canUse(player));
            }
        }
        if(params.startsWith("by_code_")) {
            params=params.replaceFirst("by_code_","");
            if(params.startsWith("emote_")) {
                // For example by_code_emote_:) strips both prefixes, leaving :) as the code to
                // match exactly.
                Emote emote = Emotes.instance.getEmoteByCode(params.replaceFirst("emote_",""));
                return emote!=null && emote.canUse(player)?emote.getEmoteWithPAPI(player):null;
            } else if(params.startsWith("name_")) {
                Emote emote = Emotes.instance.getEmoteByCode(params.replaceFirst("name_",""));
                return emote!=null && emote.canUse(player)?emote.getName():null;
            } else if(params.startsWith("can_use_")) {
                Emote emote = Emotes.instance.getEmoteByCode(params.replaceFirst("can_use_",""));
                return bool(emote!=null && emote.canUse(player));
            }
        }
        return null;
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        // A null player skips straight to the offline lookups below.
        if(player != null && player.isOnline()) {
            return onPlaceholderRequest(player.getPlayer(),params); // online players go through the permission-aware path
        }

        if(params.startsWith("by_name_")) {
            params=params.replaceFirst("by_name_","");
            if(params.startsWith("emote_")) {
                Emote emote = Emotes.instance.getEmoteByName(params.replaceFirst("emote_",""));
                // Returns the stored emote text without PlaceholderAPI expansion or any permission
                // check.
                return emote!=null?emote.getEmote():null;
            } else if(params.startsWith("code_")) {
                Emote emote = Emotes.instance.getEmoteByName(params.replaceFirst("code_",""));
                return emote!=null?emote.getCode():null;
            }
        }
        if(params.startsWith("by_code_")) {
            params=params.replaceFirst("by_code_","");
            if(params.startsWith("emote_")) {
                Emote emote = Emotes.instance.getEmoteByCode(params.replaceFirst("emote_",""));
                return emote!=null?emote.getEmote():null;
            } else if(params.startsWith("name_")) {
                Emote emote = Emotes.instance.getEmoteByCode(params.replaceFirst("name_",""));
                return emote!=null?emote.getName():null;
            }
        }
        // can_use_ forms are not handled on this path, so they return null for offline players.
        return null;
    }
}
