// Stand-in for the app's backend, billing part: products, orders, WeChat pay parameters and the VIP grant.
// Every order stays unpaid and grant says "no VIP"; no member here changes that. The order and VIP tables
// are package-private for the test code alone (server.BillingTestHooks under src/test). See BackendServer.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import server.BackendServer.Fail;
import server.BackendServer.Req;

import static server.BackendServer.ok;

public final class Billing {
    /** pay_status values read by the app: 3 paid, 2 waiting for payment. */
    public static final int PAID = 3, UNPAID = 2;

    public static final class Order {
        public final String orderNo;
        public final String userId;
        public final String suitId;
        public final String payType;
        public final Map<String, String> fields;
        volatile boolean paid;

        Order(String orderNo, String userId, String suitId, String payType, Map<String, String> fields) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.suitId = suitId;
            this.payType = payType;
            this.fields = fields;
        }
    }

    private final BackendServer server;
    private int nextOrder = 1;
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, long[]> vip = new HashMap<>(); // user_id -> {vip_level, expire epoch seconds}
    final List<Map<String, Object>> suits = new ArrayList<>();

    Billing(BackendServer server) {
        this.server = server;
        suits.add(suit("101", 1001, "月度会员", "19.90", "39.90", 31, 0, 45));
        suits.add(suit("102", 1002, "年度会员", "99.00", "199.00", 365, 1, 45));
        suits.add(suit("201", 1003, "超级会员", "199.00", "399.00", 365, 0, 50));
    }

    private static Map<String, Object> suit(String id, int goodsId, String name, String price, String originPrice,
                                            int days, int recommend, int vipLevel) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("support", "支持1080P、导出无水印");
        info.put("expire_in", days + "天");
        info.put("page_limit", "不限");
        info.put("count_limit", "不限");
        info.put("summary", name + "##有效期" + days + "天");
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("computer_count", 0);
        s.put("device_count", 1);
        s.put("expire_in", days);
        s.put("goods_id", goodsId);
        s.put("iap_product_id", "");
        s.put("icon", "");
        s.put("login_device_limit", "1");
        s.put("origin_price", originPrice);
        s.put("per_purchase_limit", 0);
        s.put("price", price);
        s.put("recommend", recommend);
        s.put("subtitle", "立即开通 ￥" + price);
        s.put("suit_id", id);
        s.put("suit_info", info);
        s.put("suit_name", name);
        s.put("suit_specs_attr", Collections.singletonMap("sale", new ArrayList<>()));
        s.put("suit_tags", new ArrayList<>());
        s.put("suit_tags_extension", new ArrayList<>());
        s.put("suit_third_pay", new ArrayList<>());
        s.put("vip_level", vipLevel);
        return s;
    }

    Object handle(Req r) throws Fail {
        switch (r.path) {
            case "/v1/product": {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("product_hash", "luping-vip");
                p.put("product_image", server.url("static/product.png"));
                p.put("product_image_pc", server.url("static/product.png"));
                p.put("product_name", "录屏会员");
                p.put("product_suits", suits);
                p.put("product_version_id", r.get("product_id", "id") == null ? "" : r.get("product_id", "id"));
                p.put("product_version_name", "");
                p.put("recommend_icon", "");
                p.put("related_goods", new ArrayList<>());
                return ok(p);
            }
            case "/v1/order/create": {
                SignIn.Account acc = server.signIn.user(r);
                // The suit is named by suit_id or goods_id; failing those names, any field holding a suit_id.
                String id = r.get("suit_id", "suitId", "goods_id", "goodsId");
                Map<String, Object> suit = null;
                for (Map<String, Object> s : suits) {
                    if (id != null ? id.equals(s.get("suit_id")) || id.equals(String.valueOf(s.get("goods_id")))
                            : r.params.containsValue((String) s.get("suit_id"))) {
                        suit = s;
                    }
                }
                if (suit == null) {
                    throw new Fail(2001, "请选择套餐");
                }
                String orderNo = String.format("LP%08d%04d", System.currentTimeMillis() / 1000 % 100000000, nextOrder++);
                Order order = new Order(orderNo, acc.userId, (String) suit.get("suit_id"),
                        r.get("pay_type", "pay_way", "payment", "pay_channel", "channel"), new LinkedHashMap<>(r.params));
                orders.put(orderNo, order);
                String page = server.url("pay/page?order_no=" + orderNo);
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("order_no", orderNo);
                res.put("title", suit.get("suit_name"));
                res.put("total", suit.get("price"));
                res.put("qrcdoe_url", page);
                res.put("alipay_url", page);
                res.put("jdpay_url", "");
                res.put("wx_url", page);
                res.put("service_name", "录屏会员");
                res.put("uuid", UUID.randomUUID().toString());
                return ok(res);
            }
            case "/v1/order/pay-status": {
                Order order = orders.get(r.get("order_no"));
                if (order == null) {
                    throw new Fail(2002, "订单不存在");
                }
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("order_no", order.orderNo);
                res.put("pay_status", order.paid ? PAID : UNPAID);
                res.put("pay_type", order.payType != null && order.payType.matches("\\d+") ? (Object) Integer.valueOf(order.payType) : order.payType);
                return ok(res);
            }
            case "/v1/pay/app-wxpay": {
                // Not wrapped in the envelope. No merchant stands behind these values, so no payment can follow.
                Order order = orders.get(r.get("order_no"));
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("appid", "");
                params.put("partnerid", "");
                params.put("prepayid", order == null ? "" : "prepay_" + order.orderNo);
                params.put("package", "Sign=WXPay");
                params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.put("sign", "");
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("order_no", order == null ? "" : order.orderNo);
                res.put("parameters", params);
                return res;
            }
            case "/v1.1/grant":
                return ok(grant(server.signIn.userOrNull(r)));
            case "/pay/page": {
                Order order = orders.get(r.get("order_no"));
                String text = order == null ? "订单不存在" : "订单 " + order.orderNo + (order.paid ? " 已支付" : " 未支付");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>"
                        + text + "</p></body></html>";
                return new BackendServer.Body("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            default:
                return null;
        }
    }

    /** grant_status: 0 no VIP, 1 VIP in force, 2 VIP expired. */
    private Map<String, Object> grant(SignIn.Account acc) {
        long[] v = acc == null ? null : vip.get(acc.userId);
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("expire_timestamp", v == null ? 0L : v[1]);
        plan.put("extend_policy", new ArrayList<>());
        plan.put("login_device_limit", v == null ? 0 : 1);
        plan.put("vip_level", v == null ? 0 : (int) v[0]);
        Map<String, Object> record = new LinkedHashMap<>();
        List<Map<String, String>> devices = acc == null ? new ArrayList<>() : acc.devices;
        record.put("login_device_num", devices.size());
        record.put("login_record", devices);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("grant_info", plan);
        data.put("login_record", record);
        data.put("grant_status", v == null ? 0 : v[1] > now ? 1 : 2);
        return data;
    }
}
