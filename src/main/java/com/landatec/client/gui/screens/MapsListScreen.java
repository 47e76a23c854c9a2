/*
 * Builds a scrollable panel over the shared map list in SiegeConfig.MAPS, where each visible row
 * gets toggle, edit and delete buttons, and a bottom row adds a map, duplicates the last one or
 * goes back. Buttons are created in rebuild and rows are painted in the render method. Both
 * compute the same window of indices from scrollOffset and visibleEntries, so the buttons line up
 * with the painted rows. Each list change is saved at once through SiegeConfig.save and followed
 * by rebuild, and scrolling also rebuilds, because the buttons capture row indices.
 */
package com.landatec.client.gui.screens;

import com.landatec.config.SiegeConfig;

import java.util.ArrayList;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Lists all maps with enable/disable toggle, edit and delete buttons.
 * EDIT and ADD NEW open MapEditScreen.
 */
public class MapsListScreen extends class_437 {

    private static final int PANEL_BG  = 0xFF141414;
    private static final int ORANGE    = 0xFFE8A020;
    private static final int RED       = 0xFFCC2222;
    private static final int GREEN     = 0xFF33AA55;
    private static final int GRAY      = 0xFF666666;
    private static final int BORDER    = 0xFF2A2A2A;
    private static final int TEXT_DIM  = 0xFF888888;
    private static final int WHITE     = 0xFFFFFFFF;
    /**
     * Panel width in pixels; every x offset below is measured from the panel's left edge and
     * depends on this width.
     */
    private static final int PANEL_W   = 420;
    /**
     * Row height and gap add up to a 32-pixel step per map row.
     */
    private static final int ENTRY_H   = 28;
    private static final int ENTRY_GAP = 4;

    private final class_437 parent;
    /**
     * Index of the first map row shown; the scroll handler keeps it between 0 and the total minus
     * the visible row count.
     */
    private int scrollOffset = 0;

    public MapsListScreen(class_437 parent) {
        super(class_2561.method_43470("MANAGE MAPS"));
        this.parent = parent;
    }

    /**
     * Capped at 340 pixels, otherwise leaving 20 pixels above and below; a 300-pixel-high screen
     * gives 260.
     */
    private int panelH() { return Math.min(340, this.field_22790 - 40); }

    /** How many map rows are visible at once. */
    private int visibleEntries() {
        // 110 pixels are reserved for the header and bottom buttons. A 340 panel gives 230, and
        // dividing by the 32-pixel step gives 7 rows. A 260 panel gives 150 and 4 rows. At least
        // one row is returned even on a tiny screen.
        int listH = panelH() - 110;
        return Math.max(1, listH / (ENTRY_H + ENTRY_GAP));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuild();
    }

