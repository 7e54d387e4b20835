package com.garrilia.emoteschat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.io.TempDir;

/**
 * What the tests share: the host's folder and output, the packaged plugin jar, and calls into the
 * plugin's classes, which are loaded from the jar and not from this class path.
 */
public abstract class HostTest {
    @TempDir
    protected Path dir;
    /**
     * One buffer for the whole test: every stream from out() writes here, and take() empties it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    protected PrintStream out() {
        // Autoflush is on, so each println reaches the buffer before take reads it.
        return new PrintStream(output, true, StandardCharsets.UTF_8);
    }

    protected static File pluginJar() {
        // The build has to set plugin.jar; without it new File gets null and throws
        // NullPointerException.
        return new File(System.getProperty("plugin.jar"));
    }

    /**
     * Hands one line of standard input to the host.
     */
    protected abstract void handle(String line);

    /**
     * @return what the host printed for these lines
     */
    protected String run(String... lines) {
        for (String line : lines) {
            handle(line);
        }
        return take();
    }

    /**
     * @return what the host printed since the last call
     */
    protected String take() {
        String text = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return text;
    }

    protected void editConfig(String from, String to) throws IOException {
        Path config = dir.resolve("plugins/EmotesChat/config.yml");
        String text = Files.readString(config);
        // Fails, naming the searched text, when the config no longer holds it, rather than leaving
        // the file unchanged.
        assertTrue(text.contains(from), from);
        // Every occurrence of from is replaced, not only the first.
        Files.writeString(config, text.replace(from, to));
    }

    /**
     * @return Emotes.instance as the plugin's classes see it
     */
    protected static Object emotes(Object plugin) throws Exception {
        // The test's own Emotes would be another class with its own static field, so the lookup
        // goes through the plugin's loader.
        return plugin.getClass().getClassLoader().loadClass("com.garrilia.emoteschat.api.Emotes").getField("instance").get(null);
    }

    protected static Object newEmote(Object emotes, String name, String code, String emote) throws Exception {
        Class<?> type = emotes.getClass().getClassLoader().loadClass("com.garrilia.emoteschat.api.Emote");
        // The fourth String argument is passed as null.
        return type.getConstructor(String.class, String.class, String.class, String.class).newInstance(name, code, emote, null);
    }

    protected static Object call(Object target, String name, Object... args) throws Exception {
        // The first public method with that name wins; overloads are not told apart by argument
        // types.
        Method method = Arrays.stream(target.getClass().getMethods()).filter(m -> m.getName().equals(name)).findFirst().orElseThrow();
        return method.invoke(target, args);
    }
}
