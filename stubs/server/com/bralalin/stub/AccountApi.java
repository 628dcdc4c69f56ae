// Part of the stand-in for the app's server (see StubServer): the calls of one area, state in memory.
package com.bralalin.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account: /api/index login, register, OAuth and password reset; the personal/userInfo/*.do updates;
 * the member's states (personal/check.do, product/isAdd.do, activitycourse/addState.do); WeChat's OAuth calls
 * (for the device's WeChat user: seed "wechat" or /admin/wechat); the SMS service's send call, which records each code.
 * Admin: /admin/sms (mobile) gives the last code sent to a number; /admin/member/update (id, fields) sets a member's fields;
 * /admin/wechat (openid, nickname, sex, headimgurl) sets the WeChat user signed in on the device.
 */
public class AccountApi {

	private static final String[] TEXTS = { "nickName", "name", "qianMing", "headImage", "gender", "mobile", "area",
			"mobileCode", "weixinCode", "qqCode" };

	private final StubServer stub;
	private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final Map<String, String> resetKeys = new ConcurrentHashMap<>();
	/** The WeChat user signed in on the device: openid, nickname, sex, headimgurl. */
	private volatile JsonObject wechatUser;

	AccountApi(StubServer stub) {
		this.stub = stub;
		stub.on("/api/index/login.do", r -> {
			JsonObject m = find("mobile", r.get("username"));
			if (m == null) {
				return login(false, "该手机号未注册", null);
			}
			boolean ok = r.get("password").equals(text(m, "password"));
			return login(ok, ok ? "登录成功" : "密码错误", ok ? m : null);
		});
		stub.on("/api/index/register.do", r -> {
			String mobile = r.get("username");
			if (find("mobile", mobile) != null) {
				return login(false, "该手机号已注册", null);
			}
			Map<String, String> fields = new HashMap<>();
			fields.put("mobile", mobile);
			fields.put("mobileCode", mobile);
			fields.put("nickName", mobile);
			fields.put("password", r.get("password"));
			fields.put("isMobile", "true");
			return login(true, "注册成功", stub.member(fields));
		});
		stub.on("/api/index/OAuth.do", r -> {
			boolean qq = "qq".equals(r.get("bandType"));
			String codeField = qq ? "qqCode" : "weixinCode";
			JsonObject m = find(codeField, r.get("bandCode"));
			if (m == null) {
				Map<String, String> fields = new HashMap<>();
				fields.put(codeField, r.get("bandCode"));
				fields.put(qq ? "isQq" : "isWeixin", "true");
				fields.put("nickName", r.get("nickName"));
				fields.put("area", r.get("city"));
				m = stub.member(fields); // the third-party avatar is not fetched: no headImage
			}
			return login(true, "登录成功", m);
		});
		stub.on("/api/index/reset.do", r -> {
			if (find("mobile", r.get("username")) == null) {
				return StubServer.status(false, "该手机号未注册");
			}
			String key = UUID.randomUUID().toString();
			resetKeys.put(r.get("username"), key);
			return StubServer.status(true, key);
		});
		stub.on("/api/index/resetSubmit.do", r -> {
			JsonObject m = find("mobile", r.get("username"));
			if (m == null || r.get("key") == null || !r.get("key").equals(resetKeys.get(r.get("username")))) {
				return StubServer.status(false, "验证失败，请重新获取验证码");
			}
			resetKeys.remove(r.get("username"));
			m.addProperty("password", r.get("newPassword"));
			return StubServer.status(true, "修改成功");
		});
		update("nickName", "nickName");
		update("name", "name");
		update("gender", "gender");
		update("qianMing", "qianming");
		update("birth", "birth");
		update("mobile", "mobile");
		stub.on("/api/personal/userInfo/headImage.do", r -> {
			JsonObject m = stub.members.get(r.getLong("memberId"));
			String path = r.files.get("image");
			if (m == null || path == null) {
				return StubServer.status(false, "上传失败");
			}
			m.addProperty("headImage", path);
			JsonObject reply = StubServer.status(true, "头像已更新");
			reply.addProperty("headImageUrl", path);
			return reply;
		});
		stub.on("/api/personal/check.do", r -> {
			JsonObject m = stub.members.get(r.getLong("memberId"));
			JsonObject states = new JsonObject();
			for (String key : Arrays.asList("isAddProduct", "isAddCourse", "isOriginator", "isAddMarketEnroll")) {
				states.addProperty(key, m == null ? 0 : state(m, key));
			}
			return states;
		});
		stub.on("/api/product/isAdd.do", r -> check(r, "isAddProduct", "成为原创者后才能发布作品，先去申请吧", "您的原创者申请正在审核中", "",
				"您的原创者申请未通过，请重新申请"));
		stub.on("/api/activitycourse/addState.do", r -> {
			JsonObject m = stub.members.get(r.getLong("memberId"));
			if (m != null && !"true".equals(text(m, "isMobile"))) {
				return args(4, "发布课堂需要先绑定手机");
			}
			return check(r, "isAddCourse", "发布课堂需要先申请", "您的课堂申请正在审核中", "", "您的课堂申请未通过，请重新申请",
					"发布课堂需要先绑定手机", "您的课堂权限已过期，请重新申请");
		});
		// Any non-empty code gets a token made from that code, and appid and secret are not
		// checked; the reply has access_token, expires_in and openid but no refresh_token or
		// scope, both of which WeChat's own access_token reply carries.
		stub.on("/sns/oauth2/access_token", r -> {
			JsonObject reply = new JsonObject();
			JsonObject user = wechatUser;
			if (r.get("code") == null || r.get("code").isEmpty() || user == null) {
				reply.addProperty("errcode", 40029);
				reply.addProperty("errmsg", "invalid code");
				return reply;
			}
			reply.addProperty("access_token", "wxtoken-" + r.get("code"));
			reply.addProperty("expires_in", 7200);
			reply.add("openid", user.get("openid"));
			return reply;
		});
		// This stub matches only the openid and ignores the access_token, which WeChat's userinfo
		// call checks. It answers with a copy of whatever user was last set, so a user set through
		// /admin/wechat has only openid, nickname, sex and headimgurl, without WeChat's province,
		// city, country and privilege fields.
		stub.on("/sns/userinfo", r -> {
			JsonObject user = wechatUser;
			if (user == null || !user.get("openid").getAsString().equals(r.get("openid"))) {
				JsonObject reply = new JsonObject();
				reply.addProperty("errcode", 40003);
				reply.addProperty("errmsg", "invalid openid");
				return reply;
			}
			return user.deepCopy();
		});
		if (stub.seed.has("wechat")) {
			wechatUser = stub.seed.getAsJsonObject("wechat");
		}
		stub.on("/admin/wechat", r -> {
			JsonObject user = new JsonObject();
			user.addProperty("openid", r.get("openid"));
			user.addProperty("nickname", r.get("nickname"));
			user.addProperty("sex", r.getInt("sex", 0));
			user.addProperty("headimgurl", r.get("headimgurl") == null ? "" : r.get("headimgurl"));
			wechatUser = user;
			return user;
		});
		stub.on("/sms/send", r -> {
			String value = r.get("tpl_value");
			smsCodes.put(r.get("mobile"), value.substring(value.indexOf('=') + 1));
			JsonObject reply = new JsonObject();
			reply.addProperty("reason", "操作成功");
			reply.addProperty("error_code", 0);
			return reply;
		});
		stub.on("/admin/sms", r -> smsCodes.getOrDefault(r.get("mobile"), ""));
		stub.on("/admin/member/update", r -> {
			JsonObject m = stub.members.get(r.getLong("id"));
			r.params.forEach((k, v) -> {
				if (!k.equals("id")) {
					m.addProperty(k, v);
				}
			});
			return m;
		});
	}

