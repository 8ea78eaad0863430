package dev.zalvanex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.main.Main;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * The stand-in client as its start joins it, shared by every test in the JVM: the mod is loaded
 * once, with the game folder under target/ and the join address pointed at a free local port.
 */
public final class StandInClient {
    /** The join server's port; nothing listens on it unless a test opens it. */
    public static final int JOIN_PORT = freePort();
    /** What loading the mod and opening the title screen printed. */
    public static final String LOAD_OUTPUT;

    static {
        FMLPaths.setGameDir(Paths.get("target", "test-game"));
        System.setProperty("zalvanex.join.server.ip", "127.0.0.1:" + JOIN_PORT);
        LOAD_OUTPUT = capture(() -> {
            ModLoader.loadMods();
            Minecraft.func_71410_x().func_147108_a(new MainMenuScreen());
        });
    }

    private StandInClient() {
    }

    /** Runs start commands, one a string, and returns what they printed. */
    public static String run(String... commands) {
        return capture(() -> {
            for (String command : commands) {
                Main.run(command);
            }
        });
    }

    /** Ticks and renders until a render shows the text; returns that render. */
    public static String renderWhenShown(String text, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            String render = run("tick", "render");
            if (render.contains(text)) {
                return render;
            }
        }
        return fail("no render showed " + text + " within " + timeoutMs + " ms");
    }

    public static String capture(Action action) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        } finally {
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public interface Action {
        void run() throws Exception;
    }
}
