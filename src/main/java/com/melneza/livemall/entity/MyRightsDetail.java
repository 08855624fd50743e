/*
 * Holds a nested snapshot of rights data in six top-level sections, each a static nested bean with
 * its own title and text, and four of them with a button bean. Every class here only stores and
 * returns values through plain getter and setter pairs. Nothing is computed, validated or shared
 * between sections. Unset fields keep Java defaults: object fields read as null, ints as 0 and
 * booleans as false. The one exception is that four content getters turn a null content into an
 * empty string. The six section fields on the outer class are independent, and any of them may be
 * null until set.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class MyRightsDetail {

    private BaseSalaryRightsBean base_salary_rights;
    private InviteFriendQuestionRightsBean invite_friend_question_rights;
    private OrderExtraPromoterRatioRightsBean order_extra_promoter_ratio_rights;
    private PromotionAmountRightsBean promotion_amount_rights;
    private PromotionRightsBean promotion_rights;
    /**
     * rights_info_list is the only section whose payload is a list rather than a single button.
     */
    private RightsInfoListBean rights_info_list;
    /**
     * Accessor names keep the snake_case field names, so getBase_salary_rights pairs with
     * setBase_salary_rights; when renaming, change both sides together so the pair still names one
     * property.
     */
    public BaseSalaryRightsBean getBase_salary_rights() {
        return base_salary_rights;
    }

    public void setBase_salary_rights(BaseSalaryRightsBean base_salary_rights) {
        this.base_salary_rights = base_salary_rights;
    }

    public InviteFriendQuestionRightsBean getInvite_friend_question_rights() {
        return invite_friend_question_rights;
    }

    public void setInvite_friend_question_rights(InviteFriendQuestionRightsBean invite_friend_question_rights) {
        this.invite_friend_question_rights = invite_friend_question_rights;
    }

    public OrderExtraPromoterRatioRightsBean getOrder_extra_promoter_ratio_rights() {
        return order_extra_promoter_ratio_rights;
    }

    public void setOrder_extra_promoter_ratio_rights(OrderExtraPromoterRatioRightsBean order_extra_promoter_ratio_rights) {
        this.order_extra_promoter_ratio_rights = order_extra_promoter_ratio_rights;
    }

    public PromotionAmountRightsBean getPromotion_amount_rights() {
        return promotion_amount_rights;
    }

    public void setPromotion_amount_rights(PromotionAmountRightsBean promotion_amount_rights) {
        this.promotion_amount_rights = promotion_amount_rights;
    }

    public PromotionRightsBean getPromotion_rights() {
        return promotion_rights;
    }

    public void setPromotion_rights(PromotionRightsBean promotion_rights) {
        this.promotion_rights = promotion_rights;
    }

    public RightsInfoListBean getRights_info_list() {
        return rights_info_list;
    }

    public void setRights_info_list(RightsInfoListBean rights_info_list) {
        this.rights_info_list = rights_info_list;
    }

    /**
     * Base salary section. Unlike the other sections it has no content field and no button, only a
     * title, a salary string, a sign-up flag and an int level. base_salary is stored as a String,
     * so no numeric parsing happens here.
     */
    public static class BaseSalaryRightsBean {

        private String title;
        private String base_salary;
        private boolean can_sign_up;
        private int level;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBase_salary() {
            return base_salary;
        }

        public void setBase_salary(String base_salary) {
            this.base_salary = base_salary;
        }

        public boolean isCan_sign_up() {
            return can_sign_up;
        }

        public void setCan_sign_up(boolean can_sign_up) {
            this.can_sign_up = can_sign_up;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Section whose button carries a questionnaire_url; it is the only button variant with a URL
     * field.
     */
    public static class InviteFriendQuestionRightsBean {

        private String title;
        private String rights_time_left;
        private String content;
        private ButtonBean button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRights_time_left() {
            return rights_time_left;
        }

        public void setRights_time_left(String rights_time_left) {
            this.rights_time_left = rights_time_left;
        }

        /**
         * A null content becomes "", so callers can call length() or concatenate without a null
         * check; an explicitly set "" is returned unchanged. title and rights_time_left still
         * return null when unset.
         */
        public String getContent() {
            if(content == null){
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        /**
         * Button for this section. Its getContent has no null guard, unlike the enclosing bean's
         * getContent, so an unset button content comes back null.
         */
        public static class ButtonBean {

            private boolean can_click;
            private String questionnaire_url;
            private String content;

            public boolean isCan_click() {
                return can_click;
            }

            public void setCan_click(boolean can_click) {
                this.can_click = can_click;
            }

            public String getQuestionnaire_url() {
                return questionnaire_url;
            }

            public void setQuestionnaire_url(String questionnaire_url) {
                this.questionnaire_url = questionnaire_url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Section that also keeps two int order counters, total_order_count and share_order_count.
     * Nothing here relates them, so share_order_count is not checked against total_order_count,
     * and both read as 0 when unset.
     */
    public static class OrderExtraPromoterRatioRightsBean {

        private String title;
        private String content;
        private int total_order_count;
        private String rights_time_left;
        private int share_order_count;
        private ButtonBeanX button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Same null-to-empty rule as the other section content getters: null yields "", and any
         * other value, including "", is returned as is.
         */
        public String getContent() {
            if(content == null){
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTotal_order_count() {
            return total_order_count;
        }

        public void setTotal_order_count(int total_order_count) {
            this.total_order_count = total_order_count;
        }

        public String getRights_time_left() {
            return rights_time_left;
        }

        public void setRights_time_left(String rights_time_left) {
            this.rights_time_left = rights_time_left;
        }

        public int getShare_order_count() {
            return share_order_count;
        }

        public void setShare_order_count(int share_order_count) {
            this.share_order_count = share_order_count;
        }

        public ButtonBeanX getButton() {
            return button;
        }

        public void setButton(ButtonBeanX button) {
            this.button = button;
        }

        /**
         * ButtonBeanX, ButtonBeanXX and ButtonBeanXXX are separate classes. ButtonBeanX and
         * ButtonBeanXX both hold only can_click and content, yet one cannot be assigned where the
         * other is expected.
         */
        public static class ButtonBeanX {

            private boolean can_click;
            private String content;

            public boolean isCan_click() {
                return can_click;
            }

            public void setCan_click(boolean can_click) {
                this.can_click = can_click;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Same shape as the order-ratio section minus the two counters: title, null-guarded content,
     * rights_time_left and its own button class.
     */
    public static class PromotionAmountRightsBean {

        private String title;
        private String content;
        private String rights_time_left;
        private ButtonBeanXX button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            if(content == null){
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRights_time_left() {
            return rights_time_left;
        }

        public void setRights_time_left(String rights_time_left) {
            this.rights_time_left = rights_time_left;
        }

        public ButtonBeanXX getButton() {
            return button;
        }

        public void setButton(ButtonBeanXX button) {
            this.button = button;
        }

        /**
         * can_click defaults to false, so a button built without calling setCan_click reads as not
         * clickable.
         */
        public static class ButtonBeanXX {

            private boolean can_click;
            private String content;

            public boolean isCan_click() {
                return can_click;
            }

            public void setCan_click(boolean can_click) {
                this.can_click = can_click;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }

    /**
     * Same four fields as the previous section, but its accessors are declared in a different
     * order and its button carries a nested popup.
     */
    public static class PromotionRightsBean {

        private String title;
        private String content;
        private String rights_time_left;
        private ButtonBeanXXX button;

        public ButtonBeanXXX getButton() {
            return button;
        }

        public void setButton(ButtonBeanXXX button) {
            this.button = button;
        }

        /**
         * Returns "" for a null content, matching the other three section beans.
         */
        public String getContent() {
            if(content == null){
                return "";
            }
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getRights_time_left() {
            return rights_time_left;
        }

        public void setRights_time_left(String rights_time_left) {
            this.rights_time_left = rights_time_left;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * The only button variant that links to a PopupBean. popup stays null until setPopup is
         * called, so readers must check it before using its fields.
         */
        public static class ButtonBeanXXX {

            private boolean can_click;
            private String content;
            private PopupBean popup;

            public boolean isCan_click() {
                return can_click;
            }

            public void setCan_click(boolean can_click) {
                this.can_click = can_click;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public PopupBean getPopup() {
                return popup;
            }

            public void setPopup(PopupBean popup) {
                this.popup = popup;
            }

            /**
             * Popup text plus one contact string; both getters return null when unset, with no
             * empty-string fallback.
             */
            public static class PopupBean {

                private String content;
                private String customer_service_wechat;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCustomer_service_wechat() {
                    return customer_service_wechat;
                }

                public void setCustomer_service_wechat(String customer_service_wechat) {
                    this.customer_service_wechat = customer_service_wechat;
                }
            }
        }
    }

    /**
     * Groups a title with a list of SuperPromoterRights entries.
     */
    public static class RightsInfoListBean {

        private String title;
        private List<SuperPromoterRights> rights_list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * are seen by this bean; it is null until setRights_list is called.
         */
        public List<SuperPromoterRights> getRights_list() {
            return rights_list;
        }

        public void setRights_list(List<SuperPromoterRights> rights_list) {
            this.rights_list = rights_list;
        }
    }
}
