package org.dorlavo.expire.manager;

import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;
import org.marmot_tech.coreutils.MathAPI;

/**
 * Takes days, hours, minutes and seconds in one call. As in ExpireManager, the total is added to
 * startingTime.
 */
public final class PrecisionExpireManager extends AbstractExpireManager{

    //OTHER METHODS
    /**
     * Sets the expiration date of the supplied item. <p>
     * This method allows for much more precise dates and is easier to work with than the 'standard' method.
     * <i>Days hours mins and seconds are auto converted to ticks and then added to the `ExpirationDate` tag.</i>
     * @param stack Item to set "ExpirationDate" too
     * @param days The amount of days to delay the expiration date.
     * @param hours The amount of hours to delay the expiration date.
     * @param mins The amount of minutes to delay the expiration date.
     * @param seconds The amount of seconds to delay the expiration date.
     * @See Config#enabled
     */
    public void setExpire(@Nullable class_1799 stack, int days, int hours, int mins, int seconds){
        // Example: setExpire(stack, 1, 2, 30) converts 26 hours plus 30 minutes to ticks and adds
        // them to startingTime.
        setExpireInTick(stack,startingTime + MathAPI.hoursToTick(days*24) + MathAPI.hoursToTick(hours) + MathAPI.minutesToTick(mins) + MathAPI.secondsToTick(seconds));
    }

    /**
     * The shorter overloads pass zero for the smaller units they leave out.
     */
    public void setExpire(@Nullable class_1799 stack, int days, int hours, int mins){
        setExpire(stack,days,hours,mins,0);
    }

    public void setExpire(@Nullable class_1799 stack, int days, int hours){
        setExpire(stack,days,hours,0,0);
    }

    public void setExpire(@Nullable class_1799 stack, int days){
        setExpire(stack,days,0,0,0);
    }
}
