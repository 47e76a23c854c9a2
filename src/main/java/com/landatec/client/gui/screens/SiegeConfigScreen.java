/*
 * Builds a settings form over the static values in SiegeConfig. On each init, five class_342
 * widgets are created, each seeded through method_1852 with the current value and paired in a
 * FieldWidget with a label and a setter lambda. Typing never writes back. Only SAVE runs every
 * setter in list order, then calls SiegeConfig.save() and hands parent to method_1507. Render
 * draws the panel and then the labels from the same fields list, so each label lines up with its
 * widget only while both methods use the same startY and rowH.
 */
package com.landatec.client.gui.screens;

import com.landatec.config.SiegeConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Config screen for tuning match settings: team size and the round, spawn select,
 * map vote and prep timers.
 */
public class SiegeConfigScreen extends class_437 {

    private static final int BG        = 0xFF0A0A0A;
    private static final int PANEL_BG  = 0xFF141414;
    private static final int ORANGE    = 0xFFE8A020;
    private static final int BORDER    = 0xFF2A2A2A;
    private static final int TEXT_DIM  = 0xFF888888;
    private static final int WHITE     = 0xFFFFFFFF;

    private final class_437 parent;

    // input fields
    private class_342 teamSizeField;
    private class_342 roundTimeField;
    private class_342 spawnSelectField;
    private class_342 mapVoteField;
    private class_342 prepTimeField;

    /**
     * Order matters: it sets both the row order of labels in render and the order in which SAVE
     * runs the setters.
     */
    private final List<FieldWidget> fields = new ArrayList<>();

    /**
     * The setter closes over its widget field and writes the parsed text into one SiegeConfig
     * static, so running it copies the typed value into the config.
     */
    private record FieldWidget(class_342 widget, String label, Runnable setter) {}

