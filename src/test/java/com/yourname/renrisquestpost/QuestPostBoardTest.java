/*
 * Exercises the quest post board end to end. A board block is placed at BOARD, and a player's
 * client right-clicks it to open the posting screen. Clicks and typed keys then drive that screen
 * until Post sends the submission. Other cases send submit, deliver and cancel packets directly
 * and check the board's slots, players' messages and inventories. The last case stops the server
 * and starts a new one on the same world folder, to see that quests, boards and pending items are
 * reloaded.
 */
package com.yourname.renrisquestpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.gui.RenrisQuestPostScreen;
import com.yourname.renrisquestpost.gui.TransceiverScreen;
import com.yourname.renrisquestpost.network.packet.SubmitRenrisQuestPostPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverCancelPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverDeliverPacket;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The quest post board, driven through its screen, and quests, pending items and boards kept over a restart. */
class QuestPostBoardTest extends GameTestBase {
    /**
     * One block from the origin in each fresh world's overworld.
     */
    static final BlockPos BOARD = new BlockPos(1, 0, 0);
    // Where the board screen draws its mode buttons, search box, first result and Post button.
    static final int MODE_Y = 40, SEARCH_Y = 58, ROW_Y = 72, POST_Y = 220;

    /**
     * Flag 3 updates the block and sends it to clients; placing the board creates its block
     * entity, which is read back here.
     */
    RenrisQuestPostBlockEntity placeBoard() {
        server.overworld().setBlock(BOARD, RenrisQuestPost.QUEST_POST_BLOCK.get().defaultBlockState(), 3);
        return (RenrisQuestPostBlockEntity) server.overworld().getBlockEntity(BOARD);
    }

    /**
     * Connecting first makes the client play as p, so the menu the server opens lands in
     * mc.screen.
     */
    RenrisQuestPostScreen openBoard(ServerPlayer p) {
        mc.connect(p);
        // Uses the block directly with a hit on the top face at its centre, as a right-click that
        // no item handles would.
        server.overworld().getBlockState(BOARD).useWithoutItem(p.level(), p, new BlockHitResult(Vec3.atCenterOf(BOARD), Direction.UP, BOARD, false));
        return (RenrisQuestPostScreen) mc.screen;
    }

    /** Picks a search mode, types the search if any, clicks at each (x, y) given, then presses Post. */
    String postOnBoard(ServerPlayer p, int modeX, String search, int... clicks) {
        RenrisQuestPostScreen screen = openBoard(p);
        // The mode is chosen before the search box is focused and typed into.
        click(screen, modeX, MODE_Y);
        if (search != null) {
            click(screen, 20, SEARCH_Y);
            type(screen, search);
        }
        // clicks holds x, y pairs in turn; an odd count would read past its end.
        for (int i = 0; i < clicks.length; i += 2) click(screen, clicks[i], clicks[i + 1]);
        click(screen, 150, POST_Y);
        // A post that goes through closes the screen, so a null screen shows Post was taken.
        assertNull(mc.screen);
        // The menu still holds its slot after closing, which names the board slot this post aimed
        // at.
        return "slot " + screen.getMenu().getSlotIndex();
    }

    @Test
    void rightClickingTheBoardOpensItsScreenForTheFirstEmptySlot() {
        ServerPlayer alice = login("Alice");
        RenrisQuestPostBlockEntity board = placeBoard();
        // Slot 0 is filled beforehand, so the first empty slot, and so the menu's slot, is 1.
        board.setQuest(0, new PlayerQuestData(alice.getUUID(), "Alice", "minecraft:bone", 1));

        RenrisQuestPostScreen screen = openBoard(alice);

        assertEquals(BOARD, screen.getMenu().getBlockPos());
        assertEquals(1, screen.getMenu().getSlotIndex());
        // login puts the Transceiver in the main hand, so its id is what the menu carries.
        assertEquals("renrisquestpost:transceiver", screen.getMenu().getHeldItemId());
        assertBackdropDrawnOnce(screen);
        // Along one row through the Name button, pixels 8 to 47 must not share a single colour,
        // showing a label drawn over the fill.
        BufferedImage image = frame(screen); // the Name button's label shows over its mode colour
        assertTrue(IntStream.range(8, 48).map(x -> image.getRGB(screen.getGuiLeft() + x, screen.getGuiTop() + MODE_Y + 3))
                .distinct().count() > 1);
    }

