/*
 * Shows the signed-in user's account details as one QMUI group-list section and keeps it current.
 * onCreate loads user info through the user DAO and draws it with refreshUserInfo. Each row's
 * click handler gets the activity and the section, and screens those handlers start report back
 * through onActivityResult. That method either logs out and opens login, or reloads the info with
 * the flag set to true and redraws the section. mGroupList must be assigned before any
 * refreshUserInfo call, since the companion reads it from the activity.
 */
package com.bralarex.luping.ui.page.login

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.view.ViewUtils
import app.ui.nav.PageNavigator
import app.login.listener.ChangePwdClick
import app.login.listener.EditAvatarClick
import app.login.listener.EditUserInfoClick
import app.login.listener.PasswordEntryClick
import app.login.listener.UserPhoneClickListener
import app.ui.layout.LoadingHandler
import com.bralarex.luping.R
import com.bralarex.luping.baseimpl.ScrActivity
import com.bralarex.luping.data.bo.UserInfo
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import app.util.CommonUtils

@Suppress("PrivatePropertyName")
class UserInfoAct : ScrActivity() {
    private lateinit var mGroupList: QMUIGroupListView
    /**
     * Request codes for the sub-screens. onActivityResult treats only REQUEST_LOGOUT specially, so
     * any other code returning RESULT_OK leads to a reload and redraw.
     */
    @JvmField val REQUEST_LOGOUT = 17
    @JvmField val REQUEST_NICKNAME = 18
    @JvmField val REQUEST_BIND_PHONE = 19
    @JvmField val REQUEST_CHANGE_PWD = 20
    @JvmField val REQUEST_AVATAR = 21

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        val topBar = findViewById<QMUITopBar>(R.id.topbar)
        topBar.setTitle("")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // Must be assigned before the load callback below runs, because refreshUserInfo reads this
        // lateinit field and would throw if it were still unset.
        mGroupList = findViewById(R.id.grouplist)

        //加载用户信息并刷新列表
        CommonUtils.getUserDao().loadUserInfo(this, LoadingHandler(this), false) {
            refreshUserInfo(this@UserInfoAct, it)
        }
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so backing out of a sub-screen leaves the list
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGOUT) {
                CommonUtils.getUserDao().logout()
                PageNavigator().openLogin()
                // The activity closes after opening login, so back navigation cannot return to the
                // logged-out account's page.
                finish()
            } else {
                //刷新本地用户信息
                CommonUtils.getUserDao().loadUserInfo(this, LoadingHandler(this), true) { info ->
                    refreshUserInfo(this@UserInfoAct, info)
                }
            }
        }
    }

    companion object {

        fun refreshUserInfo(
            act : UserInfoAct,
            userInfo: UserInfo
        ) {
            val groupListView = act.mGroupList
            // Only the last section is removed. Each call adds exactly one section, so after every
            // refresh the list holds a single section instead of stacked copies.
            if (groupListView.sectionCount > 0) {
                //                 删除现有的节 包括标题和节内item
                groupListView.getSection(groupListView.sectionCount - 1).removeFrom(groupListView)
            }
            val section = QMUIGroupListView.newSection(act)
            var itemWithDetail= groupListView.createItemView("")
            // The avatar row uses a custom accessory: a 40dp square ImageView loaded from
            // user_avatar, with R.mipmap.user_logo passed for both fallback image arguments.
            itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM)
            val logo=ImageView(act)
            run {
                val imgLP= FrameLayout.LayoutParams(
                    ViewUtils.dip(act, 40),
                    ViewUtils.dip(act, 40)
                )
                logo.layoutParams=imgLP
                CommonUtils.getImageLoader().loadImage(
                    act,
                    logo,
                    userInfo.user_avatar,
                    R.mipmap.user_logo,
                    R.mipmap.user_logo
                )
            }

            itemWithDetail.addAccessoryCustomView(logo)
            section.addItemView(
                itemWithDetail,
                EditAvatarClick(act, userInfo, section)

            )
            // A null nickname is shown as an empty title rather than the text "null".
            itemWithDetail = groupListView.createItemView(
                "" + (userInfo.user_nickname ?: "")
            )
            itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
            section.addItemView(
                itemWithDetail,
                EditUserInfoClick(act, section)

            )

            // A null or empty phone gives a tall vertical row with a red dot and a bind handler. A
            // bound phone gives a plain row with no click listener.
            if (userInfo.user_bind_phone.isNullOrEmpty()) {
                itemWithDetail = groupListView.createItemView("手机号码：未绑定")
                itemWithDetail.setTipPosition(QMUICommonListItemView.TIP_POSITION_LEFT)
                itemWithDetail.setDetailText("绑定手机号可提升账号安全性")
                itemWithDetail.setOrientation(QMUICommonListItemView.VERTICAL)
                itemWithDetail.showRedDot(true)
                itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                section.addItemView(
                    itemWithDetail,
                    UserPhoneClickListener(act, section, userInfo)

                )
                //                    重新设置高度
                val lp = itemWithDetail.layoutParams as LinearLayout.LayoutParams
                // The height is raised to 94dp so the title and the detail line, stacked
                // vertically, both fit. The cast throws ClassCastException if the item's params
                // are not LinearLayout params.
                lp.height = ViewUtils.dip(act, 94)

                itemWithDetail.layoutParams = lp
            } else {
                itemWithDetail = groupListView.createItemView(
                    "" + userInfo.user_bind_phone
                )
                section.addItemView(
                    itemWithDetail,
                    null
                )
            }

            // Only the value 1 counts as having a password. Any other value, such as 0, shows the
            // red-dot prompt row that opens PasswordEntryClick.
            if (userInfo.has_password == 1) {
                itemWithDetail = groupListView.createItemView(
                    "账号密码：已设置"
                )
                itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                section.addItemView(
                    itemWithDetail,
                    ChangePwdClick(
                        act, section
                    )
                )
            } else {
                itemWithDetail = groupListView.createItemView("")
                itemWithDetail.setDetailText("绑定手机号后可设置账号密码")
                itemWithDetail.setOrientation(QMUICommonListItemView.VERTICAL)
                itemWithDetail.showRedDot(true)
                itemWithDetail.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
                section.addItemView(
                    itemWithDetail,
                    PasswordEntryClick(act, section,userInfo)
                )
                //                    重新设置高度
                val lp = itemWithDetail.layoutParams as LinearLayout.LayoutParams
                lp.height = ViewUtils.dip(act, 94);

                itemWithDetail.layoutParams = lp
            }
            itemWithDetail = groupListView.createItemView(
                "" + userInfo.user_id
            )
            section.addItemView(
                itemWithDetail,
                null
            )
            // Maps reg_type to a label: 5 gives "QQ", 8 gives "AppleId", and any other value gives
            // an empty label.
            val regType = when (userInfo.reg_type) {
                5 -> { "QQ" }
                8 -> { "AppleId" }
                else -> { "" }
            }
            itemWithDetail = groupListView.createItemView(
                "" + regType
            )
            section.addItemView(
            itemWithDetail,
            null
        )

            // The section's title view serves as the spacing above the section. addTo then
            // attaches the newly built rows to the list.
            section.setUseTitleViewForSectionSpace(true)
            section.addTo(groupListView)
        }

        @JvmStatic
        fun startBindPhone(
            act: UserInfoAct,
            hasPassword: Boolean
        ) {
            val intent = Intent(act, BindPhoneAct::class.java)
            intent.putExtra("", hasPassword)
            act.startActivityForResult(intent, act.REQUEST_BIND_PHONE)
        }

    }
}
