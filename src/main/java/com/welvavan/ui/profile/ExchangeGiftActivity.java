/*
 * Shows the gift's picture and name, its credit cost against the user's credits from
 * EXTRA_CREDITS, and one contact field whose hint depends on the gift's cashType. On the exchange
 * button, exchange checks the field and builds POST parameters: the product id, the cash type and
 * the contact under the key for that type. It posts them to USER_CASH_URL with the loading
 * indicator showing. The reply's message is shown, and only a successful reply closes the screen.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.profile.GiftInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.ui.base.HTBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges credits for a gift (extra EXTRA_GIFT): the user gives the contact its delivery needs
 * (QQ, phone, Alipay account or recipient) and the exchange is sent to the backend.
 */
public class ExchangeGiftActivity extends HTBaseActivity {

    public static final String EXTRA_GIFT = "gift";
    /**
     * Defaults to 0 when absent and is used only in the credits text.
     */
    public static final String EXTRA_CREDITS = "credits";

    /** The contact field of each cashType (1 to 4) as the exchange records read it. */
    private static final String[] CONTACT_KEYS = {"QQ", "phone", "alipayAccount", "recipient"};
    /**
     * Hints and empty-field prompts, indexed the same way as CONTACT_KEYS.
     */
    private static final String[] CONTACT_NAMES = {"QQ号", "手机号", "支付宝帐号", "收货人"};

    private GiftInfo gift;
    private EditText contactEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gift);
        setHeaderBackText(getString(R.string.exchange_gift));
        msgTipView.setVisibility(View.GONE);
        // The caller must pass the gift, because every later step reads it.
        gift = (GiftInfo) getIntent().getSerializableExtra(EXTRA_GIFT);
        UiHelper.loadImage((PaintView) findViewById(R.id.img_gift), gift.getIcon(), 0.0F);
        ((TextView) findViewById(R.id.tv_gift_name)).setText(gift.getName());
        ((TextView) findViewById(R.id.credits)).setText(getString(R.string.format_exchange_credits,
                gift.getCredits(), getIntent().getLongExtra(EXTRA_CREDITS, 0)));
        contactEdit = (EditText) findViewById(R.id.et_contact);
        contactEdit.setHint(CONTACT_NAMES[contactType()]);
        findViewById(R.id.btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchange();
            }
        });
    }

    private int contactType() {
        // Maps cashType 1 to 4 onto indexes 0 to 3. Any other value, such as 0 or 5, falls back to
        // index 1, the phone field.
        return gift.cashType >= 1 && gift.cashType <= 4 ? gift.cashType - 1 : 1;
    }

    private void exchange() {
        String contact = contactEdit.getText().toString().trim();
        // An entry that is empty after trimming shows the field's name as a prompt, and nothing is
        // sent.
        if (UtilsFunction.empty(contact)) {
            UiHelper.showToast(this, CONTACT_NAMES[contactType()]);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("product_id", String.valueOf(gift.getId()));
        // The normalized type is sent, not the raw one. A gift with cashType 7 is posted as 2 with
        // a "phone" key, which matches the hint the user saw.
        params.put("cashType", String.valueOf(contactType() + 1));
        params.put(CONTACT_KEYS[contactType()], contact);
        setLoadingVisible(true);
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.USER_CASH_URL, null, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                setLoadingVisible(false);
                SeedBaseModel reply = null;
                try {
                    reply = Json.parseJsonObject(response, SeedBaseModel.class);
                } catch (Exception e) {
                    // shown below as a failure
                }
                // A parsed reply shows the server's own message, whether it succeeded or not.
                UiHelper.showToast(ExchangeGiftActivity.this, reply == null ? getString(R.string.load_failed_please_retry) : reply.msg);
                // Only a success closes the screen. On failure the user can change the contact and
                // try again.
                if (reply != null && reply.isSucc()) {
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading indicator is hidden on both the reply path and the error path.
                setLoadingVisible(false);
                UiHelper.showToast(ExchangeGiftActivity.this, getString(R.string.load_failed_please_retry));
            }
        }, true, false);
    }
}
