package com.landatec.block;

import net.minecraft.class_1541;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

/**
 * SiegeTntBlock
 *
 * Drop-in replacement for vanilla TNT.
 * The block registry ID is "landatec:siege_tnt".
 */
public class SiegeTntBlock extends class_2248 {

    public SiegeTntBlock() {
        super(class_4970.class_2251.method_9630(class_2246.field_10375).method_9632(0.0F));
    }

    @Override
    public void method_9615(class_2680 state, class_1937 world, class_2338 pos,
                            class_2680 oldState, boolean notify) {
        if (!world.field_9236) {
            // Prime as soon as the block is placed where there was air
            if (oldState.method_26215()) {
                prime(world, pos);
            }
        }
    }

    @Override
    public void method_9586(class_1937 world, class_2338 pos, class_1927 explosion) {
        if (!world.field_9236) {
            class_1541 tnt = new class_1541(
                    world,
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    explosion.method_8347()
            );
            tnt.method_6967(20);
            world.method_8649(tnt);
        }
    }

    /** Spawns the primed TNT entity and removes the block. */
    private static void prime(class_1937 world, class_2338 pos) {
        class_1541 tnt = new class_1541(
                world,
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                null
        );
        tnt.method_6967(40);
        world.method_8649(tnt);
        world.method_8650(pos, false);
    }
}