    public SiegeConfigScreen(class_437 parent) {
        super(class_2561.method_43470("SIEGE CONFIG"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Without clearing, a repeated init would append a second set of entries, doubling the
        // drawn labels and the setters run on SAVE.
        fields.clear();

        // Widgets are centred on cx. For a width of 400, cx is 200 and every field starts at x
        // 150; the rows sit at startY, +26, +52, +78 and +104.
        int cx = this.field_22789 / 2;
        int startY = this.field_22790 / 2 - 100;
        int fw = 100;
        int fh = 20;
        int rowH = 26;

        teamSizeField = new class_342(this.field_22793, cx - fw / 2, startY, fw, fh, class_2561.method_43470(""));
        teamSizeField.method_1852(String.valueOf(SiegeConfig.TEAM_SIZE));
        fields.add(new FieldWidget(teamSizeField, "TEAM SIZE", () ->
            SiegeConfig.TEAM_SIZE = parseInt(teamSizeField.method_1882(), SiegeConfig.TEAM_SIZE)));

        roundTimeField = new class_342(this.field_22793, cx - fw / 2, startY + rowH, fw, fh, class_2561.method_43470(""));
        roundTimeField.method_1852(String.valueOf(SiegeConfig.ROUND_TIME_SECONDS));
        fields.add(new FieldWidget(roundTimeField, "ROUND TIME (s)", () ->
            SiegeConfig.ROUND_TIME_SECONDS = parseInt(roundTimeField.method_1882(), SiegeConfig.ROUND_TIME_SECONDS)));

        spawnSelectField = new class_342(this.field_22793, cx - fw / 2, startY + rowH * 2, fw, fh, class_2561.method_43470(""));
        spawnSelectField.method_1852(String.valueOf(SiegeConfig.SPAWN_SELECT_TIME_SECONDS));
        fields.add(new FieldWidget(spawnSelectField, "SPAWN SELECT (s)", () ->
            SiegeConfig.SPAWN_SELECT_TIME_SECONDS = parseInt(spawnSelectField.method_1882(), SiegeConfig.SPAWN_SELECT_TIME_SECONDS)));

        mapVoteField = new class_342(this.field_22793, cx - fw / 2, startY + rowH * 3, fw, fh, class_2561.method_43470(""));
        mapVoteField.method_1852(String.valueOf(SiegeConfig.MAP_VOTE_TIME_SECONDS));
        fields.add(new FieldWidget(mapVoteField, "MAP VOTE (s)", () ->
            SiegeConfig.MAP_VOTE_TIME_SECONDS = parseInt(mapVoteField.method_1882(), SiegeConfig.MAP_VOTE_TIME_SECONDS)));

        prepTimeField = new class_342(this.field_22793, cx - fw / 2, startY + rowH * 4, fw, fh, class_2561.method_43470(""));
        prepTimeField.method_1852(String.valueOf(SiegeConfig.PREP_TIME_SECONDS));
        fields.add(new FieldWidget(prepTimeField, "PREP TIME (s)", () ->
            SiegeConfig.PREP_TIME_SECONDS = parseInt(prepTimeField.method_1882(), SiegeConfig.PREP_TIME_SECONDS)));

        for (FieldWidget f : fields) method_37063(f.widget());

        // manage maps button
        int mapBtnY = startY + rowH * 5 + 4;
        method_37063(class_4185.method_46430(class_2561.method_43470("§6MANAGE MAPS"), b ->
            field_22787.method_1507(new MapsListScreen(this))
        ).method_46434(cx - 60, mapBtnY, 120, 20).method_46431());

        int btnY = mapBtnY + 28;

        // save button
        method_37063(class_4185.method_46430(class_2561.method_43470("§aSAVE"), b -> {
            // Setters must run before save() so the saved statics already hold the typed values.
            fields.forEach(f -> f.setter().run());
            SiegeConfig.save();
            field_22787.method_1507(parent);
        }).method_46434(cx - 110, btnY, 100, 24).method_46431());

        // cancel button
        method_37063(class_4185.method_46430(class_2561.method_43470("§7CANCEL"), b ->
            field_22787.method_1507(parent)
        ).method_46434(cx + 10, btnY, 100, 24).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // The panel is centred on its own sizes, separately from the widget layout in init.
        int panelW = 340, panelH = 310;
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 3, ORANGE);
        context.method_25294(panelX, panelY, panelX + 4, panelY + panelH, ORANGE);
        drawOutline(context, panelX, panelY, panelW, panelH, BORDER);

        int titleW = field_22793.method_1727("SIEGE CONFIG");
        context.method_51433(this.field_22793, "§6SIEGE CONFIG", panelX + (panelW - titleW) / 2, panelY + 12, WHITE, false);

        // labels
        int cx = this.field_22789 / 2;
        // These must match init's startY and rowH, or labels drift away from their fields.
        int startY = this.field_22790 / 2 - 100;
        // Fields start at cx-50, so labels at cx-120 get 70 pixels to their left.
        int labelX = cx - 120;
        int rowH = 26;
        for (int i = 0; i < fields.size(); i++) {
            FieldWidget f = fields.get(i);
            int fy = startY + i * rowH;
            context.method_51433(this.field_22793, "§7" + f.label(), labelX, fy + 6, TEXT_DIM, false);
        }

        // Called last, so widgets are drawn over the panel fills.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Makes the same method_1507(parent) call as CANCEL, so no setter runs.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }

    /**
     * Trims first, so " 42 " gives 42. Empty text, "4a" or a number past int range like
     * "99999999999" throws NumberFormatException and returns fallback. A sign is accepted, so "-5"
     * gives -5.
     */
    private static int parseInt(String s, int fallback) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    /**
     * Four 1-pixel strips with exclusive end bounds. For x 10 and w 340, the right strip covers x
     * 349 to 350.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x + w,     y + 1,     color);
        ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
        ctx.method_25294(x,         y,         x + 1,     y + h,     color);
        ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
    }
}
