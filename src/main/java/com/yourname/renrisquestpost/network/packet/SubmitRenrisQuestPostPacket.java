/*
 * Carries a client's request to post a delivery quest into one slot of a board block, and applies
 * it on the server. The codec writes and reads board position, slot, item id and amount in the
 * same order. handle checks, in order, that the item id is in the item registry, that the slot is
 * in range, that the board is loaded and within reach, and that a RenrisQuestPostBlockEntity is
 * there. The first failed check ends the handler, and only the item check tells the player why. A
 * request that passes is stored with setQuest, confirmed to the poster and announced to every
 * player.
 */
package com.yourname.renrisquestpost.network.packet;

import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * [C→S] 玩家在告示板提交悬赏委托。
 * 
 * deliveryItemId：委托物品注册名字符串（如 "minecraft:diamond"）
 * 
 * 验证：物品 ID 必须在注册表中存在，否则拒绝提交
 */
public record SubmitRenrisQuestPostPacket(
        BlockPos boardPos,
        int      slotIndex,
        String   deliveryItemId,
        int      requiredAmount
) implements CustomPacketPayload {

    public static final Type<SubmitRenrisQuestPostPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("renrisquestpost", "submit_renriquestpost"));

    /**
     * Encoder and decoder must keep the same field order; swapping two int fields on one side only
     * would silently mix up slot and amount.
     */
    public static final StreamCodec<FriendlyByteBuf, SubmitRenrisQuestPostPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.boardPos());
                        buf.writeInt(pkt.slotIndex());
                        buf.writeUtf(pkt.deliveryItemId());
                        buf.writeInt(pkt.requiredAmount());
                    },
                    buf -> new SubmitRenrisQuestPostPacket(
                            buf.readBlockPos(),
                            buf.readInt(),
                            buf.readUtf(),
                            buf.readInt()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SubmitRenrisQuestPostPacket pkt, IPayloadContext ctx) {
        // The work is queued onto the server thread, so the level and block entity are read there.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            // tryParse returns null for a malformed id rather than throwing. Malformed ids and
            // well-formed but unregistered ids, such as "minecraft:not_an_item", both get the same
            // red message.
            ResourceLocation loc = ResourceLocation.tryParse(pkt.deliveryItemId());
            if (loc == null || !BuiltInRegistries.ITEM.containsKey(loc)) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.invalid_delivery_item", pkt.deliveryItemId())
                                .withStyle(ChatFormatting.RED));
                return;
            }

            int slot = pkt.slotIndex();
            // Valid slots are 0 to SLOT_COUNT - 1. A bad index ends the handler silently, before
            // any block is looked at.
            if (slot < 0 || slot >= RenrisQuestPostBlockEntity.SLOT_COUNT) return;

            BlockPos boardPos = pkt.boardPos();
            // The loaded check comes first, so the block entity is only looked up in a loaded
            // chunk. The player must also be within reach of the board, with 4.0 blocks of extra
            // distance.
            if (!player.level().isLoaded(boardPos) || !player.canInteractWithBlock(boardPos, 4.0)) return;

            BlockEntity be = player.level().getBlockEntity(boardPos);
            if (!(be instanceof RenrisQuestPostBlockEntity blockEntity)) return;

            // 创建委托，数量限制在 1～64
            PlayerQuestData quest = new PlayerQuestData(
                    player.getUUID(),
                    player.getName().getString(),
                    pkt.deliveryItemId(),
                    Math.max(1, Math.min(64, pkt.requiredAmount()))
            );

            // A false result from setQuest is reported as the slot being taken, and the quest is
            // dropped. Amounts were already clamped, for example 100 to 64 and 0 or -5 to 1.
            if (!blockEntity.setQuest(slot, quest)) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.slot_taken").withStyle(ChatFormatting.RED));
                return;
            }

            player.sendSystemMessage(
                    Component.translatable("message.renrisquestpost.posted").withStyle(ChatFormatting.GREEN));

            // loc passed the containsKey check above, so this lookup finds the registered item,
            // whose name is shown in aqua.
            Component itemName = BuiltInRegistries.ITEM.get(loc).getDescription();
            Component announce = Component.translatable("message.renrisquestpost.announce",
                    player.getName().getString(),
                    itemName.copy().withStyle(ChatFormatting.AQUA),
                    quest.getRequiredAmount()
            );
            // Sent to every online player as a chat message, not the action bar, since the overlay
            // flag is false.
            player.getServer().getPlayerList().broadcastSystemMessage(announce, false);
        });
    }
}
