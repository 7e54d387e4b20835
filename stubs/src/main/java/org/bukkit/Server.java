// Stand-in for the Paper/Spigot server API, written for EmotesChat's build and tests: not the real class.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    CommandSender getConsoleSender();

    Collection<? extends Player> getOnlinePlayers();
}
