// Stand-in for Fabric API's ClientPlayNetworking (client networking v1): send goes out as the player of the
// current client; a packet from the server is handled with its client current.
package net.fabricmc.fabric.api.client.networking.v1;

import host.GameConsole;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static void send(class_2960 channel, class_2540 buf) {
        class_3222 player = class_310.method_1551().connection;
        class_2540 wire = buf.copy();
        ServerPlayNetworking.enqueue(() -> ServerPlayNetworking.receive(player, channel, wire));
    }

    /** The client side of a packet that the server sent to client's player. */
    public static void receive(class_310 client, class_2960 channel, class_2540 buf) {
        client.makeCurrent();
        PlayChannelHandler handler = RECEIVERS.get(channel);
        if (handler == null) GameConsole.print(client.name() + " no receiver for " + channel);
        else handler.receive(client, null, buf, null);
    }

    public interface PlayChannelHandler {
        /** handler: the client's network handler, unused by the mod (null here). */
        void receive(class_310 client, Object handler, class_2540 buf, PacketSender responseSender);
    }
}
