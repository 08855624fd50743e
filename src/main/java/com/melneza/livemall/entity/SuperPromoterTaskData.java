/*
 * Promoter task screen data: the list of per-task progress entries, today's task, questionnaire
 * links, a space_time value and an open flag.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;
import java.util.List;

public class SuperPromoterTaskData {
    public List<SuperPromoterProgressData> task_list;
    public TodayTaskData today_task;
    public String questionnaire_url;
    public String questionnaire_img_url;
    public long space_time;
    public boolean open;

    /**
     * Serializable on its own, unlike the enclosing class, so today's task can be serialized
     * without the surrounding data.
     */
    public static class TodayTaskData implements Serializable {
        public String sp_daily_task_id;
        public String title;
        public int start_index;
        public int end_index;
        public String status_desc;
        public String desc;
        public boolean can_not_delay;//不支持延期的为true
        public boolean can_not_show;
        public String delay_helper_text;//延期帮助文案
        public String delay_button_text;//延期按钮文案
        public String delay_tip_text;//延期提示文案
    }
}
