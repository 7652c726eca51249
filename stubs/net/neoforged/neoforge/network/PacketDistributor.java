// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor. A payload for a player whose client
// is not this JVM's is still written and read back, then dropped.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.send(payload, true, Minecraft.getInstance().serverPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        PayloadRegistrar.send(payload, false, mc.serverPlayer == player ? mc.player : null);
    }
}
