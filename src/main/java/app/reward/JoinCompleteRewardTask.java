/*
 * Claims an activity reward once at least two videos exist in the record database. It counts the
 * stored videos, fetches the activity list for type 3 and, when that succeeds with a non-empty
 * list, requests the reward for the first activity's code. JoinRewardCallback receives the reward
 * reply and logs it under this task's tag. A failed list request, a null payload or an empty list
 * ends the chain silently.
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

public final class JoinCompleteRewardTask implements Runnable {
    public final String tag;

    public JoinCompleteRewardTask() {
        // The tag is the class's simple name, which JoinRewardCallback uses for its log lines.
        String simpleName = JoinCompleteRewardTask.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "JoinCompleteRewardTask::class.java.simpleName");
        this.tag = simpleName;
    }

    @Override
    public void run() {
        // Requests only when there are at least two videos. Otherwise nothing is sent.
        if (CommonUtils.getRecordDao().getAllVideos().size() >= 2) {
            // The list is fetched with type 3, where the feedback task uses type 4.
            Task task = CommonUtils.getActivityApi().getActivityList(3);
            task.setAfterAction(new Action1() {
                @Override
                public void call(Object response) {
                    KXDataResponse it = (KXDataResponse) response;
                    if (it.isSuccess()) {
                        ActivityListRes data = (ActivityListRes) it.getData();
                        if (data != null) {
                            ArrayList<ActivityRes> activities = data.getData();
                            if (activities != null && !activities.isEmpty()) {
                                // Only the first activity's code is claimed; the rest of the list
                                // is ignored.
                                Task innerTask = CommonUtils.getActivityApi().getReward(activities.get(0).getCode(), null);
                                innerTask.setAfterAction(new JoinRewardCallback<Object>(JoinCompleteRewardTask.this));
                                innerTask.startQuietly();
                            }
                        }
                    }
                }
            });
            // The after-action is attached before start sends the request, and no listener is
            // passed.
            task.start((TaskListener) null);
        }

    }
}
