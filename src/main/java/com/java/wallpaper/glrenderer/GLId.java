package com.java.wallpaper.glrenderer;

/**
 * Generates and deletes GL texture and buffer names. Each call needs its GL context current on the
 * calling thread; delete names in the context that made them.
 */
public interface GLId {

    /**
     * Generates a texture name in the given GL context.
     *
     * @return a generated texture name
     */
    int generateTexture();

    /**
     * Generates buffer names in the given GL context.
     *
     * @param n the number of buffers to generate
     * @param buffers an array to put the generated buffer names
     * @param offset the offset into the buffers array where it should
     *               be placed
     */
    void glGenBuffers(int n, int[] buffers, int offset);

    /**
     * Deletes textures in the given GL context.
     *
     * @param n the number of textures to be deleted
     * @param textures an array of textures to be deleted
     * @param offset the offset into the texture array of the first texture
     *               to be deleted
     */
    void glDeleteTextures(int n, int[] textures, int offset);
}
