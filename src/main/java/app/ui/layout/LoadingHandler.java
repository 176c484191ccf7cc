package app.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.task.sink.Subscriber;

/**
 * A task's sink that shows a loading tip over the activity from its creation until the task
 * delivers its item, fails, completes or is cancelled. A failure's message is shown as a toast.
 */
public class LoadingHandler<T> implements Subscriber<T> {
    public final Activity activity;
    public QMUITipDialog dialog;

    public LoadingHandler(Activity activity) {
        this.activity = activity;
        if (activity != null && !activity.isFinishing()) {
            dialog = new QMUITipDialog.Builder(activity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create();
            dialog.show();
        }
    }

    public void dismiss() {
        QMUITipDialog shown = dialog;
        dialog = null;
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
    }

    @Override
    public void next(T t) {
        dismiss();
    }

    @Override
    public void error(Throwable error) {
        dismiss();
        String message = error != null ? error.getMessage() : null;
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void complete() {
        dismiss();
    }

    @Override
    public void cancel(Object reason) {
        dismiss();
    }
}
