/*
 * Holds the mod's settings as public fields that Gson fills by name from the config file, plus the
 * commented template that Config.tryCreateFile writes when no file exists. Field names must match
 * the template's keys, and a key absent from the file keeps the field's initial value here.
 */
package org.dorlavo.expire.config;

import java.util.HashMap;

public class Settings {
    public boolean enabled = true;
    public boolean useDust = true;
    public int referenceTimeUpdateFrequencyInTicks = -1;
    public int currentTimeUpdateFrequencyInTicks = 400;

    /**
     * Both maps hold raw strings; Config.load parses them, treating a leading # on a key as a tag
     * and reading autoExpire values as days,hours,minutes,seconds.
     */
    public HashMap<String, String> expiresToItem = new HashMap<>();
    public HashMap<String, String> autoExpire = new HashMap<>();

    /**
     * The template is JSONC: its // lines and the commented "key"="value" examples only parse
     * because Config reads with a lenient Gson. The values it writes match the field defaults
     * above, so a fresh file and a missing key yield the same settings.
     */
    public static String getDefaultFile() {
        return " {\n" +
                "   \"enabled\": true,\n\n" +
                "   // If false, expired items will become \"Echo of the crystal\" instead of dust\n" +
                "   \"useDust\": true,\n\n" +
                "   // DANGER\n" +
                "   // by default, the mod updates the reference time ONLY at server/world startup,\n" +
                "   // and it's used to tell from \"when\" items are expiring, this system is used to\n" +
                "   // ensure that items gotten in the same session are all stackable\n" +
                "   // with -1 the default behavior is used, change only if you don't care about\n" +
                "   // item stacking but about item expiring precisely from the moment they are taken\n" +
                "   \"referenceTimeUpdateFrequencyInTicks\": -1,\n\n" +
                "   // How often should the mod update the time it uses to check\n" +
                "   // if an item is expired? Higher number = Higher delay\n" +
                "   \"currentTimeUpdateFrequencyInTicks\": 400,\n\n" +
                "   // if the left item starts with #, it's considered a tag\n" +
                "   // those item will expire in a different item instead of the dust\n" +
                "    \"expiresToItem\": {\n" +
                "     //\"minecraft:oak_log\"=\"minecraft:stick\",\n" +
                "     //\"#minecraft:saplings\"=\"minecraft:stone\"\n" +
                "   },\n\n" +
                "   // if the left item starts with #, it's considered a tag\n" +
                "   // Automatically set the expiration when someone interacts with those items\n" +
                "   // The syntax is item=expiration time\n" +
                "   // Is written as Day,Hours,Minutes,Seconds, if something is not specified it's 0, it's cursed but works\n" +
                "   \"autoExpire\": {\n" +
                "     // Oak logs will expire after 5 days, 4 hours, 3 minutes and 2 seconds\n" +
                "     //\"minecraft:oak_log\"=\"5,4,3,2\",\n" +
                "     //\"#minecraft:saplings\"=\"1,2\"\n" +
                "   }\n" +
                " }\n";
    }
}
