/*
 * Lets the user write a post, attach pictures and choose who can see it, with the presenter doing
 * the work behind each action. On setup, the picture grid holds one add tile (pictureType 0).
 * Tapping that tile opens the EasyPhotos album with request code 2. Picked image and GIF paths
 * come back through onActivityResult as pictureType 1 beans, and the presenter pushes the updated
 * list back through refreshPictureList. The visible-range screen is started through a result
 * launcher, and its 0x10 result updates the stored bean, the presenter's privacy flag and the
 * label. Release sends the trimmed text to the presenter, and releaseSuccess closes the screen.
 */
package com.syvovan.earphone.platform.module.main.v

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.syvovan.earphone.baseui.base.BasePresenterActivity
import com.syvovan.earphone.baseui.utils.SystemBarUtil
import com.syvovan.earphone.baseui.utils.ToastMgr
import com.syvovan.earphone.platform.R
import com.syvovan.earphone.platform.module.main.adapter.ReleaseNewsAdapter
import com.syvovan.earphone.platform.module.main.bean.ReleaseNewAddPictureBean
import com.syvovan.earphone.platform.module.main.bean.ReleaseVisibleRangeBean
import com.syvovan.earphone.platform.module.main.p.ReleaseNewsPresenter
import com.syvovan.saas.common.utils.Utils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.nortanex.androidutils.engine.EasyPhotosEngine
import com.nortanex.androidutils.tools.TioLogger
import com.nortanex.androidutils.utils.UrlUtil

/**
 * Serves both as the screen and as the presenter's view, so the presenter calls back into
 * refreshPictureList and releaseSuccess.
 */
