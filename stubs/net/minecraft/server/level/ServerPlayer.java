// Stand-in for the host's net.minecraft.server.level.ServerPlayer. A player the client plays as
// (Minecraft.serverPlayer) is its connection: menus and payloads for him reach that client.
package net.minecraft.server.level;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Stand-in: the system messages this player has received, in order (the host shows them in his chat). */
    public final List<Component> messages = new ArrayList<>();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println("[" + getName().getString() + "] " + message.getString());
    }

    /** NeoForge's openMenu: the server menu, then on the player's client the menu from the extra data and its screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        ByteBuf extraData = Unpooled.buffer();
        extraDataWriter.accept(new RegistryFriendlyByteBuf(extraData, server.registryAccess()));
        Minecraft mc = Minecraft.getInstance();
        if (mc.serverPlayer == this) {
            MenuScreens.create(menu.getType(), mc, containerCounter, provider.getDisplayName(),
                    new RegistryFriendlyByteBuf(extraData, mc.level.registryAccess()));
        }
        return OptionalInt.of(containerCounter);
    }
}
