/*
 * Server-to-client payload that carries a list of quests. The codec writes a VarInt count followed
 * by one NBT compound per quest, and it reads them back in the same order. On the client, handle
 * replaces TransceiverScreen's static pendingQuests with a copy of the list, on the main thread.
 */
package com.yourname.renrisquestpost.network.packet;

import com.yourname.renrisquestpost.gui.TransceiverScreen;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * [S→C] 同步所有未完成委托到客户端，供悬赏传送界面的交付标签页显示。
 */
public record SyncTransceiverQuestsPacket(List<PlayerQuestData> quests) implements CustomPacketPayload {

    public static final Type<SyncTransceiverQuestsPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("renrisquestpost", "sync_transceiver_quests"));

    public static final StreamCodec<FriendlyByteBuf, SyncTransceiverQuestsPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        // The count comes first so the decoder knows how many compounds follow;
                        // for example, 3 quests are sent as VarInt 3 and then three compounds.
                        buf.writeVarInt(pkt.quests().size());
                        for (PlayerQuestData q : pkt.quests()) buf.writeNbt(q.toNBT());
                    },
                    buf -> {
                        int n = buf.readVarInt();
                        // The list is sized up front from the count read off the wire.
                        List<PlayerQuestData> quests = new ArrayList<>(n);
                        // Each compound is turned back into a quest through
                        // PlayerQuestData.fromNBT, in the order it was sent.
                        for (int i = 0; i < n; i++) quests.add(PlayerQuestData.fromNBT(buf.readNbt()));
                        return new SyncTransceiverQuestsPacket(quests);
                    }
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncTransceiverQuestsPacket pkt, IPayloadContext ctx) {
        // enqueueWork defers the assignment to the client main thread, and the new ArrayList gives
        // the screen its own list rather than the packet's.
        ctx.enqueueWork(() -> TransceiverScreen.pendingQuests = new ArrayList<>(pkt.quests()));
    }
}
