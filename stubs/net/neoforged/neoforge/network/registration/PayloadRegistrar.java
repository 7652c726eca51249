// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar, and the stand-in's
// transport: a payload is written with its registered STREAM_CODEC into a byte buffer, read back on the other
// side and handed to its handler there, the work run at once.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();
    /**
     * The version is dropped; NeoForge's registrar keeps it for the channel check with the other
     * side.
     */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        // A second registration of the same id replaces the first here, where NeoForge rejects it.
        PAYLOADS.put(type.id(), new Registration<>(reader, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> reader, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new Registration<>(reader, handler, false));
        return this;
    }

    /** Stand-in: sends the payload to the server or to a client; a null receiver has no client here. */
    public static void send(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Registration<?> r = PAYLOADS.get(payload.type().id());
        if (r == null || r.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        }
        r.deliver(payload, receiver);
    }

    private record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
            IPayloadHandler<T> handler, boolean toServer) {
        @SuppressWarnings("unchecked")
        void deliver(CustomPacketPayload payload, Player receiver) {
            ByteBuf bytes = Unpooled.buffer();
            codec.encode(new RegistryFriendlyByteBuf(bytes, RegistryAccess.EMPTY), (T) payload);
            T read = codec.decode(new RegistryFriendlyByteBuf(bytes, RegistryAccess.EMPTY));
            if (bytes.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left bytes unread");
            if (receiver == null) return;
            handler.handle(read, new IPayloadContext() {
                @Override public Player player() { return receiver; }

                @Override
                public CompletableFuture<Void> enqueueWork(Runnable task) {
                    task.run();
                    return CompletableFuture.completedFuture(null);
                }
            });
        }
    }
}
