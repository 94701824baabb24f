/*
 * Builds the home screen, where initView wires each feature tile through ClickHelper.doubleClick
 * to a handler that opens a destination activity inside the block passed to loadInter. The
 * storage-related tiles first go through checkPermisssion with their own request code.
 * onActivityResult maps those same codes back to the matching activity when the permission flow
 * returns through an activity result. initView sets a preference flag that onResume reads and
 * clears, so the native ad loads once per view setup. Two helpers report the total and available
 * bytes of the data partition using StatFs.
 */
package com.lorvono.app.main

import android.content.Intent
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.common.utils.ChannelHelper
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.ads.loader.checkManagePermisssionOnActivitResult
import com.ads.loader.checkPermisssion
import com.ads.loader.getPermissionExternal
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.junk.scanner.JunkScanner
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.web.WebHelper
import com.lorvono.app.clean.ClearFilesActivity
import com.lorvono.dialog.settings.PrivacySettingsActivity
import com.torlebex.cgpia.gqgfbdncz.JunkCleanActivity
import com.torlebex.cgpia.gqgfbdncz.ScanActivity
import com.torlebex.cgpia.gqgfbdncz.ProcessListActivity
import com.garnonex.app.ui.HotIssueActivity
import com.garnonex.app.ui.ScanProgressActivity
import com.lorvono.app.base.BaseFragment
import org.jetbrains.anko.support.v4.startActivity
import java.io.File

class HomeFragment : BaseFragment() {
    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {

    }

    /**
     * Every lookup uses requireView(), so this must run after the layout is inflated, and each
     * cast fails if an id resolves to a view of another type.
     */
    override fun initView() {
        // Arms the flag that onResume checks, so each new view setup allows one native ad load.
        PrefsHelper.set("isFirst1", true)
        val context = requireActivity()
        StatusBarHelper.setPaddingSmart(  context, requireView().findViewById(R.id.rl_title_bar) as RelativeLayout)


        ClickHelper.doubleClick(requireView().findViewById(R.id.ll_record_query) as LinearLayout,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInter {
                    WebHelper.showWeb2(requireContext() ,"https://beian.miit.gov.cn/#/Integrated/recordQuery" , "备案" )
                }
            }
        })
        ClickHelper.doubleClick(requireView().findViewById(R.id.iv_settings) as ImageView,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<PrivacySettingsActivity>()
                }
            }
        })

        ClickHelper.doubleClick(requireView().findViewById(R.id.rl_junk_clean) as RelativeLayout ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                // Request code 1001 must match the onActivityResult branch that opens
                // JunkCleanActivity, or a permission granted through the result path would open
                // nothing.
                requireActivity().checkPermisssion(getPermissionExternal() , 1 ,  1001) {
                    requireActivity().loadInter {
                        // A recorded size of zero or below shows a toast instead of opening the
                        // cleaner.
                        if (JunkScanner.getInstance().rubbish_size <= 0.0) {
                            ToastUtils.showLong("暂无垃圾可清理")
                        } else {
                            startActivity<JunkCleanActivity>()
                        }
                    }
                }
            }

        })
        ClickHelper.doubleClick(requireView().findViewById(R.id.rl_scan) as RelativeLayout ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                // Code 1002 pairs with the ScanActivity branch in onActivityResult.
                requireActivity().checkPermisssion(getPermissionExternal() , 1 ,  1002) {
                    requireActivity().loadInter {
                        startActivity<ScanActivity>()
                    }
                }
            }

        })

        ClickHelper.doubleClick(requireView().findViewById(R.id.rl_speed_up) as RelativeLayout  ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                // Speed-up is refused if it already ran within the last 10 minutes
                if (System.currentTimeMillis() - PrefsHelper.getLong("speed_time") <= 1000 * 60 * 10) {
                    // The window is 600,000 ms and inclusive: with speed_time at T, a tap at
                    // T+600,000 is still refused while one at T+600,001 proceeds.
                    ToastUtils.showLong("您的手机状态已经很好了待会再来加速吧")
                } else {
                    requireActivity().loadInter {
                        startActivity<ProcessListActivity>()
                    }
                }

            }

        })

        ClickHelper.doubleClick(requireView().findViewById(R.id.rl_permission) as RelativeLayout  ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                // Code 1004 pairs with the onActivityResult branch that passes the same type
                // extra.
                requireActivity().checkPermisssion(getPermissionExternal() , 1 ,  1004) {
                    requireActivity().loadInter {
                        // The extra type is 2, the same value the result branch sends, so both
                        // paths open the same screen variant.
                        startActivity<PrivacySettingsActivity>("type" to 2)
                    }
                }

            }

        })

        ClickHelper.doubleClick(requireView().findViewById(R.id.ll_app_manager) as LinearLayout ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<ClearFilesActivity>()
                }

            }

        })


        ClickHelper.doubleClick(requireView().findViewById(R.id.ll_wifi_security) as LinearLayout ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<ScanProgressActivity>()
                }



            }

        })

        ClickHelper.doubleClick(requireView().findViewById(R.id.ll_phone_cooler) as LinearLayout ,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                requireActivity().loadInter {
                    startActivity<HotIssueActivity>()
                }

            }

        })

        // The channel tile keeps the visibility set in its layout unless the channel string
        // contains the checked substring.
        val channel = ChannelHelper.getChannel(requireActivity())
        if (channel.contains("baidu")){
            requireView().findViewById<RelativeLayout>(R.id.rl_baidu_channel).visibility = View.VISIBLE
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }



    /**
     * Each branch repeats the navigation of the matching tile once the permission result is
     * accepted, and unlisted codes are ignored. These launches are not wrapped in loadInter,
     * unlike the click path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1001 -> checkManagePermisssionOnActivitResult { startActivity<JunkCleanActivity>() }
            1002 -> checkManagePermisssionOnActivitResult { startActivity<ScanActivity>() }
            1003 -> checkManagePermisssionOnActivitResult { startActivity<ProcessListActivity>() }
            1004 -> checkManagePermisssionOnActivitResult { startActivity<PrivacySettingsActivity>("type" to 2) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The native ad is loaded only on the first resume after initView
        if(PrefsHelper.getBoolean("isFirst1")){
            // The flag is cleared before the ad call, so later resumes of the same view skip the
            // load.
            PrefsHelper.set("isFirst1" , false)
            requireActivity().loadGGNative(requireView().findViewById(R.id.fl_native_ad) as FrameLayout, 1)
        }


    }







    /**
     * Returns the total size in bytes of the partition holding the data directory, computed as
     * block count times block size.
     */
    fun getTotalInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        // Both factors are widened to Long before multiplying, so large partitions don't overflow
        // Int. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }









    /**
     * Returns the bytes on the data partition that applications can still use.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.getPath())
        val blockSize = stat.blockSize.toLong()
        // availableBlocks counts only the free blocks open to applications, so the result can be
        // lower than the raw free space. It uses the same Long widening as the total.
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }



}
