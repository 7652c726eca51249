/*
 * Handles a client request to cancel a quest the sender posted. The payload carries only the quest
 * id. The handler runs as queued server work and looks the quest up through QuestPostManager. It
 * refuses with a red message if the quest is missing or was posted by someone else; otherwise it
 * cancels it, confirms in yellow and broadcasts so clients refresh their lists.
 */
package com.yourname.renrisquestpost.network.packet;

import com.yourname.renrisquestpost.quest.PlayerQuestData;
import com.yourname.renrisquestpost.quest.QuestPostManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * [C→S] 玩家从悬赏传送界面取消自己发布的委托。
 */
public record TransceiverCancelPacket(String questId) implements CustomPacketPayload {

    public static final Type<TransceiverCancelPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("renrisquestpost", "transceiver_cancel"));

    /**
     * The id is written and read as a single UTF string, so encoder and decoder must stay
     * symmetric; adding a field means changing both lambdas in the same order.
     */
    public static final StreamCodec<FriendlyByteBuf, TransceiverCancelPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> buf.writeUtf(pkt.questId()),
                    buf      -> new TransceiverCancelPacket(buf.readUtf())
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(TransceiverCancelPacket pkt, IPayloadContext ctx) {
        // enqueueWork defers the body to the main server thread, so quest state and player
        // messaging are touched from the thread that owns them rather than the network thread.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            MinecraftServer server = player.getServer();
            if (server == null) return;

            QuestPostManager.Found found = QuestPostManager.find(server, pkt.questId());
            if (found == null) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.cancel.not_found")
                                .withStyle(ChatFormatting.RED));
                return;
            }

            PlayerQuestData q = found.quest;
            // Ownership is decided by comparing the poster UUID with the sender's UUID; knowing a
            // valid quest id is not enough to cancel it.
            if (!q.getPosterUUID().equals(player.getUUID())) {
                player.sendSystemMessage(
                        Component.translatable("message.renrisquestpost.cancel.not_owner")
                                .withStyle(ChatFormatting.RED));
                return;
            }

            QuestPostManager.cancel(server, found);
            player.sendSystemMessage(
                    Component.translatable("message.renrisquestpost.cancel.done")
                            .withStyle(ChatFormatting.YELLOW));
            QuestPostManager.broadcast(server);
        });
    }
}
