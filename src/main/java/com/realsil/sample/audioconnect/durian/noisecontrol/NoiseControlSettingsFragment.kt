/*
 * Shows one earbud's long-press key mapping and, when that key is mapped to noise control, which
 * noise-control modes the long press cycles through. onCreateView reads the bud side and device
 * from the host activity's intent. onViewCreated builds the toolbar and both lists, registers
 * mDurianModelCallback and calls initData, which loads the stored device entity on an IO coroutine
 * and fills the adapters on the main thread. Taps send requests through the BeeProManager vendor
 * client. Results return through onOperationComplete, which saves the new value through the global
 * sync manager on success or reloads the stored data on failure. The callback is unregistered in
 * onDestroyView.
 */
package com.realsil.sample.audioconnect.durian.noisecontrol

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.realsil.sample.audioconnect.durian.R
import com.realsil.sample.audioconnect.durian.database.DurianDeviceEntity
import com.realsil.sample.audioconnect.durian.keymap.durian2.DurianMmiAdapter
import com.realsil.sample.audioconnect.durian.keymap.durian2.MmiEntity
import com.realsil.sample.audioconnect.durian.sync.DurianGlobalSyncManager
import com.realsil.sdk.audioconnect.durian.DurianModelCallback
import com.realsil.sdk.audioconnect.durian.DurianModelClient
import com.realsil.sdk.audioconnect.durian.SetAncCycleModeReq
import com.realsil.sdk.audioconnect.durian.SetLongPressKeyMapReq
import com.realsil.sdk.audioconnect.support.AudioConnectHelper
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.view.LineItemDecoration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 降噪设置页面
 */
class NoiseControlSettingsFragment : BaseFragment() {
    /**
     * Created lazily by getBeeProManager; its vendorClient sends the requests in both changeMmi
     * and updateNoiseControlCycle.
     */
    private var mBeeProManager: BeeProManager? = null
    private var mDurianModelClient: DurianModelClient? = null

    /**
     * 获取本地存储的设备
     */
    private var mDurianDeviceEntity: DurianDeviceEntity? = null
    /**
     * Stored long-press keys for both sides, filled in initData. changeMmi resends the side it is
     * not changing, because one request carries both values; they are refreshed only when initData
     * runs again.
     */
    var lchMmi: Byte = 0
    var rchMmi: Byte = 0

    private var mGlobalSyncManager: DurianGlobalSyncManager? = null
    /**
     * 0 selects lchMmi and any other value selects rchMmi; read from EXTRA_BUD_SIDE with a default
     * of 0.
     */
    var bud = 0
    /**
     * Read from EXTRA_DEVICE; initData dereferences it with !!, so the host intent must supply it.
     */
    private var mDevice: BluetoothDevice? = null

    private var mMmiAdapter: DurianMmiAdapter? = null
    private var mNoiseControlAdapter: NoiseControlAdapter? = null

    private fun getBeeProManager(): BeeProManager {
        if (mBeeProManager == null) {
            mBeeProManager = BeeProManager.getInstance(context)
        }
        return mBeeProManager!!
    }

    private fun getGlobalSyncManager(): DurianGlobalSyncManager {
        if (mGlobalSyncManager == null) {
            // context!! throws if the fragment is detached; the first call comes from the IO
            // coroutine in initData.
            mGlobalSyncManager = DurianGlobalSyncManager.getInstance(context!!)
        }
        return mGlobalSyncManager!!
    }

    /**
     * The callback is registered each time the view is created, in onViewCreated.
     */
    private fun getDurianModelClient(): DurianModelClient {
        if (mDurianModelClient == null) {
            mDurianModelClient = DurianModelClient.getInstance()
        }
        return mDurianModelClient!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_durian_fragment_noisecontrol_settings,
            container, false
        )

