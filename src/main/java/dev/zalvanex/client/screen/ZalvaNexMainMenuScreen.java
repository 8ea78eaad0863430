/*
 * Draws a custom main menu from layered textures and a rotated status panel, and turns left clicks
 * on three hotspot areas into joining a fixed server, opening an invite link in the browser, or
 * opening the options screen. Every hotspot rectangle comes from ZalvaNexLayout at the current
 * screen size, so drawing, hover and clicks share one geometry. A layout editor, toggled with F6,
 * outlines the status hotspots and sends key presses to ZalvaNexLayoutRuntimeConfig to move, turn,
 * resize and save them. Server status is requested every five seconds from the client tick. A JSON
 * status endpoint is tried first on a worker thread, then a server list ping, then a plain TCP
 * connect, and each path writes the three volatile status lines that the next frame draws.
 */
package dev.zalvanex.client.screen;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.matrix.MatrixStack;

import dev.zalvanex.ZalvaNexMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.gui.screen.ConnectingScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.ServerPinger;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Editor selection and status text live in instance fields, so each new instance starts with the
 * editor off and the status line reading "Status: Checking".
 */
public class ZalvaNexMainMenuScreen extends Screen {
    /**
     * Each texture is drawn whole into a rectangle from ZalvaNexLayout, and each layer passes the
     * sheet size to draw it at.
     */
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("zalvanex", "textures/gui/background_ui.png");
    private static final ResourceLocation UI_TEXTURE = new ResourceLocation("zalvanex", "textures/gui/ui.png");
    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("zalvanex", "textures/gui/icon_logo.png");
    private static final ResourceLocation STATUS_BG_TEXTURE = new ResourceLocation("zalvanex", "textures/gui/backgroundtext.png");

    /**
     * Used as the entry name of the ServerData built for joining; the status ping builds its own
     * entry with another name but the same address.
     */
    private static final String JOIN_SERVER_NAME = "Minecraft~Server";
    /**
     * The system property zalvanex.join.server.ip points the menu at another server, this machine
     * for a test run, without a rebuild.
     */
    private static final String JOIN_SERVER_IP = System.getProperty("zalvanex.join.server.ip", "203.0.113.10");
    /**
     * Opened through the platform's URI opener; a bad URI or a failure to open it is only logged.
     */
    private static final String DISCORD_URL = "https://discord.gg/invite/example";

    /**
     * Searched in this order for hover and click, so where hotspots overlap, JOIN wins over
     * DISCORD and DISCORD wins over SETTINGS.
     */
    private static final ZalvaNexLayout.HotspotType[] CLICKABLE_TARGETS = new ZalvaNexLayout.HotspotType[]{
            ZalvaNexLayout.HotspotType.JOIN,
            ZalvaNexLayout.HotspotType.DISCORD,
            ZalvaNexLayout.HotspotType.SETTINGS
    };
    /**
     * editTargetIndex indexes this array. F7 and F8 walk it in this order with wrap-around, and
     * only these four hotspots get debug outlines.
     */
    private static final ZalvaNexLayout.HotspotType[] EDITABLE_TARGETS = new ZalvaNexLayout.HotspotType[]{
            ZalvaNexLayout.HotspotType.STATUS_BG,
            ZalvaNexLayout.HotspotType.STATUS_TEXT_STATUS,
            ZalvaNexLayout.HotspotType.STATUS_TEXT_PLAYER,
            ZalvaNexLayout.HotspotType.STATUS_TEXT_PING
    };
    /**
     * Selected parts use these colors instead of their per-type DebugStyle colors.
     */
    private static final int DEBUG_SELECTED_MAIN = 0x88FFCC00;
    private static final int DEBUG_SELECTED_EDGE = 0xFFFFFF00;
    private static final int DEBUG_INDEX_TEXT = 0xFFFFFFFF;
    private static final int HUD_TEXT_COLOR = 0xFFFFFFFF;
    private static final int HUD_ACCENT_COLOR = 0xFFFFFF66;

    /**
     * Every move and resize passes both a ratio step and a pixel step to
     * ZalvaNexLayoutRuntimeConfig, which decides how each is applied; holding Shift swaps in the
     * fast value of each pair.
     */
    private static final float RATIO_STEP = 0.005f;
    private static final float RATIO_STEP_FAST = 0.02f;
    private static final float PIXEL_STEP = 1.0f;
    private static final float PIXEL_STEP_FAST = 5.0f;
    private static final float ROTATE_STEP = 1.0f;
    private static final float ROTATE_STEP_FAST = 5.0f;
    /**
     * A new status request starts at most once per interval, counted from when the last one
     * started rather than from when it finished.
     */
    private static final long SERVER_REFRESH_MS = 5000L;
    private static final int STATUS_TEXT_COLOR = 0xFFFFFFFF;
    /**
     * The status endpoint is looked up in this order: this system property, then this environment
     * variable, then a URL built from the join address.
     */
    private static final String STATUS_API_URL_PROPERTY = "zalvanex.status.api.url";
    private static final String STATUS_API_URL_ENV = "ZALVANEX_STATUS_API_URL";
    /**
     * Applied to both the connect and the read, so one API request can hold its worker for roughly
     * twice this before it fails.
     */
    private static final int HTTP_TIMEOUT_MS = 2500;
    /**
     * Also the time the tick waits for a ping result before it starts the TCP probe.
     */
    private static final int TCP_PROBE_TIMEOUT_MS = 2500;

