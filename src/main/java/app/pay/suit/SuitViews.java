package app.pay.suit;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one suit card that selection and price updates touch. Normal cards fill
 * supportText/supportRow, super cards fill expire.
 */
public final class SuitViews {
    public View root;
    public TextView price;
    public TextView expire;
    public TextView supportText;
    public View supportRow;
    public TextView originPriceLabel;
    public TextView originPrice;
}
