/*
 * Drives each feature of the mod end to end through the shared Game fixture: commands go through
 * the dispatcher or the launcher, ticks and joins through the launcher, and results are read back
 * from the config maps, the clock and the player's inventory. All tests share one running game, so
 * each begins by reloading an empty config, which also restarts the clock at the world time, and
 * by putting field_8037 in the held slot. Tests that change settings directly, such as useDust or
 * enabled, rely on that reset instead of undoing the change.
 */
package org.dorlavo.expire;

import static org.dorlavo.expire.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.items.DustItem;
import org.dorlavo.expire.items.EchoCrystalItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test a feature, through the mod as Game starts it. */
class FeaturesTest {
    /**
     * Ticks in one hour at 20 ticks a second: 20 × 3600 = 72000; seconds are likewise counted as
     * 20 ticks, as in 62 × 20 for 1 minute 2 seconds.
     */
    static final long HOUR = 72000;
    /**
     * An anonymous tooltip context, passed to method_7950 whenever a test reads a stack's tooltip
     * lines.
     */
    static final class_1836 TOOLTIP = new class_1836() {};

    @BeforeEach
    void resetConfig() {
        // An empty config brings back the values the info test expects (enabled, useDust,
        // reference frequency -1, real-time frequency 400), undoing whatever the previous test
        // set.
        config("{}");
        hold(class_1799.field_8037);
    }

    @Test
    void modStartRegistersItemsWritesTheDefaultConfigOnceAndHooksEvents() throws Exception {
        // The mod's start already ran in Game's static block, so this only checks what it left
        // behind.
        assertInstanceOf(DustItem.class, item("expire:expired_dust"));
        assertInstanceOf(EchoCrystalItem.class, item("expire:crystal_echo"));
        assertTrue(defaultConfigWritten);
        // tryCreateFile must leave an existing file as it is, so these custom contents survive.
        Files.writeString(Config.configFile.toPath(), "{\"useDust\": false}");
        Config.tryCreateFile();
        assertEquals("{\"useDust\": false}", Files.readString(Config.configFile.toPath()));
        // The reference starts at the world time the game was launched with, 1000.
        assertEquals(1000, referenceAtStart);
        assertEquals(1, run("expire info").size());
    }

    @Test
    void configReadsCommentsAndPairsIntoConversionsAndOffsets() {
        // Comments and key=value pairs must parse; a key starting with # names a tag and lands in
        // the tag maps, and autoExpire "0,1" is 0 days 1 hour, so 72000 ticks.
        config("{ // lenient\n \"expiresToItem\": {\"minecraft:oak_log\"=\"minecraft:stick\", \"#minecraft:saplings\"=\"minecraft:stone\"},\n"
                + " \"autoExpire\": {\"#minecraft:logs\"=\"0,1\"}\n}");
        assertEquals(item("stick"), Config.itemConversions.get(item("oak_log")));
        assertEquals(item("stone"), Config.tagConversions.get(class_6862.method_40092(class_2378.field_25108, new class_2960("saplings"))));
        assertEquals(HOUR, Config.tagAutoExpire.get(class_6862.method_40092(class_2378.field_25108, new class_2960("logs"))));
    }

    @Test
    void reloadConfigRereadsTheFile() throws Exception {
        // A bare "1" means one day: 24 × 72000 = 1728000 ticks.
        Files.writeString(Config.configFile.toPath(), "{\"useDust\": false, \"autoExpire\": {\"minecraft:bread\"=\"1\"}}");
        assertEquals(List.of("Reloaded expire mod"), run("expire reloadConfig"));
        assertFalse(Config.settings.useDust);
        assertEquals(24 * HOUR, Config.itemAutoExpire.get(item("bread")));
        // A malformed file and an empty one both still report a reload, yet the settings from the
        // last good read stay in force.
        for (String broken : new String[]{"{\"useDust\": true,, \"enabled\"", ""}) {
            Files.writeString(Config.configFile.toPath(), broken);
            assertEquals(List.of("Reloaded expire mod"), run("expire reloadConfig"));
            assertFalse(Config.settings.useDust);
            assertEquals(24 * HOUR, Config.itemAutoExpire.get(item("bread")));
        }
    }

    @Test
    void emergencyShutdownTurnsTheModOff() throws Exception {
        // The next test's config reload turns the mod back on.
        List<String> feedback = run("expire emergencyShutdown confirm");
        assertFalse(Config.settings.enabled);
        assertTrue(feedback.get(0).contains("Emergency shutdown activated"));
    }

    @Test
    void infoPrintsTheSettingsAndTimes() throws Exception {
        String info = run("expire info").get(0);
        assertTrue(info.contains("§5Enabled:§r true\n§5referenceTime:§r " + ExpireTime.time.getReference()));
        assertTrue(info.contains("§5useDust:§r true\n§5referenceTimeUpdateFrequencyInTicks:§r -1\n§5realTimeUpdateFrequencyInTicks:§r 400"));
    }

