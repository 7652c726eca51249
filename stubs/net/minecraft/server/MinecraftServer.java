// Stand-in for the host's net.minecraft.server.MinecraftServer: a server with its overworld, kept in a world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld;

    /** Starts on the world in that folder: its saved data and placed blocks are read back. */
    public MinecraftServer(Path worldFolder) { this.overworld = new ServerLevel(this, worldFolder); }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** Logs everyone out, saves the world and unloads it. */
    public void stopServer() {
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) playerList.remove(p);
        overworld.save();
        overworld.close();
    }
}
