/*
 * Builds combat map structures in a server world by placing blocks at fixed coordinates.
 * buildIfNeeded dispatches on the map id: each of the three built-in layouts has its own site,
 * with x,z at 100,100, 300,100 and 100,300, all at y 64. Any other id is looked up in
 * SiegeConfig.MAPS and only gets a cleared, floored area around its lobby center. Each layout
 * first clears its site with clearArea, then runs fills and single placements in order, so a later
 * step overwrites whatever an earlier one put at the same position. All state is static, and reset
 * empties the shared BUILT set.
 */
package com.landatec.world;

import com.landatec.LandaTec;
import com.landatec.config.SiegeConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2399;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class MapBuilder {

    private static final Set<String> BUILT = new HashSet<>();

    /**
     * A null mapId makes the string switch throw before anything is placed.
     */
    public static void buildIfNeeded(class_3218 world, String mapId) {
        LandaTec.LOGGER.info("[LandaTec] Building map structure: {}", mapId);
        switch (mapId) {
            case "warehouse"   -> buildWarehouse(world);
            case "construction" -> buildConstruction(world);
            case "ruins"       -> buildRuins(world);
            default            -> buildCustomMap(world, mapId);
        }
    }

    /**
     * Only the first entry whose id matches is used. lobbyCenter is read as x, y, z and must hold
     * at least three values; with radius 12 the cleared square is 25 by 25 blocks.
     */
    private static void buildCustomMap(class_3218 world, String mapId) {
        // Find the map entry and clear the area around its lobby center
        for (SiegeConfig.MapEntry entry : SiegeConfig.MAPS) {
            if (!entry.id.equals(mapId)) continue;
            LandaTec.LOGGER.info("[LandaTec] Clearing area for custom map: {}", mapId);
            int[] lc = entry.lobbyCenter;
            clearArea(world, lc[0], lc[1], lc[2], 12);
            return;
        }
        LandaTec.LOGGER.warn("[LandaTec] No map entry found for: {}", mapId);
    }

    public static void reset() { BUILT.clear(); }

    // ─── GENERAL HELPERS ─────────────────────────

    private static void clearArea(class_3218 world, int cx, int cy, int cz, int radius) {
        // Clears a square of side 2*radius+1 over 16 layers, from cy-5 to cy+10, then lays the
        // floor at cy. The floor must come after the clearing loop or it would be erased; radius
        // 10, for example, clears 21 by 21 columns.
        for (int x = cx - radius; x <= cx + radius; x++)
            for (int z = cz - radius; z <= cz + radius; z++)
                for (int y = cy - 5; y <= cy + 10; y++)
                    world.method_8501(new class_2338(x, y, z), class_2246.field_10124.method_9564()); // AIR
        // Floor
        fill(world, cx - radius, cy, cz - radius, cx + radius, cy, cz + radius,
                class_2246.field_10360.method_9564());
    }

    private static void fill(class_3218 world, int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        // Bounds are inclusive and may be given in any order, since each axis runs from min to
        // max; (3,0,0) to (1,0,0) covers x 1, 2 and 3.
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    world.method_8501(new class_2338(x, y, z), state);
    }

    private static void set(class_3218 world, int x, int y, int z, class_2680 state) {
        world.method_8501(new class_2338(x, y, z), state);
    }

    // ─── WAREHOUSE ───────────────────────────────
    // Walled building with doorways, pillars and cover
    private static void buildWarehouse(class_3218 world) {
        // Center of warehouse at (100, 64, 100)
        int cx = 100, cy = 64, cz = 100;
        int hw = 7; // half-width
        // hw+3 clears three blocks past the walls on each side, giving a 21 by 21 cleared square
        // around the 15 by 15 building.
        clearArea(world, cx, cy, cz, hw + 3);

        // Floor
        fill(world, cx-hw, cy, cz-hw, cx+hw, cy, cz+hw, class_2246.field_10360.method_9564());

        // Outer walls
        fill(world, cx-hw, cy+1, cz-hw, cx+hw, cy+5, cz-hw, class_2246.field_10056.method_9564());
        // The four wall fills share their corner columns; they place the same block, so the
        // overlap changes nothing.
        fill(world, cx-hw, cy+1, cz+hw, cx+hw, cy+5, cz+hw, class_2246.field_10056.method_9564());
        fill(world, cx-hw, cy+1, cz-hw, cx-hw, cy+5, cz+hw, class_2246.field_10056.method_9564());
        fill(world, cx+hw, cy+1, cz-hw, cx+hw, cy+5, cz+hw, class_2246.field_10056.method_9564());

        // Doorways cut into the two opposite walls
        fill(world, cx-1, cy+1, cz-hw, cx+1, cy+3, cz-hw, class_2246.field_10124.method_9564());
        // Each doorway is 3 wide and 3 high and is cut after the walls; cut earlier, it would be
        // refilled by the wall fills.
        fill(world, cx-1, cy+1, cz+hw, cx+1, cy+3, cz+hw, class_2246.field_10124.method_9564());

        // Inner pillars
        int[][] pillarPos = {{-3,-3},{-3,3},{3,-3},{3,3}};
        for (int[] p : pillarPos) {
            // Each pillar is four blocks tall, ending one below cy+5, the wall top where the
            // lights hang.
            fill(world, cx+p[0], cy+1, cz+p[1], cx+p[0], cy+4, cz+p[1], class_2246.field_10093.method_9564());
        }

        // Cover
        fill(world, cx-5, cy+1, cz-2, cx-4, cy+2, cz, class_2246.field_10161.method_9564());
        fill(world, cx+4, cy+1, cz-1, cx+5, cy+2, cz+1, class_2246.field_10161.method_9564());

        // Lights
        set(world, cx-4, cy+5, cz-4, class_2246.field_10171.method_9564());
        set(world, cx+4, cy+5, cz-4, class_2246.field_10171.method_9564());
        set(world, cx-4, cy+5, cz+4, class_2246.field_10171.method_9564());
        set(world, cx+4, cy+5, cz+4, class_2246.field_10171.method_9564());
        set(world, cx, cy+5, cz, class_2246.field_10171.method_9564());

        // Center floor marker
        fill(world, cx-1, cy, cz-1, cx+1, cy, cz+1, class_2246.field_10174.method_9564());
    }

    // ─── CONSTRUCTION ────────────────────────────
    // Open construction site: columns, half second floor, ladder
    private static void buildConstruction(class_3218 world) {
        // The site sits 200 blocks along x from the warehouse, so the two cleared squares of
        // radius 10 never meet.
        int cx = 300, cy = 64, cz = 100;
        int hw = 7;
        clearArea(world, cx, cy, cz, hw + 3);

        // Floor
        fill(world, cx-hw, cy, cz-hw, cx+hw, cy, cz+hw, class_2246.field_9975.method_9564());

        // No walls or roof, only columns
        // Corner columns
        int[][] corners = {{-hw,-hw},{-hw,hw},{hw,-hw},{hw,hw}};
        for (int[] c : corners) {
            // Columns rise from cy+1 to cy+5. The half floor laid later at cy+3 replaces the block
            // at that height in every column whose x is cx-hw.
            fill(world, cx+c[0], cy+1, cz+c[1], cx+c[0], cy+5, cz+c[1], class_2246.field_10037.method_9564());
        }
        // Columns at the middle of each side
        fill(world, cx-hw, cy+1, cz, cx-hw, cy+5, cz, class_2246.field_10037.method_9564());
        fill(world, cx+hw, cy+1, cz, cx+hw, cy+5, cz, class_2246.field_10037.method_9564());
        fill(world, cx, cy+1, cz-hw, cx, cy+5, cz-hw, class_2246.field_10037.method_9564());
        fill(world, cx, cy+1, cz+hw, cx, cy+5, cz+hw, class_2246.field_10037.method_9564());

        // Spans x from cx-7 to cx-1 over the full z depth, and the edge fill next replaces its row
        // at x cx-1. The ladder placed later at x cx-4, z cz-6 reaches cy+3 and so replaces one
        // floor block, leaving the hole to climb through; the light at cx-hw+2, cy+3 likewise
        // replaces a floor block.
        fill(world, cx-hw, cy+3, cz-hw, cx-1, cy+3, cz+hw, class_2246.field_9975.method_9564()); // 2nd floor half
        // Edge along the open side of the 2nd floor
        fill(world, cx-1, cy+3, cz-hw, cx-1, cy+4, cz+hw, class_2246.field_10620.method_9564());

        // Ladder
        for (int y = cy+1; y <= cy+3; y++) {
            set(world, cx-4, y, cz-hw+1, class_2246.field_9983.method_9564()
                    .method_11657(class_2399.field_11253, class_2350.field_11043));
        }

        // Material pile
        fill(world, cx+3, cy+1, cz-hw+2, cx+5, cy+1, cz-hw+4, class_2246.field_10161.method_9564());

        // Lights
        set(world, cx, cy+5, cz, class_2246.field_10171.method_9564());
        set(world, cx-hw+2, cy+3, cz, class_2246.field_10171.method_9564());

        // Center floor marker
        set(world, cx, cy, cz, class_2246.field_10174.method_9564());
    }

    // ─── RUINS ───────────────────────────────────
    // Ruins: broken walls, pillars of varying height, rubble
    private static void buildRuins(class_3218 world) {
        // The site sits 200 blocks along z from the warehouse; hw 9 gives a 19 by 19 floor inside
        // a cleared square of radius 12.
        int cx = 100, cy = 64, cz = 300;
        int hw = 9;
        clearArea(world, cx, cy, cz, hw + 3);

        // Floor
        fill(world, cx-hw, cy, cz-hw, cx+hw, cy, cz+hw, class_2246.field_10219.method_9564());

        // Broken pillars (various heights)
        int[][] pillarPos = {{-6,-6},{-6,6},{6,-6},{6,6},{-3,-3},{3,3},{-3,3},{3,-3},
                              {0,-7},{0,7},{-7,0},{7,0}};
        for (int[] p : pillarPos) {
            // Height follows the position's coordinate sum: (-6,-6) gives 12 % 3 = 0, so h = 3 and
            // the cap sits at cy+4; (0,-7) gives 7 % 3 = 1, so h = 4 and the cap sits at cy+5. The
            // listed positions sum only to 6, 7 or 12, so every pillar is 3 or 4 tall.
            int h = 3 + (Math.abs(p[0]) + Math.abs(p[1])) % 3;
            fill(world, cx+p[0], cy+1, cz+p[1], cx+p[0], cy+h, cz+p[1],
                    class_2246.field_10340.method_9564());
            set(world, cx+p[0], cy+h+1, cz+p[1], class_2246.field_10454.method_9564()); // cap on top
        }

        // Broken walls (partial)
        fill(world, cx-4, cy+1, cz-hw, cx, cy+2, cz-hw, class_2246.field_10445.method_9564());
        // The two fills on the cz-hw side leave x cx+1 open between them, and the side at cx+hw
        // likewise leaves z cz+1 open.
        fill(world, cx+2, cy+1, cz-hw, cx+4, cy+1, cz-hw, class_2246.field_10445.method_9564());
        fill(world, cx-3, cy+1, cz+hw, cx+1, cy+3, cz+hw, class_2246.field_9989.method_9564());
        fill(world, cx+hw, cy+1, cz-4, cx+hw, cy+2, cz, class_2246.field_10445.method_9564());
        fill(world, cx+hw, cy+1, cz+2, cx+hw, cy+1, cz+4, class_2246.field_10445.method_9564());

        // Scattered rubble
        fill(world, cx-5, cy+1, cz+5, cx-3, cy+1, cz+6, class_2246.field_10445.method_9564());
        // This pile covers pillar (6,-6), so its two lowest blocks are replaced with rubble while
        // the pillar's top block and cap stay.
        fill(world, cx+5, cy+1, cz-6, cx+6, cy+2, cz-4, class_2246.field_10445.method_9564());

        // The lights placed below at (cx-6, cy+4, cz-6), (cx+6, cy+4, cz+6) and (cx, cy+5, cz-7)
        // fall exactly on the caps of pillars (-6,-6), (6,6) and (0,-7), replacing them because
        // they run after the pillar loop.
        fill(world, cx+3, cy+1, cz+5, cx+4, cy+1, cz+6, class_2246.field_10255.method_9564());

        // Center floor marker and lights
        set(world, cx, cy, cz, class_2246.field_10174.method_9564());
        set(world, cx-6, cy+4, cz-6, class_2246.field_10171.method_9564());
        set(world, cx+6, cy+4, cz+6, class_2246.field_10171.method_9564());
        set(world, cx, cy+5, cz-7, class_2246.field_10171.method_9564());
    }
}