    @Test
    void itemInfoDescribesTheHeldStack() throws Exception {
        assertEquals(List.of("\n§5Expires in:§2 No expire date§r"), run("expire itemInfo"));
        long now = ExpireTime.time.getCurrent();
        hold(dated("bread", 1, now + HOUR));
        // The reply gives the absolute tick, the ticks left (72000) and the same text as the
        // tooltip.
        assertEquals(List.of("\n§5Expires at:§r " + (now + HOUR) + "\n§5Expires in:§r " + HOUR + "\n§7Expires in: 1 hours "), run("expire itemInfo"));
        // A level-4 source with no player entity gets past the permission check, and the command
        // then returns 0 instead of throwing.
        assertEquals(0, dispatcher.execute("expire itemInfo", new class_2168(server, null, 4)));
    }

    @Test
    void forceTimeUpdateMovesTheReferenceToTheWorldTime() throws Exception {
        // The world moves on while the reference, which the default -1 frequency never updates on
        // ticks, stays behind.
        launcher.tick(5);
        assertNotEquals(server.method_30002().time, ExpireTime.time.getReference());
        run("expire forceTimeUpdate I_know_what_will_do do_this_damn_update");
        assertEquals(server.method_30002().time, ExpireTime.time.getReference());
    }

    @Test
    void setWritesReferencePlusDurationAndRepliesWithTheTooltip() throws Exception {
        class_1799 stack = new class_1799(item("bread"), 1);
        hold(stack);
        // set takes days then hours: 1 day 2 hours is 26 × 72000 ticks past the reference, not
        // past the current time.
        assertEquals(List.of("§7Expires in: 1 days 2 hours "), run("expire set 1 2"));
        assertEquals(ExpireTime.time.getReference() + 26 * HOUR, ExpireTime.getExpireTime(stack));
    }

    @Test
    void addWritesReferencePlusDurationAndRepliesWithTheTooltip() throws Exception {
        // The stack already expires 5 hours out, yet add writes the reference plus the new
        // duration: 1 min 2 s = 62 × 20 = 1240 ticks, and the earlier date is gone.
        class_1799 stack = dated("bread", 1, ExpireTime.time.getReference() + 5 * HOUR);
        hold(stack);
        assertEquals(List.of("§7Expires in: 1 minutes 2 seconds "), run("expire add 0 0 1 2"));
        assertEquals(ExpireTime.time.getReference() + 62 * 20, ExpireTime.getExpireTime(stack));
    }

    @Test
    void theClockUpdatesCurrentEveryFrequencyPlusOneTicksAndKeepsANegativeFrequencysReference() {
        config("{\"currentTimeUpdateFrequencyInTicks\": 20}");
        long reference = ExpireTime.time.getReference();
        // Ticks until current has caught up with the world, so counting below starts right after
        // an update; 22 ticks suffice because updates come every 21.
        for (int i = 0; i < 22 && ExpireTime.time.getCurrent() != server.method_30002().time; i++) launcher.tick(1);
        long updated = ExpireTime.time.getCurrent();
        // With frequency 20, the next update comes 21 ticks after the last: 20 ticks leave current
        // unchanged while the world advances, and the 21st brings it level.
        launcher.tick(20);
        assertEquals(updated, ExpireTime.time.getCurrent());
        launcher.tick(1);
        assertEquals(server.method_30002().time, ExpireTime.time.getCurrent());
        assertEquals(reference, ExpireTime.time.getReference());
    }

    @Test
    void joinSetsAutoExpiryAndTurnsExpiredStacksToDustInPlace() {
        config("{\"autoExpire\": {\"minecraft:oak_log\"=\"0,1\"}}");
        class_1661 inventory = player.method_31548();
        // A date equal to the current tick already counts as expired.
        long past = ExpireTime.time.getCurrent();
        inventory.field_7547.set(5, dated("bread", 4, past));
        inventory.field_7548.set(0, dated("bread", 1, past));
        inventory.field_7544.set(0, dated("stone", 1, past));
        class_1799 log = new class_1799(item("oak_log"), 1);
        inventory.field_7547.set(6, log);
        launcher.join();
        // The dust keeps the count of 4 and the slot, and is named after the original item.
        assertEquals("4 expire:expired_dust \"Dust of Bread\"", inventory.field_7547.get(5).toString());
        assertEquals(item("expire:expired_dust"), inventory.field_7548.get(0).method_7909());
        assertEquals("Dust of Stone", inventory.field_7544.get(0).method_7964().getString());
        // The undated log receives its auto-expire date instead, counted from the reference.
        assertEquals(ExpireTime.time.getReference() + HOUR, ExpireTime.getExpireTime(log));
    }

