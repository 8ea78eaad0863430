/*
 * Stand-in for the host (Minecraft 1.16.5), not the game's code: binding a texture looks it up as
 * assets/<namespace>/<path> on the class path and warns when it is missing.
 */
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private ResourceLocation boundTexture;

    /** Bind. */
    public void func_110577_a(ResourceLocation texture) {
        String asset = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (TextureManager.class.getClassLoader().getResource(asset) == null) {
            System.out.println("WARN missing texture " + texture);
        }
        this.boundTexture = texture;
    }

    public ResourceLocation getBoundTexture() {
        return this.boundTexture;
    }
}
