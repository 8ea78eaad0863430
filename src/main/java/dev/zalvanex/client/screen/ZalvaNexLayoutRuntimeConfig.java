/*
 * Keeps one in-memory copy of the title-screen hotspot layout, seeded from the ZalvaNexLayout
 * constants and overlaid by a pretty-printed JSON file that Gson reads and writes. Callers get the
 * instance only through get(), which at most once per interval compares the file's modification
 * time with the last one seen and, on a difference, resets every field to the constants before
 * applying what the file provides. The synchronized nudge, resize and rotate methods change the
 * live fields, choosing a ratio step or a pixel step from the size of the current value. saveNow
 * snapshots the fields into a LayoutFile, writes it and records the new modification time, so the
 * next poll does not read its own write back. LayoutFile is the JSON shape, and its nullable
 * fields let a missing key fall back to a constant instead of zero.
 */
package dev.zalvanex.client.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import dev.zalvanex.ZalvaNexMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Single shared holder for the title-screen layout values, backed by zalvanex_layout.json in the
 * Forge config directory. Values are polled from disk through get(). Edits made with the nudge,
 * resize and rotate methods stay in memory until saveNow writes them. Every HotspotType in
 * supportsType has one center, size and rotation, plus five parts, each with its own offset, size
 * and rotation.
 */
final class ZalvaNexLayoutRuntimeConfig {

    /**
     * Pretty printing keeps the saved file multi-line so it can be edited by hand. Gson maps each
     * LayoutFile field name to a JSON key by reflection, so renaming a LayoutFile field renames
     * its key. An existing file's value under the old key is then ignored and the constant is used
     * instead.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created eagerly when the class initializes. The constructor only copies constants, so no
     * disk access happens until the first get() call.
     */
    private static final ZalvaNexLayoutRuntimeConfig INSTANCE = new ZalvaNexLayoutRuntimeConfig();
    private static final String FILE_NAME = "zalvanex_layout.json";
    /**
     * Minimum spacing between disk checks made through get(). A check at wall-clock 1000 ms sets
     * the next possible check to 1400 ms. Calls at 1100 or 1399 return the cached values after a
     * single clock read, and a call at 1400 or later checks again.
     */
    private static final long RELOAD_INTERVAL_MS = 400L;

    /**
     * Wall-clock time before which reloadIfNeeded returns at once. It starts at 0, so the very
     * first get() always reaches the disk.
     */
    private long nextCheckAtMs;
    /**
     * Modification time of the file as last read by reloadIfNeeded or written by saveNow. The -1
     * start value is never compared on its own, because initialized stays false until the first
     * read or save completes and forces a read regardless of this value.
     */
    private long lastModifiedMs = -1L;
    /**
     * Becomes true once readFromFile has returned without an IOException inside reloadIfNeeded, or
     * once saveNow has written the file. While it is false, the file is read whatever its
     * modification time.
     */
    private boolean initialized;
    /**
     * Cached result of resolveConfigPath. It stays null after a failed lookup, so the lookup is
     * tried again on the next check or save instead of being given up for good.
     */
    private Path configPath;

    // UI mapping
    private float uiXRatio;
    private float uiCenterYRatio;
    private float uiScaleMultiplier;
    private float uiRightMarginRatio;
    private float uiMaxHRatio;

    // Join mapping
    private float joinCenterX;
    private float joinCenterY;
    private float joinWidth;
    private float joinHeight;
    /**
     * Rotations are plain running totals in degrees. rotateBase and rotatePart only add to them
     * and nothing wraps them into a range, so repeated turns can grow past 360 and are saved that
     * way.
     */
    private float joinRotationDeg;
    /**
     * Each part array is indexed by part number and holds exactly HOTSPOT_PARTS entries, because
     * resetToDefaults and validOrDefault install only arrays copied to that length. That length
     * rule is what lets isValidPartIndex serve as the bounds check for part edits. The same five
     * arrays repeat for every hotspot below.
     */
    private float[] joinPartOffsetX;
    private float[] joinPartOffsetY;
    private float[] joinPartWidth;
    private float[] joinPartHeight;
    private float[] joinPartRotationDeg;

    // Discord mapping
    private float discordCenterX;
    private float discordCenterY;
    private float discordWidth;
    private float discordHeight;
    private float discordRotationDeg;
    private float[] discordPartOffsetX;
    private float[] discordPartOffsetY;
    private float[] discordPartWidth;
    private float[] discordPartHeight;
    private float[] discordPartRotationDeg;

    // Facebook mapping
    private float facebookCenterX;
    private float facebookCenterY;
    private float facebookWidth;
    private float facebookHeight;
    private float facebookRotationDeg;
    private float[] facebookPartOffsetX;
    private float[] facebookPartOffsetY;
    private float[] facebookPartWidth;
    private float[] facebookPartHeight;
    private float[] facebookPartRotationDeg;

    // Shop mapping
    private float shopCenterX;
    private float shopCenterY;
    private float shopWidth;
    private float shopHeight;
    private float shopRotationDeg;
    private float[] shopPartOffsetX;
    private float[] shopPartOffsetY;
    private float[] shopPartWidth;
    private float[] shopPartHeight;
    private float[] shopPartRotationDeg;

    // Settings mapping
    private float settingsCenterX;
    private float settingsCenterY;
    private float settingsWidth;
    private float settingsHeight;
    private float settingsRotationDeg;
    private float[] settingsPartOffsetX;
    private float[] settingsPartOffsetY;
    private float[] settingsPartWidth;
    private float[] settingsPartHeight;
    private float[] settingsPartRotationDeg;

    // Customize mapping
    private float customizeCenterX;
    private float customizeCenterY;
    private float customizeWidth;
    private float customizeHeight;
    private float customizeRotationDeg;
    private float[] customizePartOffsetX;
    private float[] customizePartOffsetY;
    private float[] customizePartWidth;
    private float[] customizePartHeight;
    private float[] customizePartRotationDeg;

    // Status mapping
    private float statusBgCenterX;
    private float statusBgCenterY;
    private float statusBgWidth;
    private float statusBgHeight;
    private float statusBgRotationDeg;
    private float[] statusBgPartOffsetX;
    private float[] statusBgPartOffsetY;
    private float[] statusBgPartWidth;
    private float[] statusBgPartHeight;
    private float[] statusBgPartRotationDeg;

    /**
     * The status area is split into four independent hotspots: a background and three text
     * elements. Each has the same full set of base values and part arrays as the buttons above,
     * and each is edited, reset, loaded and saved in the same way.
     */
    private float statusTextStatusCenterX;
    private float statusTextStatusCenterY;
    private float statusTextStatusWidth;
    private float statusTextStatusHeight;
    private float statusTextStatusRotationDeg;
    private float[] statusTextStatusPartOffsetX;
    private float[] statusTextStatusPartOffsetY;
    private float[] statusTextStatusPartWidth;
    private float[] statusTextStatusPartHeight;
    private float[] statusTextStatusPartRotationDeg;

    private float statusTextPlayerCenterX;
    private float statusTextPlayerCenterY;
    private float statusTextPlayerWidth;
    private float statusTextPlayerHeight;
    private float statusTextPlayerRotationDeg;
    private float[] statusTextPlayerPartOffsetX;
    private float[] statusTextPlayerPartOffsetY;
    private float[] statusTextPlayerPartWidth;
    private float[] statusTextPlayerPartHeight;
    private float[] statusTextPlayerPartRotationDeg;

    private float statusTextPingCenterX;
    private float statusTextPingCenterY;
    private float statusTextPingWidth;
    private float statusTextPingHeight;
    private float statusTextPingRotationDeg;
    private float[] statusTextPingPartOffsetX;
    private float[] statusTextPingPartOffsetY;
    private float[] statusTextPingPartWidth;
    private float[] statusTextPingPartHeight;
    private float[] statusTextPingPartRotationDeg;

    /**
     * Starting from the constants means the instance holds usable values even when the config
     * directory cannot be resolved or the file fails to parse, since those paths leave the fields
     * as they are.
     */
    private ZalvaNexLayoutRuntimeConfig() {
        resetToDefaults();
    }

    /**
     * Runs the throttled file check before returning the single instance. A reload replaces the
     * part arrays with new arrays rather than filling the old ones, so an array obtained from an
     * earlier getter call does not see values loaded later. Calling get() again and re-reading
     * through the getters does.
     */
    static ZalvaNexLayoutRuntimeConfig get() {
        INSTANCE.reloadIfNeeded();
        return INSTANCE;
    }

    /**
     * The five UI values have no edit method in this class. They come only from the constants or
     * from the file, and they are written back unchanged on every save.
     */
    float getUiXRatio() { return uiXRatio; }
    float getUiCenterYRatio() { return uiCenterYRatio; }
    float getUiScaleMultiplier() { return uiScaleMultiplier; }
    float getUiRightMarginRatio() { return uiRightMarginRatio; }
    float getUiMaxHRatio() { return uiMaxHRatio; }

