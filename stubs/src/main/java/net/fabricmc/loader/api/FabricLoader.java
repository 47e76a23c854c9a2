// Stand-in for Fabric Loader's FabricLoader: where the game dir is (settable by the host before the mod loads).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }
}
