package org.dorlavo.expire;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.dorlavo.expire.client.ExpireClient;
import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.config.Settings;

/**
 * Does the host's part for the tests, once: starts the mod as a single-player game does (server and
 * client in one process) and has one operator join.
 */
public final class Game {
    public static final MinecraftServer server = new MinecraftServer();
    public static final class_1937 clientWorld = new class_1937(true);
    public static final class_3222 player = new class_3222(server.method_30002());
    public static final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public static final boolean defaultConfigWritten;
    public static final long referenceAtStart;

    static {
        try {
            Files.deleteIfExists(Config.configFile.toPath());
            server.method_30002().time = 1000;
            clientWorld.time = 1000;
            new Expire().onInitialize();
            defaultConfigWritten = Files.readString(Config.configFile.toPath()).equals(Settings.getDefaultFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new ExpireClient().onInitializeClient();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        referenceAtStart = ExpireTime.time.getReference();
        server.method_3760().method_14571().add(player);
        join();
        class_310.method_1551().field_1724 = new class_746(clientWorld);
    }

    public static void join() {
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    /** Writes the config file, loads it and starts the clock at the world's time. */
    public static void config(String json) {
        try {
            Files.writeString(Config.configFile.toPath(), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Config.load();
        ExpireTime.time.init(server.method_30002().time);
    }

    public static List<String> run(String command, class_2168 source) throws CommandSyntaxException {
        dispatcher.execute(command, source);
        return new ArrayList<>(source.feedback);
    }

    public static List<String> run(String command) throws CommandSyntaxException {
        return run(command, new class_2168(server, player, 4));
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.method_30002().time++;
            clientWorld.time++;
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(class_310.method_1551());
        }
    }

    public static class_1792 item(String id) {
        return class_2378.field_11142.method_10223(new class_2960(id));
    }

    /** A stack of the item whose expiry date is the given tick. */
    public static class_1799 dated(String id, int count, long date) {
        class_1799 stack = new class_1799(item(id), count);
        stack.method_7948().method_10544(Expire.EXPIRE_KEY, date);
        return stack;
    }

    public static void hold(class_1799 stack) {
        player.method_31548().field_7547.set(player.method_31548().field_7545, stack);
    }
}
