package com.melneza.livemall.entity;

import java.util.List;

/**
 * Applications to join the user's teams.
 */
public class GroupTeamApplyInfo {

    private List<ApplyListBean> apply_list;

    public List<ApplyListBean> getApply_list() {
        return apply_list;
    }

    public static class ApplyListBean {

        private int apply_id;
        private String nick_name;
        private String avatar_image;
        private String group_name;
        private int status;

        public int getApply_id() {
            return apply_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public String getGroup_name() {
            return group_name;
        }

        public int getStatus() {
            return status;
        }
    }
}
