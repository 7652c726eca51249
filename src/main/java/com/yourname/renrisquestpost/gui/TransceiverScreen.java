/*
 * Client-side container screen with two tabs: one posts a new item-delivery quest and the other
 * delivers or cancels an existing one. init builds the search box and buttons once, and switchTab
 * only toggles their visibility; render draws everything else each frame from the screen's fields.
 * On the posting tab, the search box responder fills searchResults, a row click sets selectedId,
 * and the amount buttons clamp amount; onPost packs these into a quest packet. On the delivery
 * tab, rows come from the static pendingQuests list and a click stores an index. onDeliver then
 * sends a cancel packet if the player posted that quest, or a deliver packet otherwise. Both
 * actions close the screen after sending.
 */
package com.yourname.renrisquestpost.gui;

import com.yourname.renrisquestpost.network.packet.TransceiverCancelPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverDeliverPacket;
import com.yourname.renrisquestpost.network.packet.TransceiverQuestPacket;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Transceiver 界面：两个标签页。
 *
 * 标签页「发布委托」（默认）：
 *   - 搜索框可键入实时过滤物品显示名/ID；点击物品行=选中。
 *   - 物品数量(1~64)、委托经验预览。
 *
 * 标签页「交付委托」：
 *   - 展示待交付委托列表，可点选、交付。
 *   - 选中本人委托时底部按钮显示「取消委托」替代交付。
 *
 * 无背景贴图，全部用纯色方块绘制。
 */
public class TransceiverScreen extends AbstractContainerScreen<TransceiverMenu> {

    /** 待交付委托列表。 */
    public static List<PlayerQuestData> pendingQuests = new ArrayList<>();

    // ── 布局常量 ───────────────────────────────────────────────
    private static final int GUI_W = 300;
    /**
     * These become imageWidth/imageHeight, from which the base screen derives leftPos/topPos;
     * every coordinate below is an offset from that corner.
     */
    private static final int GUI_H = 230;

    // ── 调色板 ─────────────────────────────────────────────────
    private static final int C_BG      = 0xFF3B3327;
    private static final int C_SEP     = 0xFF7A6A58;
    private static final int C_GOLD    = 0xFFFFD060;
    private static final int C_TEXT    = 0xFFE8DDD0;
    private static final int C_MUTE    = 0xFF8A7A6A;
    private static final int C_INP     = 0xFF1C1A17;
    private static final int C_SEL     = 0xFF2A3A50;
    private static final int C_HOV     = 0xFF3A3228;
    private static final int C_NRM     = 0xFF282420;
    private static final int C_TAB_ON  = 0xFF6A5C4E;
    private static final int C_TAB_OFF = 0xFF433C35;
    private static final int C_XP      = 0xFF587028;

    // ── 状态 ───────────────────────────────────────────────────
    private enum Tab { QUEST, DELIVER }

    /**
     * Starts on the posting tab; init calls switchTab(Tab.QUEST) again so widget visibility
     * matches this value.
     */
    private Tab tab = Tab.QUEST;

    /** 委托标签页：物品搜索框 */
    private EditBox searchBox;
    /**
     * Holds at most 48 items because runSearch stops there, but only the first five are drawn and
     * clickable.
     */
    private List<Item> searchResults = new ArrayList<>();
    /**
     * Empty means nothing is selected; onPost and both selection-dependent drawing blocks check
     * isEmpty before using it.
     */
    private String selectedId = "";
    /**
     * Always kept within 1..64 because every change goes through setAmount.
     */
    private int amount = 1;

    /** 交付标签页：选中的待交付委托下标 */
    private int selectedQuestIdx = -1;

    /**
     * btnPost and btnDeliver share one rectangle, and switchTab keeps exactly one of them visible,
     * so only that one takes clicks.
     */
    private Button btnPost, btnDeliver, btnMinus, btnPlus, btnPlus8, btnMax;

    public TransceiverScreen(TransceiverMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = GUI_W;
        this.imageHeight = GUI_H;
        // Both labels sit below the 230-pixel panel, and renderLabels is empty anyway.
        this.inventoryLabelY = 240;
        this.titleLabelY = 240;
    }

