/*
 * Checks the EmotesChat jar on a PaperServer host whose output uses § colour codes. start brings
 * up a server in the temp folder, and run feeds it chat, commands, console lines and papi requests
 * and returns just what they printed. Tests edit config.yml and reload to check that changes take
 * effect. They cover chat conversion by permission and op, the /emotes and /emoteschat commands,
 * the PlaceholderAPI expansion, and the parseText and add, look-up and remove API methods.
 */
package com.garrilia.emoteschat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PaperServer;

/**
 * Runs the packaged plugin jar on the server stand-in; the plugin's classes are loaded from the jar
 * and not from this class path, so the API is called through reflection, as from another plugin.
 */
class EmotesChatTest {
    /**
     * JUnit gives each test its own empty folder, so every test begins with no config.yml of its
     * own.
     */
    @TempDir
    Path dir;
    /**
     * Every server made by start prints into this one buffer, and run drains it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private PaperServer server;

    /**
     * A second call in one test replaces the server but keeps the folder, so config.yml and
     * earlier edits stay; the start-up output is returned.
     */
    private String start(boolean papi, boolean op, String... permissions) throws Exception {
        server = new PaperServer(dir.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8), op, Set.of(permissions));
        server.start(papi, new File(System.getProperty("plugin.jar")));
        return run();
    }

    /**
     * Lines reach the server in order; the buffer is then read and reset, so each call returns
     * only the output since the last one, and run() with no lines just drains it.
     */
    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    /**
     * Asserts the text is present first, so an edit that would match nothing fails the test
     * instead of leaving the config as it was; every match is replaced.
     */
    private void editConfig(String from, String to) throws IOException {
        Path config = dir.resolve("plugins/EmotesChat/config.yml");
        String text = Files.readString(config);
        assertTrue(text.contains(from), from);
        Files.writeString(config, text.replace(from, to));
    }

    /**
     * Reads the static instance field of Emotes as loaded by the plugin's own class loader.
     */
    private Object emotes() throws Exception {
        ClassLoader loader = server.getPluginManager().getPlugin("EmotesChat").getClass().getClassLoader();
        return loader.loadClass("com.garrilia.emoteschat.api.Emotes").getField("instance").get(null);
    }

    /**
     * Takes the first public method with the given name whatever its parameters, so each name
     * called here needs a single public method; results come back boxed, hence the comparisons
     * with true and false.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        Method method = Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        return method.invoke(target, args);
    }

    @Test
    void startWritesConfigAndRegistersCommandsMetricsAndPlaceholders() throws Exception {
        assertEquals("[console] §aEnabled §eEmotesChat v1.0.0\n", start(true, false));
        assertTrue(Files.readString(dir.resolve("plugins/EmotesChat/config.yml")).contains("emotes-list-header"));
        assertTrue(Files.exists(dir.resolve("plugins/bStats/config.yml")));
        assertTrue(run("/emotes").contains("[to Steve] §eEmotes you can use:"));
        assertTrue(run("/emoteschat").contains("Use */emoteschat about*"));
        assertEquals(":smile:\n", run("papi %emoteschat_by_name_code_smile%"));
    }

    @Test
    void chatTurnsCodesIntoTheEmotesThePlayerMayUse() throws Exception {
        start(false, false);
        // Without permissions only :smile: is converted; the heart permission adds :heart:, and so
        // does op with no permissions.
        assertEquals("<Steve> §e☺§r hi :heart:\n", run(":smile: hi :heart:"));
        start(false, false, "emoteschat.emote.heart");
        assertEquals("<Steve> §e☺§r hi §c❤§r\n", run(":smile: hi :heart:"));
        start(false, true);
        assertEquals("<Steve> §e☺§r hi §c❤§r\n", run(":smile: hi :heart:"));
        // After the code of smile becomes :) and the config is reloaded, :) turns into the emote.
        editConfig("\":smile:\"", "\":)\"");
        run("console emoteschat reload");
        assertEquals("<Steve> §e☺§r hi\n", run(":) hi"));
    }

    @Test
    void chatFillsPlaceholdersInEmotesWithPlaceholderAPI() throws Exception {
        start(true, true);
        // Steve is op, so his own reload works; &e is translated and the placeholder is filled
        // with heart's name, and the &r went with the replaced text.
        editConfig("&e☺&r", "&e%emoteschat_by_code_name_:heart:%");
        run("/emoteschat reload");
        assertEquals("<Steve> §eheart\n", run(":smile:"));
    }

    @Test
    void emotesListsTheEmotesThePlayerMayUse() throws Exception {
        start(false, false);
        assertEquals("""
                Steve issued server command: /emotes
                [to Steve] §eEmotes you can use:
                [to Steve] §7:smile: §f-> §e☺§r
                """, run("/emotes"));
        // The console is refused with the players-only message, followed by the usage line
        // /emotes.
        assertEquals("[console] Only players can execute this command\n[console] /emotes\n", run("console emotes"));
        // The permission line is indented to sit inside the smile entry; after the reload Steve
        // lacks it, so the list is empty.
        editConfig("\"&e☺&r\"", "\"&e☺&r\"\n      permission: emoteschat.emote.smile");
        run("console emoteschat reload");
        assertTrue(run("/emotes").endsWith("[to Steve] §eEmotes you can use:\n[to Steve] §cYou can't use any emotes.\n"));
    }

    @Test
    void emotesChatAnswersHintAboutReloadAndUnknownSubcommands() throws Exception {
        start(false, false);
        assertTrue(run("/emoteschat").endsWith("[to Steve] §e[§aEmotesChat§e]§f Use */emoteschat about* to get more info about the plugin.\n"));
        assertTrue(run("/emoteschat about").contains("[to Steve] §eThis server uses §aEmotesChat v1.0.0\n§eCreated by"));
        String unknown = "[to Steve] §e[§aEmotesChat§e]§f That subcommand doesn't exist.\n[to Steve] /emoteschat [about|reload]\n";
        // A non-op player's reload gets the unknown-subcommand reply with usage; from the console
        // it works, and both chat and /emotes show the edited emote.
        assertTrue(run("/emoteschat reload").endsWith(unknown));
        assertTrue(run("/emoteschat foo").endsWith(unknown));
        editConfig("&e☺&r", "&a:D");
        assertEquals("[console] §eReloading EmotesChat...\n[console] §aEmotesChat reloaded successfully.\n", run("console emoteschat reload"));
        assertEquals("<Steve> §a:D\n", run(":smile:"));
        assertTrue(run("/emotes").endsWith("§eEmotes you can use:\n[to Steve] §7:smile: §f-> §a:D\n"));
    }

    @Test
    void placeholdersAnswerForOnlineAndOfflinePlayers() throws Exception {
        start(true, false);
        // Traced: the smile emote, its code :smile:, and yes for can_use; after the bar, smile for
        // by_code_name and no for can_use on :heart:. The heart emote lookup stays as typed
        // because Steve lacks its permission, and so does the unknown name nope.
        assertEquals("§e☺§r :smile: yes | smile no %emoteschat_by_code_emote_:heart:% %emoteschat_by_name_emote_nope%\n",
                run("papi %emoteschat_by_name_emote_smile% %emoteschat_by_name_code_smile% %emoteschat_by_name_can_use_smile%"
                        + " | %emoteschat_by_code_name_:smile:% %emoteschat_by_code_can_use_:heart:% %emoteschat_by_code_emote_:heart:% %emoteschat_by_name_emote_nope%"));
        OfflinePlayer offline = new OfflinePlayer() {
            @Override
            public boolean isOnline() {
                return false;
            }

            @Override
            public Player getPlayer() {
                return null;
            }
        };
        // With no online player the heart emote and its name still come back, but can_use stays as
        // typed.
        assertEquals("§c❤§r heart %emoteschat_by_name_can_use_heart%",
                PlaceholderAPI.setPlaceholders(offline, "%emoteschat_by_name_emote_heart% %emoteschat_by_code_name_:heart:% %emoteschat_by_name_can_use_heart%"));
    }

    @Test
    void parseTextFillsPlaceholdersAndChecksPermissionsWhenAsked() throws Exception {
        start(true, false);
        editConfig("&e☺&r", "&e%emoteschat_by_code_name_:smile:%");
        run("console emoteschat reload");
        // The only online player, Steve, is passed as the player.
        Object player = Bukkit.getOnlinePlayers().iterator().next();
        // parseTextWithoutPAPI converts codes but leaves the placeholder inside the smile emote,
        // and parseText fills it with smile. With true, :heart: stays because Steve lacks its
        // permission; with false it is converted anyway.
        assertEquals("§e%emoteschat_by_code_name_:smile:% :heart:", call(emotes(), "parseTextWithoutPAPI", ":smile: :heart:", true, player));
        assertEquals("§esmile :heart:", call(emotes(), "parseText", ":smile: :heart:", true, player));
        assertEquals("§esmile §c❤§r", call(emotes(), "parseText", ":smile: :heart:", false, player));
    }

    @Test
    void otherPluginsAddLookUpAndRemoveEmotes() throws Exception {
        start(false, false);
        Object emotes = emotes();
        Constructor<?> emote = emotes.getClass().getClassLoader().loadClass("com.garrilia.emoteschat.api.Emote")
                .getConstructor(String.class, String.class, String.class, String.class);
        Object wave = emote.newInstance("wave", ":wave:", "§bo/", null);
        // A new name and code are accepted; repeating either the name or the code is refused.
        assertEquals(true, call(emotes, "addEmote", wave));
        assertEquals(false, call(emotes, "addEmote", emote.newInstance("wave", ":hi:", "o/", null)));
        assertEquals(false, call(emotes, "addEmote", emote.newInstance("hi", ":wave:", "o/", null)));
        assertEquals(wave, call(emotes, "getEmoteByCode", ":wave:"));
        // The reload keeps wave beside the two config emotes, and chat uses its § text as given.
        run("console emoteschat reload");
        assertEquals(3, ((List<?>) call(emotes, "getEmotesList")).size());
        assertEquals("<Steve> §bo/ §e☺§r\n", run(":wave: :smile:"));
        // After removal by name and by code, both codes stay as typed in chat.
        assertEquals(true, call(emotes, "removeEmoteByName", "wave"));
        assertEquals(true, call(emotes, "removeEmoteByCode", ":smile:"));
        assertNull(call(emotes, "getEmoteByName", "wave"));
        assertEquals("<Steve> :wave: :smile:\n", run(":wave: :smile:"));
    }
}
