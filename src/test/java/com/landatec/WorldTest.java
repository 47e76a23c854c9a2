/*
 * Drives the game through run() and checks how Siege TNT primes and sets off a shorter fuse. It
 * then checks the blocks that /siege map builds for the default maps and for a map added in the
 * test. fuses() lists the fuse of each class_1541 entity in the world given by method_30002, and
 * block() reads positions in that world.
 */
package com.landatec;

import com.landatec.config.SiegeConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1541;
import net.minecraft.class_2246;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/** Siege TNT and the map builder. */
class WorldTest extends ConsoleTest {

    private List<Integer> fuses() {
        return game.server.method_30002().entities.stream().map(class_1541::fuse).toList();
    }

    @Test
    void placedSiegeTntPrimesAndOneCaughtInAnExplosionPrimesWithAShortFuse() {
        // Placed over stone rather than air, Siege TNT stays a block
        run("join A", "A place 5 64 5 minecraft:field_10340", "A place 5 64 5 landatec:siege_tnt");
        assertSame(LandaTec.SIEGE_TNT, block(5, 64, 5));
        // Set at a position where no field_10340 was placed first, the block does not stay: the
        // position reads field_10124, and one entity appears with fuse 40.
        run("A place 4 64 5 landatec:siege_tnt");
        assertSame(class_2246.field_10124, block(4, 64, 5));
        assertEquals(List.of(40), fuses());
        // 39 ticks bring the fuse from 40 down to 1; one more tick sets it off, removing the block
        // at 5,64,5 and leaving a single entity with the shorter fuse of 20.
        run("tick 39");
        assertEquals(List.of(1), fuses());
        assertSame(LandaTec.SIEGE_TNT, block(5, 64, 5));
        run("tick 1");
        assertSame(class_2246.field_10124, block(5, 64, 5));
        assertEquals(List.of(20), fuses());
    }

    @Test
    void chosenMapsAreBuiltAtTheirCoordinatesAndAnyOtherMapClearsAFloor() {
        SiegeConfig.MapEntry depot = new SiegeConfig.MapEntry();
        depot.id = "depot";
        depot.displayName = "DEPOT";
        depot.defenderSpawn = new int[]{0, 81, 0};
        depot.attackerSpawns = new ArrayList<>(List.of(new int[]{5, 81, 5}));
        depot.lobbyCenter = new int[]{0, 80, 0};
        SiegeConfig.MAPS.add(depot);
        // The field_10340 at 3,85,3 sits above the depot's lobby centre at y 80; it reads
        // field_10124 at the end, so building depot cleared it while laying the floor checked at
        // 12,80,-12.
        run("join A", "op A", "A place 3 85 3 minecraft:field_10340");
        run("A /siege map warehouse", "A /siege map construction", "A /siege map ruins", "A /siege map depot");
        assertSame(class_2246.field_10174, block(100, 64, 100));
        assertSame(class_2246.field_10056, block(93, 66, 100));
        assertSame(class_2246.field_10124, block(100, 66, 93));
        assertEquals("minecraft:ladder{facing=north}",
                game.server.method_30002().getBlockState(new class_2338(296, 67, 94)).toString());
        assertSame(class_2246.field_10174, block(300, 64, 100));
        assertSame(class_2246.field_10174, block(100, 64, 300));
        assertSame(class_2246.field_10340, block(94, 65, 294));
        assertSame(class_2246.field_10360, block(12, 80, -12));
        assertSame(class_2246.field_10124, block(3, 85, 3));
    }
}
