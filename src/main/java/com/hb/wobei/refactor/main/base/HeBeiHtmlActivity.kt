package com.hb.wobei.refactor.main.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.hb.wobei.R
import com.alverel.activity.LayoutId

/**
 * In-app web page: shows the url of the "webUrl" extra, titled with the page's own title.
 */
@LayoutId(id = R.layout.activity_he_bei_html)
class HeBeiHtmlActivity : HeBeiActivity() {

    companion object {
        /**
         * A null context starts nothing. A null url is still put as the extra, and init then loads
         * an empty url in its place.
         */
        fun start(ctx: Context?, url: String?) {
            ctx?.startActivity(Intent(ctx, HeBeiHtmlActivity::class.java).putExtra("webUrl", url))
        }
    }

    override fun init(bundle: Bundle?) {
        val web = findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Links open inside this page rather than in a browser
        web.webViewClient = WebViewClient()
        web.webChromeClient = object : WebChromeClient() {
            // Each reported title replaces the header text. A null title leaves the header blank.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                findViewById<TextView>(R.id.tvTitle).text = title
            }
        }
        web.loadUrl(intent.getStringExtra("webUrl") ?: "")
    }

    // Back steps through the page history before it closes the page
    override fun onBackPressedSupport() {
        val web = findViewById<WebView>(R.id.web)
        if (web.canGoBack()) web.goBack() else super.onBackPressedSupport()
    }
}
