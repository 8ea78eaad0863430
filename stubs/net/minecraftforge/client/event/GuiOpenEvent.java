/*
 * Stand-in for the host (Forge for Minecraft 1.16.5), not Forge's code: posted when a screen is
 * about to open; a subscriber may put another screen in its place.
 */
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.eventbus.api.Event;

public class GuiOpenEvent extends Event {
    private Screen gui;

    public GuiOpenEvent(Screen gui) {
        this.gui = gui;
    }

    public Screen getGui() {
        return this.gui;
    }

    public void setGui(Screen gui) {
        this.gui = gui;
    }
}
