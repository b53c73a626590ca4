/*
 * Shows a titled, read-only text dialog in the R.style.Dialog theme, with one button that closes
 * it. The constructor stores the title and body, onCreate inflates the layout and copies them into
 * its two text views, and the listener dismisses on the OK button's id.
 */
package com.welvavan.mcfloat.potion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.mctool.R;

public class EnchantReadDialog extends Dialog 
{
	private TextView titleView;
	private Context mCtx;
	/**
	 * Title and content are held per instance and applied to the views in onCreate.
	 */
	private String dialogTitle = "";
	private String dialogContent = "";
	
	/**
	 * inputContext is the body text, not a Context; the title and body are passed to setText as
	 * given, with no null check.
	 */
	public EnchantReadDialog(Context context,String inputTitile,String inputContext) 
	{
        super(context, R.style.Dialog);
        mCtx = context;
        this.dialogTitle   = inputTitile;
        this.dialogContent = inputContext;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.float_dialog_enchant_read);
		
		titleView = (TextView) findViewById(R.id.enchantTitle);
		titleView.setText(dialogTitle);
		
		TextView contentView = (TextView)findViewById(R.id.enchantReadMe);
		contentView.setText(dialogContent);
		
		View okBtnView = findViewById(R.id.enchantReadMeOK);
		okBtnView.setOnClickListener(clickListener);
		
		
	}
	/**
	 * Only the OK button is registered with this listener, so any other id falls through the
	 * switch and does nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) 
		{
         	switch (view.getId()) 
         	{
         		case R.id.enchantReadMeOK:
         			
         			dismiss();
         			
         			break;
         	}	
		}
	};
	/**
	 * Same effect as show(); onCreate runs on the first show, so the text views are filled only at
	 * that point.
	 */
	public void showDialog() 
	{
		super.show();
	}
}
