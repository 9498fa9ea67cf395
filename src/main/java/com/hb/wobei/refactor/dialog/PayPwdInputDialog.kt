/*
 * Shows a bottom-sheet payment password dialog built around a PhoneCode input. When the sheet
 * appears, a background thread waits 200 ms and then switches to the UI thread to bring up the
 * soft keyboard and focus the input. Each show overload shows the sheet and then registers the
 * input's completion listener, which passes the entered code back together with the dialog.
 * onDismiss and clear act on the same sheet at any time after construction.
 */
package com.hb.wobei.refactor.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.hb.wobei.R
import com.hb.wobei.refactor.view.PhoneCode

class PayPwdInputDialog(ctx:Context) {
    internal var payDialog: BottomSheetDialog = BottomSheetDialog(ctx)
    private var dialogView: View = LayoutInflater.from(ctx).inflate(R.layout.dialog_pay, null)
    init {
        payDialog.setContentView(dialogView)
        payDialog.delegate.findViewById<View>(R.id.iv_close_pay_dialog)?.setOnClickListener{
            payDialog.dismiss()
        }

        // Clears the sheet container's background so only the inflated layout's own background
        // shows.
        payDialog.delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(ctx.resources.getColor(android.R.color.transparent))

        payDialog.delegate.findViewById<ImageView>(R.id.iv_close_pay_dialog)?.setOnClickListener {
            payDialog.dismiss()
        }


        payDialog.setOnShowListener {
            // The 200 ms sleep runs off the main thread so showing is not blocked; the context
            // must be an Activity or the cast throws on this worker thread.
            Thread{
                Thread.sleep(200)
                (ctx as Activity).runOnUiThread {
                    //立即弹出键盘
                    val imm =
                        ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // This toggles the keyboard rather than forcing it open, so it only opens if
                    // the keyboard is hidden when the sheet appears.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                    val code = payDialog.delegate.findViewById<PhoneCode>(R.id.passCode)
                    code?.requestFocus()
                }
            }.start()

        }
    }
    fun onDismiss(callback: () -> Unit) {
        // Replaces any earlier dismiss listener, so only the most recent callback runs.
        payDialog.setOnDismissListener{
            callback()
        }
    }
    fun clear(){
        // Throws if the sheet's content has no passCode view.
        payDialog.delegate.findViewById<PhoneCode>(R.id.passCode)!!.clear()
    }
    fun show(callback: (PayPwdInputDialog, Dialog, String) -> Unit) {
        payDialog.show()

        // The listener is set after showing and replaces the previous one on every call; a null
        // code in onSucess throws at the !! below.
        dialogView.findViewById<PhoneCode>(R.id.passCode).setOnInputListener(object :
            PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                callback(this@PayPwdInputDialog,payDialog, code!!)
            }

            override fun onInput() {

            }
        })
    }

    /**
     * Same flow as the three-argument overload, but the callback does not receive the wrapper
     * instance.
     */
    fun show(callback: (Dialog, String) -> Unit) {
        payDialog.show()

        dialogView.findViewById<PhoneCode>(R.id.passCode).setOnInputListener(object :
            PhoneCode.OnInputListener {
            override fun onSucess(code: String?) {
                callback(payDialog, code!!)
            }

            override fun onInput() {

            }
        })
    }
}
