/*
 * Text editing screen. The caller passes a title and initial content as extras; the title goes
 * into the header and the content into the edit box. The "完成" button returns the trimmed text
 * under EXTRA_EDIT_CONTENT with result code 5. Title and content survive recreation through the
 * saved-state bundle, and the soft keyboard is requested once, on the first resume after onCreate.
 */
package com.welvavan.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * 文字编辑界面
 */
public class WordEditActivity extends HTBaseActivity implements View.OnClickListener {
    private final static String TAG = "WordEditActivity";


    /**
     * These keys serve as intent extras and as saved-state keys, and the content key also names
     * the extra in the result intent.
     */
    public static final String EXTRA_EDIT_TITLE = "EDIT_TITLE";
    public static final String EXTRA_EDIT_CONTENT = "EDIT_CONTENT";

    protected String editTitle;
    protected String editContent;
    /**
     * Set in onCreate and cleared on the first onResume, so coming back to the screen later does
     * not pop up the keyboard again.
     */
    private boolean mShowInputOnResume;

    protected Context mContext;

    protected EditText edtContent;
    protected ImageView ivDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_edit);
        // The keyboard starts hidden; onResume asks for it instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mContext = this;
        mShowInputOnResume = true;

        // A saved bundle takes priority over the launching intent, so a recreated screen gets back
        // the stored title and content.
        if (savedInstanceState != null) {
            editTitle = savedInstanceState.getString(EXTRA_EDIT_TITLE);
            editContent = savedInstanceState.getString(EXTRA_EDIT_CONTENT);
        } else {
            editTitle = getIntent().getStringExtra(EXTRA_EDIT_TITLE);
            editContent = getIntent().getStringExtra(EXTRA_EDIT_CONTENT);
        }

        initHeader();
        initView();
        initListeners();
    }

    private void initHeader() {
        setHeaderBackText(editTitle);
        findViewById(R.id.fl_msg).setVisibility(View.GONE);
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText("完成");
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_EDIT_CONTENT, edtContent.getText().toString().trim());
                // The result code is 5, not RESULT_OK, so callers must test for 5. The text "  hi
                // " comes back as "hi".
                setResult(5, intent);
                finish();
            }
        });
    }

    private void initView() {
        edtContent = (EditText) findViewById(R.id.edt_word_content);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
    }

    private void initListeners() {
        edtContent.setText(editContent);
        edtContent.requestFocus();
        edtContent.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShowInputOnResume) {
            // Passes the edit box and 1000L to DisplayUtils.showInputMethod.
            DisplayUtils.showInputMethod(edtContent, 1000L);
            mShowInputOnResume = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_EDIT_TITLE, editTitle);
        outState.putString(EXTRA_EDIT_CONTENT, editContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_word_content:

                break;
            case R.id.iv_delete:
                // Empties the box in place; nothing is returned to the caller until the header
                // button is pressed.
                edtContent.getText().clear();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getDayThemeId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeId() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onThemeChanged(int i) {
        super.onThemeChanged(i);
    }

    @Override
    protected void setupColorfulBuilder(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.setupColorfulBuilder(builder);
    }
}
