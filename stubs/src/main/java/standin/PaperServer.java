// Stand-in for a Paper server, written for EmotesChat's build and tests: not the real program. It loads
// plugin jars as the server does and lets one online player chat and run commands from standard input.
package standin;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class PaperServer implements Server {
    private final PrintStream out;
    private final PluginManager pluginManager;
    private final CommandSender console = new Sender("console", true, Set.of());
    private final OnlinePlayer player;

    /**
     * Usage: PaperServer [--papi] [--op] [--perm NODE]... PLUGIN_JAR, run in the server's folder.
     */
    public static void main(String[] args) throws Exception {
        boolean papi = false;
        boolean op = false;
        Set<String> permissions = new HashSet<>();
        for (int i = 0; i < args.length - 1; i++) {
            switch (args[i]) {
                case "--papi" -> papi = true;
                case "--op" -> op = true;
                case "--perm" -> permissions.add(args[++i]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        PaperServer server = new PaperServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), op, permissions);
        server.start(papi, new File(args[args.length - 1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.handle(line);
        }
    }

    public PaperServer(File folder, PrintStream out, boolean op, Set<String> permissions) {
        this.out = out;
        this.pluginManager = new PluginManager(this, new File(folder, "plugins"));
        this.player = new OnlinePlayer(op, permissions);
        Bukkit.setServer(this);
    }

    /**
     * Loads PlaceholderAPI first when asked, then the plugin jar, then enables them.
     */
    public void start(boolean papi, File jar) throws Exception {
        if (papi) {
            pluginManager.loadPlugin(new PlaceholderAPIPlugin(), new PluginDescriptionFile(new StringReader("name: PlaceholderAPI\nversion: stand-in\nmain: " + PlaceholderAPIPlugin.class.getName())));
        }
        pluginManager.loadPlugin(jar);
        pluginManager.enablePlugins();
    }

    /**
     * One line of input: "console COMMAND", "papi TEXT", the player's "/COMMAND" or the player's chat.
     */
    public void handle(String line) {
        if (line.startsWith("console ")) {
            dispatch(console, line.substring("console ".length()));
        } else if (line.startsWith("papi ")) {
            out.println(pluginManager.getPlugin("PlaceholderAPI") == null ? "PlaceholderAPI is not loaded" : PlaceholderAPI.setPlaceholders(player, line.substring("papi ".length())));
        } else if (line.startsWith("/")) {
            PlayerCommandPreprocessEvent event = pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, line));
            if (!event.isCancelled()) {
                // This is printed only for an uncancelled event and with its possibly changed
                // text, where CraftBukkit logs the command as typed before calling the event.
                out.println("Steve issued server command: " + event.getMessage());
                dispatch(player, event.getMessage().substring(1));
            }
        } else {
            AsyncPlayerChatEvent legacy = pluginManager.callEvent(new AsyncPlayerChatEvent(player, line));
            // The chat event starts uncancelled even when the legacy event was cancelled, so its
            // handlers run as for a live message, where Paper carries the cancel over.
            AsyncChatEvent chat = pluginManager.callEvent(new AsyncChatEvent(player, Component.text(legacy.getMessage())));
            if (!legacy.isCancelled() && !chat.isCancelled()) {
                out.println("<Steve> " + MiniMessage.miniMessage().serialize(chat.message()));
            }
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0].toLowerCase());
            if (command != null) {
                // Nothing checks a permission given for the command in plugin.yml before the
                // executor runs, where Bukkit tests it and refuses senders that lack it.
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public List<Player> getOnlinePlayers() {
        return List.of(player);
    }

    /**
     * Prints what it is sent, Components in MiniMessage form; an operator holds every permission that
     * isn't set, as on Bukkit.
     */
    private class Sender implements CommandSender {
        private final String name;
        private final boolean op;
        private final Set<String> permissions;

        Sender(String name, boolean op, Set<String> permissions) {
            this.name = name;
            this.op = op;
            this.permissions = permissions;
        }

        @Override
        public boolean hasPermission(String name) {
            return op || permissions.contains(name);
        }

        @Override
        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        @Override
        public void sendMessage(Component message) {
            sendMessage(MiniMessage.miniMessage().serialize(message));
        }
    }

    private class OnlinePlayer extends Sender implements Player {
        OnlinePlayer(boolean op, Set<String> permissions) {
            super("to Steve", op, permissions);
        }

        @Override
        public boolean isOp() {
            return super.op;
        }

        @Override
        public boolean isOnline() {
            return true;
        }

        @Override
        public Player getPlayer() {
            return this;
        }
    }
}
