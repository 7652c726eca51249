/*
 * Persists the world-wide quest list and per-player queues of items awaiting delivery as
 * SavedData, stored in the overworld under one fixed name. Mutating methods call setDirty so the
 * game writes the data on its next save. save flattens the pending map into one entry per stack,
 * and load regroups those entries by player UUID.
 */
package com.yourname.renrisquestpost.quest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class QuestPostSavedData extends SavedData {

    private static final String NAME = "renrisquestpost_quests";

    private final List<PlayerQuestData> quests = new ArrayList<>();
    private final Map<UUID, List<ItemStack>> pending = new HashMap<>();

    /**
     * Returns the instance cached by the overworld's data storage. On first use it is created
     * empty or read back through load.
     */
    public static QuestPostSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(QuestPostSavedData::new, QuestPostSavedData::load),
                NAME);
    }

    /**
     * Returns the live list; changes made through it do not mark the data dirty.
     */
    public List<PlayerQuestData> getQuests() { return quests; }

    public void addQuest(PlayerQuestData q) {
        quests.add(q);
        setDirty();
    }

    public PlayerQuestData find(String questId) {
        for (PlayerQuestData q : quests) {
            if (q.getQuestId().equals(questId)) return q;
        }
        return null;
    }

    public void remove(String questId) {
        // Removes every quest with that id and marks the data dirty only when something was
        // removed.
        if (quests.removeIf(q -> q.getQuestId().equals(questId))) setDirty();
    }

    public int activeCountBy(UUID posterUUID) {
        int n = 0;
        for (PlayerQuestData q : quests) {
            if (!q.isCompleted() && q.getPosterUUID().equals(posterUUID)) n++;
        }
        return n;
    }

    public void addPending(UUID posterUUID, ItemStack stack) {
        // The stack is copied, so later changes to the caller's stack do not alter the stored one.
        pending.computeIfAbsent(posterUUID, k -> new ArrayList<>()).add(stack.copy());
        setDirty();
    }

    public List<ItemStack> takePending(UUID posterUUID) {
        // Removes and returns the player's whole queue, or an immutable empty list when there is
        // none. The data is marked dirty only when a queue was removed.
        List<ItemStack> l = pending.remove(posterUUID);
        if (l != null) setDirty();
        return l == null ? List.of() : l;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag ql = new ListTag();
        for (PlayerQuestData q : quests) ql.add(q.toNBT());
        tag.put("quests", ql);

        ListTag pl = new ListTag();
        for (Map.Entry<UUID, List<ItemStack>> e : pending.entrySet()) {
            for (ItemStack s : e.getValue()) {
                // Empty stacks are skipped because ItemStack.save cannot encode an empty stack.
                if (s.isEmpty()) continue;
                CompoundTag it = new CompoundTag();
                it.putUUID("uuid", e.getKey());
                it.put("item", s.save(registries));
                pl.add(it);
            }
        }
        tag.put("pending", pl);
        return tag;
    }

    public static QuestPostSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        QuestPostSavedData d = new QuestPostSavedData();
        ListTag ql = tag.getList("quests", Tag.TAG_COMPOUND);
        for (int i = 0; i < ql.size(); i++) d.quests.add(PlayerQuestData.fromNBT(ql.getCompound(i)));

        ListTag pl = tag.getList("pending", Tag.TAG_COMPOUND);
        for (int i = 0; i < pl.size(); i++) {
            CompoundTag it = pl.getCompound(i);
            UUID u = it.getUUID("uuid");
            // parseOptional returns an empty stack for unreadable or unknown items, and those
            // entries are dropped.
            ItemStack s = ItemStack.parseOptional(registries, it.getCompound("item"));
            if (!s.isEmpty()) d.pending.computeIfAbsent(u, k -> new ArrayList<>()).add(s);
        }
        return d;
    }

}
