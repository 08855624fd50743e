/*
 * Holds one boolean flag, false until setJoin_group_notify(true) is called.
 */
package com.melneza.baseutils.entity;

public class JoinGroupNotifyParams {

    private boolean join_group_notify;

    public boolean isJoin_group_notify() {
        return join_group_notify;
    }

    public void setJoin_group_notify(boolean join_group_notify) {
        this.join_group_notify = join_group_notify;
    }
}
