/*
 * Plugin entry point that ties the emote API to Bukkit. On enable it writes the default config if
 * absent, registers the chat listener, builds the shared Emotes registry from the config and wires
 * both commands. When PlaceholderAPI is installed, it also turns on placeholder expansion in
 * BukkitParser and registers PAPIExpansion. The listener, the parsers and the expansion all read
 * the static instance and Emotes.instance.
 */
package com.garrilia.emoteschat.bukkit;

import com.garrilia.emoteschat.api.BukkitParser;
import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;
import org.bstats.bukkit.Metrics;
import com.garrilia.emoteschat.bukkit.commands.EmotesChatCommand;
import com.garrilia.emoteschat.bukkit.commands.EmotesCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class ECBukkit extends JavaPlugin {

    public static ECBukkit instance;

    public Emotes emotes;
    Metrics metrics;

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        registerListener();
        // Emotes.instance stays null until this first load, and the parsers and expansion read it
        // directly.
        loadEmotes();
        Objects.requireNonNull(this.getCommand("emotes")).setExecutor(new EmotesCommand(this));
        Objects.requireNonNull(this.getCommand("emoteschat")).setExecutor(new EmotesChatCommand(this));
        metrics = new Metrics(this, 21414);
        // The flag makes both Bukkit parsers expand placeholders in emote text before it is
        // inserted.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            BukkitParser.isPAPIPresent = true;
            new PAPIExpansion().register();
        }

        getServer().getConsoleSender().sendRichMessage("<green>Enabled EmotesChat v" + getPluginMeta().getVersion());
    }

    void registerListener() {
        PluginManager pm = this.getServer().getPluginManager();
        pm.registerEvents(new ChatListener(), this);
    }

    /**
     * Loads the emotes from the config. The first call builds Emotes; later calls replace only the
     * config emotes, so emotes added through the API stay.
     */
    public void loadEmotes() {
        List<Emote> emotes = new ArrayList<>();
        // requireNonNull throws when the config has no config.emotes section, so enabling fails
        // instead of loading zero emotes.
        for (String key : Objects.requireNonNull(getConfig().getConfigurationSection("config.emotes")).getKeys(false)) {
            emotes.add(ConfigManager.getEmoteFromConfig(key, getConfig()));
        }

        Emote[] emotesArray = new Emote[emotes.size()];
        if (this.emotes == null) {
            this.emotes = new Emotes(emotes.toArray(emotesArray));
        } else {
            this.emotes.reload(emotes.toArray(emotesArray));
        }
    }

}
