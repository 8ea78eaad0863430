/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: the vanilla title screen, empty.
 */
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.StringTextComponent;

public class MainMenuScreen extends Screen {
    public MainMenuScreen() {
        super(new StringTextComponent("Title Screen"));
    }
}
