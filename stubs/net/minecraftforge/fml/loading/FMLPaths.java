/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: the config folder inside
 * the game folder, which the start sets (--gameDir) and which is the working folder otherwise.
 */
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Paths.get("").toAbsolutePath();

    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
