/*
 * Builds a form for one entry of SiegeConfig.MAPS: an ID, a name, an enabled toggle, and defender,
 * lobby and a variable number of ATK spawn coordinates, each spawn as three integer fields.
 * rebuild lays out every widget from scratch. The first time, it reads the entry at editIndex, or
 * blanks for a new entry. After that it reads the screen's own fields through fromFields, so
 * adding or removing a spawn row or toggling keeps typed values. render recomputes the same
 * vertical offsets to place labels, so the two layouts must change together. saveMap writes the
 * entry back, saves the config and returns to the parent screen.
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
 * Add/Edit a MapEntry with a dynamic list of attacker spawns.
 */
public class MapEditScreen extends class_437 {

    private static final int PANEL_BG  = 0xFF141414;
    private static final int ORANGE    = 0xFFE8A020;
    private static final int BORDER    = 0xFF2A2A2A;
    private static final int TEXT_DIM  = 0xFF888888;
    private static final int WHITE     = 0xFFFFFFFF;
    private static final int GREEN     = 0xFF33AA55;
    private static final int GRAY      = 0xFF666666;
    private static final int PW        = 380;
    private static final int ROW       = 22;

    private final class_437 parent;
    /**
     * An index outside the bounds of MAPS makes rebuild start blank and makes saveMap append
     * rather than replace.
     */
    private final int    editIndex;   // -1 = add new

    private class_342 idField;
    private class_342 nameField;
    private class_342 defX, defY, defZ;
    /**
     * Holds one three-field array per ATK spawn row, in x, y, z order. Its size, not the stored
     * entry, decides how many spawns fromFields returns and how tall render draws the panel.
     */
    private final List<class_342[]> atkFields = new ArrayList<>(); // [x,y,z]
    private class_342 lcX, lcY, lcZ;
    private boolean enabled = true;

    public MapEditScreen(class_437 parent, int editIndex) {
        super(class_2561.method_43470("MAP EDITOR"));
        this.parent    = parent;
        this.editIndex = editIndex;
    }

    /**
     * Height grows 22 px per spawn row, counting at least one row, and is clamped to 290..380. One
     * row gives 220+42=262, raised to 290; three rows give 306; eight rows give 416, cut to 380.
     */
    private int panelH(int atkCount) {
        int base = 220;
        int atkH = Math.max(1, atkCount) * ROW + 20;
        return Math.min(380, Math.max(290, base + atkH));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuild();
    }

    private void rebuild() {
        // Clears every widget so each rebuild re-adds the full set; the previous field objects are
        // still referenced and are read by fromFields just below.
        method_37067();
        int cx = this.field_22789 / 2;
        int fw = 120, fh = 18;

        boolean isEdit = editIndex >= 0 && editIndex < SiegeConfig.MAPS.size();
        // Once built, the screen's own fields hold the map being edited
        SiegeConfig.MapEntry m = idField != null ? fromFields() : isEdit ? SiegeConfig.MAPS.get(editIndex) : null;

        // A new map starts with one spawn row; a stored entry gets one row per saved spawn.
        int atkCount = m != null ? m.attackerSpawns.size() : 1;
        int baseY = this.field_22790 / 2 - panelH(atkCount) / 2 + 16;

        // ID field
        idField   = mkField(cx - fw / 2, baseY, fw, fh, m != null ? m.id : "");
        // Name
        nameField = mkField(cx - fw / 2, baseY + ROW, fw, fh, m != null ? m.displayName : "");
        enabled   = m != null ? m.enabled : true;

        // Defender spawn (3 inline fields)
        int dy = baseY + ROW * 2 + 6;
        // A null array makes mkField fill each axis with "0".
        int[] def = m != null ? m.defenderSpawn : null;
        defX = mkField(cx - 100, dy, 60, fh, def, 0);
        defY = mkField(cx -  30, dy, 60, fh, def, 1);
        defZ = mkField(cx +  40, dy, 60, fh, def, 2);

        // Attacker spawns
        int atkY = baseY + ROW * 3 + 14;
        // The rows are recreated from m, which already captured the old rows' values, so clearing
        // here loses no input.
        atkFields.clear();
        for (int i = 0; i < atkCount; i++) {
            int ay = atkY + i * ROW;
            int[] src = m != null && i < m.attackerSpawns.size() ? m.attackerSpawns.get(i) : null;
            class_342 ax = mkField(cx - 100, ay, 60, fh, src, 0);
            class_342 ayf = mkField(cx -  30, ay, 60, fh, src, 1);
            class_342 az = mkField(cx +  40, ay, 60, fh, src, 2);
            atkFields.add(new class_342[]{ax, ayf, az});
            // Remove button for extra spawns
            final int fi = i;
            method_37063(class_4185.method_46430(class_2561.method_43470("§c-"),
                b -> { if (atkFields.size() > 1) { atkFields.remove(fi); rebuild(); } })
                    .method_46434(cx + 110, ay, 20, 18).method_46431());
        }

        // Add attacker spawn button
        int addSpawnY = atkY + atkCount * ROW;
        // The new row's fields sit at 0,0 only so fromFields sees an extra row of zeros; rebuild
        // then drops them and lays out a placed row with the same values.
        method_37063(class_4185.method_46430(class_2561.method_43470("§a+ ATK SPAWN"),
            b -> { atkFields.add(new class_342[]{mkField(0,0,60,fh,null,0),mkField(0,0,60,fh,null,1),mkField(0,0,60,fh,null,2)}); rebuild(); })
            .method_46434(cx - 100, addSpawnY, 90, 18).method_46431());

        // Lobby center
        int lobbyY = addSpawnY + ROW + 4;
        int[] lc = m != null ? m.lobbyCenter : null;
        lcX  = mkField(cx - 100, lobbyY, 60, fh, lc, 0);
        lcY  = mkField(cx -  30, lobbyY, 60, fh, lc, 1);
        lcZ  = mkField(cx +  40, lobbyY, 60, fh, lc, 2);

        // Enable toggle + save + cancel
        int btnY = lobbyY + ROW + 6;
        // Toggling flips enabled before rebuild, and fromFields copies it into m, so the new state
        // survives the rebuild and the label text follows it.
        method_37063(class_4185.method_46430(
            class_2561.method_43470(enabled ? "§aENABLED" : "§8DISABLED"),
            b -> { enabled = !enabled; rebuild(); })
            .method_46434(cx - 100, btnY, 80, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("§aSAVE"), b -> saveMap())
            .method_46434(cx - 10, btnY, 70, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("§7CANCEL"), b -> method_25419())
            .method_46434(cx + 65, btnY, 70, 20).method_46431());
    }

