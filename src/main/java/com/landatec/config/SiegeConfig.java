/*
 * Holds the loadout item lists, match timings, team size and map definitions as public static
 * fields that other code reads directly, and keeps them in step with landatec.json in the Fabric
 * config directory. load reads the file into those fields, writing the built-in defaults first if
 * the file is absent. It also rewrites and rereads the defaults when the content fails a staleness
 * check. save serialises the current fields in the same key layout load expects, and writeDefaults
 * builds the default document through buildMapObj. The parsing helpers throw on malformed values,
 * and load catches any exception and only logs it.
 */
package com.landatec.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatec.LandaTec;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads equipment and map config from landatec.json.
 */
public class SiegeConfig {

    /**
     * Resolved once at class initialisation; load, save and writeDefaults all use this one path.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir().resolve("landatec.json");

    /**
     * load clears and refills these same list instances rather than replacing them, so references
     * held elsewhere see the reloaded contents.
     */
    public static List<String> PRIMARY_OPTIONS = new ArrayList<>();
    public static List<String> SECONDARY_OPTIONS = new ArrayList<>();
    public static List<String> GADGET_OPTIONS = new ArrayList<>();
    public static List<String> UTILITY_OPTIONS = new ArrayList<>();
    public static List<MapEntry> MAPS = new ArrayList<>();
    /**
     * These initial values match those written by writeDefaults. load overwrites them only for
     * keys present under "match" and does not range-check them.
     */
    public static int TEAM_SIZE = 3;
    public static int ROUND_TIME_SECONDS = 180;
    public static int SPAWN_SELECT_TIME_SECONDS = 15;
    public static int MAP_VOTE_TIME_SECONDS = 30;
    public static int PREP_TIME_SECONDS = 45;

    /**
     * One map definition, with each position held as an array of three ints. attackerSpawns holds
     * one position per element of the JSON array, and enabled is true unless the JSON says
     * otherwise.
     */
    public static class MapEntry {
        public String id;
        public String displayName;
        public boolean enabled = true;
        public int[] defenderSpawn;
        public List<int[]> attackerSpawns;
        public int[] lobbyCenter;
    }

    public static void load() {
        // The result of writeDefaults is ignored here. If writing fails, opening the reader throws
        // and the catch below logs it.
        if (!Files.exists(CONFIG_PATH)) {
            writeDefaults();
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // The lists are cleared before parsing so a second load does not append duplicates.
            // The timing fields are not reset, so a key removed from the file keeps its previously
            // loaded value.
            PRIMARY_OPTIONS.clear();
            SECONDARY_OPTIONS.clear();
            GADGET_OPTIONS.clear();
            UTILITY_OPTIONS.clear();
            MAPS.clear();

            parseStringList(root, "primary_options", PRIMARY_OPTIONS);
            parseStringList(root, "secondary_options", SECONDARY_OPTIONS);
            parseStringList(root, "gadget_options", GADGET_OPTIONS);
            parseStringList(root, "utility_options", UTILITY_OPTIONS);

            // If the "match" block is missing, all five numeric fields keep their current values.
            if (root.has("match")) {
                JsonObject match = root.getAsJsonObject("match");
                TEAM_SIZE = getInt(match, "team_size", TEAM_SIZE);
                ROUND_TIME_SECONDS = getInt(match, "round_time_seconds", ROUND_TIME_SECONDS);
                SPAWN_SELECT_TIME_SECONDS = getInt(match, "spawn_select_time", SPAWN_SELECT_TIME_SECONDS);
                MAP_VOTE_TIME_SECONDS = getInt(match, "map_vote_time_seconds", MAP_VOTE_TIME_SECONDS);
                PREP_TIME_SECONDS = getInt(match, "prep_time_seconds", PREP_TIME_SECONDS);
            }

            if (root.has("maps")) {
                for (JsonElement el : root.getAsJsonArray("maps")) {
                    JsonObject m = el.getAsJsonObject();
                    MapEntry entry = new MapEntry();
                    // id, display_name, defender_spawn, lobby_center and attacker_spawns are
                    // required. A missing key makes get or getAsJsonArray return null, and the
                    // dereference throws; the catch then logs it, leaving in MAPS any maps added
                    // before the failing one.
                    entry.id = m.get("id").getAsString();
                    entry.displayName = m.get("display_name").getAsString();
                    // An absent "enabled" key means true; a present value must be a boolean.
                    entry.enabled = !m.has("enabled") || m.get("enabled").getAsBoolean();
                    entry.defenderSpawn = parsePos(m.getAsJsonArray("defender_spawn"));
                    entry.lobbyCenter = parsePos(m.getAsJsonArray("lobby_center"));
                    entry.attackerSpawns = new ArrayList<>();
                    for (JsonElement as : m.getAsJsonArray("attacker_spawns")) {
                        entry.attackerSpawns.add(parsePos(as.getAsJsonArray()));
                    }
                    MAPS.add(entry);
                }
            }

            // If config is outdated, regenerate defaults
            if (MAPS.size() < 3 || PRIMARY_OPTIONS.size() < 5 || !GADGET_OPTIONS.contains("landatec:siege_tnt")) {
                LandaTec.LOGGER.info("[LandaTec] Config outdated, regenerating defaults...");
                if (writeDefaults()) load(); // re-read the fresh config; if it could not be written, keep what was read
                // Returning here skips the "Config loaded" log on both outcomes; the recursive
                // call logs on its own.
                return;
            }

            LandaTec.LOGGER.info("[LandaTec] Config loaded. {} maps, {} primaries", MAPS.size(), PRIMARY_OPTIONS.size());
        } catch (Exception e) {
            // Only the message is logged. Fields already cleared or parsed stay as they are, so a
            // failed load can leave the lists empty or partly filled.
            LandaTec.LOGGER.error("[LandaTec] Failed to load config: {}", e.getMessage());
        }
    }

