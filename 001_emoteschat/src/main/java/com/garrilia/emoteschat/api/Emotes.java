package com.garrilia.emoteschat.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The main class to manage emotes
 */
public class Emotes {
    /**
     * All loaded emotes: config emotes plus those added through addEmote.
     */
    private final List<Emote> emotes = new ArrayList<>();
    /**
     * Tracks which emotes came from the plugin config, so reload replaces only those and keeps
     * API-added ones.
     */
    private final List<Emote> ownConfigEmotes = new ArrayList<>();

    public static Emotes instance;

    /**
     * Create an Emotes object, which is used to manage emotes
     *
     * @param emotes emotes to be loaded
     */
    public Emotes(Emote[] emotes) {
        // The last constructed instance becomes the global one used by the parsers and the
        // placeholder expansion.
        instance = this;
        // Config emotes bypass the duplicate checks in addEmote, so duplicates among them are
        // kept.
        for (Emote emote : emotes) {
            this.emotes.add(emote);
            ownConfigEmotes.add(emote);
        }
    }

    /**
     * Adds an emote to the loaded emotes
     *
     * @param emote emote to add
     * @return true if successful, otherwise false
     */
    public boolean addEmote(Emote emote) {
        // Rejects an emote whose name or code already exists; a null name or code throws here.
        for (Emote e : this.emotes) {
            if (emote.getName().equals(e.getName())) {
                return false;
            }
            if (emote.getCode().equals(e.getCode())) {
                return false;
            }
        }
        this.emotes.add(emote);
        return true;
    }

    /**
     * Reload's EmotesChat API's emotes manager (ECBukkit's).
     * Must have loaded ECBukkit's emotes.
     *
     * @param emotes the emotes to add
     */
    public void reload(Emote[] emotes) {
        // Emote has no equals override, so only the exact config instances are removed, never an
        // API emote with equal fields.
        for (Emote emote : ownConfigEmotes) {
            this.emotes.remove(emote);
        }
        ownConfigEmotes.clear();

        // The new config emotes go at the end, after API emotes, which changes the order
        // replacements are applied in.
        for (Emote emote : emotes) {
            this.emotes.add(emote);
            ownConfigEmotes.add(emote);
        }
    }

    /**
     * Remove an emote from the loaded emotes
     *
     * @param emote emote to remove
     * @return true if there was an emote to remove, otherwise false
     */
    public boolean removeEmote(Emote emote) {
        return emotes.remove(emote);
    }

    /**
     * Remove an emote from the loaded emotes by its name
     *
     * @param name name of the emote to remove
     * @return true if there was an emote to remove, otherwise false
     */
    public boolean removeEmoteByName(String name) {
        // Removing then returning at once avoids a ConcurrentModificationException from the loop.
        for (Emote emote : emotes) {
            if (emote.getName().equals(name)) {
                emotes.remove(emote);
                return true;
            }
        }
        return false;
    }

    /**
     * Remove an emote from the loaded emotes by its code
     *
     * @param code code of the emote to remove
     * @return true if there was an emote to remove, otherwise false
     */
    public boolean removeEmoteByCode(String code) {
        for (Emote emote : emotes) {
            if (emote.getCode().equals(code)) {
                emotes.remove(emote);
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an emote is loaded
     *
     * @param emote emote to check
     * @return true if the emote is loaded, otherwise false
     */
    public boolean isEmotePresent(Emote emote) {
        return emotes.contains(emote);
    }

    /**
     * Check if an emote is loaded by its name
     *
     * @param name name of the emote to check
     * @return true if the emote is loaded, otherwise false
     */
    public boolean isEmotePresentByName(String name) {
        for (Emote emote : emotes) {
            if (emote.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if an emote is loaded by its code
     *
     * @param code code of the emote to check
     * @return true if the emote is loaded, otherwise false
     */
    public boolean isEmotePresentByCode(String code) {
        for (Emote emote : emotes) {
            if (emote.getCode().equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get an emote by its name
     *
     * @param name Name of the emote to retrieve
     * @return the emote if found, otherwise null
     */
    public Emote getEmoteByName(String name) {
        for (Emote emote : emotes) {
            if (emote.getName().equals(name)) {
                return emote;
            }
        }
        return null;
    }

    /**
     * Get an emote by its code
     *
     * @param code code of the emote to retrieve
     * @return the emote if found, otherwise null
     */
    public Emote getEmoteByCode(String code) {
        for (Emote emote : emotes) {
            if (emote.getCode().equals(code)) {
                return emote;
            }
        }
        return null;
    }

    /**
     * Get all the loaded emotes
     *
     * @return the loaded emotes
     */
    public List<Emote> getEmotesList() {
        // The live list, not a copy; changes made by callers affect parsing directly.
        return emotes;
    }
}
