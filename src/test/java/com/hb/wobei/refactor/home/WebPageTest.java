/*
 * Starts from the login page, fires the first clickable span in its footer, and builds the web
 * page from the resulting Intent. It checks the loaded url, a title pushed through the chrome
 * client, and the back behaviour with and without web history.
 */
package com.hb.wobei.refactor.home;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.hb.wobei.R;
import com.hb.wobei.refactor.TestServer;
import com.hb.wobei.refactor.main.base.HeBeiHtmlActivity;
import com.hb.wobei.refactor.main.login.VerificationCodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page's "用户协议" link opens the in-app web page on that url, titled by the page; back steps back first. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void agreementLinkOpensWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.use(app);
        VerificationCodeLoginActivity login = Robolectric.setupActivity(VerificationCodeLoginActivity.class);
        TextView footer = login.findViewById(R.id.tvBtm);
        Spanned text = (Spanned) footer.getText();
        // Calling the first span's onClick directly acts as a tap on the link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(footer);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HeBeiHtmlActivity.class.getName(), next.getComponent().getClassName());

        HeBeiHtmlActivity page = Robolectric.buildActivity(HeBeiHtmlActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.example/app/user_agreement", shadow.getLastLoadedUrl());
        // The page's title reaches the screen title through the WebChromeClient's title callback.
        shadow.getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());

        // With web history, back calls goBack once and keeps the page open.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, back finishes the page.
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
