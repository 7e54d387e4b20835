/*
 * Runs the packaged EmotesChat jar on a PaperServer host and checks what that host prints, with
 * colours shown as tags such as <yellow>. Each test calls start for a fresh server in the temp
 * folder, then feeds it player chat, commands, lines prefixed with console and papi requests
 * through run, which returns only the output of those lines. Config edits followed by a reload
 * check that the plugin rereads config.yml. The API tests reach the plugin's Emotes through its
 * own class loader with the HostTest helpers.
 */
package com.garrilia.emoteschat.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrilia.emoteschat.HostTest;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.PaperServer;

class ECBukkitTest extends HostTest {
    private PaperServer server;

    /**
     * Builds a new server on every call, so a second call in one test puts a server with the new
     * op flag and permissions over the same folder; returns the start-up output and clears the
     * buffer. Set.of throws if a permission is given twice.
     */
    private String start(boolean papi, boolean op, String... permissions) throws Exception {
        server = new PaperServer(dir.toFile(), out(), op, Set.of(permissions));
        server.start(papi, pluginJar());
        return take();
    }

    @Override
    protected void handle(String line) {
        server.handle(line);
    }

    @Test
    void startWritesConfigAndRegistersCommandsMetricsAndPlaceholders() throws Exception {
        // With PlaceholderAPI present and no op, start-up prints only the enable line, and the
        // bStats config file is written during start.
        assertEquals("[console] <green>Enabled EmotesChat v1.0.0\n", start(true, false));
        assertTrue(Files.readString(dir.resolve("plugins/EmotesChat/config.yml")).contains("strip-mm-on-commands"));
        assertTrue(Files.exists(dir.resolve("plugins/bStats/config.yml")));
        assertTrue(run("/emotes").contains("[to Steve] <yellow>Emotes you can use:"));
        assertTrue(run("/emoteschat").contains("Use */emoteschat about*"));
        assertEquals(":smile:\n", run("papi %emoteschat_by_name_code_smile%"));
    }

    @Test
    void chatTurnsCodesIntoTheEmotesThePlayerMayUse() throws Exception {
        start(false, false);
        // Steve has no permissions, yet :smile: is replaced because its config entry sets no
        // permission, while :heart: stays as typed.
        assertEquals("<Steve> <yellow>☺</yellow> hi :heart:\n", run(":smile: hi :heart:"));
        // The restarted server grants only emoteschat.emote.heart, which is enough for :heart: to
        // turn into its emote.
        start(false, false, "emoteschat.emote.heart");
        assertEquals("<Steve> <yellow>☺</yellow> hi <red>❤\n", run(":smile: hi :heart:"));
    }

    @Test
    void chatFillsPlaceholdersInEmotesWithPlaceholderAPI() throws Exception {
        start(true, true);
        // Steve is op here, so his own reload is accepted; the smile emote now holds a placeholder
        // that PlaceholderAPI fills with the name of the emote coded :heart:, giving heart.
        editConfig("<yellow>☺</yellow>", "<yellow>%emoteschat_by_code_name_:heart:%</yellow>");
        run("/emoteschat reload");
        assertEquals("<Steve> <yellow>heart\n", run(":smile:"));
    }

    @Test
    void commandsGetEmotesOnlyWhereAllowed() throws Exception {
        start(false, false, "emoteschat.emotesoncommand./me");
        // /msg gets emotes with no permission granted, /me with the granted
        // emoteschat.emotesoncommand./me, and /tell not at all; the tags around ☺ are dropped
        // while strip-mm-on-commands is true.
        String output = run("/msg Bob :smile:", "/me :smile:", "/tell Bob :smile:");
        assertTrue(output.contains("command: /msg Bob ☺\n"), output);
        assertTrue(output.contains("command: /me ☺\n"), output);
        assertTrue(output.contains("command: /tell Bob :smile:\n"), output);
        // With strip-mm-on-commands off after a console reload, the emote's tags stay in the
        // command text.
        editConfig("strip-mm-on-commands: true", "strip-mm-on-commands: false");
        run("console emoteschat reload");
        assertTrue(run("/msg Bob :smile:").contains("command: /msg Bob <yellow>☺</yellow>\n"));
    }

    @Test
    void emotesListsTheEmotesThePlayerMayUse() throws Exception {
        start(false, false);
        // Only :smile: is listed, because Steve lacks the heart permission.
        assertEquals("""
                Steve issued server command: /emotes
                [to Steve] <yellow>Emotes you can use:
                [to Steve] <gray>:smile:</gray> -> <yellow>☺
                """, run("/emotes"));
        // The console is refused as a non-player, and the host then prints the usage line /emotes.
        assertEquals("[console] This command is for players only!\n[console] /emotes\n", run("console emotes"));
        // The inserted permission line is indented to sit inside the smile entry; after the reload
        // Steve lacks it, so the list is empty.
        editConfig("\"<yellow>☺</yellow>\"", "\"<yellow>☺</yellow>\"\n      permission: emoteschat.emote.smile");
        run("console emoteschat reload");
        assertTrue(run("/emotes").endsWith("[to Steve] <yellow>Emotes you can use:\n[to Steve] <red>You can't use any emotes.\n"));
    }

