/*
 * Shows a timed vote among the maps whose IDs and names it is given, one row per map, and sends
 * the player's choice once. buildButtons and render each compute the same panel and row geometry
 * on their own, so changing one layout means changing the other. votedFor is the shared state: the
 * button handler sets it, and render reads it to highlight the chosen row and change the footer
 * text. The countdown runs from openedAt, the wall-clock time of the first init.
 */
package com.landatec.client.gui.screens;

import com.landatec.network.SiegePackets;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Map vote screen. Shows one row per map.
 * Click VOTE to cast. Selected row highlighted.
 * Timer bar shows remaining time.
 */
public class MapVoteScreen extends class_437 {

    /**
     * mapIds and mapNames are parallel lists. render reads mapNames at every index of mapIds, so
     * mapNames must be at least as long, and each name needs a first character for the icon.
     */
    private final List<String> mapIds;
    private final List<String> mapNames;
    /**
     * Countdown length in seconds; render subtracts whole elapsed seconds from it.
     */
    private final int          totalTime;
    private long               openedAt;
    /**
     * Stays null until the first vote, then holds the chosen ID and blocks further votes.
     */
    private String             votedFor = null;

    private static final int ORANGE   = 0xFFE8A020;
    private static final int PANEL    = 0xFF111111;
    private static final int BORDER   = 0xFF2A2A2A;
    private static final int WHITE    = 0xFFFFFFFF;
    private static final int DIMMED   = 0xFF666666;

    public MapVoteScreen(List<String> mapIds, List<String> mapNames, int totalTime) {
        super(class_2561.method_43470("MAP VOTE"));
        this.mapIds    = mapIds;
        this.mapNames  = mapNames;
        this.totalTime = totalTime;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (this.openedAt == 0) this.openedAt = System.currentTimeMillis(); // a resize re-inits: the timer goes on
        buildButtons();
    }

