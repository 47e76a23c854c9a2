// Stand-in for Minecraft 1.20.1's MinecraftServer: its players and overworld, its console, and its tick.
package net.minecraft.server;

import host.GameConsole;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218();

    public class_3324 method_3760() { return playerManager; }

    public class_3218 method_30002() { return overworld; }

    /** The server console only. */
    public void method_43496(class_2561 message) { GameConsole.print("[server] " + message.getString()); }

    /** The host runs everything on the server thread, so a task runs at once. */
    public void execute(Runnable task) { task.run(); }

    /** One tick: the world ticks, then END_SERVER_TICK fires. */
    public void tick() {
        overworld.tick();
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) listener.onEndTick(this);
    }
}
