package com.melneza.livemall.entity;

import com.melneza.baseutils.event.ResultData;

import java.io.Serializable;
import java.util.List;

/**
 * A page of group notices. A NotifyBean is also posted on the EventBus (code 7 after a
 * notice is sent), hence ResultData.
 */
public class NotifyListInfo {

    private String last_id;
    private List<NotifyBean> notify_list;

    public String getLast_id() {
        return last_id;
    }

    public List<NotifyBean> getNotify_list() {
        return notify_list;
    }

    public static class NotifyBean extends ResultData implements Serializable {

        private String title;
        private String desc;
        private String member_type_desc;
        private String create_time;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getMember_type_desc() {
            return member_type_desc;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
