// Stand-in for Fabric API's FabricModelProvider: its item models go to the generator's output.
package net.fabricmc.fabric.api.datagen.v1.provider;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_4910;
import net.minecraft.class_4915;

public abstract class FabricModelProvider {
    private final FabricDataGenerator dataGenerator;

    public FabricModelProvider(FabricDataGenerator dataGenerator) {
        this.dataGenerator = dataGenerator;
    }

    public abstract void generateBlockStateModels(class_4910 blockStateModelGenerator);

    public abstract void generateItemModels(class_4915 itemModelGenerator);

    public void run() {
        generateBlockStateModels(new class_4910());
        generateItemModels(new class_4915(dataGenerator.getOutput()));
    }
}
