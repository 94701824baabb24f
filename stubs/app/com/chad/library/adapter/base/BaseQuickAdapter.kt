// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by any registry here):
// it shows one row layout per item over the real RecyclerView and reports item and child clicks.
package com.chad.library.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** As in the library, a SAM type, so an adapter's own lambda overload wins over it. */
fun interface OnItemClickListener {
    fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    lateinit var context: Context
        private set

    private var onItemClick: OnItemClickListener? = null
    private var onItemChildClick: ((BaseQuickAdapter<*, *>, View, Int) -> Unit)? = null
    private val childClickViewIds = LinkedHashSet<Int>()

    protected abstract fun convert(holder: VH, item: T)

    fun getItem(position: Int): T = data[position]

    fun setList(list: Collection<T>?) {
        data = list?.toMutableList() ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun setNewInstance(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun addChildClickViewIds(vararg ids: Int) {
        childClickViewIds.addAll(ids.toList())
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClick = listener
    }

    fun setOnItemChildClickListener(listener: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) {
        onItemChildClick = listener
    }

    override fun getItemCount(): Int = data.size

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        // Always a plain BaseViewHolder cast to VH; the library builds the VH subclass itself by
        // reflection, so a VH with members of its own works only there.
        val holder = BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false)) as VH
        holder.itemView.setOnClickListener { v ->
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) onItemClick?.onItemClick(this, v, position)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { v ->
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) onItemChildClick?.invoke(this, v, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])
}