    @Test
    void eachSearchModePostsIntoTheBoardsNextSlot() {
        ServerPlayer alice = login("Alice"), bob = login("Bob");
        RenrisQuestPostBlockEntity board = placeBoard();
        // Hotbar slot 8 starts empty; selecting it lets the HELD post use whatever is placed there
        // later.
        alice.getInventory().selected = 8;

        // Each call opens the board anew, which picks the next empty slot, so the four posts fill
        // slots 0 to 3.
        assertEquals("slot 0", postOnBoard(alice, 20, "ingot", 100, ROW_Y));           // NAME
        assertEquals("slot 1", postOnBoard(alice, 110, "minecraft:bone", 100, ROW_Y)); // ID
        // TAG mode types no search; the click at (110, 56) picks the Ores tag before the first row
        // is chosen.
        assertEquals("slot 2", postOnBoard(alice, 70, null, 110, 56, 100, ROW_Y));     // TAG: the Ores pill
        alice.getInventory().items.set(8, new ItemStack(Items.ARROW));
        // HELD needs no clicks but Post: the arrow in the selected slot becomes the delivery item.
        assertEquals("slot 3", postOnBoard(alice, 150, null));                         // HELD

        String[] posted = {"minecraft:iron_ingot", "minecraft:bone", "minecraft:iron_ore", "minecraft:arrow"};
        for (int i = 0; i < posted.length; i++) assertEquals(posted[i], board.getSlots()[i].getDeliveryItemId());
        assertTrue(told(alice, "posted"));
        assertTrue(told(bob, "announce", "Alice", Items.ARROW.getDescription(), 1));
    }

    @Test
    void postingRefusesATakenSlotAndAnUnknownItem() {
        ServerPlayer alice = login("Alice");
        RenrisQuestPostBlockEntity board = placeBoard();
        // All five slots are filled, so opening the board falls back to slot 0, which is taken.
        for (int i = 0; i < 5; i++) board.setQuest(i, new PlayerQuestData(alice.getUUID(), "Alice", "minecraft:bone", 1));

        assertEquals("slot 0", postOnBoard(alice, 20, "diam", 100, ROW_Y));
        // Sent from Alice's client, still connected from postOnBoard, naming an id with no item
        // behind it.
        PacketDistributor.sendToServer(new SubmitRenrisQuestPostPacket(BOARD, 0, "minecraft:unobtainium", 1));

        assertTrue(told(alice, "slot_taken"));
        assertTrue(told(alice, "invalid_delivery_item", "minecraft:unobtainium"));
        // Slot 0 still holds the earlier bone quest, so neither refused post changed the board.
        assertEquals("minecraft:bone", board.getSlots()[0].getDeliveryItemId());
    }

    @Test
    void boardQuestsAreDeliveredAndCancelledFromTheTransceiver() {
        ServerPlayer alice = login("Alice"), bob = login("Bob", new ItemStack(Items.DIAMOND, 2));
        RenrisQuestPostBlockEntity board = placeBoard();
        mc.connect(alice);
        // Alice posts two board quests straight by packet, into slots 0 and 1.
        PacketDistributor.sendToServer(new SubmitRenrisQuestPostPacket(BOARD, 0, "minecraft:diamond", 2));
        PacketDistributor.sendToServer(new SubmitRenrisQuestPostPacket(BOARD, 1, "minecraft:bone", 2));

        TransceiverScreen screen = openTransceiver(bob);
        // Board quests reach the Transceiver's synced list as well.
        assertEquals(2, TransceiverScreen.pendingQuests.size());
        click(screen, TransceiverTest.DELIVER_TAB_X, TransceiverTest.TAB_Y);
        // Bob picks the first row, the diamond quest, and the bottom button delivers his two
        // diamonds to Alice.
        click(screen, 100, 45);
        click(screen, 150, TransceiverTest.BOTTOM_BUTTON_Y);
        mc.connect(alice);
        // Alice, as poster, cancels the bone quest by its id.
        PacketDistributor.sendToServer(new TransceiverCancelPacket(board.getSlots()[1].getQuestId()));

        assertNull(board.getSlots()[0]);
        assertNull(board.getSlots()[1]);
        assertEquals(2, count(alice, Items.DIAMOND));
        // After the cancel, the synced client list is empty.
        assertTrue(TransceiverScreen.pendingQuests.isEmpty());
    }

    @Test
    void questsPendingItemsAndBoardsComeBackAfterARestart() {
        ServerPlayer alice = login("Alice"), bob = login("Bob", new ItemStack(Items.DIAMOND, 1));
        placeBoard();
        // Two global quests, diamond first, plus a board quest in slot 2.
        post(alice, "minecraft:diamond", 1);
        post(alice, "minecraft:bone", 5);
        PacketDistributor.sendToServer(new SubmitRenrisQuestPostPacket(BOARD, 2, "minecraft:arrow", 3));
        // Alice goes offline before the delivery, so her diamond has to wait for her.
        server.getPlayerList().remove(alice);
        mc.connect(bob);
        // Bob delivers the diamond quest, the first global one; it is removed, so bone becomes
        // first.
        PacketDistributor.sendToServer(new TransceiverDeliverPacket(BOARD, globalQuests().get(0).getQuestId()));

        // Stopping saves the world; a new server on the same folder reads it back from disk.
        server.stopServer();
        server = new MinecraftServer(world);

        assertEquals("minecraft:bone", globalQuests().get(0).getDeliveryItemId());
        PlayerQuestData onBoard = ((RenrisQuestPostBlockEntity) server.overworld().getBlockEntity(BOARD)).getSlots()[2];
        assertEquals("minecraft:arrow", onBoard.getDeliveryItemId());
        assertEquals(alice.getUUID(), onBoard.getPosterUUID());
        // Logging back in hands Alice the diamond that waited over the restart.
        assertEquals(1, count(login("Alice"), Items.DIAMOND));
    }
}
