/*
 * A read-only member record: every field has a getter and none has a setter, so its values come
 * only from how the object is built.
 */
package com.bralalin.model;

/**
 * The member as login, register and OAuth give it.
 */
public class MemberLoginRegister {

	private long id;
	/**
	 * Held as a number, not text; formatting it is left to callers.
	 */
	private long birth;
	private String nickName;
	private String name;
	private String qianMing;
	private String headImage;
	private String gender;
	private String mobile;
	private String area;
	/**
	 * Boolean getters keep the field name, so isWeixin is read through getIsWeixin, not
	 * isWeixin().
	 */
	private boolean isWeixin;
	private boolean isQq;
	private boolean isMobile;
	private String mobileCode;
	private String weixinCode;
	private String qqCode;
	private boolean isPartner;

	public long getId() {
		return id;
	}

	public long getBirth() {
		return birth;
	}

	public String getNickName() {
		return nickName;
	}

	public String getName() {
		return name;
	}

	public String getQianMing() {
		return qianMing;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public boolean getIsWeixin() {
		return isWeixin;
	}

	public boolean getIsQq() {
		return isQq;
	}

	public boolean getIsMobile() {
		return isMobile;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public String getWeixinCode() {
		return weixinCode;
	}

	public String getQqCode() {
		return qqCode;
	}

	public boolean getIsPartner() {
		return isPartner;
	}
}
