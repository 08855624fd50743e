/*
 * Sign-up card for promoters: open flag, description with the string array desc_red_str, room id,
 * button text and status text.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SuperPromoterSignUp implements Serializable {
    public boolean open;
    public String desc;
    public String[] desc_red_str;
    public int room_id;
    public String button_content;//按钮文案
    public String sp_status_desc;//超推状态（展示用）

}
