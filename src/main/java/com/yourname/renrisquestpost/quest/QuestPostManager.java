/*
 * Coordinates quests on the server that are kept in two places: the world-wide saved list in
 * QuestPostSavedData and the slot arrays of every registered quest-post block entity. Lookups and
 * counts scan both sources. find returns a Found that records which source holds the quest, so
 * complete and cancel can remove it from the right place. broadcast and syncTo push the merged
 * active list to clients. Delivered items go straight to a poster who is online and alive;
 * otherwise they are queued in saved data until deliverPending runs for that player.
 */
package com.yourname.renrisquestpost.quest;

import com.yourname.renrisquestpost.RenrisQuestPostRegistry;
import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.network.packet.SyncTransceiverQuestsPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class QuestPostManager {

    private QuestPostManager() {}

    /**
     * Saved-data quests come first, then board slots in registry order. Completed quests and empty
     * (null) slots are skipped.
     */
    public static List<PlayerQuestData> collectActive(MinecraftServer server) {
        List<PlayerQuestData> all = new ArrayList<>();
        for (PlayerQuestData q : QuestPostSavedData.get(server).getQuests()) {
            if (!q.isCompleted()) all.add(q);
        }
        for (RenrisQuestPostBlockEntity be : RenrisQuestPostRegistry.getAll()) {
            for (PlayerQuestData q : be.getSlots()) {
                if (q != null && !q.isCompleted()) all.add(q);
            }
        }
        return all;
    }

    /**
     * One packet, built from a single snapshot, is sent to every online player.
     */
    public static void broadcast(MinecraftServer server) {
        SyncTransceiverQuestsPacket pkt = new SyncTransceiverQuestsPacket(collectActive(server));
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            PacketDistributor.sendToPlayer(p, pkt);
        }
    }

    public static void syncTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player,
                new SyncTransceiverQuestsPacket(collectActive(player.server)));
    }

    /**
     * Counts this poster's unfinished quests across saved data and every board slot.
     */
    public static int activeCountBy(MinecraftServer server, UUID posterUUID) {
        int n = QuestPostSavedData.get(server).activeCountBy(posterUUID);
        for (RenrisQuestPostBlockEntity be : RenrisQuestPostRegistry.getAll()) {
            for (PlayerQuestData q : be.getSlots()) {
                if (q != null && !q.isCompleted() && q.getPosterUUID().equals(posterUUID)) n++;
            }
        }
        return n;
    }

    /**
     * Saved data is checked first, and a completed match there is passed over; board slots match
     * on id alone. Returns null when neither source has the quest.
     */
    public static Found find(MinecraftServer server, String questId) {
        PlayerQuestData q = QuestPostSavedData.get(server).find(questId);
        if (q != null && !q.isCompleted()) return new Found(q, null, -1);
        for (RenrisQuestPostBlockEntity be : RenrisQuestPostRegistry.getAll()) {
            PlayerQuestData[] slots = be.getSlots();
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null && slots[i].getQuestId().equals(questId)) {
                    return new Found(slots[i], be, i);
                }
            }
        }
        return null;
    }

    /**
     * A board quest is flagged completed on its board before its slot is emptied. A saved-data
     * quest is simply removed.
     */
    public static void complete(MinecraftServer server, Found f) {
        if (f.board != null) {
            f.board.markCompleted(f.quest.getQuestId());
            f.board.clearSlot(f.slot);
        } else {
            QuestPostSavedData.get(server).remove(f.quest.getQuestId());
        }
    }

    /**
     * Same routing as complete, but the board quest is not marked completed.
     */
    public static void cancel(MinecraftServer server, Found f) {
        if (f.board != null) {
            f.board.clearSlot(f.slot);
        } else {
            QuestPostSavedData.get(server).remove(f.quest.getQuestId());
        }
    }

    public static void deliverToPoster(MinecraftServer server, PlayerQuestData quest,
                                       ItemStack items, ServerPlayer deliverer) {
        ServerPlayer poster = server.getPlayerList().getPlayer(quest.getPosterUUID());
        // giveOrDrop works on a copy, so items still carries its full count when the message below
        // is built.
        String delivererName = deliverer.getName().getString();
        String itemName = items.getHoverName().getString();
        if (poster != null && poster.isAlive()) {
            giveOrDrop(poster, items);
            poster.sendSystemMessage(Component.translatable(
                    "message.renrisquestpost.deliver.received", delivererName, itemName,
                    items.getCount()).withStyle(ChatFormatting.GOLD));
        } else {
            // Offline or dead posters get the stack queued; addPending stores a copy.
            QuestPostSavedData.get(server).addPending(quest.getPosterUUID(), items);
            deliverer.sendSystemMessage(Component.translatable(
                    "message.renrisquestpost.deliver.offline", quest.getPosterName())
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    public static void deliverPending(ServerPlayer player) {
        // takePending removes the queue, so each pending stack is handed out once. With nothing
        // queued, no message is sent.
        List<ItemStack> pending = QuestPostSavedData.get(player.server)
                .takePending(player.getUUID());
        if (pending.isEmpty()) return;
        for (ItemStack s : pending) giveOrDrop(player, s);
        player.sendSystemMessage(Component.translatable(
                "message.renrisquestpost.deliver.pending_received")
                .withStyle(ChatFormatting.GREEN));
    }

    public static void giveOrDrop(ServerPlayer p, ItemStack stack) {
        // The copy leaves the caller's stack unchanged. If add returns false, the copy is spawned
        // as an item entity at the player's position with the standard pickup delay.
        ItemStack s = stack.copy();
        if (!p.getInventory().add(s)) {
            ItemEntity e = new ItemEntity(
                    p.level(), p.getX(), p.getY(), p.getZ(), s);
            e.setDefaultPickUpDelay();
            p.level().addFreshEntity(e);
        }
    }

    /**
     * Location of a found quest: board is null and slot is -1 when the quest lives in saved data.
     */
    public static final class Found {
        public final PlayerQuestData quest;
        public final RenrisQuestPostBlockEntity board;
        public final int slot;

        Found(PlayerQuestData quest, RenrisQuestPostBlockEntity board, int slot) {
            this.quest = quest;
            this.board = board;
            this.slot = slot;
        }
    }
}
