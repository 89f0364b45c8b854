/*
 * Pins the rules the features depend on: how a tooltip words the time left, when a stack counts as
 * expired, what a disabled mod does, how auto-expire values are read, which conversion wins and
 * which command inputs are refused. Each test starts from a reloaded empty config.
 */
package org.dorlavo.expire;

import static org.dorlavo.expire.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1799;
import net.minecraft.class_2168;

import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.config.Settings;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the features rest on. */
class RulesTest {
    @BeforeEach
    void resetConfig() {
        config("{}");
    }

    String tooltipWithSecondsLeft(long seconds) {
        // Converts seconds to ticks at 20 a second and dates a bread stack that far past the
        // current time.
        return ExpireTime.getTooltip(dated("bread", 1, ExpireTime.time.getCurrent() + seconds * 20)).getString();
    }

    @Test
    void tooltipDropsMinutesWithDaysAndSecondsWithDaysAndHours() {
        // 90061 s = 1 d 1 h 1 min 1 s, and with days and hours shown, minutes and seconds drop;
        // 86407 s = 1 d 7 s keeps the seconds because hours are zero; 3661 s shows all three
        // parts.
        assertEquals("§7Expires in: 1 days 1 hours ", tooltipWithSecondsLeft(90061));
        assertEquals("§7Expires in: 1 days 7 seconds ", tooltipWithSecondsLeft(86407));
        assertEquals("§7Expires in: 1 hours 1 minutes 1 seconds ", tooltipWithSecondsLeft(3661));
        // 19 ticks is under one second and already reads as expired, as do a date at the current
        // tick and an undated stack.
        assertEquals("§4Expired", ExpireTime.getTooltip(dated("bread", 1, ExpireTime.time.getCurrent() + 19)).getString());
        assertEquals("§4Expired", ExpireTime.getTooltip(dated("bread", 1, ExpireTime.time.getCurrent())).getString());
        assertEquals("§4Expired", ExpireTime.getTooltip(new class_1799(item("bread"), 1)).getString());
    }

    @Test
    void isExpiredFromTheStoredTickOnAndNeverForZero() {
        long now = ExpireTime.time.getCurrent();
        assertTrue(ExpireTime.isExpired(dated("bread", 1, now)));
        assertFalse(ExpireTime.isExpired(dated("bread", 1, now + 1)));
        // A stored 0 never expires, and neither does a stack without the tag or a null stack.
        assertFalse(ExpireTime.isExpired(dated("bread", 1, 0)));
        assertFalse(ExpireTime.isExpired(new class_1799(item("bread"), 1)));
        assertFalse(ExpireTime.isExpired(null));
    }

    @Test
    void aDisabledModSetsAndExpiresNothing() {
        config("{\"enabled\": false}");
        class_1799 stack = dated("bread", 1, 1);
        assertFalse(ExpireTime.isExpired(stack));
        // While disabled, time left is -1 and setExpire writes no tag.
        assertEquals(-1, ExpireTime.getTimeLeft(stack));
        class_1799 undated = new class_1799(item("bread"), 1);
        ExpireTime.setExpire(undated, 1);
        assertNull(undated.method_7969());
    }

    @Test
    void autoExpireValuesAreDaysHoursMinutesSecondsWithMissingPartsZero() {
        Config.addToAuto("minecraft:stone", "5,4,3,2");
        Config.addToAuto("minecraft:stick", "1,2");
        Config.addToAuto("minecraft:bread", "0,0,0,1,9");
        // 5,4,3,2 = 5×86400 + 4×3600 + 3×60 + 2 = 446582 s; 1,2 = 86400 + 7200 = 93600 s; in
        // 0,0,0,1,9 the fifth part is ignored, leaving 1 s = 20 ticks.
        assertEquals(446582L * 20, Config.itemAutoExpire.get(item("stone")));
        assertEquals(93600L * 20, Config.itemAutoExpire.get(item("stick")));
        assertEquals(20L, Config.itemAutoExpire.get(item("bread")));
        assertThrows(NumberFormatException.class, () -> Config.addToAuto("minecraft:bread", "1,x"));
    }

    @Test
    void theDefaultFilesExamplesLoadOnceUncommented() {
        // Removing // before each quoted key switches on the default file's commented examples:
        // one oak_log conversion and two auto-expire rules.
        config(Settings.getDefaultFile().replace("//\"", "\""));
        assertEquals(item("stick"), Config.itemConversions.get(item("oak_log")));
        assertEquals(2, Config.itemAutoExpire.size() + Config.tagAutoExpire.size());
    }

    @Test
    void anItemConversionWinsOverATagAndNullGivesOneFallback() {
        config("{\"expiresToItem\": {\"#minecraft:logs\"=\"minecraft:stone\", \"minecraft:oak_log\"=\"minecraft:stick\"}}");
        assertEquals(item("stick"), ItemExpire.getDustOf(new class_1799(item("oak_log"), 1)).method_7909());
        // null gives plain dust with count 1 and no custom name.
        assertEquals("1 expire:expired_dust", ItemExpire.getDustOf(null).toString());
    }

    @Test
    void commandsRefuseNegativesAndSourcesBelowLevelFour() {
        assertThrows(CommandSyntaxException.class, () -> run("expire set -1"));
        assertThrows(CommandSyntaxException.class, () -> run("expire add 1 -2"));
        // A level-3 source fails the node's requirement, so the command is refused.
        assertThrows(CommandSyntaxException.class, () -> run("expire info", new class_2168(server, player, 3)));
    }
}
