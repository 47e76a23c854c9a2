// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746): prints the sounds it plays.
package net.minecraft;

import host.GameConsole;

public class class_746 {
    private final String name;

    class_746(String name) { this.name = name; }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        GameConsole.print(name + " [sound] " + sound + " volume " + volume + " pitch " + pitch);
    }
}
