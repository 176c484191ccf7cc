/*
 * Handles the reply to a feedback reward request. A successful response is logged as info under
 * the owning task's tag, and any other as an error with the server's message; nothing else is done
 * with it.
 */
package app.reward;

import com.bralarex.luping.data.bo.KXBaseResponse;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.tencent.mars.xlog.Log;
import rx.functions.Action1;

public final class FeedbackRewardCallback<T> implements Action1 {
    public final FeedbackRewardTask task;

    public FeedbackRewardCallback(FeedbackRewardTask task) {
        this.task = task;
    }

    @Override
    public void call(Object response) {
        KXBaseResponse it = (KXDataResponse) response;
        if (it.isSuccess()) {
            Log.i(this.task.tag, "成功获得反馈奖励");
        } else {
            String tag = this.task.tag;
            String message = it.getMessage();
            // A missing message falls back to a fixed text so the error line is never empty.
            if (message == null) {
                message = "server error";
            }

            Log.e(tag, message);
        }

    }
}
