package app.dialog;

/**
 * Constant order sets the item order in the share sheet.
 */
public enum ShareTarget {
    Moments(2131165360, 2131689700),
    Wechat(2131165377, 2131689702),
    QQ(2131165368, 2131689701);

    public final int iconRes;
    public final int titleRes;

    ShareTarget(int icon, int title) {
        this.iconRes = icon;
        this.titleRes = title;
    }
}
