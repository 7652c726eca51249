/*
 * Completes a quest for the sender when they hand in items from the transceiver screen. The queued
 * server-side handler finds the quest, rejects missing or already completed ones and resolves the
 * required item. It then checks the main inventory holds enough matching items, removes exactly
 * the required count, marks the quest complete, awards the reward XP, forwards a copy of the items
 * to the poster and broadcasts. All checks run before anything is removed, so a rejected request
 * leaves inventory and quest untouched.
 */
package com.yourname.renrisquestpost.network.packet;

import com.yourname.renrisquestpost.quest.PlayerQuestData;
import com.yourname.renrisquestpost.quest.QuestPostManager;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * [C→S] 玩家通过悬赏传送界面提交委托。
 * 
 * 完成逻辑：
 * 1. 验证委托仍然有效（存在且未完成）
 * 2. 从接取者背包中扣除委托物品
 * 3. 标记 quest 完成状态
 * 4. 给接取者经验值
 * 5. 把委托物品传送至发布者
 * 6. 推送同步包
 */
public record TransceiverDeliverPacket(BlockPos boardPos, String questId) implements CustomPacketPayload {

    public static final Type<TransceiverDeliverPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("renrisquestpost", "transceiver_deliver"));

    /**
     * Fields are encoded block position first, then quest id; the decoder must read them in that
     * same order.
     */
    public static final StreamCodec<FriendlyByteBuf, TransceiverDeliverPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> { buf.writeBlockPos(pkt.boardPos()); buf.writeUtf(pkt.questId()); },
                    buf -> new TransceiverDeliverPacket(buf.readBlockPos(), buf.readUtf())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TransceiverDeliverPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer deliverer)) return;
            MinecraftServer server = deliverer.getServer();
            if (server == null) return;

            QuestPostManager.Found found = QuestPostManager.find(server, pkt.questId());
            PlayerQuestData quest = found == null ? null : found.quest;
            // A completed quest gets the same not-found reply as a missing one, which also stops a
            // second submission after the first succeeded.
            if (found == null || quest.isCompleted()) {
                deliverer.sendSystemMessage(Component.translatable("message.renrisquestpost.deliver.not_found").withStyle(ChatFormatting.RED));
                return;
            }

            // 验证物品是否存在
            ItemStack deliveryStack = quest.resolveDeliveryStack();
            if (deliveryStack.isEmpty()) {
                deliverer.sendSystemMessage(Component.translatable("message.renrisquestpost.deliver.no_item").withStyle(ChatFormatting.RED));
                return;
            }

            // 验证接取者背包中有足够的委托物品
            int needed = quest.getRequiredAmount();
            int have = countItemInInventory(deliverer, deliveryStack);
            // Returning here guarantees consumeItemFromInventory later finds at least the needed
            // amount in matching slots.
            if (have < needed) {
                deliverer.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.deliver.not_enough", have, needed)
                                .withStyle(ChatFormatting.RED));
                return;
            }

            // 扣除委托物品
            consumeItemFromInventory(deliverer, deliveryStack, needed);

            // 标记委托完成
            quest.markCompleted();
            QuestPostManager.complete(server, found);

            // 给接取者经验
            deliverer.giveExperiencePoints(quest.getRewardXp());

            // 将物品传送至发布者
            ItemStack toDeliver = deliveryStack.copyWithCount(needed);
            // The stack sent to the poster is a copy of the resolved template sized to the
            // required count, so its size follows the quest rather than the template's own count.
            QuestPostManager.deliverToPoster(server, quest, toDeliver, deliverer);

            deliverer.sendSystemMessage(
                    Component.translatable("message.renrisquestpost.deliver.complete", quest.getRewardXp())
                            .withStyle(ChatFormatting.GREEN));

            // 向所有客户端广播更新
            QuestPostManager.broadcast(server);
        });
    }

    private static void spawnItem(ServerLevel level, double x, double y, double z, ItemStack stack) {
        // The entity gets a copy, so later changes to the caller's stack don't alter the dropped
        // item; the default pickup delay stops instant collection.
        ItemEntity itemEntity = new ItemEntity(level, x, y, z, stack.copy());
        itemEntity.setDefaultPickUpDelay();
        level.addFreshEntity(itemEntity);
    }

    /**
     * Sums counts over the main inventory list only, so offhand and armor slots are ignored; a
     * stack matches when item and data components equal the template, whatever its count.
     */
    private static int countItemInInventory(ServerPlayer player, ItemStack template) {
        int count = 0;
        for (ItemStack s : player.getInventory().items) {
            if (ItemStack.isSameItemSameComponents(s, template)) count += s.getCount();
        }
        return count;
    }

    private static void consumeItemFromInventory(ServerPlayer player, ItemStack template, int amount) {
        int remaining = amount;
        NonNullList<ItemStack> items = player.getInventory().items;
        // Slots drain in index order, each giving min(its count, remaining); e.g. 20 needed with
        // matching slots of 16 and 10 takes 16 then 4, leaving 6.
        for (int i = 0; i < items.size() && remaining > 0; i++) {
            ItemStack s = items.get(i);
            if (ItemStack.isSameItemSameComponents(s, template)) {
                int take = Math.min(s.getCount(), remaining);
                s.shrink(take);
                remaining -= take;
            }
        }
        // Flags the inventory as modified after the stacks were shrunk in place.
        player.getInventory().setChanged();
    }
}
