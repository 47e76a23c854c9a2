// Stand-in for Minecraft 1.20.1's Screen (intermediary class_437): its widgets get the clicks under the
// pointer; rendering draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {}

    /** As the game does on setScreen: takes the client and window size, clears the widgets and inits. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {}

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : List.copyOf(children)) widget.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25420(class_332 context) { context.method_25294(0, 0, field_22789, field_22790, 0xC0101010); }

    public boolean method_25421() { return true; }

    public boolean method_25422() { return true; }

    public void method_25419() { field_22787.method_1507(null); }

    /** To the first widget under the point that takes it, which then has the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_339 widget : List.copyOf(children)) {
            if (widget.method_25402(mouseX, mouseY, button)) {
                children.forEach(w -> w.focused = w == widget);
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) { return false; }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37067() { children.clear(); }

    public List<class_339> children() { return children; }
}
