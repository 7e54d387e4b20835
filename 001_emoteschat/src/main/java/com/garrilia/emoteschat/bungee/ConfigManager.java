/*
 * Static helpers that read emote definitions and command rules from a BungeeCord Configuration.
 * Each emote is read from the section config.emotes.<name>. A command may carry emotes if the
 * sender has the per-command permission or the command is on an allow list.
 */
package com.garrilia.emoteschat.bungee;

import com.garrilia.emoteschat.api.Emote;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.config.Configuration;

public class ConfigManager {
    /**
     * Only the emote text has a default, "?". The code and permission are passed on exactly as the
     * configuration returns them.
     */
    public static Emote getEmoteFromConfig(String name, Configuration config) {
        String code = config.getString("config.emotes." + name + ".code");
        String emote = config.getString("config.emotes." + name + ".emote", "?");
        String permission = config.getString("config.emotes." + name + ".permission");
        return new Emote(name, code, emote, permission);
    }

    public static boolean canUseEmotesOnCommand(String fullCommand, CommandSender player, Configuration config) {
        // Only the first word is checked, in lowercase. For "/Msg Steve hi" this gives "/msg", so
        // both the permission suffix and the list entry must match "/msg".
        String mainCommand = fullCommand.split(" ")[0].toLowerCase();
        return player.hasPermission("emoteschat.emotesoncommand." + mainCommand) ||
                config.getStringList("config.allow-on-commands").contains(mainCommand);
    }
}
