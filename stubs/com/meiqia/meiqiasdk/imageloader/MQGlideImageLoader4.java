/* Stand-in for the Meiqia customer-service SDK (not served by any registry): the Glide 4 image loader choice;
 * the stand-in chat screen shows no images. */
package com.meiqia.meiqiasdk.imageloader;

public class MQGlideImageLoader4 {
}
