/*
 * Follows a link from a HyperlinkTextView through the warning screen under Robolectric, with no
 * backend involved. The first test clicks the link's span on a themed host and opens the warning
 * screen from the intent that click started. It then checks the URL its WebView loaded and takes
 * both exits: the page's JavaScript bridge copying the link and closing, and the WebView client
 * turning the link into a browser intent and closing. The second test starts the warning screen
 * directly and checks that a link with its own query and fragment comes back whole from the loaded
 * URL's _url parameter.
 */
package com.welvavan.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.welvavan.McApplication;
import com.welvavan.bbs.R;
import com.welvavan.module.ApiUrl;
import com.welvavan.ui.base.HTBaseThemeActivity;
import com.welvavan.widget.textview.HyperlinkTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A link in a text: the warning page first, then the link copied or opened outside. */
@RunWith(RobolectricTestRunner.class)
@Config(application = McApplication.class)
public class WarningWapActivityTest {

    /**
     * A plain http link, so HyperlinkTextView turns it into a clickable span.
     */
    private static final String LINK = "http://shop.mc.example/pillow";

    @Test
    public void aTextLinkWarnsThenCopiesOrLeaves() {
        // Any themed activity serves as host; the span's click starts the warning screen from it.
        Activity host = Robolectric.buildActivity(HTBaseThemeActivity.class).setup().get();
        HyperlinkTextView text = new HyperlinkTextView(host);
        text.setText("see " + LINK);
        Spanned shown = (Spanned) text.getText();
        // The text holds one link, so the first ClickableSpan is that link.
        shown.getSpans(0, shown.length(), ClickableSpan.class)[0].onClick(text);
        Intent warning = shadowOf(host).getNextStartedActivity();

        WarningWapActivity page = Robolectric.buildActivity(WarningWapActivity.class, warning).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        // The link goes percent-encoded into _url: the colon becomes %3A and each slash %2F.
        assertEquals(ApiUrl.VIEW_URL_OPEN_URL + "?_url=http%3A%2F%2Fshop.mc.example%2Fpillow", web.getLastLoadedUrl());
        ((WarningWapActivity.WapJsBridge) web.getJavascriptInterface("Android")).copyUrlAndClose();
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the plain link, not the encoded page URL.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(page.isFinishing());

        // following the page's link hands it to the phone's browser
        WarningWapActivity again = Robolectric.buildActivity(WarningWapActivity.class, warning).setup().get();
        // The first screen has finished, so a fresh one is built from the same intent.
        WebView view = (WebView) again.findViewById(R.id.webview);
        // True means the WebView does not load the link itself; the screen starts a view intent
        // instead.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, LINK));
        Intent browser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aLinkWithItsOwnQueryReachesTheWarningPageWhole() {
        String link = "http://shop.mc.example/pillow?colour=red&size=2#top";
        // The link is put in the url extra directly, skipping the text view.
        Intent warning = new Intent(RuntimeEnvironment.getApplication(), WarningWapActivity.class).putExtra("url", link);
        WarningWapActivity page = Robolectric.buildActivity(WarningWapActivity.class, warning).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // Decoding _url must return the link with its ?, & and # intact; left unencoded, they
        // would split into the page URL's own query and fragment.
        assertEquals(link, Uri.parse(loaded).getQueryParameter("_url"));
    }
}
