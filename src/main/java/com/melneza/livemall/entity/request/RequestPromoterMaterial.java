/*
 * Request body holding a group head and a material image.
 */
package com.melneza.livemall.entity.request;

import java.io.Serializable;

public class RequestPromoterMaterial implements Serializable {
    public String group_head;
    public String material_image;
}
