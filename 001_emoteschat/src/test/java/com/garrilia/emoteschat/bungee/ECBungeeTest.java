/*
 * Runs the packaged EmotesChat jar on a BungeeProxy host, which prints what a player sends as
 * forwarded to the server and writes colours as § codes. Each test resets the proxy singleton and
 * starts a fresh proxy in start. It then checks chat, command, /emotes and /emoteschat output,
 * with config edits and console reloads in between.
 */
package com.garrilia.emoteschat.bungee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garrilia.emoteschat.HostTest;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;

import net.md_5.bungee.api.ProxyServer;

import org.junit.jupiter.api.Test;

import standin.BungeeProxy;

class ECBungeeTest extends HostTest {
    private BungeeProxy proxy;

    /**
     * Lets a second start in the same test, as in the colour test, build a new proxy; the start-up
     * output is thrown away by take.
     */
    private void start(String... permissions) throws Exception {
        // A proxy sets its instance once; the tests start one proxy each in this JVM.
        Field instance = ProxyServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        proxy = new BungeeProxy(dir.toFile(), out(), Set.of(permissions));
        proxy.start(pluginJar());
        take();
    }

    @Override
    protected void handle(String line) {
        proxy.handle(line);
    }

    @Test
    void startWritesConfigAndRegistersListenerAndCommands() throws Exception {
        start();
        assertTrue(Files.readString(dir.resolve("plugins/EmotesChat/config.yml")).contains("strip-colors-on-commands"));
        assertEquals("Steve -> server: §e☺§r\n", run(":smile:"));
        assertTrue(run("/emotes").startsWith("[to Steve] §f§eEmotes you can use:\n"));
        assertTrue(run("/emoteschat").startsWith("[to Steve] §f§e[§aEmotesChat§e]§b Use */emoteschat about*"));
    }

    @Test
    void chatTurnsCodesIntoTheEmotesThePlayerMayUseAndTranslatesColours() throws Exception {
        start();
        // &a typed in chat becomes §a, the config emote keeps its § codes, and :heart: stays until
        // its permission is granted.
        assertEquals("Steve -> server: §e☺§r §ahi :heart:\n", run(":smile: &ahi :heart:"));
        start("emoteschat.emote.heart");
        assertEquals("Steve -> server: §e☺§r §ahi §c❤§r\n", run(":smile: &ahi :heart:"));
    }

    @Test
    void commandsGetEmotesOnlyWhereAllowed() throws Exception {
        start("emoteschat.emotesoncommand./me");
        // On commands the colours are stripped and &a stays untranslated; /msg is covered without
        // a permission, /me through the granted one, and /tell not at all.
        assertEquals("Steve -> server: /msg Bob ☺\nSteve -> server: /me ☺ &a\nSteve -> server: /tell Bob :smile:\n",
                run("/msg Bob :smile:", "/me :smile: &a", "/tell Bob :smile:"));
        // With the emote written in & codes, stripping still leaves a bare ☺; only once
        // strip-colors-on-commands is false do the & codes pass through untranslated.
        editConfig("\"§e☺§r\"", "\"&e☺&r\"");
        run("console emoteschat reload");
        assertEquals("Steve -> server: /msg Bob ☺\n", run("/msg Bob :smile:"));
        editConfig("strip-colors-on-commands: true", "strip-colors-on-commands: false");
        run("console emoteschat reload");
        assertEquals("Steve -> server: /msg Bob &e☺&r\n", run("/msg Bob :smile:"));
    }

    @Test
    void emotesListsTheEmotesThePlayerMayUse() throws Exception {
        start();
        assertEquals("[to Steve] §f§eEmotes you can use:\n[to Steve] §f§7:smile: §f-> §e☺§f\n", run("/emotes"));
        // The console gets the players-only message without the usage line that the Paper host
        // prints.
        assertEquals("[to CONSOLE] §f§fThis command is for players only!\n", run("console emotes"));
        editConfig("\"§e☺§r\"", "\"§e☺§r\"\n      permission: emoteschat.emote.smile");
        run("console emoteschat reload");
        assertEquals("[to Steve] §f§eEmotes you can use:\n[to Steve] §f§cYou can't use any emotes.\n", run("/emotes"));
    }

    @Test
    void emotesChatAnswersHintAboutReloadAndUnknownSubcommands() throws Exception {
        start();
        assertTrue(run("/emoteschat about").contains("This server uses §aEmotesChat v1.0.0"));
        String unknown = "[to Steve] §f§e[§aEmotesChat§e]§c That subcommand doesn't exist.\n";
        // A non-op player's reload gets the unknown-subcommand reply, with no usage line.
        assertEquals(unknown, run("/emoteschat reload"));
        assertEquals(unknown, run("/emoteschat foo"));
        Object emotes = emotes(proxy.getPluginManager().getPlugin("EmotesChat"));
        // An emote added through the API before the reload survives it, beside the edited smile.
        call(emotes, "addEmote", newEmote(emotes, "wave", ":wave:", "§bo/"));
        editConfig("\"§e☺§r\"", "\"§a:D\"");
        assertEquals("[to CONSOLE] §f§eReloading EmotesChat...\n[to CONSOLE] §f§aEmotesChat reloaded successfully.\n", run("console emoteschat reload"));
        assertEquals("Steve -> server: §a:D §bo/\n", run(":smile: :wave:"));
    }
}
