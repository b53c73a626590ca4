/*
 * A game feedback form built on the topic-publishing base activity. onCreate reuses the base
 * layout, hides the title and emoji controls, and shows the contact and game-problem sections. It
 * wires eight problem checkboxes to onCheckedChanged, which keeps the chosen problem labels in
 * selectedBugs. validateForm checks the input, then starts the base photo upload at index 0.
 * submitToServer fills feedbackRequest with the uploaded image ids, the text, and an ext line
 * built from device, contact, app and game details, then sends it with this activity as callback.
 * onFinish acts only on responses of request type 2, the type given to feedbackRequest in
 * onCreate.
 */
package com.welvavan.ui.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.http.base.HostApiRequest;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.other.ContentPublishRequest;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.ui.bbs.PublishTopicBaseActivity;
import com.welvavan.utils.DeviceInfo;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.ErrorMessageFormatter;
import com.welvavan.widget.Constants;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedbackGameActivity extends PublishTopicBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private FeedbackGameActivity activity;
    /**
     * Both come from the intent extras "id" and "name". If one is absent, StringBuffer appends it
     * as the text "null" in buildExtInfo.
     */
    private String id;
    private String name;
    private RadioGroup radioGroupContact;
    private CheckBox privacyCheck;
    private CheckBox downloadFailCheck;
    private CheckBox installFailCheck;
    private CheckBox oldVersionCheck;
    private CheckBox updateFailCheck;
    private CheckBox fareCheck;
    private CheckBox poorQualityCheck;
    private CheckBox describeCheck;
    /**
     * One request object serves every submission from this screen. Its image list is cleared
     * before each fill.
     */
    private ContentPublishRequest feedbackRequest = new ContentPublishRequest();
    /**
     * Holds label strings, not view ids. As a HashSet it cannot hold duplicates, and its iteration
     * order, which getSelectedBugText follows, is not fixed.
     */
    private Set<String> selectedBugs = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        this.id = getIntent().getStringExtra("id");
        this.name = getIntent().getStringExtra("name");

        setHeaderBackText("一键反馈");
        // Type 2 marks this request's responses. onFinish skips any response with another type.
        feedbackRequest.setRequestType(2);

        radioGroupContact = (RadioGroup) findViewById(R.id.radios_contact);
        findViewById(R.id.title_Text).setVisibility(View.GONE);
        findViewById(R.id.img_emotion).setVisibility(View.GONE);
        findViewById(R.id.ly_contact).setVisibility(View.VISIBLE);
        findViewById(R.id.contact_Text).setVisibility(View.VISIBLE);
        findViewById(R.id.contact_split).setVisibility(View.VISIBLE);
        findViewById(R.id.ly_gamebug).setVisibility(View.VISIBLE);
        radioGroupContact.setVisibility(View.VISIBLE);
        privacyCheck = (CheckBox) findViewById(R.id.cb_privacy);
        downloadFailCheck = (CheckBox) findViewById(R.id.cb_download_fail);
        installFailCheck = (CheckBox) findViewById(R.id.cb_install_fail);
        oldVersionCheck = (CheckBox) findViewById(R.id.cb_old_version);
        updateFailCheck = (CheckBox) findViewById(R.id.cb_update_fail);
        fareCheck = (CheckBox) findViewById(R.id.cb_fare);
        poorQualityCheck = (CheckBox) findViewById(R.id.cb_poor_quality);
        describeCheck = (CheckBox) findViewById(R.id.cb_describle);

        privacyCheck.setOnCheckedChangeListener(this);
        downloadFailCheck.setOnCheckedChangeListener(this);
        installFailCheck.setOnCheckedChangeListener(this);
        oldVersionCheck.setOnCheckedChangeListener(this);
        updateFailCheck.setOnCheckedChangeListener(this);
        fareCheck.setOnCheckedChangeListener(this);
        poorQualityCheck.setOnCheckedChangeListener(this);
        describeCheck.setOnCheckedChangeListener(this);
        
        // 调整CheckBox的图标和文字的间距
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		int dip = 5;
		if(currentapiVersion <= 16) // 在4.1及之前的版本中，需要调整更大的值
			dip += 18;
		// Example: API 16 gives 5 + 18 = 23 dip, while API 21 stays at 5 dip. The value is
		// converted to pixels once and applied to all eight boxes.
		int px = DisplayUtils.dipToPx(activity, dip);
        setCheckBoxPadding(privacyCheck, px);
        setCheckBoxPadding(downloadFailCheck, px);
        setCheckBoxPadding(installFailCheck, px);
        setCheckBoxPadding(oldVersionCheck, px);
        setCheckBoxPadding(updateFailCheck, px);
        setCheckBoxPadding(fareCheck, px);
        setCheckBoxPadding(poorQualityCheck, px);
        setCheckBoxPadding(describeCheck, px);
    }
    
    /**
     * Sets the left padding to value and also resets top, right and bottom to zero.
     */
    private void setCheckBoxPadding(CheckBox cb, int value){
    	cb.setPadding(value, 0, 0, 0);
    }

    @Override
    protected void validateForm() {
        String contact = contactEdit.getText().toString();
        String detail = contentEdit.getText().toString();
        if (tagList != null && tagList.size() > 0 && selectedTagId == 0) {
            UiHelper.showWarningTip(this, "未选择标签");
        } else if (contactEdit.getVisibility() == View.VISIBLE
                && (contact.trim().length() < 5 || contact.trim().length() > 50)) {
            UiHelper.showWarningTip(this, "联系方式为5到50个字符。准确填写可以方便我们更好地为您解决问题。");
        } else if (detail.trim().length() == 0 && getSelectedBugText() == null) {
            UiHelper.showWarningTip(this, "至少选择一种问题类型或者填写内容。");
        } else if (patchLayout.getVisibility() == View.VISIBLE && patchEdit.getText().toString().length() <= 1) {
            UiHelper.showWarningTip(this, "验证码不能为空");
        } else {
            // The button stays disabled until onFinish sees a type-2 response, which stops repeat
            // submits.
            headerRightButton.setEnabled(false);
            DisplayUtils.hideInputMethod(contentEdit);
            uploadPhotoAt(0);
        }
    }

    @Override
    public void submitToServer() {
        String detail = contentEdit.getText().toString();
        String contact = contactEdit.getText().toString();
        
        // Clearing first keeps ids from an earlier attempt from being sent twice. Photos without
        // an fid are skipped.
        feedbackRequest.getImages().clear();
        List<PictureUnit> photos = photoWall.getExistPhotos();
        for (PictureUnit photo : photos) {
            if (photo.fid != null) {
                feedbackRequest.getImages().add(photo.fid);
            }
        }
        feedbackRequest.setFlag(Constants.FeedBackType.GAMEBUG.Value());
        
        // The checked button picks the prefix. wx gives "weixin:", mobile gives "mobile:", and any
        // other button gives "qq:". For example, 12345 with mobile checked becomes "mobile:12345".
        RadioButton radioContact = (RadioButton) findViewById(radioGroupContact.getCheckedRadioButtonId());
        int id = radioContact.getId();
        if(id == R.id.rb_wx){
        	contact = "weixin:"+contact;
        }else if(id == R.id.rb_mobile){
        	contact = "mobile:"+contact;
        }else{
        	contact = "qq:"+contact;
        }
        feedbackRequest.setExt(buildExtInfo(contact));
        // Blank content is replaced by a placeholder string, so the request always carries text.
        // Otherwise the trimmed text is sent.
        feedbackRequest.setText(detail.trim().length() == 0 ? "内容未填写" : detail.trim());
        feedbackRequest.setCallback(this);
        feedbackRequest.execute();
    }

    @Override
    public void onFinish(HttpResult response) {
        // The base handling runs first for every response. The rest applies only to this form's
        // type-2 request.
        super.onFinish(response);
        if (response.getRequestType() == 2) {
            headerRightButton.setEnabled(true);
            if (response.getStatus() == 1) {
                setResult(Activity.RESULT_OK);
                // On success, code 201 shows the server message in a choice dialog and leaves the
                // screen open. Any other success code shows a tip and closes the screen.
                if (response.getCode() == 201) {
                    showChoiceDialog((String) response.getData(), true);
                } else {
                    UiHelper.showSuccessTip(this, (String) response.getData());
                    finish();
                }
            } else {
                // On failure, the error code and message are formatted into a choice dialog, and
                // the screen stays open for another try.
                String msg = ErrorMessageFormatter.getErrorMessage(response.getErrorCode(), response.getErrorMsg());
                showChoiceDialog(msg, false);
            }
        }
    }

    /**
     * Builds one comma-separated line: model, OS version, prefixed contact, app version, id_name,
     * and the problem text when any box is checked. Example: with labels A and B checked, the line
     * ends ",A+B+" (order follows the set).
     */
    private String buildExtInfo(String contact) {
        StringBuffer sb = new StringBuffer();
        sb.append(DeviceInfo.getModel());
        sb.append(",").append(DeviceInfo.getVersion());
        sb.append(",").append(contact);
        sb.append(",").append(HostApiRequest.getAppVer());
        sb.append(",").append(this.id).append("_").append(this.name);
        String bug = getSelectedBugText();
        if (bug != null) {
            sb.append(",").append(bug);
        }
        return sb.toString();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String bug;
        int id = buttonView.getId();
        if (id == R.id.cb_privacy) {
            bug = activity.getResources().getString(R.string.bug_privacy);
        } else if (id == R.id.cb_download_fail) {
            bug = activity.getResources().getString(R.string.bug_download);
        } else if (id == R.id.cb_install_fail) {
            bug = activity.getResources().getString(R.string.bug_install);
        } else if (id == R.id.cb_old_version) {
            bug = activity.getResources().getString(R.string.bug_version);
        } else if (id == R.id.cb_update_fail) {
            bug = activity.getResources().getString(R.string.bug_update);
        } else if (id == R.id.cb_fare) {
            bug = activity.getResources().getString(R.string.bug_fare);
        } else if (id == R.id.cb_poor_quality) {
            bug = activity.getResources().getString(R.string.bug_quality);
        } else {
            bug = activity.getResources().getString(R.string.bug_describe);
        }

        if (isChecked) {
            selectedBugs.add(bug);
        } else {
            selectedBugs.remove(bug);
        }
    }

    /**
     * Returns null when no box is checked, which validateForm treats as no problem chosen.
     * Otherwise it joins the labels, each followed by "+". For example, X and Y give "X+Y+" in set
     * order.
     */
    private String getSelectedBugText() {
        String result;
        if (selectedBugs.isEmpty()) {
            result = null;
        } else {
            StringBuilder sbBug = new StringBuilder();
            for (String bug : selectedBugs) {
                sbBug.append(bug).append("+");
            }
            result = sbBug.toString();
        }
        return result;
    }
}
