// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, with
// which permission level, and where its feedback goes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;
    public final List<String> feedback = new ArrayList<>();

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public void method_9226(class_2561 message, boolean broadcastToOps) {
        feedback.add(message.getString());
    }

    public MinecraftServer method_9211() { return server; }
    public class_3222 method_44023() { return player; }
}
