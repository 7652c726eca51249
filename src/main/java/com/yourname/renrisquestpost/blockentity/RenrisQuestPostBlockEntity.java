/*
 * Holds five quest slots for one board, each either null or a PlayerQuestData, and saves them in
 * the block entity's NBT under the keys slot0 to slot4. setQuest, markCompleted and clearSlot each
 * call setChanged, so the chunk is saved after any change. getSlots hands out the array itself. On
 * the server the board joins the shared registry in onLoad and leaves it in setRemoved or
 * onChunkUnloaded.
 */
package com.yourname.renrisquestpost.blockentity;

import com.yourname.renrisquestpost.RenrisQuestPost;
import com.yourname.renrisquestpost.RenrisQuestPostRegistry;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 悬赏告示板方块实体：五个委托槽位，随方块实体以 NBT 保存与读取。
 */
public class RenrisQuestPostBlockEntity extends BlockEntity {

    public static final int SLOT_COUNT = 5;

    private final PlayerQuestData[] slots = new PlayerQuestData[SLOT_COUNT];

    public RenrisQuestPostBlockEntity(BlockPos pos, BlockState state) {
        super(RenrisQuestPost.QUEST_POST_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Returns the backing array, not a copy, so writing into it skips setChanged and the change
     * may not be saved.
     */
    public PlayerQuestData[] getSlots() { return slots; }

    /** 槽位已有未完成委托时返回 false。 */
    public boolean setQuest(int slot, PlayerQuestData quest) {
        // An empty slot or one holding a completed quest may be overwritten. A null quest empties
        // the slot. A slot outside 0 to 4 throws ArrayIndexOutOfBoundsException.
        if (slots[slot] != null && !slots[slot].isCompleted()) return false;
        slots[slot] = quest;
        setChanged();
        return true;
    }

    public void markCompleted(String questId) {
        for (PlayerQuestData q : slots) {
            // Every slot whose id matches is marked, so a duplicated id is completed in all its
            // slots. setChanged runs even when nothing matched.
            if (q != null && q.getQuestId().equals(questId)) q.markCompleted();
        }
        setChanged();
    }

    public void clearSlot(int slot) {
        slots[slot] = null;
        setChanged();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Client-side copies stay out of the registry, so it only ever holds server boards.
        if (level != null && !level.isClientSide) RenrisQuestPostRegistry.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Removing a board that was never added, such as a client copy, leaves the set unchanged.
        RenrisQuestPostRegistry.remove(this);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        RenrisQuestPostRegistry.remove(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Empty slots write no key at all.
            if (slots[i] != null) tag.put("slot" + i, slots[i].toNBT());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // A slot whose key is absent is reset to null, so a slot cleared before saving stays
            // empty after a reload.
            slots[i] = tag.contains("slot" + i) ? PlayerQuestData.fromNBT(tag.getCompound("slot" + i)) : null;
        }
    }
}
