package org.dorlavo.expire.manager;

import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;
import org.marmot_tech.coreutils.MathAPI;

/**
 * Offsets are added to startingTime, not to the current clock. A date set late in a session
 * therefore lies closer to now than the offset suggests.
 */
public final class ExpireManager extends AbstractExpireManager {

    //METHODS
    /**
     * Sets the expiration date for the supplied item, by amount of weeks from the starting time. <p>
     * @param stack Item to set "ExpirationDate" too
     * @param weeks Time in weeks.
     * @See Config#enabled
     */
    public void setExpireInWeeks(@Nullable class_1799 stack, int weeks){
        // Cascades down to hours: 2 weeks becomes 14 days, then 336 hours.
        setExpireInDays(stack, weeks * 7);
    }

    /**
     * Sets the expiration date for the supplied item, by amount of days from the starting time. <p>
     * @param stack Item to set "ExpirationDate" too
     * @param days Time in days.
     * @See Config#enabled
     */
    public void setExpireInDays(@Nullable class_1799 stack, int days){
        setExpireInHours(stack, days * 24);
    }

    /**
     * Sets the expiration date for the supplied item, by amount of hours from the starting time. <p>
     * @param stack Item to set "ExpirationDate" too
     * @param hours Time in hours.
     * @See Config#enabled
     */
    public void setExpireInHours(@Nullable class_1799 stack, int hours){
        setExpireInTick(stack, startingTime + MathAPI.hoursToTick(hours));
    }

    /**
     * Sets the expiration date for the supplied item, by amount of minutes from the starting time. <p>
     * @param stack Item to set "ExpirationDate" too
     * @param minutes Time in minutes.
     * @See Config#enabled
     */
    public void setExpireInMinutes(@Nullable class_1799 stack, int minutes){
        // Like the hour form, this counts from startingTime. A stack given 10 minutes after the
        // clock has already moved more than 10 minutes past startingTime is expired at once.
        setExpireInTick(stack, startingTime + MathAPI.minutesToTick(minutes));
    }

    /**
     * Sets the expiration date for the supplied item, by amount of seconds from the starting time. <p>
     * @param stack Item to set "ExpirationDate" too
     * @param seconds Time in seconds.
     * @See Config#enabled
     */
    public void setExpireInSeconds(@Nullable class_1799 stack, int seconds){
        setExpireInTick(stack, startingTime + MathAPI.secondsToTick(seconds));
    }
}
