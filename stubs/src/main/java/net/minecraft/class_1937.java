// Stand-in for Minecraft 1.20.1's World (intermediary class_1937): stores block states (air where unset),
// the primed TNT in it, and its time.
package net.minecraft;

import host.GameConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1541> entities = new ArrayList<>();
    long time;

    class_1937(boolean isClient) { this.field_9236 = isClient; }

    public class_2680 getBlockState(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** setBlockState: as in the game, the new state's block gets onBlockAdded with the old state. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.method_26215()) blocks.remove(pos);
        else blocks.put(pos, state);
        state.block().method_9615(state, this, pos, old, false);
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        return method_8501(pos, class_2246.field_10124.method_9564());
    }

    public boolean method_8649(class_1541 entity) {
        entities.add(entity);
        GameConsole.print("[world] primed TNT at " + entity + ", fuse " + entity.fuse);
        return true;
    }

    public long method_8510() { return time; }
}
