package com.garrilia.emoteschat.api;

/**
 * An instance of an emote
 */
public class Emote {
    String code;
    String name;
    String emote;
    String permission;
    boolean permissionNeeded;

    /**
     * Creates an instance of an emote
     *
     * @param name       name/id of the emote
     * @param code       code of the emote
     * @param emote      emote itself
     * @param permission permission to use the emote
     */
    public Emote(String name, String code, String emote, String permission) {
        this.name = name;
        this.code = code;
        this.emote = emote;
        this.permission = permission;
        // A null, empty or whitespace-only permission means anyone may use the emote.
        this.permissionNeeded = permission != null && !permission.isBlank();
    }

    /**
     * Get the emote's code
     *
     * @return emote's code
     */
    public String getCode() {
        return code;
    }

    /**
     * Get the emote itself
     *
     * @return emote itself
     */
    public String getEmote() {
        return emote;
    }

    /**
     * Get the emote's name/id
     *
     * @return emote's name/id
     */
    public String getName() {
        return name;
    }

    /**
     * Get the emote's permission
     *
     * @return emote's permission
     */
    public String getPermission() {
        return permission;
    }

    /**
     * Checks if the emote needs a permission
     *
     * @return true if the emote needs a permission, otherwise false
     */
    public boolean isPermissionRequired() {
        return permissionNeeded;
    }
}
