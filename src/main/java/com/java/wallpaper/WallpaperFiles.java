package com.java.wallpaper;

/**
 * A simple class listing all the files we create for a given wallpaper.
 */
public class WallpaperFiles {

    // Database of saved wallpaper images
    public static final String WALLPAPER_IMAGES_DB = "saved_wallpaper_images.db";

    // Thumbnails of the default wallpaper (old and current file names)
    public static final String DEFAULT_WALLPAPER_THUMBNAIL_OLD = "default_thumb.jpg";
    /**
     * Renaming either constant leaves thumbnails already stored under the earlier name
     * unreferenced.
     */
    public static final String DEFAULT_WALLPAPER_THUMBNAIL = "default_thumb2.jpg";
}
