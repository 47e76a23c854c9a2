// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310): one per player. method_1551
// returns the client that is acting or handling a packet. Each real client is its own game instance; here
// they share a JVM, so the static fields of the mod's client entrypoint are kept per client and swapped in
// when a client becomes current.
package net.minecraft;

import host.GameConsole;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class class_310 {
    public static final int WIDTH = 960, HEIGHT = 540;
    private static final Map<Field, Object> STATIC_DEFAULTS = new HashMap<>();
    private static class_310 current;

    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public final class_746 field_1724;
    /** The server player this client plays as. */
    public final class_3222 connection;
    private final Map<Field, Object> statics = new HashMap<>(STATIC_DEFAULTS);

    public class_310(class_3222 player) {
        this.connection = player;
        this.field_1724 = new class_746(player.method_7334().getName());
        player.client = this;
    }

    public static class_310 method_1551() { return current; }

    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (screen != null) GameConsole.print(name() + " [screen] " + screen.getClass().getSimpleName() + " opened");
        else if (old != null) GameConsole.print(name() + " [screen] closed");
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    public void execute(Runnable task) { task.run(); }

    public String name() { return connection.method_7334().getName(); }

    /** Keeps the static, non-final fields of this class per client, starting from their values now. */
    public static void perClient(Class<?> type) throws IllegalAccessException {
        for (Field f : type.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            STATIC_DEFAULTS.put(f, f.get(null));
        }
    }

    /** Makes this the client that method_1551 returns, with its own per-client statics. */
    public void makeCurrent() {
        if (current == this) return;
        try {
            for (Field f : STATIC_DEFAULTS.keySet()) {
                if (current != null) current.statics.put(f, f.get(null));
                f.set(null, statics.get(f));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        current = this;
    }
}
