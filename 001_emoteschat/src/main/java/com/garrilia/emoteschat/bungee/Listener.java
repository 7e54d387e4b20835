/*
 * Rewrites player chat on the BungeeCord proxy, replacing emote codes through BungeeParser before
 * the message is passed on. Plain chat is always parsed. Commands are parsed only when
 * ConfigManager allows emotes on that command.
 */
package com.garrilia.emoteschat.bungee;

import com.garrilia.emoteschat.api.BungeeParser;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.event.EventHandler;

public class Listener implements net.md_5.bungee.api.plugin.Listener {
    private ECBungee plugin;

    public Listener(ECBungee plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(ChatEvent ev) {
        // Senders that are not players are left untouched.
        if (ev.getSender() instanceof ProxiedPlayer player) {
            if (!ev.isCommand()) {
                ev.setMessage(BungeeParser.parseMessageEmotes(ev.getMessage(), player));
            } else {
                // Without this check, emote codes in commands would be rewritten for every
                // command, whatever the allow list says.
                if (ConfigManager.canUseEmotesOnCommand(ev.getMessage(), player, plugin.getConfig())) {
                    ev.setMessage(BungeeParser.parseCommandEmotes(ev.getMessage(), player, plugin.getConfig()));
                }
            }
        }
    }
}
