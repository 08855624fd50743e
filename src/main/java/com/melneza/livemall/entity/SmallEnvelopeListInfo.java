/*
 * Envelope list response: a list-level open flag and countdown next to the SmallEnvelope entries,
 * each of which has its own can_open and countdown_time.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class SmallEnvelopeListInfo {
    private int can_open;
    private int countdown_time;
    /**
     * Null until set, so iterate it only after a null check.
     */
    private List<SmallEnvelope> envelope_list;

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

    public List<SmallEnvelope> getEnvelope_list() {
        return envelope_list;
    }

    public void setEnvelope_list(List<SmallEnvelope> envelope_list) {
        this.envelope_list = envelope_list;
    }
}
