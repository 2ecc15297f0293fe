package com.BrisaTor.BrisaTor;

import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import org.json.JSONObject;

/**
 * Shared steps of the server (service provider) job tests: the stand-in called over HTTP as the
 * customer and the operator would, and an approved server signed in.
 */
public abstract class ServerJobs extends JobTest {

    /** The operator approves the phone's server application. */
    protected static void approve(String phone) {
        ok(post("admin/approve", "phone", phone));
    }

    /** A new user who applied (cleaning services) over HTTP, was approved and is signed in. */
    protected static String approvedServer() {
        String phone = signedInUser();
        ok(post("api/sendServCode", "phone", phone));
        ok(post("users/registServer", "userId", "" + AppSP.userId.getValue(), "token", AppSP.token.getValue(),
                "realName", "王师傅", "sex", "1", "detailIds", "3,4", "idenCard", "440300199001011234",
                "servCity", "广东省 - 深圳市 - 南山区", "code", smsCode(phone)));
        approve(phone);
        login(phone, PWD);
        return phone;
    }

    /**
     * A new customer's order of 2 hours of cleaning at an address in Shenzhen, paid from the
     * balance if asked; returns the order number, the customer's id, token and phone.
     */
    protected static String[] customerOrder(boolean paid) {
        String phone = newPhone();
        ok(post("api/sendCode", "phone", phone));
        ok(post("api/register", "phone", phone, "pwd", PWD, "code", smsCode(phone)));
        JSONObject login = ok(post("api/login", "phone", phone, "pwd", PWD, "device", "1"));
        String id = "" + login.optJSONObject("userinfo").optLong("userId"), token = login.optString("token");
        String addr = "" + ok(post("address/save", "userId", id, "token", token, "contacts", "李女士", "phone", phone,
                "province", "广东省", "city", "深圳市", "district", "南山区", "details", "科技园1号", "isDefault", "1")).optLong("addrId");
        if (paid) {
            String charge = ok(post("chargeorder/commit", "userId", id, "token", token, "chargeMoney", "200",
                    "chargeChannel", "2")).optJSONObject("charge").optString("chargeNum");
            hsapi.Payments.topUpPaid(PORT, charge);
        }
        String num = ok(post("ord/commit", "userId", id, "token", token, "detailId", "3", "detailName", "日常保洁",
                "orderType", "2", "addrId", addr, "servAmount", "2", "payChannel", "3", "isFavour", "1", "remark", "带清洁剂"))
                .optJSONObject("order").optString("orderNum");
        if (paid) {
            ok(post("ord/balancePay", "userId", id, "token", token, "orderNum", num));
        }
        return new String[]{num, id, token, phone};
    }
}
