/*
 * Checks the manual-login screen shown when auto-login fails. It is opened over the current menu
 * with a command prefix and a reason. It turns the typed password into one command sent to the
 * server, then returns to the screen it was opened over. Blank input, Back and the other keys
 * tried here must send nothing.
 */
package dev.zalvanex.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import dev.zalvanex.StandInClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoginFallbackScreenTest {
    private final Minecraft client = Minecraft.func_71410_x();
    private Screen previous;
    private LoginFallbackScreen screen;

    @BeforeEach
    void openOverTheMenu() {
        StandInClient.run("disconnect");
        this.client.field_71439_g = new ClientPlayerEntity();
        this.previous = this.client.field_71462_r;
        // The prefix is given with spaces to show they are trimmed, both in the hint and in the
        // sent command.
        this.screen = new LoginFallbackScreen(this.previous, " /l ", "Wrong credential detected.");
        this.client.func_147108_a(this.screen);
    }

    @AfterEach
    void leave() {
        StandInClient.run("disconnect");
    }

    @Test
    void theTypedPasswordIsSentAndThePreviousScreenComesBack() {
        String render = StandInClient.run("render");
        assertTrue(render.contains("\"Auto-login failed\"") && render.contains("\"Wrong credential detected.\"")
                && render.contains("\"Enter password and submit /l\""), render);

        // The typed text loses its leading space, and the first key removes its last character.
        // The second key then submits "hunter2" under the trimmed prefix.
        String printed = StandInClient.run("type  hunter22", "key 259", "key 257");
        assertEquals("Sent to server: /l hunter2", printed.trim());
        assertSame(this.previous, this.client.field_71462_r);
        // The screen is rendered directly because it is no longer the open one; the empty field
        // shows the password was cleared on submit.
        String cleared = StandInClient.capture(() -> this.screen.func_230430_a_(new MatrixStack(), 0, 0, 0.0F));
        assertTrue(cleared.contains("text field \"\""), cleared);
    }

    @Test
    void aBlankPasswordBackAndEscapeSendNothing() {
        // Spaces only count as blank, so neither submit key nor the last key sends anything, and
        // the fallback screen stays open.
        assertEquals("", StandInClient.run("type    ", "key 257", "key 335", "key 256"));
        assertSame(this.screen, this.client.field_71462_r);

        // The Login button (left) sends like Enter; Back (right) returns without sending.
        assertEquals("Sent to server: /l pw", StandInClient.run("type pw", "click 420 300").trim());
        // The screen is opened again because the Login click returned to the previous one.
        this.client.func_147108_a(this.screen);
        assertEquals("", StandInClient.run("type pw", "click 540 300"));
        assertSame(this.previous, this.client.field_71462_r);
    }
}
