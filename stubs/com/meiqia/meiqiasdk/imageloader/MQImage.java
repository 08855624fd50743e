/* Stand-in for the Meiqia customer-service SDK (not served by any registry): holds the image loader the chat
 * screen would use. */
package com.meiqia.meiqiasdk.imageloader;

public class MQImage {
    private static MQGlideImageLoader4 imageLoader;

    public static void setImageLoader(MQGlideImageLoader4 loader) {
        imageLoader = loader;
    }

    public static MQGlideImageLoader4 getImageLoader() {
        return imageLoader;
    }
}
