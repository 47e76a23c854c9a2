// Stand-in for Minecraft 1.20.1's ButtonWidget (intermediary class_4185), its Builder (class_7840),
// PressAction (class_4241) and NarrationSupplier (class_7841).
package net.minecraft;

/**
 * Button that renders only its centred label, with no button texture, and ignores its narration
 * supplier, unlike Minecraft, which draws the button sprite and uses that supplier for narration.
 */
public class class_4185 extends class_339 {
    protected static final class_7841 field_40754 = new class_7841() {};
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    @Override protected void onClick() { onPress.onPress(this); }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 renderer = class_310.method_1551().field_1772;
        String text = method_25369().getString();
        context.method_51433(renderer, text, method_46426() + (method_25368() - renderer.method_1727(text)) / 2,
                method_46427() + (method_25364() - 8) / 2, 0xFFFFFFFF, true);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface class_7841 {}

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress, field_40754); }
    }
}
