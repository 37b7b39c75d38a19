package shopserver;

// Login/* of the shop server replacement: accounts with the password hashes the app sends.

import org.json.JSONObject;

import java.util.Random;

class LoginHandler extends Handler {
    private final Random random = new Random();

    LoginHandler(State state) {
        super(state, "login");
    }

    @Override
    Object handle(String route, Req req) throws Exception {
        JSONObject user = State.find(state.users, "mobile",
                req.get(req.fields.containsKey("phone") ? "phone" : "mobile"));
        switch (route) {
            case "login/get_code": {
                boolean register = req.get("type").equals("reg");
                if (!req.get("phone").matches("1\\d{10}")) return error(400, "手机号格式不正确");
                if (register && user != null) return error(400, "该手机号已注册");
                if (!register && user == null) return error(400, "该手机号未注册");
                String code = String.valueOf(100000 + random.nextInt(900000));
                state.smsCodes.put(req.get("phone"), code);
                return ok("验证码已发送", new JSONObject().put("code", code));
            }
            case "login/register":
                if (user != null) return error(400, "该手机号已注册");
                if (state.smsCodes.remove(req.get("mobile")) == null) return error(400, "请先获取验证码");
                String mobile = req.get("mobile");
                user = new JSONObject().put("id", state.newId()).put("mobile", mobile)
                        .put("password", req.get("password")).put("paypwd", "")
                        .put("username", "用户" + mobile.substring(Math.max(0, mobile.length() - 4))).put("avatar", "")
                        .put("sex", "").put("birthday", "").put("price", 0).put("credit", 0);
                state.users.add(user);
                return ok("注册成功", "").put("uid", user.getString("id"));
            case "login/login":
                if (user == null) return error(400, "该手机号未注册");
                if (!user.getString("password").equalsIgnoreCase(req.get("password"))) return error(400, "密码错误");
                return ok("登录成功", pick(user, "id", "username", "avatar")
                        .put("ishas", user.getString("paypwd").isEmpty() ? "0" : "1"));
            case "login/forgetpwd":
                if (user == null) return error(400, "该手机号未注册");
                if (state.smsCodes.remove(req.get("phone")) == null) return error(400, "请先获取验证码");
                user.put("password", req.get("password"));
                return ok("密码重置成功", "");
        }
        user = state.user(req.get("uid"));
        if (user == null) return error(400, "用户不存在");
        switch (route) {
            case "login/updatepwd":
                if (!user.getString("password").equalsIgnoreCase(req.get("oldpwd"))) return error(400, "原密码错误");
                user.put("password", req.get("password"));
                return ok("修改成功", "");
            case "login/pricepwd": {
                String old = user.getString("paypwd");
                if (!old.isEmpty() && !old.equalsIgnoreCase(req.get("oldpwd"))) return error(400, "原支付密码错误");
                user.put("paypwd", req.get("pricepwd"));
                return ok(old.isEmpty() ? "设置成功" : "修改成功", "");
            }
            case "login/paypwd":
                return user.getString("paypwd").equalsIgnoreCase(req.get("pricepwd")) && !req.get("pricepwd").isEmpty()
                        ? ok("验证成功", "") : error(400, "支付密码错误");
        }
        return null;
    }
}
