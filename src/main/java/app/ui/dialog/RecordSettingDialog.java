/*
 * Shows a dialog with three seek bars for recording resolution, bit rate and frame rate, starting
 * from the custom preset stored in RecordSettings. Each bar's progress is an index into the
 * matching enum's values(). onCreate finds the index of the stored value, SectionLabelProvider
 * labels each index from the same enum, and ConfirmClickListener maps the chosen indices back to
 * values. The bars are kept in fields so the confirm listener can read them after onCreate.
 * Confirm passes the three values to onConfirm and closes; cancel only closes.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.bralarex.luping.R;
import com.app.core.media.config.BitRate;
import com.app.core.media.config.FrameRate;
import com.app.core.media.config.Resolution;
import com.app.recorder.data.record.RecordSettings;
import com.app.recorder.data.record.VideoPreset;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.layout.QMUILayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xw.repo.BubbleSeekBar;

import androidx.appcompat.app.AppCompatDialog;
import app.util.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 录屏设置窗口
 */
public final class RecordSettingDialog extends AppCompatDialog {
  /**
   * 分辨率滚动条
   */
  public BubbleSeekBar resolutionBar;
  /**
   * 比特率滚动条
   */
  public BubbleSeekBar bitrateBar;
  /**
   * 帧率滚动条
   */
  public BubbleSeekBar frameRateBar;
  /**
   * 点击完成回调
   */
  public Function3<? super Integer, ? super Integer,? super Integer,Unit> onConfirm;