    @Override
    protected void init() {
        // super.init must run first because it computes leftPos and topPos, which all widget
        // positions below rely on.
        super.init();
        int lx = leftPos, ty = topPos;

        /* 搜索框 */
        searchBox = new EditBox(this.font, lx + 8, ty + 50, 184, 14, Component.literal("search"));
        searchBox.setMaxLength(64);
        // The responder reruns the search on every text change, so the list filters live as the
        // player types.
        searchBox.setResponder(this::runSearch);
        searchBox.setHint(Component.translatable("gui.renrisquestpost.hint.name_id"));
        // Registered with addWidget, not addRenderableWidget, so it gets input but super.render
        // never draws it; render draws it only on the posting tab.
        addWidget(searchBox);

        /* 数量加减按钮 */
        int aby = ty + 148;
        // The gap between the minus button (ending at x+26) and the plus button (starting at x+50)
        // holds the amount display drawn in drawQuestTab.
        btnMinus = addRenderableWidget(Button.builder(Component.literal("-"), b -> changeAmount(-1))
                .bounds(lx + 8, aby, 18, 14).build());
        btnPlus = addRenderableWidget(Button.builder(Component.literal("+"), b -> changeAmount(1))
                .bounds(lx + 50, aby, 18, 14).build());
        btnPlus8 = addRenderableWidget(Button.builder(Component.literal("+8"), b -> changeAmount(8))
                .bounds(lx + 70, aby, 24, 14).build());
        btnMax = addRenderableWidget(Button.builder(Component.translatable("gui.renrisquestpost.btn.max"), b -> setAmount(64))
                .bounds(lx + 96, aby, 28, 14).build());

        /* 发布 & 交付按钮：同一位置，按标签页切换显示 */
        btnPost = addRenderableWidget(Button.builder(Component.translatable("gui.renrisquestpost.btn.post"), b -> onPost())
                .bounds(lx + 8, ty + GUI_H - 26, GUI_W - 16, 18).build());
        // Both buttons sit 26 pixels above the panel bottom (y+204), are 284 wide, and overlap
        // exactly.
        btnDeliver = addRenderableWidget(Button.builder(Component.translatable("gui.renrisquestpost.btn.deliver"), b -> onDeliver())
                .bounds(lx + 8, ty + GUI_H - 26, GUI_W - 16, 18).build());

        switchTab(Tab.QUEST);
        // An empty query matches every item, so the list opens with the first 48 non-air registry
        // entries instead of being blank.
        runSearch("");
    }

    private void switchTab(Tab t) {
        tab = t;
        boolean q = t == Tab.QUEST;
        searchBox.setVisible(q);
        btnMinus.visible = q; btnPlus.visible = q; btnPlus8.visible = q;
        btnMax.visible = q; btnPost.visible = q; btnDeliver.visible = !q;
    }

    // ── 搜索逻辑 ────────────────────────────────────────────────

