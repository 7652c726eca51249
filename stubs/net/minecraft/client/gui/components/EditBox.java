// Stand-in for the host's net.minecraft.client.gui.components.EditBox: a one-line text field, typed at its end.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setHint(Component hint) { this.hint = hint; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public String getValue() { return value; }

    private void change(String newValue) {
        value = newValue;
        if (responder != null) responder.accept(newValue);
    }

    public boolean canConsumeInput() { return visible && active && isFocused(); }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // This stub accepts the § character, unlike the host's field, which rejects it like other
        // disallowed chat characters.
        if (!canConsumeInput() || c < ' ' || c == 127) return false;
        if (value.length() < maxLength) change(value + c);
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only backspace at the end is handled here; the host's field also moves a cursor, deletes
        // forward, selects text and uses the clipboard.
        if (!canConsumeInput() || keyCode != 259) return false;
        if (!value.isEmpty()) change(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        if (value.isEmpty() && hint != null && !isFocused()) g.drawString(font, hint, x + 4, y + (height - 8) / 2, 0xFF707070, false);
        else g.drawString(font, value + (isFocused() ? "_" : ""), x + 4, y + (height - 8) / 2, 0xFFE0E0E0, false);
    }
}
