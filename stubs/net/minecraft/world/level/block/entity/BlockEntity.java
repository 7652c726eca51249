// Stand-in for the host's net.minecraft.world.level.block.entity.BlockEntity, with NeoForge's onLoad and onChunkUnloaded.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;
    protected boolean remove;

    /**
     * Ignores the type and state, which Minecraft's class keeps for getType and getBlockState.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) { this.worldPosition = pos; }

    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return worldPosition; }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {}
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {}

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadAdditional(tag, registries); }

    /** The host marks the chunk unsaved; the stand-in saves every block entity when the server stops. */
    public void setChanged() {}

    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }

    public void onLoad() {}
    public void onChunkUnloaded() {}
}
