// Stand-in for the app's backend, sign-in part: accounts, codes, tokens and WeChat's two sign-in URLs,
// all kept in memory. Codes sent "by SMS" or "by e-mail" are printed to System.out. See BackendServer.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer.Fail;
import server.BackendServer.Req;

import static server.BackendServer.ok;

final class SignIn {
    static final int REG_PHONE = 1, REG_WECHAT = 2;

    final class Account {
        final String userId = String.valueOf(nextId++);
        final String kxuid = UUID.randomUUID().toString().replace("-", "");
        String phone, email, password, unionid;
        String nickname = "";
        String avatar = server.url("static/avatar/1.png");
        int regType = REG_PHONE;
        final List<Map<String, String>> devices = new ArrayList<>();

        Map<String, Object> info() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("kxuid", kxuid);
            m.put("user_id", userId);
            m.put("user_nickname", nickname);
            m.put("user_avatar", avatar);
            m.put("verified", phone != null ? 1 : 0);
            m.put("reg_type", regType);
            m.put("has_password", password != null ? 1 : 0);
            m.put("user_bind_phone", phone == null ? "" : phone);
            m.put("user_bind_email", email == null ? "" : email);
            return m;
        }
    }

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100001;
    final List<Account> accounts = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();          // phone or e-mail -> last code sent
    private final Map<String, Account> tokens = new HashMap<>();    // access token -> account
    private final Map<String, Account> refreshTokens = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();    // forgot-password ticket -> account name
    private final Map<String, String[]> wxTokens = new HashMap<>(); // WeChat access_token -> {openid, unionid}

    SignIn(BackendServer server) {
        this.server = server;
    }

    Account add(String phoneOrEmail, String password) {
        Account acc = new Account();
        if (phoneOrEmail.contains("@")) {
            acc.email = phoneOrEmail;
        } else {
            acc.phone = phoneOrEmail;
        }
        acc.password = password;
        accounts.add(acc);
        return acc;
    }

    /** The account with this phone, e-mail, user_id or kxuid, or null. */
    Account find(String name) {
        for (Account a : accounts) {
            if (name != null && (name.equals(a.phone) || name.equals(a.email) || name.equals(a.userId) || name.equals(a.kxuid))) {
                return a;
            }
        }
        return null;
    }

    /** The signed-in account of the request's token; otherwise the "token expired" error. */
    Account user(Req r) throws Fail {
        Account acc = tokens.get(r.token());
        if (acc == null || !accounts.contains(acc)) {
            throw new Fail(1200, "token失效");
        }
        return acc;
    }

    Account userOrNull(Req r) {
        Account acc = tokens.get(r.token());
        return acc != null && accounts.contains(acc) ? acc : null;
    }

    void unregister(Req r) {
        Account acc = userOrNull(r);
        if (acc != null) {
            accounts.remove(acc);
            tokens.values().removeIf(a -> a == acc);
            refreshTokens.values().removeIf(a -> a == acc);
        }
    }

    Object handle(Req r) throws Fail {
        switch (r.path) {
            case "/v1/verify/sms":
            case "/v1/verify/email": {
                boolean sms = r.path.endsWith("sms");
                String target = r.get(sms ? "phone" : "email");
                if (target == null) {
                    throw new Fail(1005, sms ? "请输入手机号" : "请输入邮箱");
                }
                String type = r.get("type");
                Account owner = find(target);
                if ("2".equals(type) && owner == null) {
                    throw new Fail(1006, "该账号未注册");
                }
                if ("3".equals(type) && owner != null) {
                    throw new Fail(1007, "该手机号已被绑定");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(target, code);
                System.out.println("[backend] " + (sms ? "SMS" : "e-mail") + " code for " + target + ": " + code);
                return ok(null);
            }
            case "/v1/login/phone": {
                String phone = r.get("phone");
                checkCode(phone, r);
                Account acc = find(phone);
                return ok(login(acc != null ? acc : add(phone, null)));
            }
            case "/v1/login/account": {
                Account acc = find(r.get("account"));
                String password = r.get("password");
                if (acc == null || acc.password == null || !acc.password.equals(password)) {
                    throw new Fail(1001, "账号或密码错误");
                }
                return ok(login(acc));
            }
            case "/v1/login/wechat": {
                String openid = r.get("openid"), unionid = r.get("unionid");
                if (openid == null || unionid == null) {
                    throw new Fail(1008, "微信授权信息无效");
                }
                Account acc = null;
                for (Account a : accounts) {
                    if (unionid.equals(a.unionid)) {
                        acc = a;
                    }
                }
                if (acc == null) {
                    acc = new Account();
                    acc.unionid = unionid;
                    acc.regType = REG_WECHAT;
                    acc.nickname = r.get("nickname") == null ? "" : r.get("nickname");
                    if (r.get("headimgurl") != null) {
                        acc.avatar = r.get("headimgurl");
                    }
                    accounts.add(acc);
                }
                return ok(login(acc));
            }
            case "/v1/forgot/verify-code": {
                String account = r.get("account");
                checkCode(account, r);
                if (find(account) == null) {
                    throw new Fail(1006, "该账号未注册");
                }
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, account);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("ticket", ticket);
                data.put("account", account);
                return ok(data);
            }
            case "/v1/forgot/reset": {
                String account = r.get("account");
                String ticket = r.get("ticket");
                String password = r.get("password");
                Account acc = find(account);
                if (ticket == null || account == null || !account.equals(tickets.get(ticket)) || acc == null) {
                    throw new Fail(1003, "验证已失效，请重新获取验证码");
                }
                if (password == null) {
                    throw new Fail(1009, "请输入密码");
                }
                tickets.remove(ticket);
                acc.password = password;
                return ok(null);
            }
            case "/v1/token/refresh": {
                Account acc = refreshTokens.remove(r.get("refresh_token"));
                if (acc == null || !accounts.contains(acc)) {
                    throw new Fail(1201, "登录过期");
                }
                tokens.remove(r.token());
                return ok(token(acc));
            }
            case "/v1/userinfo":
                return ok(user(r).info());
            case "/v1/userinfo/update": {
                Account acc = user(r);
                String nickname = r.get("nickname");
                String avatar = r.get("avatar");
                if (nickname != null) {
                    acc.nickname = nickname;
                }
                if (avatar != null) {
                    acc.avatar = avatar;
                }
                return ok(null);
            }
            case "/v1/index/password": {
                Account acc = user(r);
                String oldPassword = r.get("old_password");
                String password = r.get("new_password");
                if (acc.password != null && !acc.password.equals(oldPassword)) {
                    throw new Fail(1001, "原密码错误");
                }
                if (password == null) {
                    throw new Fail(1009, "请输入密码");
                }
                acc.password = password;
                return ok(null);
            }
            case "/v1/bind/phone": {
                Account acc = user(r);
                String phone = r.get("phone");
                checkCode(phone, r);
                Account owner = find(phone);
                if (owner != null && owner != acc) {
                    throw new Fail(1007, "该手机号已被绑定");
                }
                acc.phone = phone;
                String password = r.get("password");
                if (password != null) {
                    acc.password = password;
                }
                return ok(null);
            }
            case "/v1/logining/upload": {
                Account acc = user(r);
                Map<String, String> device = new LinkedHashMap<>();
                device.put("login_device", r.get("login_device") == null ? "" : r.get("login_device"));
                device.put("login_time", String.valueOf(System.currentTimeMillis() / 1000));
                device.put("mid", r.get("mid") == null ? "" : r.get("mid"));
                acc.devices.removeIf(d -> d.get("mid").equals(device.get("mid")));
                acc.devices.add(device);
                return ok(null);
            }
            case "/v1/index/default-avatar": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("default_avatar", server.url("static/avatar/1.png"));
                return ok(data);
            }
            case "/v1/logout":
                tokens.remove(r.token());
                return ok(null);
            // WeChat's real endpoint also needs appid, secret and grant_type=authorization_code,
            // accepts each code once and only for a short time, and returns expires_in,
            // refresh_token and scope as well. This stub reads only code, so any non-null code
            // works as often as it is sent. It always gives the same openid and unionid for the
            // same code, because both are derived from the code. Its answer holds only
            // access_token and openid.
            case "/sns/oauth2/access_token": {
                // WeChat's own answers: bare objects, errors as errcode/errmsg.
                String code = r.get("code");
                Map<String, Object> m = new LinkedHashMap<>();
                if (code == null) {
                    m.put("errcode", 40029);
                    m.put("errmsg", "invalid code");
                    return m;
                }
                String openid = "o" + BackendServer.md5(("openid:" + code).getBytes()).substring(0, 20);
                String unionid = "u" + BackendServer.md5(("unionid:" + code).getBytes()).substring(0, 20);
                // WeChat access tokens expire after a set time. The tokens made here are kept in
                // wxTokens for the life of the server and are never removed.
                String accessToken = "wx" + UUID.randomUUID().toString().replace("-", "");
                wxTokens.put(accessToken, new String[]{openid, unionid});
                m.put("access_token", accessToken);
                m.put("openid", openid);
                return m;
            }
            case "/sns/userinfo": {
                // WeChat's sns/userinfo also takes openid and an optional lang, and returns sex,
                // province, city, country and privilege too. This stub looks up access_token alone
                // and ignores any openid sent with it. The nickname and headimgurl it returns are
                // made up from the stored openid, not from a real WeChat profile.
                String[] ids = wxTokens.get(r.get("access_token"));
                Map<String, Object> m = new LinkedHashMap<>();
                if (ids == null) {
                    m.put("errcode", 40001);
                    m.put("errmsg", "invalid credential, access_token is invalid");
                    return m;
                }
                m.put("openid", ids[0]);
                m.put("nickname", "微信用户" + ids[0].substring(ids[0].length() - 4));
                m.put("headimgurl", server.url("static/avatar/wx-" + ids[0] + ".png"));
                m.put("unionid", ids[1]);
                return m;
            }
            default:
                return null;
        }
    }

    /** A code sent to this phone or e-mail is used once; a wrong or missing one is an error. */
    private void checkCode(String target, Req r) throws Fail {
        String code = r.get("code");
        if (target == null || code == null || !code.equals(codes.get(target))) {
            throw new Fail(1002, "验证码错误");
        }
        codes.remove(target);
    }

    private Map<String, Object> token(Account acc) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, acc);
        refreshTokens.put(refresh, acc);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("kxuid", acc.kxuid);
        m.put("token", token);
        m.put("refresh_token", refresh);
        return m;
    }

    private Map<String, Object> login(Account acc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token(acc));
        m.put("userinfo", acc.info());
        return m;
    }
}
