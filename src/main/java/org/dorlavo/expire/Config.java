/*
 * Holds the mod's settings as static fields that other classes read directly. They start at
 * built-in defaults and are only replaced when loadConfig runs. That method passes the default ini
 * text to the manager and copies the three global values into the fields; the expire reloadConfig
 * command calls it again at runtime.
 */
package org.dorlavo.expire;

import org.marmot_tech.coreutils.config.ConfigAPI;
import org.marmot_tech.coreutils.config.ini.IniConfigManager;

/**
 * Settings are read from an ini file.
 * Missing or invalid values fall back to their defaults.
 */
public class Config {

    public static IniConfigManager cfg = ConfigAPI.newIniConfig("expire", "expire_config.ini");

    public static boolean enabled = true;
    public static boolean useDust = true;
    public static int delayBetweenUpdates = 400;

    public static void loadConfig() {
        cfg.loadConfigFile("""
                [global]
                enabled = true
                
                # Set to false to use the 'Echo of the crystal` item instead
                use_dust = true
                
                # In ticks, server-side only
                delay_between_updates = 400
                """);
        // With no parsed data the method returns early, so all three fields keep their current
        // values.
        if (cfg.data == null) {
            Expire.LOGGER.error("config was null for some reason, this is a bug");
            return;
        }
        // Each fallback matches the field's initializer, so a missing key gives the same value as
        // never loading.
        enabled = cfg.data.getGlobalCategory().getBoolOrDefault("enabled", true);
        useDust = cfg.data.getGlobalCategory().getBoolOrDefault("use_dust", true);
        delayBetweenUpdates = cfg.data.getGlobalCategory().getIntOrDefault("delay_between_updates", 400);
    }
}
