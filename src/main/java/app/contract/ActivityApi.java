/*
 * Declares two Task-returning calls wrapped in KXDataResponse; getActivityList takes an Integer id
 * while getReward takes String ids.
 */
package app.contract;

import app.task.Task;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.RewardRes;

public interface ActivityApi {
    Task<KXDataResponse<ActivityListRes>> getActivityList(Integer activityId);

    Task<KXDataResponse<RewardRes>> getReward(String activityId, String rewardId);
}