    /**
     * An absent key leaves target untouched, which is empty after load's clear. A non-string
     * element makes getAsString throw.
     */
    private static void parseStringList(JsonObject root, String key, List<String> target) {
        if (root.has(key)) {
            for (JsonElement el : root.getAsJsonArray(key)) target.add(el.getAsString());
        }
    }

    /**
     * A present value must be numeric, otherwise getAsInt throws and aborts the whole load.
     */
    private static int getInt(JsonObject obj, String key, int defaultVal) {
        return obj.has(key) ? obj.get(key).getAsInt() : defaultVal;
    }

    /**
     * Reads exactly the first three elements. A shorter array throws from get, and any extra
     * elements are ignored.
     */
    private static int[] parsePos(JsonArray arr) {
        return new int[]{arr.get(0).getAsInt(), arr.get(1).getAsInt(), arr.get(2).getAsInt()};
    }

    /** Save current in-memory config to file. */
    public static void save() {
        // Writes the same keys load reads, so save followed by load round-trips the fields. The
        // spawn key order differs from buildMapObj, which has no effect because load looks keys up
        // by name.
        JsonObject root = new JsonObject();
        JsonArray primary = new JsonArray(); PRIMARY_OPTIONS.forEach(primary::add); root.add("primary_options", primary);
        JsonArray secondary = new JsonArray(); SECONDARY_OPTIONS.forEach(secondary::add); root.add("secondary_options", secondary);
        JsonArray gadget = new JsonArray(); GADGET_OPTIONS.forEach(gadget::add); root.add("gadget_options", gadget);
        JsonArray utility = new JsonArray(); UTILITY_OPTIONS.forEach(utility::add); root.add("utility_options", utility);
        JsonObject match = new JsonObject();
        match.addProperty("team_size", TEAM_SIZE);
        match.addProperty("round_time_seconds", ROUND_TIME_SECONDS);
        match.addProperty("spawn_select_time", SPAWN_SELECT_TIME_SECONDS);
        match.addProperty("map_vote_time_seconds", MAP_VOTE_TIME_SECONDS);
        match.addProperty("prep_time_seconds", PREP_TIME_SECONDS);
        root.add("match", match);
        JsonArray maps = new JsonArray();
        for (MapEntry m : MAPS) {
            JsonObject mj = new JsonObject();
            mj.addProperty("id", m.id);
            mj.addProperty("display_name", m.displayName);
            mj.addProperty("enabled", m.enabled);
            // Each map needs non-null defenderSpawn, lobbyCenter and attackerSpawns, with at least
            // three elements per position. Otherwise an unchecked exception escapes save, since
            // only IOException is caught below.
            JsonArray da = new JsonArray(); da.add(m.defenderSpawn[0]); da.add(m.defenderSpawn[1]); da.add(m.defenderSpawn[2]); mj.add("defender_spawn", da);
            JsonArray la = new JsonArray(); la.add(m.lobbyCenter[0]); la.add(m.lobbyCenter[1]); la.add(m.lobbyCenter[2]); mj.add("lobby_center", la);
            JsonArray aa = new JsonArray();
            for (int[] as : m.attackerSpawns) {
                JsonArray ia = new JsonArray(); ia.add(as[0]); ia.add(as[1]); ia.add(as[2]); aa.add(ia);
            }
            mj.add("attacker_spawns", aa);
            maps.add(mj);
        }
        root.add("maps", maps);
        try {
            // Creating the parent directory first lets the write succeed when the config directory
            // does not exist yet. Write failures are logged, not thrown.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
            LandaTec.LOGGER.info("[LandaTec] Config saved.");
        } catch (IOException e) {
            LandaTec.LOGGER.error("[LandaTec] Could not save config: {}", e.getMessage());
        }
    }

