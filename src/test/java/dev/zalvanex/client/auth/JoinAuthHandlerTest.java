/*
 * Drives auto-login on joining a server end to end through StandInClient. Settings are given as
 * system properties, and a join is made by opening a ConnectingScreen and ticking. Server replies
 * are fed in as chat lines, and the commands sent are read back from what the client printed. The
 * assertions fix the handler's rules: the launcher flag must be exactly "1", and the mode picks
 * the order of the password and token commands. A secret file is read and then deleted, and
 * prompts cause retries up to a maximum. A wrong-password line or exhausted attempts open the
 * manual-login fallback once.
 */
package dev.zalvanex.client.auth;

import dev.zalvanex.StandInClient;
import dev.zalvanex.client.gui.LoginFallbackScreen;
import dev.zalvanex.client.screen.ZalvaNexLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.multiplayer.ServerData;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JoinAuthHandlerTest {
    /**
     * Every property any test here sets, so clearSettings can remove them all and no value leaks
     * into the next test.
     */
    private static final String[] SETTINGS = {"pixelconnect.launcher.authenticated", "launcher.authenticated",
            "pixelconnect.auth.mode", "pixelconnect.auth.password", "pixelconnect.auth.token", "pixelconnect.auth.secret.file",
            "pixelconnect.auth.max_attempts", "pixelconnect.auth.delay.ms", "zalvanex.test.a", "zalvanex.test.b"};

    private final Minecraft client = Minecraft.func_71410_x();

    @BeforeEach
    void launcherSettings() {
        StandInClient.run("disconnect");
        // The launcher flag at "1" lets the handler act, and a delay of 0 lets the first command
        // go out within the first ticks after a join.
        System.setProperty("pixelconnect.launcher.authenticated", "1");
        System.setProperty("pixelconnect.auth.delay.ms", "0");
    }

    @AfterEach
    void clearSettings() {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        StandInClient.run("disconnect");
    }

    /** Joins through the stand-in's ConnectingScreen and returns what the first ticks printed. */
    private String join() {
        this.client.func_147108_a(new ConnectingScreen(null, this.client, new ServerData("test", "127.0.0.1", false)));
        // Two ticks after the connecting screen opens are enough for the first command, as every
        // test using join() expects it in this output.
        return StandInClient.run("tick 2");
    }

    @Test
    void joiningFromTheMenuLogsInRetriesOnAPromptAndFallsBackOnAWrongPassword() {
        // The flag is cleared so that only the menu's join hotspot sets it, as the click on it
        // does before connecting.
        System.clearProperty("pixelconnect.launcher.authenticated");
        // The spaces around the password are trimmed away by the settings lookup, giving "/login
        // s3cret".
        System.setProperty("pixelconnect.auth.password", " s3cret ");
        ZalvaNexLayout.RotatedRect join = ZalvaNexLayout.computeHotspotParts(ZalvaNexLayout.HotspotType.JOIN, 960, 540)[4];
        String printed = StandInClient.run("click " + join.getCenterX() + " " + join.getCenterY(), "tick 2");
        assertTrue(printed.endsWith("Sent to server: /login s3cret\n"), printed);

        // Ticks with no prompt send nothing more; the prompt line then causes exactly one resend.
        printed = StandInClient.run("tick 2", "chat Please, login with /login <password>", "tick 2");
        assertEquals(1, count(printed, "Sent to server: /login s3cret"), printed);

        // A wrong-password line leads straight to the fallback screen and a chat notice instead of
        // another try.
        printed = StandInClient.run("chat Wrong password", "tick");
        assertInstanceOf(LoginFallbackScreen.class, this.client.field_71462_r);
        assertTrue(printed.contains("Chat shown: Wrong credential detected. Please login manually."), printed);
    }

    @Test
    void eachModeSendsItsCommandsInOrder() {
        System.setProperty("pixelconnect.auth.password", "pw");
        System.setProperty("pixelconnect.auth.token", "tk");
        // Each row holds the mode, then the command expected on join, then the one expected after
        // the "/login" prompt. The spaced mixed-case row shows the mode is trimmed and matched
        // ignoring case. An unknown mode falls back to password login.
        String[][] modes = {
                {"login", "/login pw", "/login pw"},
                {"token", "/tokenlogin tk", "/tokenlogin tk"},
                {" Token_Then_Login ", "/tokenlogin tk", "/login pw"},
                {"login_then_token", "/login pw", "/tokenlogin tk"},
                {"unknown", "/login pw", "/login pw"}};
        for (String[] mode : modes) {
            System.setProperty("pixelconnect.auth.mode", mode[0]);
            String printed = this.join() + StandInClient.run("chat /login", "tick 2");
            assertEquals("Sent to server: " + mode[1] + "\nSent to server: " + mode[2], sentLines(printed), mode[0]);
            StandInClient.run("disconnect");
        }
    }

    @Test
    void theBridgeFileIsReadOnceAndTheSettingsWinOverIt(@TempDir Path folder) throws Exception {
        Path bridge = folder.resolve("secret.properties");
        String encoded = Base64.getEncoder().encodeToString("päss".getBytes(StandardCharsets.UTF_8));
        // The base64 password, decoding to "päss" in UTF-8, wins over the plain one. The token
        // line "%%%" cannot be decoded, so the plain "tk" stays in use.
        Files.writeString(bridge, "password=plain\npassword_b64=" + encoded + "\ntoken=tk\ntoken_b64=%%%\n");
        System.setProperty("pixelconnect.auth.secret.file", bridge.toString());
        System.setProperty("pixelconnect.auth.mode", "login_then_token");
        String printed = this.join() + StandInClient.run("chat /login", "tick 2");
        assertEquals("Sent to server: /login päss\nSent to server: /tokenlogin tk", sentLines(printed));
        // The file is gone after the first join, so its secrets are read only once.
        assertFalse(Files.exists(bridge));

        StandInClient.run("disconnect");
        Files.writeString(bridge, "password=fromfile\n");
        // With a password also set as a property, the property wins over the file, yet the file is
        // still deleted.
        System.setProperty("pixelconnect.auth.password", "fromsettings");
        assertEquals("Sent to server: /login fromsettings", sentLines(this.join()));
        assertFalse(Files.exists(bridge));
    }

    @Test
    void nothingIsSentUnlessLauncherAuthenticatedIsOne() {
        System.setProperty("pixelconnect.auth.password", "pw");
        // "true" is not accepted; only the exact value "1" enables auto-login.
        System.setProperty("pixelconnect.launcher.authenticated", "true");
        assertEquals("", sentLines(this.join()));
    }

    @Test
    void aPromptPastTheMaximumOrAWrongPasswordOpensTheFallbackOnce() {
        System.setProperty("pixelconnect.auth.password", "pw");
        // With a maximum of 0 the join's own attempt still goes out, but the first prompt already
        // passes the limit. The second prompt must not produce a second notice.
        System.setProperty("pixelconnect.auth.max_attempts", "0");
        String printed = this.join() + StandInClient.run("chat /login", "tick", "chat /login", "tick 2");
        assertEquals("Sent to server: /login pw", sentLines(printed));
        assertEquals(1, count(printed, "Chat shown: Auto-login attempts exhausted. Please login manually."), printed);
        assertInstanceOf(LoginFallbackScreen.class, this.client.field_71462_r);

        StandInClient.run("disconnect");
        // Two different wrong-password lines still yield a single fallback notice.
        printed = this.join() + StandInClient.run("chat Wrong password", "tick", "chat Invalid password", "tick");
        assertEquals(1, count(printed, "Chat shown: Wrong credential detected"), printed);
    }

    @Test
    void aSuccessLineOrALogoutStopsFurtherAttempts() {
        System.setProperty("pixelconnect.auth.password", "pw");
        // After a success line, a later prompt is ignored.
        String printed = this.join() + StandInClient.run("chat Login successful!", "chat /login", "tick 2");
        assertEquals("Sent to server: /login pw", sentLines(printed));

        StandInClient.run("disconnect");
        // Leaving the server ends the session, so a prompt arriving afterwards sends nothing.
        printed = this.join() + StandInClient.run("disconnect", "chat /login", "tick 2");
        assertEquals("Sent to server: /login pw", sentLines(printed));
    }

    @Test
    void settingsComeFromPropertiesThenTheEnvironmentSkippingBlanks() {
        String[] properties = {"zalvanex.test.a", "zalvanex.test.b"};
        // The test expects ZALVANEX_TEST_ENV to hold "from-env" in the environment the tests run
        // in, and ZALVANEX_TEST_MISSING to be unset.
        String[] environment = {"ZALVANEX_TEST_MISSING", "ZALVANEX_TEST_ENV"};
        assertEquals("from-env", ZalvaNexConfig.getValue("default", properties, environment));
        assertEquals("default", ZalvaNexConfig.getValue("default", properties, new String[] {"ZALVANEX_TEST_MISSING"}));
        // A blank first property is skipped and the second is trimmed, so "b" beats the
        // environment.
        System.setProperty("zalvanex.test.a", "  ");
        System.setProperty("zalvanex.test.b", " b ");
        assertEquals("b", ZalvaNexConfig.getValue("default", properties, environment));

        // "b" is not a number, so both numeric reads give the default 7.
        assertEquals(7, ZalvaNexConfig.getInt(7, properties, environment));
        assertEquals(7L, ZalvaNexConfig.getLong(7L, properties, environment));
        // ";" splits the entries, so the comma stays inside "please, login" and the blank middle
        // entry is dropped.
        System.setProperty("zalvanex.test.b", "please, login; ;/l ");
        assertArrayEquals(new String[] {"please, login", "/l"}, ZalvaNexConfig.getStringArray(new String[] {"x"}, properties, environment));
        // Only blank entries remain, so the default array comes back.
        System.setProperty("zalvanex.test.b", " ; ");
        assertArrayEquals(new String[] {"x"}, ZalvaNexConfig.getStringArray(new String[] {"x"}, properties, environment));
    }

    private static String sentLines(String printed) {
        return String.join("\n", printed.lines().filter(line -> line.startsWith("Sent to server:")).toList());
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so the piece count minus one is the number of
        // matches: "xAxA" split on "A" gives "x", "x", "" and thus 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
