/*
 * Sends a server login command after the client joins, using a password or token from
 * ZalvaNexConfig or a one-shot properties file. onClientLoggedIn resets state and arms a session
 * only when the launcher flag is "1" and a credential fits the mode. onClientTick sends the first
 * command after a start delay. Later commands go only after chat shows a prompt, spaced by the
 * retry interval and capped by maxAttempts. onClientChatReceived ends the session on success or
 * wrong-credential keywords and wipes credentials; failure opens LoginFallbackScreen. All state is
 * static, shared by the handlers and reset on each login and logout.
 */
package dev.zalvanex.client.auth;

import dev.zalvanex.ZalvaNexMod;
import dev.zalvanex.client.gui.LoginFallbackScreen;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.Util;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ZalvaNexMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class JoinAuthHandler {
    /**
     * Each group is matched as lowercase substrings of a chat line; these defaults apply at reset
     * and whenever ZalvaNexConfig hands them back as its fallback.
     */
    private static final String[] DEFAULT_PROMPT_KEYWORDS = new String[] {
            "/login",
            "please, login",
            "login with the command"
    };

    private static final String[] DEFAULT_WRONG_KEYWORDS = new String[] {
            "wrong password",
            "invalid password",
            "incorrect password"
    };

    private static final String[] DEFAULT_SUCCESS_KEYWORDS = new String[] {
            "login successful",
            "successfully logged in",
            "you are now logged in",
            "already logged in"
    };

    /**
     * True only from a successful arming until success, failure or logout; the tick and chat
     * handlers do nothing while it is false.
     */
    private static final AtomicBoolean SESSION_ACTIVE = new AtomicBoolean(false);
    private static final AtomicBoolean AUTH_SUCCESS = new AtomicBoolean(false);
    private static final AtomicBoolean AUTH_FAILED = new AtomicBoolean(false);
    /**
     * Checked inside the queued screen task, so at most one fallback screen opens per session.
     */
    private static final AtomicBoolean FALLBACK_OPENED = new AtomicBoolean(false);
    /**
     * Set by the chat handler when a prompt keyword appears and consumed by the tick handler, one
     * prompt per attempt.
     */
    private static final AtomicBoolean PROMPT_REQUESTED = new AtomicBoolean(false);
    private static final AtomicBoolean INITIAL_ATTEMPT_DONE = new AtomicBoolean(false);
    /**
     * Counts only commands actually sent, not the 250 ms waits for a missing player.
     */
    private static final AtomicInteger ATTEMPT_COUNT = new AtomicInteger(0);

    /**
     * Wall-clock deadline before which the tick handler sends nothing; both the tick and chat
     * handlers move it.
     */
    private static volatile long nextAttemptAtMillis = 0L;
    private static volatile long retryIntervalMillis = 1000L;
    private static volatile int maxAttempts = 5;

    /**
     * Always one of "login", "token", "token_then_login" or "login_then_token" once normalizeMode
     * has run.
     */
    private static volatile String authMode = "login";
    private static volatile String loginCommand = "/login";
    private static volatile String tokenCommand = "/tokenlogin";
    private static volatile String authPassword = "";
    private static volatile String authToken = "";
    /**
     * Record which credential buildAuthCommand has used, so the two-step modes switch to the other
     * credential on a later attempt.
     */
    private static volatile boolean attemptedPassword = false;
    private static volatile boolean attemptedToken = false;

    /**
     * Each array is replaced as a whole, never changed in place, so a reader sees either the old
     * list or the new one.
     */
    private static volatile String[] promptKeywords = toLowerCaseArray(DEFAULT_PROMPT_KEYWORDS);
    private static volatile String[] wrongKeywords = toLowerCaseArray(DEFAULT_WRONG_KEYWORDS);
    private static volatile String[] successKeywords = toLowerCaseArray(DEFAULT_SUCCESS_KEYWORDS);

    private JoinAuthHandler() {
    }

    @SubscribeEvent
    public static void onClientLoggedIn(ClientPlayerNetworkEvent.LoggedInEvent event) {
        // Resetting first keeps a previous server's counters and credentials out of this session;
        // every early return below leaves SESSION_ACTIVE false.
        resetSessionState();
        // Only the exact string "1" enables auto-login; the default "0" or any other value leaves
        // it off.
        if (!isLauncherAuthenticated()) {
            return;
        }

        authMode = normalizeMode(ZalvaNexConfig.getValue(
                "login",
                new String[] {"pixelconnect.auth.mode", "launcher.auth.mode"},
                new String[] {"PIXELCONNECT_AUTH_MODE", "LAUNCHER_AUTH_MODE"}));
        loginCommand = normalizeCommand(ZalvaNexConfig.getValue(
                "/login",
                new String[] {"pixelconnect.auth.login.command", "launcher.auth.login.command"},
                new String[] {"PIXELCONNECT_AUTH_LOGIN_COMMAND", "LAUNCHER_AUTH_LOGIN_COMMAND"}),
                "/login");
        tokenCommand = normalizeCommand(ZalvaNexConfig.getValue(
                "/tokenlogin",
                new String[] {"pixelconnect.auth.token.command", "launcher.auth.token.command"},
                new String[] {"PIXELCONNECT_AUTH_TOKEN_COMMAND", "LAUNCHER_AUTH_TOKEN_COMMAND"}),
                "/tokenlogin");

        // The bridge file is read, and deleted, even when config already supplies both secrets; a
        // non-blank config value wins over the file's in firstNonBlank.
        Credentials bridge = readCredentialsFromBridgeFile();
        authPassword = firstNonBlank(
                ZalvaNexConfig.getValue("",
                new String[] {"pixelconnect.auth.password", "launcher.auth.password"},
                new String[] {"PIXELCONNECT_AUTH_PASSWORD", "LAUNCHER_AUTH_PASSWORD"}),
                bridge.password);
        authToken = firstNonBlank(
                ZalvaNexConfig.getValue("",
                new String[] {"pixelconnect.auth.token", "launcher.auth.token"},
                new String[] {"PIXELCONNECT_AUTH_TOKEN", "LAUNCHER_AUTH_TOKEN"}),
                bridge.token);

        // Checked before the remaining settings load, so with no usable credential they stay at
        // the defaults from resetSessionState.
        if (!hasUsableCredentialForMode()) {
            return;
        }

        // Clamped to 1..20: a configured 0 becomes 1 and 50 becomes 20.
        maxAttempts = clamp(ZalvaNexConfig.getInt(
                5,
                new String[] {"pixelconnect.auth.max_attempts", "launcher.auth.max_attempts"},
                new String[] {"PIXELCONNECT_AUTH_MAX_ATTEMPTS", "LAUNCHER_AUTH_MAX_ATTEMPTS"}), 1, 20);
        // Floor of 200 ms: a configured 50 becomes 200, while 3000 stays 3000.
        retryIntervalMillis = Math.max(200L, ZalvaNexConfig.getLong(
                1000L,
                new String[] {"pixelconnect.auth.retry_interval.ms", "launcher.auth.retry_interval.ms"},
                new String[] {"PIXELCONNECT_AUTH_RETRY_INTERVAL_MS", "LAUNCHER_AUTH_RETRY_INTERVAL_MS"}));

        promptKeywords = toLowerCaseArray(ZalvaNexConfig.getStringArray(
                DEFAULT_PROMPT_KEYWORDS,
                new String[] {"pixelconnect.auth.prompt_keywords", "launcher.auth.prompt_keywords"},
                new String[] {"PIXELCONNECT_AUTH_PROMPT_KEYWORDS", "LAUNCHER_AUTH_PROMPT_KEYWORDS"}));
        wrongKeywords = toLowerCaseArray(ZalvaNexConfig.getStringArray(
                DEFAULT_WRONG_KEYWORDS,
                new String[] {"pixelconnect.auth.wrong_keywords", "launcher.auth.wrong_keywords"},
                new String[] {"PIXELCONNECT_AUTH_WRONG_KEYWORDS", "LAUNCHER_AUTH_WRONG_KEYWORDS"}));
        successKeywords = toLowerCaseArray(ZalvaNexConfig.getStringArray(
                DEFAULT_SUCCESS_KEYWORDS,
                new String[] {"pixelconnect.auth.success_keywords", "launcher.auth.success_keywords"},
                new String[] {"PIXELCONNECT_AUTH_SUCCESS_KEYWORDS", "LAUNCHER_AUTH_SUCCESS_KEYWORDS"}));

        // A negative delay becomes 0; with the default 1500 ms, a join at time T gives a first
        // attempt on the first end-phase tick at or after T+1500.
        long delayMs = Math.max(0L, ZalvaNexConfig.getLong(
                1500L,
                new String[] {"pixelconnect.auth.delay.ms", "launcher.auth.delay.ms"},
                new String[] {"PIXELCONNECT_AUTH_DELAY_MS", "LAUNCHER_AUTH_DELAY_MS"}));
        nextAttemptAtMillis = System.currentTimeMillis() + delayMs;
        // Set last, so the other handlers see an armed session only after every setting above is
        // in place.
        SESSION_ACTIVE.set(true);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !SESSION_ACTIVE.get()) {
            return;
        }
        // Success and failure normally clear SESSION_ACTIVE themselves; this also ends the session
        // if either flag is set while it is still active.
        if (AUTH_SUCCESS.get() || AUTH_FAILED.get()) {
            SESSION_ACTIVE.set(false);
            return;
        }

        long now = System.currentTimeMillis();
        if (now < nextAttemptAtMillis) {
            return;
        }

        // The first attempt needs no prompt, and answers one that came before it. Later ones each
        // consume one prompt request, so one prompt gives at most one attempt.
        boolean shouldAttempt = !INITIAL_ATTEMPT_DONE.get();
        if (!shouldAttempt) {
            shouldAttempt = PROMPT_REQUESTED.compareAndSet(true, false);
        }
        if (!shouldAttempt) {
            return;
        }

        // The cap is checked only when an attempt is due: with maxAttempts 5, the sixth due
        // attempt fails the session instead of sending.
        if (ATTEMPT_COUNT.get() >= maxAttempts) {
            failAutoLogin("Auto-login did not complete. Please login manually.");
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        // Saved because buildAuthCommand marks a credential as tried before anyone knows whether
        // the send worked.
        boolean triedPassword = attemptedPassword;
        boolean triedToken = attemptedToken;
        String command = buildAuthCommand();
        // With no player yet, retry in 250 ms without counting an attempt, marking the initial
        // one done or marking its credential as tried.
        if (!sendCommand(minecraft, command)) {
            attemptedPassword = triedPassword;
            attemptedToken = triedToken;
            nextAttemptAtMillis = now + 250L;
            return;
        }

        // Any prompt seen before this send is dropped; the next attempt waits for a new prompt and
        // for the retry interval, e.g. 1000 ms, unless a prompt pulls the deadline in.
        INITIAL_ATTEMPT_DONE.set(true);
        PROMPT_REQUESTED.set(false);
        ATTEMPT_COUNT.incrementAndGet();
        nextAttemptAtMillis = now + retryIntervalMillis;
    }

    /**
     * Keywords are tested in a fixed order: wrong, then success, then prompt. A line holding both
     * "wrong password" and "/login" counts as a failure, not a prompt.
     */
    @SubscribeEvent
    public static void onClientChatReceived(ClientChatReceivedEvent event) {
        if (!SESSION_ACTIVE.get()) {
            return;
        }
        ITextComponent message = event.getMessage();
        String text = message == null ? "" : message.getString();
        if (text.trim().isEmpty()) {
            return;
        }
        String lowered = text.toLowerCase(Locale.ROOT);

        if (containsAnyKeyword(lowered, wrongKeywords)) {
            failAutoLogin("Wrong credential detected. Please login manually.");
            return;
        }
        if (containsAnyKeyword(lowered, successKeywords)) {
            AUTH_SUCCESS.set(true);
            SESSION_ACTIVE.set(false);
            // Secrets are wiped as soon as the server confirms the login.
            clearCredentials();
            return;
        }
        if (containsAnyKeyword(lowered, promptKeywords)) {
            PROMPT_REQUESTED.set(true);
            // min keeps an earlier deadline: an attempt due in 20 ms stays at 20 ms, one due in
            // 900 ms moves to 50 ms from now.
            nextAttemptAtMillis = Math.min(nextAttemptAtMillis, System.currentTimeMillis() + 50L);
            // A prompt after the last allowed attempt fails the session here, without waiting for
            // the tick handler to reach the cap.
            if (ATTEMPT_COUNT.get() >= maxAttempts) {
                failAutoLogin("Auto-login attempts exhausted. Please login manually.");
            }
        }
    }

    @SubscribeEvent
    public static void onClientDisconnected(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        resetSessionState();
    }

    /**
     * Builds the command for the current mode and marks its credential as tried. With both secrets
     * set, token_then_login sends "/tokenlogin T" first, then "/login P" on every later attempt.
     * login_then_token is the mirror. If the preferred secret is blank, the other is sent from the
     * first attempt. The flags stay set until clearCredentials, so a session never returns to the
     * first credential. The final branch serves "login", the only remaining normalized mode.
     */
    private static String buildAuthCommand() {
        if ("token".equals(authMode)) {
            attemptedToken = true;
            return tokenCommand + " " + authToken;
        }
        if ("token_then_login".equals(authMode)) {
            if (!attemptedToken && !authToken.trim().isEmpty()) {
                attemptedToken = true;
                return tokenCommand + " " + authToken;
            }
            attemptedPassword = true;
            return loginCommand + " " + authPassword;
        }
        if ("login_then_token".equals(authMode)) {
            if (!attemptedPassword && !authPassword.trim().isEmpty()) {
                attemptedPassword = true;
                return loginCommand + " " + authPassword;
            }
            attemptedToken = true;
            return tokenCommand + " " + authToken;
        }
        attemptedPassword = true;
        return loginCommand + " " + authPassword;
    }

    /**
     * Returns Credentials.EMPTY for a blank or invalid path, a missing or non-regular file, or a
     * read error. Once opening is attempted, the finally block tries to delete the file whether
     * loading succeeded or failed. A failed delete is ignored.
     */
    private static Credentials readCredentialsFromBridgeFile() {
        String rawPath = ZalvaNexConfig.getValue(
                "",
                new String[] {"pixelconnect.auth.secret.file", "launcher.auth.secret.file"},
                new String[] {"PIXELCONNECT_AUTH_SECRET_FILE", "LAUNCHER_AUTH_SECRET_FILE"});
        String trimmedPath = rawPath == null ? "" : rawPath.trim();
        if (trimmedPath.isEmpty()) {
            return Credentials.EMPTY;
        }

        Path filePath;
        try {
            filePath = Paths.get(trimmedPath);
        } catch (Exception ignored) {
            return Credentials.EMPTY;
        }
        if (!Files.isRegularFile(filePath)) {
            return Credentials.EMPTY;
        }

        Properties props = new Properties();
        try (InputStream input = Files.newInputStream(filePath)) {
            props.load(input);
        } catch (IOException ignored) {
            return Credentials.EMPTY;
        } finally {
            try {
                Files.deleteIfExists(filePath);
            } catch (IOException ignored) {
                // best effort cleanup
            }
        }

        // The base64 property wins over the plain one; a blank or undecodable base64 value falls
        // back, e.g. no password_b64 and password=abc gives "abc".
        String password = firstNonBlank(
                decodeSecret(props.getProperty("password_b64", "")),
                props.getProperty("password", ""));
        String token = firstNonBlank(
                decodeSecret(props.getProperty("token_b64", "")),
                props.getProperty("token", ""));

        return new Credentials(password, token);
    }

    /**
     * Decodes standard base64 as UTF-8; malformed input raises IllegalArgumentException and yields
     * "" instead, so the caller falls back to the plain property.
     */
    private static String decodeSecret(String encoded) {
        String value = encoded == null ? "" : encoded.trim();
        if (value.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ignored) {
            return "";
        }
    }

    /**
     * Matches buildAuthCommand's modes: "token" needs a token, the two combined modes need either
     * secret, "login" needs a password.
     */
    private static boolean hasUsableCredentialForMode() {
        if ("token".equals(authMode)) {
            return !authToken.trim().isEmpty();
        }
        if ("token_then_login".equals(authMode) || "login_then_token".equals(authMode)) {
            return !authToken.trim().isEmpty() || !authPassword.trim().isEmpty();
        }
        return !authPassword.trim().isEmpty();
    }

    /**
     * Case and outer spaces are ignored, so " TOKEN " gives "token"; null, blank or unknown values
     * give "login".
     */
    private static String normalizeMode(String mode) {
        String normalized = mode == null ? "login" : mode.trim().toLowerCase(Locale.ROOT);
        if ("token".equals(normalized)
                || "token_then_login".equals(normalized)
                || "login_then_token".equals(normalized)
                || "login".equals(normalized)) {
            return normalized;
        }
        return "login";
    }

    /**
     * The result is trimmed, so spaces around a secret are dropped; both blank or null gives "".
     */
    private static String firstNonBlank(String primary, String fallback) {
        if (primary != null && !primary.trim().isEmpty()) {
            return primary.trim();
        }
        if (fallback != null && !fallback.trim().isEmpty()) {
            return fallback.trim();
        }
        return "";
    }

    /**
     * Returns false without sending when there is no client, no player or a blank command; true
     * means the trimmed command was passed to the player object.
     */
    private static boolean sendCommand(Minecraft minecraft, String command) {
        if (minecraft == null || minecraft.field_71439_g == null || command == null) {
            return false;
        }
        String trimmed = command.trim();
        if (trimmed.isEmpty()) {
            return false;
        }
        minecraft.field_71439_g.func_71165_d(trimmed);
        return true;
    }

    /**
     * A blank value takes the fallback and a missing slash is added: "login" becomes "/login" and
     * "" becomes the fallback.
     */
    private static String normalizeCommand(String command, String fallback) {
        String out = command == null ? "" : command.trim();
        if (out.isEmpty()) {
            out = fallback;
        }
        if (!out.startsWith("/")) {
            out = "/" + out;
        }
        return out;
    }

    /**
     * Plain substring test on already lowered text, so "Wrong Password!" lowered matches "wrong
     * password". Blank keywords are skipped, since an empty string is contained in every line.
     */
    private static boolean containsAnyKeyword(String text, String[] keywords) {
        if (text == null || keywords == null) {
            return false;
        }
        for (String keyword : keywords) {
            if (keyword == null) {
                continue;
            }
            String loweredKeyword = keyword.trim().toLowerCase(Locale.ROOT);
            if (!loweredKeyword.isEmpty() && text.contains(loweredKeyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The compareAndSet makes failure happen once per session; a later call returns without
     * clearing again or queuing a second screen.
     */
    private static void failAutoLogin(String message) {
        if (!AUTH_FAILED.compareAndSet(false, true)) {
            return;
        }
        SESSION_ACTIVE.set(false);
        clearCredentials();
        openFallbackScreen(message);
    }

    /**
     * The screen change and chat line run in a task queued with execute. The screen shown when the
     * task runs becomes the fallback's previous screen. loginCommand is also read at that time.
     */
    private static void openFallbackScreen(String message) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft == null) {
            return;
        }
        minecraft.execute(() -> {
            if (!FALLBACK_OPENED.compareAndSet(false, true)) {
                return;
            }
            Screen previous = minecraft.field_71462_r;
            minecraft.func_147108_a(new LoginFallbackScreen(previous, loginCommand, message));
            ClientPlayerEntity player = minecraft.field_71439_g;
            if (player != null) {
                player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
            }
        });
    }

    /**
     * Returns a new array with entries trimmed and lowered; null entries become "", which
     * containsAnyKeyword skips. Null or empty input gives an empty array, so that group never
     * matches.
     */
    private static String[] toLowerCaseArray(String[] input) {
        if (input == null || input.length == 0) {
            return new String[0];
        }
        String[] output = new String[input.length];
        for (int i = 0; i < input.length; i++) {
            output[i] = input[i] == null ? "" : input[i].trim().toLowerCase(Locale.ROOT);
        }
        return output;
    }

    private static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Also clears the attempted flags, so the next session's two-step mode starts again from its
     * first credential.
     */
    private static void clearCredentials() {
        authPassword = "";
        authToken = "";
        attemptedPassword = false;
        attemptedToken = false;
    }

    /**
     * Puts every field back to its declared default; running on both login and logout keeps
     * counters, deadlines and secrets from carrying over.
     */
    private static void resetSessionState() {
        SESSION_ACTIVE.set(false);
        AUTH_SUCCESS.set(false);
        AUTH_FAILED.set(false);
        FALLBACK_OPENED.set(false);
        PROMPT_REQUESTED.set(false);
        INITIAL_ATTEMPT_DONE.set(false);
        ATTEMPT_COUNT.set(0);
        nextAttemptAtMillis = 0L;
        retryIntervalMillis = 1000L;
        maxAttempts = 5;
        authMode = "login";
        loginCommand = "/login";
        tokenCommand = "/tokenlogin";
        promptKeywords = toLowerCaseArray(DEFAULT_PROMPT_KEYWORDS);
        wrongKeywords = toLowerCaseArray(DEFAULT_WRONG_KEYWORDS);
        successKeywords = toLowerCaseArray(DEFAULT_SUCCESS_KEYWORDS);
        clearCredentials();
    }

    private static boolean isLauncherAuthenticated() {
        String value = ZalvaNexConfig.getValue(
                "0",
                new String[] {"pixelconnect.launcher.authenticated", "launcher.authenticated"},
                new String[] {"PIXELCONNECT_LAUNCHER_AUTHENTICATED", "LAUNCHER_AUTHENTICATED"});
        return "1".equals(value);
    }

    /**
     * Pair of secrets from the bridge file; null arguments are stored as "".
     */
    private static final class Credentials {
        private static final Credentials EMPTY = new Credentials("", "");
        private final String password;
        private final String token;

        private Credentials(String password, String token) {
            this.password = password == null ? "" : password;
            this.token = token == null ? "" : token;
        }
    }
}
