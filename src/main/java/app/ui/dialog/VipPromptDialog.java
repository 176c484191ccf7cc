/*
 * Shows a membership prompt with a message and three buttons: close, open VIP and keep trying. In
 * onCreate, vipType picks a short prefix that each button's listener sends as the label of its
 * tracking event. Every button dismisses the dialog; open VIP then reports true to onResult, keep
 * trying reports false, and close reports nothing. show() resizes the window to wrap its content.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bralarex.luping.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 会员对话框
 */
public final class VipPromptDialog  extends AppCompatDialog{
  public final String message;
  /**
   * Only 1, 2 and 3 select a prefix; any other value gives an empty tracking label.
   */
  public final int vipType;
  /**
   * Optional; the listeners read it only when a button is tapped, so it may be set any time before
   * that.
   */
  public Function1<? super Boolean,Unit> onResult;

  public VipPromptDialog(Context context, String message, int vipType) {
    super(context, R.style.Dialog_Self_Vip);
    this.message = message;
    this.vipType = vipType;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_vip_prompt);
    TextView tvMessage = (TextView) findViewById(R.id.tv_message);
    if (tvMessage != null) {
      tvMessage.setText(this.message);
    }
    String prefix;
    switch(this.vipType) {
      case 1:
        prefix = "超清";
        break;
      case 2:
        prefix = "导出";
        break;
      case 3:
        prefix = "分享";
        break;
      default:
        prefix = "";
    }
    View btnClose = findViewById(R.id.btn_close);
    if (btnClose != null) {
      // Index 0 is close and 1 is open VIP; the listener treats every other index, including the 2
      // used below, as keep trying.
      btnClose.setOnClickListener(new VipPromptClickListener(0,this,prefix));
    }
    View btnVip = findViewById(R.id.tv_vip);
    if (btnVip != null) {
      btnVip.setOnClickListener(new VipPromptClickListener(1,this,prefix));
    }
    View btnTry = findViewById(R.id.tv_try);
    if (btnTry != null) {
      btnTry.setOnClickListener(new VipPromptClickListener(2,this,prefix));
    }

  }

  @Override
  public void show() {
    // The size change runs after super.show(), reading the window's attributes back; if the window
    // or its attributes are null, the size from the style stays.
    super.show();
    Window window = this.getWindow();
    WindowManager.LayoutParams layoutParams = window != null ? window.getAttributes() : null;
    if (layoutParams != null) {
      layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      Window window2 = this.getWindow();
      if (window2 != null) {
        window2.setAttributes(layoutParams);
      }
    }
  }

  public static final class VipPromptClickListener implements View.OnClickListener {
    public final int index;
    public final Object dialog;
    /**
     * The prefix chosen from vipType, not the dialog's message text. It is sent as the second
     * argument of the first tracking call.
     */
    public final Object trackLabel;

    @SensorsDataInstrumented
    @Override
    public final void onClick(View it) {
      // Each branch sends a tracking action, writes a log line and dismisses before any result
      // callback, so onResult runs with the dialog already closing.
      switch(this.index) {
        case 0:
          CommonUtils.getTracker().trackAction("关闭", (String) this.trackLabel);
          CommonUtils.log("VipPromptDialog", "关闭");
          ((VipPromptDialog)this.dialog).dismiss();
          SensorsDataAutoTrackHelper.trackViewOnClick(it);
          break;
        case 1:
          CommonUtils.getTracker().trackAction("开通vip", (String) this.trackLabel);
          CommonUtils.log("VipPromptDialog", "开通vip");
          ((VipPromptDialog)this.dialog).dismiss();
          Function1 onResult = ((VipPromptDialog)this.dialog).onResult;
          if (onResult != null) {
            onResult.invoke(true);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(it);
          break;
        default:
          CommonUtils.getTracker().trackAction("继续试用", (String) this.trackLabel);
          CommonUtils.log("VipPromptDialog", "继续试用");
          ((VipPromptDialog)this.dialog).dismiss();
          // Reuses the local declared in case 1, since all switch cases share one scope in Java;
          // it is assigned here before use.
          onResult = ((VipPromptDialog)this.dialog).onResult;
          if (onResult != null) {
            onResult.invoke(false);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(it);
          break;
      }

    }

    /**
     * trackLabel is cast to String at each use, so it must be a String or null.
     */
    public VipPromptClickListener(int index, Object dialog, Object trackLabel){
      this.index = index;
      this.dialog = dialog;
      this.trackLabel = trackLabel;
    }
  }
}
