/*
 * Runs a two-step network chain that claims a feedback reward. It fetches the activity list for
 * type 4, and when that succeeds with at least one activity it requests the reward for the first
 * activity's code. FeedbackRewardCallback logs the reward reply under this task's tag. A failed
 * list request, a null payload or an empty list ends the chain with no log line.
 */
package app.reward;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.data.bo.KXDataResponse;

import java.util.ArrayList;

import app.task.Task;
import app.task.TaskListener;
import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Action1;

/**
 * 反馈任务
 */
public final class FeedbackRewardTask implements Runnable {
    public final String tag;

    public FeedbackRewardTask() {
        // The tag is the class's simple name, and the callback logs under it.
        String simpleName = FeedbackRewardTask.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "FeedbackRewardTask::class.java.simpleName");
        this.tag = simpleName;
    }

    @Override
    public void run() {
        // The list request is built here but sent only by start at the end of run, after its
        // after-action is attached.
        Task task = CommonUtils.getActivityApi().getActivityList(4);
        task.setAfterAction(new Action1() {
            @Override
            public void call(Object response) {
                KXDataResponse it = (KXDataResponse) response;
                if (it.isSuccess()) {
                    ActivityListRes data = (ActivityListRes) it.getData();
                    if (data != null) {
                        ArrayList<ActivityRes> activities = data.getData();
                        if (activities != null && !activities.isEmpty()) {
                            // Get first one activity.
                            String code = activities.get(0).getCode();
                            // The reward is requested only for the first activity; any others in
                            // the list are ignored.
                            Task innerTask = CommonUtils.getActivityApi().getReward(code, null);
                            innerTask.setAfterAction(new FeedbackRewardCallback<Object>(FeedbackRewardTask.this));
                            innerTask.startQuietly();
                        }
                    }
                }
            }
        });
        // Starts with a null listener, so the after-action set above is the only handler this code
        // attaches.
        task.start((TaskListener) null);
    }
}
