/*
 * A scrolling rich-text editor whose only child is a vertical layout holding, in order, a title
 * edit, a thin split view, and then a run of body items that are either text edits or image
 * layouts. Inserting an image splits the focused body edit at the cursor, placing the image and a
 * new edit holding the second half. Backspace at the start of an edit merges it into an edit
 * directly above, and deleting an image also drops an empty edit that follows it. The serializers
 * and item lists all walk the children from index 2 onward. lastFocusEditText, the selected-photo
 * list and operateIndex are shared state that these paths read and update.
 */
package com.welvavan.widget.richtext;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsVersion;
import com.welvavan.ImagePainter;
import com.welvavan.bbs.R;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.emoInput.EmojiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichTextEditor extends ScrollView
{
	private final static String TAG = "RichTextEditor";

	private LayoutInflater mInflater;

	private LayoutTransition layoutTransition;

	/**
	 * Index 0 is the title, index 1 the split view, index 2 onward the body; every loop that
	 * starts at 2 and every "index - 2" conversion depends on this order.
	 */
	private LinearLayout contentLayout;
	// 标题
	private EditText titleEditText;
	// 正文
	private EditText contentEditText;
	/**
	 * Set by the focus listener, the backspace merge, image removal and insertImage; insertImage
	 * treats any value at an index below 2 as "not in the body".
	 */
	private EditText lastFocusEditText;

	/**
	 * Each created edit, image layout and split view takes the next value, so title, split and
	 * content get 1, 2 and 3.
	 */
	private int tagCounter = 1;
	private int editPadding = 0; // edittext常规padding是10dp
	private int screenWidth = 0;
	private int emojiSize = 0; // 表情大小是22dp

	/**
	 * Written by removeImageItem with the removed image's former index and read by mergeEditTexts,
	 * where the child that followed the image has shifted down to this index.
	 */
	private int operateIndex = 0;

	/**
	 * Capped at MAX_PHOTOS by addPhoto and pruned by image deletion; image views are not added to
	 * it here.
	 */
	private ArrayList<PictureUnit> selectedPhotos = new ArrayList<>();

	/**
	 * Longest side in pixels that computeImageSize lets a picture report.
	 */
	private static final int MAX_IMAGE_SIZE = 4096;

	public static final int MAX_PHOTOS = 9;

	private static final int EDIT_PADDING_DP = 10;

	/**
	 * Recorded on ACTION_DOWN so ACTION_UP can tell a tap from a scroll.
	 */
	private float touchDownY;

	private TextCountListener textCountListener;
	private KeyboardShowListener keyboardShowListener;

	/**
	 * Receives the total character count of all non-title edits after any edit's text changes.
	 */
	public interface TextCountListener
	{
		void onTextCountChanged(int count);
	}

	/**
	 * Fired when an edit is clicked or touched, and when a tap below the content focuses the last
	 * edit.
	 */
	public interface KeyboardShowListener
	{
		void onKeyboardShow();
	}

	// 构造器
	public RichTextEditor(Context context)
	{
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RichTextEditor(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// All three constructors end here, so the child views exist as soon as the editor is
		// constructed.
		init(context);
	}

	// 初始化，主要是设置线性布局，并设置焦点，和其监听
	private void init(Context context)
	{
		mInflater = LayoutInflater.from(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Add and remove animations are only attached on API 11 and above; below that,
		// layoutTransition stays null.
		if (UtilsVersion.hasHoneycomb())
		{
			// 3.0才开始有此功能
			initLayoutTransition();
		}

		editPadding = DisplayUtils.dipToPx(getContext(), EDIT_PADDING_DP);

		screenWidth = DisplayUtils.getScreenWidth(context);

		// Pixel size handed to the emoji parser whenever text is re-set into an edit.
		emojiSize = DisplayUtils.dipToPx(getContext(), 22);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		layoutParams.bottomMargin = editPadding;

		addView(contentLayout, layoutParams);

		// 添加到布局
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		titleEditText = createEditText("填写标题, 5~32个字符", editPadding);
		titleEditText.setTextSize(18);
		titleEditText.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		titleEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// 设置最大行
		titleEditText.setSingleLine(false);
		titleEditText.setMaxLines(2);

		View splitView = createSplitView();
		LinearLayout.LayoutParams lpSplit = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// This margin is 10 raw pixels, unlike the dp-converted padding used elsewhere.
		lpSplit.bottomMargin = 10;

		// content edittext必须初始化，否则保存草稿等操作需要判断null
		contentEditText = createEditText("填写内容, 5~2000个字符", editPadding);

		// Order of these adds fixes the title at 0, split at 1 and content at 2.
		contentLayout.addView(titleEditText, lp);
		contentLayout.addView(splitView, lpSplit);
		contentLayout.addView(contentEditText, lp);
		// Starts on the title until the user focuses a body edit.
		lastFocusEditText = titleEditText;
	}

	// 生成编辑框
	private EditText createEditText(String hint, int paddingTop)
	{
		// Inflated without a parent, so the layout params come from the later addView; every edit
		// shares the same key, focus, click and touch listeners.
		EditText editText = (EditText) mInflater.inflate(R.layout.item_hybrid_edittext, null);
		editText.setHint(hint);
		editText.setTag(tagCounter++);
		editText.setOnKeyListener(keyListener);
		editText.setOnFocusChangeListener(focusChangeListener);
		editText.setOnClickListener(mClickListener);
		editText.setOnTouchListener(touchListener);
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			// Runs for whichever edit changed, the title included, but always recounts the whole
			// body.
			@Override
			public void afterTextChanged(Editable s)
			{
				// 统计除标题外所有EditText的文字总数
				final int oriLength = 0;
				int length = oriLength;
				View view = null;
				// Sums every non-title edit regardless of position; for body edits holding "abc"
				// and "de" the count is 5.
				for (int i = 0, count = contentLayout.getChildCount(); i < count; i++)
				{
					view = contentLayout.getChildAt(i);
					if (view instanceof EditText && view != titleEditText)
					{
						Editable text = ((EditText) view).getText();
						if (text != null)
						{
							length += text.length();
						}

						// Checks the text that just changed, not the edit being visited, so typing
						// in one edit clears the hints on all body edits.
						if (s != null && s.length() > 0)
						{ // 只要有文字，则无需显示Hint
							((EditText) view).setHint("");

						}
					}
				}
				if (textCountListener != null)
				{
					textCountListener.onTextCountChanged(length);
				}

				// 内容为空, 回复hint
				if (length == 0 && contentEditText != null)
				{
					// When the body total drops to 0, the content edit gets its hint back.
					HLog.verbose(TAG, "edit text length is 0");
					contentEditText.removeTextChangedListener(this);
					contentEditText.addTextChangedListener(this);
					contentEditText.setHint("填写内容, 5~2000个字符");
				}

			}
		});
		// insertEditText passes the raw constant 10 here, so its edits get 10 px top and bottom,
		// while title and content get the dp-converted value.
		editText.setPadding(editPadding, paddingTop, editPadding, paddingTop);
		return editText;
	}

	private RelativeLayout createImageLayout()
	{
		RelativeLayout layout = (RelativeLayout) mInflater
				.inflate(R.layout.item_hybrid_edit_image, null);
		layout.setTag(tagCounter++);
		// The close button carries the same tag as its layout; deleteImageListener finds the
		// layout through the button's parent.
		ImageView delImage = (ImageView) layout.findViewById(R.id.image_close);
		delImage.setTag(layout.getTag());
		delImage.setOnClickListener(deleteImageListener);
		return layout;
	}

	private View createSplitView()
	{
		View view = mInflater.inflate(R.layout.include_split_thin, null);
		view.setTag(tagCounter++);
		return view;
	}

	// 生成文本输入框
	public EditText insertEditText(int index, String str)
	{
		EditText editText = createEditText("", EDIT_PADDING_DP);
		// Non-empty text is run through the emoji parser so emoji codes show as images at
		// emojiSize.
		editText.setText(UtilsFunction.empty(str) ? str : EmojiManager.getInstance().parseEmoji(getContext(), str, emojiSize, 0));

		contentLayout.addView(editText, index);

		// A count of 3 after the add means the layout held only title and split before this edit.
		if (contentLayout.getChildCount() == 3)
		{
			// 只剩Title和Content(Hint)可以显示Hint
			editText.setHint("填写内容, 5~2000个字符");
		}

		return editText;
	}

	public void addImageView(int index, PictureUnit imageUrl)
	{
		// A null unit adds nothing; a unit with neither an existing local file nor a url is still
		// laid out, just without a loader.
		if (imageUrl != null)
		{
			RelativeLayout imageLayout = createImageLayout();

			TextView tvLongPic = (TextView) imageLayout.findViewById(R.id.tv_long_pic);
			tvLongPic.setVisibility(View.GONE);

			RichImageView imageView = (RichImageView) imageLayout
					.findViewById(R.id.edit_imageView);
			imageView.setPictureUnit(imageUrl);

			if (UtilsFile.isExist(imageUrl.localPath))
			{
				File imageFile = new File(imageUrl.localPath);
				loadLocalImage(imageFile, imageView, imageUrl);
			}
			else if (!UtilsFunction.empty(imageUrl.url))
			{
				loadNetImage(imageUrl.url, imageView, imageUrl);
			}

			int imageWidth;
			int imageHeight;

			// With a 1080 px screen: 800x600 becomes 1080x810, 500x1500 becomes 360x1080, 300x400
			// stays as is, and 1200x2000 becomes 648x1080.
			if (imageUrl.width < screenWidth)
			{
				if (imageUrl.width > imageUrl.height)
				{
					imageWidth = screenWidth;
					imageHeight = screenWidth * imageUrl.height / imageUrl.width;
				}
				else if (imageUrl.height > screenWidth)
				{
					imageWidth = screenWidth * imageUrl.width / imageUrl.height;
					imageHeight = screenWidth;
				}
				else
				{
					imageWidth = imageUrl.width;
					imageHeight = imageUrl.height;
				}
			}
			else if (imageUrl.width < imageUrl.height)
			{
				imageWidth = screenWidth * imageUrl.width / imageUrl.height;
				imageHeight = screenWidth;
			}
			else
			{
				imageWidth = screenWidth;
				imageHeight = screenWidth * imageUrl.height / imageUrl.width;
			}

			// These checks run last and override the sizes above: 4000x1000 becomes 1080x540,
			// 1000x4000 becomes 540x1080, and the long-picture label is shown.
			if (imageUrl.width > screenWidth && imageUrl.width > imageUrl.height * 3)
			{
				imageWidth = screenWidth;
				imageHeight = screenWidth / 2;

				tvLongPic.setVisibility(View.VISIBLE);
			}
			else if (imageUrl.height > screenWidth && imageUrl.height > imageUrl.width * 3)
			{
				imageWidth = screenWidth / 2;
				imageHeight = screenWidth;

				tvLongPic.setVisibility(View.VISIBLE);
			}

			// The size goes on the inner image view; the outer layout is inserted at the requested
			// index.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
			imageView.setLayoutParams(lp);
			contentLayout.addView(imageLayout, index);
		}
	}

	/**
	 * 监听删除键
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// Only the key-down of delete is handled; returning false lets the edit still apply
			// its own deletion.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
				{
					EditText edit = (EditText) v;
					onBackspacePress(edit);
				}
			}
			return false;
		}
	};

	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			EditText edit = (EditText) v;
			// Assigned on both gaining and losing focus.
			lastFocusEditText = edit;
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (keyboardShowListener != null)
			{
				keyboardShowListener.onKeyboardShow();
			}
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (keyboardShowListener != null)
			{
				keyboardShowListener.onKeyboardShow();
			}
			// Returning false leaves normal touch handling, such as cursor placement, to the edit.
			return false;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			float touchUpY = event.getY();

			// An up more than 10 px from the down is treated as a scroll; down at 500 and up at
			// 507 is a tap, up at 515 is not.
			if (touchUpY < touchDownY - 10 || touchUpY > touchDownY + 10)
			{
				break;
			}

			int[] location = new int[2];
			// Only a tap at or below the top of the last child, when that child is an edit,
			// focuses it and opens the keyboard; an image there falls through to super.
			View lastView = contentLayout.getChildAt(contentLayout.getChildCount() - 1);
			lastView.getLocationInWindow(location);
			float actualY = location[1];

			if (touchUpY >= actualY && lastView instanceof EditText)
			{
				EditText lastEdit = (EditText) lastView;
				// The cursor moves to the end only when the edit was not already focused, so an
				// existing cursor position is kept.
				if (!lastEdit.isFocused())
				{
					lastEdit.setSelection(lastEdit.getText().length());
				}

				lastEdit.setFocusable(true);
				lastEdit.setFocusableInTouchMode(true);
				lastEdit.requestFocus();
				InputMethodManager inputMgr = (InputMethodManager) lastEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				inputMgr.showSoftInput(lastEdit, 0);

				if (keyboardShowListener != null)
				{
					keyboardShowListener.onKeyboardShow();
				}

				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 处理软键盘backSpace回退事件
	 *
	 * @param editTxt
	 *            光标所在的文本输入框
	 */
	private void onBackspacePress(EditText editTxt)
	{
		// A merge only happens with the cursor at position 0 and an edit directly above; for the
		// title, getChildAt(-1) is null, and for the first body edit the split view is above, so
		// neither merges.
		int startSelection = editTxt.getSelectionStart();
		// 只有在光标已经顶到文本输入框的最前方，才判定是否与上一个文本框合并
		if (startSelection == 0)
		{
			int editIdx = contentLayout.indexOfChild(editTxt);
			View preView = contentLayout.getChildAt(editIdx - 1); // 获取光标上方的View
			if (null != preView && preView instanceof EditText)
			{
				// 光标EditText的上一个view对应的还是文本框EditText
				String str1 = ((EditText) preView).getText().toString();
				String str2 = editTxt.getText().toString();

				// 合并文本view时，不保留edittext，合并后的文本内容需要做emoji转换
				contentLayout.removeView(editTxt);
				// getText().toString() drops the emoji spans, so the joined text is parsed again;
				// "Hello" and "World" become "HelloWorld" with the cursor at 5, the join point.
				String mergeText = str1 + str2;
				((EditText) preView).setText(UtilsFunction.empty(mergeText) ? mergeText : EmojiManager.getInstance().parseEmoji(getContext(), mergeText, emojiSize, 0));
				// 获得焦点并把光标移到融合的地方
				((EditText) preView).requestFocus();
				((EditText) preView).setSelection(str1.length(), str1.length());
				lastFocusEditText = (EditText) preView;
			}
		}
	}

	/**
	 * 删除图片，并且删除紧随其后的空白EditText
	 *
	 * @param view
	 *            要删除的图片布局
	 */
	private void removeImageItem(View view)
	{
		// The next view is captured before removal, since removing shifts it down into this index.
		operateIndex = contentLayout.indexOfChild(view);
		View nextView = contentLayout.getChildAt(operateIndex + 1);
		List<EditItemInfo> dataList = getEditItemInfos();
		// getEditItemInfos starts at child 2, so child index 4 maps to list position 2.
		EditItemInfo editInfo = dataList.get(operateIndex - 2);
		removePhoto(editInfo.pictureUnit);
		contentLayout.removeView(view);
		if (nextView instanceof EditText)
		{
			String text = ((EditText) nextView).getText().toString();
			if (UtilsFunction.empty(text))
			{
				// 删掉全部是空白的edittext
				contentLayout.removeView(nextView);
				// If the dropped edit held the recorded focus, the view now just before the
				// image's old slot takes over, or the title if that is not an edit.
				if (nextView == lastFocusEditText)
				{
					View preView = contentLayout.getChildAt(operateIndex - 1);
					lastFocusEditText = preView instanceof EditText ? (EditText) preView : titleEditText;
				}
			}
		}
	}

	private View.OnClickListener deleteImageListener = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			// Relies on the close button being a direct child of the image layout.
			RelativeLayout parentLayout = (RelativeLayout) v.getParent();
			removeImageItem(parentLayout);
		}

	};

	@Override
	public void removeAllViews()
	{
		// Only the inner layout is emptied; the title and content fields still point at the
		// removed views.
		contentLayout.removeAllViews();
	}

	public void removeContentEditText()
	{
		// The content field keeps its reference, so getContentEditText returns the detached edit
		// afterwards.
		contentLayout.removeView(contentEditText);
	}

	public void setTitle(String title)
	{
		titleEditText.setText(title);
	}

	public String getTitle()
	{
		return titleEditText.getText().toString();
	}

	public int getLastIndex()
	{
		// The child count is the index at which addView appends to the end.
		int lastEditIndex = contentLayout.getChildCount();
		return lastEditIndex;
	}

	public EditText getLastFocusEditText()
	{
		return lastFocusEditText;
	}

	public EditText getContentEditText()
	{
		return contentEditText;
	}

	public boolean isLastFocusAtTop()
	{
		int idx = contentLayout.indexOfChild(lastFocusEditText);
		// 焦点处于标题时idx=0
		return idx == 0;
	}

	/**
	 * 清空所有,但保留title和content
	 */
	public void clearItems()
	{
		selectedPhotos.clear();

		// 清除所有item，但是要保留Title和Content，因此清除到index3为止
		for (int i = contentLayout.getChildCount() - 1; i >= 3; i--)
		{
			// Iterating downward keeps the remaining indices stable; children 0 to 2 stay, and the
			// text at index 2 is not cleared.
			View itemView = contentLayout.getChildAt(i);
			contentLayout.removeView(itemView);
		}
	}

	/**
	 * 根据当前编辑内容生成xml数据
	 *
	 * @return
	 */
	public String toXmlString()
	{
		StringBuilder result = new StringBuilder();
		RichImageView imageView = null;
		EditText editText = null;
		// An edit "Hi" followed by an image with fid f1 sized 800x600 gives
		// "<text>Hi</text><image>f1,800,600</image>"; text is appended as-is.
		for (int i = 2, count = contentLayout.getChildCount(); i < count; i++)
		{
			View itemView = contentLayout.getChildAt(i);

			if (itemView instanceof EditText)
			{
				editText = (EditText) itemView;
				result.append("<text>").append(editText.getText().toString()).append("</text>");
			}
			else if (itemView instanceof RelativeLayout)
			{
				imageView = (RichImageView) itemView
						.findViewById(R.id.edit_imageView);
				result.append("<image>")
						.append(String.format("%s,%d,%d", imageView.getPictureUnit().fid, imageView
								.getPictureUnit().width, imageView.getPictureUnit().height))
						.append("</image>");
			}
		}

		return result.toString();
	}

	public String getPlainText()
	{
		StringBuilder result = new StringBuilder();
		EditText editText;
		for (int i = 2, count = contentLayout.getChildCount(); i < count; i++)
		{
			View itemView = contentLayout.getChildAt(i);

			if (itemView instanceof EditText)
			{
				editText = (EditText) itemView;
				// Each body edit adds its text and a newline, empty edits included, so "a" and "b"
				// give "a\nb\n"; images are skipped.
				result.append(editText.getText().toString()).append("\n");
			}
		}

		return result.toString();
	}

	@TargetApi(11)
	private void initLayoutTransition()
	{
		layoutTransition = new LayoutTransition();
		contentLayout.setLayoutTransition(layoutTransition);

		layoutTransition.addTransitionListener(new LayoutTransition.TransitionListener()
		{
			@Override
			public void startTransition(LayoutTransition transition, ViewGroup container, View view,
					int transitionType)
			{
			}

			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container, View view,
					int transitionType)
			{
				if (!transition.isRunning() && transitionType == LayoutTransition.CHANGE_DISAPPEARING)
				{
				}
			}
		});
		// Adds and removals in the content layout animate over 300 ms.
		layoutTransition.setDuration(300);
	}

	/**
	 * 合并被删除图片前后相邻的两个EditText内容
	 */
	@TargetApi(11)
	private void mergeEditTexts()
	{
		// Joins "ab" and "cd" as "ab\ncd", or keeps "ab" when the second is empty, and puts the
		// cursor at 2; afterward layoutTransition stays detached from the content layout.
		if ((contentLayout.getChildAt(operateIndex - 1) instanceof EditText)
				&& (contentLayout.getChildAt(operateIndex) instanceof EditText))
		{
			Log.i("mergeEditText", "EditText");
			EditText preEdit = (EditText) contentLayout.getChildAt(operateIndex - 1);
			EditText nextEdit = (EditText) contentLayout.getChildAt(operateIndex);

			String mergeString;
			String str1 = preEdit.getText().toString();
			String str2 = nextEdit.getText().toString();

			if (str2.length() > 0)
			{
				mergeString = str1 + "\n" + str2;
			}
			else
			{
				mergeString = str1;
			}

			contentLayout.setLayoutTransition(null);
			contentLayout.removeView(nextEdit);

			preEdit.setText(UtilsFunction.empty(mergeString) ? mergeString : EmojiManager.getInstance().parseEmoji(getContext(), mergeString, emojiSize, 0));
			preEdit.requestFocus();
			preEdit.setSelection(str1.length(), str1.length());
		}
	}

	/**
	 * 加载网络图片
	 */
	private void loadNetImage(String url, PaintView paintView, PictureUnit pictureUnit)
	{
		// The placeholder follows the day or night theme, and the request is sized to the unit's
		// width and height.
		paintView.placeHolder(
				com.simple.colorful.ThemeManager.isDayMode() ?
						R.drawable.place_holder_normal :
						R.drawable.place_holder_night_normal)
				.scaleType(ImageView.ScaleType.CENTER_CROP)
				.resize(pictureUnit.width, pictureUnit.height)
				.setUri(UtilUri.getUriOrNull(url))
				.setImageLoader(ImagePainter.getInstance().getImageLoader());
	}

	private void loadLocalImage(File localFile, PaintView paintView, PictureUnit pictureUnit)
	{
		paintView.placeHolder(
				com.simple.colorful.ThemeManager.isDayMode() ?
						R.drawable.place_holder_normal :
						R.drawable.place_holder_night_normal)
				.scaleType(ImageView.ScaleType.CENTER_CROP)
				.resize(pictureUnit.width, pictureUnit.height)
				.setUri(UtilUri.getLocalFileUriOrNull(localFile))
				.setImageLoader(ImagePainter.getInstance().getImageLoader());
	}

	/**
	 * 在光标位置插入选择的图片
	 */
	public void insertImage(PictureUnit pictureUnit)
	{
		if (pictureUnit != null)
		{

			computeImageSize(pictureUnit);
			// Index 0 is the title and -1 is a detached edit; both send the image to the last body
			// edit with the cursor at its end.
			if (contentLayout.indexOfChild(lastFocusEditText) < 2)
			{
				lastFocusEditText = getLastBodyEditText();
				lastFocusEditText.setSelection(lastFocusEditText.getText().length());
			}
			String lastEditStr = lastFocusEditText.getText().toString();
			int cursorIndex = lastFocusEditText.getSelectionStart();
			// The text is split at the cursor, and both halves are trimmed. The image goes right
			// after the focused edit and the second half goes into a new edit after it. When focus
			// is not on a body edit, the last body edit is used instead.
			String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
			int lastEditIndex = contentLayout.indexOfChild(lastFocusEditText);

			// For an empty edit the image goes right after it, followed by a new empty edit that
			// takes focus.
			if (lastEditStr.length() == 0)
			{
				// 如果当前输入的为空
				addImageView(lastEditIndex + 1, pictureUnit);

				lastFocusEditText = insertEditText(lastEditIndex + 2, "");
				lastFocusEditText.requestFocus();
			}
			else
			{
				// 如果EDITTEXT非空，在光标处
				// 分割字符串
				lastFocusEditText.setText(UtilsFunction.empty(editStr1) ? editStr1 : EmojiManager.getInstance().parseEmoji(getContext(), editStr1, emojiSize, 0));
				// Taken from text captured before setText, so for "hello world" with the cursor at
				// 5 the edit keeps "hello" and the new edit gets "world" with the cursor at 0.
				String editStr2 = lastEditStr.substring(cursorIndex).trim();
				addImageView(lastEditIndex + 1, pictureUnit);
				lastFocusEditText = insertEditText(lastEditIndex + 2, editStr2);
				lastFocusEditText.requestFocus();
				lastFocusEditText.setSelection(0);
			}

			DisplayUtils.hideInputMethod(lastFocusEditText);
		}
	}

	private EditText getLastBodyEditText()
	{
		// Scans backward and stops at index 2 so the title is never returned.
		for (int i = contentLayout.getChildCount() - 1; i >= 2; i--)
		{
			View child = contentLayout.getChildAt(i);
			if (child instanceof EditText)
			{
				return (EditText) child;
			}
		}
		// With no body edit, for example title, split and one image, an empty edit is appended at
		// index 3.
		return insertEditText(getLastIndex(), "");
	}

	public List<EditItemInfo> getEditItemInfos()
	{
		List<EditItemInfo> editList = new ArrayList<>();
		RichImageView imageView = null;
		EditText editText = null;
		for (int i = 2, count = contentLayout.getChildCount(); i < count; i++)
		{
			View itemView = contentLayout.getChildAt(i);
			// A child that is neither an edit nor a relative layout still yields an item, with
			// type 0 and a null text.
			EditItemInfo itemInfo = new EditItemInfo();
			if (itemView instanceof EditText)
			{
				editText = (EditText) itemView;
				itemInfo.type = 0;
				itemInfo.text = editText.getText().toString();
			}
			else if (itemView instanceof RelativeLayout)
			{
				imageView = (RichImageView) itemView
						.findViewById(R.id.edit_imageView);
				itemInfo.type = 1;
				itemInfo.pictureUnit = imageView.getPictureUnit();
			}
			editList.add(itemInfo);
		}
		return editList;
	}

	public void setOnKeyboardShowListener(KeyboardShowListener listener)
	{
		this.keyboardShowListener = listener;
	}

	public void setITextCountListener(TextCountListener listener)
	{
		this.textCountListener = listener;
	}

	/**
	 * type 0 is text and 1 is an image; as an inner class, each instance keeps a reference to the
	 * editor.
	 */
	public class EditItemInfo
	{
		public int type;

		public String text;

		public PictureUnit pictureUnit;
	}

	private void computeImageSize(PictureUnit unit)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		// Only the bounds are read; if the file cannot be decoded, both dimensions come back as -1
		// and are stored as-is.
		BitmapFactory.decodeFile(unit.localPath, opts);
		// 8000x6000 becomes 4096x3072, and 3000x5000 becomes 2457x4096 after integer division.
		if (opts.outWidth > MAX_IMAGE_SIZE && opts.outWidth >= opts.outHeight)
		{
			unit.width = MAX_IMAGE_SIZE;
			unit.height = opts.outHeight * MAX_IMAGE_SIZE / opts.outWidth;
		}
		else if (opts.outHeight > MAX_IMAGE_SIZE)
		{
			unit.width = opts.outWidth * MAX_IMAGE_SIZE / opts.outHeight;
			unit.height = MAX_IMAGE_SIZE;
		}
		else
		{
			unit.width = opts.outWidth;
			unit.height = opts.outHeight;
		}
	}

	public void addPhoto(PictureUnit pph)
	{
		// Null units and additions beyond MAX_PHOTOS are ignored silently; duplicates are
		// accepted.
		if (pph != null && selectedPhotos.size() < MAX_PHOTOS)
		{
			selectedPhotos.add(pph);
		}
	}

	public void removePhoto(PictureUnit pph)
	{
		// Removes only the first element equal to the given unit.
		selectedPhotos.remove(pph);
	}

	public ArrayList<PictureUnit> getExistPhotos()
	{

		ArrayList<PictureUnit> exists = new ArrayList<>();
		for (PictureUnit item : selectedPhotos)
		{
			// Returns a new list, in selection order, of units whose local file path is set and
			// exists.
			if (!UtilsFunction.empty(item.localPath) && UtilsFile.isExist(item.localPath))
			{
				exists.add(item);
			}
		}

		return exists;
	}
}
