/*
 * Registers the mod's content and wires its events. Four deferred registers hold the Transceiver
 * item, the quest post block with its block item and block entity type, and two menu types. The
 * constructor attaches all four registers to the mod event bus, so the entries are built when the
 * registry events fire. Three nested subscribers then do the rest: one registers five network
 * payloads, one binds each menu type to its screen on the client only, and one, on the game bus,
 * hands a logging-in player the items waiting for him.
 */
package com.yourname.renrisquestpost;

import com.yourname.renrisquestpost.block.RenrisQuestPostBlock;
import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.gui.RenrisQuestPostMenu;
import com.yourname.renrisquestpost.gui.RenrisQuestPostScreen;
import com.yourname.renrisquestpost.gui.TransceiverMenu;
import com.yourname.renrisquestpost.gui.TransceiverScreen;
import com.yourname.renrisquestpost.item.TransceiverItem;
import com.yourname.renrisquestpost.network.packet.SubmitRenrisQuestPostPacket;
import com.yourname.renrisquestpost.network.packet.SyncTransceiverQuestsPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverCancelPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverDeliverPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverQuestPacket;
import com.yourname.renrisquestpost.quest.QuestPostManager;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * 模组主类：注册发射器、悬赏告示板（方块、物品、方块实体）、两个菜单与五个网络包。
 */
@Mod(RenrisQuestPost.MODID)
public class RenrisQuestPost {
    /**
     * Namespace of every registry name below, so a registered id reads like
     * "renrisquestpost:transceiver", as the board menu reports for a held Transceiver.
     */
    public static final String MODID = "renrisquestpost";

    /**
     * A DeferredRegister only queues suppliers; nothing is constructed until the register is
     * attached to the bus in the constructor and the matching registry event fires.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MODID);

    /**
     * The holder resolves lazily: get() works only after the item registry has been filled, so the
     * mod must be loaded before a Transceiver stack is made.
     */
    public static final DeferredHolder<Item, TransceiverItem> TRANSCEIVER =
            ITEMS.register("transceiver", () -> new TransceiverItem(new Item.Properties()));

    /**
     * The block and its block item share the path "renris_quest_post" but live in different
     * registries, so the names do not clash.
     */
    public static final DeferredHolder<Block, RenrisQuestPostBlock> QUEST_POST_BLOCK =
            BLOCKS.register("renris_quest_post", () -> new RenrisQuestPostBlock(BlockBehaviour.Properties.of()));
    /**
     * QUEST_POST_BLOCK.get() is called inside the supplier, at item registration time, because the
     * block does not exist when this field is initialised.
     */
    public static final DeferredHolder<Item, BlockItem> QUEST_POST_ITEM =
            ITEMS.register("renris_quest_post", () -> new BlockItem(QUEST_POST_BLOCK.get(), new Item.Properties()));
    /**
     * The builder lists the board block as the only block this entity type belongs to; build(null)
     * passes no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RenrisQuestPostBlockEntity>> QUEST_POST_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("renris_quest_post", () ->
                    BlockEntityType.Builder.of(RenrisQuestPostBlockEntity::new, QUEST_POST_BLOCK.get()).build(null));

    /**
     * IMenuTypeExtension.create takes a constructor that also reads a buffer, so the client-side
     * menu is built from the data the server writes when it opens the menu, such as the board's
     * position, slot and held item id.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TransceiverMenu>> TRANSCEIVER_MENU =
            MENUS.register("transceiver", () -> IMenuTypeExtension.create(TransceiverMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RenrisQuestPostMenu>> QUEST_POST_MENU =
            MENUS.register("renris_quest_post", () -> IMenuTypeExtension.create(RenrisQuestPostMenu::new));

    /**
     * NeoForge passes the mod's event bus here; each register must be attached before the registry
     * events fire, or its entries never appear.
     */
    public RenrisQuestPost(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        MENUS.register(modEventBus);
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        @SubscribeEvent
        public static void registerPayloads(RegisterPayloadHandlersEvent event) {
            // "1" is the payload protocol version; client and server must register the same
            // version for these packets to be accepted.
            PayloadRegistrar registrar = event.registrar("1");
            // Four payloads travel from client to server: posting on a board, posting from the
            // Transceiver, delivering and cancelling. Only the quest sync goes the other way, and
            // each handler runs on the receiving side.
            registrar.playToServer(SubmitRenrisQuestPostPacket.TYPE, SubmitRenrisQuestPostPacket.STREAM_CODEC, SubmitRenrisQuestPostPacket::handle);
            registrar.playToServer(TransceiverQuestPacket.TYPE, TransceiverQuestPacket.STREAM_CODEC, TransceiverQuestPacket::handle);
            registrar.playToServer(TransceiverDeliverPacket.TYPE, TransceiverDeliverPacket.STREAM_CODEC, TransceiverDeliverPacket::handle);
            registrar.playToServer(TransceiverCancelPacket.TYPE, TransceiverCancelPacket.STREAM_CODEC, TransceiverCancelPacket::handle);
            registrar.playToClient(SyncTransceiverQuestsPacket.TYPE, SyncTransceiverQuestsPacket.STREAM_CODEC, SyncTransceiverQuestsPacket::handle);
        }
    }

    /**
     * value = Dist.CLIENT keeps the screen classes from being loaded on a dedicated server.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            // Each screen factory is keyed by the menu type the server opens, so a menu opened
            // without a registered screen would show nothing on the client.
            event.register(TRANSCEIVER_MENU.get(), TransceiverScreen::new);
            event.register(QUEST_POST_MENU.get(), RenrisQuestPostScreen::new);
        }
    }

    @EventBusSubscriber(modid = MODID)
    public static class GameEvents {
        // 玩家上线时领取离线期间收到的委托物品
        @SubscribeEvent
        public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
            // Only a ServerPlayer can be handed items, so other player objects are skipped.
            if (event.getEntity() instanceof ServerPlayer player) QuestPostManager.deliverPending(player);
        }
    }
}
