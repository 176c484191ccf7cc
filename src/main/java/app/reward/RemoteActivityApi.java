/*
 * Implements ActivityApi by calling the service that CommonUtils.getApi returns and wrapping each
 * call in a Task. getActivityList sends the id as a "type" query parameter, and a null id sends an
 * empty query. getReward sends a map of plain-text bodies: activityId goes under "code", and
 * rewardId goes under "reward_id" only when it is given.
 */
package app.reward;

import app.contract.ActivityApi;
import app.task.Task;
import app.util.CommonUtils;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.data.bo.RewardRes;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * ActivityApi on the backend: the activity list (a null type lists them all) and joining one,
 * with an invite code as rewardId where the activity takes one.
 */
public final class RemoteActivityApi implements ActivityApi {
    public static final RemoteActivityApi INSTANCE = new RemoteActivityApi();

    @Override
    public Task<KXDataResponse<ActivityListRes>> getActivityList(Integer activityId) {
        HashMap<String, String> query = new HashMap<>();
        if (activityId != null) {
            query.put("type", String.valueOf(activityId));
        }
        return new Task<>(CommonUtils.getApi(app.network.api.ActivityApi.class).listActivities(query));
    }

    @Override
    public Task<KXDataResponse<RewardRes>> getReward(String activityId, String rewardId) {
        HashMap<String, RequestBody> parts = new HashMap<>();
        parts.put("code", text(activityId));
        if (rewardId != null) {
            parts.put("reward_id", text(rewardId));
        }
        return new Task<>(CommonUtils.getApi(app.network.api.ActivityApi.class).joinActivity(new HashMap<String, String>(), parts));
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty text/plain body, so a null activityId is still sent as an
        // empty "code".
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
