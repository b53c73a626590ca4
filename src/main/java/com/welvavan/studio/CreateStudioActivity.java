/*
 * Form screen for creating a studio. The header's submit button sends the trimmed name,
 * introduction and QQ group through StudioModule. The answer comes back as event EVENT_817 to a
 * handler that is registered in onCreate and removed in onDestroy. Success closes the screen;
 * failure re-enables the button and shows the reply's message.
 */
package com.welvavan.studio;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavan.UiHelper;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.StudioModule;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * 创建工作室: the studio's name, introduction and QQ group, sent to the backend, which makes the
 * user its leader. The studio home opens it once the creation check has passed.
 */
public class CreateStudioActivity extends HTBaseActivity {

    private EditText nameEdit;
    private EditText descriptionEdit;
    private EditText qqGroupEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_studio);
        // The handler is registered before the button can send anything, so no answer arrives
        // before it is in place.
        EventNotifyCenter.add(MapEvent.class, callback);

        setHeaderBackText(getString(R.string.studio_create));
        findViewById(R.id.fl_msg).setVisibility(View.GONE);
        nameEdit = (EditText) findViewById(R.id.edt_studio_name);
        descriptionEdit = (EditText) findViewById(R.id.edt_studio_description);
        qqGroupEdit = (EditText) findViewById(R.id.edt_studio_qqgroup);

        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText(R.string.submit);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // The name is the only required field; an empty or all-space name stops here with
                // a toast and sends nothing.
                if (name.isEmpty()) {
                    UiHelper.showToast(CreateStudioActivity.this, getString(R.string.studio_name_empty));
                    return;
                }
                // one request at a time: the button comes back with a failed answer
                headerRightButton.setEnabled(false);
                StudioModule.getInstance().createStudio(name, descriptionEdit.getText().toString().trim(),
                        qqGroupEdit.getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler here stops answers from reaching a destroyed screen.
        EventNotifyCenter.remove(callback);
    }

    private CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = MapEvent.EVENT_817)
        public void onRecvCreateStudio(int tag, boolean succ, SeedBaseModel info) {
            if (succ) {
                UiHelper.showToast(CreateStudioActivity.this, getString(R.string.studio_created));
                finish();
            } else {
                headerRightButton.setEnabled(true);
                // When there is no reply model, a fixed network-error text is shown instead of its
                // message.
                UiHelper.showToast(CreateStudioActivity.this, info == null ? "网络异常" : info.msg);
            }
        }
    };

    @Override
    protected int getDayThemeId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeId() {
        return R.style.McAppTheme_Night;
    }
}