    /**
     * Builds one map object in load's format but without an "enabled" key, so default maps load as
     * enabled. Each position array must have at least three elements.
     */
    private static JsonObject buildMapObj(String id, String name, int[] defSpawn, int[][] atkSpawnsArr, int[] lobby) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("display_name", name);
        JsonArray da = new JsonArray(); da.add(defSpawn[0]); da.add(defSpawn[1]); da.add(defSpawn[2]); m.add("defender_spawn", da);
        JsonArray aa = new JsonArray();
        for (int[] as : atkSpawnsArr) {
            JsonArray ia = new JsonArray(); ia.add(as[0]); ia.add(as[1]); ia.add(as[2]); aa.add(ia);
        }
        m.add("attacker_spawns", aa);
        JsonArray la = new JsonArray(); la.add(lobby[0]); la.add(lobby[1]); la.add(lobby[2]); m.add("lobby_center", la);
        return m;
    }

    /** Writes the default config; false when it could not be written. */
    private static boolean writeDefaults() {
        // The default values mirror the field initialisers (team size 3; 180, 15, 30 and 45
        // seconds). They also pass load's staleness check, with 7 primaries, 3 maps and
        // "landatec:siege_tnt" among the gadgets.
        JsonObject root = new JsonObject();
        JsonArray primary = new JsonArray();
        for (String s : new String[]{"minecraft:crossbow", "minecraft:bow", "minecraft:iron_sword", "minecraft:diamond_sword", "minecraft:netherite_axe", "minecraft:trident", "minecraft:iron_axe"}) primary.add(s);
        JsonArray secondary = new JsonArray();
        for (String s : new String[]{"minecraft:stone_sword", "minecraft:iron_sword", "minecraft:wooden_sword", "minecraft:golden_sword", "minecraft:iron_axe", "minecraft:shield", "minecraft:iron_chestplate", "minecraft:chainmail_boots"}) secondary.add(s);
        JsonArray gadget = new JsonArray();
        for (String s : new String[]{"minecraft:ender_pearl", "minecraft:snowball", "minecraft:egg", "minecraft:fire_charge", "minecraft:fishing_rod", "minecraft:firework_rocket", "landatec:siege_tnt"}) gadget.add(s);
        JsonArray utility = new JsonArray();
        for (String s : new String[]{"minecraft:tnt", "minecraft:cobweb", "minecraft:obsidian", "minecraft:iron_bars", "minecraft:tripwire_hook", "minecraft:lever"}) utility.add(s);
        root.add("primary_options", primary);
        root.add("secondary_options", secondary);
        root.add("gadget_options", gadget);
        root.add("utility_options", utility);
        JsonObject match = new JsonObject();
        match.addProperty("team_size", 3);
        match.addProperty("round_time_seconds", 180);
        match.addProperty("spawn_select_time", 15);
        match.addProperty("map_vote_time_seconds", 30);
        match.addProperty("prep_time_seconds", 45);
        root.add("match", match);

        JsonArray maps = new JsonArray();
        // Each default map has one defender spawn, three attacker spawns and a lobby centre. The
        // attacker count here does not depend on team_size.
        maps.add(buildMapObj("warehouse", "WAREHOUSE",
                new int[]{94, 65, 94},
                new int[][]{{106, 65, 106}, {100, 65, 106}, {94, 65, 106}},
                new int[]{100, 70, 100}));
        maps.add(buildMapObj("construction", "CONSTRUCTION",
                new int[]{296, 65, 96},
                new int[][]{{304, 65, 104}, {300, 65, 104}, {296, 65, 104}},
                new int[]{300, 70, 100}));
        maps.add(buildMapObj("ruins", "RUINS",
                new int[]{94, 65, 306},
                new int[][]{{106, 65, 294}, {100, 65, 294}, {94, 65, 294}},
                new int[]{100, 70, 300}));
        root.add("maps", maps);

        // Returns true only after the file is fully written. load uses a false result to keep what
        // it already read instead of rereading.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
            }
            LandaTec.LOGGER.info("[LandaTec] Default config written to {}", CONFIG_PATH);
            return true;
        } catch (IOException e) {
            LandaTec.LOGGER.error("[LandaTec] Could not write default config: {}", e.getMessage());
            return false;
        }
    }
}
