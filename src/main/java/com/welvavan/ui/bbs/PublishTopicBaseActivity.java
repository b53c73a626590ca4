/*
 * Provides the shared publish-topic screen; subclasses complete it by implementing submitToServer.
 * onCreate reads the category, the power flags, the tag list and the remind users from the intent
 * or from saved state, wires up the plain and rich editors, and requests a verify code; the submit
 * button stays disabled until that code arrives. Submitting validates whichever editor richMode
 * selects. It then either calls submitToServer directly or uploads photos one at a time through
 * uploadPhotoAt, where each onFinish callback stores the result and starts the next index. Drafts
 * are keyed by getDraftKey: they are loaded at the end of onCreate, saved or cleared in onDestroy,
 * and cleared after picker results.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.HTApplication;
import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.CurrentUserInfo;
import com.welvavan.data.HTUploadInfo;
import com.welvavan.data.SessionManager;
import com.welvavan.data.TagInfo;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.topic.PostDraft;
import com.welvavan.framework.AppConfig;
import org.apache.http.util.TextUtils;
import com.welvavan.framework.base.image.Config;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsBitmap;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsNetwork;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.framework.base.widget.hlistview.HListView;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.bbs.topic.UrlRequest;
import com.welvavan.http.other.AvatarUploadRequest;
import com.welvavan.http.other.FileUploader;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.module.topic.PowerInfo;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.TagAdapter;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.AvatarPicker;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.DraftManager;
import com.welvavan.utils.UtilsMenu;
import com.welvavan.video.camera.VideoLibLoader;
import com.welvavan.widget.Constants;
import com.welvavan.widget.emoInput.EmojiManager;
import com.welvavan.widget.emoInput.FaceItem;
import com.welvavan.widget.emoInput.FacePanelView;
import com.welvavan.widget.emoInput.ThemedFacePanelView;
import com.welvavan.widget.listview.GridViewNotScroll;
import com.welvavan.widget.photowall.CrackPhotoWall;
import com.welvavan.widget.photowall.PhotoWall2;
import com.welvavan.widget.richtext.RichTextEditor;
import com.welvavan.widget.textview.FilterCheckedTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The activity acts as the listener for its own views, the tag grid, the face panel and the
 * uploaders. Because the uploaders are given this as their listener, the onSuccess, onFailure and
 * onFinish overrides below receive every upload result and tell them apart by request type.
 */