    @Test
    void getDustOfConvertsByItemThenTagThenDustOrCrystal() {
        config("{\"expiresToItem\": {\"minecraft:oak_log\"=\"minecraft:stick\", \"#minecraft:saplings\"=\"minecraft:stone\"}}");
        // An item rule and a tag rule each replace the stack by their item and keep the count;
        // bread matches neither and falls back to named dust.
        assertEquals("3 minecraft:stick", ItemExpire.getDustOf(new class_1799(item("oak_log"), 3)).toString());
        assertEquals("2 minecraft:stone", ItemExpire.getDustOf(new class_1799(item("oak_sapling"), 2)).toString());
        assertEquals("5 expire:expired_dust \"Dust of Bread\"", ItemExpire.getDustOf(new class_1799(item("bread"), 5)).toString());
        Config.settings.useDust = false;
        // Without useDust the fallback is the echo crystal, which records the original item under
        // RemindsOf instead of a custom name.
        assertEquals("5 expire:crystal_echo {RemindsOf=Bread}", ItemExpire.getDustOf(new class_1799(item("bread"), 5)).toString());
    }

    @Test
    void autoExpiryGivesUndatedStacksReferencePlusTheTagOffset() {
        config("{\"autoExpire\": {\"#minecraft:saplings\"=\"1\"}}");
        class_1799 sapling = new class_1799(item("oak_sapling"), 1);
        class_1799 bread = new class_1799(item("bread"), 1);
        ItemExpire.trySetAutoExpire(sapling);
        ItemExpire.trySetAutoExpire(bread);
        // The tag's "1" gives one day, 24 × 72000 ticks past the reference; bread matches no rule
        // and gets no tag at all.
        assertEquals(ExpireTime.time.getReference() + 24 * HOUR, ExpireTime.getExpireTime(sapling));
        assertNull(bread.method_7969());
    }

    @Test
    void clientShowsTheTooltipFollowsItsWorldAndAppliesTheSyncPacket() {
        long now = ExpireTime.time.getCurrent();
        List<class_2561> lines = dated("bread", 1, now + 20).method_7950(player, TOOLTIP);
        assertEquals(List.of("Bread", "§7Expires in: 1 seconds "), lines.stream().map(class_2561::getString).toList());
        // A frequency of 1000000 keeps the periodic update from firing during these ticks, so
        // current moving past the server's time comes from the client world set 500 ticks ahead.
        config("{\"currentTimeUpdateFrequencyInTicks\": 1000000}");
        clientWorld.time += 500;
        launcher.tick(21);
        assertTrue(ExpireTime.time.getCurrent() > server.method_30002().time);
        // The packet carries the enabled flag and then the reference as a long; the assertions
        // right after send show it is applied before send returns.
        class_2540 buf = PacketByteBufs.create();
        buf.writeBoolean(false);
        buf.writeLong(777);
        ServerPlayNetworking.send(player, SyncPacket.ID, buf);
        assertFalse(Config.settings.enabled);
        assertEquals(777, ExpireTime.time.getReference());
        // Puts the client world back in step with the server for later tests.
        clientWorld.time = server.method_30002().time;
    }

    @Test
    void echoCrystalTooltipRemindsOfTheItem() {
        Config.settings.useDust = false;
        class_1799 crystal = ItemExpire.getDustOf(new class_1799(item("stick"), 1));
        assertEquals("§7It reminds you of §5Stick", crystal.method_7950(player, TOOLTIP).get(1).getString());
        // A bare crystal with no RemindsOf shows only its name line.
        assertEquals(1, item("expire:crystal_echo").method_7854().method_7950(player, TOOLTIP).size());
    }

    @Test
    void apiAnswersThroughTheModsOwnPath() {
        class_1799 stack = new class_1799(item("bread"), 2);
        // 0 days 1 hour 0 minutes 0 seconds, equal to both getExpireTimeFromHours(1) and
        // getExpireTimeFromMinutes(60).
        ExpireAPI.setExpirePrecise(stack, 0, 1, 0, 0);
        assertEquals(ExpireAPI.getExpireTimeFromHours(1), ExpireAPI.getExpire(stack));
        assertEquals(ExpireAPI.getExpireTimeFromMinutes(60), ExpireAPI.getExpire(stack));
        assertTrue(ExpireAPI.hasExpireNBT(stack));
        assertFalse(ExpireAPI.isExpired(stack));
        assertEquals(HOUR, ExpireAPI.getTimeLeft(stack));
        // Dating the stack at the current tick expires it at once, so tryExpireHandItem swaps the
        // held stack for dust of the same count and reports true.
        ExpireAPI.setExpireInTick(stack, ExpireTime.time.getCurrent());
        hold(stack);
        assertTrue(ExpireAPI.tryExpireHandItem(player, class_1268.field_5808));
        assertEquals("2 expire:expired_dust \"Dust of Bread\"", player.method_6047().toString());
        // The replaced stack object still carries its date and reads as expired.
        assertEquals("§4Expired", ExpireAPI.getTooltip(stack).getString());
    }
}
