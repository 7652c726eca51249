// Stand-in for the host's net.minecraft.world.level.Level: placed blocks, their block entities and entities.
// The stand-in world has no unloaded chunks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public final boolean isClientSide;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public boolean isLoaded(BlockPos pos) { return true; }

    /**
     * An unplaced position gives null here, where Minecraft gives air.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.get(pos); }

    /** Places the block; an entity block gets its block entity, which is then loaded (NeoForge's onLoad). */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
        // The flags are ignored; no neighbour updates.
        blocks.put(pos, state);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity be = entityBlock.newBlockEntity(pos, state);
            be.setLevel(this);
            blockEntities.put(pos, be);
            be.onLoad();
        }
        // Always true, even when the state is unchanged, where Minecraft returns false.
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public MinecraftServer getServer() { return null; }
}
