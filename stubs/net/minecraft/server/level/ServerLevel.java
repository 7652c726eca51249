// Stand-in for the host's net.minecraft.server.level.ServerLevel. Saved data goes to <world>/data, placed blocks
// and their block entities to <world>/blocks.dat (the host keeps those in region files).
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path blocksFile;

    public ServerLevel(MinecraftServer server, Path worldFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"), registryAccess());
        this.blocksFile = worldFolder.resolve("blocks.dat");
        try {
            if (Files.exists(blocksFile)) load(NbtIo.readCompressed(blocksFile).getList("blocks", Tag.TAG_COMPOUND));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            BlockPos pos = BlockPos.of(t.getLong("pos"));
            setBlock(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(t.getString("block"))).defaultBlockState(), 3);
            if (t.contains("data")) getBlockEntity(pos).loadWithComponents(t.getCompound("data"), registryAccess());
        }
    }

    @Override public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /**
     * Takes no arguments and writes everything at once; Minecraft's save takes a progress listener
     * and flush and skip flags.
     */
    public void save() {
        dataStorage.save();
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.putLong("pos", e.getKey().asLong());
            t.putString("block", BuiltInRegistries.BLOCK.getKey(e.getValue().getBlock()).toString());
            BlockEntity be = blockEntities.get(e.getKey());
            if (be != null) t.put("data", be.saveWithoutMetadata(registryAccess()));
            list.add(t);
        }
        CompoundTag root = new CompoundTag();
        root.put("blocks", list);
        try {
            NbtIo.writeCompressed(root, blocksFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Unloads the level's chunks: each block entity hears of it. */
    public void close() {
        for (BlockEntity be : blockEntities.values()) be.onChunkUnloaded();
    }
}
