// Stand-in for Minecraft's ItemModelGenerator (intermediary class_4915): writes item model files.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public class class_4915 {
    private final Path output;

    public class_4915(Path output) {
        this.output = output;
    }

    /** register: assets/<ns>/models/item/<path>.json, the model's texture being the item's own. */
    public void method_25733(class_1792 item, class_4942 model) {
        class_2960 id = class_2378.field_11142.method_10221(item);
        JsonObject json = new JsonObject();
        json.addProperty("parent", model.parent().toString());
        JsonObject textures = new JsonObject();
        textures.addProperty(model.textureKey(), id.getNamespace() + ":item/" + id.getPath());
        json.add("textures", textures);
        // This stub writes the model file at once, unlike Minecraft, whose generator hands each
        // model to a collector for later writing.
        Path file = output.resolve("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
