/*
 * Wraps a list of FollowAnchorBean entries together with list-level values: a has_next flag, a
 * last_id marker, an online number, a cashback flag and a trace id, each held in a private field
 * behind a plain accessor with no checks.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class FollowAnchorData {
	private boolean has_next;
	private int online_num;
	private boolean has_first_cashback;
	/**
	 * May be null or empty whatever has_next holds; the class does not tie the two together.
	 */
	private List<FollowAnchorBean> room_list;
	private String last_id;
	private String trace_id;

	public boolean isHas_next() {
		return has_next;
	}

	public void setHas_next(boolean has_next) {
		this.has_next = has_next;
	}

	public int getOnline_num() {
		return online_num;
	}

	public void setOnline_num(int online_num) {
		this.online_num = online_num;
	}

	public List<FollowAnchorBean> getRoom_list() {
		return room_list;
	}

	public void setRoom_list(List<FollowAnchorBean> room_list) {
		this.room_list = room_list;
	}

	public String getLast_id() {
		return last_id;
	}

	public void setLast_id(String last_id) {
		this.last_id = last_id;
	}

	public String getTrace_id() {
		return trace_id;
	}

	public void setTrace_id(String trace_id) {
		this.trace_id = trace_id;
	}

	public boolean isHas_first_cashback() {
		return has_first_cashback;
	}

	public void setHas_first_cashback(boolean has_first_cashback) {
		this.has_first_cashback = has_first_cashback;
	}
}
