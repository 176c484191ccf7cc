/*
 * Shows stored screenshots in a four-column grid, reloading them through a main-dispatcher
 * coroutine on every resume, and lets a long press switch into a batch-manage mode. In that mode
 * each cell's checkbox adds or removes its adapter position in selectedPositions, select-all
 * toggles between every position and none, and delete turns the selection into picture ids and
 * hands them to a delete coroutine after confirmation. editMode, backCallback, the bottom bar and
 * the action-bar broadcast change together: the long press turns each on, and exitEditMode turns
 * each off again. Pausing the fragment also leaves the mode.
 */
package app.library

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionDialog
import app.ui.layout.GridSpacingDecoration
import app.ui.layout.ItemAdapter
import app.adapter.VideoItemHolder
import com.app.recorder.base.SimpleFragment
import app.util.CommonUtils
import com.bralarex.luping.R
import com.bralarex.luping.data.bo.DBPicture
import com.bralarex.luping.ui.page.library.LibPhotoDetailAct
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 截屏列表
 */
class ScreenshotLibFragment : SimpleFragment() {

    var emptyView: View? = null
    var contentView: View? = null
    var recyclerView: RecyclerView? = null
    var adapter: ItemAdapter<DBPicture>? = null
    var countText: TextView? = null
    var bottomBar: QMUIConstraintLayout? = null

    /**
     * True only while batch management is active; bindItem reads it to show checkboxes, and
     * updateSelectAllText does nothing when it is false.
     */
    var editMode: Boolean = false
    /**
     * Holds adapter positions, not ids, so its entries only mean something against the current
     * item order; exitEditMode empties it.
     */
    var selectedPositions: HashSet<Int> = hashSetOf()

    /**
     * 管理页拦截系统“返回键”用的回调。
     * 平时为 false（不会拦截，系统返回交给 Activity 正常处理）；
     * 进入批量管理时置为 true（拦截返回，并把“退出管理”交给我们自己处理）。
     */
    val backCallback = object : OnBackPressedCallback(false) {
        // The dispatcher calls this only while the callback is enabled, which is from a long press
        // until exitEditMode.
        override fun handleOnBackPressed() {
            exitEditMode()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false)
    }

    override fun releaseResources() {
    }

