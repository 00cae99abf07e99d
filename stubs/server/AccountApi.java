// Stand-in for the app's backend (which cannot be had): accounts, check codes, sign-in, and WeChat's token/ticket calls.
package server;

import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Map-body keys: account, password, check_code, type; a WeChat auth code is "code" at login and
 * "account" (with no check_code) at bind/unbind. A WeChat code stands for the WeChat user whose
 * openid is the code itself, so it signs in the user whose wx_openid equals it.
 * Check-code types: 1 login, 2 reset password, 3 register, 4 bind, 5 unbind, 6 verify account.
 */
final class AccountApi {
    private static final String[] ACCOUNT = {"account", "mobile", "email", "user_name"};
    private static final String[] PROFILE = {"real_name", "gender", "birthday", "user_address", "avatar",
            "language", "zone", "rec_app_flag", "rec_sms_flag", "rec_email_flag"};

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.route("auth/login", AccountApi::login);
        s.route("auth/login-with-check-code", AccountApi::loginWithCode);
        s.route("auth/login-with-wechat", AccountApi::loginWithWechat);
        s.route("auth/check-user-exist", AccountApi::checkUserExist);
        s.route("auth/get-check-code", AccountApi::getCheckCode);
        s.route("auth/check-code-info", AccountApi::checkCodeInfo);
        s.route("auth/user-add", AccountApi::userAdd);
        s.route("auth/update-password", AccountApi::updatePassword);
        s.route("api/user/get-user-info", c -> c.store.userView(c.user, c.token));
        s.route("api/user/user-edit", AccountApi::userEdit);
        s.route("api/user/bind-user-info", AccountApi::bind);
        s.route("api/user/unbind-user-info", AccountApi::unbind);
        s.route("cgi-bin/token", AccountApi::wxToken);
        s.route("cgi-bin/ticket/getticket", AccountApi::wxTicket);
    }

    private static boolean isMobile(String account) {
        return account.matches("^\\d{11}$");
    }

    private static JsonObject existing(Call c, String account) {
        JsonObject user = c.store.userByAccount(account);
        if (user == null) {
            throw Call.error(400, "账号未注册");
        }
        return user;
    }

    private static void code(Call c, String account, String type, boolean consume) {
        if (!c.store.checkCode(account, type, c.str("check_code", "code"), consume)) {
            throw Call.error(500, "验证码错误或已过期");
        }
    }

    private static JsonObject login(Call c) {
        String account = c.need(ACCOUNT);
        JsonObject user = existing(c, account);
        if (!Store.checkPassword(user, c.str("password"))) {
            throw Call.error(101, "密码错误");
        }
        return c.store.signIn(user, isMobile(account) ? 1 : 2);
    }

    private static JsonObject loginWithCode(Call c) {
        String account = c.need(ACCOUNT);
        JsonObject user = existing(c, account);
        code(c, account, "1", true);
        return c.store.signIn(user, isMobile(account) ? 1 : 2);
    }

    private static JsonObject loginWithWechat(Call c) {
        JsonObject user = c.store.userByOpenid(c.need("code", "auth_code", "account"));
        if (user == null) {
            throw Call.error(400, "该微信未绑定账号");
        }
        return c.store.signIn(user, 3);
    }

    private static JsonObject checkUserExist(Call c) {
        existing(c, c.need(ACCOUNT));
        return null;
    }

    private static JsonObject getCheckCode(Call c) {
        String account = c.need(ACCOUNT);
        String type = c.need("type");
        JsonObject user = c.store.userByAccount(account);
        if (("3".equals(type) || "4".equals(type)) && user != null) {
            throw Call.error(500, "该账号已被使用");
        }
        if (!"3".equals(type) && !"4".equals(type) && user == null) {
            throw Call.error(400, "账号未注册");
        }
        c.store.issueCode(account, type);
        return null;
    }

    private static JsonObject checkCodeInfo(Call c) {
        code(c, c.need(ACCOUNT), c.need("type"), false);
        return null;
    }

    private static JsonObject userAdd(Call c) {
        String account = c.need("mobile", "email", "user_name", "account");
        if (c.store.userByAccount(account) != null) {
            throw Call.error(500, "该账号已被使用");
        }
        code(c, account, "3", true);
        String orgName = c.str("org_name");
        JsonObject org = null;
        for (JsonObject o : c.store.orgs.values()) {
            if (o.get("org_name").getAsString().equals(orgName)) {
                org = o;
            }
        }
        if (org == null) {
            org = new JsonObject();
            org.addProperty("org_id", Store.newId());
            org.addProperty("org_name", orgName != null ? orgName : account);
            c.store.touch(org);
            c.store.orgs.put(org.get("org_id").getAsString(), org);
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_id", Store.newId());
        user.add("org_id", org.get("org_id"));
        user.addProperty(isMobile(account) ? "mobile" : "email", account);
        for (String k : PROFILE) {
            if (c.body.has(k)) {
                user.add(k, c.body.get(k));
            }
        }
        for (String k : new String[]{"rec_app_flag", "rec_sms_flag", "rec_email_flag"}) {
            user.addProperty(k, 1);
        }
        user.addProperty("valid_time", LocalDate.now().plusYears(1).toString());
        JsonObject coach = new JsonObject();
        coach.addProperty("coach_id", Store.newId());
        coach.addProperty("teach_dept_name", "");
        user.add("coach_info", coach);
        Store.setPassword(user, c.need("password"));
        c.store.touch(user);
        c.store.users.put(user.get("user_id").getAsString(), user);
        return null;
    }

    /** Reset with a type-2 check code, or change with the old password. */
    private static JsonObject updatePassword(Call c) {
        String password = c.need("new_password", "password");
        JsonObject user;
        if (c.str("check_code", "code") != null) {
            String account = c.need(ACCOUNT);
            user = existing(c, account);
            code(c, account, "2", true);
        } else {
            user = c.store.userByAccount(c.str("mobile"));
            user = user != null ? user : existing(c, c.need("email", "account"));
            if (!Store.checkPassword(user, c.str("old_password"))) {
                throw Call.error(101, "原密码错误");
            }
        }
        Store.setPassword(user, password);
        c.store.touch(user);
        return null;
    }

    private static JsonObject userEdit(Call c) {
        for (String k : PROFILE) {
            if (c.body.has(k)) {
                c.user.add(k, c.body.get(k));
            }
        }
        c.store.touch(c.user);
        return null;
    }

    private static JsonObject bind(Call c) {
        String account = c.need("account", "mobile", "email");
        if (c.str("check_code", "code") == null) {
            JsonObject other = c.store.userByOpenid(account);
            if (other != null && other != c.user) {
                throw Call.error(500, "该微信已绑定其他账号");
            }
            c.user.addProperty("wx_openid", account);
        } else {
            JsonObject other = c.store.userByAccount(account);
            if (other != null && other != c.user) {
                throw Call.error(500, "该账号已被使用");
            }
            code(c, account, "4", true);
            c.user.addProperty(isMobile(account) ? "mobile" : "email", account);
        }
        c.store.touch(c.user);
        return null;
    }

    private static JsonObject unbind(Call c) {
        String account = c.need("account", "mobile", "email");
        if (c.str("check_code", "code") == null) {
            if (!account.equals(Call.str(c.user, "wx_openid"))) {
                throw Call.error(500, "微信账号不匹配");
            }
            c.user.remove("wx_openid");
            c.user.remove("wx_unionid");
        } else {
            String key = account.equals(Call.str(c.user, "mobile")) ? "mobile"
                    : account.equalsIgnoreCase(String.valueOf(Call.str(c.user, "email"))) ? "email" : null;
            if (key == null) {
                throw Call.error(500, "账号不匹配");
            }
            code(c, account, "5", true);
            c.user.remove(key);
        }
        c.store.touch(c.user);
        return null;
    }

    private static JsonObject wxToken(Call c) {
        JsonObject reply = new JsonObject();
        // Only appid is checked here: any value gets a token, with no secret or grant_type check,
        // whereas WeChat's token endpoint rejects a missing or wrong secret.
        if (c.query.get("appid") == null) {
            reply.addProperty("errcode", 41002);
            reply.addProperty("errmsg", "appid missing");
            return reply;
        }
        String token = Store.newId();
        c.store.wxAccessTokens.add(token);
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", 7200);
        return reply;
    }

    private static JsonObject wxTicket(Call c) {
        JsonObject reply = new JsonObject();
        boolean ok = c.store.wxAccessTokens.contains(c.query.get("access_token"));
        reply.addProperty("errcode", ok ? 0 : 40001);
        reply.addProperty("errmsg", ok ? "ok" : "invalid credential");
        if (ok) {
            reply.addProperty("ticket", Store.newId());
            reply.addProperty("expires_in", 7200);
        }
        return reply;
    }
}
