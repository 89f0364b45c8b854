/*
 * Checks the mod's start as its metadata files declare it, and what each mixin hook does to
 * expired stacks: dropping, slot updates and clicks, using an item on a block, plus data
 * generation. expired() builds a count-2 stack dated at the current tick, which the rules count as
 * expired; each test drives the launcher and reads back the stack or the inventory.
 */
package org.dorlavo.expire;

import static org.dorlavo.expire.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3965;

import org.dorlavo.expire.client.ExpireClient;
import org.dorlavo.expire.client.ExpireDataGenerator;
import org.dorlavo.expire.mixin.ServerPlayerInteractionManagerMixin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The start that fabric.mod.json and expire.mixins.json describe, and what the mixins do. */
class StartAndMixinsTest {
    @BeforeEach
    void resetConfig() {
        config("{}");
    }

    class_1799 expired() {
        return dated("bread", 2, ExpireTime.time.getCurrent());
    }

    @Test
    void theNamedEntrypointsAreCreatedAndEveryMixinIsListed() throws Exception {
        assertInstanceOf(Expire.class, launcher.entrypoints("main").get(0));
        assertInstanceOf(ExpireClient.class, launcher.entrypoints("client").get(0));
        assertInstanceOf(ExpireDataGenerator.class, launcher.entrypoints("fabric-datagen").get(0));
        JsonObject config;
        try (InputStream in = getClass().getResourceAsStream("/expire.mixins.json")) {
            config = JsonParser.parseString(new String(Objects.requireNonNull(in).readAllBytes())).getAsJsonObject();
        }
        File mixins = new File(Objects.requireNonNull(getClass().getResource("/org/dorlavo/expire/mixin")).toURI());
        // Nested and anonymous classes, whose file names contain $, are skipped, and each name is
        // quoted so it only matches a whole entry of the JSON array.
        List<String> classes = Arrays.stream(Objects.requireNonNull(mixins.list())).filter(n -> !n.contains("$")).map(n -> "\"" + n.replace(".class", "") + "\"").toList();
        // The count of 4 has to change whenever a mixin class is added or removed.
        assertEquals(4, classes.size());
        classes.forEach(name -> assertTrue(config.getAsJsonArray("mixins").toString().contains(name), name));
    }

    @Test
    void aDroppedExpiredStackLeavesAsItsDust() {
        hold(expired());
        assertEquals("2 expire:expired_dust \"Dust of Bread\"", launcher.drop().toString());
        class_1799 fresh = new class_1799(item("bread"), 1);
        hold(fresh);
        // A stack that is not expired leaves as the very same object.
        assertSame(fresh, launcher.drop());
    }

    @Test
    void expiredStacksInUpdatedOrClickedSlotsBecomeDust() {
        class_1661 inventory = player.method_31548();
        inventory.field_7547.set(20, expired());
        launcher.open();
        assertEquals(item("expire:expired_dust"), inventory.field_7547.get(20).method_7909());
        inventory.field_7547.set(21, expired());
        assertEquals(item("expire:expired_dust"), launcher.click(21).method_7909());
        inventory.field_7547.set(22, expired());
        // Clicking slot 0 also converts slot 22, so a click sweeps more than the clicked slot.
        launcher.click(0);
        assertEquals(item("expire:expired_dust"), inventory.field_7547.get(22).method_7909());
        launcher.join();
    }

    @Test
    void usingAnExpiredStackOnABlockFailsAndTurnsItToDustOnTheServerOnly() {
        hold(expired());
        assertEquals(class_1269.field_5814, launcher.use());
        assertEquals(item("expire:expired_dust"), player.method_6047().method_7909());
        // The hand now holds dust, which is not expired, so this use gets field_5811.
        assertEquals(class_1269.field_5811, launcher.use());
        class_1799 stack = expired();
        hold(stack);
        CallbackInfoReturnable<class_1269> cir = new CallbackInfoReturnable<>("interactBlock", true);
        // The empty anonymous subclass lets the hook be called directly; with the client world it
        // still fails the use but leaves the held stack alone.
        new ServerPlayerInteractionManagerMixin() {}.tryExpireBlock(player, clientWorld, stack, class_1268.field_5808, new class_3965(), cir);
        assertEquals(class_1269.field_5814, cir.getReturnValue());
        assertSame(stack, player.method_6047());
    }

    @Test
    void datagenWritesTheShippedItemModels(@TempDir Path output) throws Exception {
        launcher.datagen(output);
        for (String item : List.of("expired_dust", "crystal_echo")) {
            String model = "assets/expire/models/item/" + item + ".json";
            try (InputStream shipped = getClass().getResourceAsStream("/" + model)) {
                // Generated models must match the shipped resource files exactly.
                assertEquals(new String(Objects.requireNonNull(shipped).readAllBytes()), Files.readString(output.resolve(model)));
            }
        }
    }
}
