/*
 * Member entry that sorts by count, largest first.
 */
package com.melneza.livemall.entity;

public class AgencyBuyModifyData implements Comparable<AgencyBuyModifyData> {

    public String avatar_image;
    public int count;
    public String nick_name;
    public String user_id;

    @Override
    public int compareTo(AgencyBuyModifyData data) {
        // With counts 5 and 2 this gives 2 - 5 = -3, so 5 sorts first.
        return data.count - this.count;
    }
}
