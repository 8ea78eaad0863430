/*
 * Turns a screen width and height into pixel rectangles for the title screen: a background that
 * covers the screen, a logo in the top-right corner, a scaled UI rect, and for each HotspotType
 * one base box plus five turned part boxes. The UI rect is computed first. Each hotspot base is
 * placed inside it, and each part is offset, sized and turned relative to its base, so the two
 * screen ints drive the whole chain. Any hotspot value whose magnitude is at most 2 is read as a
 * fraction of a reference size, and any larger value as plain pixels. RotatedRect.contains tests a
 * point against any returned box.
 */
package dev.zalvanex.client.screen;

/**
 * Pure layout math for the title screen: every result is rebuilt on each call from the screen size
 * and the values ZalvaNexLayoutRuntimeConfig holds then, and nothing here keeps state. The
 * constants below are the defaults that the config copies.
 */
public final class ZalvaNexLayout {
    /**
     * Native size of the background image; computeBackgroundCoverRect uses only its ratio, 547/350
     * ≈ 1.563, and compares it with the screen's ratio.
     */
    public static final int BACKGROUND_TEXTURE_WIDTH = 547;
    public static final int BACKGROUND_TEXTURE_HEIGHT = 350;

    /**
     * Native size of the UI image; computeUiRect scales this 1536×1024 box by one factor on both
     * axes, so the UI rect keeps a 3:2 shape up to rounding.
     */
    public static final int UI_TEXTURE_WIDTH = 1536;
    public static final int UI_TEXTURE_HEIGHT = 1024;

    /**
     * Native size of the logo; computeLogoRect scales it by one factor so that it fits both the
     * width and the height budget.
     */
    public static final int LOGO_TEXTURE_WIDTH = 1104;
    public static final int LOGO_TEXTURE_HEIGHT = 928;

    // UI stack global controls
    public static final float UI_X_RATIO = -0.02F;
    /**
     * Vertical centre of the UI rect as a fraction of screen height; at 0.40 on a 1080-high screen
     * the centre is at 432 px, so an 864-high rect starts at y = 0.
     */
    public static final float UI_CENTER_Y_RATIO = 0.40F;
    /**
     * Applied after the fit scale, so 0.80 draws the UI at 80% of the largest size that fits both
     * budgets.
     */
    public static final float UI_SCALE_MULTIPLIER = 0.80F;
    /**
     * Shrinks the width budget to 98% of the screen; on a 1920-wide screen that is round(1881.6) =
     * 1882 px.
     */
    public static final float UI_RIGHT_MARGIN_RATIO = 0.02F;
    public static final float UI_MAX_H_RATIO = 1.00F;

    // Hotspot system:
    // 1) BASE: tile bounds as ratio of the UI rect (or px if > 2)
    // 2) OFFSET: position offset from base center as ratio of base width/height (or px if > 2)
    // 3) WIDTH/HEIGHT: part size as ratio of base width/height (or px if > 2)
    // 4) ROT: rotation relative to base angle
    public static final int HOTSPOT_PARTS = 5;
    /**
     * Base values are fractions of the UI rect; with a 1296×864 UI rect, JOIN's centre lands
     * round(1296×0.5865) = 760 px right of the rect's left edge, and its width is
     * round(1296×0.505) = 654 px.
     */
    public static final float JOIN_CENTER_X = 0.5865F;
    public static final float JOIN_CENTER_Y = 0.2010F;
    public static final float JOIN_WIDTH = 0.5050F;
    public static final float JOIN_HEIGHT = 0.2980F;
    public static final float JOIN_ROTATION_DEG = 0.0F;

    public static final float DISCORD_CENTER_X = 0.22500001F;
    public static final float DISCORD_CENTER_Y = 0.49950013F;
    public static final float DISCORD_WIDTH = 0.2440F;
    public static final float DISCORD_HEIGHT = 0.2770F;
    public static final float DISCORD_ROTATION_DEG = 0.0F;

    public static final float FACEBOOK_CENTER_X = 0.4150F;
    public static final float FACEBOOK_CENTER_Y = 0.49950013F;
    public static final float FACEBOOK_WIDTH = 0.1700F;
    public static final float FACEBOOK_HEIGHT = 0.2770F;
    public static final float FACEBOOK_ROTATION_DEG = 0.0F;

