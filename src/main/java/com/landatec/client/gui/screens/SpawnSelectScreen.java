/*
 * Shows a timed spawn choice whose layout depends on whether teamName equals "DEFENDERS". buildUI
 * rebuilds every widget after each selection or confirm. Render reads the same fields
 * (selectedSpawn, confirmed) to draw cards over the buttons and a countdown measured from
 * openedAt. Confirming sets confirmed and sends one SPAWN_CHOSEN packet holding the chosen index,
 * which is always 0 for defenders. The following rebuild disables the confirm button, and
 * confirmed is never reset. Nothing in this class acts when the countdown reaches zero; the timer
 * is only drawn.
 */
package com.landatec.client.gui.screens;

import com.landatec.network.SiegePackets;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Spawn selection screen.
 *
 * Attackers: show N spawn buttons. Player clicks one.
 * Defenders: shown a message saying they're at their spawn point.
 *
 * On confirm, sends the player's spawn index to the server.
 */
public class SpawnSelectScreen extends class_437 {

    /**
     * Only the exact string "DEFENDERS" selects the defender layout; any other value, including
     * null-free variants like "defenders", gets the attacker cards.
     */
    private final String teamName;
    /**
     * With 0 the spawn loops run no iterations, so the i/cols division by zero columns is never
     * reached.
     */
    private final int spawnCount;
    /**
     * Seconds, used as the divisor for the bar fraction. With 0, fraction is NaN and (int) of it
     * gives a zero-width bar.
     */
    private final int totalTime;
    /**
     * 0 means not yet opened; it is set once so later inits keep the same countdown.
     */
    private long openedAt;

    /**
     * Starts at 0, so confirming without clicking a card sends index 0.
     */
    private int selectedSpawn = 0;
    private boolean confirmed = false;
    private final List<class_4185> spawnBtns = new ArrayList<>();
    private class_4185 confirmBtn;

    private static final int DEF_COLOR  = 0xFFE87820;
    private static final int ATK_COLOR  = 0xFF1A90CC;
    private static final int DARK_BG    = 0xFF0A0A0A;
    private static final int PANEL      = 0xFF111111;
    private static final int BORDER     = 0xFF2A2A2A;
    private static final int WHITE      = 0xFFFFFFFF;
    private static final int DIMMED     = 0xFF666666;

    public SpawnSelectScreen(String teamName, int spawnCount, int totalTime) {
        super(class_2561.method_43470("SPAWN SELECT"));
        this.teamName  = teamName;
        this.spawnCount = spawnCount;
        this.totalTime  = totalTime;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        if (openedAt == 0) openedAt = System.currentTimeMillis(); // a resize re-inits: the timer goes on
        buildUI();
    }

