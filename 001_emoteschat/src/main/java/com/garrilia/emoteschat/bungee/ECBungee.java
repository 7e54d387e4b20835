package com.garrilia.emoteschat.bungee;

import com.garrilia.emoteschat.api.Emote;
import com.garrilia.emoteschat.api.Emotes;
import com.garrilia.emoteschat.bungee.commands.EmotesChatCommand;
import com.garrilia.emoteschat.bungee.commands.EmotesCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public final class ECBungee extends Plugin {

    /**
     * Null until the first loadEmotes, which relies on that to tell the first call from a reload.
     */
    Emotes emotes;
    private Configuration config;

    @Override
    public void onEnable() {
        // The config must be saved and loaded before loadEmotes reads the "config.emotes" section.
        saveDefaultConfig();
        reloadConfig();
        loadEmotes();
        PluginManager pm = getProxy().getPluginManager();
        pm.registerListener(this, new Listener(this));
        pm.registerCommand(this, new EmotesCommand(this));
        pm.registerCommand(this, new EmotesChatCommand(this));
    }

    /**
     * Writes the default BungeeCord config to the data folder as config.yml when there is none.
     */
    void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists()) {
            return;
        }
        // Files.copy does not create parent folders, so the data folder has to exist first.
        getDataFolder().mkdirs();
        // The bundled file is bungee-config.yml, but it is saved as config.yml, the name
        // reloadConfig reads.
        try (InputStream in = getResourceAsStream("bungee-config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    /**
     * Gets the loaded configuration
     *
     * @return the configuration read from config.yml
     */
    public Configuration getConfig() {
        return config;
    }

    /**
     * Reads config.yml from the data folder again; on failure the previous configuration stays.
     */
    public void reloadConfig() {
        try {
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(getDataFolder(), "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not load config.yml", e);
        }
    }

    /**
     * Loads the emotes from the config. The first call builds Emotes; later calls replace only the
     * config emotes, so emotes added through the API stay.
     */
    public void loadEmotes() {
        List<Emote> emotes = new ArrayList<>();
        // Each key under config.emotes becomes one Emote, in the order getKeys gives; an empty
        // section gives an empty array.
        for (String key : config.getSection("config.emotes").getKeys()) {
            emotes.add(ConfigManager.getEmoteFromConfig(key, config));
        }

        Emote[] emotesArray = emotes.toArray(new Emote[0]);
        if (this.emotes == null) {
            this.emotes = new Emotes(emotesArray);
        } else {
            // Reusing the existing Emotes keeps the same object that callers of the API already
            // hold.
            this.emotes.reload(emotesArray);
        }
    }

}
