/*
 * Checks that loading the mod constructs it only once and wires both of its event subscribers into
 * the shared client. One subscriber swaps the vanilla title screen for the ZalvaNex menu. The
 * other answers a join followed by a tick by sending the login command. Each test starts and ends
 * on the menu by running "disconnect". The launcher properties a test sets are cleared afterwards,
 * so they cannot start a login in later tests sharing the JVM.
 */
package dev.zalvanex.client;

import dev.zalvanex.StandInClient;
import dev.zalvanex.client.screen.ZalvaNexMainMenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModLoadingTest {
    private final Minecraft client = Minecraft.func_71410_x();

    @BeforeEach
    void freshMenu() {
        StandInClient.run("disconnect");
    }

    @AfterEach
    void leaveServer() {
        System.clearProperty("launcher.authenticated");
        System.clearProperty("launcher.auth.password");
        System.clearProperty("launcher.auth.delay.ms");
        StandInClient.run("disconnect");
    }

    @Test
    void loadingConstructsTheModAndRegistersBothSubscribersOnce() {
        // LOAD_OUTPUT holds what the first load printed when StandInClient was initialised, so the
        // greeting must be there and a later load must not print it again.
        assertTrue(StandInClient.LOAD_OUTPUT.contains("ZalvaNex initialized"), StandInClient.LOAD_OUTPUT);
        // A second load in the same JVM constructs nothing again.
        String secondLoad = StandInClient.capture(ModLoader::loadMods);
        assertFalse(secondLoad.contains("ZalvaNex initialized"));

        // ZalvaNexClientEvents: the title screen opened through the client is replaced.
        this.client.func_147108_a(new MainMenuScreen());
        assertInstanceOf(ZalvaNexMainMenuScreen.class, this.client.field_71462_r);

        // JoinAuthHandler: a join and a tick on the bus send the login command.
        System.setProperty("launcher.authenticated", "1");
        System.setProperty("launcher.auth.password", "pw");
        System.setProperty("launcher.auth.delay.ms", "0");
        // A player is put in place before the events are posted, since the expected login command
        // is sent through the client's player.
        this.client.field_71439_g = new ClientPlayerEntity();
        String sent = StandInClient.capture(() -> {
            // The join event alone sends nothing; the command goes out on the end-phase tick that
            // follows, and with the delay at 0 it goes on that very tick.
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
        assertEquals("Sent to server: /login pw", sent.trim());
    }

    @Test
    void onlyTheVanillaTitleScreenIsReplaced() {
        ZalvaNexMainMenuScreen menu = new ZalvaNexMainMenuScreen();
        Screen subclass = new MainMenuScreen() { };
        Screen other = new OptionsScreen(null, this.client.field_71474_y);
        // Our own menu, an anonymous subclass of MainMenuScreen and an unrelated screen all stay
        // exactly as passed, so only a screen of the vanilla class itself is swapped.
        for (Screen screen : new Screen[] {menu, subclass, other}) {
            this.client.func_147108_a(screen);
            assertSame(screen, this.client.field_71462_r);
        }
    }
}
