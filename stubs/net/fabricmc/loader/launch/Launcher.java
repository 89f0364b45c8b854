// Stand-in for the host's start: does what Fabric Loader and a single-player Minecraft do for the
// mod (integrated server and client in one process), then reads lines of input until their end.
// Weaving the mixins is the host's part too: the listed ones are called at their injection points.
package net.fabricmc.loader.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3244;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

import org.dorlavo.expire.mixin.PlayerInventoryMixin;
import org.dorlavo.expire.mixin.ScreenHandlerMixin;
import org.dorlavo.expire.mixin.ServerPlayerEntityMixin;
import org.dorlavo.expire.mixin.ServerPlayerInteractionManagerMixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The constructor gathers the listed mixin class names, sets both world clocks, creates the main
 * and client entrypoints and runs them, then fires command registration, server start and a first
 * join, in that order; the public methods then drive that same player, inventory and dispatcher
 * for every later input line.
 */
public class Launcher {
    public final MinecraftServer server = new MinecraftServer();
    public final class_1937 clientWorld = new class_1937(true);
    public final class_3222 player = new class_3222(server.method_30002());
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    public final class_3225 interactionManager = new class_3225();
    private final JsonObject mod = read("fabric.mod.json");
    private final Set<String> mixins = new HashSet<>();
    private final PrintStream out;

    // One mixin instance per target object, its @Shadow members reaching that object.
    private final PlayerInventoryMixin inventoryMixin = new PlayerInventoryMixin() {};
    private final ServerPlayerInteractionManagerMixin interactionMixin = new ServerPlayerInteractionManagerMixin() {};
    private final ServerPlayerEntityMixin playerMixin = new ServerPlayerEntityMixin() {
        @Override
        public class_3218 method_14220() { return player.method_14220(); }
    };
    private ScreenHandlerMixin screenMixin;

