/*
 * Lets the player choose an item and a quantity, then submit them as a post request for one slot
 * of a quest post block. Four search modes fill one shared result list. NAME and ID match typed
 * text against the item registry, TAG toggles tag pills, and HELD shows the item the menu reports
 * as held. Clicking a row sets selectedId, and the amount buttons keep the amount within 1 to 64.
 * The XP bar and breakdown are recomputed from those two values on every frame, and Post sends a
 * packet with the menu's block position and slot index before closing the screen.
 */
package com.yourname.renrisquestpost.gui;

import com.yourname.renrisquestpost.blockentity.RenrisQuestPostBlockEntity;
import com.yourname.renrisquestpost.network.packet.SubmitRenrisQuestPostPacket;
import com.yourname.renrisquestpost.quest.PlayerQuestData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class RenrisQuestPostScreen extends AbstractContainerScreen<RenrisQuestPostMenu> {

    /**
     * Assigned to imageWidth and imageHeight, so the base screen centres a 300 by 240 panel
     * through leftPos and topPos. Every coordinate below is an offset from those two values.
     */
    private static final int GUI_W = 300;
    private static final int GUI_H = 240;

    // 앱 테마 색상
    private static final int C_BG        = 0xFF3B3327;
    private static final int C_PANEL     = 0xFF574839;
    private static final int C_SEP       = 0xFF7A6A58;
    private static final int C_GOLD      = 0xFFFFD060;
    private static final int C_TEXT      = 0xFFE8DDD0;
    private static final int C_MUTED     = 0xFF8A7A6A;
    private static final int C_INPUT     = 0xFF1C1A17;
    private static final int C_ROW_SEL   = 0xFF2A3A50;
    private static final int C_ROW_HOV   = 0xFF3A3228;
    private static final int C_ROW_NRM   = 0xFF282420;
    private static final int C_MODE_ON   = 0xFF6A5C4E;
    private static final int C_MODE_OFF  = 0xFF433C35;
    private static final int C_XP_BAR    = 0xFF587028;
    private static final int C_BTN_POST  = 0xFF557A2A;
    private static final int C_BTN_TXT   = 0xFFD4F08A;

    // ── 검색 모드 ────────────────────────────────────────────
    private enum SearchMode { NAME, TAG, ID, HELD }
    /**
     * Read by runSearch as well as by the drawing code, so setMode assigns it before it reruns a
     * search.
     */
    private SearchMode mode      = SearchMode.NAME;
    /**
     * A registry id string such as namespace:path. Empty means nothing is selected, and in that
     * case onPost sends nothing and the XP preview is skipped.
     */
    private String     selectedId = "";
    /**
     * Changed only through setAmount, so it always stays within 1 to 64.
     */
    private int        amount    = 1;
    /**
     * render resets this to -1 on each frame, and drawResultList then sets it to the index of the
     * row under the cursor.
     */
    private int        hoveredRow = -1;

    // 검색 결과
    private List<Item> searchResults = new ArrayList<>();

    // 위젯
    private EditBox    searchBox;
    /**
     * Kept as fields because drawModeButtons reuses their messages. The order NAME, TAG, ID, HELD
     * must match the declaration order of SearchMode.
     */
    private Button     btnName, btnTag, btnId, btnHeld;
    private Button     btnMinus, btnPlus, btnPlus8, btnMax;
    private Button     btnPost;

    // Tag 모드 선택된 태그들
    private static final String[] TAG_NAMES  = {"c:gems","c:ingots","c:ores","c:logs","minecraft:arrows"};
    /**
     * Parallel to TAG_NAMES by index: pill i shows TAG_LABELS[i] and toggles the tag TAG_NAMES[i].
     */
    private static final String[] TAG_LABELS = {
        "gui.renrisquestpost.tag.gems",
        "gui.renrisquestpost.tag.ingots",
        "gui.renrisquestpost.tag.ores",
        "gui.renrisquestpost.tag.logs",
        "gui.renrisquestpost.tag.arrows"
    };
    /**
     * Holds one toggle per tag. The flags persist across mode switches for as long as this screen
     * instance lives.
     */
    private final boolean[] tagSelected = new boolean[TAG_NAMES.length];

    public RenrisQuestPostScreen(RenrisQuestPostMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth  = GUI_W;
        this.imageHeight = GUI_H;
        // A y of 250 lies below the 240-pixel panel, so the default labels would fall outside it.
        // renderLabels is also left empty.
        this.inventoryLabelY = 250; // 플레이어 인벤 라벨 숨김
        this.titleLabelY     = 250;
    }

    // ── init ────────────────────────────────────────────────
    @Override
    protected void init() {
        // Must run first, because it computes the leftPos and topPos that every widget position
        // here depends on.
        super.init();
        int lx = leftPos, ty = topPos;

        // ── 모드 탭 버튼 ───────────────────────────────────
        int mby = ty + 36;
        // These bounds are repeated in the modes array of drawModeButtons. Both places must change
        // together, or the custom tab fills will not cover the buttons.
        btnName = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.name"), b -> setMode(SearchMode.NAME)
        ).bounds(lx + 8, mby, 40, 14).build());
        btnTag  = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.tag"), b -> setMode(SearchMode.TAG)
        ).bounds(lx + 50, mby, 40, 14).build());
        btnId   = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.id"), b -> setMode(SearchMode.ID)
        ).bounds(lx + 92, mby, 40, 14).build());
        btnHeld = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.held"), b -> setMode(SearchMode.HELD)
        ).bounds(lx + 134, mby, 50, 14).build());

        // ── 검색창 (NAME / ID 모드) ─────────────────────────
        searchBox = new EditBox(font, lx + 8, ty + 52, 180, 14, Component.literal("search"));
        // Caps the query at 64 characters.
        searchBox.setMaxLength(64);
        // Every edit to the box reruns runSearch with the new text.
        searchBox.setResponder(this::onSearchChanged);
        searchBox.setHint(Component.translatable("gui.renrisquestpost.hint.examples").withColor(0xFF6B6055));
        // Added with addWidget rather than addRenderableWidget, so it is not drawn automatically.
        // render draws it last, on top of the field background that drawSearchArea fills.
        addWidget(searchBox);

        // ── 수량 버튼 ───────────────────────────────────────
        int aby = ty + 162;
        btnMinus = addRenderableWidget(Button.builder(Component.literal("-"), b -> changeAmount(-1))
            .bounds(lx + 8, aby, 18, 14).build());
        btnPlus  = addRenderableWidget(Button.builder(Component.literal("+"), b -> changeAmount(1))
            .bounds(lx + 50, aby, 18, 14).build());
        btnPlus8 = addRenderableWidget(Button.builder(Component.literal("+8"), b -> changeAmount(8))
            .bounds(lx + 70, aby, 24, 14).build());
        // Jumps straight to the upper limit instead of stepping toward it.
        btnMax   = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.max"), b -> setAmount(64)
        ).bounds(lx + 96, aby, 28, 14).build());

        // ── Post 버튼 ───────────────────────────────────────
        btnPost = addRenderableWidget(Button.builder(
            Component.translatable("gui.renrisquestpost.btn.post"), b -> onPost()
        ).bounds(lx + 8, ty + GUI_H - 26, GUI_W - 16, 18).build());

        // 손에 든 아이템이 있으면 초기 선택으로 사용, NAME 모드로 시작
        String initId = menu.getHeldItemId();
        // The held item becomes the initial selection even though the screen opens in NAME mode.
        if (!initId.isEmpty()) selectedId = initId;
        // Called last because setMode uses searchBox. With an empty query it fills the list with
        // up to 64 registry items.
        setMode(SearchMode.NAME);
    }

    // ── 모드 변경 ────────────────────────────────────────────
    private void setMode(SearchMode m) {
        mode = m;
        boolean isHeld = (m == SearchMode.HELD);
        boolean isTag  = (m == SearchMode.TAG);
        // The box is shown only in NAME and ID modes. Focus is cleared so keyPressed does not
        // route keys to a box that may now be hidden.
        searchBox.setVisible(!isHeld && !isTag);
        searchBox.setFocused(false);

        if (m == SearchMode.NAME) {
            searchBox.setHint(Component.translatable("gui.renrisquestpost.hint.name"));
            // Reruns the current text, because NAME and ID use different matching rules.
            runSearch(searchBox.getValue());
        } else if (m == SearchMode.ID) {
            searchBox.setHint(Component.translatable("gui.renrisquestpost.hint.id"));
            runSearch(searchBox.getValue());
        } else if (m == SearchMode.TAG) {
            buildTagResults();
        } else {
            // HELD
            String heldId = menu.getHeldItemId();
            // If the menu reports no held item, the previous selection and results are left as
            // they were. drawResultList does not show the list in HELD mode anyway.
            if (!heldId.isEmpty()) {
                selectedId = heldId;
                searchResults.clear();
                ResourceLocation loc = ResourceLocation.tryParse(heldId);
                // Checking containsKey before get means an unparsable or unknown id adds nothing
                // to the list.
                if (loc != null && BuiltInRegistries.ITEM.containsKey(loc)) {
                    searchResults.add(BuiltInRegistries.ITEM.get(loc));
                }
            }
        }
    }

    private void onSearchChanged(String value) { runSearch(value); }

    private void runSearch(String query) {
        searchResults.clear();
        // The query is lowercased and trimmed, and an empty query matches every item.
        String q = query.toLowerCase().trim();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
            if (key == null) continue;
            // Air is never offered as a choice.
            if (key.getPath().equals("air")) continue;

            boolean match = false;
            if (mode == SearchMode.NAME) {
                String name = item.getDefaultInstance().getHoverName().getString().toLowerCase();
                // Matches either the display name or the id path. For example, "iron" matches
                // iron_ingot through its path, plus any item whose display name contains "iron".
                match = q.isEmpty() || name.contains(q) || key.getPath().contains(q);
            } else if (mode == SearchMode.ID) {
                // Matches the full namespace:path string, so a query such as "minecraft:" matches
                // every item in that namespace.
                match = q.isEmpty() || key.toString().contains(q);
            }
            if (match) searchResults.add(item);
            // The cap is checked after each add, so the list holds at most 64 entries.
            if (searchResults.size() >= 64) break;
        }
    }

    private void buildTagResults() {
        searchResults.clear();
        boolean anySelected = false;
        for (boolean b : tagSelected) if (b) { anySelected = true; break; }

        // With no pill selected, the list shows the first 32 non-air items in registry iteration
        // order.
        if (!anySelected) {
            // 아무것도 선택 안 되면 전체 표시
            for (Item item : BuiltInRegistries.ITEM) {
                ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
                if (key == null || key.getPath().equals("air")) continue;
                searchResults.add(item);
                if (searchResults.size() >= 32) break;
            }
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // With no client level loaded, the list stays empty.
        if (mc.level == null) return;

        // The result is the union of all selected tags. The contains check keeps an item that is
        // in two selected tags from being listed twice. This path sets no size cap.
        for (int ti = 0; ti < TAG_NAMES.length; ti++) {
            if (!tagSelected[ti]) continue;
            ResourceLocation tagId = ResourceLocation.tryParse(TAG_NAMES[ti]);
            if (tagId == null) continue;
            TagKey<Item> tagKey = TagKey.create(Registries.ITEM, tagId);
            for (Item item : BuiltInRegistries.ITEM) {
                // 기본 스택으로 태그 포함 여부 체크
                if (item.getDefaultInstance().is(tagKey) && !searchResults.contains(item)) {
                    searchResults.add(item);
                }
            }
        }
    }

    // ── 수량 변경 ────────────────────────────────────────────
    private void changeAmount(int delta) { setAmount(amount + delta); }
    /**
     * Clamps to the range 1 to 64. For example, 60 plus 8 gives 68, which becomes 64, and 1 minus
     * 1 gives 0, which becomes 1.
     */
    private void setAmount(int v) { amount = Math.max(1, Math.min(64, v)); }

    // ── Post ────────────────────────────────────────────────
    private void onPost() {
        // Without a selection, nothing is sent and the screen stays open.
        if (selectedId.isEmpty()) return;
        PacketDistributor.sendToServer(new SubmitRenrisQuestPostPacket(
            menu.getBlockPos(),
            menu.getSlotIndex(),
            selectedId,
            amount
        ));
        onClose();
    }

    // ── render ───────────────────────────────────────────────
    @Override
    public void render(GuiGraphics g, int mx, int my, float delta) {
        // super.render draws renderBg and then the widgets, so the custom drawing below lands on
        // top of the vanilla buttons.
        super.render(g, mx, my, delta);
        hoveredRow = -1;

        // 커스텀 렌더 (순서 중요: 버튼 위에 그려야 함)
        drawModeButtons(g, mx, my);
        drawSearchArea(g, mx, my);
        drawResultList(g, mx, my);
        drawAmountRow(g, mx, my);
        drawXpPreview(g);

        // 검색창 텍스트 필드 (render로 텍스트 렌더링 포함)
        searchBox.render(g, mx, my, delta);
    }

    /**
     * Called from super.render before the widgets are drawn. It paints the panel, the header, the
     * slot bar and a separator at y+156, just above the amount row.
     */
    @Override
    protected void renderBg(GuiGraphics g, float delta, int mx, int my) {
        int lx = leftPos, ty = topPos;

        // 전체 배경
        g.fill(lx, ty, lx + GUI_W, ty + GUI_H, C_BG);

        // 헤더
        g.fill(lx, ty, lx + GUI_W, ty + 14, C_PANEL);
        g.fill(lx, ty + 14, lx + GUI_W, ty + 15, C_SEP);
        g.drawCenteredString(font,
            Component.translatable("container.renrisquestpost.post_board"),
            lx + GUI_W / 2, ty + 3, C_GOLD);

        // Slot 선택 바 (제목 바 아래)
        drawSlotBar(g, lx, ty);

        // 구분선
        g.fill(lx + 4, ty + 156, lx + GUI_W - 4, ty + 157, C_SEP);
    }

    // ── Slot 선택 바 (슬롯 1~5 번호 버튼) ──────────────────
    private void drawSlotBar(GuiGraphics g, int lx, int ty) {
        int sy = ty + 16;
        int slotSize = 18;
        int gap = 6;
        int slots = RenrisQuestPostBlockEntity.SLOT_COUNT;
        // Centres the row of squares. For example, five slots give 5*18 + 4*6 = 114 pixels, so sx
        // = lx + (300 - 114) / 2 = lx + 93.
        int totalW = slots * slotSize + (slots - 1) * gap;
        int sx = lx + (GUI_W - totalW) / 2;

        for (int i = 0; i < slots; i++) {
            int x = sx + i * (slotSize + gap);
            // Display only. mouseClicked has no hit test for these squares, so the slot comes
            // solely from the menu.
            boolean isCurrent = (i == menu.getSlotIndex());

            // 슬롯 배경
            int border = isCurrent ? 0xFF7AB6F0 : 0xFF3A3228;
            int fill   = isCurrent ? 0xFF2A3A50 : 0xFF1C1A17;
            g.fill(x, sy, x + slotSize, sy + slotSize, border);
            g.fill(x + 1, sy + 1, x + slotSize - 1, sy + slotSize - 1, fill);

            // 슬롯 번호
            g.drawString(font, String.valueOf(i + 1),
                x + 3, sy + 3, 0xFF5C4E40, false);

            // 현재 슬롯 표시
            if (isCurrent) {
                g.drawCenteredString(font, "§b✎", x + slotSize / 2, sy + 5, 0xFF7AB6F0);
            }
        }
    }

    // ── 모드 버튼 ────────────────────────────────────────────
    private void drawModeButtons(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;
        int mby = ty + 36;
        // Each entry is an x and a width, copied from the button bounds in init.
        int[][] modes = {
            {lx + 8, 40}, {lx + 50, 40}, {lx + 92, 40}, {lx + 134, 50}
        };
        Button[] modeBtns = {btnName, btnTag, btnId, btnHeld};
        SearchMode[] modeVals = SearchMode.values();
        for (int i = 0; i < modeVals.length; i++) {
            // The active tab is filled in a lighter colour. This fill covers the vanilla button
            // drawn underneath, and the label is redrawn on top of it.
            int bg = (mode == modeVals[i]) ? C_MODE_ON : C_MODE_OFF;
            g.fill(modes[i][0], mby, modes[i][0] + modes[i][1], mby + 14, bg);
            g.drawCenteredString(font, modeBtns[i].getMessage(), modes[i][0] + modes[i][1] / 2, mby + 3, C_TEXT);
        }
    }

    // ── 검색 영역 ────────────────────────────────────────────
    private void drawSearchArea(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;

        if (mode == SearchMode.TAG) {
            // Tag 모드: pill 버튼들
            int tx = lx + 8;
            int tagY = ty + 52;
            for (int i = 0; i < TAG_NAMES.length; i++) {
                Component tagLabel = Component.translatable(TAG_LABELS[i]);
                // Each pill is as wide as its label plus 10 pixels, with a 4-pixel gap to the
                // next. mouseClicked recomputes the same layout, so both must stay in step.
                int pillW = font.width(tagLabel) + 10;
                int pillBg     = tagSelected[i] ? 0xFF4A1A7A : 0xFF3A2A50;
                int pillBorder = tagSelected[i] ? 0xFF8A5ACA : 0xFF6A4A9A;

                g.fill(tx, tagY, tx + pillW, tagY + 12, pillBorder);
                g.fill(tx + 1, tagY + 1, tx + pillW - 1, tagY + 11, pillBg);
                g.drawString(font, tagLabel, tx + 5, tagY + 2,
                    tagSelected[i] ? 0xFFE8D0FF : 0xFFC8A8FF, false);
                tx += pillW + 4;
            }

        } else if (mode == SearchMode.HELD) {
            // Held 모드: 아이템 미리보기만
            int py = ty + 52;
            // The held id is read from the menu on every frame, not taken from selectedId.
            String heldId = menu.getHeldItemId();
            g.fill(lx + 8, py, lx + GUI_W - 8, py + 30, C_INPUT);
            if (heldId.isEmpty()) {
                g.drawString(font, Component.translatable("gui.renrisquestpost.label.no_held"), lx + 12, py + 10, C_MUTED, false);
            } else {
                // 아이템 아이콘
                ResourceLocation loc = ResourceLocation.tryParse(heldId);
                // An unknown id draws only the empty preview box, with no icon or name.
                if (loc != null && BuiltInRegistries.ITEM.containsKey(loc)) {
                    Item item = BuiltInRegistries.ITEM.get(loc);
                    ItemStack stack = new ItemStack(item);
                    g.renderItem(stack, lx + 12, py + 7);
                    g.drawString(font, stack.getHoverName().getString(), lx + 32, py + 7, C_TEXT, false);
                    g.drawString(font, "§7" + heldId, lx + 32, py + 17, C_MUTED, false);
                }
            }
            g.drawString(font,
                Component.translatable("gui.renrisquestpost.label.held_hint"),
                lx + 8, ty + 86, C_MUTED, false);

        } else {
            // 검색창 배경 (EditBox는 render에서 텍스트를 직접 그림)
            g.fill(lx + 8, ty + 51, lx + 190, ty + 67, C_SEP);
            // Fills a one-pixel-inset background under the EditBox, which is drawn later in
            // render.
            g.fill(lx + 9, ty + 52, lx + 189, ty + 66, C_INPUT);
        }
    }

    // ── 결과 목록 ────────────────────────────────────────────
    private void drawResultList(GuiGraphics g, int mx, int my) {
        // HELD mode has no result list.
        if (mode == SearchMode.HELD) return;

        int lx = leftPos, ty = topPos;
        int listTop = ty + 68;
        int listH   = 82;  // ~5.8 rows
        int rowH    = 14;
        // 82 / 14 rounds down to 5. There is no scroll offset, so only the first five results are
        // drawn or can be clicked.
        int maxRows = listH / rowH; // 5

        g.fill(lx + 8, listTop, lx + GUI_W - 8, listTop + listH, C_INPUT);

        int end = Math.min(searchResults.size(), maxRows);
        for (int i = 0; i < end; i++) {
            Item item = searchResults.get(i);
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
            if (key == null) continue;
            String itemId = key.toString();

            int ry = listTop + i * rowH;
            // The row counts as hovered when the cursor is inside its 14-pixel band across the
            // list width.
            boolean isHov = mx >= lx + 8 && mx < lx + GUI_W - 8 && my >= ry && my < ry + rowH;
            boolean isSel = itemId.equals(selectedId);

            // Colour priority is selected first, then hovered, then an alternating stripe by row
            // index.
            int bg = isSel ? C_ROW_SEL : (isHov ? C_ROW_HOV : (i % 2 == 0 ? C_ROW_NRM : 0xFF3A3228));
            g.fill(lx + 8, ry, lx + GUI_W - 8, ry + rowH, bg);

            ItemStack stack = new ItemStack(item);
            // The 16-pixel icon starts one pixel above the 14-pixel row.
            g.renderItem(stack, lx + 10, ry - 1);

            String label = stack.getHoverName().getString();
            g.drawString(font, label, lx + 26, ry + 3, isSel ? 0xFFA8D4FF : C_TEXT, false);

            if (isHov) hoveredRow = i;
        }

        // Shown only when the list has no entries at all.
        if (searchResults.isEmpty()) {
            g.drawCenteredString(font,
                Component.translatable("gui.renrisquestpost.label.not_found"),
                lx + GUI_W / 2, listTop + listH / 2 - 4, C_MUTED);
        }
    }

    // ── 수량 행 ──────────────────────────────────────────────
    private void drawAmountRow(GuiGraphics g, int mx, int my) {
        int lx = leftPos, ty = topPos;
        int aby = ty + 162;

        // 수량 숫자 박스
        g.fill(lx + 28, aby, lx + 50, aby + 14, C_INPUT);
        // The box spans lx+28 to lx+50, so the number is centred at lx+39.
        g.drawCenteredString(font, String.valueOf(amount), lx + 39, aby + 3, C_TEXT);

        // 레이블
        g.drawString(font,
            Component.translatable("gui.renrisquestpost.label.amount"),
            lx + 130, aby + 3, C_MUTED, false);

        // 아이템 ID 미리보기
        if (!selectedId.isEmpty()) {
            // Ids longer than 30 characters keep only their last 27, behind "...". For example, a
            // 40-character id is shown as "..." plus characters 13 to 39, 30 characters in total.
            String shortId = selectedId.length() > 30
                ? "..." + selectedId.substring(selectedId.length() - 27)
                : selectedId;
            g.drawString(font, "§7" + shortId, lx + 8, ty + 178, C_MUTED, false);
        }
    }

    // ── XP 미리보기 ──────────────────────────────────────────
    private void drawXpPreview(GuiGraphics g) {
        if (selectedId.isEmpty()) return;
        int lx = leftPos, ty = topPos;
        int xpy = ty + 188;

        int xp = PlayerQuestData.calculateRewardXp(selectedId, amount);

        // XP 바
        float ratio = xp / (float) PlayerQuestData.MAX_REWARD_XP;
        int barW = GUI_W - 24;
        g.fill(lx + 8, xpy, lx + 8 + barW, xpy + 8, C_INPUT);
        // The bar fills in proportion to xp / MAX_REWARD_XP. For example, with a 276-pixel bar and
        // xp at half the maximum, 138 pixels are filled.
        g.fill(lx + 8, xpy, lx + 8 + (int)(barW * ratio), xpy + 8, C_XP_BAR);
        g.drawString(font,
            Component.translatable("gui.renrisquestpost.label.reward_xp", xp),
            lx + 8, xpy + 10, 0xFFA8E04A, false);

        // 수량 보너스 표시
        Component breakdown = buildBreakdown(selectedId, amount);
        g.drawString(font, breakdown, lx + 90, xpy + 10, C_MUTED, false);
    }

    private Component buildBreakdown(String itemId, int qty) {
        int xp = PlayerQuestData.calculateRewardXp(itemId, qty);
        // Quantity tiers: 32 or more gives 20, 16 or more gives 10, 8 or more gives 5, and
        // anything less gives 0.
        int bonus = qty >= 32 ? 20 : qty >= 16 ? 10 : qty >= 8 ? 5 : 0;
        // Takes the base by integer division of the total by 10, subtracts the bonus, and caps the
        // result at 80. For example, xp 350 with qty 16 gives 35 - 10 = 25.
        int base = Math.min((xp / 10) - bonus, 80);
        return Component.translatable("gui.renrisquestpost.label.breakdown", base, bonus);
    }

    // ── renderLabels 오버라이드 (기본 인벤 라벨 숨김) ──────
    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // 인벤토리 라벨 그리지 않음
    }

    // ── mouseClicked ─────────────────────────────────────────
    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        int lx = leftPos, ty = topPos;

        // Tag pill 클릭
        if (mode == SearchMode.TAG) {
            // Repeats the pill layout from drawSearchArea to hit-test each pill. A hit flips that
            // tag, rebuilds the results and consumes the click.
            int tx = lx + 8, tagY = ty + 52;
            for (int i = 0; i < TAG_NAMES.length; i++) {
                int pillW = font.width(Component.translatable(TAG_LABELS[i])) + 10;
                if (mx >= tx && mx < tx + pillW && my >= tagY && my < tagY + 12) {
                    tagSelected[i] = !tagSelected[i];
                    buildTagResults();
                    return true;
                }
                tx += pillW + 4;
            }
        }

        // 결과 목록 클릭
        if (mode != SearchMode.HELD) {
            int listTop = ty + 68;
            int rowH = 14;
            // Must match listTop, rowH and maxRows in drawResultList, or clicks would select a
            // different row from the one drawn.
            int maxRows = 82 / rowH;
            if (mx >= lx + 8 && mx < lx + GUI_W - 8) {
                for (int i = 0; i < Math.min(searchResults.size(), maxRows); i++) {
                    int ry = listTop + i * rowH;
                    if (my >= ry && my < ry + rowH) {
                        ResourceLocation key = BuiltInRegistries.ITEM.getKey(searchResults.get(i));
                        if (key != null) selectedId = key.toString();
                        // The click is consumed even when the item has no registry key, and in
                        // that case the selection stays unchanged.
                        return true;
                    }
                }
            }
        }

        // Clicks outside the pills and the filled rows go to super, which dispatches them to the
        // added widgets, including the buttons and the search box.
        return super.mouseClicked(mx, my, button);
    }

    // ── keyPressed (검색창) ──────────────────────────────────
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 입력 중에는 Esc 외의 키(인벤토리 키 포함)를 검색창이 가져감
        if (searchBox.isFocused() && (searchBox.keyPressed(keyCode, scanCode, modifiers)
                || searchBox.canConsumeInput() && keyCode != 256)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Typed characters reach the box only while it has focus.
        if (searchBox.isFocused() && searchBox.charTyped(c, modifiers)) {
            return true;
        }
        return super.charTyped(c, modifiers);
    }
}
