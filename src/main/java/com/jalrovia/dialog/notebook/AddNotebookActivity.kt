/*
 * Lets the user write or edit one notebook entry with a title, content and an optional picture,
 * then saves it through NotebookStore. The caller hands over the entry and a callback through
 * actionStart, which stores them in companion fields before starting the activity, so initData and
 * toAddNotebook can read them. initData decides whether the entry is new or being edited, and the
 * text watchers keep the save button's enabled state in step with the two fields. Saving, choosing
 * a picture and removing a picture each run their work inside a callback passed to loadFull or
 * loadInter. pictureBean is the one piece of picture state, and toPictureState redraws the picture
 * views from it.
 */
package com.jalrovia.dialog.notebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.ads.loader.getNotebookId
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.ads.loader.setNotebookId
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity

class AddNotebookActivity : BaseActivity() {

    /**
     * Id written into the bean on save: the next id for a new entry, or the bean's own id when
     * editing.
     */
    private var diaryId = 0
    /**
     * Taken from the bean unchanged and written back on save.
     */
    private var time: IntArray? = null
    /**
     * title and content are read only to prefill the fields when editing; the save reads the
     * EditTexts instead.
     */
    private var title: String? = ""
    private var content: String? = ""
    private var notebookPictureDialog: NotebookPictureDialog? = null
    /**
     * Picture currently chosen, with null meaning none; it decides what toPictureState shows and
     * is saved into the bean.
     */
    var pictureBean: PictureBean? = null

    override fun setLayoutId(): Int = R.layout.activity_add_notebook

