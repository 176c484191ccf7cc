/*
 * Lists the share destinations with the icon and title resources the share sheet shows;
 * declaration order is the sheet's order.
 */
package app.dialog;

import com.bralarex.luping.R;

public enum ShareTarget {
    Moments(R.drawable.ic_share_moments, R.string.share_moments),
    Wechat(R.drawable.ic_share_wechat, R.string.share_wechat),
    QQ(R.drawable.ic_share_qq, R.string.share_qq);

    public final int iconRes;
    public final int titleRes;

    ShareTarget(int icon, int title) {
        this.iconRes = icon;
        this.titleRes = title;
    }
}
