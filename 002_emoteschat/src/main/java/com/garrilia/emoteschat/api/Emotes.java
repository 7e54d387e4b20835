/*
 * Registry of all emotes, reached through the static instance that the latest constructor call
 * sets. It loads emotes from config.emotes, tracks which of them came from config so reload can
 * swap just those, and accepts extra emotes from other code through addEmote. Lookups scan the
 * list in order and return the first match. parseText and parseTextWithoutPAPI replace codes in a
 * message with emote text, optionally only for emotes the player may use.
 */
package com.garrilia.emoteschat.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Emotes {
    /**
     * Every active emote in insertion order; getEmotesList returns this same list object.
     */
    private final List<Emote> emotes = new ArrayList<>();
    /**
     * Subset of emotes that came from config; emotes added through addEmote are absent here and
     * survive reload.
     */
    private final List<Emote> ownConfigEmotes = new ArrayList<>();
    public static Emotes instance;
    public Emotes(FileConfiguration config) {
        // Read emotes from config
        instance = this;
        // requireNonNull makes construction fail when the config has no config.emotes section.
        // Config emotes skip the duplicate checks that addEmote applies.
        for(String name : Objects.requireNonNull(config.getConfigurationSection("config.emotes")).getKeys(false)) {
            // The same Emote object goes into both lists, so reload can remove it from emotes.
            Emote emote = new Emote(name, config);
            emotes.add(emote);
            ownConfigEmotes.add(emote);
        }
    }

    /**
     *
     * @param emote the emote to add
     * @return false if an emote with the same name or code already exists
     */
    public boolean addEmote(Emote emote) {
        // Linear scan; e.g. adding an emote named heart when heart exists returns false even if
        // its code is new.
        for(Emote emote2: emotes) {
            if(emote.getName().equals(emote2.getName())) return false;
            if(emote.getCode().equals(emote2.getCode())) return false;
        }
        emotes.add(emote);
        return true;
    }

    /**
     *
     * @param config is required to get emotes added from config
     */
    public void reload(FileConfiguration config) {
        for(Emote emote : ownConfigEmotes) {
            // remove relies on Emote equality, which Emote does not override, so only these exact
            // objects are removed.
            emotes.remove(emote);
        }
        ownConfigEmotes.clear();
        // Read emotes from config
        for(String name : Objects.requireNonNull(config.getConfigurationSection("config.emotes")).getKeys(false)) {
            Emote emote = new Emote(name, config);
            emotes.add(emote);
            ownConfigEmotes.add(emote);
        }
    }

    public boolean removeEmote(Emote emote) {
        return emotes.remove(emote);
    }
    public boolean removeEmoteByName(String name) {
        for(Emote emote : emotes) {
            if(emote.getName().equals(name)) {
                emotes.remove(emote);
                return true;
            }
        }
        return false;
    }
    public boolean removeEmoteByCode(String code) {
        for(Emote emote : emotes) {
            if(emote.getCode().equals(code)) {
                emotes.remove(emote);
                return true;
            }
        }
        return false;
    }
    public boolean isEmotePresent(Emote emote) {
        return emotes.contains(emote);
    }
    public boolean isEmotePresentByName(String name) {
        for(Emote emote: emotes) {
            if(emote.getName().equals(name)) return true;
        }
        return false;
    }
    public boolean isEmotePresentByCode(String code) {
        for(Emote emote: emotes) {
            if(emote.getCode().equals(code)) return true;
        }
        return false;
    }
    public Emote getEmoteByName(String name) {
        for(Emote emote: emotes) {
            // The first match wins when several emotes share a name or code.
            if(emote.getName().equals(name))
                return emote;
        }
        return null;
    }
    public Emote getEmoteByCode(String code) {
        for(Emote emote: emotes) {
            if(emote.getCode().equals(code))
                return emote;
        }
        return null;
    }
    public List<Emote> getEmotesList() {
        return emotes;
    }
    public String parseTextWithoutPAPI(String text, boolean checkPerms, Player player) {
        // With checkPerms false or no player, every emote is replaced regardless of permission.
        if(checkPerms && player!=null) {
            // Emotes apply in list order, so order matters: with codes :) then :)), the text :))
            // has :) replaced first, leaving the emote followed by ), and :)) never matches.
            for(Emote emote : instance.getEmotesList()) {
                if(emote.canUse(player)) {
                    // Literal replace of every occurrence, so regex characters in codes or emotes
                    // need no escaping.
                    text = text.replace(emote.getCode(),emote.getEmote());
                }
            }
        } else {
            for(Emote emote : instance.getEmotesList()) {
                text = text.replace(emote.getCode(),emote.getEmote());
            }
        }
        return text;
    }
    public String parseText(String text, boolean checkPerms, Player player) {
        if(checkPerms && player!=null) {
            for(Emote emote : instance.getEmotesList()) {
                if(emote.canUse(player)) {
                    // getEmoteWithPAPI expands placeholders in the emote text for this player when
                    // PlaceholderAPI is present.
                    text = text.replace(emote.getCode(),emote.getEmoteWithPAPI(player));
                }
            }
        } else {
            for(Emote emote : instance.getEmotesList()) {
                text = text.replace(emote.getCode(),emote.getEmoteWithPAPI(player));
            }
        }
        return text;
    }
}