    @Test
    void emotesChatAnswersHintAboutReloadAndUnknownSubcommands() throws Exception {
        start(false, false);
        assertTrue(run("/emoteschat").endsWith("[to Steve] <yellow>[<green>EmotesChat</green>]</yellow> Use */emoteschat about* to get more info about the plugin.\n"));
        assertTrue(run("/emoteschat about").contains("This server uses <green>EmotesChat v1.0.0</green>"));
        String unknown = "[to Steve] <yellow>[<green>EmotesChat</green>]</yellow> That subcommand doesn't exist.\n[to Steve] /emoteschat [about|reload]\n";
        // A non-op player's reload gets the same reply as an unknown subcommand, while the console
        // reload below succeeds and chat uses the edited emote at once.
        assertTrue(run("/emoteschat reload").endsWith(unknown));
        assertTrue(run("/emoteschat foo").endsWith(unknown));
        editConfig("<yellow>☺</yellow>", "<green>:D</green>");
        assertEquals("[console] <yellow>Reloading EmotesChat...\n[console] <green>EmotesChat reloaded successfully.\n", run("console emoteschat reload"));
        assertEquals("<Steve> <green>:D\n", run(":smile:"));
    }

    @Test
    void placeholdersAnswerForOnlineAndOfflinePlayers() throws Exception {
        start(true, false);
        // Traced: by_name_emote_smile gives the emote, by_name_code_smile gives :smile: and
        // by_name_can_use_smile gives yes; after the bar, by_code_name_:smile: gives smile and
        // by_code_can_use_:heart: gives no. by_code_emote_:heart: stays as typed for Steve, who
        // lacks the heart permission. The unknown name nope stays as typed, and can_use for the
        // unknown code gives no.
        assertEquals("<yellow>☺</yellow> :smile: yes | smile no %emoteschat_by_code_emote_:heart:% %emoteschat_by_name_emote_nope% no\n",
                run("papi %emoteschat_by_name_emote_smile% %emoteschat_by_name_code_smile% %emoteschat_by_name_can_use_smile%"
                        + " | %emoteschat_by_code_name_:smile:% %emoteschat_by_code_can_use_:heart:% %emoteschat_by_code_emote_:heart:%"
                        + " %emoteschat_by_name_emote_nope% %emoteschat_by_code_can_use_nope%"));
        // With isOnline false, onRequest hands a null player on: the emote and name lookups still
        // answer, while can_use and an unknown code stay as typed.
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
        assertEquals("<red>❤</red> heart %emoteschat_by_name_can_use_heart% %emoteschat_by_code_name_nope%",
                PlaceholderAPI.setPlaceholders(offline, "%emoteschat_by_name_emote_heart% %emoteschat_by_code_name_:heart:% %emoteschat_by_name_can_use_heart% %emoteschat_by_code_name_nope%"));
    }

    @Test
    void otherPluginsAddLookUpAndRemoveEmotes() throws Exception {
        start(false, false);
        // A wave emote with a new name and code is accepted; another that repeats either the name
        // or the code is refused.
        Object emotes = emotes(server.getPluginManager().getPlugin("EmotesChat"));
        Object wave = newEmote(emotes, "wave", ":wave:", "<aqua>o/</aqua>");
        assertEquals(true, call(emotes, "addEmote", wave));
        assertEquals(false, call(emotes, "addEmote", newEmote(emotes, "wave", ":hi:", "o/")));
        assertEquals(false, call(emotes, "addEmote", newEmote(emotes, "hi", ":wave:", "o/")));
        assertEquals(wave, call(emotes, "getEmoteByCode", ":wave:"));
        // After a console reload the API-added wave is still there beside the two config emotes,
        // making three, and chat uses its text as given.
        run("console emoteschat reload");
        assertEquals(3, ((List<?>) call(emotes, "getEmotesList")).size());
        assertEquals("<Steve> <aqua>o/</aqua> <yellow>☺\n", run(":wave: :smile:"));
        // Once wave and smile are removed, by name and by code, chat leaves both codes as typed.
        assertEquals(true, call(emotes, "removeEmoteByName", "wave"));
        assertEquals(true, call(emotes, "removeEmoteByCode", ":smile:"));
        assertNull(call(emotes, "getEmoteByName", "wave"));
        assertEquals("<Steve> :wave: :smile:\n", run(":wave: :smile:"));
    }
}
