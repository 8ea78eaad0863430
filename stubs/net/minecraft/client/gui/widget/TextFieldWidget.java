/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a one-line text field; with focus
 * it takes typed characters up to its maximum length, and Backspace removes the last one.
 */
package net.minecraft.client.gui.widget;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

public class TextFieldWidget extends Widget {
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent message) {
        super(x, y, width, height, message);
    }

    /** Maximum length. */
    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
    }

    /** Whether the background is drawn; changes nothing here. */
    public void func_146205_d(boolean drawBackground) {
    }

    /** Sets the focus. */
    public boolean func_231049_c__(boolean focused) {
        this.focused = focused;
        return focused;
    }

    /** Text. */
    public String func_146179_b() {
        return this.text;
    }

    /** Sets the text. */
    public void func_146180_a(String text) {
        this.text = text;
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (!this.focused) {
            return false;
        }
        if (this.text.length() < this.maxLength) {
            this.text += codePoint;
        }
        return true;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        if (!this.focused || keyCode != 259) {
            return false;
        }
        if (!this.text.isEmpty()) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
        return true;
    }

    @Override
    protected String describe() {
        return "text field \"" + this.text + "\"";
    }
}
