/*
 * Presents a screen where the player types a password by hand and submits it as a login command
 * line. The constructor fixes the command, the hint text and the screen to return to.
 * func_231160_c_ builds the password field and two buttons, and func_230430_a_ draws centered text
 * above them. Enter or the Login button runs submitManualLogin, which passes the command to the
 * client player, clears the field and returns to the previous screen.
 */
package dev.zalvanex.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;

public class LoginFallbackScreen extends Screen {

    /**
     * Restored by func_231175_as__, which both the Back button and a successful submit call.
     */
    private final Screen previousScreen;
    private final String loginCommand;
    private final String hintMessage;

    private TextFieldWidget passwordField;

    public LoginFallbackScreen(Screen previousScreen, String loginCommand, String hintMessage) {
        super(new StringTextComponent("Manual Login"));
        this.previousScreen = previousScreen;
        // A null or blank command falls back to "/login"; otherwise it is trimmed, so "  /l  "
        // becomes "/l".
        this.loginCommand = (loginCommand == null || loginCommand.trim().isEmpty()) ? "/login" : loginCommand.trim();
        // A null hint becomes empty, so rendering can test isEmpty without a null check.
        this.hintMessage = hintMessage == null ? "" : hintMessage;
    }

    @Override
    protected void func_231160_c_() {
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;

        // The field is 240 wide and starts 120 left of center, so it sits centered.
        this.passwordField = new TextFieldWidget(this.field_230712_o_,
                centerX - 120, centerY - 10,
                240, 20,
                new StringTextComponent("Password"));
        this.passwordField.func_146203_f(128);
        this.passwordField.func_146205_d(false);
        this.passwordField.func_231049_c__(true);
        this.field_230705_e_.add(this.passwordField);

        // Each button is 116 wide with an 8-pixel gap between them, so together they span the
        // field's 240-pixel width.
        this.func_230480_a_(new Button(centerX - 120, centerY + 20, 116, 20,
                new StringTextComponent("Login"), b -> submitManualLogin()));

        this.func_230480_a_(new Button(centerX + 4, centerY + 20, 116, 20,
                new StringTextComponent("Back"), b -> this.func_231175_as__()));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        // Text rows sit at 48, 34 and 22 pixels above center, all clear of the field, which starts
        // 10 above center.
        func_238471_a_(matrixStack, this.field_230712_o_, "Auto-login failed",
                this.field_230708_k_ / 2, this.field_230709_l_ / 2 - 48, 0xFFFFFF);

        if (!this.hintMessage.isEmpty()) {
            func_238471_a_(matrixStack, this.field_230712_o_, this.hintMessage,
                    this.field_230708_k_ / 2, this.field_230709_l_ / 2 - 34, 0xC0C0C0);
        }

        func_238471_a_(matrixStack, this.field_230712_o_,
                "Enter password and submit " + this.loginCommand,
                this.field_230708_k_ / 2, this.field_230709_l_ / 2 - 22, 0xAAAAAA);

        // The field exists only after func_231160_c_ has run, hence the null checks here and in
        // the input handlers.
        if (this.passwordField != null) {
            this.passwordField.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter submits the password
        if (keyCode == 257 || keyCode == 335) {
            submitManualLogin();
            return true;
        }

        // Enter is checked before this, so it submits rather than reaching the field.
        if (this.passwordField != null && this.passwordField.func_231046_a_(keyCode, scanCode, modifiers)) {
            return true;
        }

        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (this.passwordField != null && this.passwordField.func_231042_a_(codePoint, modifiers)) {
            return true;
        }
        return super.func_231042_a_(codePoint, modifiers);
    }

    @Override
    public void func_231175_as__() {
        if (this.field_230706_i_ != null) {
            this.field_230706_i_.func_147108_a(this.previousScreen);
        }
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    private void submitManualLogin() {
        // Does nothing unless the client, its player and the field all exist.
        if (this.field_230706_i_ == null || this.field_230706_i_.field_71439_g == null || this.passwordField == null) {
            return;
        }

        String password = this.passwordField.func_146179_b() == null ? "" : this.passwordField.func_146179_b().trim();
        // Blank input sends nothing and keeps the screen open.
        if (password.isEmpty()) {
            return;
        }

        // "/login" with password "abc" becomes "/login abc".
        this.field_230706_i_.field_71439_g.func_71165_d(this.loginCommand + " " + password);
        this.passwordField.func_146180_a("");
        this.func_231175_as__();
    }
}
