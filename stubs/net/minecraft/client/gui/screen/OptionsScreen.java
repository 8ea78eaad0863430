/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the vanilla options screen, with
 * no options; closing it returns to the screen it was opened from.
 */
package net.minecraft.client.gui.screen;

import net.minecraft.client.GameSettings;
import net.minecraft.util.text.StringTextComponent;

public class OptionsScreen extends Screen {
    private final Screen parent;

    public OptionsScreen(Screen parent, GameSettings settings) {
        super(new StringTextComponent("Options"));
        this.parent = parent;
    }

    @Override
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(this.parent);
    }
}
