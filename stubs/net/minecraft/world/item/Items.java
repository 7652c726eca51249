// Stand-in for the host's net.minecraft.world.item.Items: the handful of vanilla items that the jobs need,
// with their rarities and the five tags of the board's TAG mode (names are in assets/minecraft/lang/en_us.json).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Items {
    /**
     * AIR is a plain Item here, not the air block's item as in Minecraft.
     */
    public static final Item AIR = register("air", Rarity.COMMON);
    public static final Item DIAMOND = register("diamond", Rarity.COMMON, "c:gems");
    public static final Item IRON_INGOT = register("iron_ingot", Rarity.COMMON, "c:ingots");
    public static final Item IRON_ORE = register("iron_ore", Rarity.COMMON, "c:ores");
    public static final Item OAK_LOG = register("oak_log", Rarity.COMMON, "c:logs");
    public static final Item ARROW = register("arrow", Rarity.COMMON, "minecraft:arrows");
    public static final Item BONE = register("bone", Rarity.COMMON);
    public static final Item BLAZE_ROD = register("blaze_rod", Rarity.COMMON);
    public static final Item NETHER_STAR = register("nether_star", Rarity.UNCOMMON);
    public static final Item BEACON = register("beacon", Rarity.RARE);
    public static final Item DRAGON_EGG = register("dragon_egg", Rarity.EPIC);

    private static Item register(String id, Rarity rarity, String... tags) {
        Item item = new Item(new Item.Properties().rarity(rarity));
        for (String tag : tags) item.tags.add(TagKey.create(Registries.ITEM, ResourceLocation.tryParse(tag)));
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }
}
