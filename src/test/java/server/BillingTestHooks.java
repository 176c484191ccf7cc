// Test code only: the one way to mark an order of the backend stand-in paid or to give an account VIP.
// stubs/server keeps every order unpaid and grants no VIP; these hooks reach Billing's package-private
// order and VIP tables, under the server's lock as its request handler takes it.
package server;

import java.util.Map;

public final class BillingTestHooks {
    private BillingTestHooks() {
    }

    /** Whether the server holds this order as paid. */
    public static boolean isPaid(BackendServer server, String orderNo) {
        synchronized (server) {
            return server.billing.orders.get(orderNo).paid;
        }
    }

    /** Marks an order paid and extends the buyer's VIP by its suit; false when there is no such order. */
    public static boolean markOrderPaid(BackendServer server, String orderNo) {
        synchronized (server) {
            Billing billing = server.billing;
            Billing.Order order = billing.orders.get(orderNo);
            if (order == null) {
                return false;
            }
            if (!order.paid) {
                order.paid = true;
                for (Map<String, Object> s : billing.suits) {
                    if (s.get("suit_id").equals(order.suitId)) {
                        long[] v = billing.vip.get(order.userId);
                        long from = Math.max(System.currentTimeMillis() / 1000, v == null ? 0 : v[1]);
                        int level = Math.max((Integer) s.get("vip_level"), v == null ? 0 : (int) v[0]);
                        billing.vip.put(order.userId, new long[]{level, from + 86400L * (Integer) s.get("expire_in")});
                    }
                }
            }
            return true;
        }
    }

    /** Sets an account's VIP level and expiry (epoch seconds); level 0 removes it. */
    public static void setVip(BackendServer server, String account, int vipLevel, long expireSeconds) {
        synchronized (server) {
            SignIn.Account acc = server.signIn.find(account);
            if (acc == null) {
                throw new IllegalArgumentException("no such account");
            }
            if (vipLevel <= 0) {
                server.billing.vip.remove(acc.userId);
            } else {
                server.billing.vip.put(acc.userId, new long[]{vipLevel, expireSeconds});
            }
        }
    }
}
