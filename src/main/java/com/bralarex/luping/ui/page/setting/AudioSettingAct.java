/*
 * Lets the user pick one of four audio sources for recording and stores the choice as a code in
 * the record settings: 0 none, 1 microphone, 2 inner audio, 3 both. onCreate hides the inner-audio
 * rows when they are unsupported, marks the stored choice and binds RecordService. The connection
 * callback keeps the service so that clicks can check its state. While a recording is under way,
 * each option click is refused with a toast; otherwise the click moves the check mark and saves
 * the code. The binding made in onCreate is released in onDestroy.
 */
package com.bralarex.luping.ui.page.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;

import com.bralarex.luping.R;
import com.bralarex.luping.baseimpl.ScrActivity;
import com.bralarex.luping.record.RecordService;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.CommonUtils;

public final class AudioSettingAct extends ScrActivity {
  /**
   * Null until onServiceConnected runs, and also null when the binder is not a
   * RecordService.LocalBinder. isRecording treats null as not recording.
   */
  public RecordService recordService;
  /**
   * The row icon now shown as chosen; selectOption resets it before marking the next one.
   */
  public ImageView selectedIcon;
  public final ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      Object binder;
      AudioSettingAct activity = AudioSettingAct.this;
      // A binder of another type yields a null service rather than a ClassCastException.
      if (service instanceof RecordService.LocalBinder) {
         binder = service;
      } else {
         binder = null;
      }
      RecordService.LocalBinder localBinder = (RecordService.LocalBinder)binder;
      activity.recordService = localBinder != null ? localBinder.getService() : null;
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
   }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audio);

    QMUITopBar topBar = findViewById(R.id.topbar);
    topBar.setTitle("");
    View backButton = topBar.addLeftBackImageButton();
    backButton.setOnClickListener(new ClickListener(0, this));

    findViewById(R.id.item_audio_mic).setOnClickListener(new ClickListener(1, this));
    View innerAudioItem = findViewById(R.id.item_audio_inner);
    innerAudioItem.setOnClickListener(new ClickListener(2, this));
    View micAndInnerItem = findViewById(R.id.item_audio_mic_inner);
    micAndInnerItem.setOnClickListener(new ClickListener(3, this));
    findViewById(R.id.item_audio_none).setOnClickListener(new ClickListener(4, this));

    // inner audio capture needs Android 10 and device support
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !CommonUtils.getRecordSettings().supportsInnerAudio()) {
      innerAudioItem.setVisibility(View.GONE);
      micAndInnerItem.setVisibility(View.GONE);

      View divider = findViewById(R.id.divider2);
      divider.setVisibility(View.GONE);

      divider = this.findViewById(R.id.divider3);
      divider.setVisibility(View.GONE);
    }

    int audioSource = CommonUtils.getRecordSettings().getAudioSource();
    int iconId;
    // Codes map to icons as 0 none, 1 mic and 2 inner. Any other value, such as 3, falls through
    // to the mic-plus-inner icon.
    if (audioSource != 0) {
      if (audioSource != 1) {
        if (audioSource != 2) {
          iconId = R.id.iv_audio_mic_inner;
        } else {
          iconId = R.id.iv_audio_inner;
        }
      } else {
        iconId = R.id.iv_audio_mic;
      }
    } else {
      iconId = R.id.iv_audio_none;
    }
    this.selectOption(iconId);
    // BIND_AUTO_CREATE starts the service if it is not running. The connection arrives
    // asynchronously, so clicks made before it find recordService null and are allowed.
    bindService(new Intent(this, RecordService.class), serviceConnection, BIND_AUTO_CREATE);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the bindService call in onCreate and must pass the same connection object.
    unbindService(serviceConnection);
  }

  /**
   * True only when the service is connected, its state is set and that state differs from INITIAL.
   * A missing service or a null state counts as not recording.
   */
  public static final boolean isRecording(AudioSettingAct activity) {
    RecordService service = activity.recordService;
    boolean recording = false;
    if (service != null) {
      RecordService.RecordState state = service.state;
      if (state != null && state != RecordService.RecordState.INITIAL) {
        recording = true;
      }
    }
    return recording;
  }

  /**
   * On the first call selectedIcon is null, so nothing is unchecked. If the id is not found in the
   * layout, selectedIcon becomes null and no icon is checked.
   */
  public final void selectOption(int iconId) {
    ImageView icon = this.selectedIcon;
    if (icon != null) {
      icon.setImageResource(R.mipmap.list_unchoose);
    }

    this.selectedIcon = (ImageView)this.findViewById(iconId);
    icon = this.selectedIcon;
    if (icon != null) {
      icon.setImageResource(R.mipmap.list_choose);
    }

  }

  // index 0 closes the page, 1 to 4 pick the audio source
  public static final class ClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    @SensorsDataInstrumented
    @Override
    public final void onClick(View view) {
      switch (this.index) {
        case 0:
          ((AudioSettingAct) this.owner).finish();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
          return;
        case 1:
          if (AudioSettingAct.isRecording((AudioSettingAct) this.owner)) {
            // The toast says changes are not allowed during screen recording, and the stored
            // source stays as it was.
            CommonUtils.showToast("录屏中不能修改");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          } else {
            ((AudioSettingAct) this.owner).selectOption(R.id.iv_audio_mic);
            // The check mark moves before the code is saved. Code 1 maps back to the mic icon in
            // onCreate.
            CommonUtils.getRecordSettings().setAudioSource(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
        case 2:
          if (AudioSettingAct.isRecording((AudioSettingAct) this.owner)) {
            CommonUtils.showToast("录屏中不能修改");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          } else {
            ((AudioSettingAct) this.owner).selectOption(R.id.iv_audio_inner);
            CommonUtils.getRecordSettings().setAudioSource(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
        case 3:
          if (AudioSettingAct.isRecording((AudioSettingAct) this.owner)) {
            CommonUtils.showToast("录屏中不能修改");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          } else {
            ((AudioSettingAct) this.owner).selectOption(R.id.iv_audio_mic_inner);
            CommonUtils.getRecordSettings().setAudioSource(3);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
        case 4:
          if (AudioSettingAct.isRecording((AudioSettingAct) this.owner)) {
            CommonUtils.showToast("录屏中不能修改");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          } else {
            ((AudioSettingAct) this.owner).selectOption(R.id.iv_audio_none);
            // The none option stores 0, which onCreate maps back to iv_audio_none.
            CommonUtils.getRecordSettings().setAudioSource(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
      }
      // An index outside 0 to 4 reaches throw null, which raises a NullPointerException.
      throw null;
    }

    public ClickListener(int index, Object owner) {
      super();
      this.index = index;
      this.owner = owner;
    }
  }
}
