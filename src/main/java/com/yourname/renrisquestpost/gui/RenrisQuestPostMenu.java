/*
 * Menu for filling one slot of a board; it carries the board position, the slot index and the held
 * item id, and it has no item slots. The server builds it from values directly. The client
 * rebuilds it from extra data, read as a position, then an int, then a UTF string.
 */
package com.yourname.renrisquestpost.gui;

import com.yourname.renrisquestpost.RenrisQuestPost;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * 告示板菜单：告示板位置、要填的槽位、打开时主手物品 ID（空手为 ""）。
 */
public class RenrisQuestPostMenu extends AbstractContainerMenu {
    private final BlockPos blockPos;
    private final int slotIndex;
    private final String heldItemId;

    public RenrisQuestPostMenu(int id, Inventory inv, BlockPos blockPos, int slotIndex, String heldItemId) {
        super(RenrisQuestPost.QUEST_POST_MENU.get(), id);
        this.blockPos = blockPos;
        this.slotIndex = slotIndex;
        this.heldItemId = heldItemId;
    }

    /** 客户端：读取 RenrisQuestPostBlock 写入的附加数据。 */
    public RenrisQuestPostMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The reads must follow the writer's order exactly. Any mismatch misreads every later
        // field.
        this(id, inv, buf.readBlockPos(), buf.readInt(), buf.readUtf());
    }

    public BlockPos getBlockPos() { return blockPos; }
    public int getSlotIndex() { return slotIndex; }
    public String getHeldItemId() { return heldItemId; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) { return player.canInteractWithBlock(blockPos, 4.0); }
}
