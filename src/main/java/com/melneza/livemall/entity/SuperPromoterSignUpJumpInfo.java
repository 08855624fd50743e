/*
 * User identity for a jump target: id, avatar, nickname and accid.
 */
package com.melneza.livemall.entity;

public class SuperPromoterSignUpJumpInfo {
        public String user_id;
        public String avatar_image;
        public String nick_name;
        public String accid;
}
