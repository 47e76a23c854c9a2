package com.landatec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landatec.client.gui.screens.SpawnSelectScreen;
import com.landatec.config.SiegeConfig;

import host.GameConsole;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/** Starts the mod as the local game console does, in a temporary game dir, and drives it with console lines. */
public abstract class ConsoleTest {
    protected static final Path CONFIG;

    static {
        // Runs once per JVM, before any server starts, so the mod reads its config from the
        // temporary directory.
        try {
            Path gameDir = Files.createTempDirectory("landatec-test");
            FabricLoader.getInstance().setGameDir(gameDir);
            CONFIG = gameDir.resolve("config").resolve("landatec.json");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected GameConsole game;

    /** A new server with no players; the mod loads once, and each test starts from the default config. */
    @BeforeEach
    void startServer() throws Exception {
        // Deleting the file first makes the mod write its defaults, so no test sees another test's
        // edits.
        Files.deleteIfExists(CONFIG);
        game = new GameConsole(CONFIG.getParent().getParent());
        // Tests also change settings in memory (such as map enabled flags), so reload them as
        // well.
        SiegeConfig.load();
    }

    protected void run(String... lines) {
        for (String line : lines) game.run(line);
    }

    protected class_437 screen(String name) { return game.player(name).client.field_1755; }

    protected List<String> labels(String name) {
        return screen(name).children().stream().map(w -> plain(w.method_25369().getString())).toList();
    }

    /** The texts that rendering name's screen once draws, as "text @ x,y". */
    protected List<String> drawn(String name) {
        class_332 context = new class_332();
        // Rendering uses the current client, so this player's client must be made current first.
        game.player(name).client.makeCurrent();
        screen(name).method_25394(context, -1, -1, 0);
        return context.texts;
    }

    protected List<String> messages(String name) { return game.player(name).messages; }

    protected class_3222 player(String name) { return game.player(name); }

    /** name's hotbar, each slot as "id xCOUNT" or "empty". */
    protected List<String> hotbar(String name) {
        // Only the first nine main-inventory slots, which form the hotbar.
        return player(name).method_31548().main.subList(0, 9).stream().map(String::valueOf).toList();
    }

    protected void click(String name, String label) { click(name, label, 0); }

    /** Clicks, through the console, the centre of the nth widget on name's screen whose label holds label. */
    protected void click(String name, String label, int nth) {
        class_339 w = screen(name).children().stream().filter(c -> plain(c.method_25369().getString()).contains(label))
                .skip(nth).findFirst().orElseThrow(() -> new AssertionError("no " + label + " in " + labels(name)));
        // Aims at the centre of the widget: x plus half its width, y plus half its height.
        run(name + " click " + (w.method_46426() + w.method_25368() / 2) + " " + (w.method_46427() + w.method_25364() / 2));
    }

    /** Types into the nth text field of name's screen, through the console. */
    protected void type(String name, int nth, String text) {
        class_339 f = field(name, nth);
        // Aims one pixel inside the field's top-left corner.
        run(name + " type " + (f.method_46426() + 1) + " " + (f.method_46427() + 1) + " " + text);
    }

    protected class_342 field(String name, int nth) {
        // Counts only text fields, in widget order, and skips buttons.
        return (class_342) screen(name).children().stream().filter(c -> c instanceof class_342).skip(nth).findFirst().orElseThrow();
    }

    /** DEFENDERS or ATTACKERS, as name's spawn select screen shows it (attackers confirm a spawn). */
    protected String team(String name) {
        assertInstanceOf(SpawnSelectScreen.class, screen(name));
        // Only attackers get a CONFIRM SPAWN button, so its absence means defender.
        return labels(name).contains("CONFIRM SPAWN") ? "ATTACKERS" : "DEFENDERS";
    }

    protected long count(String team, String... names) {
        return Stream.of(names).filter(n -> team(n).equals(team)).count();
    }

    protected class_2248 block(int x, int y, int z) { return game.server.method_30002().getBlockState(new class_2338(x, y, z)).block(); }

    protected static JsonObject config() throws IOException { return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject(); }

    protected static String plain(String text) { return GameConsole.plain(text); }
}
