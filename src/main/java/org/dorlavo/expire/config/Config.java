/*
 * Reads the JSONC file config.jsonc in an expire folder under the loader's config directory into a
 * Settings object, then turns its string-keyed maps into four static lookup tables keyed by item
 * or by tag. tryCreateFile writes the default template only when the file is missing, so it must
 * run before load for a first start to have something to read. Each load call replaces settings
 * and rebuilds every table. Keys that start with # become tags, all others single items.
 */
package org.dorlavo.expire.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.HashMap;
import java.util.Objects;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6862;

import org.dorlavo.expire.Expire;
import org.dorlavo.expire.time.TickTime;

public class Config {
    private static final Path path = FabricLoader.getInstance().getConfigDir().resolve("expire");
    /**
     * Lenient parsing is what lets the template's // comments and the "key"="value" form of its
     * examples be read; strict JSON would reject both.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().setLenient().create();
    public static File configFile = new File(path.toFile(), "config.jsonc");

    public static Settings settings = new Settings();
    public static HashMap<class_1792,class_1792> itemConversions = new HashMap<>();
    public static HashMap<class_6862<class_1792>, class_1792> tagConversions = new HashMap<>();

    public static HashMap<class_1792, Long> itemAutoExpire = new HashMap<>();
    public static HashMap<class_6862<class_1792>, Long> tagAutoExpire = new HashMap<>();

    public static void tryCreateFile() {
        if (configFile.exists()) return;
        // A failure here is only logged; the write below then fails too and is logged separately.
        if (!path.toFile().isDirectory() && !path.toFile().mkdirs()) Expire.LOGGER.error("Failed to create config directories");
        try {
            Files.writeString(configFile.toPath(), Settings.getDefaultFile());
        } catch (Exception e) {
            Expire.LOGGER.error("Failed to crate config file\n{}", e.toString());
        }
        if (!configFile.setReadable(true)) Expire.LOGGER.warn("Failed to make config readable");
        if (!configFile.setWritable(true)) Expire.LOGGER.warn("Failed to make config writable");
    }

    public static void load() {
        try {
            // If reading or parsing fails, or the file is empty, the previous settings object is
            // kept. The lookup maps are then still rebuilt from it.
            settings = Objects.requireNonNullElse(gson.fromJson(Files.readString(configFile.toPath()), Settings.class), settings);
        } catch (IOException | JsonParseException e) {
            Expire.LOGGER.error("Error loading config:\n{}", String.valueOf(e));
        }

        // Clearing first means entries removed from the file stop applying after a reload.
        itemConversions.clear();
        tagConversions.clear();
        itemAutoExpire.clear();
        tagAutoExpire.clear();

        for (String key : settings.expiresToItem.keySet()) {
            addToSpecial(key, settings.expiresToItem.get(key));
        }

        for (String key : settings.autoExpire.keySet()) {
            addToAuto(key, settings.autoExpire.get(key));
        }
    }

    public static void addToSpecial(String key, String value) {
        if (!key.startsWith("#")) {
            Config.itemConversions.put(class_2378.field_11142.method_10223(new class_2960(key)),class_2378.field_11142.method_10223(new class_2960(value)));
        } else {
            // key.substring(1) drops the leading #, so "#minecraft:saplings" becomes the tag id
            // minecraft:saplings; the target is always a single item.
            Config.tagConversions.put(class_6862.method_40092(class_2378.field_25108, new class_2960(key.substring(1))), class_2378.field_11142.method_10223(new class_2960(value)));
        }
    }

    public static void addToAuto(String key, String value) {
        // value is "days,hours,minutes,seconds"; missing parts count as 0
        String[] inputs = value.split(",");
        int[] numbers = new int[]{0,0,0,0};
        // Example: "1,2" gives 1,2,0,0, so 1 day plus 2 hours, 93600 seconds, goes to
        // TickTime.toTicks; "5,4,3,2" gives 446582 seconds. Parts past the fourth are ignored, and
        // a part Integer.parseInt cannot read throws NumberFormatException, which load does not
        // catch.
        for (int i=0; i<numbers.length; i++) {
            if (i < inputs.length) numbers[i] = Integer.parseInt(inputs[i]);
        }
        long date = TickTime.toTicks(Duration.ofDays(numbers[0]).plusHours(numbers[1]).plusMinutes(numbers[2]).plusSeconds(numbers[3]).toSeconds());
        if (!key.startsWith("#")) {
            itemAutoExpire.put(class_2378.field_11142.method_10223(new class_2960(key)), date);
        } else {
            tagAutoExpire.put(class_6862.method_40092(class_2378.field_25108, new class_2960(key.substring(1))), date);
        }
    }
}
