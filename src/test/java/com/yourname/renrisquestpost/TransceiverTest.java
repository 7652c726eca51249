/*
 * Drives the Transceiver through its screen and through raw packets. The cases cover posting
 * global quests from the quest tab with search and amount buttons, delivering from the deliver
 * tab, cancelling, and holding items for an offline poster. Each checks the saved global quest
 * list, players' messages, inventories and experience, and the client's synced pendingQuests list.
 */
package com.yourname.renrisquestpost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.yourname.renrisquestpost.gui.TransceiverScreen;
import com.yourname.renrisquestpost.network.packet.TransceiverCancelPacket;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import net.minecraft.client.gui.components.Button;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The Transceiver, driven through its screen. */
class TransceiverTest extends GameTestBase {
    // Where the screen draws its tabs, rows and buttons, from its top left corner.
    static final int TAB_Y = 10, DELIVER_TAB_X = 120, BOTTOM_BUTTON_Y = 210, AMOUNT_Y = 155;

    @Test
    void usingTheTransceiverOpensItsScreenWithTheOpenQuests() {
        ServerPlayer alice = login("Alice"), bob = login("Bob");
        // Alice posts first, so when Bob opens his Transceiver the open quest has been synced to
        // his client.
        post(alice, "minecraft:bone", 3);

        TransceiverScreen screen = openTransceiver(bob);

        assertEquals(1, TransceiverScreen.pendingQuests.size());
        assertEquals("minecraft:bone", TransceiverScreen.pendingQuests.get(0).getDeliveryItemId());
        assertNotNull(screen);
        assertBackdropDrawnOnce(screen);
    }

    @Test
    void postingFromTheQuestTabStoresAnnouncesAndSyncs() {
        ServerPlayer alice = login("Alice"), bob = login("Bob");
        TransceiverScreen screen = openTransceiver(alice);

        // Clicking the search field focuses it, so the typed text goes in.
        click(screen, 20, 55);
        type(screen, "diam");
        click(screen, 100, 70); // the first result: Diamond
        // The amount starts at 1, and minus cannot go below 1, so the clicks give 1, 9, 17, 18.
        for (int x : new int[] {15, 80, 80, 60}) click(screen, x, AMOUNT_Y); // -, +8, +8, + : 1, 9, 17, 18
        assertEquals(18, postAndGetAmount(screen));
        // A post closes the screen, so the Transceiver is opened again for the second quest.
        screen = openTransceiver(alice);
        click(screen, 20, 55);
        type(screen, "minecraft:bone");
        click(screen, 100, 70);
        // Max sets 64, plus cannot pass 64, and minus then gives 63.
        for (int x : new int[] {110, 60, 15}) click(screen, x, AMOUNT_Y); // Max, +, - : 64, 64, 63
        assertEquals(63, postAndGetAmount(screen));

        PlayerQuestData quest = globalQuests().get(0);
        assertEquals("minecraft:diamond", quest.getDeliveryItemId());
        assertEquals("minecraft:bone", globalQuests().get(1).getDeliveryItemId());
        assertTrue(told(alice, "posted"));
        // Bob, the other player, hears of the diamond quest with its amount of 18.
        assertTrue(told(bob, "announce", "Alice", Items.DIAMOND.getDescription(), 18));
        assertEquals(2, TransceiverScreen.pendingQuests.size());
        assertNull(mc.screen);
    }

    /**
     * The bottom button posts; the newest quest is last in the global list, so its amount is the
     * one just posted.
     */
    private int postAndGetAmount(TransceiverScreen screen) {
        click(screen, 150, BOTTOM_BUTTON_Y);
        return globalQuests().get(globalQuests().size() - 1).getRequiredAmount();
    }

    @Test
    void postingRefusesAnUnknownItemAndASixthQuest() {
        ServerPlayer alice = login("Alice");
        // The Transceiver refuses an unknown id with invalid_item, where the board uses
        // invalid_delivery_item.
        post(alice, "minecraft:unobtainium", 1);
        assertTrue(told(alice, "invalid_item", "minecraft:unobtainium"));

        // Six posts against a cap of five: the sixth is refused with max_quests.
        for (int i = 0; i < 6; i++) post(alice, "minecraft:bone", 1);

        assertEquals(5, globalQuests().size());
        assertTrue(told(alice, "max_quests", 5));
    }

