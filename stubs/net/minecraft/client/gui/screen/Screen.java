/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a screen with plain defaults.
 * Drawing prints one line each, at the point the MatrixStack puts it.
 */
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public class Screen implements IGuiEventListener {
    /** The client. */
    protected Minecraft field_230706_i_;
    /** Width. */
    public int field_230708_k_;
    /** Height. */
    public int field_230709_l_;
    /** Font. */
    protected FontRenderer field_230712_o_;
    /** The widgets that get input. */
    protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
    private final List<Widget> buttons = new ArrayList<>();

    protected Screen(ITextComponent title) {
    }

    /** Called by the client when it opens this screen. */
    public void init(Minecraft client, int width, int height) {
        this.field_230706_i_ = client;
        this.field_230712_o_ = client.fontRenderer;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        this.buttons.clear();
        this.field_230705_e_.clear();
        this.func_231160_c_();
    }

    /** Init: adds the widgets. */
    protected void func_231160_c_() {
    }

    /** Adds a button that is drawn and gets input. */
    protected <T extends Widget> T func_230480_a_(T widget) {
        this.buttons.add(widget);
        this.field_230705_e_.add(widget);
        return widget;
    }

    /** Render: draws the buttons. */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : this.buttons) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    /** Background: draws nothing. */
    public void func_230446_a_(MatrixStack matrixStack) {
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (IGuiEventListener listener : this.field_230705_e_) {
            if (listener.func_231044_a_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && this.func_231177_au__()) {
            this.func_231175_as__();
            return true;
        }
        return false;
    }

    /** Tick. */
    public void func_231023_e_() {
    }

    /** Removed: called when another screen replaces this one. */
    public void func_231164_f_() {
    }

    /** Close: shows no screen. */
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(null);
    }

    /** Whether Esc closes this screen. */
    public boolean func_231177_au__() {
        return true;
    }

    /** Tooltip. */
    public void func_243308_b(MatrixStack matrixStack, List<? extends ITextComponent> lines, int mouseX, int mouseY) {
        System.out.println("draw tooltip at " + matrixStack.at(mouseX, mouseY) + ": " + lines);
    }

    /** Centered string. */
    public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
        System.out.println("draw centered text \"" + text + "\" at " + matrixStack.at(x, y) + turn(matrixStack) + color(color));
    }

    /** String. */
    public static void func_238476_c_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y, int color) {
        System.out.println("draw text \"" + text + "\" at " + matrixStack.at(x, y) + turn(matrixStack) + color(color));
    }

    /** Blit: draws the bound texture. */
    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        System.out.println("draw texture " + Minecraft.func_71410_x().func_110434_K().getBoundTexture()
                + " from " + matrixStack.at(x, y) + " to " + matrixStack.at(x + width, y + height) + turn(matrixStack));
    }

    /** Fill: a filled box. */
    public static void func_238467_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int color) {
        System.out.println("fill box from " + matrixStack.at(minX, minY) + " to " + matrixStack.at(maxX, maxY) + turn(matrixStack) + color(color));
    }

    private static String turn(MatrixStack matrixStack) {
        double degrees = matrixStack.rotationDegrees();
        return Math.abs(degrees) < 0.005D ? "" : String.format(" turned %.2f deg", degrees);
    }

    private static String color(int color) {
        return String.format(" color %08X", color);
    }
}
