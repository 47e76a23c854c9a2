// Stand-in for Minecraft 1.20.1's Block (intermediary class_2248).
package net.minecraft;

import java.util.Map;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this, Map.of());
    class_1792 item;

    public class_2248(class_4970.class_2251 settings) {}

    public class_2680 method_9564() { return defaultState; }

    public class_1792 method_8389() { return item != null ? item : class_7923.AIR; }

    /** onBlockAdded: the world calls it on the new state's block when a state is set. */
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {}

    /** onDestroyedByExplosion. */
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {}

    @Override public String toString() { return class_7923.field_41175.method_10221(this).toString(); }
}