    public Launcher(PrintStream out, long worldTime) {
        this.out = out;
        for (JsonElement file : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(file.getAsString());
            for (JsonElement mixin : config.getAsJsonArray("mixins"))
                mixins.add(config.get("package").getAsString() + "." + mixin.getAsString());
        }
        server.method_30002().time = worldTime;
        clientWorld.time = worldTime;
        this.<ModInitializer>entrypoints("main").forEach(ModInitializer::onInitialize);
        this.<ClientModInitializer>entrypoints("client").forEach(ClientModInitializer::onInitializeClient);
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.field_25419);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        join();
    }

    public static void main(String[] args) throws IOException {
        Launcher launcher = new Launcher(System.out, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; )
            launcher.line(line.trim());
    }

    private static JsonObject read(String resource) {
        try (var in = Launcher.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("No " + resource + " on the classpath");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Creates the entrypoints that fabric.mod.json names for the key. */
    @SuppressWarnings("unchecked")
    public <T> List<T> entrypoints(String key) {
        List<T> entrypoints = new ArrayList<>();
        JsonElement names = mod.getAsJsonObject("entrypoints").get(key);
        if (names != null) for (JsonElement name : names.getAsJsonArray()) {
            try {
                entrypoints.add((T) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return entrypoints;
    }

    private boolean applies(Class<?> mixin) {
        return mixins.contains(mixin.getName());
    }

    public void line(String line) {
        String[] words = line.split(" +");
        try {
            switch (words[0]) {
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "give" -> {
                    class_1661 inventory = player.method_31548();
                    inventory.field_7547.set(inventory.field_7545, new class_1799(class_2378.field_11142.method_10223(new class_2960(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1));
                }
                case "hand" -> {
                    class_1799 stack = player.method_6047();
                    out.println(stack);
                    for (class_2561 text : stack.method_7950(player, new class_1836() {})) out.println("  " + text.getString());
                }
                case "drop" -> out.println(drop());
                case "use" -> out.println(use() + " " + player.method_6047());
                case "open" -> open();
                case "click" -> out.println(click(Integer.parseInt(words[1])));
                case "rejoin" -> join();
                case "datagen" -> datagen(Path.of(words[1]));
                default -> {
                    if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown input: " + line);
                    for (String feedback : command(line.substring(1))) out.println(feedback);
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            out.println(e.getMessage());
        }
    }

    /** Runs a command line as the operator player and returns its feedback. */
    public List<String> command(String command) throws CommandSyntaxException {
        // Level 4 is the operator level, so any permission check of level 4 or below passes.
        class_2168 source = new class_2168(server, player, 4);
        dispatcher.execute(command, source);
        return source.feedback;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.method_30002().time++;
            clientWorld.time++;
            // Both clocks advance before the listeners run, so a start-of-tick listener sees the
            // new time; in Minecraft START_SERVER_TICK fires before the worlds tick, and client
            // ticks run on their own thread.
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(server);
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(class_310.method_1551());
        }
    }

    /** The player leaves (closing any screen) and joins; the client gets its player in the world. */
    public void join() {
        // The same player object rejoins with its inventory and selected slot kept, whereas
        // Minecraft builds a new player entity for each connection.
        player.currentScreenHandler = null;
        server.method_3760().method_14571().remove(player);
        server.method_3760().method_14571().add(player);
        class_310.method_1551().field_1724 = new class_746(clientWorld);
        // The packet sender is null here, where Fabric passes a real one.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), null, server);
    }

    /** Drops the selected stack: PlayerInventory's dropSelectedItem, then ServerPlayerEntity's dropItem. */
    public class_1799 drop() {
        class_1799 stack = player.method_31548().dropSelectedItem(true);
        if (applies(PlayerInventoryMixin.class)) {
            CallbackInfoReturnable<class_1799> cir = new CallbackInfoReturnable<>("dropSelectedItem", true, stack);
            // The hook runs after the vanilla call has returned, so whatever return value it sets
            // replaces the dropped stack.
            inventoryMixin.checkOnDrop(true, cir);
            stack = cir.getReturnValue();
        }
        if (applies(ServerPlayerEntityMixin.class)) stack = playerMixin.checkOnDrop(stack);
        return player.dropItem(stack, false, true);
    }

    /** Uses the selected stack on a block. */
    public class_1269 use() {
        class_1799 stack = player.method_6047();
        if (applies(ServerPlayerInteractionManagerMixin.class)) {
            CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("interactBlock", true);
            interactionMixin.tryExpireBlock(player, player.method_37908(), stack, class_1268.field_5808, new class_3965(), cir);
            if (cir.isCancelled()) return cir.getReturnValue();
        }
        return interactionManager.interactBlock(player, player.method_37908(), stack, class_1268.field_5808, new class_3965());
    }

    /** Opens the player's inventory screen, one slot for each of the 36 main stacks. */
    public void open() {
        class_1703 handler = new class_1703();
        // Slot i is main stack i, so the hotbar is slots 0 to 8, unlike Minecraft's player screen,
        // where it is 36 to 44.
        for (int i = 0; i < player.method_31548().field_7547.size(); i++)
            handler.method_7621(new class_1735(player.method_31548().field_7547, i));
        screenMixin = new ScreenHandlerMixin() {
            { field_7761 = handler.field_7761; }

            @Override
            public class_1735 method_7611(int index) { return handler.method_7611(index); }
        };
        if (applies(ServerPlayerEntityMixin.class)) {
            try {
                Method listener = ServerPlayerEntityMixin.class.getDeclaredMethod("addScreenHandlerListener", class_1703.class, CallbackInfo.class);
                listener.setAccessible(true);
                listener.invoke(playerMixin, handler, new CallbackInfo("onScreenHandlerOpened", false));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        player.onScreenHandlerOpened(handler);
    }

    /** Clicks a slot of the open screen, which then sends its slot changes; returns the slot's stack. */
    public class_1799 click(int slot) {
        class_1703 screen = player.currentScreenHandler;
        if (screen == null) throw new IllegalStateException("No screen is open");
        if (applies(ScreenHandlerMixin.class)) screenMixin.tryExpire(slot, 0, class_1713.field_7790, player, new CallbackInfo("onSlotClick", false));
        screen.onSlotClick(slot, 0, class_1713.field_7790, player);
        screen.method_7623();
        return screen.method_7611(slot).method_7677();
    }

    /** Runs the fabric-datagen entrypoints with their output in the folder. */
    public void datagen(Path output) {
        FabricDataGenerator generator = new FabricDataGenerator(output);
        this.<DataGeneratorEntrypoint>entrypoints("fabric-datagen").forEach(e -> e.onInitializeDataGenerator(generator));
        generator.run();
    }
}
