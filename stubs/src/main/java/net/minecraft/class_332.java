// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332): nothing is rasterised; the texts
// drawn are recorded with their position.
package net.minecraft;

import host.GameConsole;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    /** "text @ x,y", in the order drawn. */
    public final List<String> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(GameConsole.plain(text) + " @ " + x + "," + y);
        return x + renderer.method_1727(text);
    }
}
