/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: something on a screen that takes
 * input; each method returns true when it handled the input.
 */
package net.minecraft.client.gui;

public interface IGuiEventListener {
    /** Mouse click. */
    default boolean func_231044_a_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Key press. */
    default boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** Typed character. */
    default boolean func_231042_a_(char codePoint, int modifiers) {
        return false;
    }
}
