/*
 * Shows a popup that explains one enchantment attribute, picked by the index given to the
 * constructor. The constructor stores that index in a static field, and onCreate reads it to
 * choose one of 25 string resources for the text view. The OK button closes the dialog. A separate
 * static chosen-option value is kept and exposed through static accessors, but the dialog never
 * reads it.
 */
package com.welvavan.mcfloat.enchant;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;

public class EnchantReadMeDialog extends Dialog
{
	public interface DismissCallback
	{
		void onDismiss();
	}
	
	private Context mCtx;
	private TextView readMeTextView;
	private DismissCallback dismissCallback = null;
	/**
	 * Static, so one value is shared by every instance and lives beyond any single dialog; only
	 * the static accessors below touch it.
	 */
	private static int chosenOption = 0;
	/**
	 * Static, so each constructor call overwrites it for all instances; a dialog shows the text
	 * for the most recently constructed dialog's index if another dialog was created before its
	 * first show.
	 */
	private static int contextIndex = 0;
	
	public EnchantReadMeDialog(Context context, int inputChoose)
	{
		super(context, R.style.Dialog);
		this.mCtx = context;
		EnchantReadMeDialog.contextIndex = inputChoose;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.float_dialog_enchant_read);

		readMeTextView = (TextView)findViewById(R.id.enchantReadMe);
		
		// Maps the index to a resource, for example 3 gives enchantContextAttr03; values outside 0
		// to 24, such as -1 or 25, hit default and leave the layout's own text unchanged.
		switch(contextIndex)
		{
			case 0:
				readMeTextView.setText(R.string.enchantContextAttr00);
				break;
			case 1:
				readMeTextView.setText(R.string.enchantContextAttr01);
				break;
			case 2:
				readMeTextView.setText(R.string.enchantContextAttr02);
				break;
			case 3:
				readMeTextView.setText(R.string.enchantContextAttr03);
				break;
			case 4:
				readMeTextView.setText(R.string.enchantContextAttr04);
				break;
			case 5:
				readMeTextView.setText(R.string.enchantContextAttr05);
				break;
			case 6:
				readMeTextView.setText(R.string.enchantContextAttr06);
				break;
			case 7:
				readMeTextView.setText(R.string.enchantContextAttr07);
				break;
			case 8:
				readMeTextView.setText(R.string.enchantContextAttr08);
				break;
			case 9:
				readMeTextView.setText(R.string.enchantContextAttr09);
				break;
			case 10:
				readMeTextView.setText(R.string.enchantContextAttr10);
				break;
			case 11:
				readMeTextView.setText(R.string.enchantContextAttr11);
				break;
			case 12:
				readMeTextView.setText(R.string.enchantContextAttr12);
				break;
			case 13:
				readMeTextView.setText(R.string.enchantContextAttr13);
				break;
			case 14:
				readMeTextView.setText(R.string.enchantContextAttr14);
				break;
			case 15:
				readMeTextView.setText(R.string.enchantContextAttr15);
				break;
			case 16:
				readMeTextView.setText(R.string.enchantContextAttr16);
				break;
			case 17:
				readMeTextView.setText(R.string.enchantContextAttr17);
				break;
			case 18:
				readMeTextView.setText(R.string.enchantContextAttr18);
				break;
			case 19:
				readMeTextView.setText(R.string.enchantContextAttr19);
				break;
			case 20:
				readMeTextView.setText(R.string.enchantContextAttr20);
				break;
			case 21:
				readMeTextView.setText(R.string.enchantContextAttr21);
				break;
			case 22:
				readMeTextView.setText(R.string.enchantContextAttr22);
				break;
			case 23:
				readMeTextView.setText(R.string.enchantContextAttr23);
				break;
			case 24:
				readMeTextView.setText(R.string.enchantContextAttr24);
				break;
			default:
				break;
		}
		
		// Must follow setContentView, because findViewById finds nothing before the layout is set.
		findViewById(R.id.enchantReadMeOK).setOnClickListener(readMeClickListener);

	}

	private View.OnClickListener readMeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the OK button's id dismisses; any other view routed here does nothing.
			switch (view.getId()) {
				case R.id.enchantReadMeOK:
				{
					dismiss();
					break;
				}
			}	
		}
	};
	
	/**
	 * Plain show(); the first call runs onCreate, which builds the content.
	 */
	public void showDialog()
	{
		super.show();
	}

	/**
	 * @return the chosenOption
	 */
	public static int getChosenOption() {
		return chosenOption;
	}

	/**
	 * @param chooseOption the chosenOption to set
	 */
	public static void setChosenOption(int chooseOption) {
		chosenOption = chooseOption;
	}

}
