/*
 * Replaces the vanilla title screen with ZalvaNexMainMenuScreen on the client by rewriting the
 * screen carried by each GuiOpenEvent before it is shown. The match goes by exact runtime class
 * name, so other screens, including subclasses of the vanilla menu, pass through unchanged.
 */
package dev.zalvanex.client;

import dev.zalvanex.ZalvaNexMod;
import dev.zalvanex.client.screen.ZalvaNexMainMenuScreen;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.GuiOpenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ZalvaNexMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ZalvaNexClientEvents {
    private ZalvaNexClientEvents() { }

    @SubscribeEvent
    public static void onGuiOpen(GuiOpenEvent event) {
        Screen openingScreen = event.getGui();
        if (openingScreen == null) {
            return;
        }
        // Returning here when our own menu is opening keeps the handler from ever swapping it for
        // a fresh instance.
        if (openingScreen instanceof ZalvaNexMainMenuScreen) {
            return;
        }
        if (isVanillaMainMenu(openingScreen)) {
            event.setGui(new ZalvaNexMainMenuScreen());
        }
    }

    private static boolean isVanillaMainMenu(Screen screen) {
        // Either exact class name counts as the vanilla menu; any other name, including a
        // subclass's, returns false.
        String className = screen.getClass().getName();
        return "net.minecraft.client.gui.screen.MainMenuScreen".equals(className)
                || "net.minecraft.client.gui.screen.TitleScreen".equals(className);
    }
}
