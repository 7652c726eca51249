/*
 * Carries a client's request, sent from the transceiver screen, to post a quest to the server-wide
 * quest store instead of a board slot. The codec has the same four fields as the board packet, but
 * handle never reads boardPos or slotIndex. On the server thread, handle validates the item id,
 * then refuses if the player already has MAX_PLAYER_QUESTS active quests as counted by
 * QuestPostManager.activeCountBy. Otherwise it builds the quest with the amount clamped to 1–64,
 * adds it to QuestPostSavedData, confirms, announces to everyone, and finally calls
 * QuestPostManager.broadcast.
 */
package com.yourname.renrisquestpost.network.packet;

import com.yourname.renrisquestpost.quest.PlayerQuestData;
import com.yourname.renrisquestpost.quest.QuestPostManager;
import com.yourname.renrisquestpost.quest.QuestPostSavedData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * [C→S] 玩家通过悬赏传送界面发布全局委托。
 * 单人发布上限由 QuestPostManager.activeCountBy() 统计（最多 5）。
 */
public record TransceiverQuestPacket(
        BlockPos boardPos,
        int      slotIndex,
        String   deliveryItemId,
        int      requiredAmount
) implements CustomPacketPayload {

    public static final Type<TransceiverQuestPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("renrisquestpost", "transceiver_quest"));

    public static final StreamCodec<FriendlyByteBuf, TransceiverQuestPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeBlockPos(pkt.boardPos());
                        buf.writeInt(pkt.slotIndex());
                        buf.writeUtf(pkt.deliveryItemId());
                        buf.writeInt(pkt.requiredAmount());
                    },
                    buf -> new TransceiverQuestPacket(
                            buf.readBlockPos(),
                            buf.readInt(),
                            buf.readUtf(),
                            buf.readInt()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TransceiverQuestPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            // A null from tryParse or an unregistered id ends the handler with the invalid_item
            // message. This key differs from the one the board packet uses.
            ResourceLocation loc = ResourceLocation.tryParse(pkt.deliveryItemId());
            if (loc == null || !BuiltInRegistries.ITEM.containsKey(loc)) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.invalid_item", pkt.deliveryItemId())
                                .withStyle(ChatFormatting.RED));
                return;
            }

            MinecraftServer server = player.getServer();
            // Without a server, nothing can be counted or stored, so the handler ends silently.
            if (server == null) return;

            // 发布数量上限（玩家全局最多 5 条活跃委托）
            int activeCount = QuestPostManager.activeCountBy(server, player.getUUID());
            // The count is taken before adding, so >= allows exactly MAX_PLAYER_QUESTS quests. If
            // the limit is 5, a player with 4 active quests may post a fifth, and one with 5 is
            // refused.
            if (activeCount >= PlayerQuestData.MAX_PLAYER_QUESTS) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.max_quests", PlayerQuestData.MAX_PLAYER_QUESTS).withStyle(ChatFormatting.RED));
                return;
            }

            // The amount is clamped to 1–64, so a request for 0 becomes 1 and one for 200 becomes
            // 64.
            PlayerQuestData quest = new PlayerQuestData(
                    player.getUUID(),
                    player.getName().getString(),
                    pkt.deliveryItemId(),
                    Math.max(1, Math.min(64, pkt.requiredAmount()))
            );

            // The quest goes into the server's saved data, fetched fresh on each call; no board
            // position or slot is used.
            QuestPostSavedData.get(server).addQuest(quest);

            player.sendSystemMessage(
                    Component.translatable("message.renrisquestpost.posted").withStyle(ChatFormatting.GREEN));

            Component itemName = BuiltInRegistries.ITEM.get(loc).getDescription();
            Component announce = Component.translatable("message.renrisquestpost.announce",
                    player.getName().getString(),
                    itemName.copy().withStyle(ChatFormatting.AQUA),
                    quest.getRequiredAmount()
            );
            // player.getServer() here is the same server checked for null above.
            player.getServer().getPlayerList().broadcastSystemMessage(announce, false);

            // Called last, after the quest has been added to the saved data and the announcement
            // sent.
            QuestPostManager.broadcast(server);
        });
    }
}
