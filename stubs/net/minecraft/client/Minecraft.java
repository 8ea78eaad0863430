/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the one client, its current
 * screen, its player and its tick. It renders nothing and contacts no server.
 */
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The player, null until a server is joined. */
    public ClientPlayerEntity field_71439_g;
    /** The current screen. */
    public Screen field_71462_r;
    /** The game's options. */
    public final GameSettings field_71474_y = new GameSettings();
    public final FontRenderer fontRenderer = new FontRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int guiWidth = 960;
    private int guiHeight = 540;

    private Minecraft() {
    }

    /** The client. */
    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return this.textureManager;
    }

    public void setGuiSize(int width, int height) {
        this.guiWidth = width;
        this.guiHeight = height;
    }

    /** Opens a screen, which a GuiOpenEvent subscriber may replace; null shows no screen. */
    public void func_147108_a(Screen screen) {
        GuiOpenEvent event = new GuiOpenEvent(screen);
        MinecraftForge.EVENT_BUS.post(event);
        if (this.field_71462_r != null) {
            this.field_71462_r.func_231164_f_();
        }
        this.field_71462_r = event.getGui();
        if (this.field_71462_r != null) {
            this.field_71462_r.init(this, this.guiWidth, this.guiHeight);
        }
    }

    /** Queues a task for the client thread's next tick. */
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    /** One client tick: START, the screen's tick, the queued tasks, END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (this.field_71462_r != null) {
            this.field_71462_r.func_231023_e_();
        }
        for (Runnable task = this.tasks.poll(); task != null; task = this.tasks.poll()) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
