package app.membership;

import app.account.ui.EmptyMembershipCallback;
import app.network.ResponseException;
import app.util.CommonUtils;

import com.bralarex.luping.data.bo.GrantResV1;
import com.bralarex.luping.data.bo.Plan;
import com.bralarex.luping.data.bo.ResponseStatus;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * The signed-in user's membership, as the grant endpoint (POST /v1.1/grant) tells it. Each refresh
 * asks the server once and hands one event to the callback; nothing is cached, so a VIP gate always
 * reads the server's answer.
 */
public final class MembershipManager {
    public static final MembershipManager INSTANCE = new MembershipManager();

    public static MembershipManager getInstance() {
        return INSTANCE;
    }

    public interface Callback {
        void onEvent(MembershipEvent event);
    }

    /**
     * status: 1 a VIP in force, 2 an expired VIP, anything else (0, or a failed request) none.
     * vipInfo: the grant (null when the request failed); time: the expiry in ms.
     */
    public static final class MembershipEvent {
        public final int status;
        public final GrantResV1 vipInfo;
        public final long time;

        public MembershipEvent(int status, GrantResV1 vipInfo, long time) {
            this.status = status;
            this.vipInfo = vipInfo;
            this.time = time;
        }

        /**
         * The grant's plan: vip_level 50 is the super VIP.
         */
        public final Plan getPlan() {
            return this.vipInfo == null ? null : this.vipInfo.getPlan();
        }
    }

    /**
     * The VIP label the Me page last showed (days since expiry, or -1; "付费有效会员" or "") and whose.
     */
    public int vipDays = -1;
    public String vipLabel = "";
    public String vipKxuid = "";

    /**
     * Asks the server and calls back on the main thread.
     */
    public void refresh(final Callback callback) {
        CommonUtils.getPayApi().grantReward(new Function4<Integer, Long, Throwable, GrantResV1, Unit>() {
            @Override
            public Unit invoke(Integer status, Long time, Throwable error, GrantResV1 grant) {
                MembershipEvent event = new MembershipEvent(status == null ? 0 : status, grant, time == null ? 0L : time);
                callback.onEvent(event);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Asks the server again after the entitlement may have changed (payment, invite reward).
     */
    public void refreshAuth() {
        this.refresh(EmptyMembershipCallback.INSTANCE);
    }

    /**
     * The entitlement as one number for the library's gates: 1 VIP in force, 4 the session's token
     * expired (sign in again), otherwise the grant status (0 none, 2 expired).
     */
    public void runAsync(final Function1<? super Number, Unit> action) {
        CommonUtils.getPayApi().grantReward(new Function4<Integer, Long, Throwable, GrantResV1, Unit>() {
            @Override
            public Unit invoke(Integer status, Long time, Throwable error, GrantResV1 grant) {
                if (error instanceof ResponseException && ((ResponseException) error).code == ResponseStatus.TOKEN_EXPIRED.getCode()) {
                    action.invoke(4);
                } else {
                    action.invoke(status == null ? 0 : status);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public void setVipStatus(int days, String label, String kxuid) {
        this.vipDays = days;
        this.vipLabel = label;
        this.vipKxuid = kxuid;
    }
}
