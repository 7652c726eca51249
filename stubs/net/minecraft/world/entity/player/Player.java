// Stand-in for the host's net.minecraft.world.entity.player.Player. A player's UUID is the host's offline-mode one, from the name.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    private final String name;
    public int totalExperience;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public Inventory getInventory() { return inventory; }
    public Component getName() { return Component.literal(name); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /**
     * Only adds to totalExperience, with no clamp; Minecraft also raises the level and progress.
     */
    public void giveExperiencePoints(int points) { totalExperience += points; }

    /** Within the 4.5-block reach, plus the distance given, of the block's centre. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        // Measured from the feet position, not from the eyes as in Minecraft.
        double dx = pos.getX() + 0.5 - getX(), dy = pos.getY() + 0.5 - getY(), dz = pos.getZ() + 0.5 - getZ();
        double reach = 4.5 + distance;
        return dx * dx + dy * dy + dz * dz < reach * reach;
    }
}
