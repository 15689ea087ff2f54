/*
 * Shows the APT settings held in a BeeProManager's DeviceInfo as sliders, switches and cards, and
 * sends a vendor request whenever the user changes one of them. onViewCreated runs the setup
 * methods once, which attach listeners and set starting labels. The refresh methods then copy
 * DeviceInfo into the widgets and choose which cards and rows are visible. A VendorModelCallback
 * is registered in onViewCreated and removed in onDestroyView; it answers device-info changes and
 * operation results by posting the matching refresh to the UI thread. Every request shows a
 * progress bar and clears it at once only when the send call returns a nonzero code; otherwise a
 * later callback clears it.
 */
package com.realsil.sample.audioconnect.hearing.apt

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.realsil.android.hearinghelper.activity.EarbudVolumeAdjustActivity
import com.realsil.sample.audioconnect.eq.mic.MicEqActivity
import com.realsil.sample.audioconnect.hearing.R
import com.realsil.sdk.bbpro.BeeProManager
import com.realsil.sdk.bbpro.apt.SetAptNrOnOffReq
import com.realsil.sdk.bbpro.apt.SetAptPowerOnDelayTimeReq
import com.realsil.sdk.bbpro.apt.SetAptVolumeReq
import com.realsil.sdk.bbpro.llapt.SetLlAptBrightnessReq
import com.realsil.sdk.bbpro.model.DeviceInfo
import com.realsil.sdk.bbpro.profile.MmiReq
import com.realsil.sdk.bbpro.vendor.VendorModelCallback
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.base.BaseFragment
import com.realsil.sdk.support.ui.ChoiceEntity
import com.realsil.sdk.support.ui.SingleChoiceDialogFragment
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class AptFragment : BaseFragment() {
    /**
     * Filled lazily by mBeeProManagerInstance. The callback is registered and unregistered through
     * this nullable field, so it must already hold the manager when onViewCreated reaches that
     * step.
     */
    private var mBeeProManager: BeeProManager? = null
    /**
     * Set from the manager's curDevice at the start of each refresh().
     */
    private var mDevice: BluetoothDevice? = null

    /**
     * Scenario that refreshLlaptScenario last found active, or null when none was found.
     * changeLlaptScenario compares the picked entry's index with it to skip a request that would
     * change nothing.
     */
    private var curLlaptScenario: ChoiceEntity? = null

    /**
     * Returns the shared manager. On first use it fetches the manager from
     * BeeProManager.getInstance and caches it in mBeeProManager; the !! cannot fail because the
     * field was just assigned when it was null.
     */
    private val mBeeProManagerInstance: BeeProManager
        get() {
            if (mBeeProManager == null) {
                mBeeProManager = BeeProManager.getInstance(context)
            }
            return mBeeProManager!!
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
            R.layout.rtk_audioconnect_listeningmode_fragment_apt_settings,
            container,
            false
        )
        // Evaluated only for its side effect. It fills mBeeProManager here, so the field is
        // non-null by the time onViewCreated registers the callback through it.
        mBeeProManagerInstance
        // refresh() returns early until this flag is true, so device reports that arrive before
        // the view exists change nothing.
        isViewCreated = true
        return rootView
    }

    /**
     * Wires every control once, in a set order: setup methods attach listeners and starting
     * labels, refreshAptVolume and refreshLlAptBrightness fill in values, the callback is
     * registered, and reload runs a full refresh. Listeners must exist before any refresh so that
     * programmatic value changes also update the text labels beside the sliders.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ZLogger.v("APT :onViewCreated")
        //main apt volume
        setupAptVolumeV12()
        // Each of these two cards opens its own activity. When the fragment is detached, activity
        // is null and the click does nothing.
        requireView().findViewById<MaterialCardView>(R.id.rhaView).setOnClickListener {
            activity?.apply {
                this.startActivity(Intent(this, EarbudVolumeAdjustActivity::class.java))
            }
        }
        requireView().findViewById<MaterialCardView>(R.id.aptEQView).setOnClickListener {
            activity?.apply {
                this.startActivity(Intent(this, MicEqActivity::class.java))
            }
        }
        // Each setup call below looks its widgets up on requireView(), so it can only run after
        // the view has been inflated.
        setupLlapt()
        setupLlaptVolume()
        refreshAptVolume()
        setupLlAptBrightness()
        refreshLlAptBrightness()

        setupAptNr()
        setupRhePowerOnDelay()

        // Registered after every widget is wired, so any device report refreshes views that are
        // already fully set up.
        mBeeProManager?.apply {
            this.registerVendorModelCallback(mVendorModelCallback)
        }
        // Full refresh; it also ends by clearing any progress bar.
        reload()
    }

    /**
     * Wires the volume card used by APT volume versions 1 and 2. The up and down buttons ask the
     * vendor client to step the volume, the slider sends an absolute level when released, and the
     * reset button goes through resetAptVolume.
     */
    fun setupAptVolumeV12() {
        requireView().findViewById<MaterialButton>(R.id.btnVolumeUp).setOnClickListener {
            showProgressBar(R.string.toast_processing)
            ZLogger.v("apt volume +")
            // Success is not confirmed here; the progress bar stays up until a device callback
            // clears it. Only a nonzero code cancels it at once and shows the returned message.
            val resp = mBeeProManagerInstance.vendorClient.aptVolumeUp()
            if (resp.code != 0) {
                cancelProgressBar()
                showShortToast(resp.message)
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnVolumeDown).setOnClickListener {
            showProgressBar(R.string.toast_processing)
            ZLogger.v("apt volume -")
            val resp = mBeeProManagerInstance.vendorClient.aptVolumeDown()
            if (resp.code != 0) {
                cancelProgressBar()
                showShortToast(resp.message)
            }
        }
        // Drag start needs no action; only the release is acted on.
        requireView().findViewById<Slider>(R.id.sliderVolumeLevel)
            .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {

                }

                // Sends only when the finger lifts, so one drag produces one request carrying the
                // final position rather than one request per step.
                override fun onStopTrackingTouch(slider: Slider) {
                    //apt volume
                    showProgressBar(R.string.toast_processing)
                    val type =
                        mBeeProManagerInstance.deviceInfo.aptVolumeVersion
                    // Uses the device's own volume version and volume type 0. The float slider
                    // value is truncated to an Int, for example 7.0 becomes 7.
                    val req =
                        SetAptVolumeReq.Builder(type, 0.toByte())
                            .volumeLevel(slider.value.toInt()).build()
                    val resp = mBeeProManagerInstance.vendorClient
                        .sendAppReq(req)
                    if (resp.code != 0) {
                        cancelProgressBar()
                        showShortToast(resp.message)
                    }
                }
            })
        // Change events fire both for user drags and for values set by refreshAptVolumeV12, so the
        // number label always mirrors the slider.
        requireView().findViewById<Slider>(R.id.sliderVolumeLevel)
            .addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
                requireView().findViewById<TextView>(R.id.tvVolumeLevel).text =
                    String.format("%.0f", value)
            })
        // Starting floor of 0. refreshAptVolumeV12 may lower it later if the device reports a
        // smaller level.
        requireView().findViewById<Slider>(R.id.sliderVolumeLevel).valueFrom = 0.0f
        // Formatted in the default locale. %.0f rounds to a whole number, so 0.0 shows as 0.
        requireView().findViewById<TextView>(R.id.tvVolumeLevel).text =
            String.format("%.0f", requireView().findViewById<Slider>(R.id.sliderVolumeLevel).valueFrom)
        // Goes through the same reset request as the V3 card's reset button.
        requireView().findViewById<MaterialButton>(R.id.btnResetAptVolumeV12).setOnClickListener {
            resetAptVolume()
        }
    }

    /**
     * Sends a fixed level of 10 with volume type 0 and the device's volume version. Both reset
     * buttons call this method, so both send the same request.
     */
    fun resetAptVolume() {
        showProgressBar(R.string.toast_processing)
        val type =
            mBeeProManagerInstance.deviceInfo.aptVolumeVersion
        val req = SetAptVolumeReq.Builder(type, 0.toByte())
            .volumeLevel(10)
            .build()
        val resp = mBeeProManagerInstance.vendorClient
            .sendAppReq(req)
        if (resp.code != 0) {
            cancelProgressBar()
            showShortToast(resp.message)
        }
    }

    /**
     * Copies the main level and its maximum from aptVolumeInfo into the V1/V2 slider. Does nothing
     * while that info is still unknown.
     */
    fun refreshAptVolumeV12() {
        val aptVolumeInfo = mBeeProManagerInstance.deviceInfo.aptVolumeInfo ?: return
        ZLogger.v(aptVolumeInfo.toString())

        // Set before value so that the new value fits the range. The floor of 1 keeps valueTo
        // above valueFrom when the device reports a maximum of 0, because Slider requires
        // valueFrom to be less than valueTo.
        requireView().findViewById<Slider>(R.id.sliderVolumeLevel).valueTo =
            max(aptVolumeInfo.mainMaxVolumeLevel.toFloat(), 1f)
        // Clamped to the maximum so a stale level cannot exceed valueTo. For example, level 12
        // with maximum 8 gives 8.0.
        var level = min(
            aptVolumeInfo.mainVolumeLevel,
            aptVolumeInfo.mainMaxVolumeLevel
        ).toFloat()
        // Lowers the floor when the device reports a level below it, for example a negative value,
        // because Slider rejects a value outside its range.
        if (level < requireView().findViewById<Slider>(R.id.sliderVolumeLevel).valueFrom) {
            requireView().findViewById<Slider>(R.id.sliderVolumeLevel).valueFrom = level
        }
        requireView().findViewById<Slider>(R.id.sliderVolumeLevel).value = level
    }

    /**
     * Wires the scenario card to the picker dialog. The group-settings card is shown only when
     * deviceInfo reports support, and that check is read once here rather than on every refresh.
     */
    fun setupLlapt() {
        // Every click opens the picker; the current choice is compared only after the user selects
        // an entry.
        requireView().findViewById<MaterialCardView>(R.id.llAptScenario).setOnClickListener { v: View? ->
            changeLlaptScenario()
        }
        //llapt scenario group setting
        if (mBeeProManagerInstance.deviceInfo.isLlaptScenarioGroupSettingsSupported) {
            requireView().findViewById<MaterialCardView>(R.id.llAptScenarioGroupSettings).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialCardView>(R.id.llAptScenarioGroupSettings).setOnClickListener(
                 View.OnClickListener { v: View? ->
                     val rws = mBeeProManagerInstance.deviceInfo.wrapperRwsInfo()
                     if (rws.isRws && !rws.isRwsEngaged) {
                         MaterialAlertDialogBuilder(requireContext())
                             .setMessage(R.string.toast_rws_disconnected)
                             .setPositiveButton(
                                 R.string.rtk_ok
                             ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                             .show()
                     } else {
                         activity?.apply {
                             this.startActivity(
                                 Intent(
                                     this,
                                     LlAptScenarioGroupSettingsActivity::class.java
                                 )
                             )
                         }
                     }

                 })
        } else {
            requireView().findViewById<MaterialCardView>(R.id.llAptScenarioGroupSettings).visibility =
                View.GONE
        }
    }

    /**
     * Asks AptHelper which scenario is active according to llaptBasicInfo and caches the answer
     * for changeLlaptScenario. A scenario that is found is shown by name in green; otherwise "--"
     * is shown in red.
     */
    fun refreshLlaptScenario() {
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        ZLogger.v("refreshLlaptScenario: $deviceInfo")
        val curScene = AptHelper.getActiveLlaptScenario(
            context,
            deviceInfo.llaptBasicInfo
        )
        // Cached even when null, so after a null result changeLlaptScenario sends every pick.
        curLlaptScenario = curScene
        if (curScene != null) {
            requireView().findViewById<TextView>(R.id.tvLlAptScenario).text = curScene.name
            requireView().findViewById<TextView>(R.id.tvLlAptScenario).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.material_green_500
                )
            )
        } else {
            requireView().findViewById<TextView>(R.id.tvLlAptScenario).text = "--"
            requireView().findViewById<TextView>(R.id.tvLlAptScenario).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.material_red_500
                )
            )
        }
    }

    /**
     * Shows a single-choice dialog of the supported scenarios and, once one is selected, asks the
     * device to enable its index.
     */
    private fun changeLlaptScenario() {
        val l = SingleChoiceDialogFragment.OnDialogListener { result ->
            val entity = result as ChoiceEntity
            // Picking the scenario that is already active sends nothing and shows no progress bar.
            if (curLlaptScenario != null &&
                curLlaptScenario!!.index == entity.index
            ) {
                //same
                return@OnDialogListener
            }
            showProgressBar(getString(R.string.toast_sync_data_processing))
            // The cached scenario is not updated here. It changes only when a later callback
            // reruns refreshLlaptScenario.
            val resp = mBeeProManagerInstance.vendorClient
                .enableAptScenario(entity.index)
            if (resp.code != 0) {
                cancelProgressBar()
                showShortToast(resp.message)
            }
        }
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        // The list is rebuilt from the current deviceInfo each time the dialog opens, so it
        // follows any change in the supported scenarios.
        val dialogFragment = SingleChoiceDialogFragment.getInstance(
            null, "APT Scenario Group",
            AptHelper.getSupportedLlaptScenario(
                context,
                deviceInfo.llaptBasicInfo
            ),
            l
        )
        // Shown through the child fragment manager with a fade transition.
        val ft = childFragmentManager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        dialogFragment.show(ft, "SingleChoiceDialogFragment")
    }

    /**
     * Chooses which volume card is visible from aptVolumeVersion, then fills only that card. For
     * example, version 3 hides aptVolumeViewV12 and calls refreshAptVolumeV3.
     */
    fun refreshAptVolume() {
        val aptVolumeVersion = mBeeProManagerInstance.deviceInfo.aptVolumeVersion
        val msg = java.lang.String.format(
            "aptVolumeVersion=%d",
            aptVolumeVersion
        )
        ZLogger.d(msg)
        // Versions 1 and 2 share a card; 3 has its own; any other value hides both cards and loads
        // nothing.
        when (aptVolumeVersion) {
            1,
            2 -> {
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV12).visibility =
                    View.VISIBLE
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV3).visibility =
                    View.GONE
                refreshAptVolumeV12()
            }
            3 -> {
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV12).visibility =
                    View.GONE
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV3).visibility =
                    View.VISIBLE
                refreshAptVolumeV3()
            }
            else -> {
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV12).visibility =
                    View.GONE
                requireView().findViewById<MaterialCardView>(R.id.aptVolumeViewV3).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Fills the V3 card in three steps: it sets up the sync switch, decides which left and right
     * rows and sliders to show from the RWS state, then loads the range and levels for main or
     * sub, whichever is selected in llAptVolumeTypeGroup. Returns without any change when
     * aptVolumeInfo is null.
     */
    private fun refreshAptVolumeV3() {
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        val aptVolumeInfo = deviceInfo.aptVolumeInfo
        if (aptVolumeInfo == null) {
            return
        }
        ZLogger.v(aptVolumeInfo.toString())
        val rws = deviceInfo.wrapperRwsInfo()
        // When the device supports toggling sync, the switch is shown only while the pair is
        // engaged, and it mirrors isRwsSyncEnabled. Setting isChecked here fires the switch
        // listener, but that listener ignores changes that were not made by a press.
        if (deviceInfo.isAptVolumeRwsSyncToggleSupported) {
            if (rws.isRwsEngaged) {
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).visibility =
                    View.GONE
            }
            requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).isChecked =
                aptVolumeInfo.isRwsSyncEnabled
        } else {
            // Without the toggle, the switch stays hidden but still steers the sliders. It is
            // checked when individual adjustment is unsupported, and then both sliders move and
            // send together.
            requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).isChecked =
                !deviceInfo.isAptVolumeIndividualAdjustSupported
            requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).visibility =
                View.GONE
        }
        // RWS devices get per-bud rows; a non-RWS device falls through to a single unlabelled row.
        if (rws.isRws) {
            // With individual adjustment, each bud gets its own labelled row. A disconnected bud's
            // row shows its status text in place of the slider and value.
            if (deviceInfo.isAptVolumeIndividualAdjustSupported) {
                requireView().findViewById<MaterialTextView>(R.id.tvLchAptVolumeNick)
                    .setText(R.string.title_ll_apt_volume_bud_left)
                if (rws.leftConnected) {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchLlaptVolumeStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchLlaptVolumeStatus).visibility =
                        View.VISIBLE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).visibility =
                        View.GONE
                }
                // The left container stays visible even when that bud is disconnected, so its
                // status text can be seen.
                requireView().findViewById<LinearLayout>(R.id.llLchAptVolume).visibility =
                    View.VISIBLE
                requireView().findViewById<MaterialTextView>(R.id.tvRchAptVolumeNick)
                    .setText(R.string.title_ll_apt_volume_bud_right)
                if (rws.rightConnected) {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchLlaptVolumeStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeR).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchLlaptVolumeStatus).visibility =
                        View.VISIBLE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeR).visibility =
                        View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.llRchAptVolume).visibility =
                    View.VISIBLE
            } else {
                // Without individual adjustment, a single combined row is shown, labelled for both
                // buds: the left row when the left bud is connected, otherwise the right row.
                requireView().findViewById<MaterialTextView>(R.id.tvLchAptVolumeNick)
                    .setText(R.string.title_ll_apt_volume_bud_left_right)
                requireView().findViewById<MaterialTextView>(R.id.tvRchAptVolumeNick)
                    .setText(R.string.title_ll_apt_volume_bud_left_right)
                if (rws.leftConnected) {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchLlaptVolumeStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llLchAptVolume).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llRchAptVolume).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llLchAptVolume).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvRchLlaptVolumeStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeR).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llRchAptVolume).visibility =
                        View.VISIBLE
                }
            }
        } else {
            // A non-RWS device uses only the left row, with an empty title.
            requireView().findViewById<LinearLayout>(R.id.llLchAptVolume).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvLchAptVolumeNick).text = ""
            requireView().findViewById<MaterialTextView>(R.id.tvLchLlaptVolumeStatus).visibility =
                View.GONE
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llRchAptVolume).visibility =
                View.GONE
        }
        // Main and sub each have their own levels and maxima. Each slider gets the same clamp as
        // in refreshAptVolumeV12. For example, mainLchVolumeLevel 5 with mainMaxVolumeLevel 3 sets
        // the left slider to 3.0 with valueTo 3.0.
        if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llAptVolumeTypeGroup)
                .checkedButtonId == R.id.btnAptVolumeMain
        ) {
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueTo =
                max(aptVolumeInfo.mainMaxVolumeLevel.toFloat(), 1f)
            var level = min(
                aptVolumeInfo.mainLchVolumeLevel,
                aptVolumeInfo.mainMaxVolumeLevel
            ).toFloat()
            if (level < requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueFrom) {
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueFrom = level
            }
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value = level
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueTo =
                max(aptVolumeInfo.mainMaxVolumeLevel.toFloat(), 1f)
            level = min(
                aptVolumeInfo.mainRchVolumeLevel,
                aptVolumeInfo.mainMaxVolumeLevel
            ).toFloat()
            if (level < requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueFrom) {
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueFrom = level
            }
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value = level
        } else {
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueTo =
                max(aptVolumeInfo.subMaxVolumeLevel.toFloat(), 1f)
            var level = min(
                aptVolumeInfo.subLchVolumeLevel,
                aptVolumeInfo.subMaxVolumeLevel
            ).toFloat()
            if (level < requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueFrom) {
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueFrom = level
            }
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value = level
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueTo =
                max(aptVolumeInfo.subMaxVolumeLevel.toFloat(), 1f)

            level =  min(
                aptVolumeInfo.subRchVolumeLevel,
                aptVolumeInfo.subMaxVolumeLevel
            ).toFloat()
            if (level < requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueFrom) {
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueFrom = level
            }
            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value = level
        }
    }

    /**
     * Wires the V3 controls. The main/sub toggle redraws the card, each slider sends both channels
     * when released, the reset button reuses resetAptVolume, and the sync switch sends a request
     * of its own.
     */
    fun setupLlaptVolume() {
        // The listener is called for the button being unchecked as well as for the one being
        // checked, so one switch can redraw twice. refreshAptVolumeV3 reads the group's current
        // checked id, so both passes give the same result.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.llAptVolumeTypeGroup)
            .addOnButtonCheckedListener { group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean ->
                if (checkedId == R.id.btnAptVolumeMain) {
                    refreshAptVolumeV3()
                }else if (checkedId == R.id.btnAptVolumeSub) {
                    refreshAptVolumeV3()
                }
            }
        // Both channels are sent on release so that the device always receives a full left/right
        // pair.
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL)
            .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    // With sync on, the other slider is moved to match and the left value is sent
                    // for both channels; for example, a release at 7 sends (7, 7). With sync off,
                    // both current positions are sent, for example (7, 4).
                    if (requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).isChecked) {
                        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value = slider.value
                        setLlaptVolume(
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value.toInt(),
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value.toInt()
                        )
                    } else {
                        setLlaptVolume(
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value.toInt(),
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value.toInt()
                        )
                    }
                }
            })
        // Keeps the left label in step with every value change, including those made by
        // refreshAptVolumeV3 and by the right slider's mirroring.
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL)
            .addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
                requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).text =
                    String.format(
                        "%.0f",
                        value
                    )
            })
        // Starting floor of 0, which refreshAptVolumeV3 may lower.
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).valueFrom = 0.0f
        // Label set from the slider's current value before any device data arrives.
        requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeL).text =
            String.format(
                "%.0f",
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value
            )
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR)
            .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    // Mirrors the left handler: with sync on, the right value goes to both
                    // channels and the left slider is moved to match.
                    if (requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume).isChecked) {
                        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value = slider.value
                        setLlaptVolume(
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value.toInt(),
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value.toInt()
                        )
                    } else {
                        setLlaptVolume(
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeL).value.toInt(),
                            requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value.toInt()
                        )
                    }
                }
            })
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR)
            .addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
                requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeR).text =
                    String.format(
                        "%.0f",
                        value
                    )
            })
        requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).valueFrom = 0.0f
        requireView().findViewById<MaterialTextView>(R.id.tvLlaptVolumeR).text =
            String.format(
                "%.0f",
                requireView().findViewById<Slider>(R.id.sliderLlAptVolumeR).value
            )

        // Both reset buttons share resetAptVolume.
        requireView().findViewById<MaterialButton>(R.id.btnResetAptVolume)
            .setOnClickListener { v: View? ->
                resetAptVolume()
            }
        // Only a user press sends a request. refreshAptVolumeV3 sets isChecked programmatically,
        // and that must not trigger one.
        requireView().findViewById<SwitchMaterial>(R.id.switchSyncAptVolume)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (!buttonView.isPressed) {
                    return@setOnCheckedChangeListener
                }

                // custom operation
                showProgressBar(R.string.toast_processing)
                // The request carries a fixed MMI code and no on/off value, so the same request is
                // sent whether the switch was turned on or off.
                val req = MmiReq.Builder((-107).toByte()).build()
                val resp = mBeeProManagerInstance.vendorClient
                    .sendAppReq(req)
                if (resp.code != 0) {
                    cancelProgressBar()
                    showShortToast(resp.message)
                }
            }

    }

    /**
     * Sends the left and right levels with volume type 0 when main is selected in
     * llAptVolumeTypeGroup and 1 otherwise, using the device's APT volume version.
     */
    fun setLlaptVolume(lchVolume: Int, rchVolume: Int) {
        showProgressBar(R.string.toast_processing)
        val volumeType: Byte = if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.llAptVolumeTypeGroup).checkedButtonId == R.id.btnAptVolumeMain) 0 else 1
        val type = mBeeProManagerInstance.deviceInfo.aptVolumeVersion
        val req = SetAptVolumeReq.Builder(type, volumeType)
            .volumeLevel(lchVolume, rchVolume).build()
        val resp = mBeeProManagerInstance.vendorClient
            .sendAppReq(req)
        if (resp.code != 0) {
            cancelProgressBar()
            //error toast
            showShortToast(resp.message)
        }
    }

    /**
     * Wires the brightness card. The main/sub toggle reloads the values, each slider sends on
     * release, the labels show a whole number for main and a fraction of the range for sub, and
     * the sync switch sends a combined level.
     */
    fun setupLlAptBrightness() {
        // As with the volume toggle, this can fire twice per switch, and refreshLlAptBrightness
        // reads the current checked id each time.
        requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup)
            .addOnButtonCheckedListener { group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean ->
                if (checkedId == R.id.btnLlAptBrightnessMain) {
                    refreshLlAptBrightness()
                }else if (checkedId == R.id.btnLlAptBrightnessSub) {
                    refreshLlAptBrightness()
                }
            }
        // Sends on release only, so one request goes out per drag.
        requireView().findViewById<Slider>(R.id.slideLchBrightness)
            .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    // With sync on, the other slider is moved to match first, so the two values
                    // read below are equal; the switch state is passed on as the sync flag.
                    if (requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked) {
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).value = slider.value
                    }
                    setLlAptBrightness(
                       requireView().findViewById<Slider>(R.id.slideLchBrightness).value.toInt(),
                       requireView().findViewById<Slider>(R.id.slideRchBrightness).value.toInt(),
                       requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked
                    )
                }
            })
        // Main values are shown as whole numbers. Sub values go through formatBrightnessValue, so
        // 2 on a 0..8 slider shows 0.25.
        requireView().findViewById<Slider>(R.id.slideLchBrightness)
            .addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
                if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).text =
                        String.format(
                            "%.0f",
                            value
                        )
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).text =
                        formatBrightnessValue(
                            requireView().findViewById<Slider>(R.id.slideLchBrightness).valueFrom,
                            requireView().findViewById<Slider>(R.id.slideLchBrightness).valueTo,
                            value
                        )
                }
            })
        // Ignores programmatic changes made by refreshLlAptBrightness; only a press sends a
        // request.
        requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (!buttonView.isPressed) {
                    return@setOnCheckedChangeListener
                }
                // Turning sync on picks one level for both buds. It takes the left value if that
                // bud is connected, then the right value if that bud is connected, keeping the
                // lower of the two when both gave one. For example: left 5 and right 3 give 3;
                // only the right bud connected at 4 gives 4; neither connected gives 0. A left
                // value of 0 counts as none, so left 0 and right 6 give 6.
                var value = 0
                if (isChecked) {
                    val rws = mBeeProManagerInstance.deviceInfo.wrapperRwsInfo()
                    if (rws.leftConnected) {
                        value =
                            requireView().findViewById<Slider>(R.id.slideLchBrightness).value.toInt()
                    }
                    if (rws.rightConnected) {
                        if (value == 0) {
                            value =
                                requireView().findViewById<Slider>(R.id.slideRchBrightness).value.toInt()
                        } else {
                            value = min(
                                value, requireView().findViewById<Slider>(
                                    R.id.slideRchBrightness
                                ).value.toInt()
                            )
                        }
                    }
                    setLlAptBrightness(value, value, true)
                } else {
                    setLlAptBrightness(
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).value.toInt(),
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).value.toInt(),
                        false
                    )
                }
            }
        // Starting floor of 0; refreshLlAptBrightness only changes valueTo, so this floor stays.
        requireView().findViewById<Slider>(R.id.slideLchBrightness).valueFrom = 0.0f
        // The starting label follows the same main/sub format rule as the change listener.
        if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
            requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).text =
                String.format(
                    "%.0f",
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).value
                )
        } else {
            requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).text =
                formatBrightnessValue(
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).valueFrom,
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).valueTo,
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).value
                )
        }
        // Same as the left slider: on release with sync on, the left slider is moved to match
        // before both values are sent.
        requireView().findViewById<Slider>(R.id.slideRchBrightness)
            .addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}
                override fun onStopTrackingTouch(slider: Slider) {
                    if (requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked) {
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).value = slider.value
                    }
                    setLlAptBrightness(
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).value.toInt(),
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).value.toInt(),
                        requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked
                    )
                }
            })
        // Right label, formatted by the same main/sub rule as the left one.
        requireView().findViewById<Slider>(R.id.slideRchBrightness)
            .addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
                if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).text =
                        String.format(
                            "%.0f",
                            value
                        )
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).text =
                        formatBrightnessValue(
                            requireView().findViewById<Slider>(R.id.slideRchBrightness).valueFrom,
                            requireView().findViewById<Slider>(R.id.slideRchBrightness).valueTo,
                            value
                        )
                }
            })
        // Same floor and starting label rule as the left slider.
        requireView().findViewById<Slider>(R.id.slideRchBrightness).valueFrom = 0.0f
        if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
            requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).text =
                String.format(
                    "%.0f",
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).value
                )
        } else {
            requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).text =
                formatBrightnessValue(
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).valueFrom,
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).valueTo,
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).value
                )
        }
    }

    /**
     * Maps value to its fraction of the min..max span, with two decimals and Locale.US so the
     * separator is always a dot. A value at or below min returns "0"; a value above max returns an
     * empty string. For example, min 0, max 8 and value 2 give total 8 and "0.25"; value 8 gives
     * "1.00".
     */
    fun formatBrightnessValue(min: Float, max: Float, value: Float): String {
        val total = max - min
        var value = value - min
        if (value <= 0) {
            return "0"
        } else if (total < value) {
            return ""
        } else {
            return String.format(Locale.US, "%.2f", value / total)
        }
    }

    /**
     * Reloads the brightness card from llAptBrightnessInfo and returns early when that is null. It
     * first decides switch and row visibility from the RWS state and sync support, then sets the
     * range, value and label formatter for main or sub.
     */
    fun refreshLlAptBrightness() {
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        val info = deviceInfo.llAptBrightnessInfo
        if (info == null) {
            return
        }
        val rws = deviceInfo.wrapperRwsInfo()
        ZLogger.v(info.toString())
        if (rws.isRws) {
            // The switch is shown only when the device reports sync support, and it mirrors
            // isRwsSyncEnabled.
            if (info.isRwsSyncSupported) {
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked =
                    info.isRwsSyncEnabled
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).visibility =
                    View.VISIBLE
                // With sync enabled, a single combined row shows: the left row if the left bud is
                // connected, otherwise the right row.
                if (info.isRwsSyncEnabled) {
                    if (rws.leftConnected) {
                        requireView().findViewById<LinearLayout>(R.id.llLchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessTitle)
                            .setText(R.string.title_ll_apt_volume_bud_left_right)
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                            View.GONE
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                            View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.llRchBrightness).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llLchBrightness).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.llRchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessTitle)
                            .setText(R.string.title_ll_apt_volume_bud_left_right)
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessStatus).visibility =
                            View.GONE
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).visibility =
                            View.VISIBLE
                    }
                } else {
                    // With sync supported but off, each bud gets its own labelled row. A
                    // disconnected bud shows its status text in place of its slider and value.
                    requireView().findViewById<LinearLayout>(R.id.llLchBrightness).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessTitle)
                        .setText(R.string.title_ll_apt_volume_bud_left)
                    if (rws.leftConnected) {
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                            View.GONE
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                            View.VISIBLE
                        requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility =
                            View.GONE
                        requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                            View.GONE
                    }
                    requireView().findViewById<LinearLayout>(R.id.llRchBrightness).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessTitle)
                        .setText(R.string.title_ll_apt_volume_bud_right)
                    if (rws.rightConnected) {
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessStatus).visibility =
                            View.GONE
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).visibility =
                            View.VISIBLE
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessStatus).visibility =
                            View.VISIBLE
                        requireView().findViewById<Slider>(R.id.slideRchBrightness).visibility =
                            View.GONE
                        requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).visibility =
                            View.GONE
                    }
                }
            } else {
                // An RWS device without sync support has the switch forced off and hidden, and its
                // rows follow each bud's connection state as above.
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked =
                    false
                requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.llLchBrightness).visibility =
                    View.VISIBLE
                requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessTitle)
                    .setText(R.string.title_ll_apt_volume_bud_left)
                if (rws.leftConnected) {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                        View.VISIBLE
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                        View.GONE
                }
                requireView().findViewById<LinearLayout>(R.id.llRchBrightness).visibility =
                    View.VISIBLE
                requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessTitle)
                    .setText(R.string.title_ll_apt_volume_bud_right)
                if (rws.rightConnected) {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessStatus).visibility =
                        View.GONE
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).visibility =
                        View.VISIBLE
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessStatus).visibility =
                        View.VISIBLE
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).visibility =
                        View.GONE
                    requireView().findViewById<MaterialTextView>(R.id.tvRchBrightnessValue).visibility =
                        View.GONE
                }
            }
        } else {
            // A non-RWS device uses only the left row, with an empty title and no sync switch.
            requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).isChecked =
                false
            requireView().findViewById<SwitchMaterial>(R.id.switchSyncLlaptBrightness).visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.llLchBrightness).visibility =
                View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessTitle).text = ""
            requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessStatus).visibility =
                View.GONE
            requireView().findViewById<Slider>(R.id.slideLchBrightness).visibility = View.VISIBLE
            requireView().findViewById<MaterialTextView>(R.id.tvLchBrightnessValue).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llRchBrightness).visibility = View.GONE
        }
        // valueTo is set before value so the new value fits, with a floor of 1 so valueTo stays
        // above valueFrom. The levels themselves are copied without clamping.
        if (requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
            requireView().findViewById<Slider>(R.id.slideLchBrightness).valueTo =
                max(info.mainMaxLevel.toFloat(), 1f)
            requireView().findViewById<Slider>(R.id.slideLchBrightness).value = info.mainLchLevel.toFloat()
            // For main, the label formatter is cleared so the slider's default label is used.
            requireView().findViewById<Slider>(R.id.slideLchBrightness).setLabelFormatter(null)
            requireView().findViewById<Slider>(R.id.slideRchBrightness).valueTo =
                max(info.mainMaxLevel.toFloat(), 1f)

            requireView().findViewById<Slider>(R.id.slideRchBrightness).value = info.mainRchLevel.toFloat()
            requireView().findViewById<Slider>(R.id.slideRchBrightness).setLabelFormatter(null)
        } else {
            requireView().findViewById<Slider>(R.id.slideLchBrightness).valueTo =
                max(info.subMaxLevel.toFloat(), 1f)
            requireView().findViewById<Slider>(R.id.slideLchBrightness).value = info.subLchLevel.toFloat()
            // For sub, a BrightnessWeightFormater is built after valueTo is updated, so it
            // receives the current range.
            requireView().findViewById<Slider>(R.id.slideLchBrightness).setLabelFormatter(
                BrightnessWeightFormater(
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).valueFrom,
                    requireView().findViewById<Slider>(R.id.slideLchBrightness).valueTo
                )
            )
            requireView().findViewById<Slider>(R.id.slideRchBrightness).valueTo =
                max(info.subMaxLevel.toFloat(), 1f)

            requireView().findViewById<Slider>(R.id.slideRchBrightness).value = info.subRchLevel.toFloat()
            requireView().findViewById<Slider>(R.id.slideRchBrightness).setLabelFormatter(
                BrightnessWeightFormater(
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).valueFrom,
                    requireView().findViewById<Slider>(R.id.slideRchBrightness).valueTo
                )
            )
        }
    }

    /**
     * Sends both brightness levels, with type 0 for main and 1 for sub. The sync flag is attached
     * only when the device reports sync support.
     */
    fun setLlAptBrightness(
        leftVolume: Int,
        rightVolume: Int,
        rwsSyncEnabled: Boolean
    ) {
        // With no brightness info, nothing is sent and no progress bar is shown.
        val info = mBeeProManagerInstance.deviceInfo.llAptBrightnessInfo
            ?: return
        showProgressBar(R.string.toast_processing)
        val volumeType: Byte =
            if(requireView().findViewById<MaterialButtonToggleGroup>(R.id.llLlAptBrightnessTypeGroup).checkedButtonId == R.id.btnLlAptBrightnessMain) {
                0
            } else {
                1
            }

        val builder =
            SetLlAptBrightnessReq.Builder(volumeType).level(leftVolume, rightVolume)
        // When sync is not supported, the rwsSyncEnabled argument is dropped.
        if (info.isRwsSyncSupported) {
            builder.rwsSyncEnabled(rwsSyncEnabled)
        }
        val resp = mBeeProManagerInstance.vendorClient
            .sendAppReq(builder.build())
        if (resp.code != 0) {
            cancelProgressBar()
            //error toast
            showShortToast(resp.message)
        }
    }

    /**
     * Wires the NR switch so that a press sends the new state to the device.
     */
    fun setupAptNr() {
        requireView().findViewById<SwitchMaterial>(R.id.switchAptNr)
            .setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                if (!buttonView.isPressed) return@setOnCheckedChangeListener
                // Sends 1 for on and 0 for off. refreshAptNr and refresh set isChecked
                // programmatically, and the press check above skips those changes.
                val req = SetAptNrOnOffReq.Builder(if (isChecked) 1.toByte() else 0.toByte()).build()
                val resp = mBeeProManagerInstance.vendorClient
                    .sendAppReq(req)
                if (resp.code != 0) {
                    cancelProgressBar()
                    //error toast
                    showShortToast(resp.message)
                }
            }
    }

    /**
     * Shows the NR card with the device's current state when NR is supported, otherwise hides it.
     * refresh() repeats the same logic inline.
     */
    fun refreshAptNr() {
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        if (deviceInfo.isAptNrSupported) {
            requireView().findViewById<MaterialCardView>(R.id.aptNrView).visibility = View.VISIBLE
            requireView().findViewById<SwitchMaterial>(R.id.switchAptNr).isChecked =
                deviceInfo.isAptNrEnabled
        } else {
            requireView().findViewById<MaterialCardView>(R.id.aptNrView).visibility = View.GONE
        }
    }

    /**
     * Wires the power-on delay slider. The chosen value is sent when the slider is released, and
     * the label shows it in whole seconds.
     */
    fun setupRhePowerOnDelay() {
        requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}
            override fun onStopTrackingTouch(slider: Slider) {
                showProgressBar(R.string.toast_processing)
                // The slider value is truncated to an Int before sending.
                val req = SetAptPowerOnDelayTimeReq.Builder(slider.value.toInt()).build()
                val resp = mBeeProManagerInstance.vendorClient.sendAppReq(req)
                if (resp.code != 0) {
                    cancelProgressBar()
                    //error toast
                    showShortToast(resp.message)
                }
            }
        })
        // The label follows every value change, including the one made by refreshRhePowerOnDelay.
        requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).addOnChangeListener(Slider.OnChangeListener { slider, value, fromUser ->
            requireView().findViewById<MaterialTextView>(R.id.tvRhePowerOnDelay).text =
                String.format("%.0f s", value)
        })
        requireView().findViewById<MaterialTextView>(R.id.tvRhePowerOnDelay).text =
            String.format("%.0f s", requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).valueFrom)
    }

    /**
     * Copies aptPowerOnDelayTime to the slider only when it lies within valueFrom..valueTo. A
     * value outside that range leaves the slider unchanged instead of breaking the slider's range.
     */
    fun refreshRhePowerOnDelay() {
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        if (deviceInfo.aptPowerOnDelayTime < requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).valueFrom
            || deviceInfo.aptPowerOnDelayTime > requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).valueTo
        ) {
            return
        }
        requireView().findViewById<Slider>(R.id.slideRhePowerOnDelay).value =
            deviceInfo.aptPowerOnDelayTime.toFloat()
    }

    /**
     * Unregisters the same callback instance registered in onViewCreated, so device events stop
     * reaching views that no longer exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mBeeProManager?.apply {
            this.unregisterVendorModelCallback(mVendorModelCallback)
        }
        ZLogger.v("onDestroyView:apt")
    }

    /**
     * Serialises refresh() calls made through this method on the fragment's monitor.
     */
    @Synchronized
    private fun reload() {
        refresh()
    }

    /**
     * Redraws every section from the current deviceInfo, showing each card only when the device
     * reports support, and finally clears the progress bar. Does nothing before the view exists.
     */
    fun refresh() {
        if (!isViewCreated) {
            return
        }

        // Recorded on every refresh, so it follows the manager's current device.
        mDevice = mBeeProManagerInstance.curDevice
        val deviceInfo = mBeeProManagerInstance.deviceInfo
        ZLogger.d(
            java.lang.String.format(
                "deviceInfo.aptFeatureType=%d,isLlAptVolumeHeSupported=%b,isAptEqSupported=%b",
                deviceInfo.aptFeatureType,
                deviceInfo.isLlAptVolumeHeSupported,
                deviceInfo.isAptEqSupported
            )
        )

        refreshAptVolume()
        // Only aptFeatureType 2 shows the scenario section and reloads the active scenario; any
        // other value hides it.
        when (deviceInfo.aptFeatureType) {
            2 -> {
                //llapt
                requireView().findViewById<LinearLayout>(R.id.llAptView).visibility =
                    View.VISIBLE
                refreshLlaptScenario()
            }
            else -> {
                requireView().findViewById<LinearLayout>(R.id.llAptView).visibility =
                    View.GONE
            }
        }
        // llapt brightness
        if (deviceInfo.isLlAptVolumeHeSupported) {
            requireView().findViewById<MaterialCardView>(R.id.llAptBrightness).visibility =
                View.VISIBLE
            refreshLlAptBrightness()
        } else {
            requireView().findViewById<MaterialCardView>(R.id.llAptBrightness).visibility =
                View.GONE
        }

        // The card that opens EarbudVolumeAdjustActivity is shown only when isHASupported is true.
        if (deviceInfo.isHASupported) {
            requireView().findViewById<MaterialCardView>(R.id.rhaView).visibility = View.VISIBLE
        } else {
            requireView().findViewById<MaterialCardView>(R.id.rhaView).visibility = View.GONE
        }
        //apt eq
        if (deviceInfo.isAptEqSupported) {
            requireView().findViewById<MaterialCardView>(R.id.aptEQView).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<MaterialCardView>(R.id.aptEQView).visibility =
                View.GONE
        }
        //APT NR
        if (deviceInfo.isAptNrSupported) {
            requireView().findViewById<MaterialCardView>(R.id.aptNrView).visibility = View.VISIBLE
            requireView().findViewById<SwitchMaterial>(R.id.switchAptNr).isChecked =
                deviceInfo.isAptNrEnabled
        } else {
            requireView().findViewById<MaterialCardView>(R.id.aptNrView).visibility = View.GONE
        }
        //APT Delay time
        if (deviceInfo.isAptPowerOnDelayTimeSupported) {
            requireView().findViewById<MaterialCardView>(R.id.rhePowerOnDelayCard).visibility =
                View.VISIBLE
            refreshRhePowerOnDelay()
        } else {
            requireView().findViewById<MaterialCardView>(R.id.rhePowerOnDelayCard).visibility =
                View.GONE
        }
        // Clears the progress bar even when no request was pending.
        cancelProgressBar()
    }

    /**
     * Receives device reports and sends each indicator to the matching refresh. The work is posted
     * through runOnUiThread because it changes views. If the fragment is detached, activity is
     * null and the event is dropped.
     */
    private val mVendorModelCallback: VendorModelCallback = object : VendorModelCallback() {
        override fun onDeviceInfoChanged(indicator: Int, deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(
                indicator,
                deviceInfo
            )
            // Indicators 5, 7, 10 and 39 trigger a full refresh, which checks isViewCreated
            // itself; the others refresh a single section and check the flag here. Every handled
            // case clears the progress bar, which is how a successful request's progress bar is
            // normally cleared.
            when (indicator) {
                5, 7, 10, 39 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            refresh()
                            cancelProgressBar()
                        }
                    }
                }
                // 48 and 49 both reload the active scenario.
                48 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshLlaptScenario()
                            }
                            cancelProgressBar()
                        }
                    }

                }
                49 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshLlaptScenario()
                            }
                            cancelProgressBar()
                        }
                    }
                }
                // 33 reloads whichever volume card matches the current version.
                33 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshAptVolume()
                            }
                            cancelProgressBar()
                        }
                    }
                }
                // 51 and 52 both reload the brightness card.
                51, 52 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshLlAptBrightness()
                            }
                            cancelProgressBar()
                        }
                    }
                }
                // 32 reloads the NR card.
                32 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshAptNr()
                            }
                            cancelProgressBar()
                        }
                    }
                }
                // 34 reloads the power-on delay slider.
                34 -> {
                    activity?.apply {
                        this.runOnUiThread {
                            if (isViewCreated) {
                                refreshRhePowerOnDelay()
                            }
                            cancelProgressBar()
                        }
                    }
                }
            }
        }

        // Handles request results. For operations 29, 31, 32, 33, 42 and 53, only a nonzero status
        // clears the progress bar, leaving success to a later onDeviceInfoChanged. Operation 40
        // always clears it.
        override fun onOperationComplete(operation: Int, status: Byte) {
            super.onOperationComplete(operation, status)
            when (operation) {
                29, 31, 32, 33, 42, 53 -> {
                    if (status.toInt() != 0) {
                        activity?.apply {
                            runOnUiThread {
                                cancelProgressBar()
                            }
                        }
                    }
                }
                // The progress bar is cleared for any status. The refresh below runs only on
                // failure and only while the view exists, so the sliders return to the levels held
                // in deviceInfo.
                40 -> {
                    activity?.apply {
                        runOnUiThread {
                            cancelProgressBar()
                            // reload the volume shown when the request failed
                            if (status.toInt() != 0 && isViewCreated) {
                                refreshAptVolume()
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val D = true
        const val MSG_RELOAD = 0
        const val TAG = "AptFragment"
        /**
         * Attaches args only when they are non-null; a null bundle leaves arguments unset.
         */
        fun newInstance(args: Bundle?): AptFragment {
            val fragment = AptFragment()
            if (args != null) {
                fragment.arguments = args
            }
            return fragment
        }
    }
}
