// Stand-in for the host's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (no slots), with NeoForge's getGuiLeft/Top.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176, imageHeight = 166;
    protected int leftPos, topPos;
    protected int titleLabelY = 6, inventoryLabelY;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public T getMenu() { return menu; }
    public int getGuiLeft() { return leftPos; }
    public int getGuiTop() { return topPos; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        renderLabels(graphics, mouseX - leftPos, mouseY - topPos);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    /** Escape, or the inventory key (E by default), closes it. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Matches the raw key code 69, so a rebound inventory key is ignored, unlike Minecraft,
        // which checks the inventory key mapping.
        if (keyCode != 69) return super.keyPressed(keyCode, scanCode, modifiers);
        onClose();
        return true;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Draws only the title; Minecraft also draws the player inventory label.
        graphics.drawString(font, title, leftPos + 8, topPos + titleLabelY, 0xFF404040, false);
    }
}
