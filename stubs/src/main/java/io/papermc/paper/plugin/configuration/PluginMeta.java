// Stand-in for the Paper/Spigot server API, written for EmotesChat's build and tests: not the real class.
package io.papermc.paper.plugin.configuration;

/**
 * Only the version here; Paper's interface has more.
 */
public interface PluginMeta {
    String getVersion();
}