    /**
     * These are static, so they outlive any one activity instance; a later actionStart call
     * overwrites what an open editor is using.
     */
    companion object {
        private var notebookBean: NotebookBean? = null
        private var editDiaryInterface: EditDiaryInterface? = null

        fun actionStart(activity: Activity, notebookBean: NotebookBean, editDiaryInterface: EditDiaryInterface? = null) {
            AddNotebookActivity.notebookBean = notebookBean
            AddNotebookActivity.editDiaryInterface = editDiaryInterface
            activity.startActivity(Intent(activity, AddNotebookActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.set("isFirst", true)
        PrefsHelper.set("isFirst2", true)
        StatusBarHelper.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.puma_sxpyn_unodyzf)
        )
        ClickHelper.doubleClick(findViewById<ImageView>(R.id.upqb_muev), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        // Add-picture button: the picture dialog opens from the loadInter callback.
        ClickHelper.doubleClick(findViewById<ImageView>(R.id.ptfjb_uxloe), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                loadInter(this@AddNotebookActivity) { toDialog() }
            }
        })
        // Both watchers recompute the save button's enabled state after every change, including
        // changes made by setText in initData.
        findViewById<EditText>(R.id.xtyq_oisl_fata).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.indugk_utad_lkjox).isEnabled = isCanAddNotebook()
            }
        })
        findViewById<EditText>(R.id.nmox_onpom).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.indugk_utad_lkjox).isEnabled = isCanAddNotebook()
            }
        })
        // The emptiness checks are repeated here because the button's enabled state is only
        // updated by the watchers, so before any edit it keeps whatever the layout sets.
        ClickHelper.doubleClick(findViewById<TextView>(R.id.indugk_utad_lkjox), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                val topic = findViewById<EditText>(R.id.xtyq_oisl_fata).text.toString()
                if (topic.isEmpty()) {
                    ToastUtils.showShort("请编辑云签标题")
                    return
                }
                val content = findViewById<EditText>(R.id.nmox_onpom).text.toString()
                if (content.isEmpty()) {
                    ToastUtils.showShort("请编辑云签内容")
                    return
                }
                loadFull(this@AddNotebookActivity) { toAddNotebook() }
            }
        })
        // Remove-picture button: clears the choice, so the add button shows again.
        ClickHelper.doubleClick(findViewById<ImageView>(R.id.iqfk_ddadqn), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                loadInter(this@AddNotebookActivity) {
                    pictureBean = null
                    toPictureState()
                }
            }
        })
    }

    override fun initData() {
        loadGGNative(this, findViewById<FrameLayout>(R.id.yxsy_dfomr))
        // An id of 0 marks a new entry. If notebookBean is null, null == 0 is false, so the edit
        // branch runs and diaryId becomes 0. Example: with an empty list the new id is 1; if
        // getNotebookId() returns 5 it is 6.
        if (notebookBean?.id == 0) {
            // New entry: take the next free id
            diaryId = if (NotebookStore.getNotebookList().isEmpty()) {
                1
            } else {
                getNotebookId() + 1
            }
            time = notebookBean?.time
        } else {
            diaryId = notebookBean?.id ?: 0
            time = notebookBean?.time
            title = notebookBean?.title
            content = notebookBean?.content
            pictureBean = notebookBean?.pictureBean
            // Clearing focus after filling the fields keeps either field from holding focus when
            // the screen opens.
            findViewById<EditText>(R.id.xtyq_oisl_fata).setText(title)
            findViewById<EditText>(R.id.nmox_onpom).setText(content)
            findViewById<EditText>(R.id.xtyq_oisl_fata).clearFocus()
            findViewById<EditText>(R.id.nmox_onpom).clearFocus()
        }
        // Runs for both new and edited entries, so an edited entry's saved picture shows at once.
        toPictureState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The caller's bean and callback are let go once this editor is closed for good.
        if (isFinishing) {
            notebookBean = null
            editDiaryInterface = null
        }
    }

    /**
     * Whitespace-only text counts as non-empty here and in the save checks.
     */
    private fun isCanAddNotebook(): Boolean {
        return findViewById<EditText>(R.id.xtyq_oisl_fata).text.isNotEmpty() &&
                findViewById<EditText>(R.id.nmox_onpom).text.isNotEmpty()
    }

    fun toAddNotebook() {
        // Records diaryId; setNotebookId keeps the larger id, so the next new entry gets the highest
        // id + 1. The id is only recorded on save, so leaving without saving uses up no id.
        setNotebookId(diaryId)
        // The caller's own bean object is changed in place, so any reference the caller holds sees
        // the new values.
        notebookBean?.id = diaryId
        notebookBean?.time = time
        notebookBean?.title = findViewById<EditText>(R.id.xtyq_oisl_fata).text.toString()
        notebookBean?.content = findViewById<EditText>(R.id.nmox_onpom).text.toString()
        notebookBean?.pictureBean = pictureBean
        notebookBean?.let { NotebookStore.insertNotebook(it) }
        // The same "add" value is sent whether the entry was new or edited.
        editDiaryInterface?.edit("add")
        finish()
    }

    fun toDialog() {
        // The dialog is created once and reused; its listener is set again on every call.
        if (notebookPictureDialog == null) {
            notebookPictureDialog = NotebookPictureDialog.newInstance(this)
        }
        notebookPictureDialog?.setOnChooseListener(object : NotebookPictureDialog.OnChooseListener {
            // The dialog is dismissed first, and the picture is only applied inside the loadFull
            // callback.
            override fun checkImage(picture: PictureBean) {
                notebookPictureDialog?.dismiss()
                loadFull(this@AddNotebookActivity) {
                    pictureBean = picture
                    toPictureState()
                }
            }
        })
        // showAllowingStateLoss lets the dialog be committed even after the activity's state has
        // been saved; no show is tried once the activity is finishing.
        if (!isFinishing) {
            notebookPictureDialog?.showAllowingStateLoss(
                supportFragmentManager,
                "notebookPictureDialog"
            )
        }
    }

    fun toPictureState() {
        // With no picture, the preview and remove button are hidden, the add button is shown, and
        // the old drawable is cleared. With a picture, the reverse happens and the preview loads
        // its iconId.
        if (pictureBean == null) {
            findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst).visibility =
                View.GONE
            findViewById<ImageView>(R.id.iqfk_ddadqn).visibility =
                View.GONE
            findViewById<ImageView>(R.id.ptfjb_uxloe).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst).setImageDrawable(null)
        } else {
            findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.iqfk_ddadqn).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ptfjb_uxloe).visibility =
                View.GONE
            pictureBean?.let {
                findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst).setImageResource(it.iconId)
            } ?: findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst).setImageDrawable(null)
        }
    }
}
