/*
 * Tests the ZalvaNex title menu: the order in which it draws its layers and lines, what clicks and
 * keys on its hotspots do, and how its three status lines are filled. A local HTTP server answers
 * the menu's status requests with a code and body that each test sets. When that answer is
 * unusable, the menu probes the join address over TCP, and a test can make the probe succeed by
 * listening on the join port. Each test opens a fresh menu, so a new status check starts against
 * the current answer.
 */
package dev.zalvanex.client.screen;

import com.sun.net.httpserver.HttpServer;

import dev.zalvanex.StandInClient;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MainMenuScreenTest {
    private static HttpServer statusApi;
    /**
     * Volatile because the server's own thread reads these while the test methods write them.
     */
    private static volatile int statusCode;
    private static volatile String statusBody;

    private final Minecraft client = Minecraft.func_71410_x();

    @BeforeAll
    static void startStatusApi() throws IOException {
        // Port 0 lets the system pick a free port; the URL property set below points the menu at
        // it.
        statusApi = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        statusApi.createContext("/status", exchange -> {
            byte[] body = statusBody.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(statusCode, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        statusApi.start();
        System.setProperty("zalvanex.status.api.url", "http://127.0.0.1:" + statusApi.getAddress().getPort() + "/status");
    }

    @AfterAll
    static void stopStatusApi() {
        statusApi.stop(0);
        System.clearProperty("zalvanex.status.api.url");
    }

    @BeforeEach
    void freshMenu() {
        // A failing answer by default, so a test that sets no answer sees the fallback behaviour.
        statusCode = 500;
        statusBody = "";
        StandInClient.run("disconnect");
    }

    @AfterEach
    void clearLauncherFlags() {
        System.clearProperty("pixelconnect.launcher.authenticated");
        System.clearProperty("launcher.authenticated");
    }

    private static ZalvaNexLayout.RotatedRect hotspot(ZalvaNexLayout.HotspotType type) {
        ZalvaNexLayout.RotatedRect[] parts = ZalvaNexLayout.computeHotspotParts(type, 960, 540);
        // Clicks here aim at the centre of a hotspot's last part.
        return parts[parts.length - 1];
    }

    private static String at(ZalvaNexLayout.HotspotType type) {
        return hotspot(type).getCenterX() + " " + hotspot(type).getCenterY();
    }

    @Test
    void renderDrawsTheLayersInOrderAndTheTooltipLast() {
        String render = StandInClient.run("render " + at(ZalvaNexLayout.HotspotType.JOIN)).trim();
        List<String> marks = List.of("background_ui.png", "ui.png", "icon_logo.png", "backgroundtext.png",
                "\"Status: Checking\"", "\"Player: 0/0\"", "\"Pings: N/A\"", "Editor OFF");
        int previous = -1;
        for (String mark : marks) {
            // Searching from just past the previous match means each mark has to appear after the
            // one before it.
            int index = render.indexOf(mark, previous + 1);
            assertTrue(index > previous, mark + " out of order in\n" + render);
            previous = index;
        }
        assertFalse(render.contains("missing texture"), render);
        String[] lines = render.split("\n");
        // The mouse is over the join hotspot, so its tooltip is the last thing drawn.
        assertTrue(lines[lines.length - 1].startsWith("draw tooltip")
                && lines[lines.length - 1].contains("[AQUA] Play Server, [GRAY] Join quickly"), render);
    }

    @Test
    void leftClicksOnTheHotspotsJoinOpenDiscordAndOpenSettings() {
        String joined = StandInClient.run("click " + at(ZalvaNexLayout.HotspotType.JOIN));
        assertInstanceOf(ConnectingScreen.class, this.client.field_71462_r);
        // The address comes from the join property that StandInClient points at its free local
        // port.
        assertTrue(joined.contains("Connecting to Minecraft~Server at 127.0.0.1:" + StandInClient.JOIN_PORT), joined);
        // Joining from the menu sets both launcher flags to "1", which the auto-login handler
        // requires; clearLauncherFlags removes them afterwards.
        assertEquals("1", System.getProperty("pixelconnect.launcher.authenticated"));
        assertEquals("1", System.getProperty("launcher.authenticated"));

        StandInClient.run("disconnect");
        // After "disconnect" the open screen is the ZalvaNex menu, kept here to check that closing
        // the options returns to this same instance.
        ZalvaNexMainMenuScreen menu = (ZalvaNexMainMenuScreen) this.client.field_71462_r;
        String discord = StandInClient.run("click " + at(ZalvaNexLayout.HotspotType.DISCORD));
        assertEquals("Open URI https://discord.gg/invite/example", discord.trim());

        StandInClient.run("click " + at(ZalvaNexLayout.HotspotType.SETTINGS));
        assertInstanceOf(OptionsScreen.class, this.client.field_71462_r);
        StandInClient.run("key 256");
        assertEquals(menu, this.client.field_71462_r);
    }

    @Test
    void rightClicksClicksOutsideAndEscapeLeaveTheMenu() {
        ZalvaNexMainMenuScreen menu = (ZalvaNexMainMenuScreen) this.client.field_71462_r;
        // The trailing 1 selects the right button. Neither right click, nor the click at 950, 530
        // outside every hotspot, nor the key prints anything or changes the screen.
        String printed = StandInClient.run("click " + at(ZalvaNexLayout.HotspotType.JOIN) + " 1",
                "click " + at(ZalvaNexLayout.HotspotType.DISCORD) + " 1", "click 950 530", "key 256");
        assertEquals("", printed);
        assertEquals(menu, this.client.field_71462_r);
    }

    @Test
    void theStatusApiSetsTheThreeLines() {
        statusCode = 200;
        statusBody = "{\"online\": true, \"onlinePlayers\": 7, \"maxPlayers\": 50, \"ping\": 23, \"statusText\": \"Maintenance\"}";
        // The status line only changes after the answer arrives, so the test keeps rendering until
        // it appears, for up to 3 s.
        String render = StandInClient.renderWhenShown("Status: Maintenance", 3000);
        assertTrue(render.contains("\"Player: 7/50\"") && render.contains("\"Pings: 23ms\""), render);
    }

    @Test
    void theApiKeysFallBackInTurn() {
        statusCode = 200;
        // These alternate keys are read when the first ones are absent, and a numeric string is
        // accepted for the count. A blank status text falls back to "Online", and with no ping key
        // the line shows N/A.
        statusBody = "{\"isOnline\": true, \"playerOnline\": \"12\", \"playerMax\": 20, \"statusText\": \"  \"}";
        String render = StandInClient.renderWhenShown("Status: Online", 3000);
        assertTrue(render.contains("\"Player: 12/20\"") && render.contains("\"Pings: N/A\""), render);

        // A number under "online" is taken as the player count, and the server still shows as
        // online.
        statusBody = "{\"online\": 12, \"maxPlayers\": 50}";
        // Returning to the menu starts a new status check against the new body.
        StandInClient.run("disconnect");
        render = StandInClient.renderWhenShown("Status: Online", 3000);
        assertTrue(render.contains("\"Player: 12/50\""), render);
    }

    @Test
    void aFailedOrNonJsonAnswerLeadsToThePing() throws IOException {
        Pattern pinged = Pattern.compile("\"Status: Online\"[^\n]*\n[^\n]*\"Player: 0/0\"[^\n]*\n[^\n]*\"Pings: \\d+ms\"");
        // Listening on the join port lets the TCP probe succeed. The probe reports Online with 0/0
        // players and a measured ping in ms.
        try (ServerSocket server = new ServerSocket(StandInClient.JOIN_PORT, 50, InetAddress.getLoopbackAddress())) {
            String render = StandInClient.renderWhenShown("Status: Online", 2000);
            assertTrue(pinged.matcher(render).find(), render);

            statusCode = 200;
            // A 200 answer that is not JSON is handled like the 500 before it.
            statusBody = "not json";
            StandInClient.run("disconnect");
            render = StandInClient.renderWhenShown("Status: Online", 2000);
            assertTrue(pinged.matcher(render).find(), render);
        }
    }

    @Test
    void withNothingListeningTheTcpProbeReportsOfflineAfterTheTimeout() {
        long start = System.currentTimeMillis();
        String render = StandInClient.renderWhenShown("Status: Offline", 5000);
        // With nothing listening, Offline appears only after at least 2.5 s, and the other lines
        // keep 0/0 and N/A.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertTrue(render.contains("\"Player: 0/0\"") && render.contains("\"Pings: N/A\""), render);
    }
}
