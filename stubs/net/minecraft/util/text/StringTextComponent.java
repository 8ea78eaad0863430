/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: plain text with an optional colour.
 */
package net.minecraft.util.text;

public class StringTextComponent implements ITextComponent {
    private final String text;
    private TextFormatting formatting;

    public StringTextComponent(String text) {
        this.text = text;
    }

    /** Sets the colour and returns this component. */
    public StringTextComponent func_240699_a_(TextFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public String getString() {
        return this.text;
    }

    /** The text with its colour, as the stand-in prints it. */
    @Override
    public String toString() {
        return this.formatting == null ? this.text : "[" + this.formatting + "] " + this.text;
    }
}
