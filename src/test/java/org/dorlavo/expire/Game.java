/*
 * Starts the mod once per test run and shares the running server, client world, player and
 * dispatcher with all test classes, along with helpers to reload the config, run commands, look up
 * items and build or hold dated stacks. The static block deletes the config file before the
 * launcher starts, so the file the mod writes on start can be compared with the default; config,
 * run and hold then all act on that one shared game.
 */
package org.dorlavo.expire;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.loader.launch.Launcher;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.config.Settings;

/**
 * The mod started once for all tests by the stand-in launcher, as a single-player game starts it,
 * at world time 1000, with the default config written anew.
 */
public final class Game {
    public static final Launcher launcher;
    public static final MinecraftServer server;
    public static final class_1937 clientWorld;
    public static final class_3222 player;
    public static final CommandDispatcher<class_2168> dispatcher;
    public static final boolean defaultConfigWritten;
    public static final long referenceAtStart;

    static {
        try {
            Files.deleteIfExists(Config.configFile.toPath());
            launcher = new Launcher(System.out, 1000);
            defaultConfigWritten = Files.readString(Config.configFile.toPath()).equals(Settings.getDefaultFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = launcher.server;
        clientWorld = launcher.clientWorld;
        player = launcher.player;
        dispatcher = launcher.dispatcher;
        // Captured right after the start, before any test reloads the config and re-initializes
        // the clock.
        referenceAtStart = ExpireTime.time.getReference();
    }

    /** Writes the config file, loads it and starts the clock at the world's time. */
    public static void config(String json) {
        try {
            Files.writeString(Config.configFile.toPath(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Config.load();
        // The clock is re-initialized at the server world's time after each reload, so a test's
        // current time starts from there.
        ExpireTime.time.init(server.method_30002().time);
    }

    public static List<String> run(String command, class_2168 source) throws CommandSyntaxException {
        dispatcher.execute(command, source);
        // Replies are read from the source's own feedback list, so a new source shows only this
        // command's lines.
        return source.feedback;
    }

    public static List<String> run(String command) throws CommandSyntaxException {
        return launcher.command(command);
    }

    public static class_1792 item(String id) {
        // Tests pass both bare names such as "stick" and namespaced ones such as
        // "expire:expired_dust".
        return class_2378.field_11142.method_10223(new class_2960(id));
    }

    /** A stack of the item whose expiry date is the given tick. */
    public static class_1799 dated(String id, int count, long date) {
        class_1799 stack = new class_1799(item(id), count);
        // Stores the date as a long under EXPIRE_KEY in the compound that method_7948 returns.
        stack.method_7948().method_10544(Expire.EXPIRE_KEY, date);
        return stack;
    }

    public static void hold(class_1799 stack) {
        // Writes into field_7547 at index field_7545; tests read this back as the held stack
        // through method_6047.
        player.method_31548().field_7547.set(player.method_31548().field_7545, stack);
    }
}