    public static final float SHOP_CENTER_X = 0.3295F;
    public static final float SHOP_CENTER_Y = 0.76999974F;
    public static final float SHOP_WIDTH = 0.4050F;
    public static final float SHOP_HEIGHT = 0.2800F;
    /**
     * A non-zero base angle turns every part's offset vector around the base centre, and it is
     * also added to each part's own angle.
     */
    public static final float SHOP_ROTATION_DEG = -7.0F;

    public static final float SETTINGS_CENTER_X = 0.3425F;
    /**
     * Ratios between 1 and 2 still count as ratios, so they place centres past the UI rect's
     * bottom edge; 1.068 × 864 ≈ 923 px below its top, while the rect is only 864 tall.
     */
    public static final float SETTINGS_CENTER_Y = 1.0679997F;
    public static final float SETTINGS_WIDTH = 0.4310F;
    public static final float SETTINGS_HEIGHT = 0.2480F;
    public static final float SETTINGS_ROTATION_DEG = -8.0F;

    public static final float CUSTOMIZE_CENTER_X = 0.7040F;
    public static final float CUSTOMIZE_CENTER_Y = 1.0829996F;
    public static final float CUSTOMIZE_WIDTH = 0.3360F;
    public static final float CUSTOMIZE_HEIGHT = 0.4540F;
    public static final float CUSTOMIZE_ROTATION_DEG = 0.0F;

    public static final float STATUS_BG_CENTER_X = 0.3999998F;
    public static final float STATUS_BG_CENTER_Y = 1.1849997F;
    public static final float STATUS_BG_WIDTH = 0.7199996F;
    public static final float STATUS_BG_HEIGHT = 0.12500004F;
    public static final float STATUS_BG_ROTATION_DEG = 0.0F;

    public static final float STATUS_TEXT_STATUS_CENTER_X = 0.2300F;
    public static final float STATUS_TEXT_STATUS_CENTER_Y = 1.1889998F;
    public static final float STATUS_TEXT_STATUS_WIDTH = 0.2400F;
    public static final float STATUS_TEXT_STATUS_HEIGHT = 0.0300F;
    public static final float STATUS_TEXT_STATUS_ROTATION_DEG = 0.0F;

    public static final float STATUS_TEXT_PLAYER_CENTER_X = 0.4199999F;
    public static final float STATUS_TEXT_PLAYER_CENTER_Y = 1.1849997F;
    public static final float STATUS_TEXT_PLAYER_WIDTH = 0.2400F;
    public static final float STATUS_TEXT_PLAYER_HEIGHT = 0.0300F;
    public static final float STATUS_TEXT_PLAYER_ROTATION_DEG = 0.0F;

    public static final float STATUS_TEXT_PING_CENTER_X = 0.58500004F;
    public static final float STATUS_TEXT_PING_CENTER_Y = 1.1859998F;
    public static final float STATUS_TEXT_PING_WIDTH = 0.2400F;
    public static final float STATUS_TEXT_PING_HEIGHT = 0.0300F;
    public static final float STATUS_TEXT_PING_ROTATION_DEG = 0.0F;

    // JOIN parts
    public static final float[] JOIN_PART_OFFSET_X = { 40.00F, 94.23F, 0.23F, -14.00F, 40.00F };
    /**
     * Each entry is tested on its own, so one array can mix units: -27 and 21.5 are pixels here,
     * while 0.08 is a fraction of the base height.
     */
    public static final float[] JOIN_PART_OFFSET_Y = { -27.00F, 4.00F, 21.50F, 0.08F, -5.23F };
    /**
     * All these widths are at most 2, so they scale with the base width; for example, 0.8 × 654 =
     * 523.2 rounds to a 523 px part.
     */
    public static final float[] JOIN_PART_WIDTH = { 0.8000F, 0.1000F, 0.7500F, 0.1000F, 0.7000F };
    /**
     * toSizePixels drops the sign, so -10.64 gives an 11 px tall part, exactly as 10.64 would.
     */
    public static final float[] JOIN_PART_HEIGHT = { -10.6400F, 1.3000F, 0.6400F, 1.1800F, 0.7000F };
    public static final float[] JOIN_PART_ROTATION_DEG = { -2.1000F, 2.0000F, 1.0000F, -2.5000F, 0.0000F };

