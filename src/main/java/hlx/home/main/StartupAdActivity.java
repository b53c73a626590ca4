/*
 * Shows the startup advertisement from the "ad" extra as a full-screen image. The user goes home
 * when the countdown ends or the skip text is tapped, and a tap on the image opens the ad's linked
 * page through HomeActivity. A missing ad, or an image file that exists but cannot be decoded,
 * goes home at once. If the file does not exist, the screen still waits out the countdown with no
 * image.
 */
package hlx.home.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.StatisticsManager;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;
import com.welvavan.ui.startup.Advertisement;
import com.welvavan.ui.startup.StartupAdHelper;
import hlx.ui.UiNavigator;
import com.welvavan.utils.BitmapUtils;

import java.io.File;

public class StartupAdActivity extends Activity {

	private static final String TAG = "StartupAdActivity";

	// 开屏广告数据
	ImageView adImage;
	TextView skipText;
	
	// 计时器
	private int countdownSeconds = 3;
	private int displaySeconds;
	private int elapsedSeconds;
	
	// 控制
	private boolean skip = false;
	private boolean adClicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_app_startupad);

		// A null ad ends the screen before the views are bound, so no listener or timer is set.
		final Advertisement ad = getIntent().getParcelableExtra("ad");
		if (ad == null) {
			closeAd();
			return;
		}
		
		bindViews();
		
		applyAdSettings(ad);
		
		String path = StartupAdHelper.getPicPath(ad);
		File file = new File(path);
		if (file.exists()) {
			int requestWidth = DisplayUtils.getScreenWidth(this);
	        int requestHeight = DisplayUtils.getScreenHeight(this);
	        
			// The bitmap is decoded to fit the screen size, and only a shown image is reported as
			// displayed.
			Bitmap bitmap = BitmapUtils.decodeBitmap(path, requestWidth, requestHeight);
			if (bitmap == null) {
				closeAd();
				return;
			}
			
			adImage.setImageBitmap(bitmap);

	        // 发送广告展示请求
	        StatisticsManager.getInstance().reportAdEvent(String.valueOf(ad.id), String.valueOf(2));
	    }
		
		
		adImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap does nothing when the ad has no link. Otherwise adClicked stops the
				// countdown from also going home.
				if (!UtilsFunction.empty(ad.relateUrl)) {
					adClicked = true;
					openAdPage(ad.relateUrl);
					// 发送广告点击报告
					StatisticsManager.getInstance().reportAdEvent(String.valueOf(ad.id), String.valueOf(1));
				}
			}
		});
		
		skipText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HLog.debug(TAG, "on skip...");
				skip = true;
				closeAd();
			}
			
		});
		
		// 关闭广告页
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// This check keeps the timer from starting home a second time after a click, a
				// skip or back has already left this screen.
				if ( !adClicked && !skip && !isFinishing() ) {
					closeAd();
				}
			}
		}, countdownSeconds * 1000); 

	}

	private void bindViews() {
		adImage = (ImageView) findViewById(R.id.ivAd);
		skipText = (TextView) findViewById(R.id.tvSkip);	
	}
	
	private void applyAdSettings(final Advertisement ad) {
		// 计时器初始化
		if ( ad.displaySeconds > 0 && ad.displaySeconds < 10 ) {
			countdownSeconds = ad.displaySeconds;
		}
		displaySeconds = countdownSeconds;
		elapsedSeconds = 0;
		
	}
	
	private void closeAd() {
		// Skip, timeout and every failure path end here. Finishing keeps back from returning to
		// the ad.
		UiNavigator.startHome(this);
		finish();
	}
	
	
	private void openAdPage(String url) {
		Intent in = new Intent();
		// HomeActivity receives the name of the next screen and the ad URL, and this screen
		// finishes so back skips it.
		in.putExtra("nextintent", "AdPAgeActivity");
		in.putExtra("adpageurl", url);
		in.setClass(this, HomeActivity.class);
		startActivity(in);
		finish();
	}
}
