/*
 * Pairs one group's details, held in a Group_info object, with its list of members, each a
 * Member_list object. Both nested types are plain holders with getters and setters; Group_info is
 * static, while Member_list is an inner class tied to an enclosing GroupInfoBean.
 */
package com.melneza.livemall.entity;

import java.util.List;

public class GroupInfoBean {

	private Group_info group_info;
	private List<Member_list> member_list;

	public void setGroup_info(Group_info group_info) {
		this.group_info = group_info;
	}

	public Group_info getGroup_info() {
		return group_info;
	}

	public void setMember_list(List<Member_list> member_list) {
		this.member_list = member_list;
	}

	public List<Member_list> getMember_list() {
		return member_list;
	}

	/**
	 * Static nested class, so it can be created on its own without a GroupInfoBean instance.
	 */
	public static class Group_info {
		private String avatar;
		/**
		 * channel_count and member_count are plain ints stored as given; member_count is not
		 * derived from the size of the outer member_list.
		 */
		private int channel_count;
		private List<String> goods_types;
		private String group_id;
		private String introduction;
		private int member_count;
		private String name;
		private int user_member_type; //用户人员类型

		public int getUser_member_type() {
			return user_member_type;
		}

		public void setUser_member_type(final int user_member_type) {
			this.user_member_type = user_member_type;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setChannel_count(int channel_count) {
			this.channel_count = channel_count;
		}

		public int getChannel_count() {
			return channel_count;
		}

		public void setGoods_types(List<String> goods_types) {
			this.goods_types = goods_types;
		}

		public List<String> getGoods_types() {
			return goods_types;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getGroup_id() {
			return group_id;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setMember_count(int member_count) {
			this.member_count = member_count;
		}

		public int getMember_count() {
			return member_count;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Declared without static, so each instance keeps a reference to an enclosing GroupInfoBean
	 * and is created as outer.new Member_list(); its constructor takes that outer instance as a
	 * hidden parameter.
	 */
	public class Member_list {
		private String avatar_image;
		private String member_type_desc;
		private String nick_name;
		private String user_id;
		/**
		 * group_head and head_member are two separate booleans, both false until set; the class
		 * does not keep them consistent with each other or with member_type_desc.
		 */
		private boolean group_head;
		private boolean head_member;

		public void setAvatar_image(String avatar_image) {
			this.avatar_image = avatar_image;
		}

		public String getAvatar_image() {
			return avatar_image;
		}

		public void setMember_type_desc(String member_type_desc) {
			this.member_type_desc = member_type_desc;
		}

		public String getMember_type_desc() {
			return member_type_desc;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public boolean isGroup_head() {
			return group_head;
		}

		public void setGroup_head(boolean group_head) {
			this.group_head = group_head;
		}

		public boolean isHead_member() {
			return head_member;
		}

		public void setHead_member(boolean head_member) {
			this.head_member = head_member;
		}
	}
}