class ReleaseNewsActivity : BasePresenterActivity<ReleaseNewsPresenter, ReleaseNewsPresenter.IReleaseView>(),
    ReleaseNewsPresenter.IReleaseView {

    companion object{
        private const val TAG: String = "ReleaseNewsActivity"
        private const val REQUEST_CODE_VISIBLE_RANGE = 0x1
        /**
         * Passed to setCount, so one album session returns at most three items.
         */
        const val MAX_ADD_COUNT = 3
    }

    /**
     * 绑定视图
     */
    private val mTvBack: TextView by lazy { findViewById(R.id.tv_release_news_title_bar_cancel) }
    private val mTvRelease: TextView by lazy { findViewById(R.id.tv_release_news_title_bar_release) }
    private val mEdtInput: TextView by lazy { findViewById(R.id.edt_release_news_input) }
    private val mRlvPicture: RecyclerView by lazy { findViewById(R.id.rlv_release_news_add_picture) }
    private val mTvVisibleRange: TextView by lazy { findViewById(R.id.tv_release_news_show_see_select) }

    /**
     * 数据
     */
    private lateinit var mAdapter: ReleaseNewsAdapter
    /**
     * Default choice of type 0 with the square label, marked selected; it is sent as the
     * key_visible_range extra each time the range screen opens, until a returned choice replaces
     * it.
     */
    private var mVisibleRangeBean = ReleaseVisibleRangeBean(0, Utils.getApp().getString(R.string.txt_can_watch_square), true)

    override fun initPresenter(): ReleaseNewsPresenter {
        return ReleaseNewsPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // Keeps the soft keyboard hidden when the screen opens, even though the text input is
        // present.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initTitle()
        initAdapter()
        initListener()
    }

    /**
     * 设置通用标题样式
     */
    private fun initTitle() {
        SystemBarUtil.showWhiteBar(this)
        mToolBar.visibility = View.GONE
    }


    /**
     * The grid starts with a single bean of pictureType 0, the add tile, laid out in three
     * columns.
     */
    private fun initAdapter() {
        // add picture business
        val newList:MutableList<ReleaseNewAddPictureBean> = mutableListOf()
        val addPictureBean = ReleaseNewAddPictureBean()
        addPictureBean.let {
            it.pictureType = 0
        }
        newList.add(addPictureBean)
        mAdapter = ReleaseNewsAdapter(newList)
        mRlvPicture?.let {
            it.layoutManager = GridLayoutManager(getActivity()?.applicationContext, 3)
        }
        mRlvPicture?.let {
            it.adapter = mAdapter
        }
    }

    private fun initListener(){

        mTvBack?.let {
            it.setOnClickListener { finish() }
        }
        mTvRelease?.let {
            it.setOnClickListener {
                // Surrounding whitespace is removed, so input of only spaces reaches the presenter
                // as an empty string.
                val inputText = mEdtInput.text.toString().trim()
                mPresenter.releaseMessage(inputText)
            }
        }
        mTvVisibleRange?.let {
            it.setOnClickListener {
                val intent = Intent(this, ReleaseVisibleRangeActivity::class.java)
                intent.putExtra("key_visible_range", mVisibleRangeBean)
                // The reply is handled in the mStartActivityLauncher callback, not in
                // onActivityResult.
                mStartActivityLauncher.launch(intent)
            }
        }
        mRlvPicture?.let {
            // Only clicks on the delete icon inside a cell are acted on; the cell's adapter
            // position goes straight to deletePicture.
            it.addOnItemTouchListener(object : OnItemChildClickListener(){
                override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                    if(view?.id == R.id.iv_item_release_news_picture_delete){
                        mPresenter.deletePicture(position)
                    }
                }
            })
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when (mAdapter.data[position].pictureType) {
                0 -> toAddPicture()
                else -> ToastMgr.show("预览")
            }
        }
    }

    private fun toAddPicture(){
        // Request code 2 here must match the check in onActivityResult; videos may be picked but
        // are dropped there.
        EasyPhotos.createAlbum(this, false, EasyPhotosEngine.getInstance())
            .setFileProviderAuthority("com.tiocloud.chat.fileprovider")
            .setPuzzleMenu(false)
            .setCleanMenu(false)
            .setCount(MAX_ADD_COUNT)
            .setVideo(true)
            .setGif(true)
            .start(2)
    }

    /**
     * Declared as a property initializer so registration happens while the activity is
     * constructed, before it starts, which registerForActivityResult requires.
     */
    private val mStartActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult: ActivityResult ->
        if (activityResult.resultCode == 0x10) {
            val mSuccess: ReleaseVisibleRangeBean? =
                activityResult.data?.getParcelableExtra("key_visible_range")
            mSuccess?.let {
                mVisibleRangeBean = it
                // Type 1 (only myself) maps to setPrivate(1) and every other type to setPrivate(0).
                // The bean is stored first so the next visit to the range screen preselects it.
                if(it.type == 1){
                    mPresenter.setPrivate(1)
                }else{
                    mPresenter.setPrivate(0)
                }
                // The label always reflects the bean just stored.
                mTvVisibleRange.text = mVisibleRangeBean.labelName
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the start(2) call in toAddPicture.
        if (requestCode == 2) {
            if (data == null) {
                return
            }
            val parcelableArrayListExtra =
                data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult") as ArrayList<Photo>
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false)
            TioLogger.i(parcelableArrayListExtra.toString())
            if(parcelableArrayListExtra.size == 0){
                return
            }
            val newPictureListBean: MutableList<ReleaseNewAddPictureBean> = mutableListOf()
            for (bean in parcelableArrayListExtra) {
                // Only image and GIF suffixes pass, so picked videos are silently skipped; if none
                // pass, an empty list still reaches addPicture.
                if (UrlUtil.isImageSuffix(bean.path) || UrlUtil.isGifSuffix(bean.path)) {
                    val addPictureBean = ReleaseNewAddPictureBean()
                    addPictureBean.let {
                        it.id = System.currentTimeMillis().toString()
                        it.filePath = bean.path
                        it.pictureType = 1
                    }
                    // Each bean is inserted at index 0, reversing the album order: picks A, B, C
                    // become C, B, A.
                    newPictureListBean.add(0, addPictureBean)
                }
            }
            mPresenter.addPicture(newPictureListBean)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_release_news
    }

    /**
     * setNewData replaces the adapter data in full, so the grid shows exactly the presenter's
     * list.
     */
    override fun refreshPictureList(list: List<ReleaseNewAddPictureBean?>) {
        mAdapter.setNewData(list)
    }

    /**
     * Called by the presenter once a release succeeds, and closes the screen.
     */
    override fun releaseSuccess() {
        finish()
    }


}
