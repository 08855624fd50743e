/*
 * A single small envelope with its open flag, countdown, required time and id; it implements
 * Serializable, so Java serialization can write it.
 */
package com.melneza.livemall.entity;

import java.io.Serializable;

public class SmallEnvelope implements Serializable {
    private int can_open;
    private int countdown_time;
    private int need_time;
    private int id;
    /**
     * Public and without accessors, unlike the other fields; as a non-transient field it is
     * serialized together with them.
     */
    public boolean fillView;

    public int getCan_open() {
        return can_open;
    }

    public void setCan_open(int can_open) {
        this.can_open = can_open;
    }

    public int getCountdown_time() {
        return countdown_time;
    }

    public void setCountdown_time(int countdown_time) {
        this.countdown_time = countdown_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNeed_time() {
        return need_time;
    }

    public void setNeed_time(int need_time) {
        this.need_time = need_time;
    }
}
