/*
 * One product specification with its key and the list of values that can be chosen for it.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class SpecificationListBean {

    /**
     * spec_key : 尺码
     * value_list : [{"id":93,"spec_id":4,"value_desc":"XS","order":3},{"id":94,"spec_id":4,"value_desc":"S","order":4},{"id":95,"spec_id":4,"value_desc":"M","order":5}]
     */

    private String spec_key;
    /**
     * Each ValueBeans entry, as in the sample above, has an id, spec_id, display text and an order
     * value; this list keeps the order it was given and nothing here sorts by that value.
     */
    private List<ValueBeans> value_list;

    public String getSpec_key() {
        return spec_key;
    }

    public void setSpec_key(String spec_key) {
        this.spec_key = spec_key;
    }

    public List<ValueBeans> getValue_list() {
        return value_list;
    }

    public void setValue_list(List<ValueBeans> value_list) {
        this.value_list = value_list;
    }


}
