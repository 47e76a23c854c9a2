// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222): keeps the player's position,
// inventory and the messages it got, and prints what the player sees and hears.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import host.GameConsole;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1309 {
    public final MinecraftServer server;
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    /** The connection: this player's own client. */
    public class_310 client;
    /** Chat and action-bar messages, in the order received. */
    public final List<String> messages = new ArrayList<>();
    public double x, y = 64, z;

    public class_3222(MinecraftServer server, GameProfile profile) {
        this.server = server;
        this.profile = profile;
    }

    public UUID method_5667() { return profile.getId(); }

    public GameProfile method_7334() { return profile; }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
        for (String line : message.getString().split("\n")) show((overlay ? "[action bar] " : "[chat] ") + line);
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        show("[teleport] " + GameConsole.xyz(x, y, z));
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        show("[sound] " + sound + " volume " + volume + " pitch " + pitch);
    }

    public class_1661 method_31548() { return inventory; }

    private void show(String what) { GameConsole.print(profile.getName() + " " + what); }
}
