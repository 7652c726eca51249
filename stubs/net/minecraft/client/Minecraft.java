// Stand-in for the host's net.minecraft.client.Minecraft: the one client of the JVM, its player, level and screen.
// Its window is 427 x 240 GUI pixels (1280 x 720 at GUI scale 3).
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** Stand-in: the player on the server that this client plays as, and so its connection. */
    public ServerPlayer serverPlayer;

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    /** Stand-in: the client joins its server as that player, who has logged in there. */
    public void connect(ServerPlayer player) {
        serverPlayer = player;
        level = new ClientLevel();
        this.player = new LocalPlayer(level, player.getName().getString());
        setScreen(null);
    }
}
