package org.dorlavo.expire.items;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1761;
import net.minecraft.class_1792;

/**
 * What an expired stack turns into when useDust is on. getDustOf names each stack "Dust of X".
 */
public class DustItem extends class_1792 {

    public DustItem() {
        super(new FabricItemSettings().group(class_1761.field_7932));
    }
}
