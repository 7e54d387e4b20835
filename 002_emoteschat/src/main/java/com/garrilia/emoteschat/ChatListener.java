/*
 * Rewrites each chat message before it is sent, replacing emote codes the sender may use through
 * the shared Emotes registry.
 */
package com.garrilia.emoteschat;

import com.garrilia.emoteschat.api.Emotes;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
    @EventHandler
    public void chatSend(AsyncPlayerChatEvent ev) {
        ev.setMessage(Emotes.instance.parseText(ev.getMessage(), true, ev.getPlayer()));
    }
}
