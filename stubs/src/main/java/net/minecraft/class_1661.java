// Stand-in for Minecraft 1.20.1's PlayerInventory (intermediary class_1661): 36 main slots (0-8 the hotbar),
// 4 armour slots (feet, legs, chest, head) and the offhand.
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> main = new class_2371<>(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = new class_2371<>(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = new class_2371<>(1, class_1799.field_8037);

    public void method_5448() {
        main.clear();
        field_7548.clear();
        field_7544.clear();
    }

    /** setStack over main, then armour, then offhand, as the game numbers them. */
    public void method_5447(int slot, class_1799 stack) {
        if (slot < 36) main.set(slot, stack);
        else if (slot < 40) field_7548.set(slot - 36, stack);
        else field_7544.set(slot - 40, stack);
    }
}
