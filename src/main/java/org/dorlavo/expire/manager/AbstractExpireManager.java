package org.dorlavo.expire.manager;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.dorlavo.expire.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.marmot_tech.coreutils.MathAPI;

/**
 * Holds the clock and tag logic shared by both managers. Expiry dates are absolute tick values
 * stored under EXPIRE_KEY.
 */
sealed abstract class AbstractExpireManager permits ExpireManager, PrecisionExpireManager{

    //STATIC FIELDS
    public static final String EXPIRE_KEY = "ExpirationDate";
    
    private static final int SEC_IN_DAY = 86400; // Amount of seconds in a day
    private static final int SEC_IN_HR = 3600; // Amount of seconds in an hour
    private static final int SEC_IN_MIN = 60; // Amount of seconds in a minute

    /**
     * These clock fields are static, so every manager instance reads and writes one shared clock.
     * A value of -1 means initTime has not run yet.
     */
    protected static long startingTime = -1; //Keeps track of the world time on the first server tick.
    protected static long realTime = -1; //Stores the value of the current time counted in ticks.

    //OTHER FIELDS
    public ItemExpirer itemExpirer; //System for expiring items.

    //CONSTRUCTORS
    AbstractExpireManager(){
        itemExpirer = new ItemExpirer();
    }

    //METHODS
    /**
     * Updates the stored value for the current world time.
     * @param timeLong The current time, counted in ticks.
     */
    public void setRealTime(long timeLong){
        realTime = timeLong;
    }

    /**
     * @return The current time that is being tracked, counted in ticks.
     */
    public long getRealTime(){
        return realTime;
    }

    /**
     * Keeps track of the world time on the first SERVER tick.
     * @param time to set the starting time to
     */
    public void setStartingTime(long time){
        startingTime = time;
    }

    /**
     * @return The first world time value given by the server, in ticks.
     */
    public long getStartingTime(){
        return startingTime;
    }

    /**
     * Sets the init time of the game to the worlds current time
     * @param worldTime The ServerLevels current time
     */
    public void initTime(long worldTime){
        // Both values start out equal, so offsets added to startingTime at this point count from
        // the current world time.
        setStartingTime(worldTime);
        setRealTime(worldTime);
    }

    /**
     * Queries the item for the "ExpirationDate" NBT, if it has it will check if that item has expired.
     * @param stack Item being queried
     * @return True if the stored value in "ExpirationDate" is at or behind the current world time value.
     * @See Config#enabled
     */
    public boolean isExpired(@Nullable class_1799 stack){
        if(!Config.enabled){
            return false;
        }

        if(stack == null || stack.method_7969() == null){
            return false;
        }

        long tmp = stack.method_7969().method_10537("ExpirationDate");

        // A stored value of zero or less never counts as expired, whatever the clock says.
        return (tmp > 0 && realTime >= tmp);
    }

    public void setExpireInTick(@Nullable class_1799 stack, long newValue){
        if(!Config.enabled){
            return;
        }

        if(stack == null){
            return;
        }

        // Any failure while writing the tag is ignored, so the stack is left as it was and the
        // caller carries on.
        try{
            stack.method_7948().method_10544("ExpirationDate", newValue);
        }catch(Exception x){
        }
    }

    /**
     * Generates the tooltip to be added to items.
     * @param stack Item being queried
     * @return Tooltip
     */
    public @NotNull class_2561 getTooltip(@Nullable class_1799 stack) {
        try {
            if (stack == null) {
                return class_2561.method_43473();
            }

            //Tooltip for when the item is expired
            if (isExpired(stack)) {
                return class_2561.method_30163("§4Expired");
            }

            //Checks if the item has an expiration date set
            if (hasExpireNBT(stack)) {
                String thing = "§7Expires in: ";

                float timeLeft = getTimeLeft(stack);
                // Example: 5000 seconds left gives 0 days, 1 hour, 23 minutes and 20 seconds, and
                // shows "1 hours and 23 minutes".
                int secondsLeft = (int) MathAPI.tickToSeconds(timeLeft);

                //Get amount of days left
                int days = secondsLeft / SEC_IN_DAY;
                secondsLeft = secondsLeft % SEC_IN_DAY;

                // Once a day or more remains, only whole days are shown, so 90000 seconds shows "1
                // days".
                if (days > 0) {
                    return class_2561.method_30163(thing + days + " days");
                }

                //Get amount of hours left
                int hr = secondsLeft / SEC_IN_HR;
                secondsLeft = secondsLeft % SEC_IN_HR;

                //Get amount of minutes left
                int min = secondsLeft / SEC_IN_MIN;
                secondsLeft = secondsLeft % SEC_IN_MIN;

                // Seconds are dropped whenever at least one hour remains.
                if (hr > 0) {
                    return class_2561.method_30163(thing + hr + " hours and " + min + " minutes");
                }

                if (min > 0) {
                    return class_2561.method_30163(thing + min + " minutes and " + secondsLeft + " seconds");
                }

                return class_2561.method_30163(thing + secondsLeft + " seconds");
            }

            return class_2561.method_43473();
        }catch(Exception x){
            // Wrapped as unchecked so a failing lookup surfaces instead of giving an empty
            // tooltip.
            throw new RuntimeException(x);
        }
    }

    /**
     * Retrieves the amount of time left before the item expires.
     * @param stack Item being queried
     * @return Time left before the item expires, in ticks.
     * @See AbstractExpireManager#realTime
     */
    public long getTimeLeft(@Nullable class_1799 stack){
        // -1 marks a stack with no date, or one checked while the config is disabled. An overdue
        // date returns 0, never a negative number.
        if(stack == null || !hasExpireNBT(stack)){
            return -1;
        }

        class_2487 nbt = stack.method_7969(); assert nbt != null;
        return Math.max(0, nbt.method_10537("ExpirationDate") - realTime);
    }

    /**
     * Gets the expiration date of the item in <i>ticks</i>.
     * @param stack Item
     * @return The expiration time, if the item isn't a expirable one this will return <b>-1</b>
     */
    public long getExpireTime(@Nullable class_1799 stack){
        if(stack == null || !hasExpireNBT(stack)){
            return -1;
        }

        try {
            assert stack.method_7969() != null;
            return stack.method_7969().method_10537("ExpirationDate");
        }catch (Exception x){
            return -1;
        }
    }

    /**
     * Checks if the stack has a "ExpirationDate" NBT
     * @param stack Item being queried
     * @return True if "ExpirationDate" is present
     * @See Config#enabled
     */
    public boolean hasExpireNBT(@Nullable class_1799 stack){
        // Reports false while the config is disabled, so every method built on it treats stacks as
        // undated then.
        return Config.enabled && stack != null && stack.method_7969() != null && stack.method_7969().method_10545("ExpirationDate");
    }

}