    // DISCORD parts
    public static final float[] DISCORD_PART_OFFSET_X = { -0.024999999F, 0.30499998F, -0.119999945F, -0.4349999F, -0.049999997F };
    /**
     * Offsets near -1 to -1.5 put part centres one to one and a half base heights toward smaller y
     * from the base centre, before the base rotation is applied.
     */
    public static final float[] DISCORD_PART_OFFSET_Y = { -0.55F, -0.99499965F, -1.5049992F, -1.0249996F, -0.99999964F };
    public static final float[] DISCORD_PART_WIDTH = { 0.8349998F, 0.18F, 0.99999964F, 0.21999991F, 0.7399998F };
    public static final float[] DISCORD_PART_HEIGHT = { 0.26F, 1.2199994F, 0.21000013F, 1.1599995F, 0.9399997F };
    public static final float[] DISCORD_PART_ROTATION_DEG = { 2.0000F, -7.0000F, -2.0000F, -10.0000F, -6.0000F };

    // FACEBOOK parts
    public static final float[] FACEBOOK_PART_OFFSET_X = { 0.0000F, -0.2200F, 0.2200F, 0.0000F, 0.0000F };
    public static final float[] FACEBOOK_PART_OFFSET_Y = { 0.0000F, 0.0000F, 0.0000F, -0.2200F, 0.2200F };
    public static final float[] FACEBOOK_PART_WIDTH = { 0.5800F, 0.3000F, 0.3000F, 0.4400F, 0.4400F };
    public static final float[] FACEBOOK_PART_HEIGHT = { 0.6200F, 0.6200F, 0.6200F, 0.3000F, 0.3000F };
    public static final float[] FACEBOOK_PART_ROTATION_DEG = { 0.0000F, 0.0000F, 0.0000F, 0.0000F, 0.0000F };

    // SHOP parts
    public static final float[] SHOP_PART_OFFSET_X = { 0.010000002F, -0.4550001F, 0.035000063F, 0.48500007F, 0.005F };
    public static final float[] SHOP_PART_OFFSET_Y = { -1.2299994F, -0.8999997F, -0.4F, -0.79499984F, -0.80999976F };
    public static final float[] SHOP_PART_WIDTH = { 0.98999965F, 0.08000003F, 1.0349996F, 0.099999905F, 0.95999956F };
    public static final float[] SHOP_PART_HEIGHT = { 0.22F, 1.1999995F, 0.24F, 0.79999983F, 0.8449998F };
    public static final float[] SHOP_PART_ROTATION_DEG = { 8.0000F, -3.0000F, 2.0000F, -4.0000F, 5.0000F };

    // SETTINGS parts
    public static final float[] SETTINGS_PART_OFFSET_X = { 0.055000003F, -0.3750001F, 0.09500003F, 0.5300001F, 0.07F };
    public static final float[] SETTINGS_PART_OFFSET_Y = { -1.3999993F, -1.0999995F, -0.6799999F, -0.9349997F, -1.0299996F };
    public static final float[] SETTINGS_PART_WIDTH = { 0.97999966F, 0.09000002F, 0.97999966F, 0.059999917F, 0.9299996F };
    public static final float[] SETTINGS_PART_HEIGHT = { 0.23000003F, 0.90499973F, 0.23499994F, 0.97499967F, 0.7199999F };
    public static final float[] SETTINGS_PART_ROTATION_DEG = { 3.0000F, -6.0000F, 4.0000F, -6.0000F, 1.0000F };

    // CUSTOMIZE parts
    public static final float[] CUSTOMIZE_PART_OFFSET_X = { 0.02F, -0.42999992F, 0.07500003F, 0.47500005F, 0.024999995F };
    public static final float[] CUSTOMIZE_PART_OFFSET_Y = { -1.3899993F, -0.98999965F, -0.49000013F, -0.9599997F, -0.93499964F };
    public static final float[] CUSTOMIZE_PART_WIDTH = { 1.0399996F, 0.08000003F, 0.89999974F, 0.1399999F, 0.87999964F };
    public static final float[] CUSTOMIZE_PART_HEIGHT = { 0.16000001F, 1.0199996F, 0.14000002F, 0.8599998F, 0.9199997F };
    public static final float[] CUSTOMIZE_PART_ROTATION_DEG = { 2.0000F, -12.0000F, -4.0000F, 0.0000F, -6.0000F };

