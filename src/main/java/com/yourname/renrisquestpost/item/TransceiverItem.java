/*
 * Lets a held item open the quest-posting screen on the server. When used server-side, it first
 * pushes quest data to the player with QuestPostManager.syncTo, then opens a TransceiverMenu tied
 * to the player's current block position and slot 0. The same position and slot are also written
 * into the open-menu buffer sent to the client. On the client, use only reports success.
 */
package com.yourname.renrisquestpost.item;

import com.yourname.renrisquestpost.gui.TransceiverMenu;
import com.yourname.renrisquestpost.quest.QuestPostManager;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 发射器：手持右键打开悬赏传送界面。
 */
public class TransceiverItem extends Item {
    public TransceiverItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client returns success at once and does nothing else; the menu is opened only by the
        // server branch below.
        if (level.isClientSide) return InteractionResultHolder.success(stack);

        if (player instanceof ServerPlayer sp) {
            // With no server attached, no sync or menu happens and the use passes.
            if (sp.getServer() == null) return InteractionResultHolder.pass(stack);
            // 打开界面前先同步委托数据
            QuestPostManager.syncTo(sp);

            // The position is captured once here, so createMenu and the buffer writer below carry
            // the same value.
            BlockPos pos = sp.blockPosition();
            int slot = 0; // Slot is 0 for Transceiver
            sp.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() { return Component.translatable("item.renrisquestpost.transceiver"); }
                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    return new TransceiverMenu(id, inv, pos, slot);
                }
            }, buf -> {
                buf.writeBlockPos(pos);
                buf.writeInt(slot);
            });
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }
}
