/*
 * Shows a loadout panel where the player picks one entry for each of four equipment slots and can
 * queue for a match, play solo, host, or join a lobby. Every state change (slot expanded, item
 * picked, scroll, queue update, lobby info) funnels into rebuildWidgets, which discards and
 * recreates all buttons and recomputes the picker's layout. The picker is not a widget:
 * rebuildWidgets fills two parallel lists of hitboxes and item IDs, the render method draws from
 * them over the widgets, and the click handler reads them back. The chosen loadout is sent to the
 * server before every queue, solo or host action.
 */
package com.landatec.client.gui.screens;

import com.landatec.client.LandaTecClient;
import com.landatec.client.gui.widgets.SiegeSlotWidget;
import com.landatec.network.SiegePackets;

import io.netty.buffer.Unpooled;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class LoadoutScreen extends class_437 {

    /**
     * Option lists are kept as passed in; the four index fields below point into them and the
     * widgets are rebuilt from them every time.
     */
    private final List<String> primaries;
    private final List<String> secondaries;
    private final List<String> gadgets;
    private final List<String> utilities;

    /**
     * Each index always stays within its list when non-empty: the constructor clamps a missing
     * current item to 0, and setSlotIdx only receives indices taken from visible picker rows.
     */
    private int primaryIdx, secondaryIdx, gadgetIdx, utilityIdx;

    // Expanded slot: PRIMARY, SECONDARY, GADGET, UTILITY, or null
    private String expandedSlot = null;

    private SiegeSlotWidget primaryBtn;
    private SiegeSlotWidget secondaryBtn;
    private SiegeSlotWidget gadgetBtn;
    private SiegeSlotWidget utilityBtn;

    private class_4185 mode1Btn;
    private class_4185 mode2Btn;
    private class_4185 mode3Btn;
    private class_4185 soloBtn;
    private class_4185 hostBtn;

    /**
     * Team size of the mode the player last queued for; null when none is selected or the server
     * reports that queue full.
     */
    private Integer selectedMode = null;
    /**
     * Keyed by team size, each value is {current, required} as last reported through
     * updateQueueStatus.
     */
    private final Map<Integer, int[]> queueStatus = new HashMap<>();
    /**
     * Local count of own queue clicks per team size, shown until the server's next count for that
     * size arrives and replaces it.
     */
    private final Map<Integer, Integer> optimisticCounts = new HashMap<>();

    /**
     * Seeded from the client's static lobby state at construction, then updated only through
     * receiveLobbyInfo.
     */
    private String lobbyHostName = LandaTecClient.lobbyHostName;
    private boolean amHost = LandaTecClient.isHost;
    private boolean hasJoinedLobby = false;
    private boolean hasPicker = false;

    /**
     * Parallel to pickerItemIds: entry i is the on-screen box of the i-th visible row, which is
     * option number pickerScrollOffset + i.
     */
    private final List<Rectangle> pickerHitboxes = new ArrayList<>();
    private final List<String> pickerItemIds = new ArrayList<>(); // item IDs corresponding to visible hitboxes
    private int pickerX, pickerY, pickerW, pickerItemH;
    private int pickerScrollOffset = 0; // how many items scrolled past the top
    private int pickerTotalItems = 0;   // total items in the expanded list

    private static final int PICKER_MAX_VISIBLE = 6; // max items visible before scrolling

    private static final int PANEL_BG    = 0xFF121212;
    private static final int ORANGE      = 0xFFE8A020;
    private static final int ORANGE_DARK = 0xFFB06800;
    private static final int BLUE        = 0xFF1A7FCC;
    private static final int BORDER      = 0xFF2A2A2A;
    private static final int TEXT_DIM    = 0xFF888888;
    private static final int WHITE       = 0xFFFFFFFF;
    private static final int HEADER_BG   = 0xFF0D0D0D;

    public LoadoutScreen(List<String> primaries, List<String> secondaries,
                         List<String> gadgets, List<String> utilities,
                         String curPrimary, String curSecondary,
                         String curGadget, String curUtility) {
        super(class_2561.method_43470("LOADOUT"));
        this.primaries  = primaries;
        this.secondaries = secondaries;
        this.gadgets    = gadgets;
        this.utilities  = utilities;
        // indexOf returns -1 when the current item is not in the list, so max(0, ...) falls back
        // to the first option; an empty list also yields 0.
        this.primaryIdx   = Math.max(0, primaries.indexOf(curPrimary));
        this.secondaryIdx = Math.max(0, secondaries.indexOf(curSecondary));
        this.gadgetIdx    = Math.max(0, gadgets.indexOf(curGadget));
        this.utilityIdx   = Math.max(0, utilities.indexOf(curUtility));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        rebuildWidgets();
    }

    private void rebuildWidgets() {
        // The existing children are dropped first, so repeated calls do not stack duplicate
        // buttons; picker state is also reset and only rebuilt if a slot is expanded.
        method_37067();
        pickerHitboxes.clear();
        pickerItemIds.clear();
        hasPicker = false;

        int panelW = 340;
        int panelH = 370;
        // The same 340x370 centred panel is computed in the render method; the two must stay in
        // sync or widgets and background will drift apart.
        int panelX = (field_22789 - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;

        // 4 collapsed slot buttons
        int slotX = panelX + 16;
        int slotW = 308;
        int slotH = 50;
        int slotGap = 8;
        int startY = panelY + 58;

        // Slots stack with a 58-pixel pitch (50 high plus 8 gap), so the fourth slot starts 174
        // pixels below startY.
        primaryBtn = makeSlotBtn(slotX, startY, slotW, slotH,
            "PRIMARY", primaries, primaryIdx, ORANGE);
        secondaryBtn = makeSlotBtn(slotX, startY + slotH + slotGap, slotW, slotH,
            "SECONDARY", secondaries, secondaryIdx, ORANGE);
        gadgetBtn = makeSlotBtn(slotX, startY + (slotH + slotGap) * 2, slotW, slotH,
            "GADGET", gadgets, gadgetIdx, BLUE);
        utilityBtn = makeSlotBtn(slotX, startY + (slotH + slotGap) * 3, slotW, slotH,
            "UTILITY", utilities, utilityIdx, BLUE);

        method_37063(primaryBtn);
        method_37063(secondaryBtn);
        method_37063(gadgetBtn);
        method_37063(utilityBtn);

        // Queue buttons
        int btnY = panelY + panelH - 78;
        int btnW = 72;
        mode1Btn = makeModeButton(panelX + 8, btnY, btnW, 1);
        mode2Btn = makeModeButton(panelX + 8 + btnW + 6, btnY, btnW, 2);
        mode3Btn = makeModeButton(panelX + 8 + (btnW + 6) * 2, btnY, btnW, 3);
        // Sends an empty PLAY_CUSTOM packet after saving the loadout; the sound plays only when a
        // player entity exists.
        soloBtn = class_4185.method_46430(class_2561.method_43470("§7SOLO"), b -> {
            saveLoadout();
            if (field_22787.field_1724 != null)
                field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.0f);
            class_2540 buf = new class_2540(Unpooled.buffer());
            ClientPlayNetworking.send(SiegePackets.PLAY_CUSTOM, buf);
        }).method_46434(panelX + 8 + (btnW + 6) * 3, btnY, btnW, 30).method_46431();
        method_37063(mode1Btn);
        method_37063(mode2Btn);
        method_37063(mode3Btn);
        method_37063(soloBtn);

        hostBtn = class_4185.method_46430(class_2561.method_43470("§6HOST MATCH"), b -> {
            saveLoadout();
            field_22787.method_1507(new CustomMatchScreen());
        }).method_46434(panelX + (panelW - 130) / 2, btnY + 32, 130, 20).method_46431();
        method_37063(hostBtn);

        // The join button only appears when a lobby host is known and this client is not the host.
        if (lobbyHostName != null && !amHost) {
            String label = hasJoinedLobby ? "§a✔ JOINED" : "§e" + lobbyHostName + " §7[JOIN]";
            var joinBtn = class_4185.method_46430(
                    class_2561.method_43470(label),
                    b -> {
                        // The flag makes later clicks do nothing, so JOIN_LOBBY is sent once; the
                        // rebuild swaps the label to the joined text.
                        if (!hasJoinedLobby) {
                            hasJoinedLobby = true;
                            class_2540 buf = new class_2540(Unpooled.buffer());
                            ClientPlayNetworking.send(SiegePackets.JOIN_LOBBY, buf);
                            rebuildWidgets();
                        }
                    }).method_46434(panelX + (panelW - 140) / 2, btnY + 54, 140, 20).method_46431();
            method_37063(joinBtn);
        }

        // Build expanded picker if a slot is expanded
        if (expandedSlot != null) {
            List<String> options = getOptionsForSlot(expandedSlot);
            pickerX = slotX;
            pickerW = slotW;
            pickerItemH = 20; // compact item height
            pickerTotalItems = options.size();

            int slotIndex = switch (expandedSlot) {
                case "PRIMARY" -> 0;
                case "SECONDARY" -> 1;
                case "GADGET" -> 2;
                case "UTILITY" -> 3;
                default -> 0;
            };
            // Worked example for PRIMARY (index 0): belowY = panelY+108 and aboveY = panelY+56, so
            // maxBelow = 292-108 = 184 and maxAbove = 56-47 = 9, leaving only the space below
            // usable.
            int belowY = startY + slotIndex * (slotH + slotGap) + slotH;
            int aboveY = startY + slotIndex * (slotH + slotGap) - 2;

            // Clamp available space so picker never overlaps queue buttons
            int maxBelow = btnY - belowY;
            // 47 is the bottom of the header's border line, so a picker opened upward never covers
            // the header.
            int maxAbove = aboveY - (panelY + 47);

            int itemGap = 1, pickerPad = 2;
            // fullH counts all options, not just the visible ones; with six options it is 6*21+4 =
            // 130, which fits below PRIMARY (184) but not below UTILITY (282 to 292 leaves 10),
            // where it goes above (183 available).
            int fullH = options.size() * (pickerItemH + itemGap) + pickerPad * 2;
            int visibleCount = Math.min(options.size(), PICKER_MAX_VISIBLE);
            int visibleH = visibleCount * (pickerItemH + itemGap) + pickerPad * 2;
            boolean below;
            // Prefer below if the whole list fits there, otherwise above if it fits there,
            // otherwise whichever side has more room.
            if (fullH <= maxBelow) below = true;
            else if (fullH <= maxAbove) below = false;
            else below = (maxBelow >= maxAbove);

            if (below) {
                pickerY = belowY;
                // Lists longer than six rows show a window of six; the offset is clamped to size-6
                // so the window never runs past the last option.
                if (options.size() > PICKER_MAX_VISIBLE) {
                    // list too tall — scroll mode, just limit visible items
                    pickerScrollOffset = Math.max(0, pickerScrollOffset);
                    // clamp scroll offset so visible items fit
                    int maxScroll = options.size() - PICKER_MAX_VISIBLE;
                    if (pickerScrollOffset > maxScroll) pickerScrollOffset = maxScroll;
                } else {
                    pickerScrollOffset = 0;
                }
            } else {
                // An upward picker ends at aboveY; its height is the visible window, cut to
                // maxAbove. For UTILITY with six options: pickerY = panelY+230-130 = panelY+100.
                pickerY = aboveY - Math.min(visibleH, maxAbove);
                if (options.size() > PICKER_MAX_VISIBLE) {
                    pickerScrollOffset = Math.max(0, pickerScrollOffset);
                    int maxScroll = options.size() - PICKER_MAX_VISIBLE;
                    if (pickerScrollOffset > maxScroll) pickerScrollOffset = maxScroll;
                } else {
                    pickerScrollOffset = 0;
                }
            }

            // Build hitboxes — only visible items
            int startIdx = pickerScrollOffset;
            // visibleCount is at most six, so e.g. ten options with offset 3 give rows for options
            // 3 to 8.
            int endIdx = Math.min(startIdx + visibleCount, options.size());

            for (int i = startIdx; i < endIdx; i++) {
                int itemX = pickerX + pickerPad;
                // Rows are laid out 21 pixels apart (20 high plus 1 gap) inside a 2-pixel pad.
                int itemY = pickerY + pickerPad + (i - startIdx) * (pickerItemH + itemGap);
                pickerHitboxes.add(new Rectangle(itemX, itemY,
                        pickerW - pickerPad * 2, pickerItemH));
                pickerItemIds.add(options.get(i));
            }
            hasPicker = true;
        }
    }

    private class_4185 makeModeButton(int x, int y, int w, int teamSize) {
        // Each mode needs teamSize*2 players, e.g. 3v3 needs 6. The displayed count is the larger
        // of the server's count and the local click count, so a click shows up at once.
        int[] status = queueStatus.get(teamSize);
        boolean isSelected = selectedMode != null && selectedMode == teamSize;
        int needed = teamSize * 2;
        int opt = optimisticCounts.getOrDefault(teamSize, 0);
        int displayCur = status != null ? Math.max(status[0], opt) : opt;
        String label;
        // The selected mode shows the optimistic count in yellow; other modes show only the
        // server's count, and modes with no report yet show just the name.
        if (isSelected) {
            label = teamSize + "v" + teamSize + "\n§e" + displayCur + "/" + needed;
        } else if (status != null) {
            // Show actual queued count, not capacity
            label = "§f" + teamSize + "v" + teamSize + "\n§7" + status[0] + "/" + needed;
        } else {
            label = "§f" + teamSize + "v" + teamSize;
        }
        return class_4185.method_46430(class_2561.method_43470(label), b -> {
            saveLoadout();
            selectedMode = teamSize;
            // Each click adds one, including repeat clicks on the same mode, until the server's
            // next status for this size removes the entry.
            optimisticCounts.merge(teamSize, 1, Integer::sum); // increment locally
            class_2540 buf = new class_2540(Unpooled.buffer());
            // QUEUE_UP carries only the team size as a single int.
            buf.writeInt(teamSize);
            ClientPlayNetworking.send(SiegePackets.QUEUE_UP, buf);
            // Rebuilding relabels all three mode buttons with the new selection and count.
            rebuildWidgets();
        }).method_46434(x, y, w, 30).method_46431();
    }

    private SiegeSlotWidget makeSlotBtn(int x, int y, int w, int h,
                                         String slotLabel, List<String> options, int idx, int accent) {
        // An empty list shows "NONE"; otherwise idx must be valid for the list.
        String itemId = options.isEmpty() ? "NONE" : options.get(idx);
        // A namespaced ID keeps the part after the first colon, upper-cased with underscores as
        // spaces, e.g. "mod:smoke_grenade" becomes "SMOKE GRENADE"; unnamespaced IDs are only
        // upper-cased.
        String shortName = itemId.contains(":") ? itemId.split(":")[1].toUpperCase().replace("_", " ") : itemId.toUpperCase();
        // isExpanded is fixed when the widget is built; this works because every toggle rebuilds
        // all slot widgets with fresh values.
        boolean isExpanded = slotLabel.equals(expandedSlot);

        SiegeSlotWidget widget = new SiegeSlotWidget(x, y, w, h,
            slotLabel,
            class_2561.method_43470(shortName),
            accent,
            btn -> {
                // Toggle expand
                expandedSlot = isExpanded ? null : slotLabel;
                pickerScrollOffset = 0;
                rebuildWidgets();
            });
        widget.setSelected(isExpanded);
        widget.setOptionCount(options.size());
        return widget;
    }

    private List<String> getOptionsForSlot(String slot) {
        return switch (slot) {
            case "PRIMARY" -> primaries;
            case "SECONDARY" -> secondaries;
            case "GADGET" -> gadgets;
            case "UTILITY" -> utilities;
            // Unknown slot names get an empty list, which gives an empty picker.
            default -> List.of();
        };
    }

    private int getCurrentIdxForSlot(String slot) {
        return switch (slot) {
            case "PRIMARY" -> primaryIdx;
            case "SECONDARY" -> secondaryIdx;
            case "GADGET" -> gadgetIdx;
            case "UTILITY" -> utilityIdx;
            default -> 0;
        };
    }

    private void setSlotIdx(String slot, int idx) {
        switch (slot) {
            case "PRIMARY" -> primaryIdx = idx;
            case "SECONDARY" -> secondaryIdx = idx;
            case "GADGET" -> gadgetIdx = idx;
            case "UTILITY" -> utilityIdx = idx;
        }
        // Picking an item also collapses the picker; the caller rebuilds afterwards so the new
        // choice and the closed state are shown.
        expandedSlot = null;
    }

    private void saveLoadout() {
        class_2540 buf = new class_2540(Unpooled.buffer());
        // Four strings in fixed order primary, secondary, gadget, utility; an empty option list
        // sends an empty string in its place.
        buf.method_10814(primaries.isEmpty() ? "" : primaries.get(primaryIdx));
        buf.method_10814(secondaries.isEmpty() ? "" : secondaries.get(secondaryIdx));
        buf.method_10814(gadgets.isEmpty() ? "" : gadgets.get(gadgetIdx));
        buf.method_10814(utilities.isEmpty() ? "" : utilities.get(utilityIdx));
        ClientPlayNetworking.send(SiegePackets.SAVE_LOADOUT, buf);
    }

    public void updateQueueStatus(int teamSize, int current, int required) {
        queueStatus.put(teamSize, new int[]{current, required});
        // The server's count replaces the local guess even if it is lower.
        optimisticCounts.remove(teamSize); // the server's count replaces the local guess
        // When server confirms queue is full, clear the selected mode
        if (selectedMode != null && selectedMode == teamSize && current >= required) {
            selectedMode = null;
        }
        rebuildWidgets();
    }

    public void receiveLobbyInfo(String hostName, boolean isHost) {
        this.lobbyHostName = hostName;
        this.amHost = isHost;
        // A null host name means no lobby, so the joined flag resets and a later lobby can be
        // joined again.
        if (hostName == null) this.hasJoinedLobby = false;
        rebuildWidgets();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);

        int panelW = 340;
        int panelH = 370;
        int panelX = (field_22789 - panelW) / 2;
        int panelY = (field_22790 - panelH) / 2;

        // ── PANEL BACKGROUND ──
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, PANEL_BG);
        // Header band of 46 pixels, then a one-pixel border line at 46, matching the 47 limit used
        // for upward pickers.
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 46, HEADER_BG);
        context.method_25294(panelX, panelY + 46, panelX + panelW, panelY + 47, BORDER);

        // Orange top and left stripes
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 3, ORANGE);
        context.method_25294(panelX, panelY, panelX + 4, panelY + panelH, ORANGE);

        // Border
        drawOutline(context, panelX, panelY, panelW, panelH, BORDER);

        // Thin dark line under the top stripe
        context.method_25294(panelX + 4, panelY + 3, panelX + panelW - 4, panelY + 4, 0xFF1A1400);

        // ── HEADER TEXT ──
        context.method_51433(field_22793, "§l§6OPERATION: BREACH", panelX + 14, panelY + 10, WHITE, false);
        context.method_51433(field_22793, "§7LOADOUT // EQUIPMENT", panelX + 14, panelY + 28, TEXT_DIM, false);

        // ── RENDER WIDGETS ──
        super.method_25394(context, mouseX, mouseY, delta);

        // ── SEPARATOR ABOVE QUEUE ROW ──
        int btnY = panelY + panelH - 78;
        context.method_25294(panelX + 6, btnY - 3, panelX + panelW - 6, btnY - 2, 0xFF222222);

        // ── QUEUE STATUS BAR AT BOTTOM ─────────────────────────────────
        if (selectedMode != null && selectedMode > 0) {
            int qBarY = panelY + panelH - 17;
            context.method_25294(panelX + 4, qBarY, panelX + panelW - 4, panelY + panelH - 1, 0xFF0C0C0C);
            context.method_25294(panelX + 4, qBarY, panelX + panelW - 4, qBarY + 1, ORANGE_DARK);
            int[] st = queueStatus.get(selectedMode);
            int serverCur = st != null ? st[0] : 0;
            int opt = optimisticCounts.getOrDefault(selectedMode, 0);
            int cur = Math.max(serverCur, opt);
            int need = selectedMode * 2;
            context.method_51433(field_22793,
                "§e▶ QUEUEING " + selectedMode + "v" + selectedMode + "  " + cur + " / " + need,
                panelX + 10, panelY + panelH - 13, WHITE, false);
        }

        // ── EXPANDED PICKER ────────────────────────────────────────────
        if (hasPicker) {
            int itemGap = 1, pickerPad = 2;
            // Height covers only the visible rows; six rows give 6*21+4 = 130.
            int pickerH = pickerHitboxes.size() * (pickerItemH + itemGap) + pickerPad * 2;
            // GADGET and UTILITY use blue, the weapon slots orange, matching their slot buttons.
            boolean isAdvanced = !expandedSlot.equals("PRIMARY") && !expandedSlot.equals("SECONDARY");
            int accent = isAdvanced ? BLUE : ORANGE;

            // Flat dark surface
            context.method_25294(pickerX - 2, pickerY - 2, pickerX + pickerW + 2, pickerY + pickerH + 2, 0xFF0A0A0A);
            drawOutline(context, pickerX - 2, pickerY - 2, pickerW + 4, pickerH + 4, accent);

            // Solid top accent line
            context.method_25294(pickerX, pickerY, pickerX + pickerW, pickerY + 1, accent);

            int curIdx = getCurrentIdxForSlot(expandedSlot);

            // Draw visible items only (scroll window)
            boolean hasScroll = pickerTotalItems > PICKER_MAX_VISIBLE;

            for (int i = 0; i < pickerHitboxes.size(); i++) {
                Rectangle r = pickerHitboxes.get(i);
                boolean hovered = r.contains(mouseX, mouseY);
                // Row i shows option pickerScrollOffset + i, so the current-item highlight follows
                // the option through scrolling.
                int actualIdx = pickerScrollOffset + i;
                boolean isCur = (actualIdx == curIdx);

                int bgColor = isCur ? 0xFF1C1400 : (hovered ? 0xFF1E1E1E : HEADER_BG);
                context.method_25294(r.x, r.y, r.x + r.width, r.y + r.height, bgColor);
                if (isCur || hovered)
                    context.method_25294(r.x, r.y, r.x + 2, r.y + r.height, isCur ? accent : 0xFF555555);
                if (isCur)
                    context.method_25294(r.x, r.y + r.height - 1, r.x + r.width, r.y + r.height, accent);

                String itemId = pickerItemIds.get(i);
                // Same short-name rule as makeSlotBtn, so slot buttons and picker rows show
                // identical names.
                String shortName = itemId.contains(":")
                        ? itemId.split(":")[1].toUpperCase().replace("_", " ")
                        : itemId.toUpperCase();
                int textColor = isCur ? accent : (hovered ? WHITE : 0xFFBBBBBB);
                String prefix = isCur ? "§l" : "";
                context.method_51433(field_22793, prefix + shortName, r.x + 10, r.y + 3, textColor, false);

                if (isCur)
                    context.method_51433(field_22793, "§l✔", r.x + r.width - 18, r.y + 3, accent, false);
            }

            // Scroll hint arrows if list is scrollable
            if (hasScroll) {
                // Both arrows are drawn just inside the picker's lower edge; ▲ appears once
                // scrolled past the top, ▼ while options remain below the window.
                int arrowY = pickerY + pickerH + 2;
                if (pickerScrollOffset > 0)
                    context.method_51433(field_22793, "§7▲", pickerX + pickerW/2 - 4, arrowY - 14, TEXT_DIM, false);
                if (pickerScrollOffset + PICKER_MAX_VISIBLE < pickerTotalItems)
                    context.method_51433(field_22793, "§7▼", pickerX + pickerW/2 - 4, arrowY - 4, TEXT_DIM, false);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only left clicks are checked, and before the widgets, so a picker row wins over a slot
        // button underneath it.
        if (button == 0 && hasPicker) {
            for (int i = 0; i < pickerHitboxes.size(); i++) {
                if (pickerHitboxes.get(i).contains((int)mouseX, (int)mouseY)) {
                    // Hitbox order matches the visible window, so adding the scroll offset gives
                    // the option's index in the full list.
                    int actualIdx = pickerScrollOffset + i;
                    setSlotIdx(expandedSlot, actualIdx);
                    if (field_22787.field_1724 != null)
                        field_22787.field_1724.method_5783(class_3417.field_14622.comp_349(), 0.5f, 1.2f);
                    rebuildWidgets();
                    // Returning true consumes the click so no widget under the row also reacts.
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Scrolling only applies when the expanded list is longer than the six-row window.
        if (hasPicker && pickerTotalItems > PICKER_MAX_VISIBLE) {
            int maxScroll = pickerTotalItems - PICKER_MAX_VISIBLE;
            // Positive amount (wheel up) moves the window one option toward the top, negative
            // moves it down; the magnitude is ignored.
            int delta = amount > 0 ? -1 : (amount < 0 ? 1 : 0);
            int newOffset = Math.max(0, Math.min(maxScroll, pickerScrollOffset + delta));
            // At either end the offset does not change, so the event falls through to the base
            // handler instead of being consumed.
            if (newOffset != pickerScrollOffset) {
                pickerScrollOffset = newOffset;
                rebuildWidgets();
                return true;
            }
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25421() { return false; }

    @Override
    public boolean method_25422() { return false; }

    /**
     * Draws four one-pixel bands on the inside edges of the w-by-h box; the corners are covered
     * twice.
     */
    private static void drawOutline(class_332 ctx, int x, int y, int w, int h, int color) {
        ctx.method_25294(x, y, x + w, y + 1, color);
        ctx.method_25294(x, y + h - 1, x + w, y + h, color);
        ctx.method_25294(x, y, x + 1, y + h, color);
        ctx.method_25294(x + w - 1, y, x + w, y + h, color);
    }
}
