/*
 * Holds one delivery quest posted by a player: who posted it, which item is wanted and how many,
 * who accepted it, whether it is done, when it was posted and how much XP it pays. The reward is
 * computed once at construction from the item's rarity, a keyword score on the item id and the
 * requested amount. After that the stored value is kept. toNBT and fromNBT round-trip every field.
 * The registry lookup in resolveItem backs both reward scoring and building the stack to deliver.
 */
package com.yourname.renrisquestpost.quest;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public class PlayerQuestData {

    /**
     * One hour, measured against postedTime with the wall clock.
     */
    public static final long POST_COOLDOWN_MS = 60 * 60 * 1000L;

    public static final int MAX_PLAYER_QUESTS = 5;

    public static final int MAX_REWARD_XP = 1000;

    private String questId;
    private UUID posterUUID;
    private String posterName;
    private String deliveryItemId;
    private int requiredAmount;
    private String acceptorName;
    private boolean accepted;
    private boolean completed;
    private long postedTime;
    private int rewardXp;

    public PlayerQuestData(UUID posterUUID, String posterName,
                           String deliveryItemId, int requiredAmount) {
        this.questId = UUID.randomUUID().toString();
        this.posterUUID = posterUUID;
        this.posterName = posterName;
        this.deliveryItemId = deliveryItemId;
        this.requiredAmount = requiredAmount;
        this.acceptorName = "";
        this.accepted = false;
        this.completed = false;
        this.postedTime = System.currentTimeMillis();
        // Computed here for new quests; fromNBT overwrites it with the saved value.
        this.rewardXp = calculateRewardXp(deliveryItemId, requiredAmount);
    }

    /**
     * Unresolvable ids pay a flat 10. Otherwise the score is rarity plus an id keyword bonus plus
     * an amount bonus (32 or more: 20, 16 or more: 10, 8 or more: 5), then times 10 and clamped to
     * 10..MAX_REWARD_XP. Example: an epic item whose id contains "nether_star", asked for 32
     * times, scores 40+20+20=80 and pays 800 XP. A common "rotten_flesh" item asked for 8 times
     * scores 0+5+5=10 and pays 100.
     */
    public static int calculateRewardXp(String deliveryItemId, int requiredAmount) {
        Item item = resolveItem(deliveryItemId);
        if (item == null) return 10;
        int score = 0;
        score += rarityScore(item);
        score += mobDropScore(deliveryItemId);
        if (requiredAmount >= 32) score += 20;
        else if (requiredAmount >= 16) score += 10;
        else if (requiredAmount >= 8) score += 5;
        score = Math.min(score, 100);
        // A score of 0 (a common item, no keyword, fewer than 8 asked) would pay 0, so the lower
        // bound lifts it to 10.
        return Math.max(10, Math.min(score * 10, MAX_REWARD_XP));
    }

    private static int rarityScore(Item item) {
        // Rarity is read from a fresh single-item stack, so only the item's default components
        // affect it.
        Rarity r = new ItemStack(item).getRarity();
        return switch (r) {
            case EPIC -> 40;
            case RARE -> 30;
            case UNCOMMON -> 15;
            case COMMON -> 0;
        };
    }

    /**
     * These are plain substring checks on the full id, tested from the highest tier down, so the
     * first match wins. For example, any id containing "bone" or "string" scores 5, whatever its
     * namespace.
     */
    private static int mobDropScore(String id) {
        if (id == null) return 0;
        if (id.contains("nether_star") || id.contains("dragon_egg")
                || id.contains("elytra") || id.contains("totem_of_undying")
                || id.contains("ancient_debris") || id.contains("netherite_ingot")) {
            return 20;
        }
        if (id.contains("blaze_rod") || id.contains("ender_pearl")
                || id.contains("ghast_tear") || id.contains("wither_skeleton_skull")
                || id.contains("shulker_shell") || id.contains("prismarine_shard")) {
            return 10;
        }
        if (id.contains("rotten_flesh") || id.contains("bone") || id.contains("gunpowder")
                || id.contains("spider_eye") || id.contains("string") || id.contains("slime_ball")
                || id.contains("feather") || id.contains("leather")) {
            return 5;
        }
        return 0;
    }

    /**
     * True once at least an hour has passed since postedTime.
     */
    public boolean isReadyToPost() {
        return System.currentTimeMillis() - postedTime >= POST_COOLDOWN_MS;
    }

    /**
     * Clamped at 0 so callers never see a negative wait once the hour is over.
     */
    public long remainingCooldownMs() {
        long diff = POST_COOLDOWN_MS - (System.currentTimeMillis() - postedTime);
        return Math.max(0L, diff);
    }

    public CompoundTag toNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("questId", questId);
        tag.putString("posterUUID", posterUUID.toString());
        tag.putString("posterName", posterName);
        tag.putString("deliveryItemId", deliveryItemId);
        tag.putInt("requiredAmount", requiredAmount);
        tag.putString("acceptorName", acceptorName);
        tag.putBoolean("accepted", accepted);
        tag.putBoolean("completed", completed);
        tag.putLong("postedTime", postedTime);
        tag.putInt("rewardXp", rewardXp);
        return tag;
    }

    /**
     * The constructor assigns a fresh id, the current time and a recomputed reward, and all three
     * are then overwritten with the stored values. So a loaded quest keeps its original id,
     * cooldown start and reward. UUID.fromString throws IllegalArgumentException if posterUUID is
     * missing or malformed.
     */
    public static PlayerQuestData fromNBT(CompoundTag tag) {
        PlayerQuestData d = new PlayerQuestData(
                UUID.fromString(tag.getString("posterUUID")),
                tag.getString("posterName"),
                tag.getString("deliveryItemId"),
                tag.getInt("requiredAmount"));
        d.questId = tag.getString("questId");
        d.acceptorName = tag.getString("acceptorName");
        d.accepted = tag.getBoolean("accepted");
        d.completed = tag.getBoolean("completed");
        d.postedTime = tag.getLong("postedTime");
        d.rewardXp = tag.getInt("rewardXp");
        return d;
    }

    /**
     * Returns ItemStack.EMPTY when the id no longer resolves. Otherwise it returns a new stack of
     * the item with its count set to requiredAmount.
     */
    public ItemStack resolveDeliveryStack() {
        Item item = resolveItem(deliveryItemId);
        if (item == null) return ItemStack.EMPTY;
        ItemStack s = new ItemStack(item);
        s.setCount(requiredAmount);
        return s;
    }

    private static Item resolveItem(String itemId) {
        if (itemId == null || itemId.isEmpty()) return null;
        ResourceLocation loc = ResourceLocation.tryParse(itemId);
        if (loc == null) return null;
        // The presence check makes an unknown id yield null instead of the registry's default
        // entry.
        if (!BuiltInRegistries.ITEM.containsKey(loc)) return null;
        return BuiltInRegistries.ITEM.get(loc);
    }

    public void accept(String acceptorName) {
        this.acceptorName = acceptorName;
        this.accepted = true;
    }

    public void markCompleted() {
        this.completed = true;
    }

    public boolean isPostedBy(UUID playerUUID) {
        return this.posterUUID.equals(playerUUID);
    }

    public String getQuestId() { return questId; }
    public UUID getPosterUUID() { return posterUUID; }
    public String getPosterName() { return posterName; }
    public String getDeliveryItemId() { return deliveryItemId; }
    public int getRequiredAmount() { return requiredAmount; }
    public String getAcceptorName() { return acceptorName; }
    public boolean isAccepted() { return accepted; }
    public boolean isCompleted() { return completed; }
    public long getPostedTime() { return postedTime; }
    public int getRewardXp() { return rewardXp; }
}