        // Values come from the hosting activity's intent, not from the fragment arguments set by
        // newInstance.
        val intent = requireActivity().intent
        if (intent != null) {
            bud = intent.getIntExtra(EXTRA_BUD_SIDE, 0)
            mDevice = intent.getParcelableExtra(EXTRA_DEVICE)
        }
        return rootView
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setTitle(R.string.rtk_audioconnect_title_noisecontrol_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).inflateMenu(R.menu.menu_settings)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_sync -> {

                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }
        requireView().findViewById<Toolbar>(R.id.mToolbar)
            .setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        requireView().findViewById<Toolbar>(R.id.mToolbar).setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Both adapters must exist before initData, because its main-thread block dereferences
        // them with !!. The callback is registered first so acknowledgements of later requests are
        // received.
        initMmiRecyclerView()
        initNoiseControlRecyclerView()
        getDurianModelClient().registerCallback(mDurianModelCallback)
        initData()
    }

    /**
     * 初始化MMI-RecyclerView
     */
    private fun initMmiRecyclerView() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).setHasFixedSize(true)
        val lineItemDecoration = LineItemDecoration(context, LinearLayout.VERTICAL, 8)
        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).addItemDecoration(lineItemDecoration)
        // The adapter starts with the supported list and no selection; initData supplies the
        // current key through setData.
        mMmiAdapter = DurianMmiAdapter(context, getSupportedMmi())
        mMmiAdapter!!.setOnAdapterListener(object : DurianMmiAdapter.OnAdapterListener {
            override fun onItemClick(mmiEntity: MmiEntity) {
                changeMmi(mmiEntity)
            }

            // Hides the noise-control card when the selected key is 0, the first entry of
            // getSupportedMmi. With no current entity, or with key 1, the card is shown.
            override fun onDataSetChanged() {
                if(mMmiAdapter!!.curEntity != null && mMmiAdapter!!.curEntity!!.key.toInt() == 0){
                    requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.GONE
                }else{
                    requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.VISIBLE
                }
            }

        })

        requireView().findViewById<RecyclerView>(R.id.mmiRecyclerView).adapter = mMmiAdapter
    }

    /**
     * 初始化NoiseControl-RecyclerView
     */
    private fun initNoiseControlRecyclerView() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.noiseControlRecyclerView).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.noiseControlRecyclerView).setHasFixedSize(true)
        val lineItemDecoration = LineItemDecoration(context, LinearLayout.VERTICAL, 8)
        requireView().findViewById<RecyclerView>(R.id.noiseControlRecyclerView).addItemDecoration(lineItemDecoration)
        // Created with a null list; initData passes the real entries through setEntityList.
        mNoiseControlAdapter = NoiseControlAdapter(context, null)
        mNoiseControlAdapter!!.setOnAdapterListener(object : NoiseControlAdapter.OnAdapterListener {
            override fun onItemClick(entity: NoiseControlEntity) {
                // Sends the adapter's combined selectedIndicator bitmask, not the clicked entity,
                // so every checked row counts.
                updateNoiseControlCycle(mNoiseControlAdapter!!.selectedIndicator)
            }

            override fun onDataSetChanged() {

            }

        })
        requireView().findViewById<RecyclerView>(R.id.noiseControlRecyclerView).adapter = mNoiseControlAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getBeeProManager()
        getDurianModelClient()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registerCallback in onViewCreated, so a recreated view does not leave two
        // registrations behind.
        mDurianModelClient?.unregisterCallback(mDurianModelCallback)
    }

    private fun initData() {
        // The scope is not bound to the fragment's lifecycle, so the main-thread block checks view
        // before touching the adapters.
        CoroutineScope(Dispatchers.IO).launch {
            // Runs off the main thread. The returned entity is dereferenced with !!, so a device
            // with no stored entry throws here.
            mDurianDeviceEntity = getGlobalSyncManager().getDurianDevice(mDevice!!)
            ZLogger.v("noiseControl:mDurianDeviceEntity=" + mDurianDeviceEntity.toString())
            lchMmi = mDurianDeviceEntity!!.lchLongClickMmi
            rchMmi = mDurianDeviceEntity!!.rchLongClickMmi
            launch(Dispatchers.Main) {
                if (view == null) return@launch
                // 设置MMI
                if (bud == 0) {
                    mMmiAdapter!!.setData(getSupportedMmi(), lchMmi)
                } else {
                    mMmiAdapter!!.setData(getSupportedMmi(), rchMmi)
                }

                // Example: a stored cycle mode of 6 (bits 2 and 4) checks the first two rows and
                // leaves the row with value 1 unchecked.
                mNoiseControlAdapter!!.setEntityList(getSupportedItems(mDurianDeviceEntity!!.noiseControlCycleMode))

                // Also closes a progress bar left open when initData is rerun after a failed
                // acknowledgement.
                cancelProgressBar()
            }
        }
    }

    /**
     * 获取支持的MMI列表
     * @return
     */
    private fun getSupportedMmi(): ArrayList<MmiEntity> {
        // The keys here are the values changeMmi sends and the values onDataSetChanged tests: 0
        // hides the noise-control card and 1 shows it.
        val mmiEntities = arrayListOf<MmiEntity>()

        mmiEntities.add(MmiEntity("Siri", 0x00))

        mmiEntities.add(MmiEntity("噪声控制", 0x01))

        return mmiEntities
    }

    /**
     * Builds a request that holds both sides. For bud 0 it is action(new key, rchMmi), and
     * otherwise action(lchMmi, new key). A nonzero error code from sendAppReq closes the progress
     * bar and shows the message. On success the card visibility changes at once, but the stored
     * entity is updated only when the operation 3 acknowledgement arrives.
     */
    fun changeMmi(mmiEntity: MmiEntity) {
        showProgressBar(R.string.toast_processing)
        val appReq: SetLongPressKeyMapReq
        if (bud == 0) {
            appReq = SetLongPressKeyMapReq.Builder(mDurianDeviceEntity!!.specVersion)
                .action(mmiEntity.key,rchMmi)
                .build()
        }else{
            appReq = SetLongPressKeyMapReq.Builder(mDurianDeviceEntity!!.specVersion)
                .action(lchMmi,mmiEntity.key)
                .build()
        }
        ZLogger.v(appReq.toString())
        val beeError = getBeeProManager().vendorClient.sendAppReq(appReq)
        if (beeError.code != 0) {
            cancelProgressBar()
            showShortToast(beeError.message)
        }else{
            if(mmiEntity.key.toInt() == 0x00){
                requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.GONE
            }else{
                requireView().findViewById<MaterialCardView>(R.id.noiseControlCard).visibility = View.VISIBLE
            }
        }
    }

    /**
     * selectedIndicator is a bitmask of the row values 2, 4 and 1 from getSupportedItems. Zero and
     * any single bit are rejected. For example, 6 (2|4) or 5 (4|1) is sent, while 4 alone shows
     * the toast. On success the progress bar stays open until the operation 2 acknowledgement.
     */
    fun updateNoiseControlCycle(selectedIndicator: Byte) {
        // a single mode bit alone is not a cycle
        if(selectedIndicator == 0.toByte() || selectedIndicator == 2.toByte() || selectedIndicator == 4.toByte() || selectedIndicator == 1.toByte()){
            showShortToast("at least select two items")
        }else{
            showProgressBar(R.string.toast_processing)
            val appReq = SetAncCycleModeReq.Builder(selectedIndicator)
                .build()
            ZLogger.v(appReq.toString())
            // A nonzero code means the request was not sent, so no acknowledgement will arrive to
            // close the progress bar; it is closed here.
            val beeError = getBeeProManager().getVendorClient().sendAppReq(appReq)
            if (beeError.code != 0) {
                cancelProgressBar()
                showShortToast(beeError.message)
            }
        }
    }

    /**
     * 获取支持的降噪模式列表
     * @return 列表
     */
    private fun getSupportedItems(noiseControlCycleMode:Byte): ArrayList<NoiseControlEntity> {
        val items = arrayListOf<NoiseControlEntity>()
        // Each row is checked when its value's bit is set in the stored cycle mode. The same
        // values are combined again into selectedIndicator.
        items.add(NoiseControlEntity(2, "降噪", "阻隔外部声音", ((noiseControlCycleMode.toInt() and 2).toByte() == 2.toByte())))
        items.add(NoiseControlEntity(4, "通透模式", "允许外部声音", ((noiseControlCycleMode.toInt() and 4).toByte() == 4.toByte())))
        items.add(NoiseControlEntity(1, "关闭", "关闭降噪和通透模式", ((noiseControlCycleMode.toInt() and 1).toByte() == 1.toByte())))
        return items
    }

    private val mDurianModelCallback: DurianModelCallback = object : DurianModelCallback() {


        // On state 260 the work is posted with runOnUiThread: it closes the progress bar and
        // finishes the host activity with RESULT_CANCELED. The activity is checked again inside
        // the Runnable because it can detach before the Runnable runs.
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            if (state == 260) {
                activity?.runOnUiThread(Runnable {
                    cancelProgressBar()
                    if (activity != null) {
                        activity!!.setResult(Activity.RESULT_CANCELED)
                        activity!!.finish()
                    }
                })
            }
        }

        override fun onOperationComplete(operation: Int, ackStatus: Byte) {
            super.onOperationComplete(operation, ackStatus)
            when(operation){
                // noise control cycle mode
                2 ->{
                    // cancelProgressBar is called here directly and again on the UI thread in the
                    // failure branch.
                    cancelProgressBar()
                    if(ackStatus.toInt() != 0x00){
                        // On a rejected acknowledgement, reloading from the stored entity returns
                        // both lists to the last saved selection.
                        initData()
                        activity?.runOnUiThread(Runnable {
                            cancelProgressBar()
                            showShortToast(AudioConnectHelper.parseAckStatus(operation, ackStatus))
                        })
                    }else{
                        // Saves the adapter's current bitmask for this device and bud, so the next
                        // initData shows the accepted cycle.
                        getGlobalSyncManager().updateNoiseCycleMode(mDevice,bud,mNoiseControlAdapter!!.selectedIndicator)
                    }
                }
                // long press key map
                3 ->{
                    cancelProgressBar()
                    if (ackStatus.toInt() != 0x00) {
                        initData()
                        activity?.runOnUiThread(Runnable {
                            cancelProgressBar()
                            showShortToast(AudioConnectHelper.parseAckStatus(operation, ackStatus))
                        })
                    }else{
                        // Saves the key of the current MMI entity for this bud; if nothing is
                        // selected, nothing is stored.
                        mMmiAdapter!!.curEntity?.let { getGlobalSyncManager().updateLongClickMmi(mDevice,bud, it.key) }
                    }
                }
                else ->{
                    cancelProgressBar()
                }
            }
        }
    }

    companion object {
        private const val D = true
        const val TAG = "NoiseControlSettingsFragment"
        const val EXTRA_BUD_SIDE = "EXTRA_BUD_SIDE"
        const val EXTRA_DEVICE = "EXTRA_DEVICE"

        /**
         * Create a new instance of {@link NoiseControlSettingsFragment} with provided arguments.
         * <p>
         * Activities that create an instance of this NoiseControlSettingsFragment should use the
         * provided factory method to build the arguments correctly.
         * <pre class="prettyprint">
         * Bundle args = new Bundle();
         * args.putInt(key, value);
         * NoiseControlSettingsFragment fragment = NoiseControlSettingsFragment.newInstance(args);
         * </pre>
         *
         * @return A new instance of fragment *Fragment*.
         */
        fun newInstance(args: Bundle?): NoiseControlSettingsFragment {
            // Arguments are attached only when non-null. This fragment reads its inputs from the
            // activity intent, not from these arguments.
            val fragment = NoiseControlSettingsFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
