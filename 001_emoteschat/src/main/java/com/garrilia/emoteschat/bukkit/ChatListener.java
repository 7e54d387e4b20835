/*
 * Turns emote codes into emotes in chat and commands, handling both at LOW priority and skipping
 * cancelled events: chat goes through the Component parser, while a command is rewritten as plain
 * text only when ConfigManager allows emotes for its first word.
 */
package com.garrilia.emoteschat.bukkit;

import com.garrilia.emoteschat.api.BukkitParser;

import io.papermc.paper.event.player.AsyncChatEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatListener implements Listener {

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void chatSend(AsyncChatEvent ev) {
        ev.message(BukkitParser.parseMessageEmotes(ev.message(), ev.getPlayer()));
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void commandSend(PlayerCommandPreprocessEvent ev) {
        // The first word keeps its slash, so "/msg hi" checks "/msg".
        if (ConfigManager.canUseEmotesOnCommand(ev.getMessage(), ev.getPlayer(), ECBukkit.instance.getConfig())) {
            ev.setMessage(BukkitParser.parseMessageEmotes(ev.getMessage(), ev.getPlayer(), ECBukkit.instance.getConfig()));
        }
    }
}
