package com.yourname.renrisquestpost.example;

import com.yourname.renrisquestpost.RenrisQuestPost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/**
 * The README's example, doing the host's part on the stand-in host in stubs/: it loads the mod, starts a server
 * on the world in run/world, lets a player log in holding a Transceiver and use it, saves the screen that opens
 * as transceiver.png and prints the player's messages.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(Path.of("run", "world"));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Steve");
        player.getInventory().add(new ItemStack(RenrisQuestPost.TRANSCEIVER.get()));
        server.getPlayerList().placeNewPlayer(player);

        Minecraft mc = Minecraft.getInstance();
        mc.connect(player);
        player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);

        BufferedImage image = new BufferedImage(mc.screen.width * 2, mc.screen.height * 2, BufferedImage.TYPE_INT_ARGB);
        mc.screen.render(new GuiGraphics(image, 2), 0, 0, 0);
        ImageIO.write(image, "png", new File("transceiver.png"));
        System.out.println("Opened " + mc.screen.getClass().getSimpleName() + ", saved as transceiver.png");
        System.out.println(player.getName().getString() + "'s messages: " + player.messages.size());
        for (Component m : player.messages) System.out.println("  " + m.getString());
        server.stopServer();
    }
}