public abstract class PublishTopicBaseActivity extends HTBaseActivity implements View.OnClickListener, View.OnTouchListener, TagAdapter.TagSelectListener, FacePanelView.OnItemFaceClickListener,
		CrackPhotoWall.PhotoWallListener {
	private final static String TAG = "PublishTopicBaseActivity";

	/**
	 * These keys serve both as intent extra names on first launch and as saved-state keys on
	 * recreation, so the two branches of onCreate read the same names.
	 */
	private final static String KEY_CAT_ID = "cat_id";
	private final static String KEY_VIDEO_POWER = "video_power";
	private final static String KEY_RICH_POWER = "rich_power";
	private final static String KEY_TAG_LIST = "taglist";

	/**
	 * This key also names the extra that the remind-user picker and the rich-mode picture chooser
	 * return their selections under in onActivityResult.
	 */
	private static final String KEY_CURRENT_SELECTED = "EXTRA_CURRENT_SELECTED";
	protected static final String KEY_RESERVED_SELECTED = "EXTRA_RESERVED_SELECTED";

	protected RichTextEditor richEditor;
	protected ScrollView normalEditScroll;
	protected EditText titleEdit;
	protected EditText contentEdit;
	protected EditText contactEdit;

	protected PhotoWall2 photoWall;
	/**
	 * This list may be null when the intent carries no such extra; every reader goes through
	 * UtilsFunction.empty or a null check.
	 */
	protected ArrayList<UserBaseInfo> reservedUsers;
	private RemindAvatarAdapter remindAdapter;
	private HListView remindList;
	/**
	 * Holds the user IDs from reservedUsers so the avatar adapter can mask them. It is built only
	 * when reservedUsers is non-empty and stays null otherwise, which is why the adapter tests
	 * emptiness first.
	 */
	private Set<Long> keepSelectIds;
	protected TextView hintText;
	private DialogManager dialogManager;
	protected PaintView patchView;
	protected EditText patchEdit;
	protected LinearLayout titleLayout;
	protected LinearLayout photoLayout;
	protected LinearLayout videoLayout;
	protected LinearLayout remindLayout;
	protected RelativeLayout contentLayout;
	protected RelativeLayout patchLayout;
	protected RelativeLayout voiceLayout;
	protected RelativeLayout tagLayout;
	protected ThemedFacePanelView facePanel;

	protected ImageView photoButton;
	protected ImageView emotionButton;
	protected ImageView videoButton;
	protected ImageView remindButton;

	protected Button tagSelectButton;

	protected RadioGroup radioGroup;
	protected GridViewNotScroll tagGrid;
	protected TagAdapter tagAdapter;

	private Activity mContext;

	protected long catId;
	/**
	 * Zero means no tag has been chosen. checkTagRequired blocks submission on zero when tags
	 * exist, and configureTheme picks the grey button style on zero.
	 */
	protected long selectedTagId = 0;
	/**
	 * Both power flags are compared against 1 to mean "enabled"; any other value, including the
	 * default 0, counts as off.
	 */
	protected int videoPower = 0;
	protected int richPower = 0;

	/**
	 * A null or empty list hides the tag button in onCreate and makes checkTagRequired pass.
	 */
	protected ArrayList<TagInfo> tagList = null;

	protected int photoLimit = 1;

	/**
	 * Each uploader gets its own request type in onCreate (1 for images, 11 for video, 12 for
	 * files), and onFinish dispatches on that type to find which uploader finished.
	 */
	protected AvatarUploadRequest imageUploader = new AvatarUploadRequest();
	protected AvatarUploadRequest videoUploader = new AvatarUploadRequest();
	protected FileUploader fileUploader = new FileUploader();

	protected UrlRequest verifyCodeRequest = new UrlRequest();

	/**
	 * This limit is enforced in three places: the plain editor's text watcher, the rich editor's
	 * count hint, and submitRichTopic's length check.
	 */
	protected final int maxContentLength = 2000;
	/**
	 * The remaining-characters hint appears only once the text is longer than this many
	 * characters, so short drafts show no counter.
	 */
	protected final int hintThreshold = 10;

	/**
	 * onActivityResult runs before onResume when a picker returns. This flag lets onResume keep
	 * the photo panel open after the photo wall has taken a result; onResume clears it on every
	 * pass.
	 */
	private boolean returnedFromPicker = false;

	protected boolean richMode = false;
	/**
	 * onDestroy reads these two flags together: not succeeded saves a draft, succeeded and not
	 * pre-submitted clears it, and succeeded and pre-submitted leaves the stored draft as it is.
	 */
	protected boolean submitSucceeded = false;
	protected boolean preSubmitted = false;

	protected ArrayList<UserBaseInfo> remindUsers = new ArrayList<UserBaseInfo>();

	/**
	 * Both values are read from the theme once in onCreate and applied to remind avatars: the mask
	 * colour goes to reserved users, the brightness offset to everyone else.
	 */
	private int brightnessValue = 0;
	private int maskColor = 0;

	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialogManager = new DialogManager(this);
		setContentView(R.layout.activity_publish_topic);
		setHeaderBackText("发布新话题");

		// The request types must be set before any upload starts, because onFinish uses them to
		// route results.
		imageUploader.setRequestType(1);
		videoUploader.setRequestType(11);
		fileUploader.setRequestType(12);

		// A null bundle means a fresh launch, so values come from the intent; otherwise the values
		// saved by onSaveInstanceState are restored under the same keys.
		if (null == savedInstanceState) {
			catId = getIntent().getLongExtra(KEY_CAT_ID, 0);
			videoPower = getIntent().getIntExtra(KEY_VIDEO_POWER, 0);
			richPower = getIntent().getIntExtra(KEY_RICH_POWER, 0);
			if (null != getIntent().getExtras()) {
				tagList = getIntent().getExtras().getParcelableArrayList(KEY_TAG_LIST);
			}
			remindUsers = getIntent().getParcelableArrayListExtra(KEY_CURRENT_SELECTED);
			reservedUsers = getIntent().getParcelableArrayListExtra(KEY_RESERVED_SELECTED);
		} else {
			catId = savedInstanceState.getLong(KEY_CAT_ID, 0);
			videoPower = savedInstanceState.getInt(KEY_VIDEO_POWER, 0);
			tagList = savedInstanceState.getParcelableArrayList(KEY_TAG_LIST);
			remindUsers = savedInstanceState.getParcelableArrayList(KEY_CURRENT_SELECTED);
			reservedUsers = savedInstanceState.getParcelableArrayList(KEY_RESERVED_SELECTED);
			richPower = savedInstanceState.getInt(KEY_RICH_POWER, 0);
		}
		// Either source can yield null for the remind list, and the adapter and pickers need a
		// live list they can mutate, so it falls back to an empty one.
		if (null == remindUsers) {
			remindUsers = new ArrayList<>();
		}

		if (!UtilsFunction.empty(reservedUsers)) {
			keepSelectIds = new HashSet<>();
			for (UserBaseInfo userinfo : reservedUsers) {
				keepSelectIds.add(userinfo.userID);
			}
		}

		brightnessValue = ThemeManager.getInt(this, R.attr.valBrightness);
		maskColor = ThemeManager.getColor(this, R.attr.bgColorMask);

		msgTipView.setVisibility(View.GONE);
		headerRightButton.setVisibility(View.VISIBLE);
		headerRightButton.setText("提交");
		// The submit button picks the validator that matches the visible editor; both paths end in
		// uploadPhotoAt or submitToServer.
		headerRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (richMode) {
					submitRichTopic();
				} else {
					validateForm();
				}
			}
		});

		richEditor = (RichTextEditor) findViewById(R.id.hybrid_edit);
		// Hiding the face and tag panels when the keyboard opens keeps them from stacking under
		// the rich editor's keyboard.
		richEditor.setOnKeyboardShowListener(new RichTextEditor.KeyboardShowListener() {
			@Override
			public void onKeyboardShow() {
				facePanel.setVisibility(View.GONE);
				tagLayout.setVisibility(View.GONE);
			}
		});
		richEditor.setITextCountListener(new RichTextEditor.TextCountListener() {
			@Override
			public void onTextCountChanged(int counts) {
				// Example: a count of 1500 shows the hint with 2000 - 1500 = 500 remaining. A
				// count of 10 or less hides it.
				if (counts > hintThreshold) {
					hintText.setVisibility(View.VISIBLE);
					hintText.setText("还可以输入" + String.valueOf(maxContentLength - counts) + "个字符");
				} else {
					hintText.setVisibility(View.GONE);
				}
			}
		});

		normalEditScroll = (ScrollView) findViewById(R.id.normal_edit);
		tagLayout = (RelativeLayout) findViewById(R.id.rl_tag_ctx);
		tagGrid = (GridViewNotScroll) findViewById(R.id.grid_tag);
		tagSelectButton = (Button) findViewById(R.id.btn_select);
		tagSelectButton.setOnClickListener(this);

		if (null == tagList || 0 == tagList.size()) {
			tagSelectButton.setVisibility(View.GONE);
		} else {
			tagSelectButton.setVisibility(View.VISIBLE);
		}

		titleEdit = (EditText) findViewById(R.id.title_Text);
		hintText = (TextView) findViewById(R.id.hint_text);

		contentEdit = (EditText) findViewById(R.id.content_text);
		contactEdit = (EditText) findViewById(R.id.contact_Text);

		// Each edit field gets both listeners: onClick closes the bottom panels, and onTouch
		// closes them on finger up while returning false so the field still handles focus and
		// cursor placement.
		titleEdit.setOnClickListener(this);
		titleEdit.setOnTouchListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.setOnTouchListener(this);
		contactEdit.setOnClickListener(this);
		contactEdit.setOnTouchListener(this);

		contentEdit.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private int remainingCount;
			private CharSequence previousText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				previousText = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The selection is read before any trimming, because the delete below is
				// positioned relative to the cursor.
				selectionStart = contentEdit.getSelectionStart();
				selectionEnd = contentEdit.getSelectionEnd();

				// The remaining count is clamped at zero. Example: a length of 1990 gives 10
				// remaining, and any length above 2000 gives 0.
				if (previousText.length() > maxContentLength) {
					remainingCount = 0;
				} else {
					remainingCount = maxContentLength - previousText.length();
				}

				// Up to the threshold the hint becomes INVISIBLE rather than GONE, so it keeps its
				// layout space.
				if (previousText.length() > hintThreshold) {
					hintText.setText("还可以输入" + String.valueOf(remainingCount) + "个字符");
					hintText.setVisibility(View.VISIBLE);
				} else {
					if (null != tagList && tagList.size() > 0) {
						hintText.setVisibility(View.INVISIBLE);
					} else {
						hintText.setVisibility(View.INVISIBLE);
					}
				}
				// Trim the text back to the limit; setText re-enters this watcher until it fits
				if (previousText.length() > maxContentLength) {
					s.delete(selectionStart - 1, selectionEnd);
					// The cursor position is kept in a local because setText resets the selection,
					// and it is restored afterwards.
					int tempSelection = selectionStart;
					contentEdit.setTextKeepState(s);
					contentEdit.setText(s);
					contentEdit.setSelection(tempSelection);
				}

			}
		});

		// loadVerifyCode disables the submit button; it becomes enabled again only when the
		// verify-code request finishes with status 1.
		loadVerifyCode();

		initRemindList();

		titleLayout = (LinearLayout) findViewById(R.id.ly_title);
		contentLayout = (RelativeLayout) findViewById(R.id.rly_content);
		photoLayout = (LinearLayout) findViewById(R.id.ly_photo_ctx);
		videoLayout = (LinearLayout) findViewById(R.id.ly_video_ctx);
		remindLayout = (LinearLayout) findViewById(R.id.ly_remind);
		facePanel = (ThemedFacePanelView) findViewById(R.id.facepanel);
		voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice_ctx);
		photoButton = (ImageView) findViewById(R.id.img_photo);
		emotionButton = (ImageView) findViewById(R.id.img_emotion);
		videoButton = (ImageView) findViewById(R.id.img_video);
		remindButton = (ImageView) findViewById(R.id.img_remind);
		remindButton.setVisibility(View.VISIBLE);
		// The video button starts hidden; none of the branches shown for videoPower make it
		// visible.
		videoButton.setVisibility(View.GONE);
		if (1 == videoPower) {
		}

		titleLayout.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		emotionButton.setOnClickListener(this);
		remindButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		facePanel.setOnItemFaceClick(this);

		radioGroup = (RadioGroup) findViewById(R.id.radios_bug);

		photoWall = (PhotoWall2) findViewById(R.id.photowall2);
		photoWall.setShowText(true);
		photoWall.setItemClickListener(new PhotoWall2.PhotoItemListener() {
			@Override
			public void onItemSelected(PictureUnit photo, int position) {
				// Photo taps are ignored while the submit button is disabled, which covers both
				// the wait for the verify code and an in-progress submission.
				if (headerRightButton.isEnabled()) {
					photoWall.openPhoto(photo, position);
				}
			}

			@Override
			public void onAddClicked() {
				if (headerRightButton.isEnabled()) {
					photoWall.openPhotoPicker();
				}
			}
		});
		photoWall.setPhotoCountChangedListener(new PhotoWall2.PhotoCountListener() {
			@Override
			public void onCountChanged(int count) {
				if (1 == videoPower && count <= 0) {
					if (null != videoButton) {
					}
				}
			}
		});

		tagAdapter = new TagAdapter(this);
		tagGrid.setAdapter(tagAdapter);
		tagAdapter.setTagSelectListener(this);

		// The mode menu appears only when richPower is 1 and the category is not the plain-text
		// category. Choosing menu index 1 switches to rich mode, and any other index switches back
		// to plain.
		if (1 != richPower || catId == Constants.PLAIN_TEXT_CAT_ID) {
			setFilterMode(false);
		} else {
			setFilterMode(true);
			filterTextView.setText("发布新话题");
			filterTextView.setFilterList(UtilsMenu.getPublishModeMenu(this));
			filterTextView.setOnFilterItemClickListener(new FilterCheckedTextView.OnFilterItemClickListener() {
				@Override
				public void onItemClick(int filterIndex) {
					richMode = (filterIndex == 1);
					syncContentWithMode();
				}
			});
		}
		// Loading the draft last means a subclass's restoreDraft finds every view and list already
		// set up.
		loadDraft();
	}

	/**
	 * Copies the title and body from the editor being left into the one being shown. The text is
	 * re-parsed into emoji spans at 22dp so face codes show as images. Going back to plain mode
	 * also moves the rich editor's photos onto the photo wall and empties the rich editor.
	 */
	private void syncContentWithMode() {
		updateEditorVisibility();
		int faceSize = DisplayUtils.dipToPx(PublishTopicBaseActivity.this, 22);
		String plain;
		if (richMode) {
			richEditor.setTitle(titleEdit.getText().toString());
			plain = contentEdit.getText().toString();
			if (!UtilsFunction.empty(plain.trim())) {
				CharSequence expressStr = (UtilsFunction.empty(plain) ? plain
						: EmojiManager.getInstance().parseEmoji(this, plain, faceSize, 0));
				richEditor.getContentEditText().setText(expressStr);
			} else {
				richEditor.getContentEditText().setText("");
			}
			photoLayout.setVisibility(View.GONE);
		} else {
			titleEdit.setText(richEditor.getTitle());
			plain = richEditor.getPlainText();
			if (!UtilsFunction.empty(plain.trim())) {
				CharSequence expressStr = (UtilsFunction.empty(plain) ? plain
						: EmojiManager.getInstance().parseEmoji(this, plain, faceSize, 0));
				contentEdit.setText(expressStr);
			} else {
				contentEdit.setText("");
			}
			photoWall.setPhotos(richEditor.getExistPhotos(), true);
			richEditor.clearItems();
		}
	}

	/**
	 * The two editors and the hint follow richMode: exactly one editor is visible, and the hint
	 * shows only in plain mode.
	 */
	protected void updateEditorVisibility() {
		richEditor.setVisibility(richMode ? View.VISIBLE : View.GONE);
		normalEditScroll.setVisibility(richMode ? View.GONE : View.VISIBLE);
		hintText.setVisibility(richMode ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unless a picker result has just opened the photo panel, returning to the screen closes
		// it along with the face and voice panels.
		if (!returnedFromPicker) {
			photoLayout.setVisibility(View.GONE);
		}
		facePanel.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.GONE);
		returnedFromPicker = false;
		// The remind strip stays visible while either the selected or the reserved list has
		// entries.
		if (!UtilsFunction.empty(remindUsers) || !UtilsFunction.empty(reservedUsers)) {
			remindLayout.setVisibility(View.VISIBLE);
		} else {
			remindLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the launch parameters and the two user lists are saved; onCreate and
		// onRestoreInstanceState read back exactly these keys.
		outState.putLong(KEY_CAT_ID, catId);
		outState.putInt(KEY_VIDEO_POWER, videoPower);
		outState.putParcelableArrayList(KEY_TAG_LIST, tagList);
		outState.putParcelableArrayList(KEY_CURRENT_SELECTED, remindUsers);
		outState.putParcelableArrayList(KEY_RESERVED_SELECTED, reservedUsers);
		outState.putInt(KEY_RICH_POWER, richPower);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate and re-reads the same scalar values and tag list that
		// onCreate's saved-state branch has already set.
		if (null != savedInstanceState) {
			catId = savedInstanceState.getLong(KEY_CAT_ID);
			videoPower = savedInstanceState.getInt(KEY_VIDEO_POWER);
			tagList = savedInstanceState.getParcelableArrayList(KEY_TAG_LIST);
			richPower = savedInstanceState.getInt(KEY_RICH_POWER);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Draft handling relies on the flags that subclasses set through setSubmitSucceeded and
		// setPreSubmitted.
		if (!submitSucceeded) {
			saveDraft();
		} else if (!preSubmitted) {
			clearDraft();
		}
		hideAllInputMethods();
	}

	public abstract void submitToServer();

	/**
	 * Checks the plain-mode form in order and stops at the first failure with a toast. The title
	 * must be 5 to 32 trimmed characters, but only when the title field is visible. The contact
	 * field must be 5 to 50 characters, but only when it is visible. The body must be at least 5
	 * trimmed characters. After that the verify-code and tag checks run.
	 */
	protected void validateForm() {
		String title = titleEdit.getText().toString();
		String contact = contactEdit.getText().toString();
		String detail = contentEdit.getText().toString();

		if (titleEdit.getVisibility() == View.VISIBLE) {
			if (title.trim().length() < 5) {
				UiHelper.showToast(this, "标题不能少于5个字符");
				return;
			}
			if (title.trim().length() > 32) {
				UiHelper.showToast(this, "标题不能多于32个字符");
				return;
			}
		}

		if (contactEdit.getVisibility() == View.VISIBLE) {
			if (contact.trim().length() < 5 || contact.trim().length() > 50) {
				UiHelper.showToast(this, "联系方式为5到50个字符。准确填写可以方便我们更好地为您解决问题。");
				return;
			}
		}

		if (detail.trim().length() < 5) {
			UiHelper.showToast(this, "内容不能少于5个字符");
			return;
		}

		if (checkVerifyCodeEmpty() || checkTagRequired()) {
			return;
		}
		// Disabling the button blocks a second submission; onFailure enables it again so the user
		// can retry.
		headerRightButton.setEnabled(false);
		DisplayUtils.hideInputMethod(contentEdit);
		// When the draft key is "PublishTopic", photo upload is skipped and submitToServer is
		// called directly. Any other key, including the default null, uploads photos from index 0
		// first.
		if (!"PublishTopic".equals(getDraftKey())) {
			uploadPhotoAt(0);
		} else {
			submitToServer();
		}
	}

	/**
	 * Same checks as validateForm, plus the reserved-tag check and an upper limit on the body.
	 */
	private void submitRichTopic() {
		String title = richEditor.getTitle();
		String detail = richEditor.getPlainText();

		if (title.trim().length() < 5) {
			UiHelper.showToast(this, "标题不能少于5个字符");
			return;
		}
		if (title.trim().length() > 32) {
			UiHelper.showToast(this, "标题不能多于32个字符");
			return;
		}

		if (containsReservedTag(detail)) {
			return;
		}

		if (detail.trim().length() < 5) {
			UiHelper.showToast(this, "内容不能少于5个字符");
			return;
		}
		// Example: a trimmed body of 2010 characters produces a toast reporting 10 characters over
		// the limit.
		if (detail.trim().length() > maxContentLength) {
			UiHelper.showToast(this, String.format("内容已经超出%d个字符", detail.trim().length() - maxContentLength));
			return;
		}

		if (checkVerifyCodeEmpty() || checkTagRequired()) {
			return;
		}

		headerRightButton.setEnabled(false);
		EditText lastFocus = richEditor.getLastFocusEditText();
		DisplayUtils.hideInputMethod(lastFocus);
		if (!"PublishTopic".equals(getDraftKey())) {
			uploadPhotoAt(0);
		} else {
			submitToServer();
		}
	}

	/**
	 * Rejects a body that contains any of the literal text or image tags. submitRichTopic runs
	 * this check before the length checks, so its message takes precedence.
	 */
	private boolean containsReservedTag(String detail) {
		if (detail.contains("<text>") || detail.contains("</text>")
				|| detail.contains("<image>") || detail.contains("</image>")) {
			UiHelper.showErrorToast(this, "大哥, 输入内容不能包含<text>和<image>标签");
			return true;
		}
		return false;
	}

	/**
	 * Also runs whenever the verify-code image is tapped. Each call finds the views again,
	 * disables submit, and issues a new request. Only onFinish with status 1 shows the image and
	 * enables submit; a failure or any other status toasts an error and closes the activity.
	 */
	protected void loadVerifyCode() {
		patchLayout = (RelativeLayout) findViewById(R.id.rly_patcha);
		patchView = (PaintView) findViewById(R.id.iv_patch);
		patchEdit = (EditText) findViewById(R.id.tv_patch);
		patchEdit.setOnClickListener(this);
		patchEdit.setOnTouchListener(this);
		patchLayout.setOnClickListener(this);
		headerRightButton.setEnabled(false);
		verifyCodeRequest.setListener(new HttpResultListener() {
			@Override
			public void onSuccess(HttpResult response) {
			}

			@Override
			public void onFailure(HttpResult response) {
				onVerifyFailed();
			}

			@Override
			public void onFinish(HttpResult response) {
				if (response.getStatus() == 1) {
					showVerifyCode((String) response.getData());
					headerRightButton.setEnabled(true);
				} else {
					onVerifyFailed();
				}
			}
		});
		verifyCodeRequest.execute();

		patchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadVerifyCode();
			}
		});
	}

	private void showVerifyCode(String uri) {
		// An empty URI leaves the verify-code row hidden, and checkVerifyCodeEmpty only enforces
		// input while that row is visible.
		if (uri.length() > 0) {
			patchLayout.setVisibility(View.VISIBLE);
			patchView.setUri(Uri.parse(uri))
					.placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
					.setImageLoader(ImagePainter.getInstance().getImageLoader());
		}
	}

	private void onVerifyFailed() {
		UiHelper.showErrorToast(this, "网络问题\n验证失败，不能发贴\n请重试");
		finish();
	}

	private boolean checkTagRequired() {
		// A tag is required only when tags exist and none has been picked. performClick sends the
		// click through onClick's btn_select branch, which toggles the tag panel.
		boolean needTag = null != tagList && tagList.size() > 0 && 0 == selectedTagId;
		if (needTag) {
			UiHelper.showToast(this, "请在底部选择帖子标签");
			if (null != tagSelectButton) {
				tagSelectButton.performClick();
			}
			return true;
		}
		return false;
	}

	private boolean checkVerifyCodeEmpty() {
		// The check is "length <= 1", so at least two characters are needed. Example: "a" is
		// rejected and "ab" passes.
		if (patchLayout.getVisibility() == View.VISIBLE && patchEdit.getText().toString().length() <= 1) {
			UiHelper.showToast(this, "验证码不能为空");
			return true;
		}
		return false;
	}

	/**
	 * Writes the server's URL and fid into the same photo list that uploadPhotoAt reads, so that
	 * photo now carries a URL.
	 */
	protected void applyUploadResult(int index, HTUploadInfo info) {
		List<PictureUnit> existPhotos = richMode ? richEditor.getExistPhotos() : photoWall.getExistPhotos();
		HLog.verbose(PublishTopicBaseActivity.TAG, "setImageFid(%s)", info.getFid());
		existPhotos.get(index).url = info.getUrl();
		existPhotos.get(index).fid = info.getFid();
	}

	/**
	 * Uploads the first photo at or after index that still needs uploading, then returns and
	 * waits. onFinish stores the result and calls this again with the next index, and passing the
	 * end of the list calls submitToServer. Example: with photos [A with a url, B without], index
	 * 0 skips to 1, B uploads, onFinish calls uploadPhotoAt(2), and since 2 is not below the size
	 * of 2, the topic is submitted. With no photos, submission is immediate.
	 */
	protected void uploadPhotoAt(int index) {
		boolean uploadFinished = false;

		List<PictureUnit> existPhotos = richMode ? richEditor.getExistPhotos() : photoWall.getExistPhotos();
		if (index < existPhotos.size()) {
			PictureUnit photo = existPhotos.get(index);
			String localPath = photo.localPath;
			// Compression runs for every photo before the skip test, including photos that are
			// then skipped.
			String tmpPath = UtilsBitmap.compressFileBitmapToDisk(localPath,
					null,
					5120,
					5120,
					300000L);
			// A photo is skipped when its id is -1, when it already has a URL, or when no
			// compressed file exists at tmpPath.
			if (photo.id != -1 && UtilsFunction.empty(photo.url) && UtilsFile.isExist(tmpPath)) {
				imageUploader.setIndex(index);
				imageUploader.setFilename(tmpPath);
				imageUploader.setListener(this);
				imageUploader.upload();
			} else {
				uploadPhotoAt(index + 1);
				return;
			}
		} else {
			uploadFinished = true;
		}

		if (uploadFinished) {
			submitToServer();
		}
	}

	/**
	 * The video and file hooks do nothing here. onFinish still calls them for request types 11 and
	 * 12, so a subclass has to override them to chain those uploads.
	 */
	protected void onVideoUploaded(int index, HTUploadInfo result) {
	}

	protected void uploadVideoAt(int index) {
	}

	protected void onFileUploaded(int index, HTUploadInfo result) {
	}

	protected void uploadFileAt(int index) {
	}

	@Override
	public void hideKeyboard() {
		AvatarPicker.showAvatarMenu(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 532 with result code 533 replaces the remind list with the returned
		// selection. Entries are only copied when both the selection and the adapter exist.
		if (requestCode == 532 && resultCode == 533) {
			if (null != data) {
				List<UserBaseInfo> selectedUsers = data.getParcelableArrayListExtra(KEY_CURRENT_SELECTED);
				if (null != selectedUsers && null != remindUsers && null != remindAdapter) {
					ArrayList<UserBaseInfo> selectedList = data.getParcelableArrayListExtra(KEY_CURRENT_SELECTED);
					remindUsers.clear();
					remindUsers.addAll(selectedList);
					remindAdapter.notifyDataSetChanged();
					if (UtilsFunction.empty(remindUsers) && UtilsFunction.empty(reservedUsers)) {
						remindLayout.setVisibility(View.GONE);
					} else {
						remindLayout.setVisibility(View.VISIBLE);
					}
					clearDraft();
				}
			}
		} else if (resultCode == RESULT_OK) {
			// The photo wall consumes the request codes it issued and reports whether it handled
			// the result. On success the photo panel stays open through onResume by way of
			// returnedFromPicker.
			if (photoWall.onActivityResult_2(requestCode, resultCode, data)) {
				photoLayout.setVisibility(View.VISIBLE);
				returnedFromPicker = true;
				if (null != photoWall.getExistPhotos() && photoWall.getExistPhotos().size() > 0) {
					photoButton.setVisibility(View.VISIBLE);
					videoButton.setVisibility(View.GONE);
				} else {
					photoButton.setVisibility(View.VISIBLE);
					if (1 == videoPower) {
					}
				}
				clearDraft();
			}
			// Request code 536 is the one onClick passes to the rich-mode picture chooser. Each
			// returned photo that the rich editor does not already contain is added to its list
			// and inserted into the content.
			if (requestCode == 536) {
				List<PictureUnit> selectedPhotos = data.getParcelableArrayListExtra(KEY_CURRENT_SELECTED);
				for (int i = 0; i < selectedPhotos.size(); ++i) {
					PictureUnit photo = selectedPhotos.get(i);
					if (!richEditor.getExistPhotos().contains(photo)) {
						richEditor.addPhoto(photo);
						richEditor.insertImage(photo);
					}
				}
				clearDraft();
			}
		}
	}

	@Override
	public void onSuccess(HttpResult response) {
		// Shows the progress overlay while uploads or submission are underway.
		setProgressText("提交中..");
		setLoadingVisible(true);
	}

	@Override
	public void onFailure(HttpResult response) {
		// Hides the overlay, toasts the error, and re-enables submit, which validateForm and
		// submitRichTopic had disabled.
		setLoadingVisible(false);
		UiHelper.showErrorToast(this, "提交失败，网络错误");
		headerRightButton.setEnabled(true);
	}

	@Override
	public void onFinish(HttpResult response) {
		super.onFinish(response);
		// The finished uploader is identified by request type, and its stored index tells which
		// item the result belongs to before the next index is started.
		if (response.getRequestType() == 1) {
			applyUploadResult(imageUploader.getIndex(), (HTUploadInfo) response.getData());
			uploadPhotoAt(imageUploader.getIndex() + 1);
		} else if (response.getRequestType() == 11) {
			onVideoUploaded(videoUploader.getIndex(), (HTUploadInfo) response.getData());
			uploadVideoAt(videoUploader.getIndex() + 1);
		} else if (response.getRequestType() == 12) {
			onFileUploaded(fileUploader.getIndex(), (HTUploadInfo) response.getData());
			uploadFileAt(fileUploader.getIndex() + 1);
		}
	}

	/**
	 * The single-button dialog is not cancelable, so it closes only through its confirm button;
	 * finish set to true also closes the activity.
	 */
	protected void showConfirmDialog(String szMessage, final boolean finish) {
		final Dialog dialog = new Dialog(this, ThemeManager.getDialogTheme());
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.include_dialog_one, null);

		TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
		tv_msg.setText(szMessage);

		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.show();

		layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (finish == true) {
					PublishTopicBaseActivity.this.finish();
				}
			}
		});

	}

	/**
	 * Cancel only dismisses the dialog; confirm dismisses it and, when finish is true, closes the
	 * activity.
	 */
	protected void showChoiceDialog(String szMessage, final boolean finish) {
		final Dialog dialog = new Dialog(this, ThemeManager.getDialogTheme());
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.include_dialog_two, null);

		TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
		tv_msg.setText(szMessage);

		dialog.setCancelable(false);
		dialog.setContentView(layout);
		dialog.show();

		layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (finish == true) {
					PublishTopicBaseActivity.this.finish();
				}

			}
		});

	}

	/**
	 * Each edit field's window token is used to close the soft keyboard. The rich editor's last
	 * focused field is included only in rich mode, because that is the only time it can hold the
	 * keyboard.
	 */
	public void hideAllInputMethods() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(patchEdit.getWindowToken(), 0);
		if (richMode) {
			imm.hideSoftInputFromWindow(richEditor.getLastFocusEditText().getWindowToken(), 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		// Lifting a finger on any field registered in onCreate or loadVerifyCode closes the bottom
		// panels. Returning false leaves the event for the view's own handling.
		case MotionEvent.ACTION_UP:
			photoLayout.setVisibility(View.GONE);
			facePanel.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// In rich mode the picture chooser opens with request code 536, a limit of 9, and the
		// current photos, but only when richEditor.isLastFocusAtTop() is false. In plain mode the
		// button opens the picker directly when no photos exist and submit is enabled; otherwise
		// it toggles the photo panel.
		if (id == R.id.img_photo) {
			if (richMode) {
				if (!richEditor.isLastFocusAtTop()) {
					UiHelper.startPictureChooser(
							PublishTopicBaseActivity.this,
							536,
							9,
							richEditor.getExistPhotos()
					);
				}
			} else {
				if (photoLayout.getVisibility() == View.GONE) {
					if (photoWall.getPhotoNum() <= 0 && headerRightButton.isEnabled()) {
						photoWall.openPhotoPicker();
					} else {
						photoLayout.setVisibility(View.VISIBLE);
					}
				} else {
					photoLayout.setVisibility(View.GONE);
				}
			}
			// Every panel branch hides the other panels and the keyboard, so at most one bottom
			// panel is visible at a time.
			facePanel.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
			hideAllInputMethods();
		} else if (id == R.id.img_emotion) {
			if (facePanel.getVisibility() == View.VISIBLE) {
				facePanel.setVisibility(View.GONE);
			} else {
				facePanel.setVisibility(View.VISIBLE);
			}
			photoLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
			hideAllInputMethods();
		} else if (id == R.id.img_remind) {
			// The picker receives both lists so it can show the current selection and the reserved
			// users; its result returns through onActivityResult.
			UiHelper.startRemindUserPicker(
					this,
					SessionManager.getInstance().getUserid(),
					remindUsers,
					reservedUsers
			);

		} else if (id == R.id.title_Text
				|| id == R.id.content_text
				|| id == R.id.tv_patch
				|| id == R.id.ly_title
				|| id == R.id.rly_content
				|| id == R.id.rly_patcha) {
			facePanel.setVisibility(View.GONE);
			photoLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			tagLayout.setVisibility(View.GONE);
		} else if (id == R.id.btn_select) {
			if (tagLayout.getVisibility() == View.VISIBLE) {
				tagLayout.setVisibility(View.GONE);
			} else {
				tagLayout.setVisibility(View.VISIBLE);
			}
			photoLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			facePanel.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			// The tag data is handed to the adapter each time the panel is toggled, so it always
			// reflects the current tagList.
			tagAdapter.setData(tagList);
			hideAllInputMethods();
		}
	}

	/**
	 * Ensures the video library is loaded before running runnable. When the power info has no
	 * library URL, a default URL is filled in. Status 2 loads straight away without dialogs.
	 * Status 0 off Wi-Fi first asks for confirmation, and any other non-2 status shows a progress
	 * dialog before loading. runnable runs only after a successful load; a failed load shows a
	 * toast. Without a signed-in user or power info, nothing happens.
	 */
	private void loadVideoLibThen(final Runnable runnable,
			final boolean statis) {
		CurrentUserInfo userInfo = SessionManager.getInstance().getUserInfo();
		if (userInfo != null) {
			final PowerInfo info = AdCache.getInstance().getPowerInfo(userInfo.userID);
			if (info != null && UtilsFunction.empty(info.videosourl)) {
				info.videosourl = HTApplication.RES_HOST + "/game/2016/06/21/video-lib.zip";
			}
			if (info != null) {
				if (!UtilsFunction.empty(info.videosourl)) {
					int status = VideoLibLoader.getInstance().checkLibStatus(info.videosourl);
					HLog.info(TAG, "video so file is valid " + status);
					if (status != 2) {
						if (status == 0 && !UtilsNetwork.isWifiConnected(AppConfig.getInstance().getAppContext())) {
							dialogManager.setCanceledOnClickBackKey(true);
							dialogManager.setCanceledOnClickOutside(true);
							dialogManager.showOkCancelDialog("需要下载视频插件，需要耗费大概9M流量，是否确定下载?", "确定",
									"取消", new DialogManager.OkCancelDialogListener() {
										@Override
										public void onCancel() {
											if (statis) {
											}
											dialogManager.dismissDialog();
										}

										@Override
										public void onOk() {
											dialogManager.setCanceledOnClickBackKey(true);
											dialogManager.setCanceledOnClickOutside(false);
											dialogManager.showProgressDialog(PublishTopicBaseActivity.this, "加载视频插件中...", false);
											VideoLibLoader.getInstance().load(
													info.videosourl,
													info.videosomd5,
													new VideoLibLoader.LoadListener() {
														@Override
														public void onLoadFinished(boolean succ) {
															HLog.info(TAG, "2 load video plugin succ " + succ);
															dialogManager.dismissDialog();
															if (statis) {
															}
															if (succ) {
																runnable.run();
															} else {
																Toast.makeText(PublishTopicBaseActivity.this, "加载视频插件失败", Toast.LENGTH_SHORT).show();
															}
														}
													} );
										}
									} );
							// Returning here stops the direct load below, so on this path loading
							// starts only from the dialog's OK handler.
							return;
						}
						dialogManager.setCanceledOnClickBackKey(true);
						dialogManager.setCanceledOnClickOutside(false);
						dialogManager.showProgressDialog(PublishTopicBaseActivity.this, "加载视频插件中...");
					}
					VideoLibLoader.getInstance().load(
							info.videosourl,
							info.videosomd5,
							new VideoLibLoader.LoadListener() {
								@Override
								public void onLoadFinished(boolean succ) {
									HLog.info(TAG, "1 load video plugin succ " + succ);
									if (statis) {
									}
									dialogManager.dismissDialog();
									if (succ) {
										runnable.run();
									} else {
										Toast.makeText(PublishTopicBaseActivity.this, "加载视频插件失败", Toast.LENGTH_SHORT).show();
									}
								}
							} );
				}
			}
		}
	}

	@Override
	public void onFaceClick(FaceItem faceItem) {

		if (faceItem.type == FaceItem.FACE_TYPE.TYPE_EMOJI) {
			// The delete face sends a DEL key-down event to the active field, so it removes one
			// character or span just as the keyboard would.
			if ("[删除]".equals(faceItem.text)) {
				KeyEvent deleteKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				if (richMode) {
					EditText editText = richEditor.getLastFocusEditText();
					editText.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKey);
				} else {
					contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKey);
				}
			} else {
				String contentText = "";
				if (richMode) {
					contentText = richEditor.getPlainText();
					contentText += faceItem.text;
				} else {
					contentText = contentEdit.getText().toString();
					contentText += faceItem.text;
				}
				// The face limit counts the whole text with the new face appended. Example: if the
				// text already holds 15 faces, the sixteenth is refused with a toast.
				int count = EmojiManager.getInstance().countFaces(contentText);
				Log.d("[Emoji Click]", faceItem.text);
				if (count <= 15) {
					if (richMode) {
						EditText editText = richEditor.getLastFocusEditText();
						// In rich mode the face goes in at the cursor of the last focused field,
						// unless richEditor.isLastFocusAtTop() is true. The field is then
						// re-parsed so the code shows as an image, and the cursor moves past it.
						if (!richEditor.isLastFocusAtTop()) {
							int start = editText.getSelectionStart();
							editText.getText().insert(start, faceItem.text);
							contentText = editText.getText().toString();
							int size = DisplayUtils.dipToPx(PublishTopicBaseActivity.this, 22);
							editText.setText(EmojiManager.getInstance().parseEmoji(editText.getContext(), contentText, size, 0));
							editText.setSelection(start + faceItem.text.length());
						}

					} else {
						HLog.info(PublishTopicBaseActivity.TAG, "faceItem.text length is " + faceItem.text.length());
						int start = contentEdit.getSelectionStart();
						contentEdit.getText().insert(start, faceItem.text);
						contentText = contentEdit.getText().toString();
						HLog.info(PublishTopicBaseActivity.TAG, "text length is " + contentText.length());
						if (contentText.length() <= maxContentLength) {
							int size = DisplayUtils.dipToPx(PublishTopicBaseActivity.this, 22);
							contentEdit.setText(EmojiManager.getInstance().parseEmoji(contentEdit.getContext(), contentText, size, 0));
							// The cursor moves past the inserted face text and is clamped to the
							// text length. Example: start 10 with a 4-character face gives 14,
							// capped at the length if the text is shorter.
							start += faceItem.text.length();
							start = Math.min(start, contentText.length());
							contentEdit.setSelection(start);
						} else {
							UiHelper.showToast(this, "输入该表情将超出字数范围");
						}
					}
				} else {
					UiHelper.showToast(this, "一次最多发送15个表情噢～");
				}
			}
		}
	}

	/**
	 * By default the draft key is null: saveDraft and clearDraft then do nothing, and validateForm
	 * takes the upload path. Subclasses return a key to enable drafts.
	 */
	protected String getDraftKey() {
		return null;
	}

	protected void fillDraft(PostDraft draft) {
	}

	protected void restoreDraft(PostDraft draft) {
	}

	protected void setSubmitSucceeded(boolean succ) {
		submitSucceeded = succ;
	}

	protected void setPreSubmitted(boolean preSubmitTopic) {
		preSubmitted = preSubmitTopic;
	}

	private void saveDraft() {
		if (!TextUtils.isEmpty(getDraftKey())) {
			PostDraft draft = new PostDraft();
			// The rich flag is written before fillDraft, so a subclass can read or override it.
			draft.setRich(richMode ? 1 : 0);
			fillDraft(draft);
			DraftManager.getInstance().putString(getDraftKey(), Json.toJson(draft));
		}
	}

	private void loadDraft() {
		String draftKey = getDraftKey();
		// Any exception while checking, reading, or parsing the stored draft removes that draft,
		// so the same failure does not recur on the next launch.
		try {
			if (DraftManager.getInstance().contains(draftKey)) {
				String jsonString = DraftManager.getInstance().getString(draftKey, "");
				PostDraft draft = Json.parseJsonObject(jsonString, PostDraft.class);
				if (draft != null) {
					restoreDraft(draft);
				}
			}
		} catch (Exception e) {
			clearDraft();
		}
	}

	private void clearDraft() {
		String draftKey = getDraftKey();
		// Both the key and the stored entry must exist before remove is called.
		if (!TextUtils.isEmpty(draftKey) && DraftManager.getInstance().contains(getDraftKey())) {
			DraftManager.getInstance().remove(getDraftKey());
		}
	}

	/**
	 * Records the chosen tag and restyles the button. setBackground is used above API 16 and
	 * setBackgroundDrawable otherwise. The text colour is set twice, and the inverse primary
	 * colour set last is the one that remains.
	 */
	@Override
	public void onTagSelected(long id, String name) {
		tagSelectButton.setText(name);
		selectedTagId = id;
		tagSelectButton.setTextColor(ThemeManager.getColor(mContext, R.attr.textColorGreen));
		if (android.os.Build.VERSION.SDK_INT > 16) {
			tagSelectButton.setBackground(ThemeManager.getDrawable(
					mContext,
					R.attr.backgroundButtonTag)
			);
		} else {
			tagSelectButton.setBackgroundDrawable(ThemeManager.getDrawable(
					mContext,
					R.attr.backgroundButtonTag)
			);
		}
		tagSelectButton.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorPrimaryInverse));
		HLog.info(TAG, "tag_id is " + id);
	}

	@Override
	protected void configureTheme(Colorful.ThemeBuilder builder) {
		super.configureTheme(builder);
		builder.backgroundColor(R.id.root_view, R.attr.backgroundDefault)
				.backgroundColor(R.id.rly_selector, R.attr.backgroundDim4)

				.backgroundColor(R.id.split_footer, R.attr.splitColorDim)

				.textColor(headerRightButton, android.R.attr.textColorPrimaryInverse)

				.textColor(titleEdit, android.R.attr.textColorPrimary)
				.textColor(contentEdit, android.R.attr.textColorPrimary)
				.hintTextColor(titleEdit, android.R.attr.textColorHint)
				.hintTextColor(contentEdit, android.R.attr.textColorHint)

				.backgroundColor(R.id.split_title, R.attr.splitColor)
				.backgroundColor(R.id.split_content, R.attr.splitColor)

				.imageDrawable(R.id.img_emotion, R.attr.drawableTopicEmotion)
				.imageDrawable(R.id.img_photo, R.attr.drawableTopicCamera)
				.imageDrawable(R.id.img_video, R.attr.drawableTopicVideo);
		// The tag button's themed style follows selectedTagId when the theme is applied: grey
		// while no tag is chosen, matching the style onTagSelected applies once one is.
		if (0 == selectedTagId) {
			builder.backgroundDrawable(tagSelectButton, R.attr.backgroundButtonGrayTag)
					.textColor(tagSelectButton, R.attr.textColorGray);

		} else {
			builder.backgroundDrawable(tagSelectButton, R.attr.backgroundButtonTag)
					.textColor(tagSelectButton, android.R.attr.textColorPrimaryInverse);
		}

	}

	@Override
	protected void onThemeApplied(int themeId) {
		super.onThemeApplied(themeId);
		// 加载表情
		if (facePanel != null) {
			facePanel.reloadFaces();
		}
	}

	private void initRemindList() {
		remindList = (HListView) findViewById(R.id.list_reminds);
		remindList.setVisibility(View.VISIBLE);
		remindAdapter = new RemindAvatarAdapter(this);
		remindList.setAdapter(remindAdapter);
		remindList.setOnItemClickListener(new com.welvavan.framework.base.widget.hlistview.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(com.welvavan.framework.base.widget.hlistview.AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping an avatar removes that user unless their userID is in reservedUsers;
				// reserved users stay, and a toast explains why.
				UserBaseInfo removingInfo = remindUsers.get(position);
				UserBaseInfo oriInfo = findReservedUser(reservedUsers, removingInfo);
				if (null == oriInfo) {
					remindUsers.remove(position);
					remindAdapter.notifyDataSetChanged();
					if (UtilsFunction.empty(remindUsers) && UtilsFunction.empty(reservedUsers)) {
						remindLayout.setVisibility(View.GONE);
					} else {
						remindLayout.setVisibility(View.VISIBLE);
					}
				} else {
					UiHelper.showToast(
							mContext,
							mContext.getResources().getString(R.string.reminds_cannont_remove)
					);
				}
			}
		});
	}

	/**
	 * Matches by userID and returns the first hit. A null list or a null user gives null, which
	 * the caller treats as "not reserved".
	 */
	private UserBaseInfo findReservedUser(ArrayList<UserBaseInfo> list, UserBaseInfo userinfo) {
		if (null == list || null == userinfo) {
			return null;
		}
		for (UserBaseInfo item : list) {
			if (item.userID == userinfo.userID) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The adapter reads the outer remindUsers list directly, so every change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	private class RemindAvatarAdapter extends BaseAdapter {
		private Context mContext;

		public RemindAvatarAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return remindUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return remindUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				// Recycled views are reused, so the inflated item's root must be a PaintView for
				// the cast below to work.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_preview, parent, false);
			}
			PaintView imageView = (PaintView) convertView;
			imageView.radius(UiHelper.dipToPx(mContext, 3))
					.borderColor(ThemeManager.getColor(mContext, R.attr.backgroundDim5), UiHelper.dipToPx(mContext, 1))
					.placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal
							: R.drawable.place_holder_night_normal);

			UserBaseInfo info = (UserBaseInfo) getItem(position);
			// Reserved users cannot be removed, so their avatars are masked
			if (!UtilsFunction.empty(keepSelectIds) && keepSelectIds.contains(info.userID)) {
				// The URI is first set to null so a recycled view drops its previous avatar before
				// the new one loads.
				imageView.setUri(null).setImageLoader(ImagePainter.getInstance().getImageLoader());
				imageView.setUri(Uri.parse(info.avatar), Config.NetFormat.FORMAT_160)
						.setImageLoader(ImagePainter.getInstance().getImageLoader());
				imageView.setColorFilter(maskColor);
			} else {
				imageView.setUri(null).setImageLoader(ImagePainter.getInstance().getImageLoader());
				imageView.setUri(
						Uri.parse(info.avatar),
						Config.NetFormat.FORMAT_160).setImageLoader(ImagePainter.getInstance().getImageLoader());
				applyBrightnessFilter(imageView, brightnessValue);
			}

			return convertView;
		}
	}

	/**
	 * The ColorMatrix is a 4x5 row-major matrix. The fifth column adds brightness to each of the
	 * red, green, and blue channels and leaves alpha unchanged. Example: with brightness -20, a
	 * pixel (100,150,200) becomes (80,130,180).
	 */
	private void applyBrightnessFilter(ImageView imageView, int brightness) {
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}
}
