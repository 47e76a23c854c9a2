/*
 * Client screen for a custom-match lobby where the user sorts listed players into attacker and
 * defender columns. On method_25426 it sends ANNOUNCE_LOBBY and REQUEST_PLAYER_LIST, at most once
 * each per instance, then calls rebuildWidgets, which lays out one button per PlayerEntry.
 * receivePlayerList replaces the roster and receiveLobbyMembers replaces the joined set, and both
 * rebuild the widgets. Each PlayerEntry's slot is the only team state: clicking a player button
 * cycles it, method_25394 counts it every frame, and sendStartMatch serializes it. rebuildWidgets
 * and method_25394 each compute the same panel and column geometry, so a change to one must be
 * made in both or the buttons drift from their headings.
 */
package com.landatec.client.gui.screens;

import com.landatec.network.SiegePackets;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class CustomMatchScreen extends class_437 {

    private static final int BG         = 0xFF0A0A0A;
    private static final int PANEL_BG   = 0xFF121212;
    private static final int ORANGE     = 0xFFE8A020;
    private static final int BLUE       = 0xFF1A7FCC;
    private static final int BORDER     = 0xFF2A2A2A;
    private static final int TEXT_DIM   = 0xFF888888;
    private static final int WHITE      = 0xFFFFFFFF;
    private static final int DEF_COLOR  = 0xFFB85C00;
    private static final int HEADER_BG  = 0xFF0D0D0D;

    /**
     * Name and uuid are fixed at creation, and slot starts UNASSIGNED. Slot is the only place a
     * team choice is recorded.
     */
    private static class PlayerEntry {
        final String name;
        final UUID uuid;
        TeamSlot slot = TeamSlot.UNASSIGNED;
        PlayerEntry(String name, UUID uuid) { this.name = name; this.uuid = uuid; }
    }

    private enum TeamSlot { UNASSIGNED, ATTACKER, DEFENDER }

    private final List<PlayerEntry>   allPlayers    = new ArrayList<>();
    /**
     * Holds only the uuids from the latest receiveLobbyMembers call. It affects the label of
     * unassigned entries and the joined count.
     */
    private final Set<UUID>           joinedPlayers = new HashSet<>();
    private final List<UUID>          defenders     = new ArrayList<>();
    private final List<UUID>          attackers     = new ArrayList<>();

    /**
     * If method_25426 runs again on this instance, these flags keep each lobby packet to a single
     * send.
     */
    private boolean announced = false;
    private boolean requested = false;  // set true once REQUEST_PLAYER_LIST is sent
    private class_4185 startBtn;

    public CustomMatchScreen() {
        super(class_2561.method_43470("CUSTOM MATCH"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Announce to the server that we're in this lobby
        if (!announced) {
            announced = true;
            // The payload is empty, so the packet id alone carries the message.
            class_2540 buf = new class_2540(Unpooled.buffer());
            ClientPlayNetworking.send(SiegePackets.ANNOUNCE_LOBBY, buf);
        }
        // Request the player list only once
        if (!requested) {
            requested = true;
            class_2540 buf = new class_2540(Unpooled.buffer());
            ClientPlayNetworking.send(SiegePackets.REQUEST_PLAYER_LIST, buf);
        }
        rebuildWidgets();
    }

    /**
     * Rebuilds every widget from allPlayers and the current screen size. Each click handler calls
     * it again so labels and columns match the new slots.
     */
    private void rebuildWidgets() {
        method_37067();

        int panelW = 380;
        int panelH = 320;
        // Example: with a width of 480, panelX is 50, unassignedX is 65, attackerX is 183 and
        // defenderX is 301.
        int panelX = (field_22789  - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;

        int colW        = 110;
        int listStartY  = panelY + 74;
        int listH       = panelH - 130;
        int unassignedX = panelX + 15;
        int attackerX   = unassignedX + colW + 8;
        int defenderX   = attackerX + colW + 8;

        // Moves the first assigned player back to the unassigned column
        method_37063(class_4185.method_46430(class_2561.method_43470("<-"), b -> {
            // Scans allPlayers in list order and resets only the first assigned entry, returning
            // at once. If nobody is assigned, the click does nothing.
            for (PlayerEntry e : allPlayers) {
                if (e.slot != TeamSlot.UNASSIGNED) {
                    e.slot = TeamSlot.UNASSIGNED;
                    rebuildWidgets();
                    return;
                }
            }
        }).method_46434(defenderX + colW + 4, listStartY - 18, 30, 16).method_46431());

        // Rows advance 20 px per entry in roster order across all columns. A player's height
        // therefore reflects their roster index, and other columns have gaps at that row.
        int yOff = listStartY;
        for (PlayerEntry entry : allPlayers) {
            boolean joined = joinedPlayers.contains(entry.uuid);

            // Assigned players take the same formatting code as their column heading. Unassigned
            // players are colored by whether they are in joinedPlayers.
            String prefix = switch (entry.slot) {
                case ATTACKER   -> "\u00a79";
                case DEFENDER   -> "\u00a7c";
                default         -> joined ? "\u00a7a" : "\u00a77";
            };
            String suffix = switch (entry.slot) {
                case ATTACKER   -> " \u00a77[\u2192]";
                case DEFENDER   -> " \u00a77[\u2190]";
                default         -> joined ? " \u00a7a[IN]" : " \u00a77[+]";
            };

            int btnX = switch (entry.slot) {
                case ATTACKER   -> attackerX;
                case DEFENDER   -> defenderX;
                default         -> unassignedX;
            };

            // The handler captures entry.uuid, so cycleSlot finds the entry by uuid rather than by
            // position.
            class_4185 playerBtn = class_4185.method_46430(
                    class_2561.method_43470(prefix + entry.name + suffix),
                    b -> { cycleSlot(entry.uuid); rebuildWidgets(); }
            ).method_46434(btnX, yOff, colW, 18).method_46431();

            method_37063(playerBtn);
            yOff += 20;
        }

        int sbW = 120;
        startBtn = class_4185.method_46430(class_2561.method_43470("\u00a76START MATCH"), b -> {
            if (field_22787.field_1724 != null)
                field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.0f);
            sendStartMatch();
        }).method_46434(panelX + (panelW - sbW) / 2, panelY + panelH - 32, sbW, 24).method_46431();
        method_37063(startBtn);
    }

    /**
     * The cycle is UNASSIGNED to ATTACKER to DEFENDER and back to UNASSIGNED. Only the first entry
     * with a matching uuid changes, and an unknown uuid changes nothing.
     */
    private void cycleSlot(UUID uuid) {
        for (PlayerEntry entry : allPlayers) {
            if (entry.uuid.equals(uuid)) {
                entry.slot = switch (entry.slot) {
                    case UNASSIGNED -> TeamSlot.ATTACKER;
                    case ATTACKER   -> TeamSlot.DEFENDER;
                    case DEFENDER   -> TeamSlot.UNASSIGNED;
                };
                return;
            }
        }
    }

    private void sendStartMatch() {
        // Both lists keep roster order, not the order in which players were assigned.
        List<UUID> defs = new ArrayList<>();
        List<UUID> atks = new ArrayList<>();
        for (PlayerEntry entry : allPlayers) {
            switch (entry.slot) {
                case ATTACKER -> atks.add(entry.uuid);
                case DEFENDER -> defs.add(entry.uuid);
                default -> {}
            }
        }
        // When no one is assigned, nothing is sent and the screen stays open. If only one team is
        // empty, the packet is still sent.
        if (defs.isEmpty() && atks.isEmpty()) return;

        // Wire layout is an int count followed by that many UUIDs for defenders, then the same for
        // attackers, and the reader must follow this order. Example: two defenders and one
        // attacker give int 2, two UUIDs, int 1, one UUID.
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.writeInt(defs.size());
        for (UUID u : defs) buf.method_10797(u);
        buf.writeInt(atks.size());
        for (UUID u : atks) buf.method_10797(u);
        ClientPlayNetworking.send(SiegePackets.START_CUSTOM_MATCH, buf);
        // Runs only after the packet has been sent, so the early return above leaves the screen
        // up.
        field_22787.method_1507(null);
    }

    /**
     * Pairs names with uuids by index, so uuids must be at least as long as names. Every rebuilt
     * entry starts UNASSIGNED, so any existing choices are lost.
     */
    public void receivePlayerList(List<String> names, List<UUID> uuids) {
        allPlayers.clear();
        defenders.clear();
        attackers.clear();
        for (int i = 0; i < names.size(); i++)
            allPlayers.add(new PlayerEntry(names.get(i), uuids.get(i)));
        rebuildWidgets();
    }

    public void receiveLobbyMembers(List<String> names, List<UUID> uuids) {
        // The joined set is replaced wholesale, not merged.
        joinedPlayers.clear();
        for (UUID uuid : uuids) joinedPlayers.add(uuid);
        rebuildWidgets();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);

        int panelW = 380;
        int panelH = 320;
        int panelX = (field_22789  - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;

        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 40, HEADER_BG);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 3, ORANGE);
        context.method_25294(panelX, panelY, panelX + 4, panelY + panelH, ORANGE);
        drawOutline(context, panelX, panelY, panelW, panelH, BORDER);

        String title = "CUSTOM MATCH";
        int titleW   = field_22793.method_1727(title);
        context.method_51433(field_22793, "\u00a76" + title,
                panelX + (panelW - titleW) / 2, panelY + 14, WHITE, false);
        context.method_51433(field_22793, "\u00a77// ASSIGN TEAMS",
                panelX + 10, panelY + 26, TEXT_DIM, false);

        int colW        = 110;
        int unassignedX = panelX + 15;
        int attackerX   = unassignedX + colW + 8;
        int defenderX   = attackerX + colW + 8;

        // Recounted from the slots on every frame. joinedCount counts only unassigned entries that
        // are in joinedPlayers, so "x/y joined" describes the ONLINE column alone.
        int unassignedCount = 0, atkCount = 0, defCount = 0, joinedCount = 0;
        for (PlayerEntry e : allPlayers) {
            switch (e.slot) {
                case UNASSIGNED -> unassignedCount++;
                case ATTACKER   -> atkCount++;
                case DEFENDER   -> defCount++;
            }
            if (e.slot == TeamSlot.UNASSIGNED && joinedPlayers.contains(e.uuid)) joinedCount++;
        }

        // Each heading is centered as column x plus half of (colW minus its text width).
        context.method_51433(field_22793, "\u00a77ONLINE",
                unassignedX + (colW - field_22793.method_1727("ONLINE")) / 2,
                panelY + 46, TEXT_DIM, false);
        context.method_51433(field_22793, "\u00a79ATTACKERS",
                attackerX + (colW - field_22793.method_1727("ATTACKERS")) / 2,
                panelY + 46, TEXT_DIM, false);
        context.method_51433(field_22793, "\u00a7cDEFENDERS",
                defenderX + (colW - field_22793.method_1727("DEFENDERS")) / 2,
                panelY + 46, TEXT_DIM, false);

        context.method_25294(unassignedX - 2, panelY + 58, unassignedX + colW + 2, panelY + 60, ORANGE);
        context.method_25294(attackerX   - 2, panelY + 58, attackerX   + colW + 2, panelY + 60, BLUE);
        context.method_25294(defenderX   - 2, panelY + 58, defenderX   + colW + 2, panelY + 60, DEF_COLOR);

        context.method_51433(field_22793, "\u00a78" + joinedCount + "/" + unassignedCount + " joined",
                unassignedX, panelY + 62, TEXT_DIM, false);
        context.method_51433(field_22793, "\u00a79" + atkCount + " players",
                attackerX, panelY + 62, TEXT_DIM, false);
        context.method_51433(field_22793, "\u00a7c" + defCount + " players",
                defenderX, panelY + 62, TEXT_DIM, false);

        // Called last so the widgets draw on top of the panel drawn above.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Draws four 1 px bars along the inside edges of the w by h box: top, bottom, left, right.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x,         y,         x + w,     y + 1,     color);
        ctx.method_25294(x,         y + h - 1, x + w,     y + h,     color);
        ctx.method_25294(x,         y,         x + 1,     y + h,     color);
        ctx.method_25294(x + w - 1, y,         x + w,     y + h,     color);
    }

    @Override public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() {
        // Leave lobby on close
        if (field_22787 != null) {
            // The leave packet is sent only when field_22787 is non-null. The method returns true
            // in either case.
            class_2540 buf = new class_2540(Unpooled.buffer());
            ClientPlayNetworking.send(SiegePackets.LEAVE_LOBBY, buf);
        }
        return true;
    }
}
