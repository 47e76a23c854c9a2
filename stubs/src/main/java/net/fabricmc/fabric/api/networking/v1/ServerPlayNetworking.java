// Stand-in for Fabric API's ServerPlayNetworking (networking v1). A packet sent either way is queued as
// bytes, in the order sent; the host delivers the queue to the receiver registered on the other side.
package net.fabricmc.fabric.api.networking.v1;

import host.GameConsole;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();
    private static final Queue<Runnable> IN_FLIGHT = new ArrayDeque<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_2540 wire = buf.copy();
        IN_FLIGHT.add(() -> ClientPlayNetworking.receive(player.client, channel, wire));
    }

    /** The server side of a packet that player's client sent. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) GameConsole.print("[server] no receiver for " + channel);
        else handler.receive(player.server, player, null, buf, null);
    }

    public static void enqueue(Runnable delivery) { IN_FLIGHT.add(delivery); }

    /** Delivers every packet in flight, and those their handling sends. */
    public static void deliverAll() {
        for (Runnable delivery; (delivery = IN_FLIGHT.poll()) != null; ) delivery.run();
    }

    public interface PlayChannelHandler {
        /** handler: the player's connection handler, unused by the mod (null here). */
        void receive(MinecraftServer server, class_3222 player, Object handler, class_2540 buf, PacketSender responseSender);
    }
}
