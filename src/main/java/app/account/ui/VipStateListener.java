/*
 * Updates the user center's membership views from a MembershipManager event and records the
 * resulting VIP status with the account manager, keyed by the info's kxuid. Status 1 hides the
 * guest panel, shows the badge, and picks the member or premium panel by plan level. Status 2
 * shows the member panel with a formatted expiry date and no badge, and every other status shows
 * only the guest panel. Panel getters are called without null checks, while the text and badge
 * fields are null-checked.
 */
package app.account.ui;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.membership.MembershipManager;
import app.util.CommonUtils;

import com.bralarex.luping.data.bo.UserInfo;

import java.util.Date;

public final class VipStateListener implements MembershipManager.Callback {
    public final UserInfoCallback callback;
    public final UserInfo info;

    public VipStateListener(UserInfoCallback userInfoCallback, UserInfo userInfo) {
        this.callback = userInfoCallback;
        this.info = userInfo;
    }

    @Override
    public final void onEvent(MembershipManager.MembershipEvent membershipEvent) {
        if (membershipEvent.status == 1) {
            int vipLevel = membershipEvent.getPlan().getVip_level();
            // Level 50 is the only level that shows the premium panel; every other level, 45
            // included, shows the member panel.
            if (vipLevel == 50) {
                this.callback.fragment.getMemberPanel().setVisibility(View.GONE);
                this.callback.fragment.getPremiumPanel().setVisibility(View.VISIBLE);
            } else {
                this.callback.fragment.getMemberPanel().setVisibility(View.VISIBLE);
                this.callback.fragment.getPremiumPanel().setVisibility(View.GONE);
            }
            // Level 45 and a positive time take the same path, so level 45 formats the expiry even
            // when time is zero or negative. For example, level 30 with time 0 falls to the last
            // branch.
            if (vipLevel == 45) {
                TextView levelText = this.callback.fragment.levelText;
                if (levelText != null) {
                    levelText.setText("");
                }
                TextView expireText = this.callback.fragment.expireText;
                if (expireText != null) {
                    expireText.setText(UserCenterFragment.formatExpireDate(this.callback.fragment, membershipEvent.time));
                }
            } else if (membershipEvent.time > 0) {
                TextView levelText = this.callback.fragment.levelText;
                if (levelText != null) {
                    levelText.setText("");
                }
                TextView expireText = this.callback.fragment.expireText;
                if (expireText != null) {
                    expireText.setText(UserCenterFragment.formatExpireDate(this.callback.fragment, membershipEvent.time));
                }
            } else {
                TextView levelText = this.callback.fragment.levelText;
                if (levelText != null) {
                    levelText.setText("");
                }
                TextView expireText = this.callback.fragment.expireText;
                if (expireText != null) {
                    expireText.setText("");
                }
            }
            // This runs for every level under status 1, after the texts are set.
            this.callback.fragment.getGuestPanel().setVisibility(View.GONE);
            ImageView vipBadge = this.callback.fragment.vipBadge;
            if (vipBadge != null) {
                vipBadge.setVisibility(View.VISIBLE);
            }
            CommonUtils.getAccountManager().setVipStatus(-1, "付费有效会员", this.info.getKxuid());
        } else if (membershipEvent.status != 2) {
            this.callback.fragment.getMemberPanel().setVisibility(View.GONE);
            this.callback.fragment.getPremiumPanel().setVisibility(View.GONE);
            this.callback.fragment.getGuestPanel().setVisibility(View.VISIBLE);
            ImageView vipBadge = this.callback.fragment.vipBadge;
            if (vipBadge != null) {
                vipBadge.setVisibility(View.GONE);
            }
            CommonUtils.getAccountManager().setVipStatus(-1, "", this.info.getKxuid());
        } else {
            this.callback.fragment.getMemberPanel().setVisibility(View.VISIBLE);
            this.callback.fragment.getPremiumPanel().setVisibility(View.GONE);
            this.callback.fragment.getGuestPanel().setVisibility(View.GONE);
            ImageView vipBadge = this.callback.fragment.vipBadge;
            if (vipBadge != null) {
                vipBadge.setVisibility(View.GONE);
            }
            TextView expireText = this.callback.fragment.expireText;
            if (expireText != null) {
                expireText.setText(new StringBuilder("").append(DateFormat.format("yyyy.MM.dd", membershipEvent.time)).append("").toString());
            }
            // whole days elapsed since the membership time
            CommonUtils.getAccountManager().setVipStatus((int) ((new Date().getTime() - membershipEvent.time) / 86400000L), "", this.info.getKxuid());
        }
    }
}