    // STATUS BG parts
    public static final float[] STATUS_BG_PART_OFFSET_X = { 0.0000F, -0.2200F, 0.2200F, 0.0000F, 0.0000F };
    public static final float[] STATUS_BG_PART_OFFSET_Y = { 0.0000F, 0.0000F, 0.0000F, -0.2400F, 0.2400F };
    public static final float[] STATUS_BG_PART_WIDTH = { 0.9000F, 0.3000F, 0.3000F, 0.8400F, 0.8400F };
    public static final float[] STATUS_BG_PART_HEIGHT = { 0.9000F, 0.9000F, 0.9000F, 0.2500F, 0.2500F };
    public static final float[] STATUS_BG_PART_ROTATION_DEG = { 0.0000F, 0.0000F, 0.0000F, 0.0000F, 0.0000F };

    // STATUS TEXT parts
    public static final float[] STATUS_TEXT_STATUS_PART_OFFSET_X = { 0.0000F, -0.1800F, 0.1800F, 0.0000F, 0.0000F };
    public static final float[] STATUS_TEXT_STATUS_PART_OFFSET_Y = { 0.0000F, 0.0000F, 0.0000F, -0.2000F, 0.2000F };
    public static final float[] STATUS_TEXT_STATUS_PART_WIDTH = { 0.9500F, 0.3000F, 0.3000F, 0.9200F, 0.9200F };
    public static final float[] STATUS_TEXT_STATUS_PART_HEIGHT = { 0.9500F, 0.9500F, 0.9500F, 0.3000F, 0.3000F };
    public static final float[] STATUS_TEXT_STATUS_PART_ROTATION_DEG = { 0.0000F, 0.0000F, 0.0000F, 0.0000F, 0.0000F };

    public static final float[] STATUS_TEXT_PLAYER_PART_OFFSET_X = { 0.0000F, -0.1800F, 0.1800F, 0.0000F, 0.0000F };
    public static final float[] STATUS_TEXT_PLAYER_PART_OFFSET_Y = { 0.0000F, 0.0000F, 0.0000F, -0.2000F, 0.2000F };
    public static final float[] STATUS_TEXT_PLAYER_PART_WIDTH = { 0.9500F, 0.3000F, 0.3000F, 0.9200F, 0.9200F };
    public static final float[] STATUS_TEXT_PLAYER_PART_HEIGHT = { 0.9500F, 0.9500F, 0.9500F, 0.3000F, 0.3000F };
    public static final float[] STATUS_TEXT_PLAYER_PART_ROTATION_DEG = { 0.0000F, 0.0000F, 0.0000F, 0.0000F, 0.0000F };

    public static final float[] STATUS_TEXT_PING_PART_OFFSET_X = { 0.0000F, -0.1800F, 0.1800F, 0.0000F, 0.0000F };
    public static final float[] STATUS_TEXT_PING_PART_OFFSET_Y = { 0.0000F, 0.0000F, 0.0000F, -0.2000F, 0.2000F };
    public static final float[] STATUS_TEXT_PING_PART_WIDTH = { 0.9500F, 0.3000F, 0.3000F, 0.9200F, 0.9200F };
    public static final float[] STATUS_TEXT_PING_PART_HEIGHT = { 0.9500F, 0.9500F, 0.9500F, 0.3000F, 0.3000F };
    public static final float[] STATUS_TEXT_PING_PART_ROTATION_DEG = { 0.0000F, 0.0000F, 0.0000F, 0.0000F, 0.0000F };

    // Logo globals
    public static final float LOGO_RIGHT_OFFSET = 0.0F;
    /**
     * The logo offsets also go through toPixels, so at 0 the logo sits flush in the top-right
     * corner; 0.05 would mean 5% of the screen size, and 20 would mean 20 px.
     */
    public static final float LOGO_TOP_OFFSET = 0.0F;
    public static final float LOGO_SCALE_MULTIPLIER = 0.70F;
    public static final float LOGO_MAX_W_RATIO = 0.17F;
    /**
     * The logo may use at most 17% of the screen width and 25% of its height before
     * LOGO_SCALE_MULTIPLIER shrinks it further.
     */
    public static final float LOGO_MAX_H_RATIO = 0.25F;

    /**
     * Only static members are used; the private constructor means the class is never instantiated.
     */
    private ZalvaNexLayout() {
    }

