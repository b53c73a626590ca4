/*
 * Shows a single-choice dialog with up to twelve fixed option rows, keyed by indices 1 to 12.
 * valueMap and nameMap give each index its value and its label. Rows whose index is missing from
 * valueMap are hidden. The constructor checks both maps and shows the dialog, and onCreate then
 * wires the rows and puts a check icon on the row whose value equals the initial value. Tapping a
 * row moves the check, sends its value and name to the callback, and closes the dialog. Cancel
 * only closes it.
 */
package com.welvavan.mconline.activity.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.simple.colorful.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class RadioDialog extends Dialog {

    /** 对话框依附的Activity */
    private Activity mContext = null;

    /**
     * Read once in onCreate to place the first check mark. Later taps do not update it.
     */
    private Object selectedValue;

    /**
     * Both maps are keyed by row index from 1 to 12. A key outside that range has no row and is
     * never shown.
     */
    private Map<Integer, Object> valueMap;
    private Map<Integer, String> nameMap;

    private TextView titleView;

    private TextView optionText1;
    private TextView optionText2;
    private TextView optionText3;
    private TextView optionText4;
    private TextView optionText5;
    private TextView optionText6;
    private TextView optionText7;
    private TextView optionText8;
    private TextView optionText9;
    private TextView optionText10;
    private TextView optionText11;
    private TextView optionText12;

    private Drawable checkIcon;

    /**
     * Links each index to its option row and its divider so that a row and its divider are hidden
     * or updated together.
     */
    private Map<Integer, TextView> textViewMap = new HashMap<>();
    private Map<Integer, View> splitViewMap = new HashMap<>();

    /** 回调接口实现对象 */
    private OnRadioSelectListener callback = null;

    /**
     * One listener serves cancel and all twelve rows. A row's index is read from its view tag.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_cancle) {
                dismissIfActive();
            }
            else {
                // The tag holds the row's index, set in onCreate. For example, a tap on txt3 gives
                // index 3, which is looked up in both maps.
                int index = (int) view.getTag();
                Object val = valueMap.get(index);
                String name = nameMap.get(index);

                highlightIndex(index);

                if (callback != null) {
                    callback.onSelected(val, name);
                }

                dismissIfActive();
            }
        }
    };

    /** 对话框自身 */
    private RadioDialog mSelf = this;

    /**
     * 构造函数
     */
    public RadioDialog(Activity context, Object initVal, Map<Integer, Object> valueMap,
                       Map<Integer, String> nameMap,
                       OnRadioSelectListener callback) {

        super(context, ThemeManager.getDialogTheme());
        mContext = context;
        // 注册回调接口实现对象
        this.callback = callback;
        selectedValue = initVal;
        this.valueMap = valueMap;
        this.nameMap = nameMap;

        // Null maps or maps of different sizes stop here, and the dialog is never shown, so
        // onCreate and the callback never run.
        if (this.valueMap == null || this.nameMap == null ||
                valueMap.size() != nameMap.size()) {
            return;
        }

        if (mContext != null && !mContext.isFinishing()) {
            show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mconline_dialog_radio);

        findViewById(R.id.tv_cancle).setOnClickListener(mClickListener);

        titleView = (TextView) findViewById(R.id.tv_title);

        optionText1 = (TextView) findViewById(R.id.txt1);
        optionText2 = (TextView) findViewById(R.id.txt2);
        optionText3 = (TextView) findViewById(R.id.txt3);
        optionText4 = (TextView) findViewById(R.id.txt4);
        optionText5 = (TextView) findViewById(R.id.txt5);
        optionText6 = (TextView) findViewById(R.id.txt6);
        optionText7 = (TextView) findViewById(R.id.txt7);
        optionText8 = (TextView) findViewById(R.id.txt8);
        optionText9 = (TextView) findViewById(R.id.txt9);
        optionText10 = (TextView) findViewById(R.id.txt10);
        optionText11 = (TextView) findViewById(R.id.txt11);
        optionText12 = (TextView) findViewById(R.id.txt12);

        // The tags equal the map keys, which is how a click is traced back to its value and name.
        optionText1.setTag(1);
        optionText2.setTag(2);
        optionText3.setTag(3);
        optionText4.setTag(4);
        optionText5.setTag(5);
        optionText6.setTag(6);
        optionText7.setTag(7);
        optionText8.setTag(8);
        optionText9.setTag(9);
        optionText10.setTag(10);
        optionText11.setTag(11);
        optionText12.setTag(12);

        optionText1.setOnClickListener(mClickListener);
        optionText2.setOnClickListener(mClickListener);
        optionText3.setOnClickListener(mClickListener);
        optionText4.setOnClickListener(mClickListener);
        optionText5.setOnClickListener(mClickListener);
        optionText6.setOnClickListener(mClickListener);
        optionText7.setOnClickListener(mClickListener);
        optionText8.setOnClickListener(mClickListener);
        optionText9.setOnClickListener(mClickListener);
        optionText10.setOnClickListener(mClickListener);
        optionText11.setOnClickListener(mClickListener);
        optionText12.setOnClickListener(mClickListener);

        textViewMap.put(1, optionText1);
        textViewMap.put(2, optionText2);
        textViewMap.put(3, optionText3);
        textViewMap.put(4, optionText4);
        textViewMap.put(5, optionText5);
        textViewMap.put(6, optionText6);
        textViewMap.put(7, optionText7);
        textViewMap.put(8, optionText8);
        textViewMap.put(9, optionText9);
        textViewMap.put(10, optionText10);
        textViewMap.put(11, optionText11);
        textViewMap.put(12, optionText12);

        splitViewMap.put(1, findViewById(R.id.split1));
        splitViewMap.put(2, findViewById(R.id.split2));
        splitViewMap.put(3, findViewById(R.id.split3));
        splitViewMap.put(4, findViewById(R.id.split4));
        splitViewMap.put(5, findViewById(R.id.split5));
        splitViewMap.put(6, findViewById(R.id.split6));
        splitViewMap.put(7, findViewById(R.id.split7));
        splitViewMap.put(8, findViewById(R.id.split8));
        splitViewMap.put(9, findViewById(R.id.split9));
        splitViewMap.put(10, findViewById(R.id.split10));
        splitViewMap.put(11, findViewById(R.id.split11));
        splitViewMap.put(12, findViewById(R.id.split12));

        // For example, a valueMap with keys 1 and 2 hides rows 3 to 12 and their dividers, leaving
        // two visible choices.
        for (int index : textViewMap.keySet()) {
            if (!valueMap.containsKey(index)) {
                textViewMap.get(index).setVisibility(View.GONE);
                splitViewMap.get(index).setVisibility(View.GONE);
            }
        }

        // setCompoundDrawables draws a drawable within its own bounds, so the icon needs bounds
        // here to appear.
        checkIcon = mContext.getResources().getDrawable(R.drawable.ic_common_check);
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());

        selectByValue(selectedValue);
    }

    public void showDialog() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void dismissIfActive() {
        // 如果对话框依附的Activity有效，则销毁对话。
        if (mContext != null && !mContext.isFinishing()) {
            mSelf.dismiss();
        }
    }

    /**
     * Clears the icon and resets the label on all twelve rows, then checks only the given index.
     * An index with no row adds no icon.
     */
    private void highlightIndex(int index) {
        for (int idx : textViewMap.keySet()) {
            TextView textView = textViewMap.get(idx);
            textView.setCompoundDrawables(null, null, null, null);
            String name = nameMap.get(idx);
            textView.setText(name);
        }

        TextView textView = textViewMap.get(index);
        if (textView != null) {
            textView.setCompoundDrawables(null, null, checkIcon, null);
        }
    }

    /**
     * Same reset as highlightIndex, but finds the row by value instead of by index. Every value in
     * valueMap must be non-null, because equals is called on each one.
     */
    private void selectByValue(Object val) {
        for (int idx : textViewMap.keySet()) {
            TextView textView = textViewMap.get(idx);
            textView.setCompoundDrawables(null, null, null, null);
            String name = nameMap.get(idx);
            textView.setText(name);
        }

        // The loop stops at the first match in valueMap's iteration order, so only one row is
        // checked. For example, with {1:"a", 2:"b"} and val "b", row 2 gets the icon. If nothing
        // matches, no row is checked.
        for (int index : valueMap.keySet()) {
            if (!valueMap.get(index).equals(val)) {
                continue;
            }

            TextView textView = textViewMap.get(index);
            if (textView != null) {
                textView.setCompoundDrawables(null, null, checkIcon, null);
            }
            break;
        }
    }


    /**
     * onSelected receives the value and label from the tapped row.
     */
    public interface OnRadioSelectListener {
        void onSelected(Object value, String name);

        void onCancel();
    }
}
