/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: a button that runs its action on
 * a left click inside it.
 */
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public class Button extends Widget {
    private final IPressable onPress;

    public Button(int x, int y, int width, int height, ITextComponent message, IPressable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button != 0 || !this.isInside(mouseX, mouseY)) {
            return false;
        }
        this.onPress.onPress(this);
        return true;
    }

    @Override
    protected String describe() {
        return "button \"" + this.message.getString() + "\"";
    }

    public interface IPressable {
        void onPress(Button button);
    }
}
