// Stand-in for Minecraft 1.20.1's Explosion (intermediary class_1927).
package net.minecraft;

public class class_1927 {
    private final class_1309 causingEntity;

    class_1927(class_1309 causingEntity) { this.causingEntity = causingEntity; }

    public class_1309 method_8347() { return causingEntity; }
}