    /**
     * Base getters return the value exactly as stored. Depending on its magnitude it may be a
     * screen ratio or a pixel count, and the two-unit threshold in addSmartDelta and clampSize is
     * the only place in this class that tells the two apart.
     */
    float getJoinCenterX() { return joinCenterX; }
    float getJoinCenterY() { return joinCenterY; }
    float getJoinWidth() { return joinWidth; }
    float getJoinHeight() { return joinHeight; }
    float getJoinRotationDeg() { return joinRotationDeg; }
    /**
     * Part getters return the stored array itself, not a copy. A write into it changes this
     * instance directly, and saveNow persists that write just as it does an edit made through
     * nudgePart.
     */
    float[] getJoinPartOffsetX() { return joinPartOffsetX; }
    float[] getJoinPartOffsetY() { return joinPartOffsetY; }
    float[] getJoinPartWidth() { return joinPartWidth; }
    float[] getJoinPartHeight() { return joinPartHeight; }
    float[] getJoinPartRotationDeg() { return joinPartRotationDeg; }
    float getDiscordCenterX() { return discordCenterX; }
    float getDiscordCenterY() { return discordCenterY; }
    float getDiscordWidth() { return discordWidth; }
    float getDiscordHeight() { return discordHeight; }
    float getDiscordRotationDeg() { return discordRotationDeg; }
    float[] getDiscordPartOffsetX() { return discordPartOffsetX; }
    float[] getDiscordPartOffsetY() { return discordPartOffsetY; }
    float[] getDiscordPartWidth() { return discordPartWidth; }
    float[] getDiscordPartHeight() { return discordPartHeight; }
    float[] getDiscordPartRotationDeg() { return discordPartRotationDeg; }
    float getFacebookCenterX() { return facebookCenterX; }
    float getFacebookCenterY() { return facebookCenterY; }
    float getFacebookWidth() { return facebookWidth; }
    float getFacebookHeight() { return facebookHeight; }
    float getFacebookRotationDeg() { return facebookRotationDeg; }
    float[] getFacebookPartOffsetX() { return facebookPartOffsetX; }
    float[] getFacebookPartOffsetY() { return facebookPartOffsetY; }
    float[] getFacebookPartWidth() { return facebookPartWidth; }
    float[] getFacebookPartHeight() { return facebookPartHeight; }
    float[] getFacebookPartRotationDeg() { return facebookPartRotationDeg; }
    float getShopCenterX() { return shopCenterX; }
    float getShopCenterY() { return shopCenterY; }
    float getShopWidth() { return shopWidth; }
    float getShopHeight() { return shopHeight; }
    float getShopRotationDeg() { return shopRotationDeg; }
    float[] getShopPartOffsetX() { return shopPartOffsetX; }
    float[] getShopPartOffsetY() { return shopPartOffsetY; }
    float[] getShopPartWidth() { return shopPartWidth; }
    float[] getShopPartHeight() { return shopPartHeight; }
    float[] getShopPartRotationDeg() { return shopPartRotationDeg; }
    float getSettingsCenterX() { return settingsCenterX; }
    float getSettingsCenterY() { return settingsCenterY; }
    float getSettingsWidth() { return settingsWidth; }
    float getSettingsHeight() { return settingsHeight; }
    float getSettingsRotationDeg() { return settingsRotationDeg; }
    float[] getSettingsPartOffsetX() { return settingsPartOffsetX; }
    float[] getSettingsPartOffsetY() { return settingsPartOffsetY; }
    float[] getSettingsPartWidth() { return settingsPartWidth; }
    float[] getSettingsPartHeight() { return settingsPartHeight; }
    float[] getSettingsPartRotationDeg() { return settingsPartRotationDeg; }
    float getCustomizeCenterX() { return customizeCenterX; }
    float getCustomizeCenterY() { return customizeCenterY; }
    float getCustomizeWidth() { return customizeWidth; }
    float getCustomizeHeight() { return customizeHeight; }
    float getCustomizeRotationDeg() { return customizeRotationDeg; }
    float[] getCustomizePartOffsetX() { return customizePartOffsetX; }
    float[] getCustomizePartOffsetY() { return customizePartOffsetY; }
    float[] getCustomizePartWidth() { return customizePartWidth; }
    float[] getCustomizePartHeight() { return customizePartHeight; }
    float[] getCustomizePartRotationDeg() { return customizePartRotationDeg; }
    float getStatusBgCenterX() { return statusBgCenterX; }
    float getStatusBgCenterY() { return statusBgCenterY; }
    float getStatusBgWidth() { return statusBgWidth; }
    float getStatusBgHeight() { return statusBgHeight; }
    float getStatusBgRotationDeg() { return statusBgRotationDeg; }
    float[] getStatusBgPartOffsetX() { return statusBgPartOffsetX; }
    float[] getStatusBgPartOffsetY() { return statusBgPartOffsetY; }
    float[] getStatusBgPartWidth() { return statusBgPartWidth; }
    float[] getStatusBgPartHeight() { return statusBgPartHeight; }
    float[] getStatusBgPartRotationDeg() { return statusBgPartRotationDeg; }
    float getStatusTextStatusCenterX() { return statusTextStatusCenterX; }
    float getStatusTextStatusCenterY() { return statusTextStatusCenterY; }
    float getStatusTextStatusWidth() { return statusTextStatusWidth; }
    float getStatusTextStatusHeight() { return statusTextStatusHeight; }
    float getStatusTextStatusRotationDeg() { return statusTextStatusRotationDeg; }
    float[] getStatusTextStatusPartOffsetX() { return statusTextStatusPartOffsetX; }
    float[] getStatusTextStatusPartOffsetY() { return statusTextStatusPartOffsetY; }
    float[] getStatusTextStatusPartWidth() { return statusTextStatusPartWidth; }
    float[] getStatusTextStatusPartHeight() { return statusTextStatusPartHeight; }
    float[] getStatusTextStatusPartRotationDeg() { return statusTextStatusPartRotationDeg; }
    float getStatusTextPlayerCenterX() { return statusTextPlayerCenterX; }
    float getStatusTextPlayerCenterY() { return statusTextPlayerCenterY; }
    float getStatusTextPlayerWidth() { return statusTextPlayerWidth; }
    float getStatusTextPlayerHeight() { return statusTextPlayerHeight; }
    float getStatusTextPlayerRotationDeg() { return statusTextPlayerRotationDeg; }
    float[] getStatusTextPlayerPartOffsetX() { return statusTextPlayerPartOffsetX; }
    float[] getStatusTextPlayerPartOffsetY() { return statusTextPlayerPartOffsetY; }
    float[] getStatusTextPlayerPartWidth() { return statusTextPlayerPartWidth; }
    float[] getStatusTextPlayerPartHeight() { return statusTextPlayerPartHeight; }
    float[] getStatusTextPlayerPartRotationDeg() { return statusTextPlayerPartRotationDeg; }
    float getStatusTextPingCenterX() { return statusTextPingCenterX; }
    float getStatusTextPingCenterY() { return statusTextPingCenterY; }
    float getStatusTextPingWidth() { return statusTextPingWidth; }
    float getStatusTextPingHeight() { return statusTextPingHeight; }
    float getStatusTextPingRotationDeg() { return statusTextPingRotationDeg; }
    float[] getStatusTextPingPartOffsetX() { return statusTextPingPartOffsetX; }
    float[] getStatusTextPingPartOffsetY() { return statusTextPingPartOffsetY; }
    float[] getStatusTextPingPartWidth() { return statusTextPingPartWidth; }
    float[] getStatusTextPingPartHeight() { return statusTextPingPartHeight; }
    float[] getStatusTextPingPartRotationDeg() { return statusTextPingPartRotationDeg; }

    /**
     * Gate used by every edit method. A null type compares unequal to all ten constants, so null
     * is turned away here before any switch below could throw on it. A new hotspot type must be
     * listed here and in each switch, or edits to it are ignored without any error.
     */
    synchronized boolean supportsType(ZalvaNexLayout.HotspotType type) {
        return type == ZalvaNexLayout.HotspotType.JOIN
                || type == ZalvaNexLayout.HotspotType.DISCORD
                || type == ZalvaNexLayout.HotspotType.FACEBOOK
                || type == ZalvaNexLayout.HotspotType.SHOP
                || type == ZalvaNexLayout.HotspotType.SETTINGS
                || type == ZalvaNexLayout.HotspotType.CUSTOMIZE
                || type == ZalvaNexLayout.HotspotType.STATUS_BG
                || type == ZalvaNexLayout.HotspotType.STATUS_TEXT_STATUS
                || type == ZalvaNexLayout.HotspotType.STATUS_TEXT_PLAYER
                || type == ZalvaNexLayout.HotspotType.STATUS_TEXT_PING;
    }

    /**
     * Moves one part's offset along X when adjustX is true and along Y otherwise. The step comes
     * from addSmartDelta and depends on the current offset. With ratioDelta 0.01 and pixelDelta 1,
     * an offset of 0.5 becomes 0.51, while an offset of -8 becomes -7.
     */
    synchronized void nudgePart(ZalvaNexLayout.HotspotType type, int partIndex, float ratioDelta, float pixelDelta, boolean adjustX) {
        // An unsupported type or an index outside 0 to HOTSPOT_PARTS minus 1 makes the call a
        // no-op instead of throwing.
        if (!supportsType(type) || !isValidPartIndex(partIndex)) {
            return;
        }
        float[] target = adjustX ? getPartOffsetX(type) : getPartOffsetY(type);
        // The lookup returns null only for a type that has no case in its switch. This stops such
        // a type from reaching the array write.
        if (target == null) {
            return;
        }
        // The write lands in the live array, so renderers see it on their next read, but it
        // reaches disk only through saveNow. If the file changes on disk first, the reload
        // replaces these arrays with file values and the unsaved edit is gone.
        target[partIndex] = addSmartDelta(target[partIndex], ratioDelta, pixelDelta);
    }