    private void rebuild() {
        // Drops the earlier widgets so each rebuild starts empty instead of stacking buttons.
        method_37067();
        int px = panelX();
        int py = panelY();
        int listY = py + 48;
        int startIdx = scrollOffset;
        // Clamped to the list size so a partial last page shows only existing maps.
        int endIdx   = Math.min(startIdx + visibleEntries(), SiegeConfig.MAPS.size());

        for (int i = startIdx; i < endIdx; i++) {
            SiegeConfig.MapEntry map = SiegeConfig.MAPS.get(i);
            int ey = listY + (i - startIdx) * (ENTRY_H + ENTRY_GAP);
            // Copied into a final local so the button lambdas can capture this row's index.
            final int idx = i;

            // Enable toggle
            class_4185 toggleBtn = class_4185.method_46430(
                class_2561.method_43470(map.enabled ? "§aON" : "§8OFF"),
                b -> { map.enabled = !map.enabled; SiegeConfig.save(); rebuild(); })
                .method_46434(px + PANEL_W - 136, ey + 4, 36, 20).method_46431();
            // The toggle flips the entry, saves and rebuilds so its label switches between ON and
            // OFF.
            method_37063(toggleBtn);

            // Edit button
            class_4185 editBtn = class_4185.method_46430(
                class_2561.method_43470("§7EDIT"),
                b -> field_22787.method_1507(new MapEditScreen(this, idx)))
                .method_46434(px + PANEL_W - 96, ey + 4, 36, 20).method_46431();
            // EDIT passes this screen and the row index, so the editor knows which map to change
            // and where to return.
            method_37063(editBtn);

            // Delete button
            class_4185 delBtn = class_4185.method_46430(
                class_2561.method_43470("§c✕"),
                b -> {
                    SiegeConfig.MAPS.remove(idx);
                    SiegeConfig.save();
                    // After removal the offset is pulled back to at most the new last index;
                    // offset 5 with 3 maps left becomes 2. Rebuild then recreates buttons whose
                    // captured indices match the shifted list.
                    scrollOffset = Math.min(scrollOffset, Math.max(0, SiegeConfig.MAPS.size() - 1));
                    rebuild();
                })
                .method_46434(px + PANEL_W - 56, ey + 4, 24, 20).method_46431();
            method_37063(delBtn);
        }

        // Bottom buttons
        int addY = py + panelH() - 42;
        // Passing -1 instead of a row index opens the editor without an existing map.
        method_37063(class_4185.method_46430(
            class_2561.method_43470("§a+ ADD NEW MAP"),
            b -> field_22787.method_1507(new MapEditScreen(this, -1)))
            .method_46434(px + 12, addY, 120, 24).method_46431());

        method_37063(class_4185.method_46430(
            class_2561.method_43470("§6DUPE LAST"),
            b -> {
                // Does nothing on an empty list, since there is no last entry to copy.
                if (!SiegeConfig.MAPS.isEmpty()) {
                    SiegeConfig.MapEntry last = SiegeConfig.MAPS.get(SiegeConfig.MAPS.size() - 1);
                    SiegeConfig.MapEntry dup  = new SiegeConfig.MapEntry();
                    dup.id           = last.id + "_copy";
                    dup.displayName  = last.displayName + " COPY";
                    // The copy starts disabled, and its spawn arrays are cloned one by one so
                    // editing the copy leaves the source map's coordinates unchanged.
                    dup.enabled      = false;
                    dup.defenderSpawn= last.defenderSpawn.clone();
                    dup.lobbyCenter  = last.lobbyCenter.clone();
                    dup.attackerSpawns = new ArrayList<>();
                    for (int[] s : last.attackerSpawns) dup.attackerSpawns.add(s.clone());
                    SiegeConfig.MAPS.add(dup);
                    SiegeConfig.save();
                    rebuild();
                }
            })
            .method_46434(px + 140, addY, 100, 24).method_46431());

        method_37063(class_4185.method_46430(
            class_2561.method_43470("§7BACK"),
            b -> field_22787.method_1507(parent))
            .method_46434(px + PANEL_W - 80, addY, 70, 24).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.method_25420(ctx);

        int px = panelX();
        int py = panelY();
        int ph = panelH();

        // The fill and the orange top and left bars come before the outline so the outline stays
        // on top.
        ctx.method_25294(px, py, px + PANEL_W, py + ph, PANEL_BG);
        ctx.method_25294(px, py, px + PANEL_W, py + 3, ORANGE);
        ctx.method_25294(px, py, px + 4, py + ph, ORANGE);
        drawOutline(ctx, px, py, PANEL_W, ph, BORDER);

        String title = "MANAGE MAPS (" + SiegeConfig.MAPS.size() + ")";
        ctx.method_51433(field_22793, "§6" + title, px + 12, py + 10, WHITE, false);
        ctx.method_51433(field_22793, "§7ON / EDIT / DELETE", px + 12, py + 24, TEXT_DIM, false);
        ctx.method_25294(px + 10, py + 44, px + PANEL_W - 10, py + 45, 0xFF222222);

        int listY = py + 48;
        int startIdx = scrollOffset;
        int endIdx   = Math.min(startIdx + visibleEntries(), SiegeConfig.MAPS.size());

        for (int i = startIdx; i < endIdx; i++) {
            SiegeConfig.MapEntry map = SiegeConfig.MAPS.get(i);
            int ey = listY + (i - startIdx) * (ENTRY_H + ENTRY_GAP);
            // Hover covers only the row area ending 140 pixels from the right edge, just left of
            // the toggle button at 136.
            boolean hovered = mouseX >= px+10 && mouseX <= px+PANEL_W-140 && mouseY >= ey && mouseY <= ey+ENTRY_H;

            // Enabled rows are slightly lighter than disabled ones, and hovering lightens either.
            int bg = map.enabled ? (hovered ? 0xFF1E1E1E : 0xFF0D0D0D) : (hovered ? 0xFF181818 : 0xFF080808);
            ctx.method_25294(px + 10, ey, px + PANEL_W - 140, ey + ENTRY_H, bg);

            // Left accent
            int accent = map.enabled ? ORANGE : GRAY;
            ctx.method_25294(px + 10, ey, px + 12, ey + ENTRY_H, accent);

            // Name + ID
            String name = map.enabled ? "§6" + map.displayName : "§8" + map.displayName;
            ctx.method_51433(field_22793, name, px + 18, ey + 2, WHITE, false);

            String info = "§7" + map.id
                + "  §8D:" + vecStr(map.defenderSpawn)
                + "  A:" + map.attackerSpawns.size();
            if (!map.enabled) info += "  §8[DISABLED]";
            ctx.method_51433(field_22793, info, px + 18, ey + 13, TEXT_DIM, false);
        }

        // Scroll indicators
        int total = SiegeConfig.MAPS.size();
        int visible = visibleEntries();
        if (scrollOffset > 0)
            ctx.method_51433(field_22793, "§7▲", px + PANEL_W/2 - 4, py + 47, TEXT_DIM, false);
        // Shown while rows remain below the window; 10 maps at offset 0 with 7 visible shows it.
        if (scrollOffset + visible < total)
            ctx.method_51433(field_22793, "§7▼", px + PANEL_W/2 - 4, py + ph - 52, TEXT_DIM, false);

        // Widgets are drawn last so the buttons appear over the painted rows.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int total   = SiegeConfig.MAPS.size();
        int visible = visibleEntries();
        int maxScroll = Math.max(0, total - visible);
        // Each wheel event moves exactly one row whatever its magnitude; a positive amount scrolls
        // up. With 10 maps and 7 visible, maxScroll is 3, so the offset stays within 0 to 3.
        int delta = amount > 0 ? -1 : amount < 0 ? 1 : 0;
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset + delta));
        rebuild();
        return true;
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Goes to the same target as BACK, the screen that opened this one.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }

    private int panelX() { return (this.field_22789 - PANEL_W) / 2; }
    private int panelY() { return (this.field_22790 - panelH()) / 2; }

    /**
     * Joins the first three values with commas; the array needs at least three elements.
     */
    private static String vecStr(int[] v) { return v[0] + "," + v[1] + "," + v[2]; }

    /**
     * Draws four 1-pixel rectangles along the inner edges of the given box.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x, y, x+w, y+1, c); ctx.method_25294(x, y+h-1, x+w, y+h, c);
        ctx.method_25294(x, y, x+1, y+h, c); ctx.method_25294(x+w-1, y, x+w, y+h, c);
    }
}
