// Stand-in for the Paper/Spigot server API, written for EmotesChat's build and tests: not the real class.
package io.papermc.paper.event.player;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Paper's chat event is cancellable; this stub has no cancel state.
 */
public class AsyncChatEvent extends PlayerEvent {
    private Component message;

    public AsyncChatEvent(Player player, Component message) {
        super(player);
        this.message = message;
    }

    public Component message() {
        return message;
    }

    public void message(Component message) {
        this.message = message;
    }
}
