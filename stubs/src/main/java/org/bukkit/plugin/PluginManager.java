// Stand-in for the Paper/Spigot server API, written for EmotesChat's build and tests: not the real class.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final File pluginsFolder;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /**
     * Loads a plugin jar as the server does: its plugin.yml, a class loader over the jar, then onLoad.
     */
    public void loadPlugin(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            @Override
            public URL getResource(String name) {
                return findResource(name);
            }
        };
        PluginDescriptionFile description;
        try (Reader reader = new InputStreamReader(loader.getResource("plugin.yml").openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(reader);
        }
        loadPlugin((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description);
    }

    public void loadPlugin(JavaPlugin plugin, PluginDescriptionFile description) {
        plugin.init(server, description, new File(pluginsFolder, description.getName()));
        plugins.put(description.getName(), plugin);
        plugin.onLoad();
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.setEnabled(true);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    /**
     * The plugin is ignored, so a plugin that is not enabled can still register, where Bukkit
     * throws.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a private handler never runs, though Bukkit
        // registers declared methods too.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) {
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
    }

    /**
     * Calls the handlers that take this event by priority, skipping those that ignore a cancelled event.
     */
    public <T extends PlayerEvent> T callEvent(T event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event) && !(handler.annotation().ignoreCancelled() && event.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops the call and reaches the caller, where Bukkit
                    // logs it and goes on to the next handler.
                    throw new IllegalStateException("Could not pass event " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
