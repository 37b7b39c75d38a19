package shopserver;

// Login/* of the shop server replacement: accounts with the password hashes the app sends.

import org.json.JSONObject;

import java.util.Random;

class LoginHandler extends Handler {
    private final Random random = new Random();

    LoginHandler(State st) {
        super(st, "login");
    }

    @Override
    Object handle(String route, Req r) throws Exception {
        JSONObject u = State.find(st.users, "mobile", r.s(r.f.containsKey("phone") ? "phone" : "mobile"));
        switch (route) {
            case "login/get_code": {
                boolean reg = r.s("type").equals("reg");
                if (!r.s("phone").matches("1\\d{10}")) return err(400, "手机号格式不正确");
                if (reg && u != null) return err(400, "该手机号已注册");
                if (!reg && u == null) return err(400, "该手机号未注册");
                String code = String.valueOf(100000 + random.nextInt(900000));
                st.smsCodes.put(r.s("phone"), code);
                return ok("验证码已发送", new JSONObject().put("code", code));
            }
            case "login/register":
                if (u != null) return err(400, "该手机号已注册");
                if (st.smsCodes.remove(r.s("mobile")) == null) return err(400, "请先获取验证码");
                u = new JSONObject().put("id", st.id()).put("mobile", r.s("mobile")).put("password", r.s("password")).put("paypwd", "")
                        .put("username", "用户" + r.s("mobile").substring(Math.max(0, r.s("mobile").length() - 4))).put("avatar", "")
                        .put("sex", "").put("birthday", "").put("price", 0).put("credit", 0);
                st.users.add(u);
                return ok("注册成功", "").put("uid", u.getString("id"));
            case "login/login":
                if (u == null) return err(400, "该手机号未注册");
                if (!u.getString("password").equalsIgnoreCase(r.s("password"))) return err(400, "密码错误");
                return ok("登录成功", pick(u, "id", "username", "avatar").put("ishas", u.getString("paypwd").isEmpty() ? "0" : "1"));
            case "login/forgetpwd":
                if (u == null) return err(400, "该手机号未注册");
                if (st.smsCodes.remove(r.s("phone")) == null) return err(400, "请先获取验证码");
                u.put("password", r.s("password"));
                return ok("密码重置成功", "");
        }
        u = st.user(r.s("uid"));
        if (u == null) return err(400, "用户不存在");
        switch (route) {
            case "login/updatepwd":
                if (!u.getString("password").equalsIgnoreCase(r.s("oldpwd"))) return err(400, "原密码错误");
                u.put("password", r.s("password"));
                return ok("修改成功", "");
            case "login/pricepwd": {
                String old = u.getString("paypwd");
                if (!old.isEmpty() && !old.equalsIgnoreCase(r.s("oldpwd"))) return err(400, "原支付密码错误");
                u.put("paypwd", r.s("pricepwd"));
                return ok(old.isEmpty() ? "设置成功" : "修改成功", "");
            }
            case "login/paypwd":
                return u.getString("paypwd").equalsIgnoreCase(r.s("pricepwd")) && !r.s("pricepwd").isEmpty() ? ok("验证成功", "") : err(400, "支付密码错误");
        }
        return null;
    }
}
