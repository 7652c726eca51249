/*
 * Menu behind the transceiver screen; it carries a board position and a slot index chosen on the
 * server, and it has no item slots. The client copy is rebuilt from extra data read as a position
 * followed by an int.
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
 * 发射器菜单：只携带打开时的位置与槽位，没有物品槽。
 */
public class TransceiverMenu extends AbstractContainerMenu {
    private final BlockPos nearestBoardPos;
    private final int nearestSlotIndex;

    public TransceiverMenu(int id, Inventory inv, BlockPos nearestBoardPos, int nearestSlotIndex) {
        super(RenrisQuestPost.TRANSCEIVER_MENU.get(), id);
        this.nearestBoardPos = nearestBoardPos;
        this.nearestSlotIndex = nearestSlotIndex;
    }

    /** 客户端：读取 TransceiverItem 写入的附加数据。 */
    public TransceiverMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The read order must match the order in which the extra data was written.
        this(id, inv, buf.readBlockPos(), buf.readInt());
    }

    public BlockPos getNearestBoardPos() { return nearestBoardPos; }
    public int getNearestSlotIndex() { return nearestSlotIndex; }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) { return true; }
}
