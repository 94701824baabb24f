/*
 * Runs a network speed test screen and saves each finished run to NetSpeedHistory. A double-click
 * on the start icon toggles `state` between its two labels. Starting resets the readouts and calls
 * startSpeed, which gets the fragment-scoped SpeedTestViewModel, starts the test and observes its
 * step LiveData. Step 3 fills in the delay, step 5 updates the live speed, the ring and the max
 * speed, and step 6 stores the average. Half a second after step 6, the values on screen are
 * copied into a NetSpeedRecord, it is added to NetSpeedHistory and reStart returns the screen to
 * idle.
 */
package com.app.dialog.netspeed

import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.common.utils.ClickHelper
import com.rh.clear.dusting.utils.DateUtils
import com.common.utils.DeviceInfo
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.ads.loader.getNetType
import com.ads.loader.isInternetAvailable
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.junk.scanner.JunkScanner
import com.speedtest.core.FormatUtils
import com.speedtest.core.model.SpeedInfo
import com.speedtest.core.viewmodel.SpeedTestViewModel
import com.widget.view.NumberTextView
import com.widget.view.RingProgressView
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseFragment
import java.util.Date

class NetSpeedFragment : BaseFragment() {


    /**
     * Used only to delay the completion block of step 6; onDestroy clears its queue so that block
     * cannot run after the fragment is destroyed.
     */
    private val handler: Handler = Handler()
    /**
     * Assigned only in startSpeed, yet the stop branch dereferences it with !!, so stopping
     * depends on a test having been started first.
     */
    var mSpeedViewModel: SpeedTestViewModel? = null
    /**
     * Acts as the start/stop toggle by exact string comparison, so every assignment must use the
     * same two literals that the click handler compares against.
     */
    var state: String = "开始测速";
    /**
     * Previous and current live-speed values for the ring; after each update start takes end's
     * value, so the next animation begins where the last one stopped.
     */
    private var start: Float = 0f
    private var end: Float = 0f
    override fun initView() {
        // Both flags are written as true on every view init; nothing in this class reads them.
        PrefsHelper.set("isFirst", true)
        PrefsHelper.set("isFirst1", true)
        StatusBarHelper.setPaddingSmart(
            requireActivity(), requireView().findViewById(R.id.vyfh_inqcrnp_wruy)
        )
        requireView().findViewById<ImageView>(R.id.afvqdpe_ouhgbu_nkqnadb).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<NumberTextView>(R.id.nrgsnb_qchhwxp).setText(getNetType())


        ClickHelper.doubleClick(
            requireView().findViewById<ImageView>(R.id.vvujs_uptohbb_kewwjx),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    // The toggle runs only inside the loadFull callback, and the offline check
                    // returns before `state` changes, so a failed tap leaves the screen idle.
                    loadFull(requireActivity()) {
                        if (!isInternetAvailable()) {
                            ToastUtils.showLong("当前无网络，请连接网络")
                            return@loadFull
                        }
                        // On start, the ring and the four readouts are zeroed before the icon
                        // switches and the test begins; otherwise the test is stopped and the idle
                        // icon restored.
                        if (state == "开始测速") {
                            requireView().findViewById<RingProgressView>(R.id.wzhp_eubld_gczct).setProgress(0f, 0f)
                            requireView().findViewById<TextView>(R.id.bviiu_jbdjb).setText("0")
                            requireView().findViewById<NumberTextView>(R.id.rfjailm_joxfr_dxndo).setText("0")
                            requireView().findViewById<NumberTextView>(R.id.vzgvvu_ptghi_uvsosay).setText("0")
                            requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy).setText("0")
                            state = "测速中..."
                            requireView().findViewById<ImageView>(R.id.vvujs_uptohbb_kewwjx)
                                .setImageResource(R.mipmap.lujd_sdxa_qbwzohw)
                            startSpeed()
                        } else {
                            state = "开始测速"
                            requireView().findViewById<ImageView>(R.id.vvujs_uptohbb_kewwjx)
                                .setImageResource(R.mipmap.vqgfjl_mgnfi_oitutng)
                            mSpeedViewModel!!.endSpeedTest()
                        }
                    }
                }
            })


        ClickHelper.doubleClick(
            requireView().findViewById<ImageView>(R.id.ryic_sgrwvun_djsp),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    loadInter(requireActivity()) {
                    }
                }
            })
        // Forces the idle state and icon on every init, whatever `state` held before.
        reStart()
        loadGGNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.yxsy_dfomr))
    }

    /**
     * Resets the toggle to its idle label and icon; called on init and after a finished run is
     * saved.
     */
    fun reStart() {
        state = "开始测速"
        requireView().findViewById<ImageView>(R.id.vvujs_uptohbb_kewwjx).setImageResource(R.mipmap.vqgfjl_mgnfi_oitutng)
    }

    /**
     * The caller must already have set `state` to the running label. Each call replaces mSpeedInfo
     * with a fresh SpeedInfo and registers an observer on the step LiveData.
     */
    fun startSpeed() {
        //设置网速的数值文字变化动画
        requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy).setNumberString("10", "20")
        requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy).setDuration(2000)
        requireView().findViewById<NumberTextView>(R.id.vzgvvu_ptghi_uvsosay).setNumberString("1.00", "20.00")
        requireView().findViewById<NumberTextView>(R.id.vzgvvu_ptghi_uvsosay).setDuration(2000)
        requireView().findViewById<NumberTextView>(R.id.rfjailm_joxfr_dxndo).setNumberString("1", "20")
        requireView().findViewById<NumberTextView>(R.id.rfjailm_joxfr_dxndo).setDuration(2000)
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        mSpeedViewModel!!.startSpeedTest()

        mSpeedInfo = SpeedInfo()

        //状态变化的监听
        mSpeedViewModel!!.getSpeedTestStepInfoMutableLiveData().observe(this) { speedTestStepInfo ->
            if (speedTestStepInfo == null) {
            } else {


                // Math.random() lies in [0,1), so 1 + it × 20 lies in [1,21) and toInt gives 1 to
                // 20; this is shown as the up speed on every step, whatever its type.
                val randomUpSpeed = (1 + Math.random() * (20)).toInt()

                requireView().findViewById<NumberTextView>(R.id.rfjailm_joxfr_dxndo).setText("" + randomUpSpeed)
                when (speedTestStepInfo.stepType) {
                    3//获取延迟
                        -> {
                        //设置文字
                        if (speedTestStepInfo.data > 0) { //网络延迟
                            requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy)
                                .setText("" + speedTestStepInfo.data)
                            mSpeedInfo!!.netDelay = speedTestStepInfo.data
                        } else {
                            requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy)
                                .setText("0.00")
                            mSpeedInfo!!.netDelay = -1
                        }
                    }
                    5//更新实时速度
                        -> {
                        // The raw data goes through formartkbSize and then formatDouble, and that
                        // same formatted value feeds the live text, the ring end, the down-speed
                        // field and JunkScanner.
                        val formartSize = FormatUtils.formartkbSize(speedTestStepInfo.data.toLong())
                        requireView().findViewById<TextView>(R.id.bviiu_jbdjb).setText(
                            FormatUtils.formatDouble(formartSize.value)
                        )

                        end = FormatUtils.formatDouble(formartSize.value)!!.toFloat()
                        // For example, readings of 3.2 and then 5.1 animate the ring from 3.2 to
                        // 5.1 on the second update.
                        requireView().findViewById<RingProgressView>(R.id.wzhp_eubld_gczct).setProgress(start, end)
                        start = end
                        requireView().findViewById<NumberTextView>(R.id.vzgvvu_ptghi_uvsosay)
                            .setText("" + FormatUtils.formatDouble(formartSize.value))
                        // The max speed is compared on raw step data, not on the formatted value
                        // shown.
                        if (speedTestStepInfo.getData() > mSpeedInfo!!.getMaxSpeed()) {
                            mSpeedInfo!!.setMaxSpeed(speedTestStepInfo.getData());
                        }
                        JunkScanner.getInstance()
                            .setTestNet(FormatUtils.formatDouble(formartSize.value)!!.toFloat())
                    }
                    6//平均测速
                        -> {
                        mSpeedInfo!!.setAverageSpeed(speedTestStepInfo.getData());

                        // The handler's queue is cleared before the toast, so other delayed posts
                        // still pending do not run after this one.
                        handler.postDelayed({
                            handler.removeCallbacksAndMessages(null)
                            ToastUtils.showLong("测速完成")
                            loadFull(requireActivity()) {
                                // Fields are read back from the views, so the record holds the
                                // displayed strings; wifiName keeps its empty default.
                                val netSpeedRecord = NetSpeedRecord()
                                netSpeedRecord.downSpeed =
                                    requireView().findViewById<NumberTextView>(R.id.vzgvvu_ptghi_uvsosay).text.toString()
                                netSpeedRecord.upSpeed =
                                    requireView().findViewById<NumberTextView>(R.id.rfjailm_joxfr_dxndo).text.toString()
                                netSpeedRecord.nds =
                                    requireView().findViewById<NumberTextView>(R.id.iwnse_qcgy).text.toString()

                                netSpeedRecord.deviceName = DeviceInfo.getModel()
                                // Minute precision, so runs within the same minute share a
                                // timestamp.
                                netSpeedRecord.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                                NetSpeedHistory.addNetSpeed(netSpeedRecord)
                                reStart()
                            }
                        }, 500)

                    }
                }
            }
        }
    }

    /**
     * Accumulates the current run's delay, max and average; it is replaced at each startSpeed and
     * only written here.
     */
    private var mSpeedInfo: SpeedInfo? = null


    override fun setLayoutResId(): Int = R.layout.jz_fragment_net_speed
    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending completion block so it never calls requireView on a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null)
    }

}