    private void buildUI() {
        // buildUI runs again after each click, so method_37067 is called and spawnBtns cleared
        // before widgets are added anew.
        method_37067();
        spawnBtns.clear();

        int panelW = 380, panelH = 240;
        int panelX = (field_22789 - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;
        boolean isDefender = teamName.equals("DEFENDERS");

        if (isDefender) {
            // defenders just confirm their position
            confirmBtn = class_4185.method_46430(class_2561.method_43470("✔ READY"), b -> {
                confirmed = true;
                // Defenders have no choice to send, so index 0 is fixed.
                sendSpawnChoice(0);
                // play sound
                if (field_22787.field_1724 != null)
                    field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.5f);
                // The rebuild is what reaches the confirmed check and disables this button.
                buildUI();
            }).method_46434(panelX + panelW / 2 - 60, panelY + panelH - 46, 120, 28).method_46431();
            method_37063(confirmBtn);
            if (confirmed) confirmBtn.field_22763 = false;
        } else {
            // attackers pick spawn
            int btnSize  = 72;
            int gapX     = 14;
            // Cards wrap at 4 per row. For 3 spawns, totalBtnW is 3*72+2*14 = 244 and startX is
            // panelX+68. For 6 spawns, index 5 lands on row 1, col 1.
            int cols     = Math.min(spawnCount, 4);
            int totalBtnW = cols * btnSize + (cols - 1) * gapX;
            int startX   = panelX + (panelW - totalBtnW) / 2;
            int startY   = panelY + 82;

            for (int i = 0; i < spawnCount; i++) {
                // The lambda needs an effectively final copy of the loop index.
                final int idx = i;
                int row = i / cols, col = i % cols;
                int bx = startX + col * (btnSize + gapX);
                int by = startY + row * (btnSize + 10);

                class_4185 btn = class_4185.method_46430(class_2561.method_43470("ENTRY " + (i + 1)), b -> {
                    // Clicks after confirming are ignored. Otherwise the rebuild is followed by
                    // renders that read the new selectedSpawn and move the highlight.
                    if (!confirmed) {
                        selectedSpawn = idx;
                        buildUI();
                    }
                }).method_46434(bx, by, btnSize, btnSize).method_46431();

                spawnBtns.add(btn);
                method_37063(btn);
            }

            // confirm button at bottom
            confirmBtn = class_4185.method_46430(class_2561.method_43470("CONFIRM SPAWN"), b -> {
                confirmed = true;
                sendSpawnChoice(selectedSpawn);
                if (field_22787.field_1724 != null)
                    field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.5f);
                buildUI();
            }).method_46434(panelX + panelW / 2 - 70, panelY + panelH - 48, 140, 28).method_46431();
            // The button is still added, so it stays visible but with field_22763 false once
            // confirmed.
            if (confirmed) confirmBtn.field_22763 = false;
            method_37063(confirmBtn);
        }
    }

    /**
     * The packet body is a single int written by writeInt, 4 bytes, and is the only data sent
     * under SiegePackets.SPAWN_CHOSEN here.
     */
    private void sendSpawnChoice(int spawnIndex) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(spawnIndex);
        ClientPlayNetworking.send(SiegePackets.SPAWN_CHOSEN, buf);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        // Same geometry as buildUI, so the painted panel frames the buttons placed there.
        int panelW = 380, panelH = 240;
        int panelX = (field_22789 - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;
        boolean isDefender = teamName.equals("DEFENDERS");
        int teamColor = isDefender ? DEF_COLOR : ATK_COLOR;

        // outer panel
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);

        // header
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 40, 0xFF0D0D0D);
        context.method_25294(panelX, panelY + 40, panelX + panelW, panelY + 41, teamColor); // accent line

        // top stripe
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 3, teamColor);
        context.method_25294(panelX, panelY, panelX + 4, panelY + panelH, teamColor);

        // border
        drawOutline(context, panelX, panelY, panelW, panelH, BORDER);

        // remaining time
        long elapsed = (System.currentTimeMillis() - openedAt) / 1000;
        // Clamped so the label and bar stop at 0 instead of going negative.
        int remaining = Math.max(0, totalTime - (int) elapsed);
        float fraction = (float) remaining / totalTime;

        context.method_51433(field_22793, "§f" + teamName, panelX + 10, panelY + 12, teamColor, false);
        context.method_51433(field_22793, "§7// SPAWN SELECT", panelX + 10, panelY + 26, DIMMED, false);

        // timer bar
        int barX = panelX + 150, barW = panelW - 180, barY = panelY + 26;
        context.method_25294(barX, barY, barX + barW, barY + 8, 0xFF1A1A1A);
        context.method_25294(barX, barY, barX + (int)(barW * fraction), barY + 8,
            remaining <= 5 ? 0xFFCC2222 : teamColor);
        context.method_51433(field_22793, "§e" + remaining + "s", barX + barW + 6, barY, WHITE, false);

        // divider
        context.method_25294(panelX + 10, panelY + 46, panelX + panelW - 10, panelY + 47, BORDER);

        // buttons first: the spawn cards below are drawn over them, with the selection shown
        super.method_25394(context, mouseX, mouseY, delta);

        if (isDefender) {
            // defenders message
            context.method_51433(field_22793, "§7Defender spawn assigned. Hold the objective.",
                panelX + 10, panelY + 54, DIMMED, false);

            // spawn indicator
            int spX = panelX + panelW / 2 - 40, spY = panelY + 72;
            context.method_25294(spX, spY, spX + 80, spY + 72, 0xFF1C1000);
            drawOutline(context, spX, spY, 80, 72, teamColor);
            context.method_25294(spX, spY, spX + 80, spY + 3, teamColor);
            context.method_51433(field_22793, "§cDEFEND", spX + 10, spY + 26, teamColor, false);
            context.method_51433(field_22793, "§7POSITION", spX + 10, spY + 38, DIMMED, false);

        } else {
            // attacker spawn cards
            context.method_51433(field_22793, "§7Select your insertion point.", panelX + 10, panelY + 54, DIMMED, false);
            context.method_51433(field_22793, "§7Attackers breach and clear.", panelX + 10, panelY + 66, DIMMED, false);

            // Mirrors buildUI's grid so each card is painted exactly over its button.
            int btnSize  = 72, gapX = 14;
            int cols     = Math.min(spawnCount, 4);
            int totalBtnW = cols * btnSize + (cols - 1) * gapX;
            int startX   = panelX + (panelW - totalBtnW) / 2;
            int startY   = panelY + 82;

            // draw spawn card previews
            for (int i = 0; i < spawnCount; i++) {
                int row = i / cols, col = i % cols;
                int bx = startX + col * (btnSize + gapX);
                int by = startY + row * (btnSize + 10);
                // Highlight follows selectedSpawn, which changes only through a spawn button
                // before confirming.
                boolean isSel = (i == selectedSpawn);

                int cardBg = isSel ? 0xFF0D1C2E : 0xFF0D0D0D;
                context.method_25294(bx, by, bx + btnSize, by + btnSize, cardBg);

                int borderCol = isSel ? teamColor : BORDER;
                drawOutline(context, bx, by, btnSize, btnSize, borderCol);
                if (isSel) {
                    context.method_25294(bx, by, bx + btnSize, by + 3, teamColor);
                }

                // label
                context.method_51433(field_22793, isSel ? "§9ENTRY" : "§7SPAWN", bx + 10, by + 22,
                    isSel ? teamColor : DIMMED, false);
                context.method_51433(field_22793, String.valueOf(i + 1), bx + btnSize / 2 - 3, by + 38,
                    isSel ? teamColor : DIMMED, false);
            }
        }

        // bottom bar
        context.method_25294(panelX + 4, panelY + panelH - 18, panelX + panelW - 4, panelY + panelH - 17, BORDER);

        // confirmed is never cleared, so this line stays for the rest of the screen's life.
        if (confirmed) {
            context.method_51433(field_22793, "§a✔ READY. Waiting for match...",
                panelX + 10, panelY + panelH - 13, 0xFF22AA44, false);
        }
    }

    /**
     * Same four-strip outline as the config screen, with exclusive end bounds.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x + w,     y + 1,     color);
        ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
        ctx.method_25294(x,         y,         x + 1,     y + h,     color);
        ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
    }

    @Override public boolean method_25421() { return false; }
    @Override public boolean method_25422() { return false; }
}
