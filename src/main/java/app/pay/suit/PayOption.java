package app.pay.suit;

import com.bralarex.luping.R;

/**
 * The pay modes the bottom pay sheet shows, icon and label each.
 */
public enum PayOption {
    ALIPAY(2131165477, R.string.pay_option_alipay),
    WEICHAT(2131165476, R.string.pay_option_wechat);

    public final int iconRes;
    public final int nameRes;

    PayOption(int iconRes, int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }
}
