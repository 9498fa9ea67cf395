/*
 * An EditText whose cursor stays hidden until the field is clicked and is hidden again when the
 * soft keyboard closes; the init block sets up both listeners.
 */
package com.alverel.view.edittext

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.alverel.activity.BaseInterface
import com.alverel.view.keyboard.SoftKeyBoardListener

class KotlinEditText(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : EditText(context, attrs, defStyleAttr), BaseInterface {

    /**
     * Uses the default EditText style attribute as defStyleAttr.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)

    /**
     * The context must be an Activity because the keyboard listener is built from it; any other
     * context makes the cast throw during construction.
     */
    init {
        //隐藏光标
        this.isCursorVisible = false
        //点击后设置显示光标，不点击不显示
        this.setOnClickListener {
            // Only a click shows the cursor, so gaining focus in any other way leaves it hidden.
            this.isCursorVisible = true
        }
        //监听键盘关闭则隐藏光标
        SoftKeyBoardListener(context as Activity).setOnSoftKeyBoardChangeListener(object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {

            }

            override fun keyBoardHide(height: Int) {
                // The callback does not check which view had focus, so any reported keyboard close
                // hides this field's cursor.
                this@KotlinEditText.isCursorVisible = false
            }
        })
    }
}
