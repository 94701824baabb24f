/*
 * Shows a scan progress dialog with a title, a progress bar, a percentage label that slides along
 * the bar, and a button that calls the out listener and dismisses. It builds on DefaultDialog and
 * overrides only the layout, the title and button wiring in viewCreated, and an 80% width.
 * setScanProgress updates the bar and label at once, then waits for layout passes to learn the
 * widths it needs to place the label.
 */
package com.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView
import com.common.util.MathUtil
import com.rh.clear.dusting.R

class ScanProgressDialog(private val activity: Activity, var title: String) : DefaultDialog()
{

    /**
     * Optional, and when it is null the exit button still dismisses.
     */
    var listener: OnSelectOutListener? = null


    @SuppressLint("SetTextI18n")
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.view.findViewById<TextView>(R.id.meeujo_rwjtpu).text = title
        this.view.findViewById<TextView>(R.id.hsln_zkiw_pdsi).setOnClickListener {
            this.listener?.out()
            dismiss()
        }
    }


    /**
     * Expects progress in the bar's 0..max range. The label shows the raw value followed by %, so
     * it reads as a true percent only when max is 100.
     */
    fun setScanProgress(progress: Int){

        view.findViewById<TextView>(R.id.dupwy_bchnwb).text = "$progress%"
        view.findViewById<ProgressBar>(R.id.atzyg_duwlq).progress = progress


        // Widths stay 0 until the views are measured, so the bar's width is read inside a one-shot
        // global layout listener rather than here. Each call adds a new listener, and each one
        // removes itself on its first callback.
        val viewTreeObserver = view.findViewById<ProgressBar>(R.id.atzyg_duwlq).viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            @SuppressLint("ObsoleteSdkInt")
            override fun onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), and older
                // releases use the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.findViewById<ProgressBar>(R.id.atzyg_duwlq).viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    view.findViewById<ProgressBar>(R.id.atzyg_duwlq).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                val width: Int = view.findViewById<ProgressBar>(R.id.atzyg_duwlq).width
                view.findViewById<TextView>(R.id.dupwy_bchnwb).text = "$progress%"

                view.findViewById<ProgressBar>(R.id.atzyg_duwlq).progress = progress

                // Setting the label text can change its width, so the label's own width is read
                // after its next layout pass, before the shift is computed.
                val labelTreeObserver = view.findViewById<TextView>(R.id.dupwy_bchnwb).viewTreeObserver

                labelTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    @SuppressLint("ObsoleteSdkInt")
                    override fun onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            view.findViewById<TextView>(R.id.dupwy_bchnwb).viewTreeObserver.removeGlobalOnLayoutListener(
                                this
                            )
                        } else {
                            view.findViewById<TextView>(R.id.dupwy_bchnwb).viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }

                        // 百分比文字按进度比例跟随进度条平移
                        val overWidth: Int = width - view.findViewById<TextView>(R.id.dupwy_bchnwb).width
                        // Example: bar 600px, label 60px, progress 50 of max 100. overWidth is
                        // 540, progressRatio is 0.5 and translationX is 270, so at max the label's
                        // right edge meets the bar's end.
                        val progressRatio: Double = MathUtil.div(progress, view.findViewById<ProgressBar>(
                            R.id.atzyg_duwlq).max)
                        view.findViewById<TextView>(R.id.dupwy_bchnwb).translationX = (overWidth * progressRatio).toFloat()

                    }
                })
            }
        })
    }

    fun setOnSelectOutListener(listener: OnSelectOutListener?) {
        this.listener = listener
    }



    interface OnSelectOutListener {
        fun out()
    }

    override fun getLayoutId(): Int = R.layout.sj_dialog_scan

    override fun setWidthScale(): Float = 0.8f
}
