/*
 * Feedback form screen: the user picks a contact type, types contact text and content, and a
 * captcha image is fetched when the screen is created. The submit button stays disabled until the
 * captcha loader reports back. A click runs validateForm, which either shows a warning or disables
 * the button and calls submitFeedback. submitFeedback prefixes the contact with the chosen type,
 * wraps it with device details and sends the request with this activity as listener. The outcome
 * arrives in onResult, which re-enables the button and then either closes the screen or shows a
 * dialog.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.mctool.R;
import com.welvavan.request.core.ResultEvent;
import com.welvavan.request.feedback.FeedbackRequest;
import com.welvavan.request.feedback.PatchLoader;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DeviceInfo;
import com.welvavan.utils.ErrorMessageFormatter;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.NetImageView;
import com.welvavan.widget.ReportTag;

public class FeedbackMcActivity extends HTBaseActivity implements
	View.OnClickListener {

	/**
	 * Disabled while the captcha loads and while a submission is in flight; onPatchResult and
	 * onResult enable it again.
	 */
	Button submitButton;
	/**
	 * Set to this in onCreate and used as the context for the dialog builder.
	 */
	Activity activity;
	private RadioGroup contactRadios;
	private EditText contactText;
	private EditText contentText;
	// 这个分别为验证码图标，图片验证码的layout，验证码输入框
	private RelativeLayout patchLayout;
	private NetImageView patchImage;
	private EditText patchText;

	// 这个是反馈的请求
	private FeedbackRequest feedbackRequest = new FeedbackRequest();
	// 这个是验证码的获取管理器
	private PatchLoader patchLoader = new PatchLoader();

	/**
	 * 显示带取消和确认两个按钮的对话框
	 */
	private void showConfirmDialog(String msg, boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setInverseBackgroundForced(true);
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflated with no parent and attached with zero spacing, so the custom layout fills the
		// dialog; both buttons are looked up in this same view.
		View layout = inflater.inflate(R.layout.include_dialog_two, null);

		TextView msgText = ((TextView) layout.findViewById(R.id.tv_msg));
		msgText.setText(msg);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		dialog.show();
		View cancel = layout.findViewById(R.id.tv_cancel);
		final boolean isFinish = finish;
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		View confirm = layout.findViewById(R.id.tv_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the confirm button can close the activity, and only when finish was true;
				// cancel just dismisses the dialog.
				if (isFinish) {
					finish();
				}
			}
		});
	}

	/**
	 * 将设备信息和联系方式拼接成提交内容
	 */
	private String buildSubmitContent(String content) {
		// Joins four parts with commas: device name, OS version, the given text and app version.
		// For example, a contact of "qq:12345" becomes "<name>,<os>,qq:12345,<app>".
		StringBuffer sb = new StringBuffer();
		sb.append(DeviceInfo.getDeviceName());
		sb.append("," + DeviceInfo.getOsVersion());
		sb.append("," + content);
		sb.append("," + DeviceInfo.getAppVersion());
		return sb.toString();
	}

	/**
	 * 显示校验码
	 */
	private void showCaptchaImage(String patchUrl) {
		// An empty URL leaves the captcha row as it was; this is the only place in this screen
		// where the row is made visible.
		if (patchUrl.length() > 0) {
			patchLayout.setVisibility(View.VISIBLE);
			patchImage.loadImage(patchUrl);
		}
	}

	/**
	 * 1联系方式输入框可见时，校验联系方式的长度
	 * 2校验内容的长度
	 * 3验证码可见时，校验验证码是否填写
	 */
	private void validateForm() {
		String contact = contactText.getText().toString();
		String content = contentText.getText().toString();
		// The contact check applies only while the contact box is visible, and length is measured
		// after trimming, so "  1234  " counts as 4 and fails the 5 to 50 range.
		if (contactText.getVisibility() == View.VISIBLE
				&& (contact.trim().length() < 5 || contact.trim().length() > 50)) {
			UiHelper
					.showWarningTip(this, "联系方式为5到50个字符。准确填写可以方便我们更好地为您解决问题。");

		} else if (content.trim().length() < 5) {
			UiHelper.showWarningTip(this, "内容不能少于5个字符");

		} else if (content.trim().length() > 2000) {
			UiHelper.showWarningTip(this, "内容不能大于2000个字符");

		} else if ((patchLayout.getVisibility() == View.VISIBLE)
				&& (patchText.getText().toString().length() <= 1)) {
			UiHelper.showWarningTip(this, "验证码不能为空");

		} else {
			// The button is disabled before sending so that repeat taps cannot submit twice;
			// onResult enables it again for type 2 events.
			submitButton.setEnabled(false);
			DisplayUtils.hideInputMethod(contentText);
			submitFeedback();
		}
	}

	/**
	 * Used when the captcha fails to load: it shows a warning and closes the screen, so the form
	 * cannot be sent without a captcha.
	 */
	final void showSubmitError() {
		UiHelper.showWarningTip(this, "网络问题\n验证失败，不能发贴\n请重试");
		finish();
	}

	/**
	 * 提交反馈
	 */
	public void submitFeedback() {
		// 取得内容
		String content = contentText.getText().toString();
		String contact = contactText.getText().toString();
		// The checked id is resolved to its RadioButton and read back, then mapped to a prefix;
		// any id other than the wx or mobile button keeps the "qq:" default.
		int checkedId = contactRadios.getCheckedRadioButtonId();
		RadioButton den = (RadioButton) findViewById(checkedId);
		int divid = den.getId();
		String radioContact = "qq:";
		if (divid == R.id.rb_wx) {
			radioContact = "weixin:";
		} else if (divid == R.id.rb_mobile) {
			radioContact = "mobile:";
		}
		// For example, wx checked with "abc123" typed gives "weixin:abc123".
		contact = radioContact + contact;

		// The contact field carries the whole device-details string built around the prefixed
		// contact, while the content is sent unchanged.
		feedbackRequest.setContact(buildSubmitContent(contact));
		feedbackRequest.setContent(content);
		// This activity is the listener, so the reply comes back through onResult.
		feedbackRequest.setListener(this);
		feedbackRequest.submit();
	}

	/**
	 * 初始化验证码控件并加载验证码
	 */
	protected void initCaptchaViews() {
		patchLayout = (RelativeLayout) findViewById(R.id.rly_patcha);
		patchImage = (NetImageView) findViewById(R.id.iv_patch);
		patchText = (EditText) findViewById(R.id.tv_patch);

		// Stays disabled until the loader callback fires; a failed load ends the activity through
		// showSubmitError.
		submitButton.setEnabled(false);

		patchLoader.setCallback(new PatchLoader.Callback() {
			@Override
			public void onPatchResult(boolean success, String patch) {
				submitButton.setEnabled(true);
				if (success) {
					showCaptchaImage(patch);
				} else {
					showSubmitError();
				}
			}
		});
		patchLoader.load();

		// Tapping the image requests a new captcha through the same callback, which enables the
		// button again when it answers.
		patchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				patchLoader.load();
			}
		});

	}

	@Override
	public void onResult(ResultEvent event) {
		super.onResult(event);
		// Only type 2 events are handled here, matching setType(2) in onCreate; other types reach
		// only the base class handler.
		if (event.getRequestType() == 2) {
			submitButton.setEnabled(true);
			// Status 1 is success, and the result is set to OK before either branch. Code 201
			// shows the returned text in a dialog whose confirm closes the screen. Any other
			// success code shows a tip and closes at once. A failure keeps the screen open and
			// shows the formatted error.
			if (event.getStatus() == 1) {
				setResult(Activity.RESULT_OK);
				if (event.getCode() == 201) {
					showConfirmDialog((String) event.getData(), true);
				} else {
					UiHelper.showSuccessTip(this, (String) event.getData());
					finish();
				}
			} else {
				showConfirmDialog(ErrorMessageFormatter.format(event.getErrorCode(), event.getErrorMessage()), false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_submit == v.getId()) {
			validateForm();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_feedback_mc);
		setHeaderBackText("意见反馈");
		activity = this;

		contactRadios = (RadioGroup) findViewById(R.id.radios_contact);
		contentText = (EditText) findViewById(R.id.content_text);
		contactText = (EditText) findViewById(R.id.contact_Text);
		patchLayout = (RelativeLayout) findViewById(R.id.rly_patcha);
		patchImage = (NetImageView) findViewById(R.id.iv_patch);
		patchText = (EditText) findViewById(R.id.tv_patch);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		// This type must stay equal to the value onResult filters on, or replies would be ignored.
		feedbackRequest.setType(2);
		feedbackRequest.setTag(ReportTag.MCBUG.getValue());

		// Called last because it uses submitButton, which must already be found.
		initCaptchaViews();
	}
}
