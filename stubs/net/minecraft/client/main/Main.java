/*
 * Stand-in for the host's start (Minecraft 1.16.5 with Forge), not the game's code: loads the mod
 * as Forge does, opens the title screen, then runs one command a line from standard input until
 * "quit" or the end of input (see the README).
 */
package net.minecraft.client.main;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        Minecraft client = Minecraft.func_71410_x();
        int width = 960;
        int height = 540;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> FMLPaths.setGameDir(Paths.get(args[i + 1]));
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> System.out.println("Unknown argument " + args[i]);
            }
        }
        client.setGuiSize(width, height);
        ModLoader.loadMods();
        client.func_147108_a(new MainMenuScreen());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            run(line.trim());
        }
    }

    /** Runs one command against the client and prints what happens. */
    public static void run(String line) throws InterruptedException {
        String[] words = line.split("\\s+");
        String rest = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
        Minecraft client = Minecraft.func_71410_x();
        Screen screen = client.field_71462_r;
        if (screen == null && List.of("render", "click", "key", "type").contains(words[0])) {
            System.out.println("No screen is open");
            return;
        }
        try {
            switch (words[0]) {
                case "" -> {
                }
                // The game renders every frame, but here a screen is drawn only on this command,
                // from a fresh identity MatrixStack with partialTicks 0.
                case "render" -> screen.func_230430_a_(new MatrixStack(), number(words, 1, 0), number(words, 2, 0), 0.0F);
                case "click" -> screen.func_231044_a_(number(words, 1, 0), number(words, 2, 0), number(words, 3, 0));
                case "key" -> screen.func_231046_a_(number(words, 1, 0), 0, number(words, 2, 0));
                case "type" -> {
                    for (char c : rest.toCharArray()) {
                        screen.func_231042_a_(c, 0);
                    }
                }
                // The game ticks by itself twenty times a second, but here the client ticks only
                // on this command, 50 ms apart, so screen ticks and queued tasks wait until then.
                case "tick" -> {
                    for (int i = number(words, 1, 1); i > 0; i--) {
                        client.tick();
                        Thread.sleep(50L);
                    }
                }
                case "chat" -> {
                    System.out.println("Server chat: " + rest);
                    MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(new StringTextComponent(rest)));
                }
                case "disconnect" -> {
                    MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
                    client.field_71439_g = null;
                    client.func_147108_a(new MainMenuScreen());
                }
                case "screen" -> System.out.println("Screen: " + (screen == null ? "none" : screen.getClass().getName()));
                default -> System.out.println("Unknown command: " + line);
            }
        } catch (NumberFormatException ex) {
            System.out.println("Not a number in: " + line);
        }
    }

    private static int number(String[] words, int index, int fallback) {
        return index < words.length ? Integer.parseInt(words[index]) : fallback;
    }
}