    @Test
    void deliveringTakesTheItemsAndRewardsTheDeliverer() {
        ServerPlayer alice = login("Alice"), bob = login("Bob", new ItemStack(Items.DIAMOND, 3));
        post(alice, "minecraft:diamond", 4);
        // The reward is read before delivery, because a completed quest is removed.
        int reward = globalQuests().get(0).getRewardXp();

        // Bob has 3 of the 4 diamonds needed: nothing is taken and the quest stays.
        deliverFirstQuest(bob);
        assertTrue(told(bob, "deliver.not_enough", 3, 4));
        assertEquals(3, count(bob, Items.DIAMOND));
        assertEquals(1, globalQuests().size());

        // With 5 diamonds, delivery takes exactly 4 and leaves 1.
        bob.getInventory().add(new ItemStack(Items.DIAMOND, 2));
        deliverFirstQuest(bob);

        assertEquals(1, count(bob, Items.DIAMOND));
        // Bob starts with no experience, so his total equals the reward.
        assertEquals(reward, bob.totalExperience);
        assertTrue(told(bob, "deliver.complete", reward));
        assertEquals(4, count(alice, Items.DIAMOND));
        assertTrue(told(alice, "deliver.received", "Bob", "Diamond", 4));
        assertTrue(globalQuests().isEmpty());
        assertTrue(TransceiverScreen.pendingQuests.isEmpty());
    }

    /**
     * Switches to the deliver tab, picks the first row and presses the bottom button.
     */
    private void deliverFirstQuest(ServerPlayer p) {
        TransceiverScreen screen = openTransceiver(p);
        click(screen, DELIVER_TAB_X, TAB_Y);
        click(screen, 100, 45);
        click(screen, 150, BOTTOM_BUTTON_Y);
    }

    @Test
    void thePosterCancelsHisOwnQuest() {
        ServerPlayer alice = login("Alice");
        post(alice, "minecraft:bone", 2);
        TransceiverScreen screen = openTransceiver(alice);
        click(screen, DELIVER_TAB_X, TAB_Y);
        click(screen, 100, 45);
        // After one frame, the bottom button for the poster's own quest must be visible and read
        // Cancel Quest.
        frame(screen);
        assertTrue(screen.children().stream().anyMatch(w -> w instanceof Button b && b.visible
                && b.getMessage().getString().equals("Cancel Quest")));

        // The same bottom position that delivers another player's quest cancels one's own.
        click(screen, 150, BOTTOM_BUTTON_Y);

        assertTrue(globalQuests().isEmpty());
        assertTrue(told(alice, "cancel.done"));
        assertTrue(TransceiverScreen.pendingQuests.isEmpty());
    }

    @Test
    void cancellingRefusesAnotherPlayersQuestAndAnUnknownOne() {
        ServerPlayer alice = login("Alice"), bob = login("Bob");
        post(alice, "minecraft:bone", 2);
        mc.connect(bob);
        // Bob tries to cancel Alice's quest, then an id that matches no quest; both are refused
        // and the quest stays.
        PacketDistributor.sendToServer(new TransceiverCancelPacket(globalQuests().get(0).getQuestId()));
        PacketDistributor.sendToServer(new TransceiverCancelPacket("no-such-quest"));

        assertEquals(1, globalQuests().size());
        assertTrue(told(bob, "cancel.not_owner"));
        assertTrue(told(bob, "cancel.not_found"));
    }

    @Test
    void itemsForAnOfflinePosterWaitUntilHeLogsIn() {
        ServerPlayer alice = login("Alice"), bob = login("Bob", new ItemStack(Items.DIAMOND, 2));
        post(alice, "minecraft:diamond", 2);
        // Taking Alice off the player list makes her offline for the delivery.
        server.getPlayerList().remove(alice);

        deliverFirstQuest(bob);
        assertTrue(told(bob, "deliver.offline", "Alice"));
        // Bob's diamonds are taken even though Alice is offline.
        assertEquals(0, count(bob, Items.DIAMOND));

        // Logging in again runs the pending delivery, which hands her both diamonds.
        ServerPlayer back = login("Alice");
        assertTrue(told(back, "deliver.pending_received"));
        assertEquals(2, count(back, Items.DIAMOND));
    }
}
