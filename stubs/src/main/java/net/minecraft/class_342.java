// Stand-in for Minecraft 1.20.1's TextFieldWidget (intermediary class_342): holds the typed text.
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 renderer;
    private String text = "";

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.renderer = renderer;
    }

    /**
     * Unlike TextFieldWidget, this does not cut the text to its maximum length (32 by default).
     */
    public void method_1852(String text) { this.text = text; }

    public String method_1882() { return text; }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(renderer, text, method_46426() + 4, method_46427() + (method_25364() - 8) / 2, 0xFFE0E0E0, true);
    }
}
