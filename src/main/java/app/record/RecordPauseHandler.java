package app.record;

import app.sensor.ShakeDetector;

import app.util.CommonUtils;

import com.bralarex.luping.record.RecordService;

/**
 * A shake pauses only when pause on shake is set and the state is RECORDING; otherwise it is
 * ignored.
 */
public final class RecordPauseHandler implements ShakeDetector.ShakeListener {
    public final RecordService service;

    public RecordPauseHandler(RecordService recordService) {
        this.service = recordService;
    }

    @Override // app.sensor.ShakeDetector.ShakeListener
    public void onShake() {
        RecordService recordService = this.service;
        if (CommonUtils.getSettings().isPauseOnShake() && recordService.state == RecordService.RecordState.RECORDING) {
            recordService.pauseRecording();
        }
    }
}
