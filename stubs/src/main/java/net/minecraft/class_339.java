// Stand-in for Minecraft 1.20.1's ClickableWidget (intermediary class_339): bounds, a label, and a click
// when active and under the pointer.
package net.minecraft;

/**
 * Clickable widget whose click checks only active state, button 0 and bounds, with no visibility
 * check and no click sound, unlike Minecraft, which also needs the widget visible and plays the
 * click sound.
 */
public abstract class class_339 {
    private final int x, y, width, height;
    private final class_2561 message;
    public boolean field_22763 = true;
    protected boolean hovered;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public class_2561 method_25369() { return message; }
    public boolean method_25367() { return hovered; }
    public boolean method_49606() { return method_25367() || focused; }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = isOver(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || button != 0 || !isOver(mouseX, mouseY)) return false;
        onClick();
        return true;
    }

    protected void onClick() {}

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
