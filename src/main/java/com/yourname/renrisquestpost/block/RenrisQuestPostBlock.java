/*
 * Places a block that carries a RenrisQuestPostBlockEntity and, when a player uses it without an
 * item action, opens the posting menu from the server. It passes the board's position, the slot to
 * fill and the id of the main-hand item twice: once to the server-side menu and once, through the
 * opening buffer, to the client.
 */
package com.yourname.renrisquestpost.block;

import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.gui.RenrisQuestPostMenu;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 悬赏告示板：右键打开发布界面，填入第一个空槽位（无空槽时为 0 号槽）。
 */
public class RenrisQuestPostBlock extends Block implements EntityBlock {
    public RenrisQuestPostBlock(Properties properties) { super(properties); }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RenrisQuestPostBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success so the hand swings; the menu is opened by the server
        // alone.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)
                || !(level.getBlockEntity(pos) instanceof RenrisQuestPostBlockEntity be)) return InteractionResult.PASS;

        // indexOf(null) finds the first empty slot, e.g. {quest, null, …} gives 1; a full board
        // gives -1, which max turns into slot 0, and posting there is then refused as taken.
        int slot = Math.max(0, Arrays.asList(be.getSlots()).indexOf(null));
        ItemStack held = sp.getMainHandItem();
        // An empty hand gives "", otherwise the full registry id such as
        // "renrisquestpost:transceiver".
        String heldId = held.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
        sp.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() { return Component.translatable("container.renrisquestpost.post_board"); }
            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                return new RenrisQuestPostMenu(id, inv, pos, slot, heldId);
            }
        }, buf -> {
            // Position, slot and id are written in the order the client-side menu reads them;
            // changing one side without the other breaks the client menu.
            buf.writeBlockPos(pos);
            buf.writeInt(slot);
            buf.writeUtf(heldId);
        });
        // CONSUME ends the interaction on the server once the menu is open.
        return InteractionResult.CONSUME;
    }
}
