// Stand-in for the host's net.minecraft.client.gui.Font: fixed-width glyphs, 6 pixels each; § codes take no room.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) { return strip(text).length() * 6; }

    public int width(Component text) { return width(text.getString()); }

    static String strip(String text) { return text.replaceAll("§.", ""); }
}
