// Stand-in for a BungeeCord proxy, written for EmotesChat's build and tests: not the real program.
// bungeecord-api's own PluginManager loads the plugins from ./plugins; one connected player chats and
// runs commands from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeProxy extends ProxyServer {
    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager;
    private final CommandSender console;
    private final ProxiedPlayer player;

    /**
     * Usage: BungeeProxy [--perm NODE]... PLUGIN_JAR, run in the proxy's folder; the jar is copied to ./plugins.
     */
    public static void main(String[] args) throws Exception {
        Set<String> permissions = new HashSet<>();
        for (int i = 0; i < args.length - 1; i++) {
            if (!args[i].equals("--perm")) {
                throw new IllegalArgumentException("Unknown option " + args[i]);
            }
            permissions.add(args[++i]);
        }
        BungeeProxy proxy = new BungeeProxy(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), permissions);
        proxy.start(new File(args[args.length - 1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            proxy.handle(line);
        }
    }

    public BungeeProxy(File folder, PrintStream out, Set<String> permissions) {
        this.pluginsFolder = new File(folder, "plugins");
        this.out = out;
        ProxyServer.setInstance(this);
        this.pluginManager = new PluginManager(this);
        this.console = sender(CommandSender.class, "CONSOLE", null);
        // The player's permissions come only from the --perm options, where BungeeCord grants them
        // through the permission groups in its config.yml.
        this.player = sender(ProxiedPlayer.class, "Steve", permissions);
    }

    /**
     * Puts the plugin jar into ./plugins, then detects, loads and enables the plugins there.
     */
    public void start(File jar) throws Exception {
        pluginsFolder.mkdirs();
        File target = new File(pluginsFolder, jar.getName());
        if (!target.getCanonicalFile().equals(jar.getCanonicalFile())) {
            Files.copy(jar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /**
     * One line of input: "console COMMAND", or the player's chat or "/COMMAND" through a ChatEvent.
     */
    public void handle(String line) {
        if (line.startsWith("console ")) {
            if (!pluginManager.dispatchCommand(console, line.substring("console ".length()))) {
                console.sendMessage("Command not found");
            }
            return;
        }
        // The receiver is null, where BungeeCord passes the player's server connection, so a
        // listener that reads getReceiver gets null here.
        ChatEvent event = pluginManager.callEvent(new ChatEvent(player, null, line));
        if (event.isCancelled() || event.isCommand() && pluginManager.dispatchCommand(player, event.getMessage().substring(1))) {
            return;
        }
        out.println("Steve -> server: " + event.getMessage());
    }

    /**
     * A sender that prints what it is sent as legacy text; a null permission set holds every permission.
     */
    private <T extends CommandSender> T sender(Class<T> type, String name, Set<String> permissions) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> switch (method.getName()) {
            case "getName", "toString" -> name;
            case "hasPermission" -> permissions == null || permissions.contains((String) args[0]);
            case "sendMessage" -> {
                Object message = args[0];
                out.println("[to " + name + "] " + (message instanceof BaseComponent[] components ? BaseComponent.toLegacyText(components)
                        : message instanceof BaseComponent component ? component.toLegacyText() : message));
                yield null;
            }
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == args[0];
            // Every other sender method, such as getPermissions, getGroups or a player's
            // getServer, throws here, where BungeeCord answers it.
            default -> throw new UnsupportedOperationException(method.getName());
        }));
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return List.of(player);
    }

    @Override
    public Collection<String> getDisabledCommands() {
        // No command is ever disabled, where BungeeCord takes this list from disabled_commands in
        // its config.yml.
        return List.of();
    }

    @Override
    public ProxyConfig getConfig() {
        // Only isLogCommands is asked for.
        return (ProxyConfig) Proxy.newProxyInstance(ProxyConfig.class.getClassLoader(), new Class<?>[] {ProxyConfig.class}, (proxy, method, args) -> false);
    }

    @Override
    public String getName() {
        return "BungeeCord stand-in";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getTranslation(String name, Object... args) {
        // The key itself comes back and the arguments are dropped, where BungeeCord formats the
        // text stored for that key.
        return name;
    }

    // Nothing here calls the members below.
    @Override public ProxiedPlayer getPlayer(String name) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop() { throw new UnsupportedOperationException(); }
    @Override public void stop(String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public TaskScheduler getScheduler() { throw new UnsupportedOperationException(); }
    @Override public int getOnlineCount() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(String match) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
