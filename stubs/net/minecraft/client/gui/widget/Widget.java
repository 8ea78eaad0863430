/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a box on a screen that prints
 * itself when drawn.
 */
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.util.text.ITextComponent;

public abstract class Widget implements IGuiEventListener {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final ITextComponent message;

    protected Widget(int x, int y, int width, int height, ITextComponent message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** Render. */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        // Prints one line where Minecraft's Widget draws its box and message on the screen.
        System.out.println("draw " + this.describe() + " from " + matrixStack.at(this.x, this.y)
                + " to " + matrixStack.at(this.x + this.width, this.y + this.height));
    }

    protected abstract String describe();

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
    }
}
