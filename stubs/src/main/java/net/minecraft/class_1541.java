// Stand-in for Minecraft 1.20.1's TntEntity (intermediary class_1541): primed TNT whose fuse runs down one a
// tick; at 0 it explodes, removing the blocks within 3 blocks, each of which gets onDestroyedByExplosion.
package net.minecraft;

import host.GameConsole;

import java.util.ArrayList;
import java.util.List;

/**
 * Primed TNT whose explosion removes every non-air block within a radius-3 sphere, ignoring blast
 * resistance and leaving entities unharmed, unlike Minecraft, whose explosion casts rays that
 * resistant blocks stop.
 */
public class class_1541 {
    private static final int RADIUS = 3;
    private final class_1937 world;
    private final double x, y, z;
    private final class_1309 igniter;
    int fuse = 80;

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.igniter = igniter;
    }

    public void method_6967(int fuse) { this.fuse = fuse; }

    public int fuse() { return fuse; }

    void tick() {
        if (--fuse > 0) return;
        world.entities.remove(this);
        class_1927 explosion = new class_1927(igniter);
        int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
        List<class_2338> hit = new ArrayList<>();
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dy = -RADIUS; dy <= RADIUS; dy++)
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    class_2338 pos = new class_2338(cx + dx, cy + dy, cz + dz);
                    if (dx * dx + dy * dy + dz * dz <= RADIUS * RADIUS && !world.getBlockState(pos).method_26215()) hit.add(pos);
                }
        GameConsole.print("[world] TNT exploded at " + this + ", " + hit.size() + " blocks destroyed");
        for (class_2338 pos : hit) {
            class_2248 block = world.getBlockState(pos).block();
            world.method_8650(pos, false);
            block.method_9586(world, pos, explosion);
        }
    }

    @Override public String toString() { return GameConsole.xyz(x, y, z); }
}