	private JsonObject find(String field, String value) {
		for (JsonObject m : stub.members.values()) {
			if (value != null && value.equals(text(m, field))) {
				return m;
			}
		}
		return null;
	}

	private static String text(JsonObject m, String field) {
		JsonElement e = m.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int state(JsonObject m, String field) {
		String value = text(m, field);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/** login/register/OAuth reply: the member without its password, its texts "" where unset. */
	private static JsonObject login(boolean ok, String content, JsonObject m) {
		JsonObject reply = StubServer.status(ok, content);
		JsonArray list = new JsonArray();
		if (m != null) {
			JsonObject member = m.deepCopy();
			member.remove("password");
			for (String field : TEXTS) {
				if (!member.has(field)) {
					member.addProperty(field, "");
				}
			}
			list.add(member);
		}
		reply.add("member", list);
		return reply;
	}

	private void update(String field, String param) {
		stub.on("/api/personal/userInfo/" + field + ".do", r -> {
			JsonObject m = stub.members.get(r.getLong("memberId"));
			if (m == null) {
				return StubServer.status(false, "请重新登录");
			}
			if (field.equals("birth")) {
				m.addProperty(field, r.getLong(param));
			} else {
				m.addProperty(field, r.get(param));
			}
			if (field.equals("mobile")) {
				m.addProperty("isMobile", true);
				m.addProperty("mobileCode", r.get(param));
			}
			return StubServer.status(true, "修改成功");
		});
	}

	/** A state check: args is the member's state (0 none, 1 under review, 2 approved, 3 refused, 5 expired), texts by state. */
	private Object check(StubServer.Request r, String field, String... texts) {
		JsonObject m = stub.members.get(r.getLong("memberId"));
		if (m == null) {
			return StubServer.status(false, "请重新登录");
		}
		int state = state(m, field);
		return args(state, texts[state]);
	}

	private static JsonObject args(int args, String content) {
		JsonObject reply = StubServer.status(true, content);
		reply.addProperty("args", args);
		return reply;
	}
}
