package app.pay.suit;

import com.bralarex.luping.R;

/**
 * The pay modes the bottom pay sheet shows, icon and label each.
 */
public enum PayOption {
    ALIPAY(R.drawable.ic_pay_alipay, R.string.pay_option_alipay),
    WEICHAT(R.drawable.ic_pay_wechat, R.string.pay_option_wechat);

    public final int iconRes;
    public final int nameRes;

    PayOption(int iconRes, int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }
}