    /**
     * Follows the same flow as nudgePart for one part's width or height, then applies the same
     * floors that clampSize applies to base sizes.
     */
    synchronized void resizePart(ZalvaNexLayout.HotspotType type, int partIndex, float ratioDelta, float pixelDelta, boolean adjustWidth) {
        if (!supportsType(type) || !isValidPartIndex(partIndex)) {
            return;
        }
        float[] target = adjustWidth ? getPartWidth(type) : getPartHeight(type);
        if (target == null) {
            return;
        }
        float updated = addSmartDelta(target[partIndex], ratioDelta, pixelDelta);
        // The floor follows the scale of the result. A ratio-sized value (magnitude up to 2) is
        // held at 0.001 or more, and a pixel-sized one at 1 or more. For example, a width of 0.004
        // with ratioDelta -0.01 gives -0.006, which is raised to 0.001; a width of 10 with
        // pixelDelta -20 gives -10, which is raised to 1.
        if (Math.abs(updated) <= 2.0F) {
            updated = Math.max(0.001F, updated);
        } else {
            updated = Math.max(1.0F, updated);
        }
        target[partIndex] = updated;
    }

    /**
     * Adds deltaDeg to one part's rotation. Unlike the move and resize methods there is no ratio
     * or pixel choice and no clamp, so any delta, including a negative one, is applied as given.
     */
    synchronized void rotatePart(ZalvaNexLayout.HotspotType type, int partIndex, float deltaDeg) {
        if (!supportsType(type) || !isValidPartIndex(partIndex)) {
            return;
        }
        float[] target = getPartRotation(type);
        if (target == null) {
            return;
        }
        target[partIndex] += deltaDeg;
    }

    /**
     * Moves a hotspot's base center. Each case reassigns the field through addSmartDelta, so a
     * center stored as a screen ratio moves by ratioDelta and one stored in pixels moves by
     * pixelDelta. For example, a center of 0.5 with ratioDelta 0.02 becomes 0.52, and a center of
     * 300 with pixelDelta -4 becomes 296.
     */
    synchronized void nudgeBase(ZalvaNexLayout.HotspotType type, float ratioDelta, float pixelDelta, boolean adjustX) {
        if (!supportsType(type)) {
            return;
        }
        if (adjustX) {
            switch (type) {
                case JOIN -> joinCenterX = addSmartDelta(joinCenterX, ratioDelta, pixelDelta);
                case DISCORD -> discordCenterX = addSmartDelta(discordCenterX, ratioDelta, pixelDelta);
                case FACEBOOK -> facebookCenterX = addSmartDelta(facebookCenterX, ratioDelta, pixelDelta);
                case SHOP -> shopCenterX = addSmartDelta(shopCenterX, ratioDelta, pixelDelta);
                case SETTINGS -> settingsCenterX = addSmartDelta(settingsCenterX, ratioDelta, pixelDelta);
                case CUSTOMIZE -> customizeCenterX = addSmartDelta(customizeCenterX, ratioDelta, pixelDelta);
                case STATUS_BG -> statusBgCenterX = addSmartDelta(statusBgCenterX, ratioDelta, pixelDelta);
                case STATUS_TEXT_STATUS -> statusTextStatusCenterX = addSmartDelta(statusTextStatusCenterX, ratioDelta, pixelDelta);
                case STATUS_TEXT_PLAYER -> statusTextPlayerCenterX = addSmartDelta(statusTextPlayerCenterX, ratioDelta, pixelDelta);
                case STATUS_TEXT_PING -> statusTextPingCenterX = addSmartDelta(statusTextPingCenterX, ratioDelta, pixelDelta);
                // Reached only for a HotspotType other than the ten that supportsType accepts;
                // nothing changes in that case.
                default -> {
                    return;
                }
            }
            // Without this return, the Y switch below would also apply the delta and move the
            // center diagonally instead of along one axis.
            return;
        }

        switch (type) {
            case JOIN -> joinCenterY = addSmartDelta(joinCenterY, ratioDelta, pixelDelta);
            case DISCORD -> discordCenterY = addSmartDelta(discordCenterY, ratioDelta, pixelDelta);
            case FACEBOOK -> facebookCenterY = addSmartDelta(facebookCenterY, ratioDelta, pixelDelta);
            case SHOP -> shopCenterY = addSmartDelta(shopCenterY, ratioDelta, pixelDelta);
            case SETTINGS -> settingsCenterY = addSmartDelta(settingsCenterY, ratioDelta, pixelDelta);
            case CUSTOMIZE -> customizeCenterY = addSmartDelta(customizeCenterY, ratioDelta, pixelDelta);
            case STATUS_BG -> statusBgCenterY = addSmartDelta(statusBgCenterY, ratioDelta, pixelDelta);
            case STATUS_TEXT_STATUS -> statusTextStatusCenterY = addSmartDelta(statusTextStatusCenterY, ratioDelta, pixelDelta);
            case STATUS_TEXT_PLAYER -> statusTextPlayerCenterY = addSmartDelta(statusTextPlayerCenterY, ratioDelta, pixelDelta);
            case STATUS_TEXT_PING -> statusTextPingCenterY = addSmartDelta(statusTextPingCenterY, ratioDelta, pixelDelta);
            default -> {
            }
        }
    }

    /**
     * Resizes a hotspot's base width when adjustWidth is true and its height otherwise. Each case
     * passes the stepped value through clampSize, so after any resize here the stored size is at
     * least 0.001.
     */
    synchronized void resizeBase(ZalvaNexLayout.HotspotType type, float ratioDelta, float pixelDelta, boolean adjustWidth) {
        if (!supportsType(type)) {
            return;
        }
        if (adjustWidth) {
            switch (type) {
                case JOIN -> joinWidth = clampSize(addSmartDelta(joinWidth, ratioDelta, pixelDelta));
                case DISCORD -> discordWidth = clampSize(addSmartDelta(discordWidth, ratioDelta, pixelDelta));
                case FACEBOOK -> facebookWidth = clampSize(addSmartDelta(facebookWidth, ratioDelta, pixelDelta));
                case SHOP -> shopWidth = clampSize(addSmartDelta(shopWidth, ratioDelta, pixelDelta));
                case SETTINGS -> settingsWidth = clampSize(addSmartDelta(settingsWidth, ratioDelta, pixelDelta));
                case CUSTOMIZE -> customizeWidth = clampSize(addSmartDelta(customizeWidth, ratioDelta, pixelDelta));
                case STATUS_BG -> statusBgWidth = clampSize(addSmartDelta(statusBgWidth, ratioDelta, pixelDelta));
                case STATUS_TEXT_STATUS -> statusTextStatusWidth = clampSize(addSmartDelta(statusTextStatusWidth, ratioDelta, pixelDelta));
                case STATUS_TEXT_PLAYER -> statusTextPlayerWidth = clampSize(addSmartDelta(statusTextPlayerWidth, ratioDelta, pixelDelta));
                case STATUS_TEXT_PING -> statusTextPingWidth = clampSize(addSmartDelta(statusTextPingWidth, ratioDelta, pixelDelta));
                default -> {
                    return;
                }
            }
            // Stops here so the height switch below does not also change the height.
            return;
        }

        switch (type) {
            case JOIN -> joinHeight = clampSize(addSmartDelta(joinHeight, ratioDelta, pixelDelta));
            case DISCORD -> discordHeight = clampSize(addSmartDelta(discordHeight, ratioDelta, pixelDelta));
            case FACEBOOK -> facebookHeight = clampSize(addSmartDelta(facebookHeight, ratioDelta, pixelDelta));
            case SHOP -> shopHeight = clampSize(addSmartDelta(shopHeight, ratioDelta, pixelDelta));
            case SETTINGS -> settingsHeight = clampSize(addSmartDelta(settingsHeight, ratioDelta, pixelDelta));
            case CUSTOMIZE -> customizeHeight = clampSize(addSmartDelta(customizeHeight, ratioDelta, pixelDelta));
            case STATUS_BG -> statusBgHeight = clampSize(addSmartDelta(statusBgHeight, ratioDelta, pixelDelta));
            case STATUS_TEXT_STATUS -> statusTextStatusHeight = clampSize(addSmartDelta(statusTextStatusHeight, ratioDelta, pixelDelta));
            case STATUS_TEXT_PLAYER -> statusTextPlayerHeight = clampSize(addSmartDelta(statusTextPlayerHeight, ratioDelta, pixelDelta));
            case STATUS_TEXT_PING -> statusTextPingHeight = clampSize(addSmartDelta(statusTextPingHeight, ratioDelta, pixelDelta));
            default -> {
            }
        }
    }

    /**
     * Adds the delta to the hotspot's base rotation in degrees. Four calls with 90 take a rotation
     * of 0 to 360, not back to 0, since the total is never wrapped.
     */
    synchronized void rotateBase(ZalvaNexLayout.HotspotType type, float deltaDeg) {
        if (!supportsType(type)) {
            return;
        }
        switch (type) {
            case JOIN -> joinRotationDeg += deltaDeg;
            case DISCORD -> discordRotationDeg += deltaDeg;
            case FACEBOOK -> facebookRotationDeg += deltaDeg;
            case SHOP -> shopRotationDeg += deltaDeg;
            case SETTINGS -> settingsRotationDeg += deltaDeg;
            case CUSTOMIZE -> customizeRotationDeg += deltaDeg;
            case STATUS_BG -> statusBgRotationDeg += deltaDeg;
            case STATUS_TEXT_STATUS -> statusTextStatusRotationDeg += deltaDeg;
            case STATUS_TEXT_PLAYER -> statusTextPlayerRotationDeg += deltaDeg;
            case STATUS_TEXT_PING -> statusTextPingRotationDeg += deltaDeg;
            default -> {
            }
        }
    }