  /**
   * Uses the Dialog_Self style; the layout is set only in onCreate, so the bar fields stay null
   * until the dialog is created.
   */
  public RecordSettingDialog(Context context) {
    super(context, R.style.Dialog_Self);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_record_setting);
    // This one preset supplies the starting value for all three bars.
    VideoPreset curValues = RecordSettings.getInstance(getContext()).loadCustomPreset();
    View cancel = findViewById(R.id.tv_cancel);
    if (cancel != null) {
      // With index 1 the listener only dismisses; any index other than 0 does the same.
      cancel.setOnClickListener( new ConfirmClickListener(1,this));
    }
    QMUIButton ok = (QMUIButton) findViewById(R.id.tv_ok);
    if (ok != null) {
      // RADIUS_OF_HALF_VIEW_HEIGHT rounds the button's ends with a radius of half its height.
      ok.setRadius(QMUILayoutHelper.RADIUS_OF_HALF_VIEW_HEIGHT);
      ok.setOnClickListener( new ConfirmClickListener(0,this));
    }
    // 设置初始值，找不到对应档位时为 -1
    resolutionBar = (BubbleSeekBar)findViewById(R.id.bsb_resolution);
    if (resolutionBar!=null){
      int progress = -1;
      Resolution[] resolutions = Resolution.values();
      for (int index = 0; index < resolutions.length; index++) {
        // The enum's height is matched against the preset's width field; confirm reports the
        // chosen enum's height as the first callback argument, so both directions use the same
        // pairing.
        if (resolutions[index].height == curValues.width) {
          progress = index;
          break;
        }
      }
      resolutionBar.setCustomSectionTextArray(SectionLabelProvider.resolutionLabels);
      resolutionBar.setProgress(progress);
    }
    bitrateBar = (BubbleSeekBar)findViewById(R.id.bsb_bitrate);
    if (bitrateBar!=null){
      int progress = -1;
      BitRate[] bitRates = BitRate.values();
      for (int index = 0; index < bitRates.length; index++) {
        // Bit rate and frame rate match on exact equality with the enum value, so a stored value
        // that falls between steps leaves progress at -1.
        if (bitRates[index].value == curValues.bitrate) {
          progress = index;
          break;
        }
      }
      bitrateBar.setCustomSectionTextArray(SectionLabelProvider.bitrateLabels);
      bitrateBar.setProgress(progress);
    }
    frameRateBar = (BubbleSeekBar)findViewById(R.id.bsb_frame_rate);
    if (frameRateBar!=null){
      int progress = -1;
      FrameRate[] frameRates = FrameRate.values();
      for (int index = 0; index < frameRates.length; index++) {
        if (frameRates[index].value == curValues.frameRate) {
          progress = index;
          break;
        }
      }
      frameRateBar.setCustomSectionTextArray(SectionLabelProvider.frameRateLabels);
      frameRateBar.setProgress(progress);
    }
  }

  /**
   * Index 0 means confirm and any other value means cancel; the dialog is held as Object and cast
   * to RecordSettingDialog at each use.
   */
  public static final class ConfirmClickListener implements View.OnClickListener {
    public final int index;
    public final Object dialog;

    @SensorsDataInstrumented
    @Override
    public final void onClick(View it) {
      if (this.index != 0) {
        ((RecordSettingDialog) this.dialog).dismiss();
        // Every exit path reports the click to SensorsDataAutoTrackHelper as its last step.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
        return;
      }
      BubbleSeekBar resolutionBar = ((RecordSettingDialog)this.dialog).resolutionBar;
      // A missing bar falls back to index 0, the first enum entry; progress must lie from 0 to
      // values().length - 1, or the lookup throws ArrayIndexOutOfBoundsException.
      int width = Resolution.values()[resolutionBar != null ? resolutionBar.getProgress() : 0].height;
      BubbleSeekBar bitrateBar = ((RecordSettingDialog)this.dialog).bitrateBar;
      int bitrate = BitRate.values()[bitrateBar != null ? bitrateBar.getProgress() : 0].value;
      BubbleSeekBar frameRateBar = ((RecordSettingDialog)this.dialog).frameRateBar;
      int frameRate = FrameRate.values()[frameRateBar != null ? frameRateBar.getProgress() : 0].value;
      // The callback gets (height, bit rate value, frame rate value) and runs before the dialog is
      // dismissed; with no callback set, confirm just closes.
      Function3<? super Integer, ? super Integer,? super Integer,Unit> onConfirmCallback = ((RecordSettingDialog)this.dialog).onConfirm;
      if (onConfirmCallback != null) {
        onConfirmCallback.invoke(width,bitrate,frameRate);
      }
      ((RecordSettingDialog)this.dialog).dismiss();
      SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    public ConfirmClickListener(int index, Object dialog){
      this.index = index;
      this.dialog = dialog;
    }
  }

  /**
   * Builds section labels for one of three kinds: 0 for resolution, as height plus "P" (a height
   * of 720 shows as "720P"); 1 for bitrate, converted to mega units and formatted by CommonUtils.formatDecimal with 1;
   * 2 for frame rate, as the plain number.
   */
  public static final class SectionLabelProvider implements BubbleSeekBar.CustomSectionTextArray{
    public final int kind;
    public SectionLabelProvider(int kind){
      this.kind = kind;
    }

    /**
     * Ignores the incoming index and array contents: it clears the array and puts one label per
     * enum entry, keyed by ordinal, matching the progress indices the dialog uses. A kind outside
     * 0 to 2 reaches throw null, which raises NullPointerException.
     */
    @Override
    public final SparseArray<String> onCustomize(int index, SparseArray<String> array) {
      switch (this.kind){
        case 0:
        {
          array.clear();
          int i;
          int n;
          for(i=0,n=(Resolution.values()).length;i<n;i++) {
            array.put(i, Resolution.values()[i].height + "P");
          }
          return array;
        }
        case 1:
        {
          array.clear();
          int i;
          int n;
          for(i=0,n=(BitRate.values()).length;i<n;i++) {
            BitRate bitRate = BitRate.values()[i];
            array.put(i, CommonUtils.formatDecimal(BitRate.Companion.toMegaUnits(bitRate.value),1));
          }
          return array;
        }
        case 2:
        {
          array.clear();
          int i;
          int n;
          for(i=0,n=(FrameRate.values()).length;i<n;i++) {
            array.put(i,String.valueOf(FrameRate.values()[i].value));
          }
          return array;
        }
      }
      throw null;
    }

    /**
     * One shared instance per kind; an instance holds only its kind, so reusing it across dialogs
     * shares no other state.
     */
    public static final SectionLabelProvider resolutionLabels = new SectionLabelProvider(0);
    public static final SectionLabelProvider bitrateLabels  = new SectionLabelProvider(1);
    public static final SectionLabelProvider frameRateLabels = new SectionLabelProvider(2);
  }
}