    /**
     * Sets the text and registers the field as a child widget, so rebuild's clear removes it again
     * on the next pass.
     */
    private class_342 mkField(int x, int y, int w, int h, String val) {
        class_342 f = new class_342(field_22793, x, y, w, h, class_2561.method_43470(""));
        f.method_1852(val);
        method_37063(f);
        return f;
    }

    /** Overload to grab a single axis from a vec array. */
    private class_342 mkField(int x, int y, int w, int h, int[] v, int idx) {
        return mkField(x, y, w, h, v != null ? String.valueOf(v[idx]) : "0");
    }

    /**
     * Trims and parses the text; anything Integer.parseInt rejects becomes 0, so a bad coordinate
     * is saved as 0 rather than blocking the save.
     */
    private int iv(class_342 f) {
        try { return Integer.parseInt(f.method_1882().trim()); } catch (NumberFormatException e) { return 0; }
    }

    private void saveMap() {
        SiegeConfig.MapEntry e = fromFields();
        // An empty ID returns silently and leaves the screen open; this is the only check saveMap
        // makes.
        if (e.id.isEmpty()) return;

        // A valid index replaces the entry in place, keeping its position in the list; any other
        // index appends.
        if (editIndex >= 0 && editIndex < SiegeConfig.MAPS.size())
            SiegeConfig.MAPS.set(editIndex, e);
        else
            SiegeConfig.MAPS.add(e);

        SiegeConfig.save();
        method_25419();
    }

    /** The map as the screen's fields hold it. */
    private SiegeConfig.MapEntry fromFields() {
        SiegeConfig.MapEntry e = new SiegeConfig.MapEntry();
        e.id          = idField.method_1882().trim();
        e.displayName = nameField.method_1882().trim();
        e.enabled     = enabled;
        e.defenderSpawn = new int[]{iv(defX), iv(defY), iv(defZ)};
        e.attackerSpawns = new ArrayList<>();
        for (class_342[] f : atkFields)
            e.attackerSpawns.add(new int[]{iv(f[0]), iv(f[1]), iv(f[2])});
        e.lobbyCenter = new int[]{iv(lcX), iv(lcY), iv(lcZ)};
        return e;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.method_25420(ctx);
        // Uses the current row count, which equals the count rebuild laid out, so the labels line
        // up with the fields.
        int ph = panelH(atkFields.size());
        int px = (this.field_22789 - PW) / 2;
        int py = (this.field_22790 - ph) / 2;
        ctx.method_25294(px, py, px + PW, py + ph, PANEL_BG);
        ctx.method_25294(px, py, px + PW, py + 3, ORANGE);
        ctx.method_25294(px, py, px + 4, py + ph, ORANGE);
        drawOutline(ctx, px, py, PW, ph, BORDER);

        String mode = editIndex >= 0 ? "EDIT MAP" : "ADD MAP";
        ctx.method_51433(field_22793, "§6" + mode, px + 12, py + 10, WHITE, false);

        int cx = this.field_22789 / 2;
        int baseY = this.field_22790 / 2 - ph / 2 + 16;
        drawLabel(ctx, "MAP ID",    cx - 80, baseY);
        drawLabel(ctx, "NAME",      cx - 80, baseY + ROW);
        drawLabel(ctx, "§9DEFENDER", cx - 80, baseY + ROW * 2 + 6);
        drawLabel(ctx, "§cATTACKERS", cx - 80, baseY + ROW * 3 + 14);
        // Matches lobbyY in rebuild: atkY plus one ROW per spawn row, plus the add button's ROW
        // and its 4 px gap.
        drawLabel(ctx, "§7LOBBY",   cx - 80, baseY + ROW * (atkFields.size() + 3) + 14 + ROW + 4);

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    private void drawLabel(class_332 ctx, String l, int x, int y) {
        // Right-aligns the label so it ends 4 px left of x; the +3 moves it down within the
        // field's row.
        ctx.method_51433(field_22793, l, x - field_22793.method_1727(l) - 4, y + 3, TEXT_DIM, false);
    }

    @Override public boolean method_25421() { return false; }
    /**
     * Returns to the screen that opened this one, both from CANCEL and after a save.
     */
    @Override public void method_25419() { field_22787.method_1507(parent); }

    /**
     * Draws a 1 px border inside the rectangle's edges as four filled strips.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x, y, x+w, y+1, c); ctx.method_25294(x, y+h-1, x+w, y+h, c);
        ctx.method_25294(x, y, x+1, y+h, c); ctx.method_25294(x+w-1, y, x+w, y+h, c);
    }
}
