/*
 * An RxJava Action1 that takes a response, reads the code of its first listed activity and stores
 * it on the InviteCodeAct.
 */
package app.vip.obtain.callbacks;

import com.bralarex.luping.data.bo.ActivityListRes;
import com.bralarex.luping.data.bo.ActivityRes;
import com.bralarex.luping.data.bo.KXDataResponse;
import com.bralarex.luping.ui.page.obtainVip.InviteCodeAct;

import java.util.ArrayList;
import rx.functions.Action1;

public final class InviteCodeLoader<T> implements Action1
{
    public final InviteCodeAct activity;

    @Override
    public void call(final Object response) {
        // Every emission must be a KXDataResponse, or the cast throws. Its data is cast to
        // ActivityListRes, and null data falls to the null branch.
        final KXDataResponse kxDataResponse = (KXDataResponse) response;
        ActivityListRes listRes = (ActivityListRes) kxDataResponse.getData();
        ArrayList<ActivityRes> items;
        ActivityRes first;
        String code;
        // The code of the first listed activity, or null when any part is missing
        if (listRes != null && (items = listRes.getData()) != null && !items.isEmpty() && (first = items.get(0)) != null) {
            code = first.getCode();
        } else {
            code = null;
        }
        // Each call overwrites the stored code, so a response with a missing or empty list
        // replaces an earlier code with null.
        this.activity.inviteCode = code;
    }

    public InviteCodeLoader(final InviteCodeAct activity) {
        this.activity = activity;
    }
}
