/*
 * Wires the picture-choice sheet shown by BottomDialog. Each choice dismisses the dialog first,
 * then starts the camera or album request through SystemPicSelectUtils. The activity's
 * onActivityResult must handle request codes 2 and 1.
 */
package com.alverel.common.header

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.alverel.R
import com.alverel.common.dialog.BottomDialog

/**
 * Binds the header_select choices: camera (result code 2), album (result code 1), cancel.
 */
class HeaderDialogCallback(private val ctx: Activity) : BottomDialog.OnGetDialog {

    override fun doDialog(dialog: Dialog?, view: View?) {
        // view!! relies on BottomDialog passing its inflated layout. The layout must contain
        // tvCamera, tvAlbum and tvCancel, or setOnClickListener fails on a null view.
        view!!.findViewById<View>(R.id.tvCamera).setOnClickListener {
            dialog?.dismiss()
            SystemPicSelectUtils.openCamera(ctx)
        }
        view.findViewById<View>(R.id.tvAlbum).setOnClickListener {
            dialog?.dismiss()
            SystemPicSelectUtils.openAlbum(ctx)
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dialog?.dismiss() }
    }
}