    /**
     * BASE edits a hotspot as a whole; PART edits the one part chosen with keys 1 to 5.
     */
    private enum EditMode {
        BASE,
        PART
    }

    /**
     * Fill and edge colors for one hotspot's debug outline, built fresh on each call to
     * getDebugStyle.
     */
    private static final class DebugStyle {
        private final int fillColor;
        private final int edgeColor;

        private DebugStyle(int fillColor, int edgeColor) {
            this.fillColor = fillColor;
            this.edgeColor = edgeColor;
        }
    }

    /**
     * Starts off. F6 flips it, and editor keys act and outlines draw only while it is on.
     */
    private boolean editorMode = false;
    private boolean showEditorHud = true;
    /**
     * Stays within the bounds of EDITABLE_TARGETS, because it only changes by modular steps.
     */
    private int editTargetIndex = 0;
    /**
     * Zero-based and set from keys 1 to 5. It is not checked against how many parts the current
     * target has, so a higher index simply matches no part in the outline.
     */
    private int editPartIndex = 0;
    private EditMode editMode = EditMode.BASE;
    /**
     * One pinger per screen. It is driven on every tick and gets its final call in func_231164_f_.
     */
    private final ServerPinger serverPinger = new ServerPinger();
    /**
     * Keeps at most one API request running. The worker clears it when it finishes, whether or not
     * the request succeeded.
     */
    private final AtomicBoolean statusRequestInFlight = new AtomicBoolean(false);
    /**
     * Set on a worker thread and consumed on the client tick, which then starts the ping.
     */
    private final AtomicBoolean pendingPingFallback = new AtomicBoolean(false);
    /**
     * Both timestamps are written from worker threads and read on the tick. A ping request time
     * newer than the last status update means that ping has not answered yet.
     */
    private volatile long lastStatusUpdateAtMs = 0L;
    private volatile long lastPingRequestAtMs = 0L;
    /**
     * Zero makes the first tick request status at once; only the tick thread reads or writes it.
     */
    private long nextServerRefreshAtMs = 0L;
    /**
     * Worker threads replace these three lines as whole strings and every frame reads them, so
     * volatile lets the renderer see a recent value.
     */
    private volatile String statusLine = "Status: Checking";
    private volatile String playerLine = "Player: 0/0";
    private volatile String pingLine = "Pings: N/A";

    public ZalvaNexMainMenuScreen() {
        super(new StringTextComponent("ZalvaNex Main Menu"));
    }

