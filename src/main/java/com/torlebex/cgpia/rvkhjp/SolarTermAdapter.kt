/*
 * Fills each row of a list with an entry's name, its date and an image loaded over the network.
 * The date text is set twice: first as given, then reformatted if it parses as year-month-day, so
 * a bad date still shows its raw text. The image is chosen by exact string match of the name
 * against a fixed chain of 24 names, with a final branch for anything else. Every branch shares
 * the same placeholder and error drawable.
 */
package com.torlebex.cgpia.rvkhjp

import android.widget.ImageView
import com.rh.clear.dusting.utils.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.model.bean.list
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Passing null as initial data leaves the adapter empty until a list is supplied; the fragment
 * does this with setNewInstance.
 */
class SolarTermAdapter :
    BaseQuickAdapter<list, BaseViewHolder>(R.layout.item_solar_term, null) {

    /**
     * Runs for every bound row, including recycled views, so each view it touches is rewritten on
     * every call.
     */
    override fun convert(holder: BaseViewHolder, item: list) {
        holder.setText(R.id.solar_term_name, item.name)
        // The raw time is set first so the row still shows it if parsing below fails. For example,
        // "06/01/2024" does not match the pattern, throws ParseException, and stays on screen
        // unchanged.
        holder.setText(R.id.solar_term_time, item.time)

        // Built without an explicit Locale, so it uses the device default.
        val format = SimpleDateFormat("yyyy-MM-dd")

        try {
            // parse(String) only needs a matching prefix, so "2024-01-06 10:30" parses as
            // 2024-01-06 and the time part is dropped. Lenient mode rolls values over, so
            // "2024-13-01" becomes January 2025. The parsed Date is passed to
            // DateUtils.toLocaleString with the same pattern, and the result replaces the raw
            // text.
            holder.setText(
                R.id.solar_term_time,
                DateUtils.toLocaleString(format.parse(item.time), "yyyy-MM-dd")
            )

        } catch (e: ParseException) {
        }

        // The placeholder shows as soon as each request starts, so a recycled row stops showing
        // the earlier row's image at once.
        val view = holder.getView<ImageView>(R.id.solar_term_image)
        // All 24 names are distinct, so branch order does not change the result. Matching is exact
        // equality, so any spelling difference or stray whitespace falls through to the final
        // else.
        if (item.name == "小寒") {
            Glide.with(context).load("https://assets.example/app-bz/jq/18.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "大寒") {
            Glide.with(context).load("https://assets.example/app-bz/jq/10.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "立春") {
            Glide.with(context).load("https://assets.example/app-bz/jq/6.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "雨水") {
            Glide.with(context).load("https://assets.example/app-bz/jq/14.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "惊蛰") {
            Glide.with(context).load("https://assets.example/app-bz/jq/24.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "春分") {
            Glide.with(context).load("https://assets.example/app-bz/jq/21.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "清明") {
            Glide.with(context).load("https://assets.example/app-bz/jq/17.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "谷雨") {
            Glide.with(context).load("https://assets.example/app-bz/jq/9.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "立夏") {
            Glide.with(context).load("https://assets.example/app-bz/jq/5.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "小满") {
            Glide.with(context).load("https://assets.example/app-bz/jq/13.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "芒种") {
            Glide.with(context).load("https://assets.example/app-bz/jq/23.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "夏至") {
            Glide.with(context).load("https://assets.example/app-bz/jq/20.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "小暑") {
            Glide.with(context).load("https://assets.example/app-bz/jq/16.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "大暑") {
            Glide.with(context).load("https://assets.example/app-bz/jq/8.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "立秋") {
            Glide.with(context).load("https://assets.example/app-bz/jq/4.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "处暑") {
            Glide.with(context).load("https://assets.example/app-bz/jq/12.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "白露") {
            Glide.with(context).load("https://assets.example/app-bz/jq/22.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "秋分") {
            Glide.with(context).load("https://assets.example/app-bz/jq/19.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "寒露") {
            Glide.with(context).load("https://assets.example/app-bz/jq/15.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "霜降") {
            Glide.with(context).load("https://assets.example/app-bz/jq/7.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "立冬") {
            Glide.with(context).load("https://assets.example/app-bz/jq/3.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "小雪") {
            Glide.with(context).load("https://assets.example/app-bz/jq/11.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "大雪") {
            Glide.with(context).load("https://assets.example/app-bz/jq/2.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        } else if (item.name == "冬至") {
            // This branch loads the same URL as the final else.
            Glide.with(context).load("https://assets.example/app-bz/jq/1.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        }else{
            // Any name not matched above gets the same image as the last named branch, not just
            // the placeholder.
            Glide.with(context).load("https://assets.example/app-bz/jq/1.png")
                .placeholder(R.mipmap.solar_term_placeholder).error(R.mipmap.solar_term_placeholder).into(view)
        }
    }

}