    private void buildButtons() {
        // Removes the old buttons so a rebuild after voting or resizing doesn't stack duplicates.
        method_37067();

        int panelW = 380;
        int panelH = 300;
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        int rowH      = 44;
        int rowGap    = 8;
        int btnW      = 70;
        int totalContentW = panelW - 32;
        int startX    = panelX + 16;
        int startY    = panelY + 68;

        for (int i = 0; i < mapIds.size(); i++) {
            final String mapId = mapIds.get(i);
            // Rows are 52 px apart: row i starts at panelY + 68 + 52*i, the same formula render
            // uses.
            int rowY = startY + i * (rowH + rowGap);

            class_4185 voteBtn = class_4185.method_46430(
                class_2561.method_43470("§lVOTE"),
                b -> {
                    // Only the first click on any row counts; later clicks do nothing, though the
                    // buttons stay in place.
                    if (votedFor == null) {
                        votedFor = mapId;
                        sendVote(mapId);
                        // The sound plays only when a client player exists.
                        if (field_22787.field_1724 != null)
                            field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.0f);
                        buildButtons();
                    }
                })
                .method_46434(startX + totalContentW - btnW, rowY + 7, btnW, 30)
                .method_46431();
            method_37063(voteBtn);
        }
    }

    private void sendVote(String mapId) {
        // Writes the map ID as a string into a fresh buffer and sends it on the MAP_VOTE channel.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10814(mapId);
        ClientPlayNetworking.send(SiegePackets.MAP_VOTE, buf);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        int panelW = 380;
        int panelH = 300;
        int panelX = (this.field_22789 - panelW) / 2;
        int panelY = (this.field_22790 - panelH) / 2;

        // Panel
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 46, 0xFF0D0D0D);
        context.method_25294(panelX, panelY + 46, panelX + panelW, panelY + 47, BORDER);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 3, ORANGE);
        context.method_25294(panelX, panelY, panelX + 4, panelY + panelH, ORANGE);
        drawOutline(context, panelX, panelY, panelW, panelH, BORDER);

        // Timer
        long elapsed = (System.currentTimeMillis() - openedAt) / 1000;
        int remaining = Math.max(0, totalTime - (int) elapsed);
        float fraction = (float) remaining / totalTime;

        context.method_51433(field_22793, "§6MAP VOTE", panelX + 10, panelY + 8, WHITE, false);
        context.method_51433(field_22793, "§7// SELECT A MAP", panelX + 10, panelY + 22, DIMMED, false);

        // Timer bar
        int timerX = panelX + panelW - 130;
        int timerW = 100;
        int timerY = panelY + 24;
        context.method_25294(timerX, timerY, timerX + timerW, timerY + 8, 0xFF1A1A1A);
        int fillW = (int)(timerW * fraction);
        // The bar turns red for the last 5 seconds.
        int barColor = remaining <= 5 ? 0xFFCC2222 : ORANGE;
        context.method_25294(timerX, timerY, timerX + fillW, timerY + 8, barColor);
        context.method_51433(field_22793, "§e" + remaining + "s", timerX + timerW + 4, timerY - 1, WHITE, false);

        // Separator
        context.method_25294(panelX + 8, panelY + 46, panelX + panelW - 8, panelY + 47, 0xFF1A1A1A);

        // Map rows
        int rowH   = 44;
        int rowGap = 8;
        int startX = panelX + 16;
        int contentW = panelW - 32;
        int startY = panelY + 68;
        int btnW   = 70;

        for (int i = 0; i < mapIds.size(); i++) {
            int rowY = startY + i * (rowH + rowGap);
            // Comparing an ID with a null votedFor yields false, so no row is highlighted before a
            // vote.
            boolean isVoted = mapIds.get(i).equals(votedFor);
            // Hover covers the whole row, edges included, even the part under the VOTE button.
            boolean hovered = mouseX >= startX && mouseX <= startX + contentW
                           && mouseY >= rowY   && mouseY <= rowY   + rowH;

            // The voted state takes priority over hover for both fill and border.
            int bg = isVoted ? 0xFF1C1400 : hovered ? 0xFF191919 : 0xFF0D0D0D;
            int borderColor = isVoted ? ORANGE : hovered ? 0xFF555555 : 0xFF222222;

            context.method_25294(startX, rowY, startX + contentW, rowY + rowH, bg);
            drawOutline(context, startX, rowY, contentW, rowH, borderColor);

            if (isVoted)
                context.method_25294(startX, rowY, startX + contentW, rowY + 2, ORANGE);

            // Map icon
            int iconX = startX + 10;
            int iconY = rowY + (rowH - 20) / 2;
            context.method_25294(iconX, iconY, iconX + 20, iconY + 20, 0xFF161616);
            drawOutline(context, iconX, iconY, 20, 20, 0xFF444444);
            // The name's first character, drawn inside a 20 px square, serves as the map's icon.
            String initial = String.valueOf(mapNames.get(i).charAt(0));
            context.method_51433(field_22793, "§l§6" + initial, iconX + 7, iconY + 3, ORANGE, false);

            // Map name
            String name = "§f" + mapNames.get(i).toUpperCase();
            int nameX = iconX + 30;
            context.method_51433(field_22793, name, nameX, rowY + 8, WHITE, false);
            context.method_51433(field_22793, "§8" + mapIds.get(i).toUpperCase(), nameX, rowY + 24, DIMMED, false);

            // Voted indicator
            if (isVoted)
                context.method_51433(field_22793, "§6✔ VOTED", startX + contentW - btnW - 60, rowY + 11, ORANGE, false);
        }

        // Bottom
        context.method_25294(panelX + 4, panelY + panelH - 19, panelX + panelW - 4, panelY + panelH - 18, BORDER);
        if (votedFor != null)
            context.method_51433(field_22793, "§7Vote cast. §8Awaiting other players...", panelX + 10, panelY + panelH - 13, DIMMED, false);
        else
            context.method_51433(field_22793, "§7Click VOTE to pick a map. §8Most votes wins.", panelX + 10, panelY + panelH - 13, DIMMED, false);

        // Called last so the VOTE buttons registered in buildButtons are drawn over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws a 1 px border inside the rectangle's edges as four filled strips.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int c) {
        ctx.method_25294(x, y, x+w, y+1, c);
        ctx.method_25294(x, y+h-1, x+w, y+h, c);
        ctx.method_25294(x, y, x+1, y+h, c);
        ctx.method_25294(x+w-1, y, x+w, y+h, c);
    }

    @Override public boolean method_25421()  { return false; }
    @Override public boolean method_25422()  { return false; }
}