    /**
     * Layers draw back to front: background, UI sheet, logo, status panel, editor outlines and
     * HUD, then the inherited widgets, and the tooltip last so it sits above everything.
     */
    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTick) {
        this.renderBackgroundLayer(matrixStack);
        this.renderUiLayer(matrixStack);
        this.renderLogoLayer(matrixStack);
        this.renderStatusOverlay(matrixStack);
        this.renderTargetHotspotDebug(matrixStack);
        this.renderEditorHud(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTick);
        this.renderHotspotTooltip(matrixStack, mouseX, mouseY);
    }

    /**
     * Like every layer, it skips drawing while field_230706_i_ is null, because the texture bind
     * goes through it.
     */
    private void renderBackgroundLayer(MatrixStack matrixStack) {
        if (this.field_230706_i_ == null) {
            return;
        }
        ZalvaNexLayout.Rect backgroundRect = ZalvaNexLayout.computeBackgroundCoverRect(this.field_230708_k_, this.field_230709_l_);
        // The sizes act as both the drawn region and the sheet size, so the whole image is
        // mapped and only the scale depends on them.
        this.drawScaledTexture(matrixStack, BACKGROUND_TEXTURE, backgroundRect, ZalvaNexLayout.BACKGROUND_TEXTURE_WIDTH, ZalvaNexLayout.BACKGROUND_TEXTURE_HEIGHT);
    }

    private void renderUiLayer(MatrixStack matrixStack) {
        if (this.field_230706_i_ == null) {
            return;
        }
        ZalvaNexLayout.Rect rect = ZalvaNexLayout.computeUiRect(this.field_230708_k_, this.field_230709_l_);
        this.drawScaledTexture(matrixStack, UI_TEXTURE, rect, ZalvaNexLayout.UI_TEXTURE_WIDTH, ZalvaNexLayout.UI_TEXTURE_HEIGHT);
    }

    private void renderLogoLayer(MatrixStack matrixStack) {
        if (this.field_230706_i_ == null) {
            return;
        }
        ZalvaNexLayout.Rect rect = ZalvaNexLayout.computeLogoRect(this.field_230708_k_, this.field_230709_l_);
        this.drawScaledTexture(matrixStack, LOGO_TEXTURE, rect, ZalvaNexLayout.LOGO_TEXTURE_WIDTH, ZalvaNexLayout.LOGO_TEXTURE_HEIGHT);
    }

    private void renderStatusOverlay(MatrixStack matrixStack) {
        if (this.field_230706_i_ == null) {
            return;
        }
        ZalvaNexLayout.RotatedRect bg = ZalvaNexLayout.computeHotspotBase(ZalvaNexLayout.HotspotType.STATUS_BG, this.field_230708_k_, this.field_230709_l_);
        // The panel image is drawn as a 512 by 256 sheet, stretched to the STATUS_BG base
        // rectangle and centered and turned like the other rotated hotspots.
        this.drawRotatedScaledTexture(matrixStack, STATUS_BG_TEXTURE, bg, 512, 256);
        // Each text hotspot uses its base rectangle, so moving or turning one in the editor moves
        // its line of text at once.
        this.drawRotatedText(matrixStack, ZalvaNexLayout.HotspotType.STATUS_TEXT_STATUS, this.statusLine, STATUS_TEXT_COLOR);
        this.drawRotatedText(matrixStack, ZalvaNexLayout.HotspotType.STATUS_TEXT_PLAYER, this.playerLine, STATUS_TEXT_COLOR);
        this.drawRotatedText(matrixStack, ZalvaNexLayout.HotspotType.STATUS_TEXT_PING, this.pingLine, STATUS_TEXT_COLOR);
    }

    /**
     * Draws the whole texture at its sheet size and lets the matrix scale stretch it. Example: a
     * 1920 by 1080 sheet drawn into a 960 by 540 rect scales by 0.5 on both axes after the origin
     * moves to the rect's corner. The push before and the pop after keep this transform away from
     * later layers.
     */
    private void drawScaledTexture(MatrixStack matrixStack, ResourceLocation texture, ZalvaNexLayout.Rect rect, int textureWidth, int textureHeight) {
        if (this.field_230706_i_ == null) {
            return;
        }
        this.field_230706_i_.func_110434_K().func_110577_a(texture);
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(rect.getX(), rect.getY(), 0.0D);
        // The integer width is cast to float before the division, so a rect smaller than the sheet
        // gives a fraction instead of zero.
        matrixStack.func_227862_a_((float) rect.getWidth() / textureWidth, (float) rect.getHeight() / textureHeight, 1.0F);
        func_238463_a_(matrixStack, 0, 0, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
        matrixStack.func_227865_b_();
    }

    /**
     * Works like drawScaledTexture but is anchored at the rect's center. The origin moves there,
     * turns by the rect's angle and scales, and the sheet is drawn from minus half its size so its
     * center lands on the origin.
     */
    private void drawRotatedScaledTexture(MatrixStack matrixStack, ResourceLocation texture, ZalvaNexLayout.RotatedRect rect, int textureWidth, int textureHeight) {
        if (this.field_230706_i_ == null) {
            return;
        }
        this.field_230706_i_.func_110434_K().func_110577_a(texture);
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(rect.getCenterX(), rect.getCenterY(), 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rect.getRotationDeg()));
        matrixStack.func_227862_a_((float) rect.getWidth() / textureWidth, (float) rect.getHeight() / textureHeight, 1.0F);
        // The halving is integer division, so an odd sheet width such as 511 starts at -255.
        func_238463_a_(matrixStack, -textureWidth / 2, -textureHeight / 2, 0.0F, 0.0F, textureWidth, textureHeight, textureWidth, textureHeight);
        matrixStack.func_227865_b_();
    }

    /**
     * Scales the text to fill 92 percent of the rect on whichever axis is tighter, with 9 as the
     * line height. Example: text 60 wide in a 100 by 12 rect gives 92/60 ≈ 1.53 and 11.04/9 ≈
     * 1.23, so 1.23 is used.
     */
    private void drawRotatedText(MatrixStack matrixStack, ZalvaNexLayout.HotspotType type, String text, int color) {
        if (this.field_230712_o_ == null) {
            return;
        }
        ZalvaNexLayout.RotatedRect rect = ZalvaNexLayout.computeHotspotBase(type, this.field_230708_k_, this.field_230709_l_);
        // Kept at 1 or more so that an empty string cannot cause a division by zero.
        int textWidth = Math.max(1, this.field_230712_o_.func_78256_a(text));
        float widthScale = (rect.getWidth() * 0.92f) / textWidth;
        float heightScale = (rect.getHeight() * 0.92f) / 9.0f;
        // Never below 0.2, so a tiny or zero-size rect still leaves the text visible instead of
        // collapsing it.
        float scale = Math.max(0.2f, Math.min(widthScale, heightScale));
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(rect.getCenterX(), rect.getCenterY(), 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rect.getRotationDeg()));
        matrixStack.func_227862_a_(scale, scale, 1.0F);
        // Drawn centered at x 0, and y -4 puts the middle of the 9-high line on the rect's center.
        func_238471_a_(matrixStack, this.field_230712_o_, text, 0, -4, color);
        matrixStack.func_227865_b_();
    }

    /**
     * Only the clickable hotspots have tooltips; anywhere else the lookup gives null and nothing
     * is drawn.
     */
    private void renderHotspotTooltip(MatrixStack matrixStack, int mouseX, int mouseY) {
        ZalvaNexLayout.HotspotType hovered = this.getHoveredClickableHotspot(mouseX, mouseY);
        List<ITextComponent> tooltip = this.getTooltipLines(hovered);
        if (tooltip == null || tooltip.isEmpty()) {
            return;
        }
        this.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
    }

    private boolean isMouseOverJoin(double mouseX, double mouseY) {
        return this.isMouseOver(ZalvaNexLayout.HotspotType.JOIN, mouseX, mouseY);
    }

    /**
     * A hotspot counts as hovered when the point falls in any of its parts, and each part may be
     * turned differently. The parts are recomputed for the current screen size on every call.
     */
    private boolean isMouseOver(ZalvaNexLayout.HotspotType type, double mouseX, double mouseY) {
        ZalvaNexLayout.RotatedRect[] parts =
                ZalvaNexLayout.computeHotspotParts(type, this.field_230708_k_, this.field_230709_l_);
        for (ZalvaNexLayout.RotatedRect part : parts) {
            if (part.contains(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Outlines every part of each editable hotspot. In BASE mode every part of the selected target
     * is highlighted; in PART mode only the part at editPartIndex is. Each part is labelled with
     * its 1-based index, which matches keys 1 to 5.
     */
    private void renderTargetHotspotDebug(MatrixStack matrixStack) {
        if (!this.editorMode) {
            return;
        }
        ZalvaNexLayout.HotspotType selectedTarget = this.getEditTarget();
        for (ZalvaNexLayout.HotspotType target : EDITABLE_TARGETS) {
            ZalvaNexLayout.RotatedRect[] parts =
                    ZalvaNexLayout.computeHotspotParts(target, this.field_230708_k_, this.field_230709_l_);
            DebugStyle style = this.getDebugStyle(target);
            boolean targetSelected = target == selectedTarget;
            for (int i = 0; i < parts.length; ++i) {
                ZalvaNexLayout.RotatedRect part = parts[i];
                boolean selected = targetSelected && (this.editMode == EditMode.BASE || i == this.editPartIndex);
                this.drawRotatedDebugRect(matrixStack, part, selected ? DEBUG_SELECTED_MAIN : style.fillColor, selected ? DEBUG_SELECTED_EDGE : style.edgeColor);
                if (this.field_230712_o_ != null) {
                    func_238471_a_(matrixStack, this.field_230712_o_, String.valueOf(i + 1), part.getCenterX(), part.getCenterY() - 4, DEBUG_INDEX_TEXT);
                }
            }
        }
    }

    /**
     * Fills the rect, then draws a one-pixel border inside its edges, all in the rotated frame.
     * Half sizes use integer division with a floor of 1, so a 7-wide rect draws 6 wide and a
     * zero-size rect still shows a 2 by 2 box.
     */
    private void drawRotatedDebugRect(MatrixStack matrixStack, ZalvaNexLayout.RotatedRect rect, int fillColor, int edgeColor) {
        int halfWidth = Math.max(1, rect.getWidth() / 2);
        int halfHeight = Math.max(1, rect.getHeight() / 2);
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(rect.getCenterX(), rect.getCenterY(), 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(rect.getRotationDeg()));
        func_238467_a_(matrixStack, -halfWidth, -halfHeight, halfWidth, halfHeight, fillColor);
        func_238467_a_(matrixStack, -halfWidth, -halfHeight, halfWidth, -halfHeight + 1, edgeColor);
        func_238467_a_(matrixStack, -halfWidth, halfHeight - 1, halfWidth, halfHeight, edgeColor);
        func_238467_a_(matrixStack, -halfWidth, -halfHeight, -halfWidth + 1, halfHeight, edgeColor);
        func_238467_a_(matrixStack, halfWidth - 1, -halfHeight, halfWidth, halfHeight, edgeColor);
        matrixStack.func_227865_b_();
    }

    /**
     * Only the left button (0) acts, and only over a clickable hotspot. Such clicks are consumed
     * so the inherited handler never sees them; all other clicks pass through to it.
     */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            ZalvaNexLayout.HotspotType hovered = this.getHoveredClickableHotspot(mouseX, mouseY);
            if (hovered == ZalvaNexLayout.HotspotType.JOIN) {
                this.connectJoinServer();
                return true;
            }
            if (hovered == ZalvaNexLayout.HotspotType.DISCORD) {
                this.openDiscordInvite();
                return true;
            }
            if (hovered == ZalvaNexLayout.HotspotType.SETTINGS) {
                this.openVanillaSettings();
                return true;
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    /**
     * F6 and F9 work at all times; the other editor keys only while the editor is on, so they
     * reach the default handling otherwise.
     */
    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // 295 is the GLFW code for F6 and 298 is F9, matching the HUD text.
        if (keyCode == 295) {
            this.editorMode = !this.editorMode;
            return true;
        }
        if (keyCode == 298) {
            this.showEditorHud = !this.showEditorHud;
            return true;
        }
        // Keys the editor does not use make handleEditorKey return false and still reach the
        // inherited handling.
        if (this.editorMode && this.handleEditorKey(keyCode, modifiers)) {
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /**
     * Moves, turns and resizes act on the target's base in BASE mode and on the picked part in
     * PART mode; Shift (modifier bit 1) takes the fast steps.
     */
    private boolean handleEditorKey(int keyCode, int modifiers) {
        // Number-row keys 1 to 5 (GLFW 49 to 53) pick parts 0 to 4 in both modes. For example, key
        // 3 (51) sets index 2, which the HUD shows as Part: 3.
        if (keyCode >= 49 && keyCode <= 53) {
            this.editPartIndex = keyCode - 49;
            return true;
        }
        // Edits go to this shared config object, and only Ctrl+S asks it to save.
        ZalvaNexLayoutRuntimeConfig config = ZalvaNexLayoutRuntimeConfig.get();
        ZalvaNexLayout.HotspotType target = this.getEditTarget();
        boolean part = this.editMode == EditMode.PART;
        boolean fast = (modifiers & 1) != 0;
        float ratioStep = fast ? RATIO_STEP_FAST : RATIO_STEP;
        float pixelStep = fast ? PIXEL_STEP_FAST : PIXEL_STEP;
        float rotateStep = fast ? ROTATE_STEP_FAST : ROTATE_STEP;
        // Left, up, Q, Z and C go down by a step; right, down, E, X and V go up.
        float sign = (keyCode == 263 || keyCode == 265 || keyCode == 81 || keyCode == 90 || keyCode == 67) ? -1.0F : 1.0F;
        switch (keyCode) {
            case 296:
                // F7 steps back and F8 steps forward. Adding length-1 before the modulo keeps the
                // index non-negative: from 0 with four targets, (0+3)%4 = 3.
                this.editTargetIndex = (this.editTargetIndex + EDITABLE_TARGETS.length - 1) % EDITABLE_TARGETS.length;
                return true;
            case 297:
                this.editTargetIndex = (this.editTargetIndex + 1) % EDITABLE_TARGETS.length;
                return true;
            // Tab (258) toggles between BASE and PART, and the part index is kept across the
            // switch.
            case 258:
                this.editMode = part ? EditMode.BASE : EditMode.PART;
                return true;
            // Left and right move along x, up and down along y. The sign comes from the key, so
            // left and up pass negative steps.
            case 263:
            case 262:
            case 265:
            case 264:
                boolean adjustX = keyCode == 263 || keyCode == 262;
                if (part) {
                    config.nudgePart(target, this.editPartIndex, sign * ratioStep, sign * pixelStep, adjustX);
                } else {
                    config.nudgeBase(target, sign * ratioStep, sign * pixelStep, adjustX);
                }
                return true;
            // Q passes minus the rotate step and E passes plus it.
            case 81:
            case 69:
                if (part) {
                    config.rotatePart(target, this.editPartIndex, sign * rotateStep);
                } else {
                    config.rotateBase(target, sign * rotateStep);
                }
                return true;
            // Z and X change the width and C and V the height; Z and C pass negative steps, X and
            // V positive ones.
            case 90:
            case 88:
            case 67:
            case 86:
                boolean adjustWidth = keyCode == 90 || keyCode == 88;
                if (part) {
                    config.resizePart(target, this.editPartIndex, sign * ratioStep, sign * pixelStep, adjustWidth);
                } else {
                    config.resizeBase(target, sign * ratioStep, sign * pixelStep, adjustWidth);
                }
                return true;
            // S without Control (GLFW modifier bit 2) returns false, so a plain S falls through to
            // the inherited handling; with Control the layout is saved.
            case 83:
                if ((modifiers & 2) == 0) {
                    return false;
                }
                config.saveNow();
                return true;
            default:
                return false;
        }
    }

    private ZalvaNexLayout.HotspotType getEditTarget() {
        return EDITABLE_TARGETS[this.editTargetIndex];
    }

    /**
     * Returns the first clickable hotspot under the point, in CLICKABLE_TARGETS order, or null
     * when there is none.
     */
    private ZalvaNexLayout.HotspotType getHoveredClickableHotspot(double mouseX, double mouseY) {
        for (ZalvaNexLayout.HotspotType target : CLICKABLE_TARGETS) {
            if (this.isMouseOver(target, mouseX, mouseY)) {
                return target;
            }
        }
        return null;
    }

    /**
     * Also returns null for types that are not clickable, and the tooltip renderer treats that
     * like no hover.
     */
    private List<ITextComponent> getTooltipLines(ZalvaNexLayout.HotspotType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case JOIN:
                return Arrays.asList(
                        new StringTextComponent("Play Server").func_240699_a_(TextFormatting.AQUA),
                        new StringTextComponent("Join quickly and let auto-login continue.").func_240699_a_(TextFormatting.GRAY)
                );
            case DISCORD:
                return Arrays.asList(
                        new StringTextComponent("Discord Community").func_240699_a_(TextFormatting.LIGHT_PURPLE),
                        new StringTextComponent("Open invite link in browser.").func_240699_a_(TextFormatting.GRAY)
                );
            case SETTINGS:
                return Arrays.asList(
                        new StringTextComponent("Game Settings").func_240699_a_(TextFormatting.GOLD),
                        new StringTextComponent("Open vanilla settings and return here.").func_240699_a_(TextFormatting.GRAY)
                );
            default:
                return null;
        }
    }

    /**
     * Also names types that are never edit targets; any type not listed falls back to its enum
     * name.
     */
    private String getHotspotDisplayName(ZalvaNexLayout.HotspotType type) {
        switch (type) {
            case JOIN:
                return "JOIN SERVER";
            case DISCORD:
                return "DISCORD";
            case SETTINGS:
                return "SETTINGS";
            case FACEBOOK:
                return "FACEBOOK";
            case SHOP:
                return "IN-SHOP";
            case CUSTOMIZE:
                return "CUSTOMIZE";
            case STATUS_BG:
                return "STATUS BG";
            case STATUS_TEXT_STATUS:
                return "STATUS TEXT";
            case STATUS_TEXT_PLAYER:
                return "PLAYER TEXT";
            case STATUS_TEXT_PING:
                return "PING TEXT";
            default:
                return type.name();
        }
    }

    /**
     * Returns a new style on each call. Fills use a partial alpha so the texture below stays
     * visible, edges are opaque, and unlisted types get grey.
     */
    private DebugStyle getDebugStyle(ZalvaNexLayout.HotspotType type) {
        switch (type) {
            case JOIN:
                return new DebugStyle(0x6636C86E, 0xFF66FF99);
            case DISCORD:
                return new DebugStyle(0x664176FF, 0xFF76A2FF);
            case SETTINGS:
                return new DebugStyle(0x6640D0D0, 0xFF82F7FF);
            case FACEBOOK:
                return new DebugStyle(0x66FF5A78, 0xFFFF8AA3);
            case SHOP:
                return new DebugStyle(0x66FF8A3D, 0xFFFFB56A);
            case CUSTOMIZE:
                return new DebugStyle(0x66DA56C8, 0xFFFF93E6);
            case STATUS_BG:
                return new DebugStyle(0x66555CFF, 0xFF9AA2FF);
            case STATUS_TEXT_STATUS:
                return new DebugStyle(0x6648D36A, 0xFF8DFFB2);
            case STATUS_TEXT_PLAYER:
                return new DebugStyle(0x6648C7D3, 0xFF8DF0FF);
            case STATUS_TEXT_PING:
                return new DebugStyle(0x66D38C48, 0xFFFFC78D);
            default:
                return new DebugStyle(0x66444444, 0xFFCCCCCC);
        }
    }

    /**
     * Draws nothing once F9 has hidden it. With the editor off it shows one hint line; otherwise
     * it shows six lines spaced 10 pixels apart, starting at y 8.
     */
    private void renderEditorHud(MatrixStack matrixStack) {
        if (this.field_230712_o_ == null || !this.showEditorHud) {
            return;
        }
        int y = 8;
        if (!this.editorMode) {
            func_238476_c_(matrixStack, this.field_230712_o_, "Editor OFF (F6 to enable, F9 hide/show help)", 8, y, HUD_ACCENT_COLOR);
            return;
        }

        func_238476_c_(matrixStack, this.field_230712_o_, "Editor ON  (F6 toggle)", 8, y, HUD_TEXT_COLOR);
        y += 10;
        func_238476_c_(matrixStack, this.field_230712_o_, "Target: " + this.getHotspotDisplayName(this.getEditTarget()) + " (F7/F8 switch)", 8, y, HUD_TEXT_COLOR);
        y += 10;
        func_238476_c_(matrixStack, this.field_230712_o_, "Mode: " + this.editMode + " (TAB switch)", 8, y, HUD_ACCENT_COLOR);
        y += 10;
        func_238476_c_(matrixStack, this.field_230712_o_, "Part: " + (this.editPartIndex + 1) + " (keys 1-5)", 8, y, HUD_TEXT_COLOR);
        y += 10;
        func_238476_c_(matrixStack, this.field_230712_o_, "Move: Arrows | Rotate: Q/E | Width: Z/X | Height: C/V", 8, y, HUD_TEXT_COLOR);
        y += 10;
        func_238476_c_(matrixStack, this.field_230712_o_, "Shift = fast step, Ctrl+S = save JSON, F9 = hide/show help", 8, y, HUD_TEXT_COLOR);
    }

    /**
     * Each tick runs in a fixed order: drive the pinger, start any ping the API worker asked for,
     * switch to a TCP probe when a ping has gone unanswered too long, then start a new status
     * request once the refresh time has passed.
     */
    @Override
    public void func_231023_e_() {
        super.func_231023_e_();
        this.serverPinger.func_147223_a();
        long now = System.currentTimeMillis();
        // compareAndSet clears the flag as it reads it, so one failed API call starts exactly one
        // ping.
        if (this.pendingPingFallback.compareAndSet(true, false)) {
            this.updateStatusByPing();
        }
        // If the ping callback hasn't completed in time, fall back to a TCP probe.
        if (this.lastPingRequestAtMs > this.lastStatusUpdateAtMs && now - this.lastPingRequestAtMs >= TCP_PROBE_TIMEOUT_MS) {
            // Clearing the request time stops this check from firing again for the same ping.
            // Example: ping sent at 10000, last update at 9000, now 12500; 2500 ≥ 2500, so the
            // probe starts and the time is reset to 0.
            this.lastPingRequestAtMs = 0L;
            this.probeTcpStatusAsync();
        }
        if (now < this.nextServerRefreshAtMs) {
            return;
        }
        // Scheduled from now rather than from when the request ends, so refreshes keep coming
        // every 5 seconds while a request is still running; the in-flight flag then skips the
        // overlap.
        this.nextServerRefreshAtMs = now + SERVER_REFRESH_MS;
        this.requestServerStatus();
    }

    /**
     * With an endpoint URL, the request runs on a worker and is skipped while another is still
     * running; with an empty URL, the ping path starts straight away.
     */
    private void requestServerStatus() {
        String apiUrl = this.resolveStatusApiUrl();
        if (!apiUrl.isEmpty()) {
            if (!this.statusRequestInFlight.compareAndSet(false, true)) {
                return;
            }
            CompletableFuture.runAsync(() -> {
                // The worker does not start the ping itself; it only sets pendingPingFallback, and
                // the next tick starts the ping.
                boolean appliedByApi = this.tryUpdateStatusFromApi();
                if (!appliedByApi) {
                    this.pendingPingFallback.set(true);
                }
                // Cleared after the result is applied or the fallback is flagged, so the next
                // refresh can start another request.
                this.statusRequestInFlight.set(false);
            });
            return;
        }
        this.updateStatusByPing();
    }

    /**
     * Fetches and applies a JSON status object. A non-2xx code, a network error, or a parse error,
     * including a body that is not a JSON object, returns false and leaves the lines unchanged,
     * because the fields are written only after every value has been read.
     */
    private boolean tryUpdateStatusFromApi() {
        // Resolved again on the worker, so a property or variable changed since the tick takes
        // effect here.
        String apiUrl = this.resolveStatusApiUrl();
        if (apiUrl.isEmpty()) {
            return false;
        }

        HttpURLConnection connection = null;
        try {
            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return false;
            }

            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, which works for JSON because line breaks there
            // are only whitespace between tokens.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }

            JsonObject json = new JsonParser().parse(builder.toString()).getAsJsonObject();
            // Several key names are accepted for each field, and the first present primitive wins.
            // "online" is read both ways: {"online": 12} gives online true and, with no
            // onlinePlayers key, 12 players; {"online": true} fails as an int, so the next player
            // key is tried.
            boolean online = this.readBoolean(json, "online", "isOnline", "statusOnline");
            int onlinePlayers = this.readInt(json, 0, "onlinePlayers", "online", "playerOnline");
            int maxPlayers = this.readInt(json, 0, "maxPlayers", "max", "playerMax");
            int ping = this.readInt(json, -1, "ping", "latency", "ms");
            String statusText = this.readString(json, "statusText", "status", "state");

            // A non-blank status text replaces the online/offline wording, and the ping fallback
            // of -1 shows as N/A.
            this.statusLine = statusText.isEmpty() ? (online ? "Status: Online" : "Status: Offline") : ("Status: " + statusText);
            this.playerLine = "Player: " + onlinePlayers + "/" + maxPlayers;
            this.pingLine = ping >= 0 ? "Pings: " + ping + "ms" : "Pings: N/A";
            // Stamping the update time also cancels the tick's TCP timeout for any earlier
            // unanswered ping, since the update is now newer than that request.
            this.lastStatusUpdateAtMs = System.currentTimeMillis();
            return true;
        } catch (Exception ignored) {
            return false;
        } finally {
            // The connection is released on every path, including the early return for a bad
            // response code.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Pings the join address with a throwaway ServerData and applies the result when the pinger
     * calls back.
     */
    private void updateStatusByPing() {
        ServerData probe = new ServerData("ZalvaNexStatusProbe", JOIN_SERVER_IP, false);
        // Stamped before the worker starts, so the tick's timeout counts from the request even if
        // the worker is slow to run.
        this.lastPingRequestAtMs = System.currentTimeMillis();
        // Starting a ping resolves and connects before it returns, so it runs off the client
        // thread; the tick still drives the pinger and times the ping out.
        CompletableFuture.runAsync(() -> {
            try {
                this.serverPinger.func_147224_a(probe, () -> this.applyProbeResult(probe));
            } catch (Exception ignored) {
                this.statusLine = "Status: Offline";
                this.playerLine = "Player: 0/0";
                this.pingLine = "Pings: N/A";
                this.lastStatusUpdateAtMs = System.currentTimeMillis();
                this.probeTcpStatusAsync();
            }
        });
    }

    /**
     * Blank values count as unset, and both sources are trimmed.
     */
    private String resolveStatusApiUrl() {
        String systemProperty = System.getProperty(STATUS_API_URL_PROPERTY, "").trim();
        if (!systemProperty.isEmpty()) {
            return systemProperty;
        }
        String envValue = System.getenv(STATUS_API_URL_ENV);
        if (envValue != null && !envValue.trim().isEmpty()) {
            return envValue.trim();
        }
        return this.buildDefaultStatusApiUrlFromJoinServer();
    }

    private String buildDefaultStatusApiUrlFromJoinServer() {
        String host = JOIN_SERVER_IP;
        int colon = JOIN_SERVER_IP.lastIndexOf(':');
        if (colon > 0 && colon < JOIN_SERVER_IP.length() - 1) {
            host = JOIN_SERVER_IP.substring(0, colon);
        }
        return "http://" + host + "/launcher-api/api/mc/status";
    }

    /**
     * Returns false when no key holds a primitive. A number (or numeric string) counts as online
     * above 0; it is tried first because getAsBoolean never throws and reads any number as false.
     */
    private boolean readBoolean(JsonObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && json.get(key).isJsonPrimitive()) {
                try {
                    return json.get(key).getAsInt() > 0;
                } catch (Exception ignored) {
                    return json.get(key).getAsBoolean();
                }
            }
        }
        return false;
    }

    /**
     * Returns the first key whose primitive reads as an int. A key that fails, such as a boolean
     * or a non-numeric string, is skipped without ending the search, and fallback is returned when
     * no key parses.
     */
    private int readInt(JsonObject json, int fallback, String... keys) {
        for (String key : keys) {
            if (json.has(key) && json.get(key).isJsonPrimitive()) {
                try {
                    return json.get(key).getAsInt();
                } catch (Exception ignored) {
                }
            }
        }
        return fallback;
    }

    /**
     * Blank strings are skipped like missing keys, so a value of only spaces lets the next key be
     * tried; an empty string is returned when nothing qualifies.
     */
    private String readString(JsonObject json, String... keys) {
        for (String key : keys) {
            if (json.has(key) && json.get(key).isJsonPrimitive()) {
                try {
                    String value = json.get(key).getAsString();
                    if (value != null && !value.trim().isEmpty()) {
                        return value.trim();
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return "";
    }

    /**
     * Called by the pinger once a ping finishes. The server counts as online only when
     * field_78844_e is non-negative and field_78841_f is set, and the text of field_78846_c
     * becomes the player count, with 0/0 when it is null or blank.
     */
    private void applyProbeResult(ServerData probe) {
        boolean online = probe.field_78844_e >= 0L && probe.field_78841_f;
        String players = probe.field_78846_c != null ? probe.field_78846_c.getString() : "0/0";
        if (players == null || players.trim().isEmpty()) {
            players = "0/0";
        }

        this.statusLine = online ? "Status: Online" : "Status: Offline";
        this.playerLine = "Player: " + players;
        this.pingLine = online ? ("Pings: " + probe.field_78844_e + "ms") : "Pings: N/A";
        this.lastStatusUpdateAtMs = System.currentTimeMillis();
    }

    /**
     * Opens a plain TCP connection to the join address on a worker. Any connect within the timeout
     * counts as online, with the connect time as the ping; this path cannot report a player count.
     */
    private void probeTcpStatusAsync() {
        CompletableFuture.runAsync(() -> {
            String host = JOIN_SERVER_IP;
            // Without a port in the address, 25565 is used. An unparseable port also falls back to
            // 25565, but the host is still cut at the colon. A colon at the very start or end is
            // ignored, so "host:" is used whole as the host.
            int port = 25565;
            int colon = JOIN_SERVER_IP.lastIndexOf(':');
            if (colon > 0 && colon < JOIN_SERVER_IP.length() - 1) {
                host = JOIN_SERVER_IP.substring(0, colon);
                try {
                    port = Integer.parseInt(JOIN_SERVER_IP.substring(colon + 1));
                } catch (NumberFormatException ignored) {
                    port = 25565;
                }
            }

            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), TCP_PROBE_TIMEOUT_MS);
                // Kept at 1 ms or more, so a very fast local connect never shows 0ms.
                long pingMs = Math.max(1L, System.currentTimeMillis() - start);
                this.statusLine = "Status: Online";
                this.playerLine = "Player: N/A";
                this.pingLine = "Pings: " + pingMs + "ms";
            } catch (Exception ex) {
                this.statusLine = "Status: Offline";
                this.playerLine = "Player: 0/0";
                this.pingLine = "Pings: N/A";
            }
            // Stamped on both outcomes, which also keeps the tick from starting another probe for
            // the same ping.
            this.lastStatusUpdateAtMs = System.currentTimeMillis();
        });
    }

    /**
     * Sets two JVM-wide system properties to "1" before it opens the connecting screen with this
     * screen as its parent.
     */
    private void connectJoinServer() {
        if (this.field_230706_i_ == null) {
            return;
        }
        System.setProperty("pixelconnect.launcher.authenticated", "1");
        System.setProperty("launcher.authenticated", "1");
        ServerData serverData = new ServerData(JOIN_SERVER_NAME, JOIN_SERVER_IP, false);
        this.field_230706_i_.func_147108_a(new ConnectingScreen(this, this.field_230706_i_, serverData));
    }

    private void openDiscordInvite() {
        try {
            Util.func_110647_a().func_195642_a(new URI(DISCORD_URL));
        } catch (Exception ex) {
            ZalvaNexMod.LOGGER.warn("Could not open discord invite: {}", ex.getMessage());
        }
    }

    /**
     * Passes this screen to the options screen as its parent, along with the client's
     * field_71474_y.
     */
    private void openVanillaSettings() {
        if (this.field_230706_i_ == null) {
            return;
        }
        this.field_230706_i_.func_147108_a(new OptionsScreen(this, this.field_230706_i_.field_71474_y));
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Gives the pinger its final call before the inherited handling runs, because this screen is
     * the pinger's only owner.
     */
    @Override
    public void func_231164_f_() {
        this.serverPinger.func_147226_b();
        super.func_231164_f_();
    }
}
