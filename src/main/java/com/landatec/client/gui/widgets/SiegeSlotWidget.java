/*
 * Draws a dark, theme-colored loadout slot button whose look depends on a selected flag that is
 * set from outside. Each render builds the slot from filled rectangles: background, left bar and
 * outline, plus top and bottom accents and a small arrow box when selected. It then draws the slot
 * label, the display text, the option count and a letter icon. setSelected and setOptionCount only
 * change state that is read on the next render call.
 */
package com.landatec.client.gui.widgets;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Custom button that looks like a siege loadout slot.
 * Left-side colored accent bar, text label + value, slot letter icon.
 */
public class SiegeSlotWidget extends class_4185 {
    private final String slotLabel;
    /**
     * Starts false and drives the colors, the arrow box, the count and the overridden query below.
     */
    private boolean selected;
    private final int accentColor;
    /**
     * Drawn only while selected and above zero; if never set it stays 0, so no count appears.
     */
    private int optionCount;

    // Siege theme
    public static final int ORANGE = 0xFFE8A020;
    public static final int BLUE = 0xFF1A7FCC;
    public static final int DARK_BG = 0xFF0D0D0D;
    public static final int BORDER = 0xFF3A3A3A;

    public SiegeSlotWidget(int x, int y, int width, int height, String slotLabel, class_2561 displayText, int accentColor, class_4185.class_4241 onPress) {
        super(x, y, width, height, displayText, onPress, field_40754);
        this.slotLabel = slotLabel;
        this.accentColor = accentColor;
        this.selected = false;
    }

    public void setOptionCount(int count) {
        this.optionCount = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the selected flag instead of the inherited state, so the result follows setSelected.
     */
    @Override
    public boolean method_25367() {
        return selected;
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        int w = this.method_25368();
        int h = this.method_25364();
        class_327 tr = class_310.method_1551().field_1772;

        // Background
        int bg = selected ? 0xFF1A1A1A : DARK_BG;
        ctx.method_25294(x, y, x + w, y + h, bg);

        // Left accent bar (color-coded by slot)
        int barColor = selected ? accentColor : 0xFF222222;
        ctx.method_25294(x, y, x + 3, y + h, barColor);

        // Border
        drawOutline(ctx, x, y, w, h, selected ? accentColor : 0xFF222222);

        // Top/bottom accent when selected
        if (selected) {
            // These lines start at x + 3 so the one-pixel top and bottom accents don't paint over
            // the left bar.
            ctx.method_25294(x + 3, y, x + w, y + 1, accentColor);
            ctx.method_25294(x + 3, y + h - 1, x + w, y + h, accentColor);
        }

        // Hover effect
        if (method_49606() && !selected) {
            // The translucent white overlay (alpha 0x1A) is skipped on selected slots, which
            // already have the lighter background.
            ctx.method_25294(x + 3, y, x + w, y + h, 0x1AFFFFFF);
        }

        // Arrow/dropdown indicator
        String displayText = method_25369().getString();
        if (selected) {
            // Show dropdown arrow on right
            int arrowX = x + w - 22;
            int arrowY = y + 4;
            ctx.method_25294(arrowX, arrowY, arrowX + 16, arrowY + 14, 0xFF1C1400);
            drawOutline(ctx, arrowX, arrowY, 16, 14, accentColor);
            ctx.method_51433(tr, "\u25BC", arrowX + 4, arrowY + 1, accentColor, false);
        }

        // Slot label (small, top)
        ctx.method_51433(tr, "\u00A77" + slotLabel, x + 24, y + 5, 0xFF888888, false);

        // Current value (main text)
        ctx.method_51433(tr, displayText, x + 24, y + 20, selected ? 0xFFFFFFFF : 0xFFCCCCCC, false);

        // Option count
        if (selected && optionCount > 0) {
            String countStr = "\u00A78" + optionCount + " \u00A77ops";
            // Width is measured on the fixed text "99 ops", so the count starts at the same x
            // whatever the real number is.
            int countW = tr.method_1727("99 ops");
            ctx.method_51433(tr, countStr, x + w - countW - 8, y + 22, 0xFF666666, false);
        }

        // Slot letter icon on left
        String icon = switch (slotLabel) {
            case "PRIMARY" -> "W";
            case "SECONDARY" -> "S";
            case "GADGET" -> "G";
            case "UTILITY" -> "U";
            // Labels other than the four known names get "?".
            default -> "?";
        };
        // h / 2 + 2 puts the icon just below the vertical middle; for h = 40 it is drawn at y +
        // 22.
        ctx.method_51433(tr, "\u00A78" + icon, x + 8, y + h / 2 + 2, 0xFF444444, false);
    }

    /**
     * Draws a one-pixel border as four filled rectangles, each lying inside the w by h box.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);         // top
        ctx.method_25294(x, y + h - 1, x + w, y + h, color); // bottom
        ctx.method_25294(x, y, x + 1, y + h, color);          // left
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);  // right
    }
}