    override fun onPause() {
        super.onPause()
        // Leaving manage mode here drops the selection and restores the action bar, so the screen
        // comes back in normal mode.
        if (editMode) {
            exitEditMode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume picks up screenshots added or removed while the fragment was
        // not shown.
        GlobalScope.launch(Dispatchers.Main) {
            ScreenshotLoadCoroutine(this@ScreenshotLibFragment).load()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyView = view.findViewById(R.id.emptyView)
        recyclerView = view.findViewById(R.id.recyclerView)
        countText = view.findViewById(R.id.countText)
        contentView = view.findViewById(R.id.contentView)
        bottomBar = view.findViewById(R.id.bottomBar)
        // 给底部管理栏加上圆角和阴影
        bottomBar?.setRadiusAndShadow(CommonUtils.dpToPx(4), CommonUtils.dpToPx(4), 0.6f)
        // 返回键
        val btnBack = view.findViewById<View>(R.id.btnBack)
        btnBack.setOnClickListener {
            CommonUtils.log("ScreenshotLibFr", "返回")
            exitEditMode()
        }
        // 全选
        val tvSelectAll = view.findViewById<TextView>(R.id.tvSelectAll)
        tvSelectAll.setOnClickListener {
            CommonUtils.log("ScreenshotLibFr", "全选")
            // With an empty list, a tap does nothing, and the label stays as it is.
            if (adapter!!.items.isNotEmpty()) {
                // Select-all works as a toggle: if every position is already selected it clears
                // them; otherwise it fills the set with every index, so 12 items give positions 0
                // to 11.
                if (selectedPositions.size == adapter!!.items.size) {
                    selectedPositions.clear()
                    adapter!!.notifyDataSetChanged()
                } else {
                    selectedPositions.clear()
                    selectedPositions.addAll(adapter!!.items.indices)
                    adapter!!.notifyDataSetChanged()
                }
                updateSelectAllText()
            }
        }
        // 删除
        val tvDelete = view.findViewById<TextView>(R.id.tvDelete)
        tvDelete.setOnClickListener {
            CommonUtils.log("ScreenshotLibFr", "删除")
            // The check comes before the dialog, so an empty selection shows a toast instead of a
            // confirmation.
            if (selectedPositions.isEmpty()) {
                CommonUtils.showToast("您当前未选中视频/图片")
                return@setOnClickListener
            }
            OptionDialog(context!!, {
                // The set is read only when the user confirms, so it is checked again at that
                // point.
                if (selectedPositions.isNotEmpty()) {
                    val pictureIds: MutableList<Long> = mutableListOf()
                    // Positions become picture ids here, while they still match the adapter order,
                    // before the coroutine runs.
                    selectedPositions.forEach {
                        pictureIds.add(adapter!!.getItem(it).id)
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        ScreenshotDeleteCoroutine(this@ScreenshotLibFragment, pictureIds).delete()
                    }
                }
            }, null, 4).show()
        }

        adapter = object : ItemAdapter<DBPicture>(context, null) {
            override fun getLayoutRes(position: Int): Int {
                return R.layout.item_screenshot
            }

            override fun bindItem(
                holder: VideoItemHolder, position: Int, item: DBPicture
            ) {
                val cover = holder.getView(R.id.imageCover) as ImageView
                CommonUtils.getImageLoader().loadImage(this@ScreenshotLibFragment, cover, item.filePath, 0, null)
                // Each bind sets the checkbox's visibility and checked state from editMode and the
                // set, which is why mode changes and select-all call notifyDataSetChanged.
                if (editMode) {
                    holder.getView(R.id.checkbox).visibility = View.VISIBLE
                    (holder.getView(R.id.checkbox) as? CheckBox)?.isChecked =
                        selectedPositions.contains(holder.adapterPosition)
                } else {
                    holder.getView(R.id.checkbox).visibility = View.GONE
                }

                (holder.getView(R.id.checkbox) as? CheckBox)?.setOnCheckedChangeListener { _, isChecked ->
                    val position = holder
                        .adapterPosition
                    // The listener is set again on every bind and reads the position when the
                    // event fires; NO_POSITION means the holder has no position in the adapter, so
                    // the change is ignored.
                    if (position == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
                    if (isChecked) {
                        selectedPositions.add(position)
                    } else {
                        selectedPositions.remove(position)
                    }
                    // Keeps the select-all label in step with each single toggle.
                    updateSelectAllText()
                }
            }
        }
        recyclerView!!.adapter = adapter
        adapter!!.onItemClickListener = object : ItemAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // In manage mode a tap clicks the checkbox, so its listener updates the set;
                // outside that mode the tap opens the detail screen with the picture's id under
                // key_id.
                if (editMode) {
                    CommonUtils.log("ScreenshotLibFr", "选中")
                    (view.findViewById<View>(R.id.checkbox) as CheckBox).performClick()
                } else {
                    CommonUtils.log("ScreenshotLibFr", "查看")
                    val id = adapter!!.items[position].id
                    AnkoInternals.internalStartActivity(
                        requireActivity(), LibPhotoDetailAct::class.java, arrayOf<Pair<String, Any?>>("key_id" to id)
                    )
                }
            }

        }

        // Four columns, the same span count given to the spacing decoration along with an 8 dp
        // gap.
        recyclerView!!.setLayoutManager(
            GridLayoutManager(
                context, 4
            )
        )
        recyclerView!!.addItemDecoration(GridSpacingDecoration(4, CommonUtils.dpToPx(8)))
        adapter!!.onItemLongClickListener = object : ItemAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, position: Int) {
                // A long press only enters the mode; a long press made while already managing does
                // nothing and selects no item.
                if (!editMode) {
                    editMode = true
                    // 进入管理态：打开返回键拦截
                    backCallback.isEnabled = true
                    adapter!!.notifyDataSetChanged()
                    bottomBar?.visibility = View.VISIBLE
                    // Visibility goes out as a broadcast, not a direct call, so any receiver
                    // registered for action_bar_visibility can react.
                    broadcastActionBarVisibility(false)
                }
            }
        }
        // 把回调注册到 Activity：这样每个 Fragment 各自管理自己的返回键。
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    /**
     * Sends the flag under key_visibility; when the fragment has no context, nothing is sent.
     */
    fun broadcastActionBarVisibility(visible: Boolean) {
        context?.sendBroadcast(Intent("action_bar_visibility").apply {
            putExtra(
                "key_visibility", visible
            )
        })
    }

    /**
     * The selection is cleared even outside manage mode; the other steps undo what the long-press
     * handler set up, so a second call changes nothing more.
     */
    fun exitEditMode() {
        selectedPositions.clear()
        if (editMode) {
            editMode = false
            backCallback.isEnabled = false
            adapter!!.notifyDataSetChanged()
            bottomBar?.visibility = View.GONE
            broadcastActionBarVisibility(true)
        }
    }

    fun updateEmptyView() {
        // Returns early if no adapter exists yet; otherwise it switches between the grid and the
        // empty view and shows the count, so 7 items read 共7张图片.
        val items = adapter?.items ?: return
        if (items.isEmpty()) {
            contentView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        } else {
            contentView?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            countText?.text = "共${items.size}张图片"
        }
    }

    fun updateSelectAllText() {
        // Outside manage mode the label is left alone, since the bottom bar that holds it is
        // hidden.
        if (!editMode) {
            return
        }
        val tvSelectAll = view!!.findViewById<View>(R.id.tvSelectAll) as TextView
        // Only sizes are compared: when the set is as large as the item list, the checked icon and
        // the deselect label appear; any smaller set shows select-all.
        if (selectedPositions.size == adapter!!.items.size) {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.btn_checked, 0, 0
            )
            tvSelectAll.text = "取消全选"
        } else {
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.btn_checked_normal, 0, 0
            )
            tvSelectAll.text = "全选"
        }
    }
}
