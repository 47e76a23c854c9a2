// Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218): the server's overworld.
package net.minecraft;

import java.util.List;

public class class_3218 extends class_1937 {
    public class_3218() { super(false); }

    /** One game tick: time advances and each entity ticks. */
    public void tick() {
        time++;
        for (class_1541 tnt : List.copyOf(entities)) tnt.tick();
    }
}
