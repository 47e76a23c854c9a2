// The host's part, standing in for Fabric Loader, the Minecraft server and one Minecraft client per player:
// loads the mod from fabric.mod.json as the loader does, starts the server, then reads one action per line
// (see the README) and prints what each player sees and hears.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class GameConsole {
    private static ModMenuApi modMenu;

    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // The mod's log goes to the console; Maven's -q sets slf4j-simple's level for the whole JVM.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        GameConsole console = new GameConsole(Path.of("run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            print("> " + line);
            try {
                console.run(line);
            } catch (RuntimeException e) {
                print("error: " + e);
            }
        }
    }

    /** Loads the mod on the first call (the game launches once), then starts a server. */
    public GameConsole(Path gameDir) throws Exception {
        synchronized (GameConsole.class) {
            if (modMenu == null) loadMod(gameDir);
        }
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            // Fabric API passes a real registry access and the running server's environment
            // (dedicated or integrated); here the access is null and the environment is ALL.
            callback.register(dispatcher, null, class_2170.class_5364.ALL);
        }
        for (ServerLifecycleEvents.ServerStarted listener : ServerLifecycleEvents.SERVER_STARTED.listeners()) {
            listener.onServerStarted(server);
        }
    }

    /** As Fabric Loader does: reads fabric.mod.json and creates and calls its entrypoints. */
    private static void loadMod(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(GameConsole.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Fabric Loader never runs client entrypoints on a dedicated server; here the main and
        // client entrypoints and the server all share one JVM.
        for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main)).onInitialize();
        for (JsonElement client : entrypoints.getAsJsonArray("client")) {
            Object entrypoint = create(client);
            class_310.perClient(entrypoint.getClass());
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0));
    }

    private static Object create(JsonElement className) throws Exception {
        // Only a class name with a no-argument constructor works here; Fabric's default language
        // adapter also accepts static field and method references written with ::.
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    /** One action; then every packet it sent is delivered. A line not understood prints an error. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "" -> {}
                case "join" -> join(arg(w, 1));
                case "op" -> {
                    server.method_3760().operators.add(player(arg(w, 1)).method_5667());
                    print("[server] Made " + w[1] + " a server operator");
                }
                case "block" -> print("[world] block at " + pos(w, 1) + ": " + server.method_30002().getBlockState(pos(w, 1)));
                case "tick" -> {
                    for (int i = Integer.parseInt(arg(w, 1)); i > 0; i--) {
                        server.tick();
                        // Unlike a real connection, queued packets are delivered synchronously
                        // after each tick and again after each action, so replies arrive before
                        // the next line runs.
                        ServerPlayNetworking.deliverAll();
                    }
                    print("[server] time " + server.method_30002().method_8510());
                }
                default -> act(player(w[0]), w, line);
            }
        } catch (IllegalArgumentException e) {
            print("error: " + e.getMessage());
        }
        ServerPlayNetworking.deliverAll();
    }

    private void join(String name) {
        if (players.containsKey(name)) throw new IllegalArgumentException(name + " is already online");
        // Each join gets a fresh random UUID, where a real server derives it from the account or,
        // in offline mode, from the name, so that a player name keeps its UUID.
        class_3222 player = new class_3222(server, new GameProfile(UUID.randomUUID(), name));
        server.method_3760().method_14571().add(player);
        new class_310(player);
        players.put(name, player);
        print(name + " joined");
    }

    private void act(class_3222 player, String[] w, String line) {
        class_310 client = player.client;
        client.makeCurrent();
        class_437 screen = client.field_1755;
        String action = arg(w, 1);
        if (action.startsWith("/")) {
            command(player, line.substring(line.indexOf('/') + 1));
            return;
        }
        switch (action) {
            case "screen" -> printScreen(client);
            case "click" -> {
                if (!screenOf(client).method_25402(num(w, 2), num(w, 3), 0)) print(client.name() + " clicked nothing");
            }
            case "scroll" -> screenOf(client).method_25401(num(w, 2), num(w, 3), num(w, 4));
            case "type" -> {
                class_339 field = screenOf(client).children().stream()
                        .filter(c -> c instanceof class_342 && c.isOver(num(w, 2), num(w, 3))).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no text field at " + w[2] + " " + w[3]));
                screen.method_25402(num(w, 2), num(w, 3), 0);
                String[] parts = line.trim().split("\\s+", 5);
                ((class_342) field).method_1852(parts.length > 4 ? parts[4] : "");
            }
            case "esc" -> {
                if (screenOf(client).method_25422()) screen.method_25419();
            }
            case "modmenu" -> client.method_1507(modMenu.getModConfigScreenFactory().create(screen));
            case "place" -> {
                class_2960 id = new class_2960(arg(w, 5));
                class_2248 block = class_7923.field_41175.method_10223(id);
                if (!class_7923.field_41175.method_10221(block).equals(id)) throw new IllegalArgumentException("unknown block " + id);
                print(client.name() + " places " + id + " at " + pos(w, 2));
                server.method_30002().method_8501(pos(w, 2), block.method_9564());
            }
            case "inventory" -> {
                class_1661 inventory = player.method_31548();
                print(client.name() + " [inventory] hotbar " + inventory.main.subList(0, 9) + " armour "
                        + inventory.field_7548 + " offhand " + inventory.field_7544);
            }
            default -> throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private void command(class_3222 player, String command) {
        class_2168 source = new class_2168(server, player);
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void printScreen(class_310 client) {
        class_437 screen = client.field_1755;
        print(client.name() + " [screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen == null) return;
        for (class_339 w : screen.children()) {
            String label = w instanceof class_342 field ? "text field \"" + field.method_1882() + "\""
                    : "button \"" + w.method_25369().getString().replace("\n", "\\n") + "\"";
            print("  " + label + " at " + w.method_46426() + "," + w.method_46427() + " size " + w.method_25368() + "x"
                    + w.method_25364() + (w.field_22763 ? "" : " inactive"));
        }
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0);
        for (String text : context.texts) print("  text \"" + text.replace("\n", "\\n").replace(" @ ", "\" at "));
    }

    public class_3222 player(String name) {
        class_3222 player = players.get(name);
        if (player == null) throw new IllegalArgumentException("unknown player or action " + name);
        return player;
    }

    private static class_437 screenOf(class_310 client) {
        if (client.field_1755 == null) throw new IllegalArgumentException(client.name() + " has no screen open");
        return client.field_1755;
    }

    private static String arg(String[] w, int i) {
        if (i >= w.length) throw new IllegalArgumentException("missing argument " + i);
        return w[i];
    }

    private static int num(String[] w, int i) { return Integer.parseInt(arg(w, i)); }

    private static class_2338 pos(String[] w, int i) { return new class_2338(num(w, i), num(w, i + 1), num(w, i + 2)); }

    /** A position as "x y z", whole numbers without a decimal point. */
    public static String xyz(double x, double y, double z) { return num(x) + " " + num(y) + " " + num(z); }

    private static String num(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d); }

    /** The text without its formatting codes (§ and the character after it). */
    public static String plain(String text) { return text.replaceAll("§.", ""); }

    /** Prints a line of the host's output; formatting codes are left out. */
    public static void print(String line) { System.out.println(plain(line)); }
}
