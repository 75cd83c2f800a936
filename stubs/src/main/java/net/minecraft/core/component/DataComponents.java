// Stand-in for Minecraft's DataComponents; a component's class is its key here.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public class DataComponents {

    public static final Class<CustomData> CUSTOM_DATA = CustomData.class;
}
