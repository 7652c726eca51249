/*
 * Pins the reward rule of calculateRewardXp. Each inline comment gives the points an item earns
 * from rarity and mob-drop bonuses; times ten they give the expected XP, e.g. the dragon egg's 40
 * + 20 = 60 points makes 600. The second test shows amount tiers and the floor.
 */
package com.yourname.renrisquestpost;

import static com.yourname.renrisquestpost.quest.PlayerQuestData.calculateRewardXp;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The reward rule: rarity, rare mob drops and amount tiers, times ten, at least 10. */
class PlayerQuestDataTest {
    /**
     * Loaded once before all tests so that item ids resolve against filled registries.
     */
    @BeforeAll
    static void loadMod() throws Exception { ModLoader.load(); }

    @Test
    void rarityAndMobDropsRaiseTheReward() {
        assertEquals(600, calculateRewardXp("minecraft:dragon_egg", 1));  // epic 40 + boss drop 20
        assertEquals(300, calculateRewardXp("minecraft:beacon", 1));      // rare 30
        assertEquals(350, calculateRewardXp("minecraft:nether_star", 1)); // uncommon 15 + boss drop 20
        assertEquals(100, calculateRewardXp("minecraft:blaze_rod", 1));   // rare drop 10
        assertEquals(50, calculateRewardXp("minecraft:bone", 1));         // common drop 5
    }

    @Test
    void amountTiersAndTheFloor() {
        // For diamonds the amount alone decides: 7 is below the first tier and falls to the 10
        // floor, while 8, 16 and 32 earn 5, 10 and 20 points, i.e. 50, 100 and 200.
        assertEquals(10, calculateRewardXp("minecraft:diamond", 7));
        assertEquals(50, calculateRewardXp("minecraft:diamond", 8));
        assertEquals(100, calculateRewardXp("minecraft:diamond", 16));
        assertEquals(200, calculateRewardXp("minecraft:diamond", 32));
        // An unknown id and a string that is not an id at all both give the floor instead of
        // failing.
        assertEquals(10, calculateRewardXp("minecraft:no_such_item", 64));
        assertEquals(10, calculateRewardXp("Not An Id", 64));
    }
}
