// Stand-in for Fabric API's FabricDataGenerator: runs its providers into an output folder.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;

public class FabricDataGenerator {
    private final Path output;
    private final List<FabricModelProvider> providers = new ArrayList<>();

    public FabricDataGenerator(Path output) {
        this.output = output;
    }

    public Path getOutput() { return output; }

    public <P extends FabricModelProvider> P addProvider(Factory<P> factory) {
        P provider = factory.create(this);
        providers.add(provider);
        return provider;
    }

    public void run() {
        providers.forEach(FabricModelProvider::run);
    }

    public interface Factory<P extends FabricModelProvider> {
        P create(FabricDataGenerator dataGenerator);
    }
}
