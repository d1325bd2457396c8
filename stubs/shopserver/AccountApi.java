// Stands in for the shop's backend, which can't be had here: accounts, shop owner settings,
// incomes, withdrawals, fans and the VIP page of the local shop server.
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Req;
import shopserver.Store.Income;
import shopserver.Store.User;

import static shopserver.ShopServer.ERR_OP;
import static shopserver.ShopServer.ERR_PARAM;
import static shopserver.ShopServer.fail;
import static shopserver.ShopServer.m;
import static shopserver.ShopServer.money;
import static shopserver.ShopServer.round2;

class AccountApi {

    static void register(final ShopServer srv) {
        final Store st = srv.store;

        srv.route("dsb/business/login_verify_code.html", q -> {
            String phone = phone(q);
            if (st.byPhone(phone) == null) {
                throw new ShopServer.ApiError(ERR_OP, "该手机号尚未注册", m("isRegister", 0));
            }
            srv.sendSms("login", phone);
            q.message = "验证码已发送";
            return m("isRegister", 1);
        });
        srv.route("dsb/business/register_verify_code.html", q -> {
            String phone = phone(q);
            if (st.byPhone(phone) != null) {
                throw fail(ERR_OP, "该手机号已注册");
            }
            srv.sendSms("register", phone);
            return "验证码已发送";
        });
        srv.route("dsb/business/find_password_verify_code.html", q -> {
            String phone = phone(q);
            if (st.byPhone(phone) == null) {
                throw fail(ERR_OP, "该手机号尚未注册");
            }
            srv.sendSms("password", phone);
            return "验证码已发送";
        });
        srv.route("dsb/business/sms_login.html", q -> {
            String phone = phone(q);
            String code = q.need("verifyCode");
            User u = st.byPhone(phone);
            if (u == null) {
                throw fail(ERR_OP, "该手机号尚未注册");
            }
            srv.checkSms("login", phone, code);
            return login(srv, q, u);
        });
        srv.route("dsb/business/mobile_login.html", q -> {
            User u = st.byPhone(phone(q));
            if (u == null || !u.password.equals(q.need("password"))) {
                throw fail(ERR_OP, "手机号或密码错误");
            }
            return login(srv, q, u);
        });
        srv.route("dsb/business/register.html", q -> {
            String phone = phone(q);
            String code = q.need("verifyCode");
            String password = password(q);
            String invite = q.need("inviteCode");
            if (st.byPhone(phone) != null) {
                throw fail(ERR_OP, "该手机号已注册");
            }
            User inviter = null;
            for (User x : st.users.values()) {
                if (invite.equals(x.phone) || invite.equals(String.valueOf(x.shopId()))) {
                    inviter = x;
                }
            }
            if (inviter == null) {
                throw fail(ERR_OP, "邀请码无效");
            }
            srv.checkSms("register", phone, code);
            User u = new User();
            u.id = st.id();
            u.phone = phone;
            u.password = password;
            u.userName = "用户" + phone.substring(7);
            u.shopName = u.userName + "的小店";
            u.inviterId = inviter.id;
            u.created = ShopServer.time(System.currentTimeMillis());
            st.users.put(u.id, u);
            q.message = "注册成功";
            return login(srv, q, u);
        });
        srv.route("dsb/business/update_password.html", q -> {
            String phone = phone(q);
            String password = password(q);
            User u = st.byPhone(phone);
            if (u == null) {
                throw fail(ERR_OP, "该手机号尚未注册");
            }
            srv.checkSms("password", phone, q.need("verifyCode"));
            u.password = password;
            return "修改成功";
        });
        srv.route("easemob/get_account.html", q -> {
            User u = q.user();
            if (u.chatPassword == null) {
                u.chatPassword = ShopServer.randomHex(8);
            }
            return m("account", "dsb" + u.id, "password", u.chatPassword);
        });
        // An upload token for the image cloud (logo, ID card photos).
        srv.route("user_info.html", q -> {
            q.user();
            if (q.l("op") != 1) {
                throw fail(ERR_PARAM, "参数错误 op");
            }
            return srv.uploadToken();
        });
        srv.route("dsb/business/update_shop_info.html", q -> {
            User u = q.user();
            String shopName = q.s("shopName"), userName = q.s("userName"), wxId = q.s("wxId"), logo = q.s("logo");
            String rate = q.s("commissionRate");
            if (shopName == null && userName == null && wxId == null && logo == null && rate == null) {
                throw fail(ERR_PARAM, "没有要修改的内容");
            }
            if (rate != null) {
                double r = q.d("commissionRate", 0);
                if (r < 0 || r > 999) {
                    throw fail(ERR_PARAM, "利润比例错误");
                }
                u.commissionRate = r;
            }
            u.shopName = shopName != null ? shopName : u.shopName;
            u.userName = userName != null ? userName : u.userName;
            u.wxId = wxId != null ? wxId : u.wxId;
            u.logo = logo != null ? (logo.startsWith("http") ? logo : st.seed.uploadHost + logo) : u.logo;
            return st.userInfo(u, q.s("token"), null);
        });
        srv.route("income/query_income.html", q -> {
            User u = q.user();
            return m("preIncome", st.incomeSum(u, 1), "remainingSum", u.balance, "depositRule", st.seed.depositRule);
        });
        srv.route("dsb/business/income/income_list.html", q -> {
            User u = q.user();
            int status = q.i("status", 0);
            if (status != 1 && status != 2) {
                throw fail(ERR_PARAM, "参数错误 status");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Income in : ShopServer.reversed(st.incomes)) {
                if (in.userId == u.id && in.status == status) {
                    list.add(m("userName", st.users.get(in.fromUserId).userName, "orderFee", in.orderFee, "amount", in.amount));
                }
            }
            return ShopServer.page(list, q.page(), 10);
        });
        srv.route("dsb/business/withdraw/withdraw.html", q -> {
            User u = q.user();
            long amount = q.l("amount");
            if (u.bindAccount == null) {
                throw fail(ERR_OP, "请先绑定提现账号");
            }
            if (!u.bindAccount.equals(q.need("account")) || !u.bindAccountName.equals(q.need("accountName"))) {
                throw fail(ERR_OP, "提现账号与绑定账号不一致");
            }
            if (amount < 50) {
                throw fail(ERR_OP, "提现金额不能低于50元");
            }
            if (amount > u.balance) {
                throw fail(ERR_OP, "提现金额不能超过可提现金额");
            }
            u.balance = round2(u.balance - amount);
            return money(u.balance);
        });
        srv.route("dsb/business/withdraw/bind_account_verify_code.html", q -> {
            srv.sendSms("bind", q.user().phone);
            return "验证码已发送";
        });
        srv.route("dsb/business/withdraw/update_bind_account.html", q -> {
            User u = q.user();
            if (q.l("accountType") != 1) {
                throw fail(ERR_PARAM, "只支持支付宝账号");
            }
            String account = q.need("account"), name = q.need("accountName");
            srv.checkSms("bind", u.phone, q.need("verifyCode"));
            u.bindAccount = account;
            u.bindAccountName = name;
            u.bindAccountType = 1;
            return "绑定成功";
        });
        srv.route("dsb/business/fans/my_fans_list.html", q -> {
            final User u = q.user();
            String order = q.s("orderByFields");
            if (order == null) {
                order = "create_time";
            }
            if (!order.equals("create_time") && !order.equals("amount")) {
                throw fail(ERR_PARAM, "参数错误 orderByFields");
            }
            List<User> fans = new ArrayList<>();
            for (User x : st.users.values()) {
                if (x.inviterId == u.id) {
                    fans.add(x);
                }
            }
            if (order.equals("amount")) {
                Collections.sort(fans, Comparator.comparingDouble((User f) -> -rebate(st, u, f)));
            } else {
                Collections.sort(fans, Comparator.comparing((User f) -> f.created == null ? "" : f.created).reversed());
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (User f : fans) {
                list.add(m("userName", f.userName, "userAvatar", f.avatar, "vipLevel", String.valueOf(f.vipLevel),
                        "rebateAmount", money(rebate(st, u, f))));
            }
            return ShopServer.page(list, q.page(), q.i("limit", 10));
        });
        srv.route("dsb/business/vip/vip_page.html", q -> m("businessInfo", st.userInfo(q.user(), q.s("token"), null),
                "vipDesc", st.seed.vip.get("vipDesc"), "vipPlan", st.seed.vip.get("vipPlan")));
    }

    /** What the owner earned (or expects) from one fan's orders. */
    private static double rebate(Store st, User owner, User fan) {
        double sum = 0;
        for (Income in : st.incomes) {
            sum += in.userId == owner.id && in.fromUserId == fan.id && in.status != 3 ? in.amount : 0;
        }
        return round2(sum);
    }

    private static Object login(ShopServer srv, Req q, User u) {
        q.newToken = srv.openSession(u.id);
        return srv.store.userInfo(u, q.newToken, "127.0.0.1");
    }

    private static String phone(Req q) {
        String phone = q.need("userPhone");
        if (!phone.matches("1\\d{10}")) {
            throw fail(ERR_PARAM, "手机号码格式错误");
        }
        return phone;
    }

    private static String password(Req q) {
        String password = q.need("password");
        if (password.length() < 6) {
            throw fail(ERR_PARAM, "密码不能少于6位");
        }
        return password;
    }
}