    private void runSearch(String query) {
        // Cleared first so each query replaces the previous results rather than adding to them.
        searchResults.clear();
        // The query is lower-cased and trimmed, and display names are lower-cased too, so matching
        // ignores case and surrounding spaces.
        String lq = query.toLowerCase().trim();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
            // Items with no registry key, and any whose path is "air", never appear in results.
            if (key == null || key.getPath().equals("air")) continue;
            String name = item.getDefaultInstance().getHoverName().getString().toLowerCase();
            // A match on either the display name or the full namespaced id counts; for example,
            // "stone" picks any item whose name or id contains that text.
            if (lq.isEmpty() || name.contains(lq) || key.toString().contains(lq)) searchResults.add(item);
            // Stops at the 48th match in registry iteration order, so later matching items are
            // never listed.
            if (searchResults.size() >= 48) break;
        }
    }

    private void changeAmount(int d) { setAmount(amount + d); }

    private void setAmount(int v) {
        // Clamps to 1..64: amount 60 with +8 gives 68 and stores 64, while 1 with -1 gives 0 and
        // stores 1.
        amount = Math.max(1, Math.min(64, v));
    }

    // ── 发布逻辑 ────────────────────────────────────────────────

    private void onPost() {
        // With no selection, the click does nothing and the screen stays open.
        if (selectedId.isEmpty()) return;
        BlockPos bp = menu.getNearestBoardPos();
        int slot = menu.getNearestSlotIndex();
        // The menu supplies the board position and slot index, which are sent along with the item
        // id and amount.
        PacketDistributor.sendToServer(new TransceiverQuestPacket(bp, slot, selectedId, amount));
        onClose();
    }

    // ── 交付/取消逻辑 ───────────────────────────────────────────

    private void onDeliver() {
        // The index is checked against the current size because the static list can change after
        // the row was clicked.
        if (selectedQuestIdx < 0 || selectedQuestIdx >= pendingQuests.size()) return;
        PlayerQuestData q = pendingQuests.get(selectedQuestIdx);
        // Your own quest is cancelled by quest id alone; anyone else's is delivered using the
        // nearest board position.
        if (isOwnQuest(q)) {
            PacketDistributor.sendToServer(new TransceiverCancelPacket(q.getQuestId()));
        } else {
            PacketDistributor.sendToServer(new TransceiverDeliverPacket(menu.getNearestBoardPos(), q.getQuestId()));
        }
        onClose();
    }

    private boolean isOwnQuest(PlayerQuestData q) {
        Minecraft mc = Minecraft.getInstance();
        // Returns false when there is no client player or the poster UUID is null, so such quests
        // count as someone else's.
        return mc.player != null && q.getPosterUUID() != null && q.getPosterUUID().equals(mc.player.getUUID());
    }

    // ── 渲染 ────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // super.render draws renderBg and the visible buttons first; the tabs and tab contents are
        // then painted over them.
        super.render(g, mx, my, delta);
        drawTabs(g, mx, my);
        if (tab == Tab.QUEST) drawQuestTab(g, mx, my);
        else drawDeliverTab(g, mx, my);
        if (tab == Tab.QUEST) searchBox.render(g, mx, my, delta);
    }

    @Override
    protected void renderBg(GuiGraphics g, float delta, int mx, int my) {
        int lx = leftPos, ty = topPos;
        // The fill starts 18 pixels down, leaving the top strip for the tab rectangles, with a
        // one-pixel separator line at that boundary.
        g.fill(lx, ty + 18, lx + GUI_W, ty + GUI_H, C_BG);
        g.fill(lx, ty + 18, lx + GUI_W, ty + 19, C_SEP);
    }

    // ── 标签页导航 ─────────────────────────────────────────────

    private void drawTabs(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;
        // 标签按钮
        g.fill(lx + 4, ty + 2, lx + 80, ty + 18, tab == Tab.QUEST ? C_TAB_ON : C_TAB_OFF);
        g.fill(lx + 82, ty + 2, lx + 158, ty + 18, tab == Tab.DELIVER ? C_TAB_ON : C_TAB_OFF);
        g.drawCenteredString(font, Component.translatable("gui.renrisquestpost.tab.quest"), lx + 42, ty + 6,
                tab == Tab.QUEST ? C_GOLD : C_MUTE);
        g.drawCenteredString(font, Component.translatable("gui.renrisquestpost.tab.deliver"), lx + 120, ty + 6,
                tab == Tab.DELIVER ? C_GOLD : C_MUTE);
        // 透信器名称
        g.drawCenteredString(font, Component.translatable("item.renrisquestpost.transceiver"), lx + 150, ty + 6, C_TEXT);
    }

    // ── 委托发布标签页 ─────────────────────────────────────────

    private void drawQuestTab(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;

        // ── 搜索栏 ──
        g.drawString(font, Component.translatable("gui.renrisquestpost.label.search_item"), lx + 8, ty + 25, C_MUTE, false);
        // 搜索框区域底框
        g.fill(lx + 8, ty + 38, lx + 192, ty + 50, C_SEP);
        // Filling one pixel inside the separator-colored rectangle leaves a one-pixel border
        // around the dark box.
        g.fill(lx + 9, ty + 39, lx + 191, ty + 49, C_INP);

        /* 物品列表：最多 5 行 */
        int listTop = ty + 66, rowH = 14, maxRows = 5;
        // The background spans five 14-pixel rows (y+66 to y+136), the same geometry mouseClicked
        // uses for hit tests.
        g.fill(lx + 8, listTop, lx + GUI_W - 8, listTop + rowH * maxRows, C_INP);
        int end = Math.min(searchResults.size(), maxRows);
        for (int i = 0; i < end; i++) {
            Item item = searchResults.get(i);
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
            if (key == null) continue;
            String id = key.toString();
            int ry = listTop + i * rowH;
            // Selection is compared by id string, so a selected item is highlighted again whenever
            // a later search shows it.
            boolean isSel = id.equals(selectedId);
            boolean isHov = mx >= lx + 8 && mx < lx + GUI_W - 8 && my >= ry && my < ry + rowH;
            // Selected beats hovered, and hovered beats the stripe; odd rows already use the hover
            // color, so hover only shows on even rows.
            g.fill(lx + 8, ry, lx + GUI_W - 8, ry + rowH, isSel ? C_SEL : isHov ? C_HOV : (i % 2 == 0 ? C_NRM : C_HOV));
            g.renderItem(new ItemStack(item), lx + 10, ry - 1);
            g.drawString(font, item.getDefaultInstance().getHoverName().getString(), lx + 26, ry + 3, isSel ? 0xFFA8D4FF : C_TEXT, false);
        }

        // ── 数量参数 ──
        int aby = ty + 148;
        // 数量标签与显示
        g.fill(lx + 28, aby, lx + 50, aby + 14, C_INP);
        // Centered in the 22-pixel box between the minus and plus buttons.
        g.drawCenteredString(font, String.valueOf(amount), lx + 39, aby + 3, C_TEXT);
        g.drawString(font, Component.translatable("gui.renrisquestpost.label.amount"), lx + 130, aby + 3, C_MUTE, false);

        // 委托经验预览与进度条
        if (!selectedId.isEmpty()) {
            // The bar width is xp divided by MAX_REWARD_XP times 276 pixels; for example, xp at
            // half the maximum fills 138 pixels.
            int xp = PlayerQuestData.calculateRewardXp(selectedId, amount);
            float ratio = xp / (float) PlayerQuestData.MAX_REWARD_XP;
            int bw = GUI_W - 24;
            g.fill(lx + 8, ty + 166, lx + 8 + bw, ty + 174, C_INP);
            g.fill(lx + 8, ty + 166, lx + 8 + (int) (bw * ratio), ty + 174, C_XP);
            g.drawString(font, Component.translatable("gui.renrisquestpost.label.reward_xp", xp), lx + 8, ty + 176, 0xFFA8E04A, false);
        }

        // 选中物品 ID 截断显示
        if (!selectedId.isEmpty()) {
            // Ids longer than 34 characters are shown as "..." plus their last 31 characters,
            // keeping the text at 34; a 40-character id keeps characters 9 to 39.
            String shortId = selectedId.length() > 34 ? "..." + selectedId.substring(selectedId.length() - 31) : selectedId;
            g.drawString(font, "§7" + shortId, lx + 8, ty + 138, C_MUTE, false);
        }
    }

    // ── 委托交付标签页 ─────────────────────────────────────────

    private void drawDeliverTab(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;

        g.drawString(font, Component.translatable("gui.renrisquestpost.label.deliverable_quests"), lx + 8, ty + 24, C_MUTE, false);

        // 选中了本人委托 → 按钮变为取消
        boolean ownSelected = selectedQuestIdx >= 0 && selectedQuestIdx < pendingQuests.size()
                && isOwnQuest(pendingQuests.get(selectedQuestIdx));
        // Recomputed every frame, so the button text follows the selection without any callback.
        btnDeliver.setMessage(ownSelected ? Component.translatable("gui.renrisquestpost.btn.cancel") : Component.translatable("gui.renrisquestpost.btn.deliver"));

        // With no quests, only the message is drawn and the row loop is skipped.
        if (pendingQuests.isEmpty()) {
            g.drawCenteredString(font,
                    Component.translatable("gui.renrisquestpost.label.no_open_quests"),
                    lx + GUI_W / 2, ty + 110, C_MUTE);
            return;
        }

        // Five 30-pixel rows span y+36 to y+186, which stays clear of the bottom button at y+204.
        int listTop = ty + 36, rowH = 30, maxRows = 5;
        int end = Math.min(pendingQuests.size(), maxRows);
        for (int i = 0; i < end; i++) {
            PlayerQuestData q = pendingQuests.get(i);
            int ry = listTop + i * rowH;
            boolean isSel = i == selectedQuestIdx;
            // The hover height of rowH-2 leaves a 2-pixel gap between rows; mouseClicked uses the
            // same height.
            boolean isHov = mx >= lx + 8 && mx < lx + GUI_W - 8 && my >= ry && my < ry + rowH - 2;
            boolean own = isOwnQuest(q);

            g.fill(lx + 8, ry, lx + GUI_W - 8, ry + rowH - 2, isSel ? C_SEL : isHov ? C_HOV : (i % 2 == 0 ? C_NRM : C_HOV));

            // 物品图标
            ItemStack stack = q.resolveDeliveryStack();
            if (!stack.isEmpty()) g.renderItem(stack, lx + 12, ry + 7);

            // 第一行：物品名 × 数量
            String itemName = stack.isEmpty() ? q.getDeliveryItemId() : stack.getHoverName().getString();
            // If the stack cannot be resolved, the raw delivery item id is shown in place of the
            // display name.
            Component line = Component.literal(itemName + " ×" + q.getRequiredAmount());
            // copy() yields a mutable component, since the variable's static type is Component,
            // which has no append.
            if (own) line = line.copy().append(Component.translatable("gui.renrisquestpost.label.own_suffix"));
            g.drawString(font, line, lx + 32, ry + 6, isSel ? 0xFFA8D4FF : C_TEXT, false);

            // 第二行：发布人 + 经验
            g.drawString(font, Component.translatable("gui.renrisquestpost.label.quest_poster", q.getPosterName(), q.getRewardXp()), lx + 32, ry + 17, C_MUTE, false);
        }
    }

    // ── 交互 ───────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int lx = leftPos, ty = topPos;

        // 标签页切换
        if (my >= ty + 2 && my < ty + 18) {
            // Returning true consumes the click, so a tab click never also reaches rows or
            // widgets.
            if (mx >= lx + 4 && mx < lx + 80) { switchTab(Tab.QUEST); return true; }
            if (mx >= lx + 82 && mx < lx + 158) { switchTab(Tab.DELIVER); return true; }
        }

        if (tab == Tab.QUEST) {
            // 委托：点击物品列表项选中
            int listTop = ty + 66, rowH = 14, maxRows = 5;
            if (mx >= lx + 8 && mx < lx + GUI_W - 8) {
                for (int i = 0; i < Math.min(searchResults.size(), maxRows); i++) {
                    int ry = listTop + i * rowH;
                    if (my >= ry && my < ry + rowH) {
                        ResourceLocation key = BuiltInRegistries.ITEM.getKey(searchResults.get(i));
                        // If the key is null, the click is still consumed but the selection stays
                        // as it was.
                        if (key != null) selectedId = key.toString();
                        return true;
                    }
                }
            }
        } else {
            // 交付：点击委托列表项选中
            int listTop = ty + 36, rowH = 30;
            if (mx >= lx + 8 && mx < lx + GUI_W - 8) {
                // The hard-coded 5 must match maxRows in drawDeliverTab so only drawn rows are
                // clickable.
                for (int i = 0; i < Math.min(pendingQuests.size(), 5); i++) {
                    int ry = listTop + i * rowH;
                    if (my >= ry && my < ry + rowH - 2) {
                        // Stores the position rather than the quest, so it points at whatever
                        // entry sits there when onDeliver runs.
                        selectedQuestIdx = i;
                        return true;
                    }
                }
            }
        }
        // Clicks outside the list rows go to the base screen, which handles buttons and focuses
        // the search box.
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        // 输入时除 Esc 外的按键（包括背包键）都交给搜索框
        if (searchBox.isFocused() && (searchBox.keyPressed(key, scan, mods) || searchBox.canConsumeInput() && key != 256)) return true;
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean charTyped(char c, int mods) {
        // Typed characters go to the search box only while it has focus; otherwise the base screen
        // gets them.
        if (searchBox.isFocused() && searchBox.charTyped(c, mods)) return true;
        return super.charTyped(c, mods);
    }

    // 不绘制默认的标题与背包标签
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {}
}
