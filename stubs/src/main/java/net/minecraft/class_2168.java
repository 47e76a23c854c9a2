// Stand-in for Minecraft 1.20.1's ServerCommandSource (intermediary class_2168): who runs a command; its
// feedback and errors go to that player's chat.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_45068(class_2561 message) { player.method_7353(message, false); }

    public void method_9213(class_2561 message) { player.method_7353(class_2561.method_43470("§c" + message.getString()), false); }

    /** hasPermissionLevel: an operator has the game's op level, 4; any other player 0. */
    public boolean method_9259(int level) {
        // Operators always count as level 4 here; the game reads each op's level from ops.json.
        return (server.method_3760().operators.contains(player.method_5667()) ? 4 : 0) >= level;
    }

    public MinecraftServer method_9211() { return server; }

    public String method_9214() { return player.method_7334().getName(); }
}
