/*
 * Shows a progress dialog whose message comes from a string resource chosen when it is shown. A
 * caller creates an instance with newInstance and then calls the custom show overload. That
 * overload stores the resource id and cancelability before adding the fragment through the
 * FragmentManager, and onViewCreated later reads the stored id into the text view.
 */
package com.torlebex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.rh.clear.dusting.R

class ProgressDialogFragment : DialogFragment() {
    /**
     * Held only in this field, not in fragment arguments, so an instance recreated by the system
     * falls back to the default string.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance() = ProgressDialogFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.zkjb_mgawzkw_wryuk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.qcsq_mtfs).text = getString(
            messageResId ?: R.string.bppaqb_zmsyje_spim
        )
    }

    fun show(
        fragmentManager: FragmentManager,
        messageResId: Int,
        isCancelable: Boolean = false
    ) {
        this.messageResId = messageResId
        setCancelable(isCancelable)
        try {
            // Exceptions from the transaction, such as showing after state has been saved, are
            // printed and swallowed, so the caller continues without a dialog.
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
