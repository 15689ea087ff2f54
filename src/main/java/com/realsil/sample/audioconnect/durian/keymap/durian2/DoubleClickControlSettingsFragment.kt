/*
 * Shows a list of double-click actions for one bud of a Bluetooth device and sends the chosen
 * action to it. onCreateView reads the device and bud side from the hosting activity's intent.
 * onViewCreated builds the toolbar and list, then initData loads the stored device entity on an IO
 * coroutine and gives the adapter that side's current mapping on the main thread. Tapping an item
 * calls changeMmi, which sends a request holding both buds' mappings with only this bud's mapping
 * replaced. The model callback then shows an ack error or records the new key through the sync
 * manager.
 */
package com.realsil.sample.audioconnect.durian.keymap.durian2

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.durian.SetDoubleClickKeyMapReq
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.LineItemDecoration

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DoubleClickControlSettingsFragment : BaseFragment() {

    private var mBeeProManager: BeeProManager? = null

    private var mGlobalSyncManager: DurianGlobalSyncManager? = null

    /**
     * Set only by initData on an IO coroutine; until then changeMmi returns without sending
     * anything.
     */
    var mDurianDeviceEntity: DurianDeviceEntity? = null

    private var mDurianModelClient: DurianModelClient? = null

    private var mDevice: BluetoothDevice? = null

    /**
     *  Bud side: 0 for the left bud, any other value for the right bud.
     */
    var bud: Int = 0

    /**
     * Created in initMmiRecyclerView, which must run before initData because initData's
     * main-thread block dereferences it with !!.
     */
    var mMmiAdapter: DurianMmiAdapter? = null

    /**
     * Fetched lazily on first use and cached for the fragment's lifetime.
     */
    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(context)
        }
        return mBeeProManager!!
    }

    /**
     * context!! throws if the fragment is not attached when this is first called.
     */
    private fun getGlobalSyncManager(): DurianGlobalSyncManager {
        if (mGlobalSyncManager == null) {
            mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
        }
        return mGlobalSyncManager!!
    }

    /**
     * Because registration happens only while the field is null, repeated calls from onCreate and
     * onViewCreated register the callback once per client instance.
     */
    private fun getDurianModelClient(): DurianModelClient {
        if (mDurianModelClient == null) {
            mDurianModelClient = DurianModelClient.getInstance()
            mDurianModelClient!!.registerCallback(mDurianModelCallback)
        }
        return mDurianModelClient!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView =
            inflater.inflate(R.layout.rtk_audioconnect_durian2_double_click_control_settings_fragment, container, false)

        // Read the target device and bud side from the launching intent
        val intent = requireActivity().intent
        if (intent != null) {
            // A missing side extra defaults to 0, which selects the left bud.
            mDevice = intent.getParcelableExtra(EXTRA_DEVICE)

            bud = intent.getIntExtra(EXTRA_BUD_SIDE, 0)
        }

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDurianModelClient()
        requireView().findViewById<Toolbar>(R.id.mToolbar).setTitle(R.string.rtk_audioconnect_title_double_click_control_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_gaming_mode_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationIcon(
            androidx.appcompat.R.drawable.abc_ic_ab_back_material
        )
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Runs before initData so the adapter exists when the loaded mapping is applied.
        initMmiRecyclerView()
        initData()
    }

    private fun initData() {
        CoroutineScope(Dispatchers.IO).launch {
            // mDevice!! throws inside the coroutine if the intent carried no device.
            mDurianDeviceEntity = getGlobalSyncManager().getDurianDevice(mDevice!!)
            ZLogger.v("doubleClick: mDurianDeviceEntity="+mDurianDeviceEntity.toString() )
            launch(Dispatchers.Main) {
                // The stored key for this side becomes the adapter's current value: bud 0 reads
                // lchDoubleClickMmi, and any other bud value reads rchDoubleClickMmi.
                mMmiAdapter!!.setData(getSupportedMmi(), if (bud == 0) {
                    mDurianDeviceEntity!!.lchDoubleClickMmi
                } else {
                    mDurianDeviceEntity!!.rchDoubleClickMmi
                })
                cancelProgressBar()
            }
        }
    }

    private fun initMmiRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).addItemDecoration(LineItemDecoration(context, LinearLayoutManager.VERTICAL, 8))
        mMmiAdapter = DurianMmiAdapter(context, getSupportedMmi())
        mMmiAdapter!!.setOnAdapterListener(object : DurianMmiAdapter.OnAdapterListener {
            override fun onItemClick(mmiEntity: MmiEntity) {

                changeMmi(mmiEntity)
            }

            override fun onDataSetChanged() {
            }

        })
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).adapter = mMmiAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model callback is registered whenever the client is fetched while unset, and
        // onDestroyView unregisters it and clears the client.
        getBeeProManager()
        getDurianModelClient()
    }

    /**
     * When the fragment becomes visible, onResume is called directly, so refresh also runs on
     * visibility changes and not only on lifecycle resumes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        // refresh only logs the manager's device info.
        refresh()

    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ZLogger.v(D, "onHiddenChanged()")
    }

    /**
     * Unregistering and clearing the field stop callbacks from touching a destroyed view, and they
     * let a later getDurianModelClient call register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mDurianModelClient != null) {
            mDurianModelClient!!.unregisterCallback(mDurianModelCallback)
            mDurianModelClient = null
        }
    }


    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // On state 260 the progress bar is dismissed and the activity finishes with
            // RESULT_CANCELED. Both steps run on the UI thread.
            if (state == 260) {
                activity?.runOnUiThread {
                    cancelProgressBar()
                    if (activity != null) {
                        activity!!.setResult(AppCompatActivity.RESULT_CANCELED)
                        activity!!.finish()
                    }
                }
            }
        }

        // Only code 4 is handled, and UI work is posted with runOnUiThread.
        override fun onOperationComplete(code: Int, value: Byte) {
            super.onOperationComplete(code, value)
            when (code) {
                4 -> {
                    // A nonzero status byte is turned into a message by parseAckStatus and
                    // toasted, and no mapping is stored.
                    if (value != 0.toByte()) {
                        activity?.runOnUiThread {
                            cancelProgressBar()
                            showShortToast(
                                AudioConnectHelper.parseAckStatus(
                                    code, value
                                )
                            )
                        }
                    }else{
                        // On success the adapter's current entry is saved for this bud through the
                        // sync manager. If curEntity is null nothing is saved, but the progress
                        // bar is still dismissed.
                        mMmiAdapter!!.curEntity?.let {
                            getGlobalSyncManager().updateDoubleClickMmi(mDevice,bud,it.key)
                        }
                        activity?.runOnUiThread {
                            cancelProgressBar()

                        }
                    }
                }
            }
        }
    }


    /**
     * The request always carries both sides' mappings. For example, bud 0 choosing key 3 while the
     * stored right mapping is 2 builds Builder(3, 2). Bud 1 choosing 3 builds Builder(storedLeft,
     * 3). mDurianDeviceEntity itself is not changed here.
     */
    fun changeMmi(mmiEntity: MmiEntity) {
        if (mDurianDeviceEntity == null) {
            return
        }

        showProgressBar(R.string.toast_processing)
        val req = if (bud == 0) {
            SetDoubleClickKeyMapReq.Builder(mmiEntity.key, mDurianDeviceEntity!!.rchDoubleClickMmi).build()
        } else {
            SetDoubleClickKeyMapReq.Builder(mDurianDeviceEntity!!.lchDoubleClickMmi, mmiEntity.key).build()
        }
        val sendAppReq = getBeeProManager().vendorClient.sendAppReq(req)
        // A nonzero code means the request was not sent, so the progress bar is dismissed and the
        // message is shown. On success the progress bar stays until onOperationComplete dismisses
        // it.
        if (sendAppReq.code != 0) {
            cancelProgressBar()
            showShortToast(sendAppReq.message)
        }
    }

    private fun refresh() {
        ZLogger.v(getBeeProManager().deviceInfo.toString())
    }

    /**
     * Builds a new list of five fixed entries keyed 0 to 4 on each call. It is used both to
     * construct the adapter and in initData's setData.
     */
    internal fun getSupportedMmi(): ArrayList<MmiEntity> {
        val mmiList = ArrayList<MmiEntity>()
        mmiList.add(MmiEntity("关闭", 0.toByte()))
        mmiList.add(MmiEntity("Siri", 1.toByte()))
        mmiList.add(MmiEntity("播放/暂停", 2.toByte()))
        mmiList.add(MmiEntity("前进", 3.toByte()))
        mmiList.add(MmiEntity("后退", 4.toByte()))
        return mmiList
    }

    companion object {
        /**
         * Passed as the tag argument to ZLogger.v in onHiddenChanged.
         */
        private const val D = true

        const val TAG = "DoubleClickControlSettingsFragment"

        /**
         *  @see [BluetoothDevice]
         */
        const val EXTRA_DEVICE = "EXTRA_DEVICE"

        /**
         *  Bud side: 0 for the left bud, any other value for the right bud.
         */
        const val EXTRA_BUD_SIDE = "EXTRA_BUD_SIDE"

        /**
         * The arguments bundle is attached only when non-null. The device and side are still read
         * from the activity intent, not from these arguments.
         */
        fun newInstance(args: Bundle?): DoubleClickControlSettingsFragment {
            val fragment = DoubleClickControlSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }

    }

}
