/*
 * Shows a price as two side-by-side TextViews in a horizontal LinearLayout: the integer part in a
 * larger size, and the dot with the decimals in a smaller one. Both use money.ttf without font
 * padding, so their baselines sit close together. Size and colour choices come from styleable
 * attributes in init; setText splits the string and setTextColor recolours both parts.
 */
package com.hb.wobei.refactor.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.hb.wobei.R

class HeBeiTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr:Int = 0)
    : LinearLayout(context,attrs,defStyleAttr) {
    private var bigTV:TextView
    private var smallTV:TextView
    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeBeiTextView)
        // Index 1 defaults to true, which picks the warm gold colour; false picks the dark one.
        val color = typedArray.getBoolean(1, true)
        val textColor: Int = if (color){
            Color.parseColor("#B3926F")
        }else{
            Color.parseColor("#393649")
        }
        bigTV = TextView(context)
        // Index 0 sets the integer part's size in sp (default 20), and index 2 sets the decimal
        // part's size (default 12).
        bigTV.setTextSize(typedArray.getInteger(0, 20).toFloat())
        bigTV.setTextColor(textColor)
        bigTV.setTypeface(Typeface.createFromAsset(context.assets, "money.ttf"))
        bigTV.setIncludeFontPadding(false)
        smallTV = TextView(context)
        smallTV.setTextSize(typedArray.getInteger(2, 12).toFloat())
        smallTV.setTextColor(textColor)
        smallTV.setTypeface(Typeface.createFromAsset(context.assets, "money.ttf"))
        smallTV.setIncludeFontPadding(false)
        addView(bigTV)
        addView(smallTV)
        typedArray.recycle()
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setText(price: String): HeBeiTextView {
        // "12.5" splits into "12" and "5" and shows as "12" and ".5". "12" becomes "12.00" and
        // shows as "12" and ".00". With more than one dot, only the first two parts appear, so
        // "1.2.3" shows "1" and ".2".
        var asList:List<String> = if (price.contains(".")){
            price.split(".")
        }else{
            (price+".00").split(".")
        }
        bigTV.text = asList[0]
        smallTV.text = "."+asList[1]
        return this
    }

    /**
     * The string goes through Color.parseColor, which throws IllegalArgumentException for an
     * unrecognised format.
     */
    fun setTextColor(color:String){
        bigTV.setTextColor(Color.parseColor(color))
        smallTV.setTextColor(Color.parseColor(color))
    }
}