    /**
     * Writes the current in-memory layout to disk and reports whether it succeeded. It returns
     * false without writing when the config path cannot be resolved. It also returns false, after
     * logging a warning, when creating the directory or writing the file throws IOException.
     */
    synchronized boolean saveNow() {
        Path path = resolveConfigPath();
        if (path == null) {
            return false;
        }
        try {
            // createDirectories succeeds without change when the config directory already exists.
            // It matters only when the directory is absent.
            Files.createDirectories(path.getParent());
            // The snapshot copies every part array, so the object Gson serializes has its own
            // arrays, fixed at this moment.
            LayoutFile data = createLayoutFileFromCurrentValues();
            // TRUNCATE_EXISTING replaces the whole file. Keys added by hand that have no
            // LayoutFile field are dropped on the first save, because Gson skipped them on read
            // and they are not written back.
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
                // Gson writes through the buffered writer, and closing it at the end of this block
                // flushes everything to disk. That must happen before the modification time is
                // read below, so the recorded time is the final one.
                GSON.toJson(data, writer);
            }
            // Recording the new time means the next reloadIfNeeded finds an unchanged file and
            // keeps the in-memory values. Otherwise it would read back what was just written,
            // first resetting every field to the constants.
            lastModifiedMs = Files.getLastModifiedTime(path).toMillis();
            // Marks memory as matching disk even if no reload has run yet, so the first poll after
            // an early save does not force a re-read.
            initialized = true;
            return true;
        } catch (IOException ex) {
            // Only IOException is caught here. The in-memory values stay as they were, so the same
            // edits can be saved again later.
            ZalvaNexMod.LOGGER.warn("Failed to save {}: {}", FILE_NAME, ex.getMessage());
            return false;
        }
    }

    /**
     * Called on every get(). It returns at once until the interval has passed. It then resolves
     * the path, recreates the file if it is absent, and rereads the file when this is the first
     * load or its modification time differs from the one last recorded.
     */
    private void reloadIfNeeded() {
        long now = System.currentTimeMillis();
        if (now < nextCheckAtMs) {
            return;
        }
        // The next check time is advanced before any disk work. A failed path lookup or an
        // IOException is therefore retried only after another full interval, not on every call.
        nextCheckAtMs = now + RELOAD_INTERVAL_MS;

        Path path = resolveConfigPath();
        if (path == null) {
            return;
        }

        try {
            // A missing file, on first run or after it was deleted, is recreated from the current
            // field values. On first run these are the constants; later they include any edits
            // made since the last save.
            if (!Files.exists(path)) {
                writeDefaultFile(path);
            }

            long modified = Files.getLastModifiedTime(path).toMillis();
            // Equality is the only test, so any different time, earlier or later, counts as a
            // change. Restoring an older copy of the file is therefore picked up too.
            if (!initialized || modified != lastModifiedMs) {
                readFromFile(path);
                // Reached only when readFromFile returns normally, which includes the
                // malformed-JSON case it handles itself. In that case the bad file's time is
                // recorded and it is not parsed again until it changes. An IOException skips this
                // line, so the next check tries the read again.
                lastModifiedMs = modified;
                initialized = true;
            }
        } catch (IOException ex) {
            // Logged without rethrowing, so get() still returns the instance, holding whatever
            // values were in place when the failure happened.
            ZalvaNexMod.LOGGER.warn("Failed to reload {}: {}", FILE_NAME, ex.getMessage());
        }
    }

    /**
     * Resolves zalvanex_layout.json inside the Forge config directory and caches the path. Any
     * exception from FMLPaths is caught, not only IOException, and is logged and turned into null.
     * Both callers treat null as a reason to skip the current attempt.
     */
    private Path resolveConfigPath() {
        if (configPath != null) {
            return configPath;
        }
        try {
            configPath = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
            return configPath;
        } catch (Exception ex) {
            ZalvaNexMod.LOGGER.warn("Could not resolve config path: {}", ex.getMessage());
            return null;
        }
    }

    /**
     * Uses the same write sequence as saveNow, but lets IOException reach reloadIfNeeded and
     * leaves lastModifiedMs and initialized alone. The caller reads the new file's time right
     * after this returns and then loads the file it just wrote.
     */
    private void writeDefaultFile(Path path) throws IOException {
        Files.createDirectories(path.getParent());
        LayoutFile data = createLayoutFileFromCurrentValues();
        // Only called when no file exists, so this write never replaces content a user has placed
        // there.
        try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE)) {
            GSON.toJson(data, writer);
        }
        ZalvaNexMod.LOGGER.info("Created {}", path);
    }

    /**
     * Rebuilds every field from scratch: reset to constants, then overlay whatever the file
     * provides. A key removed from the file therefore returns to its constant rather than keeping
     * an earlier file value or an unsaved edit.
     */
    private void readFromFile(Path path) throws IOException {
        // The reset runs before the reader opens. If opening or reading then throws IOException,
        // the instance is left holding the constants.
        resetToDefaults();
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // Gson skips JSON keys that have no matching LayoutFile field and leaves fields for
            // missing keys null. A value of the wrong type raises a JsonParseException subtype,
            // caught below.
            LayoutFile file = GSON.fromJson(reader, LayoutFile.class);
            // fromJson gives null for an empty document. In that case the constants from the reset
            // stand.
            if (file != null) {
                apply(file);
            }
        } catch (JsonParseException ex) {
            // The partly parsed object is discarded and the constants remain. The method still
            // returns normally, which is what lets reloadIfNeeded record this file's time.
            ZalvaNexMod.LOGGER.warn("Invalid JSON in {}: {}", FILE_NAME, ex.getMessage());
        }
    }

    /**
     * Called from the constructor and at the start of every readFromFile, so it must set every
     * field the file can supply. A field added to the class also needs a line here, in apply and
     * in createLayoutFileFromCurrentValues. Without the line here, it would keep a stale value
     * across reloads.
     */
    private void resetToDefaults() {
        // The UI values are reset as well, so removing their keys from the file brings back the
        // constants on the next reload.
        uiXRatio = ZalvaNexLayout.UI_X_RATIO;
        uiCenterYRatio = ZalvaNexLayout.UI_CENTER_Y_RATIO;
        uiScaleMultiplier = ZalvaNexLayout.UI_SCALE_MULTIPLIER;
        uiRightMarginRatio = ZalvaNexLayout.UI_RIGHT_MARGIN_RATIO;
        uiMaxHRatio = ZalvaNexLayout.UI_MAX_H_RATIO;

        joinCenterX = ZalvaNexLayout.JOIN_CENTER_X;
        joinCenterY = ZalvaNexLayout.JOIN_CENTER_Y;
        joinWidth = ZalvaNexLayout.JOIN_WIDTH;
        joinHeight = ZalvaNexLayout.JOIN_HEIGHT;
        joinRotationDeg = ZalvaNexLayout.JOIN_ROTATION_DEG;
        // Each part array is a new copy, so edits made through nudgePart and related methods never
        // write into the shared ZalvaNexLayout constants. Arrays.copyOf to length 5 pads a
        // shorter source with zeros and truncates a longer one.
        joinPartOffsetX = Arrays.copyOf(ZalvaNexLayout.JOIN_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        joinPartOffsetY = Arrays.copyOf(ZalvaNexLayout.JOIN_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        joinPartWidth = Arrays.copyOf(ZalvaNexLayout.JOIN_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        joinPartHeight = Arrays.copyOf(ZalvaNexLayout.JOIN_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        joinPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.JOIN_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        discordCenterX = ZalvaNexLayout.DISCORD_CENTER_X;
        discordCenterY = ZalvaNexLayout.DISCORD_CENTER_Y;
        discordWidth = ZalvaNexLayout.DISCORD_WIDTH;
        discordHeight = ZalvaNexLayout.DISCORD_HEIGHT;
        discordRotationDeg = ZalvaNexLayout.DISCORD_ROTATION_DEG;
        discordPartOffsetX = Arrays.copyOf(ZalvaNexLayout.DISCORD_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        discordPartOffsetY = Arrays.copyOf(ZalvaNexLayout.DISCORD_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        discordPartWidth = Arrays.copyOf(ZalvaNexLayout.DISCORD_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        discordPartHeight = Arrays.copyOf(ZalvaNexLayout.DISCORD_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        discordPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.DISCORD_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        facebookCenterX = ZalvaNexLayout.FACEBOOK_CENTER_X;
        facebookCenterY = ZalvaNexLayout.FACEBOOK_CENTER_Y;
        facebookWidth = ZalvaNexLayout.FACEBOOK_WIDTH;
        facebookHeight = ZalvaNexLayout.FACEBOOK_HEIGHT;
        facebookRotationDeg = ZalvaNexLayout.FACEBOOK_ROTATION_DEG;
        facebookPartOffsetX = Arrays.copyOf(ZalvaNexLayout.FACEBOOK_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        facebookPartOffsetY = Arrays.copyOf(ZalvaNexLayout.FACEBOOK_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        facebookPartWidth = Arrays.copyOf(ZalvaNexLayout.FACEBOOK_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        facebookPartHeight = Arrays.copyOf(ZalvaNexLayout.FACEBOOK_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        facebookPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.FACEBOOK_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        shopCenterX = ZalvaNexLayout.SHOP_CENTER_X;
        shopCenterY = ZalvaNexLayout.SHOP_CENTER_Y;
        shopWidth = ZalvaNexLayout.SHOP_WIDTH;
        shopHeight = ZalvaNexLayout.SHOP_HEIGHT;
        shopRotationDeg = ZalvaNexLayout.SHOP_ROTATION_DEG;
        shopPartOffsetX = Arrays.copyOf(ZalvaNexLayout.SHOP_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        shopPartOffsetY = Arrays.copyOf(ZalvaNexLayout.SHOP_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        shopPartWidth = Arrays.copyOf(ZalvaNexLayout.SHOP_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        shopPartHeight = Arrays.copyOf(ZalvaNexLayout.SHOP_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        shopPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.SHOP_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        settingsCenterX = ZalvaNexLayout.SETTINGS_CENTER_X;
        settingsCenterY = ZalvaNexLayout.SETTINGS_CENTER_Y;
        settingsWidth = ZalvaNexLayout.SETTINGS_WIDTH;
        settingsHeight = ZalvaNexLayout.SETTINGS_HEIGHT;
        settingsRotationDeg = ZalvaNexLayout.SETTINGS_ROTATION_DEG;
        settingsPartOffsetX = Arrays.copyOf(ZalvaNexLayout.SETTINGS_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        settingsPartOffsetY = Arrays.copyOf(ZalvaNexLayout.SETTINGS_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        settingsPartWidth = Arrays.copyOf(ZalvaNexLayout.SETTINGS_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        settingsPartHeight = Arrays.copyOf(ZalvaNexLayout.SETTINGS_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        settingsPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.SETTINGS_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        customizeCenterX = ZalvaNexLayout.CUSTOMIZE_CENTER_X;
        customizeCenterY = ZalvaNexLayout.CUSTOMIZE_CENTER_Y;
        customizeWidth = ZalvaNexLayout.CUSTOMIZE_WIDTH;
        customizeHeight = ZalvaNexLayout.CUSTOMIZE_HEIGHT;
        customizeRotationDeg = ZalvaNexLayout.CUSTOMIZE_ROTATION_DEG;
        customizePartOffsetX = Arrays.copyOf(ZalvaNexLayout.CUSTOMIZE_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        customizePartOffsetY = Arrays.copyOf(ZalvaNexLayout.CUSTOMIZE_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        customizePartWidth = Arrays.copyOf(ZalvaNexLayout.CUSTOMIZE_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        customizePartHeight = Arrays.copyOf(ZalvaNexLayout.CUSTOMIZE_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        customizePartRotationDeg = Arrays.copyOf(ZalvaNexLayout.CUSTOMIZE_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        statusBgCenterX = ZalvaNexLayout.STATUS_BG_CENTER_X;
        statusBgCenterY = ZalvaNexLayout.STATUS_BG_CENTER_Y;
        statusBgWidth = ZalvaNexLayout.STATUS_BG_WIDTH;
        statusBgHeight = ZalvaNexLayout.STATUS_BG_HEIGHT;
        statusBgRotationDeg = ZalvaNexLayout.STATUS_BG_ROTATION_DEG;
        statusBgPartOffsetX = Arrays.copyOf(ZalvaNexLayout.STATUS_BG_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        statusBgPartOffsetY = Arrays.copyOf(ZalvaNexLayout.STATUS_BG_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        statusBgPartWidth = Arrays.copyOf(ZalvaNexLayout.STATUS_BG_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        statusBgPartHeight = Arrays.copyOf(ZalvaNexLayout.STATUS_BG_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        statusBgPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.STATUS_BG_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        statusTextStatusCenterX = ZalvaNexLayout.STATUS_TEXT_STATUS_CENTER_X;
        statusTextStatusCenterY = ZalvaNexLayout.STATUS_TEXT_STATUS_CENTER_Y;
        statusTextStatusWidth = ZalvaNexLayout.STATUS_TEXT_STATUS_WIDTH;
        statusTextStatusHeight = ZalvaNexLayout.STATUS_TEXT_STATUS_HEIGHT;
        statusTextStatusRotationDeg = ZalvaNexLayout.STATUS_TEXT_STATUS_ROTATION_DEG;
        statusTextStatusPartOffsetX = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_STATUS_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextStatusPartOffsetY = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_STATUS_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextStatusPartWidth = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_STATUS_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextStatusPartHeight = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_STATUS_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextStatusPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_STATUS_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        statusTextPlayerCenterX = ZalvaNexLayout.STATUS_TEXT_PLAYER_CENTER_X;
        statusTextPlayerCenterY = ZalvaNexLayout.STATUS_TEXT_PLAYER_CENTER_Y;
        statusTextPlayerWidth = ZalvaNexLayout.STATUS_TEXT_PLAYER_WIDTH;
        statusTextPlayerHeight = ZalvaNexLayout.STATUS_TEXT_PLAYER_HEIGHT;
        statusTextPlayerRotationDeg = ZalvaNexLayout.STATUS_TEXT_PLAYER_ROTATION_DEG;
        statusTextPlayerPartOffsetX = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPlayerPartOffsetY = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPlayerPartWidth = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPlayerPartHeight = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPlayerPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);

        statusTextPingCenterX = ZalvaNexLayout.STATUS_TEXT_PING_CENTER_X;
        statusTextPingCenterY = ZalvaNexLayout.STATUS_TEXT_PING_CENTER_Y;
        statusTextPingWidth = ZalvaNexLayout.STATUS_TEXT_PING_WIDTH;
        statusTextPingHeight = ZalvaNexLayout.STATUS_TEXT_PING_HEIGHT;
        statusTextPingRotationDeg = ZalvaNexLayout.STATUS_TEXT_PING_ROTATION_DEG;
        statusTextPingPartOffsetX = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PING_PART_OFFSET_X, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPingPartOffsetY = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PING_PART_OFFSET_Y, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPingPartWidth = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PING_PART_WIDTH, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPingPartHeight = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PING_PART_HEIGHT, ZalvaNexLayout.HOTSPOT_PARTS);
        statusTextPingPartRotationDeg = Arrays.copyOf(ZalvaNexLayout.STATUS_TEXT_PING_PART_ROTATION_DEG, ZalvaNexLayout.HOTSPOT_PARTS);
    }

    /**
     * Overlays a parsed file onto the freshly reset fields. A scalar replaces its constant only
     * when the boxed value is non-null, meaning the key was present and not JSON null. Part arrays
     * are always reassigned, either to a copy of the file's array or to a new copy of the
     * constants.
     */
    private void apply(LayoutFile file) {
        // UI values are taken as written, with no range check.
        if (file.uiXRatio != null) uiXRatio = file.uiXRatio;
        if (file.uiCenterYRatio != null) uiCenterYRatio = file.uiCenterYRatio;
        if (file.uiScaleMultiplier != null) uiScaleMultiplier = file.uiScaleMultiplier;
        if (file.uiRightMarginRatio != null) uiRightMarginRatio = file.uiRightMarginRatio;
        if (file.uiMaxHRatio != null) uiMaxHRatio = file.uiMaxHRatio;

        if (file.joinCenterX != null) joinCenterX = file.joinCenterX;
        if (file.joinCenterY != null) joinCenterY = file.joinCenterY;
        // Base sizes from the file are used as written. The 0.001 and 1 floors apply only to sizes
        // changed through resizeBase and resizePart.
        if (file.joinWidth != null) joinWidth = file.joinWidth;
        if (file.joinHeight != null) joinHeight = file.joinHeight;
        if (file.joinRotationDeg != null) joinRotationDeg = file.joinRotationDeg;
        // A file array is used only when it has exactly HOTSPOT_PARTS entries. Any other length
        // reverts the whole array to the constants, with no per-entry merge. If HOTSPOT_PARTS is
        // 5, a four-entry joinPartWidth in the file means all five join part widths come from the
        // constants.
        joinPartOffsetX = validOrDefault(file.joinPartOffsetX, ZalvaNexLayout.JOIN_PART_OFFSET_X);
        joinPartOffsetY = validOrDefault(file.joinPartOffsetY, ZalvaNexLayout.JOIN_PART_OFFSET_Y);
        joinPartWidth = validOrDefault(file.joinPartWidth, ZalvaNexLayout.JOIN_PART_WIDTH);
        joinPartHeight = validOrDefault(file.joinPartHeight, ZalvaNexLayout.JOIN_PART_HEIGHT);
        joinPartRotationDeg = validOrDefault(file.joinPartRotationDeg, ZalvaNexLayout.JOIN_PART_ROTATION_DEG);

        // Every hotspot block from here on repeats the join pattern: present scalars override, and
        // each array goes through validOrDefault.
        if (file.discordCenterX != null) discordCenterX = file.discordCenterX;
        if (file.discordCenterY != null) discordCenterY = file.discordCenterY;
        if (file.discordWidth != null) discordWidth = file.discordWidth;
        if (file.discordHeight != null) discordHeight = file.discordHeight;
        if (file.discordRotationDeg != null) discordRotationDeg = file.discordRotationDeg;
        discordPartOffsetX = validOrDefault(file.discordPartOffsetX, ZalvaNexLayout.DISCORD_PART_OFFSET_X);
        discordPartOffsetY = validOrDefault(file.discordPartOffsetY, ZalvaNexLayout.DISCORD_PART_OFFSET_Y);
        discordPartWidth = validOrDefault(file.discordPartWidth, ZalvaNexLayout.DISCORD_PART_WIDTH);
        discordPartHeight = validOrDefault(file.discordPartHeight, ZalvaNexLayout.DISCORD_PART_HEIGHT);
        discordPartRotationDeg = validOrDefault(file.discordPartRotationDeg, ZalvaNexLayout.DISCORD_PART_ROTATION_DEG);

        if (file.facebookCenterX != null) facebookCenterX = file.facebookCenterX;
        if (file.facebookCenterY != null) facebookCenterY = file.facebookCenterY;
        if (file.facebookWidth != null) facebookWidth = file.facebookWidth;
        if (file.facebookHeight != null) facebookHeight = file.facebookHeight;
        if (file.facebookRotationDeg != null) facebookRotationDeg = file.facebookRotationDeg;
        facebookPartOffsetX = validOrDefault(file.facebookPartOffsetX, ZalvaNexLayout.FACEBOOK_PART_OFFSET_X);
        facebookPartOffsetY = validOrDefault(file.facebookPartOffsetY, ZalvaNexLayout.FACEBOOK_PART_OFFSET_Y);
        facebookPartWidth = validOrDefault(file.facebookPartWidth, ZalvaNexLayout.FACEBOOK_PART_WIDTH);
        facebookPartHeight = validOrDefault(file.facebookPartHeight, ZalvaNexLayout.FACEBOOK_PART_HEIGHT);
        facebookPartRotationDeg = validOrDefault(file.facebookPartRotationDeg, ZalvaNexLayout.FACEBOOK_PART_ROTATION_DEG);

        if (file.shopCenterX != null) shopCenterX = file.shopCenterX;
        if (file.shopCenterY != null) shopCenterY = file.shopCenterY;
        if (file.shopWidth != null) shopWidth = file.shopWidth;
        if (file.shopHeight != null) shopHeight = file.shopHeight;
        if (file.shopRotationDeg != null) shopRotationDeg = file.shopRotationDeg;
        shopPartOffsetX = validOrDefault(file.shopPartOffsetX, ZalvaNexLayout.SHOP_PART_OFFSET_X);
        shopPartOffsetY = validOrDefault(file.shopPartOffsetY, ZalvaNexLayout.SHOP_PART_OFFSET_Y);
        shopPartWidth = validOrDefault(file.shopPartWidth, ZalvaNexLayout.SHOP_PART_WIDTH);
        shopPartHeight = validOrDefault(file.shopPartHeight, ZalvaNexLayout.SHOP_PART_HEIGHT);
        shopPartRotationDeg = validOrDefault(file.shopPartRotationDeg, ZalvaNexLayout.SHOP_PART_ROTATION_DEG);

        if (file.settingsCenterX != null) settingsCenterX = file.settingsCenterX;
        if (file.settingsCenterY != null) settingsCenterY = file.settingsCenterY;
        if (file.settingsWidth != null) settingsWidth = file.settingsWidth;
        if (file.settingsHeight != null) settingsHeight = file.settingsHeight;
        if (file.settingsRotationDeg != null) settingsRotationDeg = file.settingsRotationDeg;
        settingsPartOffsetX = validOrDefault(file.settingsPartOffsetX, ZalvaNexLayout.SETTINGS_PART_OFFSET_X);
        settingsPartOffsetY = validOrDefault(file.settingsPartOffsetY, ZalvaNexLayout.SETTINGS_PART_OFFSET_Y);
        settingsPartWidth = validOrDefault(file.settingsPartWidth, ZalvaNexLayout.SETTINGS_PART_WIDTH);
        settingsPartHeight = validOrDefault(file.settingsPartHeight, ZalvaNexLayout.SETTINGS_PART_HEIGHT);
        settingsPartRotationDeg = validOrDefault(file.settingsPartRotationDeg, ZalvaNexLayout.SETTINGS_PART_ROTATION_DEG);

        if (file.customizeCenterX != null) customizeCenterX = file.customizeCenterX;
        if (file.customizeCenterY != null) customizeCenterY = file.customizeCenterY;
        if (file.customizeWidth != null) customizeWidth = file.customizeWidth;
        if (file.customizeHeight != null) customizeHeight = file.customizeHeight;
        if (file.customizeRotationDeg != null) customizeRotationDeg = file.customizeRotationDeg;
        customizePartOffsetX = validOrDefault(file.customizePartOffsetX, ZalvaNexLayout.CUSTOMIZE_PART_OFFSET_X);
        customizePartOffsetY = validOrDefault(file.customizePartOffsetY, ZalvaNexLayout.CUSTOMIZE_PART_OFFSET_Y);
        customizePartWidth = validOrDefault(file.customizePartWidth, ZalvaNexLayout.CUSTOMIZE_PART_WIDTH);
        customizePartHeight = validOrDefault(file.customizePartHeight, ZalvaNexLayout.CUSTOMIZE_PART_HEIGHT);
        customizePartRotationDeg = validOrDefault(file.customizePartRotationDeg, ZalvaNexLayout.CUSTOMIZE_PART_ROTATION_DEG);

        if (file.statusBgCenterX != null) statusBgCenterX = file.statusBgCenterX;
        if (file.statusBgCenterY != null) statusBgCenterY = file.statusBgCenterY;
        if (file.statusBgWidth != null) statusBgWidth = file.statusBgWidth;
        if (file.statusBgHeight != null) statusBgHeight = file.statusBgHeight;
        if (file.statusBgRotationDeg != null) statusBgRotationDeg = file.statusBgRotationDeg;
        statusBgPartOffsetX = validOrDefault(file.statusBgPartOffsetX, ZalvaNexLayout.STATUS_BG_PART_OFFSET_X);
        statusBgPartOffsetY = validOrDefault(file.statusBgPartOffsetY, ZalvaNexLayout.STATUS_BG_PART_OFFSET_Y);
        statusBgPartWidth = validOrDefault(file.statusBgPartWidth, ZalvaNexLayout.STATUS_BG_PART_WIDTH);
        statusBgPartHeight = validOrDefault(file.statusBgPartHeight, ZalvaNexLayout.STATUS_BG_PART_HEIGHT);
        statusBgPartRotationDeg = validOrDefault(file.statusBgPartRotationDeg, ZalvaNexLayout.STATUS_BG_PART_ROTATION_DEG);

        if (file.statusTextStatusCenterX != null) statusTextStatusCenterX = file.statusTextStatusCenterX;
        if (file.statusTextStatusCenterY != null) statusTextStatusCenterY = file.statusTextStatusCenterY;
        if (file.statusTextStatusWidth != null) statusTextStatusWidth = file.statusTextStatusWidth;
        if (file.statusTextStatusHeight != null) statusTextStatusHeight = file.statusTextStatusHeight;
        if (file.statusTextStatusRotationDeg != null) statusTextStatusRotationDeg = file.statusTextStatusRotationDeg;
        statusTextStatusPartOffsetX = validOrDefault(file.statusTextStatusPartOffsetX, ZalvaNexLayout.STATUS_TEXT_STATUS_PART_OFFSET_X);
        statusTextStatusPartOffsetY = validOrDefault(file.statusTextStatusPartOffsetY, ZalvaNexLayout.STATUS_TEXT_STATUS_PART_OFFSET_Y);
        statusTextStatusPartWidth = validOrDefault(file.statusTextStatusPartWidth, ZalvaNexLayout.STATUS_TEXT_STATUS_PART_WIDTH);
        statusTextStatusPartHeight = validOrDefault(file.statusTextStatusPartHeight, ZalvaNexLayout.STATUS_TEXT_STATUS_PART_HEIGHT);
        statusTextStatusPartRotationDeg = validOrDefault(file.statusTextStatusPartRotationDeg, ZalvaNexLayout.STATUS_TEXT_STATUS_PART_ROTATION_DEG);

        if (file.statusTextPlayerCenterX != null) statusTextPlayerCenterX = file.statusTextPlayerCenterX;
        if (file.statusTextPlayerCenterY != null) statusTextPlayerCenterY = file.statusTextPlayerCenterY;
        if (file.statusTextPlayerWidth != null) statusTextPlayerWidth = file.statusTextPlayerWidth;
        if (file.statusTextPlayerHeight != null) statusTextPlayerHeight = file.statusTextPlayerHeight;
        if (file.statusTextPlayerRotationDeg != null) statusTextPlayerRotationDeg = file.statusTextPlayerRotationDeg;
        statusTextPlayerPartOffsetX = validOrDefault(file.statusTextPlayerPartOffsetX, ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_OFFSET_X);
        statusTextPlayerPartOffsetY = validOrDefault(file.statusTextPlayerPartOffsetY, ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_OFFSET_Y);
        statusTextPlayerPartWidth = validOrDefault(file.statusTextPlayerPartWidth, ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_WIDTH);
        statusTextPlayerPartHeight = validOrDefault(file.statusTextPlayerPartHeight, ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_HEIGHT);
        statusTextPlayerPartRotationDeg = validOrDefault(file.statusTextPlayerPartRotationDeg, ZalvaNexLayout.STATUS_TEXT_PLAYER_PART_ROTATION_DEG);

        if (file.statusTextPingCenterX != null) statusTextPingCenterX = file.statusTextPingCenterX;
        if (file.statusTextPingCenterY != null) statusTextPingCenterY = file.statusTextPingCenterY;
        if (file.statusTextPingWidth != null) statusTextPingWidth = file.statusTextPingWidth;
        if (file.statusTextPingHeight != null) statusTextPingHeight = file.statusTextPingHeight;
        if (file.statusTextPingRotationDeg != null) statusTextPingRotationDeg = file.statusTextPingRotationDeg;
        statusTextPingPartOffsetX = validOrDefault(file.statusTextPingPartOffsetX, ZalvaNexLayout.STATUS_TEXT_PING_PART_OFFSET_X);
        statusTextPingPartOffsetY = validOrDefault(file.statusTextPingPartOffsetY, ZalvaNexLayout.STATUS_TEXT_PING_PART_OFFSET_Y);
        statusTextPingPartWidth = validOrDefault(file.statusTextPingPartWidth, ZalvaNexLayout.STATUS_TEXT_PING_PART_WIDTH);
        statusTextPingPartHeight = validOrDefault(file.statusTextPingPartHeight, ZalvaNexLayout.STATUS_TEXT_PING_PART_HEIGHT);
        statusTextPingPartRotationDeg = validOrDefault(file.statusTextPingPartRotationDeg, ZalvaNexLayout.STATUS_TEXT_PING_PART_ROTATION_DEG);
    }

    /**
     * Both branches return a new array, so a stored field never shares an array with the parsed
     * LayoutFile or with a ZalvaNexLayout constant. In the accepted branch the lengths already
     * match, so the copy is a plain clone.
     */
    private float[] validOrDefault(float[] input, float[] defaults) {
        if (input == null || input.length != ZalvaNexLayout.HOTSPOT_PARTS) {
            return Arrays.copyOf(defaults, ZalvaNexLayout.HOTSPOT_PARTS);
        }
        return Arrays.copyOf(input, ZalvaNexLayout.HOTSPOT_PARTS);
    }

    /**
     * Chooses the step from the scale of the current value. A magnitude of 2 or less, including
     * exactly 2 and negatives such as -1.5, is read as a screen ratio and gets ratioDelta;
     * anything larger is read as pixels and gets pixelDelta. The test uses the value before the
     * step, so 1.995 plus 0.01 gives 2.005, and the next call adds pixelDelta.
     */
    private float addSmartDelta(float current, float ratioDelta, float pixelDelta) {
        return Math.abs(current) <= 2.0F ? current + ratioDelta : current + pixelDelta;
    }

    /**
     * Applies the same two-unit scale rule to a finished size. A ratio-sized result is raised to
     * at least 0.001 and a pixel-sized one to at least 1. For example, 0.0004 becomes 0.001, 1.5
     * stays 1.5, 50 stays 50, and -10 becomes 1.
     */
    private float clampSize(float value) {
        if (Math.abs(value) <= 2.0F) {
            return Math.max(0.001F, value);
        }
        return Math.max(1.0F, value);
    }

    /**
     * HOTSPOT_PARTS is the fixed part count used by every array copy in this class.
     */
    private boolean isValidPartIndex(int index) {
        // Every stored part array has exactly HOTSPOT_PARTS entries, so passing this range check
        // keeps the array writes in nudgePart, resizePart and rotatePart in bounds.
        return index >= 0 && index < ZalvaNexLayout.HOTSPOT_PARTS;
    }

    /**
     * Returns the live array, not a copy, so the caller's write lands in this instance. The other
     * part lookups below work the same way. Null comes back only for a type with no case here.
     */
    private float[] getPartOffsetX(ZalvaNexLayout.HotspotType type) {
        return switch (type) {
            case JOIN -> joinPartOffsetX;
            case DISCORD -> discordPartOffsetX;
            case FACEBOOK -> facebookPartOffsetX;
            case SHOP -> shopPartOffsetX;
            case SETTINGS -> settingsPartOffsetX;
            case CUSTOMIZE -> customizePartOffsetX;
            case STATUS_BG -> statusBgPartOffsetX;
            case STATUS_TEXT_STATUS -> statusTextStatusPartOffsetX;
            case STATUS_TEXT_PLAYER -> statusTextPlayerPartOffsetX;
            case STATUS_TEXT_PING -> statusTextPingPartOffsetX;
            default -> null;
        };
    }

    /**
     * nudgePart uses this lookup when adjustX is false.
     */
    private float[] getPartOffsetY(ZalvaNexLayout.HotspotType type) {
        return switch (type) {
            case JOIN -> joinPartOffsetY;
            case DISCORD -> discordPartOffsetY;
            case FACEBOOK -> facebookPartOffsetY;
            case SHOP -> shopPartOffsetY;
            case SETTINGS -> settingsPartOffsetY;
            case CUSTOMIZE -> customizePartOffsetY;
            case STATUS_BG -> statusBgPartOffsetY;
            case STATUS_TEXT_STATUS -> statusTextStatusPartOffsetY;
            case STATUS_TEXT_PLAYER -> statusTextPlayerPartOffsetY;
            case STATUS_TEXT_PING -> statusTextPingPartOffsetY;
            default -> null;
        };
    }

    /**
     * resizePart picks between this lookup and getPartHeight by adjustWidth, then floors the
     * stepped value before storing it back into the returned array.
     */
    private float[] getPartWidth(ZalvaNexLayout.HotspotType type) {
        return switch (type) {
            case JOIN -> joinPartWidth;
            case DISCORD -> discordPartWidth;
            case FACEBOOK -> facebookPartWidth;
            case SHOP -> shopPartWidth;
            case SETTINGS -> settingsPartWidth;
            case CUSTOMIZE -> customizePartWidth;
            case STATUS_BG -> statusBgPartWidth;
            case STATUS_TEXT_STATUS -> statusTextStatusPartWidth;
            case STATUS_TEXT_PLAYER -> statusTextPlayerPartWidth;
            case STATUS_TEXT_PING -> statusTextPingPartWidth;
            default -> null;
        };
    }

    private float[] getPartHeight(ZalvaNexLayout.HotspotType type) {
        return switch (type) {
            case JOIN -> joinPartHeight;
            case DISCORD -> discordPartHeight;
            case FACEBOOK -> facebookPartHeight;
            case SHOP -> shopPartHeight;
            case SETTINGS -> settingsPartHeight;
            case CUSTOMIZE -> customizePartHeight;
            case STATUS_BG -> statusBgPartHeight;
            case STATUS_TEXT_STATUS -> statusTextStatusPartHeight;
            case STATUS_TEXT_PLAYER -> statusTextPlayerPartHeight;
            case STATUS_TEXT_PING -> statusTextPingPartHeight;
            default -> null;
        };
    }

    /**
     * rotatePart's only lookup. The returned array is changed in place by adding the delta to one
     * entry.
     */
    private float[] getPartRotation(ZalvaNexLayout.HotspotType type) {
        return switch (type) {
            case JOIN -> joinPartRotationDeg;
            case DISCORD -> discordPartRotationDeg;
            case FACEBOOK -> facebookPartRotationDeg;
            case SHOP -> shopPartRotationDeg;
            case SETTINGS -> settingsPartRotationDeg;
            case CUSTOMIZE -> customizePartRotationDeg;
            case STATUS_BG -> statusBgPartRotationDeg;
            case STATUS_TEXT_STATUS -> statusTextStatusPartRotationDeg;
            case STATUS_TEXT_PLAYER -> statusTextPlayerPartRotationDeg;
            case STATUS_TEXT_PING -> statusTextPingPartRotationDeg;
            default -> null;
        };
    }

    /**
     * Builds the object that Gson writes. Every field is filled, so a file written here always
     * contains every key, and reading it back overrides every constant. Scalars box into Float,
     * and arrays are copied so the file object owns its own arrays.
     */
    private LayoutFile createLayoutFileFromCurrentValues() {
        LayoutFile file = new LayoutFile();
        file.uiXRatio = uiXRatio;
        file.uiCenterYRatio = uiCenterYRatio;
        file.uiScaleMultiplier = uiScaleMultiplier;
        file.uiRightMarginRatio = uiRightMarginRatio;
        file.uiMaxHRatio = uiMaxHRatio;

        // Autoboxing here means no scalar is null in a written file, unlike a hand-written file,
        // where any key may be missing.
        file.joinCenterX = joinCenterX;
        file.joinCenterY = joinCenterY;
        file.joinWidth = joinWidth;
        file.joinHeight = joinHeight;
        file.joinRotationDeg = joinRotationDeg;
        file.joinPartOffsetX = Arrays.copyOf(joinPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.joinPartOffsetY = Arrays.copyOf(joinPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.joinPartWidth = Arrays.copyOf(joinPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.joinPartHeight = Arrays.copyOf(joinPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.joinPartRotationDeg = Arrays.copyOf(joinPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.discordCenterX = discordCenterX;
        file.discordCenterY = discordCenterY;
        file.discordWidth = discordWidth;
        file.discordHeight = discordHeight;
        file.discordRotationDeg = discordRotationDeg;
        file.discordPartOffsetX = Arrays.copyOf(discordPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.discordPartOffsetY = Arrays.copyOf(discordPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.discordPartWidth = Arrays.copyOf(discordPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.discordPartHeight = Arrays.copyOf(discordPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.discordPartRotationDeg = Arrays.copyOf(discordPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.facebookCenterX = facebookCenterX;
        file.facebookCenterY = facebookCenterY;
        file.facebookWidth = facebookWidth;
        file.facebookHeight = facebookHeight;
        file.facebookRotationDeg = facebookRotationDeg;
        file.facebookPartOffsetX = Arrays.copyOf(facebookPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.facebookPartOffsetY = Arrays.copyOf(facebookPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.facebookPartWidth = Arrays.copyOf(facebookPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.facebookPartHeight = Arrays.copyOf(facebookPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.facebookPartRotationDeg = Arrays.copyOf(facebookPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.shopCenterX = shopCenterX;
        file.shopCenterY = shopCenterY;
        file.shopWidth = shopWidth;
        file.shopHeight = shopHeight;
        file.shopRotationDeg = shopRotationDeg;
        file.shopPartOffsetX = Arrays.copyOf(shopPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.shopPartOffsetY = Arrays.copyOf(shopPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.shopPartWidth = Arrays.copyOf(shopPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.shopPartHeight = Arrays.copyOf(shopPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.shopPartRotationDeg = Arrays.copyOf(shopPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.settingsCenterX = settingsCenterX;
        file.settingsCenterY = settingsCenterY;
        file.settingsWidth = settingsWidth;
        file.settingsHeight = settingsHeight;
        file.settingsRotationDeg = settingsRotationDeg;
        file.settingsPartOffsetX = Arrays.copyOf(settingsPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.settingsPartOffsetY = Arrays.copyOf(settingsPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.settingsPartWidth = Arrays.copyOf(settingsPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.settingsPartHeight = Arrays.copyOf(settingsPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.settingsPartRotationDeg = Arrays.copyOf(settingsPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.customizeCenterX = customizeCenterX;
        file.customizeCenterY = customizeCenterY;
        file.customizeWidth = customizeWidth;
        file.customizeHeight = customizeHeight;
        file.customizeRotationDeg = customizeRotationDeg;
        file.customizePartOffsetX = Arrays.copyOf(customizePartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.customizePartOffsetY = Arrays.copyOf(customizePartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.customizePartWidth = Arrays.copyOf(customizePartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.customizePartHeight = Arrays.copyOf(customizePartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.customizePartRotationDeg = Arrays.copyOf(customizePartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.statusBgCenterX = statusBgCenterX;
        file.statusBgCenterY = statusBgCenterY;
        file.statusBgWidth = statusBgWidth;
        file.statusBgHeight = statusBgHeight;
        file.statusBgRotationDeg = statusBgRotationDeg;
        file.statusBgPartOffsetX = Arrays.copyOf(statusBgPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusBgPartOffsetY = Arrays.copyOf(statusBgPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusBgPartWidth = Arrays.copyOf(statusBgPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusBgPartHeight = Arrays.copyOf(statusBgPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusBgPartRotationDeg = Arrays.copyOf(statusBgPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.statusTextStatusCenterX = statusTextStatusCenterX;
        file.statusTextStatusCenterY = statusTextStatusCenterY;
        file.statusTextStatusWidth = statusTextStatusWidth;
        file.statusTextStatusHeight = statusTextStatusHeight;
        file.statusTextStatusRotationDeg = statusTextStatusRotationDeg;
        file.statusTextStatusPartOffsetX = Arrays.copyOf(statusTextStatusPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextStatusPartOffsetY = Arrays.copyOf(statusTextStatusPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextStatusPartWidth = Arrays.copyOf(statusTextStatusPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextStatusPartHeight = Arrays.copyOf(statusTextStatusPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextStatusPartRotationDeg = Arrays.copyOf(statusTextStatusPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.statusTextPlayerCenterX = statusTextPlayerCenterX;
        file.statusTextPlayerCenterY = statusTextPlayerCenterY;
        file.statusTextPlayerWidth = statusTextPlayerWidth;
        file.statusTextPlayerHeight = statusTextPlayerHeight;
        file.statusTextPlayerRotationDeg = statusTextPlayerRotationDeg;
        file.statusTextPlayerPartOffsetX = Arrays.copyOf(statusTextPlayerPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPlayerPartOffsetY = Arrays.copyOf(statusTextPlayerPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPlayerPartWidth = Arrays.copyOf(statusTextPlayerPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPlayerPartHeight = Arrays.copyOf(statusTextPlayerPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPlayerPartRotationDeg = Arrays.copyOf(statusTextPlayerPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        file.statusTextPingCenterX = statusTextPingCenterX;
        file.statusTextPingCenterY = statusTextPingCenterY;
        file.statusTextPingWidth = statusTextPingWidth;
        file.statusTextPingHeight = statusTextPingHeight;
        file.statusTextPingRotationDeg = statusTextPingRotationDeg;
        file.statusTextPingPartOffsetX = Arrays.copyOf(statusTextPingPartOffsetX, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPingPartOffsetY = Arrays.copyOf(statusTextPingPartOffsetY, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPingPartWidth = Arrays.copyOf(statusTextPingPartWidth, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPingPartHeight = Arrays.copyOf(statusTextPingPartHeight, ZalvaNexLayout.HOTSPOT_PARTS);
        file.statusTextPingPartRotationDeg = Arrays.copyOf(statusTextPingPartRotationDeg, ZalvaNexLayout.HOTSPOT_PARTS);

        return file;
    }

    /**
     * Gson data shape for the JSON file, with one key per field named exactly as the field.
     * Scalars are boxed Float, so a key missing from the file reads as null and apply keeps the
     * constant, where a primitive float would read as 0 and overwrite it. A missing part array is
     * likewise null.
     */
    private static final class LayoutFile {
        private Float uiXRatio;
        private Float uiCenterYRatio;
        private Float uiScaleMultiplier;
        private Float uiRightMarginRatio;
        private Float uiMaxHRatio;

        private Float joinCenterX;
        private Float joinCenterY;
        private Float joinWidth;
        private Float joinHeight;
        private Float joinRotationDeg;
        /**
         * In the file an array may have any number of entries. apply accepts it only at exactly
         * HOTSPOT_PARTS and otherwise falls back to the constants for the whole array.
         */
        private float[] joinPartOffsetX;
        private float[] joinPartOffsetY;
        private float[] joinPartWidth;
        private float[] joinPartHeight;
        private float[] joinPartRotationDeg;

        private Float discordCenterX;
        private Float discordCenterY;
        private Float discordWidth;
        private Float discordHeight;
        private Float discordRotationDeg;
        private float[] discordPartOffsetX;
        private float[] discordPartOffsetY;
        private float[] discordPartWidth;
        private float[] discordPartHeight;
        private float[] discordPartRotationDeg;

        private Float facebookCenterX;
        private Float facebookCenterY;
        private Float facebookWidth;
        private Float facebookHeight;
        private Float facebookRotationDeg;
        private float[] facebookPartOffsetX;
        private float[] facebookPartOffsetY;
        private float[] facebookPartWidth;
        private float[] facebookPartHeight;
        private float[] facebookPartRotationDeg;

        private Float shopCenterX;
        private Float shopCenterY;
        private Float shopWidth;
        private Float shopHeight;
        private Float shopRotationDeg;
        private float[] shopPartOffsetX;
        private float[] shopPartOffsetY;
        private float[] shopPartWidth;
        private float[] shopPartHeight;
        private float[] shopPartRotationDeg;

        private Float settingsCenterX;
        private Float settingsCenterY;
        private Float settingsWidth;
        private Float settingsHeight;
        private Float settingsRotationDeg;
        private float[] settingsPartOffsetX;
        private float[] settingsPartOffsetY;
        private float[] settingsPartWidth;
        private float[] settingsPartHeight;
        private float[] settingsPartRotationDeg;

        private Float customizeCenterX;
        private Float customizeCenterY;
        private Float customizeWidth;
        private Float customizeHeight;
        private Float customizeRotationDeg;
        private float[] customizePartOffsetX;
        private float[] customizePartOffsetY;
        private float[] customizePartWidth;
        private float[] customizePartHeight;
        private float[] customizePartRotationDeg;

        private Float statusBgCenterX;
        private Float statusBgCenterY;
        private Float statusBgWidth;
        private Float statusBgHeight;
        private Float statusBgRotationDeg;
        private float[] statusBgPartOffsetX;
        private float[] statusBgPartOffsetY;
        private float[] statusBgPartWidth;
        private float[] statusBgPartHeight;
        private float[] statusBgPartRotationDeg;

        /**
         * Each hotspot contributes the same ten keys: five boxed scalars for center, size and
         * rotation, and five part arrays.
         */
        private Float statusTextStatusCenterX;
        private Float statusTextStatusCenterY;
        private Float statusTextStatusWidth;
        private Float statusTextStatusHeight;
        private Float statusTextStatusRotationDeg;
        private float[] statusTextStatusPartOffsetX;
        private float[] statusTextStatusPartOffsetY;
        private float[] statusTextStatusPartWidth;
        private float[] statusTextStatusPartHeight;
        private float[] statusTextStatusPartRotationDeg;

        private Float statusTextPlayerCenterX;
        private Float statusTextPlayerCenterY;
        private Float statusTextPlayerWidth;
        private Float statusTextPlayerHeight;
        private Float statusTextPlayerRotationDeg;
        private float[] statusTextPlayerPartOffsetX;
        private float[] statusTextPlayerPartOffsetY;
        private float[] statusTextPlayerPartWidth;
        private float[] statusTextPlayerPartHeight;
        private float[] statusTextPlayerPartRotationDeg;

        private Float statusTextPingCenterX;
        private Float statusTextPingCenterY;
        private Float statusTextPingWidth;
        private Float statusTextPingHeight;
        private Float statusTextPingRotationDeg;
        private float[] statusTextPingPartOffsetX;
        private float[] statusTextPingPartOffsetY;
        private float[] statusTextPingPartWidth;
        private float[] statusTextPingPartHeight;
        private float[] statusTextPingPartRotationDeg;

    }
}
