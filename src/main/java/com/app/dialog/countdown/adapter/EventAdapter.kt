/*
 * Binds countdown entries into swipeable rows. Each row shows a shortened title, the number of
 * days until or since the stored date, the date, and a background picked by incident type. A
 * shared ViewBinderHelper keyed by item id keeps at most one row open, and opening a row reports
 * its id to the listener given to setSwipeListener.
 */
package com.app.dialog.countdown.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.rh.clear.dusting.R
import com.rh.clear.dusting.utils.DateUtils
import com.tools.dialog.countdown.bean.CountdownBean

class EventAdapter : BaseQuickAdapter<CountdownBean, BaseViewHolder>(R.layout.fpnfp_atct_eqpw) {


    var binderHelper: ViewBinderHelper? = null
    private var isLockDrag = false


    init {
        binderHelper = ViewBinderHelper()
        // With open-only-one set, opening a row closes whichever row the helper last had open.
        binderHelper!!.setOpenOnlyOne(true)
        // Registering these child ids makes BaseQuickAdapter pass their clicks to its child click
        // listener.
        addChildClickViewIds(R.id.ldaq_aomausp)
        addChildClickViewIds(R.id.cyxwcit_msjm)
        addChildClickViewIds(R.id.yeit_gjjde)
        addChildClickViewIds(R.id.oreap_zcbjzl_ocpwnll)

    }

    override fun convert(helper: BaseViewHolder, item: CountdownBean) {
        // The date string is built unpadded as year-month-day; a non-negative result means the
        // date is today or ahead, and a negative one means it has passed.
        val time = DateUtils.getCountdownDay(item.mYear.toString() + "-" + item.mMonth + "-" + item.mDay)
        // A seven-character title keeps its first five characters plus "...", while titles of five
        // or fewer are shown whole.
        val titleString = if (item.title.length > 5) {
            item.title.substring(0, 5) + "..."
        } else {
            item.title
        }
        // A past date is shown negated, so -3 becomes "3天" with the past wording.
        if (time >= 0) {
            helper.setText(R.id.tv_title, "$titleString 还有")
            helper.setText(R.id.xktuwb_ahkxjm, "${time}天")
        } else {
            helper.setText(R.id.tv_title, "$titleString 已经")
            helper.setText(R.id.xktuwb_ahkxjm, "${-time}天")
        }
        helper.setText(R.id.tv_date, "${item.mYear}.${item.mMonth}.${item.mDay}")
        // Any other incident value sets no background, so a recycled row keeps the previous item's
        // background.
        when (item.mIncident) {
            "事件" -> helper.setBackgroundResource(R.id.oreap_zcbjzl_ocpwnll, R.mipmap.zojox_xhppjc_milfoq)
            "工作" -> helper.setBackgroundResource(R.id.oreap_zcbjzl_ocpwnll, R.mipmap.hnrvj_aasbopm)
            "生日" -> helper.setBackgroundResource(R.id.oreap_zcbjzl_ocpwnll, R.mipmap.oapao_efdtpcj)
            "节日" -> helper.setBackgroundResource(R.id.oreap_zcbjzl_ocpwnll, R.mipmap.pccurtg_mymwch_xmkk)
            "纪念日" -> helper.setBackgroundResource(R.id.oreap_zcbjzl_ocpwnll, R.mipmap.txnj_rdwsbsc)
        }

        // Binding by item id lets the helper restore each row's open state after recycling, so ids
        // must differ between rows.
        binderHelper!!.bind(helper.getView(R.id.evoeav_dzxal_ontjgvm), item.id.toString())
        helper.getView<SwipeRevealLayout>(R.id.evoeav_dzxal_ontjgvm).apply {
            // The lock flag is read only at bind time, so visible rows change only after they are
            // rebound.
            setLockDrag(isLockDrag)
            setSwipeListener(object : SwipeRevealLayout.SwipeListener {
                override fun onOpened(view: SwipeRevealLayout) {
                    if (nsSwipeListener != null) {
                        // Only opening reports an id; closing and sliding notify nobody.
                        nsSwipeListener?.selectNsId(item.id)
                    }
                }

                override fun onClosed(view: SwipeRevealLayout) {

                }

                override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
                }
            })
        }

    }

    fun setLockDrag(isLockDrag: Boolean) {
        this.isLockDrag = isLockDrag
    }

    private var nsSwipeListener: NsSwipeListener? = null

    fun setSwipeListener(nsSwipeListener: NsSwipeListener) {
        this.nsSwipeListener = nsSwipeListener
    }

    interface NsSwipeListener {
        fun selectNsId(id: Int?)
    }
}
