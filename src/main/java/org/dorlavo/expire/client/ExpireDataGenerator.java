/*
 * Registers a model provider for data generation that writes no block-state models and gives the
 * items Expire.DUST and Expire.CRYSTAL_ECHO item models built from the same template,
 * class_4943.field_22938.
 */
package org.dorlavo.expire.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;
import net.minecraft.class_4910;
import net.minecraft.class_4915;
import net.minecraft.class_4943;

import org.dorlavo.expire.Expire;

@Environment(value=EnvType.CLIENT)
public class ExpireDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // The constructor reference lets the generator build GenTextures itself, handing it the
        // FabricDataGenerator that the super constructor needs.
        fabricDataGenerator.addProvider(GenTextures::new);
    }

    @Environment(EnvType.CLIENT)
    static class GenTextures extends FabricModelProvider {

        public GenTextures(FabricDataGenerator dataGenerator) {
            super(dataGenerator);
        }

        /**
         * Empty, so the provider emits nothing for blocks.
         */
        @Override
        public void generateBlockStateModels(class_4910 blockStateModelGenerator) {
        }

        @Override
        public void generateItemModels(class_4915 itemModelGenerator) {
            itemModelGenerator.method_25733(Expire.DUST, class_4943.field_22938);
            itemModelGenerator.method_25733(Expire.CRYSTAL_ECHO, class_4943.field_22938);
        }
    }
}
