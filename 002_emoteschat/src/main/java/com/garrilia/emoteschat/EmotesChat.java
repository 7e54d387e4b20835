/*
 * Plugin entry point: onLoad publishes the static instance, then onEnable writes the default
 * config, hooks the chat listener, builds the Emotes registry from the config, and wires the two
 * commands. When PlaceholderAPI is installed, onEnable sets the shared Utils flag before
 * registering the expansion, so emote text gets placeholders resolved from then on.
 */
package com.garrilia.emoteschat;

import com.garrilia.emoteschat.api.Emotes;
import org.bstats.bukkit.Metrics;
import com.garrilia.emoteschat.commands.EmotesChatCommand;
import com.garrilia.emoteschat.commands.EmotesCommand;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class EmotesChat extends JavaPlugin {
    public static EmotesChat instance;
    Metrics metrics;
    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        registerListener();
        new Emotes(getConfig());
        // requireNonNull makes enabling fail if the command is not declared in the plugin
        // description.
        Objects.requireNonNull(getCommand("emotes")).setExecutor(new EmotesCommand(getConfig()));
        Objects.requireNonNull(getCommand("emoteschat")).setExecutor(new EmotesChatCommand(this));
        metrics = new Metrics(this, 21414);
        if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            Utils.isPAPIPresent = true;
            new PAPIExpansion().register();
        }
        getServer().getConsoleSender().sendMessage(Utils.getColor("&aEnabled &eEmotesChat v"+getDescription().getVersion()));
    }

    void registerListener() {
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ChatListener(), this);
    }
}