    /**
     * With config values equal to the defaults on a 1920×1080 screen: the width fit is 1882/1536 ≈
     * 1.225 and the height fit is 1080/1024 ≈ 1.055, so the scale is 1.055 × 0.8 = 0.84375, giving
     * Rect(-38, 0, 1296, 864).
     */
    public static Rect computeUiRect(int screenWidth, int screenHeight) {
        ZalvaNexLayoutRuntimeConfig config = ZalvaNexLayoutRuntimeConfig.get();
        // x comes straight from the ratio and does not depend on the computed width; -0.02 on 1920
        // px is -38, which starts the rect just left of the screen edge.
        int uiX = toPixels(config.getUiXRatio(), screenWidth);

        int maxW = Math.max(1, Math.round(screenWidth * (1.0F - config.getUiRightMarginRatio())));
        float fitByWidth = maxW / (float) UI_TEXTURE_WIDTH;
        float fitByHeight = (screenHeight * config.getUiMaxHRatio()) / UI_TEXTURE_HEIGHT;
        // Taking the smaller fit keeps the whole texture inside both the width and the height
        // budgets.
        float scaleToFit = Math.min(fitByWidth, fitByHeight);
        // The 0.01 floor keeps the scale positive even when the screen size or a config value
        // drives the fit to zero or below.
        float scale = Math.max(0.01F, scaleToFit * config.getUiScaleMultiplier());

        int uiW = Math.max(1, Math.round(UI_TEXTURE_WIDTH * scale));
        int uiH = Math.max(1, Math.round(UI_TEXTURE_HEIGHT * scale));
        // Dividing by 2.0F keeps the half pixel of an odd height; for uiH 865 the rect starts at
        // centre minus 432.5 before rounding.
        int uiY = Math.round(toPixels(config.getUiCenterYRatio(), screenHeight) - (uiH / 2.0F));
        return new Rect(uiX, uiY, uiW, uiH);
    }

    /**
     * Fills the whole screen while keeping the texture's ratio, so one axis overflows and is split
     * evenly past both edges. At 1920×1080 the result is about Rect(0, -74, 1920, 1229); at
     * 1024×768 it is Rect(-88, 0, 1200, 768).
     */
    public static Rect computeBackgroundCoverRect(int screenWidth, int screenHeight) {
        float textureRatio = (float) BACKGROUND_TEXTURE_WIDTH / BACKGROUND_TEXTURE_HEIGHT;
        float screenRatio = (float) screenWidth / screenHeight;

        int drawWidth;
        int drawHeight;
        int drawX;
        int drawY;
        // A wider screen matches widths and lets the height overflow; otherwise heights match and
        // the width overflows. A zero height makes screenRatio infinite, so the first branch is
        // taken.
        if (screenRatio > textureRatio) {
            drawWidth = screenWidth;
            drawHeight = Math.round(screenWidth / textureRatio);
            drawX = 0;
            // The result is negative or zero, so half of the overflow sits above the screen top.
            drawY = Math.round((screenHeight - drawHeight) / 2.0F);
        } else {
            drawHeight = screenHeight;
            drawWidth = Math.round(screenHeight * textureRatio);
            drawX = Math.round((screenWidth - drawWidth) / 2.0F);
            drawY = 0;
        }
        return new Rect(drawX, drawY, drawWidth, drawHeight);
    }

    /**
     * Reads the LOGO_* constants directly rather than ZalvaNexLayoutRuntimeConfig. At 1920×1080
     * the height budget is the tighter one (0.291 against 0.296), so the logo is 225×189 at x =
     * 1695.
     */
    public static Rect computeLogoRect(int screenWidth, int screenHeight) {
        int rightOffset = toPixels(LOGO_RIGHT_OFFSET, screenWidth);
        int topOffset = toPixels(LOGO_TOP_OFFSET, screenHeight);

        float byW = (screenWidth * LOGO_MAX_W_RATIO) / LOGO_TEXTURE_WIDTH;
        float byH = (screenHeight * LOGO_MAX_H_RATIO) / LOGO_TEXTURE_HEIGHT;
        float fitScale = Math.min(byW, byH);
        float scale = Math.max(0.01F, fitScale * LOGO_SCALE_MULTIPLIER);

        int logoW = Math.max(1, Math.round(LOGO_TEXTURE_WIDTH * scale));
        int logoH = Math.max(1, Math.round(LOGO_TEXTURE_HEIGHT * scale));
        // Right-aligned: the logo's right edge sits rightOffset pixels in from the screen's right
        // edge.
        int x = screenWidth - rightOffset - logoW;
        return new Rect(x, topOffset, logoW, logoH);
    }

