/*
 * Reads and writes the absolute expiry tick kept in a stack's NBT and compares it with the shared
 * TickTime clock. New dates are the clock's reference time plus a day, hour, minute and second
 * duration converted to ticks, and expiry is judged against the clock's current time. Reads go
 * through isExpiring, so when the mod is disabled, stacks read as not expiring. setExpire drops
 * writes in that state too.
 */
package org.dorlavo.expire;

import java.time.Duration;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.dorlavo.expire.config.Config;
import org.dorlavo.expire.time.TickTime;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpireTime {
    /**
     * Shared clock read across the mod; Expire drives its updates from server events.
     */
    public static final TickTime time = new TickTime();

    public static boolean isExpired(@Nullable class_1799 stack) {
        if (!isExpiring(stack)) return false;
        assert stack != null;
        assert stack.method_7969() != null;
        // A stored value of 0 or less never counts as expired, even though the key is present.
        long tmp = stack.method_7969().method_10537(Expire.EXPIRE_KEY);
        return tmp > 0 && time.getCurrent() >= tmp;
    }

    public static long getTimeLeft(@Nullable class_1799 stack) {
        if(!isExpiring(stack)) return -1;
        assert stack != null;
        assert stack.method_7969() != null;
        // Clamped at 0, so an overdue stack reports 0 ticks left rather than a negative count.
        return Math.max(0, stack.method_7969().method_10537(Expire.EXPIRE_KEY) - time.getCurrent());
    }

    /**
     * Returns the same stored value as getExpireTime(stack), or -1 when the stack has no date.
     */
    public static long of(@Nullable class_1799 stack) {
        if(!isExpiring(stack)) return -1;
        assert stack != null;
        assert stack.method_7969() != null;
        return stack.method_7969().method_10537(Expire.EXPIRE_KEY);
    }
    public static long getExpireTime(@Nullable class_1799 stack) {
        if(!isExpiring(stack)) return -1;
        assert stack != null;
        assert stack.method_7969() != null;
        return stack.method_7969().method_10537(Expire.EXPIRE_KEY);
    }


    public static boolean isExpiring(@Nullable class_1799 stack) {
        // Needs the mod enabled and the key present; a stack with no NBT compound at all counts as
        // not expiring.
        return Config.settings.enabled && stack != null && stack.method_7969() != null && stack.method_7969().method_10545(Expire.EXPIRE_KEY);
    }

    public static void setExpire(@Nullable class_1799 stack, long timeValue) {
        if (!Config.settings.enabled || stack == null) return;
        // Creates the NBT compound if it is absent and overwrites any earlier date.
        stack.method_7948().method_10544(Expire.EXPIRE_KEY, timeValue);
    }

    public static void setExpire(@Nullable class_1799 stack, int days, int hours, int minutes, int seconds) {
        // The duration is summed in seconds before conversion: 1 day, 2 hours, 3 minutes and 4
        // seconds is 93784 seconds, which toTicks converts and adds to the reference time.
        setExpire(stack,
                ExpireTime.time.getReference() +
                TickTime.toTicks(
                        Duration.ofDays(days)
                                .plusHours(hours)
                                .plusMinutes(minutes)
                                .plusSeconds(seconds)
                                .toSeconds()));
    }

    @NotNull
    public static String makeExpireAsNBT(int days, int hours, int minutes, int seconds) {
        // Produces the key, a colon and the computed tick, for example ExpirationDate:12345 when
        // reference plus duration is tick 12345.
        return  Expire.EXPIRE_KEY + ":" + getExpireTime(days, hours, minutes, seconds);
    }

    public static void additionalExpire(@Nullable class_1799 stack, int days, int hours, int minutes, int seconds) {
        setExpire(stack, getExpireTime(days,hours,minutes, seconds));
    }

    public static void setExpire(@Nullable class_1799 stack, int days, int hours, int minutes) {
        setExpire(stack, days, hours, minutes, 0);
    }

    public static void setExpire(@Nullable class_1799 stack, int days, int hours) {
        setExpire(stack, days, hours, 0, 0);
    }

    public static void setExpire(@Nullable class_1799 stack, int days) {
        setExpire(stack, days, 0, 0, 0);
    }
    public static long getSecondsLeft(@Nullable class_1799 stack) {
        if(stack == null) return 0;
        // of returns -1 for a stack without a date, which makes the difference negative and the
        // result 0. Dividing by 20 turns ticks into whole seconds and drops the remainder.
        long secondsLeft = (of(stack) - time.getCurrent()) / 20;
        return secondsLeft <= 0 ? 0 : secondsLeft;
    }

    public static long getExpireTime(int days, int hours, int minutes, int seconds) {
        return time.getReference() +
                TickTime.toTicks(
                        Duration.ofDays(days)
                                .plusHours(hours)
                                .plusMinutes(minutes)
                                .plusSeconds(seconds)
                                .toSeconds());
    }

    @NotNull
    public static class_2561 getTooltip(@Nullable class_1799 stack) {
        if(isExpired(stack)) {
            return class_2561.method_30163("§4Expired");
        }
        long secondsLeft = getSecondsLeft(stack);
        // Zero seconds also covers a stack with no date at all, so such a stack reads Expired.
        if(secondsLeft == 0) return class_2561.method_30163("§4Expired");
        Duration duration = Duration.ofSeconds(secondsLeft);
        long d = duration.toDays();
        long h = duration.toHoursPart();
        long m = duration.toMinutesPart();
        long s = duration.toSecondsPart();

        // This local String shadows the static clock field for the rest of the method. Days hide
        // minutes, and days with hours hide seconds: 90061 seconds gives "1 days 1 hours", 86401
        // gives "1 days 1 seconds", and 3661 gives "1 hours 1 minutes 1 seconds".
        String time = "§7Expires in: ";
        if(d > 0) time+=d+" days ";
        if(h > 0) time+=h+" hours ";
        if(m > 0 && d <= 0) time+=m+" minutes ";
        if(s > 0 && (d <= 0 || h <= 0)) time+=s+" seconds ";
        return class_2561.method_30163(time);
    }
}
