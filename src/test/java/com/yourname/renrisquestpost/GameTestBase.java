package com.yourname.renrisquestpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.yourname.renrisquestpost.gui.TransceiverScreen;
import com.yourname.renrisquestpost.network.packet.TransceiverQuestPacket;
import com.yourname.renrisquestpost.quest.PlayerQuestData;
import com.yourname.renrisquestpost.quest.QuestPostSavedData;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The mod loaded on the stand-in host, a server on a fresh world, and what players do on it. */
abstract class GameTestBase {
    /**
     * A new folder for each test. The restart test reuses it so that the saved data is read back.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    final Minecraft mc = Minecraft.getInstance();

    @BeforeAll
    static void loadMod() throws Exception { ModLoader.load(); }

    @BeforeEach
    void startServer() {
        server = new MinecraftServer(world);
        // The list is static and outlives a screen, so it is reset here to keep one test's synced
        // quests out of the next.
        TransceiverScreen.pendingQuests = new ArrayList<>();
    }

    @AfterEach
    void stopServer() { server.stopServer(); }

    /** A player logs in with a Transceiver in his main hand. */
    ServerPlayer login(String name, ItemStack... carried) {
        ServerPlayer p = new ServerPlayer(server, server.overworld(), name);
        // Added first, so it lands in hotbar slot 0. That is the selected slot, so it is in the
        // main hand.
        p.getInventory().add(new ItemStack(RenrisQuestPost.TRANSCEIVER.get()));
        for (ItemStack s : carried) p.getInventory().add(s);
        server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    /** The player's client uses his Transceiver; the screen that opens. */
    TransceiverScreen openTransceiver(ServerPlayer p) {
        // Makes p the client's player. sendToServer and the opened screen belong to whoever was
        // connected last.
        mc.connect(p);
        p.getMainHandItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        return (TransceiverScreen) mc.screen;
    }

    /** The player's client sends a Transceiver post. */
    void post(ServerPlayer p, String itemId, int amount) {
        mc.connect(p);
        PacketDistributor.sendToServer(new TransceiverQuestPacket(p.blockPosition(), 0, itemId, amount));
    }

    List<PlayerQuestData> globalQuests() { return QuestPostSavedData.get(server).getQuests(); }

    /** A left click at (x, y) of the screen's GUI box. */
    static void click(AbstractContainerScreen<?> screen, int x, int y) {
        screen.mouseClicked(screen.getGuiLeft() + x, screen.getGuiTop() + y, 0);
    }

    /** Types as a keyboard does, each key pressed and then its character; the screen stays open. */
    static void type(Screen screen, String text) {
        for (char c : text.toCharArray()) {
            // GLFW letter key codes equal the upper-case ASCII codes, so the character doubles as
            // its key.
            screen.keyPressed(Character.toUpperCase(c), 0, 0);
            screen.charTyped(c, 0);
            assertSame(screen, Minecraft.getInstance().screen);
        }
    }

    /** One frame of the screen, a GUI pixel to an image pixel. */
    static BufferedImage frame(Screen screen) {
        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_RGB);
        // Scale 1 maps one GUI pixel to one image pixel.
        screen.render(new GuiGraphics(image, 1), 0, 0, 0);
        return image;
    }

    /** The world at the window's corner, outside the GUI box, is dimmed once, as a plain screen dims it. */
    void assertBackdropDrawnOnce(Screen screen) {
        Screen plain = new Screen(Component.literal("")) {};
        plain.init(mc, screen.width, screen.height);
        // A second backdrop would darken pixel (0, 0) again, so it would no longer match the plain
        // screen.
        assertEquals(frame(plain).getRGB(0, 0), frame(screen).getRGB(0, 0));
    }

    static boolean told(ServerPlayer p, String key, Object... args) {
        // Compares rendered text, so the arguments must format the same way the server's did.
        String text = Component.translatable("message.renrisquestpost." + key, args).getString();
        return p.messages.stream().anyMatch(m -> m.getString().equals(text));
    }

    static int count(ServerPlayer p, Item item) {
        // Counts only the main inventory, not armour or the offhand.
        return p.getInventory().items.stream().filter(s -> s.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }
}