    /**
     * The UI rect is recomputed on every call. With the default JOIN values on 1920×1080, the base
     * is centred at (722, 174) and is 654×257; part 0 moves 40 px right and 27 px up to (762,
     * 147), is 523×11, and is turned -2.1°.
     */
    public static RotatedRect[] computeHotspotParts(HotspotType type, int screenWidth, int screenHeight) {
        Rect ui = computeUiRect(screenWidth, screenHeight);
        BaseHotspot base = getBaseHotspot(type, ui);
        PartSet set = getPartSet(type);

        RotatedRect[] out = new RotatedRect[HOTSPOT_PARTS];
        // The sine and cosine are computed once, because every part is rotated by the same base
        // angle.
        double baseRad = Math.toRadians(base.rotationDeg);
        double cos = Math.cos(baseRad);
        double sin = Math.sin(baseRad);

        // Each part array needs at least HOTSPOT_PARTS entries; a shorter array makes this loop
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < HOTSPOT_PARTS; i++) {
            // Offsets are in the base's own frame, then rotated by the base angle; at 90°, a local
            // offset of (10, 0) becomes (0, 10) on screen.
            int localX = toPixels(set.offsetX[i], base.width);
            int localY = toPixels(set.offsetY[i], base.height);
            int partCx = (int) Math.round(localX * cos - localY * sin);
            int partCy = (int) Math.round(localX * sin + localY * cos);

            int cx = base.centerX + partCx;
            int cy = base.centerY + partCy;
            // Sizes are fractions of the base size and are not rotated; the part's angle carries
            // the turn, and the floor of 1 keeps every part at least one pixel.
            int w = Math.max(1, toSizePixels(set.width[i], base.width));
            int h = Math.max(1, toSizePixels(set.height[i], base.height));
            // The angles add, so a part with -2° on a base at -7° is drawn and tested at -9°.
            float rot = base.rotationDeg + set.rotationDeg[i];

            out[i] = new RotatedRect(cx, cy, w, h, rot);
        }
        return out;
    }

    /**
     * Gives the same box that computeHotspotParts places its parts around, as a RotatedRect
     * without any parts.
     */
    public static RotatedRect computeHotspotBase(HotspotType type, int screenWidth, int screenHeight) {
        Rect ui = computeUiRect(screenWidth, screenHeight);
        BaseHotspot base = getBaseHotspot(type, ui);
        return new RotatedRect(base.centerX, base.centerY, base.width, base.height, base.rotationDeg);
    }

    /**
     * Every current HotspotType constant has a case. The default box, centred at 20% of the UI
     * size, is reached only by a constant with no case here, and a null type throws
     * NullPointerException at the switch.
     */
    private static BaseHotspot getBaseHotspot(HotspotType type, Rect uiRect) {
        ZalvaNexLayoutRuntimeConfig config = ZalvaNexLayoutRuntimeConfig.get();
        switch (type) {
            case JOIN:
                return toBaseHotspot(uiRect, config.getJoinCenterX(), config.getJoinCenterY(), config.getJoinWidth(), config.getJoinHeight(), config.getJoinRotationDeg());
            case DISCORD:
                return toBaseHotspot(uiRect, config.getDiscordCenterX(), config.getDiscordCenterY(), config.getDiscordWidth(), config.getDiscordHeight(), config.getDiscordRotationDeg());
            case FACEBOOK:
                return toBaseHotspot(uiRect, config.getFacebookCenterX(), config.getFacebookCenterY(), config.getFacebookWidth(), config.getFacebookHeight(), config.getFacebookRotationDeg());
            case SHOP:
                return toBaseHotspot(uiRect, config.getShopCenterX(), config.getShopCenterY(), config.getShopWidth(), config.getShopHeight(), config.getShopRotationDeg());
            case SETTINGS:
                return toBaseHotspot(uiRect, config.getSettingsCenterX(), config.getSettingsCenterY(), config.getSettingsWidth(), config.getSettingsHeight(), config.getSettingsRotationDeg());
            case CUSTOMIZE:
                return toBaseHotspot(uiRect, config.getCustomizeCenterX(), config.getCustomizeCenterY(), config.getCustomizeWidth(), config.getCustomizeHeight(), config.getCustomizeRotationDeg());
            case STATUS_BG:
                return toBaseHotspot(uiRect, config.getStatusBgCenterX(), config.getStatusBgCenterY(), config.getStatusBgWidth(), config.getStatusBgHeight(), config.getStatusBgRotationDeg());
            case STATUS_TEXT_STATUS:
                return toBaseHotspot(uiRect, config.getStatusTextStatusCenterX(), config.getStatusTextStatusCenterY(), config.getStatusTextStatusWidth(), config.getStatusTextStatusHeight(), config.getStatusTextStatusRotationDeg());
            case STATUS_TEXT_PLAYER:
                return toBaseHotspot(uiRect, config.getStatusTextPlayerCenterX(), config.getStatusTextPlayerCenterY(), config.getStatusTextPlayerWidth(), config.getStatusTextPlayerHeight(), config.getStatusTextPlayerRotationDeg());
            case STATUS_TEXT_PING:
                return toBaseHotspot(uiRect, config.getStatusTextPingCenterX(), config.getStatusTextPingCenterY(), config.getStatusTextPingWidth(), config.getStatusTextPingHeight(), config.getStatusTextPingRotationDeg());
            default:
                return toBaseHotspot(uiRect, 0.5F, 0.5F, 0.2F, 0.2F, 0.0F);
        }
    }

    /**
     * Each call reads the arrays from the config as it stands at that moment. The default set is
     * used only for a constant with no case, and a null type throws NullPointerException.
     */
    private static PartSet getPartSet(HotspotType type) {
        ZalvaNexLayoutRuntimeConfig config = ZalvaNexLayoutRuntimeConfig.get();
        switch (type) {
            case JOIN:
                return new PartSet(config.getJoinPartOffsetX(), config.getJoinPartOffsetY(), config.getJoinPartWidth(), config.getJoinPartHeight(), config.getJoinPartRotationDeg());
            case DISCORD:
                return new PartSet(config.getDiscordPartOffsetX(), config.getDiscordPartOffsetY(), config.getDiscordPartWidth(), config.getDiscordPartHeight(), config.getDiscordPartRotationDeg());
            case FACEBOOK:
                return new PartSet(config.getFacebookPartOffsetX(), config.getFacebookPartOffsetY(), config.getFacebookPartWidth(), config.getFacebookPartHeight(), config.getFacebookPartRotationDeg());
            case SHOP:
                return new PartSet(config.getShopPartOffsetX(), config.getShopPartOffsetY(), config.getShopPartWidth(), config.getShopPartHeight(), config.getShopPartRotationDeg());
            case SETTINGS:
                return new PartSet(config.getSettingsPartOffsetX(), config.getSettingsPartOffsetY(), config.getSettingsPartWidth(), config.getSettingsPartHeight(), config.getSettingsPartRotationDeg());
            case CUSTOMIZE:
                return new PartSet(config.getCustomizePartOffsetX(), config.getCustomizePartOffsetY(), config.getCustomizePartWidth(), config.getCustomizePartHeight(), config.getCustomizePartRotationDeg());
            case STATUS_BG:
                return new PartSet(config.getStatusBgPartOffsetX(), config.getStatusBgPartOffsetY(), config.getStatusBgPartWidth(), config.getStatusBgPartHeight(), config.getStatusBgPartRotationDeg());
            case STATUS_TEXT_STATUS:
                return new PartSet(config.getStatusTextStatusPartOffsetX(), config.getStatusTextStatusPartOffsetY(), config.getStatusTextStatusPartWidth(), config.getStatusTextStatusPartHeight(), config.getStatusTextStatusPartRotationDeg());
            case STATUS_TEXT_PLAYER:
                return new PartSet(config.getStatusTextPlayerPartOffsetX(), config.getStatusTextPlayerPartOffsetY(), config.getStatusTextPlayerPartWidth(), config.getStatusTextPlayerPartHeight(), config.getStatusTextPlayerPartRotationDeg());
            case STATUS_TEXT_PING:
                return new PartSet(config.getStatusTextPingPartOffsetX(), config.getStatusTextPingPartOffsetY(), config.getStatusTextPingPartWidth(), config.getStatusTextPingPartHeight(), config.getStatusTextPingPartRotationDeg());
            default:
                return new PartSet(new float[]{0, -0.2F, 0.2F, 0, 0}, new float[]{0, 0, 0, -0.2F, 0.2F}, new float[]{0.6F, 0.3F, 0.3F, 0.4F, 0.4F}, new float[]{0.6F, 0.6F, 0.6F, 0.3F, 0.3F}, new float[]{0, 0, 0, 0, 0});
        }
    }

    /**
     * The centre is measured from the UI rect's top-left corner and keeps its sign, while the
     * width and height go through toSizePixels and are never below 1.
     */
    private static BaseHotspot toBaseHotspot(Rect uiRect, float centerXRatioOrPx, float centerYRatioOrPx, float widthRatioOrPx, float heightRatioOrPx, float rotationDeg) {
        int centerX = uiRect.getX() + toPixels(centerXRatioOrPx, uiRect.getWidth());
        int centerY = uiRect.getY() + toPixels(centerYRatioOrPx, uiRect.getHeight());
        int width = Math.max(1, toSizePixels(widthRatioOrPx, uiRect.getWidth()));
        int height = Math.max(1, toSizePixels(heightRatioOrPx, uiRect.getHeight()));
        return new BaseHotspot(centerX, centerY, width, height, rotationDeg);
    }

    /**
     * A magnitude up to and including 2 is a ratio: 0.5 on 400 gives 200, and 2.0 on 400 gives
     * 800. Anything larger is pixels, so 40 gives 40 px and -14 gives -14 px. Pixel values between
     * 1 and 2 therefore cannot be written, because they are read as ratios.
     */
    private static int toPixels(float ratioOrPixels, int size) {
        if (Math.abs(ratioOrPixels) <= 2.0F) {
            return Math.round(size * ratioOrPixels);
        }
        return Math.round(ratioOrPixels);
    }

    /**
     * Same rule as toPixels but without the sign, so a size of -0.8 on 654 gives 523, and -10.64
     * gives 11 px.
     */
    private static int toSizePixels(float ratioOrPixels, int size) {
        if (Math.abs(ratioOrPixels) <= 2.0F) {
            return Math.round(size * Math.abs(ratioOrPixels));
        }
        return Math.round(Math.abs(ratioOrPixels));
    }

    /**
     * Each constant selects one base box and one part set in the two switches above.
     */
    public enum HotspotType {
        JOIN,
        DISCORD,
        FACEBOOK,
        SHOP,
        SETTINGS,
        CUSTOMIZE,
        STATUS_BG,
        STATUS_TEXT_STATUS,
        STATUS_TEXT_PLAYER,
        STATUS_TEXT_PING
    }

    /**
     * An axis-aligned box given by its top-left corner and size in screen pixels; computeUiRect
     * and computeBackgroundCoverRect can return negative x or y.
     */
    public static final class Rect {
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        public Rect(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * A box given by its centre, size and angle in degrees; the angle turns it around its own
     * centre.
     */
    public static final class RotatedRect {
        private final int centerX;
        private final int centerY;
        private final int width;
        private final int height;
        private final float rotationDeg;

        public RotatedRect(int centerX, int centerY, int width, int height, float rotationDeg) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
            this.rotationDeg = rotationDeg;
        }

        /**
         * Rotating the point by the negative angle undoes the box's turn, and then a plain
         * half-size test is applied. For a 40×20 box at (100, 100) turned 90°, the point (100,
         * 115) maps to local (15, 0) and is inside, while an unturned box would reject it.
         */
        public boolean contains(double px, double py) {
            double rad = Math.toRadians(-rotationDeg);
            double dx = px - centerX;
            double dy = py - centerY;
            double localX = dx * Math.cos(rad) - dy * Math.sin(rad);
            double localY = dx * Math.sin(rad) + dy * Math.cos(rad);
            // Edges count as inside, so a point exactly half a width from the centre matches.
            return Math.abs(localX) <= width / 2.0 && Math.abs(localY) <= height / 2.0;
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getRotationDeg() {
            return rotationDeg;
        }
    }

    /**
     * Carries a hotspot's base box in pixels between getBaseHotspot and its two public users;
     * computeHotspotBase copies its fields into a RotatedRect.
     */
    private static final class BaseHotspot {
        private final int centerX;
        private final int centerY;
        private final int width;
        private final int height;
        private final float rotationDeg;

        private BaseHotspot(int centerX, int centerY, int width, int height, float rotationDeg) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.width = width;
            this.height = height;
            this.rotationDeg = rotationDeg;
        }
    }

    /**
     * Holds the config's live arrays themselves, with no copies. An edit made through the config
     * changes every later computeHotspotParts result.
     */
    private static final class PartSet {
        /**
         * Index i of every array describes part i, and only indices 0 to HOTSPOT_PARTS − 1 are
         * read.
         */
        private final float[] offsetX;
        private final float[] offsetY;
        private final float[] width;
        private final float[] height;
        private final float[] rotationDeg;

        private PartSet(float[] offsetX, float[] offsetY, float[] width, float[] height, float[] rotationDeg) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.width = width;
            this.height = height;
            this.rotationDeg = rotationDeg;
        }
    }
}
