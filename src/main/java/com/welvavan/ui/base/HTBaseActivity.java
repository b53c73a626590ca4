/*
 * Base screen that places every page inside a shared frame holding a title bar, a search bar,
 * filter controls, a content container and a loading overlay. onCreate inflates the frame through
 * initViews and looks up its views; after that, setContentView puts a subclass's layout into the
 * container instead of replacing the whole window. The overlay is toggled by the HTTP and request
 * callbacks this class implements, and configureTheme maps the frame's views to theme attributes.
 * Subclasses switch header variants with setSearchMode and setFilterMode.
 */
package com.welvavan.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.request.core.ResultEvent;
import com.welvavan.request.core.ResultListener;
import com.welvavan.widget.textview.FilterCheckedTextView;
import com.simple.colorful.setter.CompoundDrawableSetter;

public abstract class HTBaseActivity extends HTBaseThemeActivity implements HttpResultListener, ResultListener
{
    protected ImageButton   headerRightImage    = null;
    protected Button        headerBackButton    = null;
    protected Button        headerLeftButton    = null;
    protected Button        headerRightButton   = null;
    protected RelativeLayout headerLayout        = null;
    protected FrameLayout   childPageLayout     = null;
    protected RelativeLayout headerBackLayout   = null;

    /**
     * mRootView is assigned in initViews, so subclasses must call super.onCreate before calling
     * setContentView.
     */
    private LayoutInflater mInflater            = null;
    private ViewGroup      mRootView            = null;
    
    protected Button       searchBackButton     = null;
    protected EditText     searchEditText       = null;
    protected ImageView    searchClearImage     = null;
    protected ImageView    searchImage       = null; 
    private View loadingView ;    
    private TextView progressText;
    
    private boolean flagUnused=false;
    protected boolean finishOnBack = false;
    
    protected LinearLayout resourceSelectLayout;
    protected TextView resourceText;
    protected ImageView arrowImage;  
    
    protected LinearLayout filterLeftLayout;
    protected Button       filterBackButton     = null;
    protected FilterCheckedTextView filterTextView = null;
    
    protected View splitTopView;           

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The parent onCreate runs first; initViews then installs the frame layout as the window
        // content through the parent's setContentView.
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        initViews();
        msgCountView = (TextView) findViewById(R.id.tv_msg);
        updateMsgTip();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Inflated with no parent, so layout params from the XML root are not applied; the view
        // then goes through the View overload, which subclasses may override.
        View view = mInflater.inflate(layoutResID, null);

        setContentView(view);
    }

    @Override
    public void setContentView(View view)
    {

        // Each call replaces the previous page, so the container never holds more than one view
        // set through this method.
        if (mRootView.getChildCount() > 0)
        {
            mRootView.removeAllViews();
        }

        mRootView.addView(view);

    }


    public void initViews()
    {
        /* 设置基本元素框架 */
        super.setContentView(R.layout.activity_framework);

        // childPage is looked up twice, as childPageLayout and as mRootView, and both refer to the
        // container that setContentView fills.
        childPageLayout = (FrameLayout) findViewById(R.id.childPage);

        headerLayout = (RelativeLayout) findViewById(R.id.header);

        mRootView = (ViewGroup) findViewById(R.id.childPage);
        
        splitTopView = findViewById(R.id.split_top);
        splitTopView.setVisibility(View.GONE);
        
        headerBackLayout = (RelativeLayout) findViewById(R.id.rl_header_back);
        headerBackButton = (Button) findViewById(R.id.sys_header_back);
        headerLeftButton = (Button) findViewById(R.id.sys_header_left);
        headerRightButton = (Button) findViewById(R.id.sys_header_right);
        headerRightImage = (ImageButton) findViewById(R.id.sys_header_right_img);
        headerBackButton.setVisibility(View.VISIBLE);
        // This button finishes the activity directly rather than through goBack, so an override of
        // goBack does not affect it.
        headerBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	HTBaseActivity.this.finish();
            	if(finishOnBack){
            	}
            }
        });
        
        msgTipView = findViewById(R.id.fl_msg);
        msgTipView.setVisibility(View.VISIBLE);
        ImageButton imgMsg = (ImageButton)msgTipView.findViewById(R.id.img_msg);
        imgMsg.setVisibility(View.VISIBLE);
        imgMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Opens the message screen with the application-wide counts read at click time.
				UiHelper.openMessages(HTBaseActivity.this, HTApplication.getMsgCounts());
			}
		});
        
        searchBackButton = (Button) findViewById(R.id.search_back);
        searchEditText = (EditText) findViewById(R.id.edtSearch);
        searchClearImage = (ImageView) findViewById(R.id.imgClear);
        resourceSelectLayout=(LinearLayout)findViewById(R.id.ll_resource_select);
        resourceText = (TextView)findViewById(R.id.tv_resource);
        arrowImage=(ImageView)findViewById(R.id.iv_arrow);
        searchImage = (ImageView) findViewById(R.id.imgSearch);
        searchBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HTBaseActivity.this.finish();
            }
        });
        
        filterLeftLayout = (LinearLayout) findViewById(R.id.ll_filter_left);
        filterTextView = (FilterCheckedTextView)findViewById(R.id.filter_tv);
        filterBackButton = (Button) findViewById(R.id.filter_back);
        filterBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                HTBaseActivity.this.finish();
            }
        });
        loadingView=findViewById(R.id.loading);
        // The overlay starts hidden and changes only through setLoadingVisible.
        loadingView.setVisibility(View.GONE);        
        progressText=(TextView)findViewById(R.id.progressTxt);
    }

    public void setTransparentHeader()
    {
        headerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        // The new params carry no layout rules, so any positioning of the child page set in the
        // frame XML is dropped and it fills its parent with zero margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        childPageLayout.setLayoutParams(params);

        // Resource 0 removes each button background so the transparent header shows through.
        headerBackButton.setBackgroundResource(0);
        headerLeftButton.setBackgroundResource(0);
        headerRightButton.setBackgroundResource(0);
        headerRightImage.setBackgroundResource(0);
    }

    /**
     * 执行返回事件 可覆盖
     * 
     */
    public void goBack()
    {
        setLoadingVisible(false);
        finish();
    }

    /**
     * 设置header返回键 文本 null为空
     * 
     * @param txt
     */
    protected void setHeaderBackText(String txt)
    {
        if (txt == null)
        {
            headerBackButton.setText("");
        }
        else
        {

            headerBackButton.setText(txt);
        }
    }
    
    @Override
    public void onSuccess(HttpResult response)
    {
        // A success callback shows the overlay; onFinish and onFailure below hide it.
        setLoadingVisible(true);
    }

    /**
     * 请求错误处理 可以覆盖
     * 
     * @param response
     */
    @Override
    public void onFailure(HttpResult response)
    {
        setLoadingVisible(false);
        // The toast text is the same for every failure, and the response is not read.
        UiHelper.showToast(this, "访问错误");
    }

    @Override
    public void onFinish(HttpResult response)
    {
        setLoadingVisible(false);
    }

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
        // Runs after the parent's onDestroy; setLoadingVisible does nothing if the overlay view
        // was never found.
        setLoadingVisible(false);		
	}
    public void setSearchMode(boolean isSearch) 
    {
        if (isSearch) 
        {
            // INVISIBLE rather than GONE keeps the hidden header's space in layout.
            findViewById(R.id.search_header).setVisibility(View.VISIBLE);
            findViewById(R.id.header).setVisibility(View.INVISIBLE);
        }
        else 
        {
            findViewById(R.id.search_header).setVisibility(View.INVISIBLE);
            findViewById(R.id.header).setVisibility(View.VISIBLE);
        }
    }
    public void setFilterMode(boolean isFilter)
    {
        if(isFilter)
        {
            // Unlike setSearchMode, this uses GONE, so whichever of the filter controls or the
            // back area is hidden takes no space.
            filterLeftLayout.setVisibility(View.VISIBLE);
            headerBackLayout.setVisibility(View.GONE);
        }
        else
        {
            filterLeftLayout.setVisibility(View.GONE);
            headerBackLayout.setVisibility(View.VISIBLE);
        }
    }
    public void setLoadingVisible(boolean visible)
    {
    	// The null check makes this a no-op when called before initViews has found the overlay.
    	if (loadingView!= null)
    	{
    		if( visible)
    		{
    			loadingView.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			loadingView.setVisibility(View.GONE);
    		}
    	}
    }
    protected void setProgressText(String s)
    {
    	// progressText is found in initViews, so this needs onCreate to have run.
    	progressText.setText(s);
    }
    
    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        // Runs the parent's theme setup first, then pairs each frame view with a theme attribute
        // for its background, text color or drawable, passing fields directly and the rest by id.
        builder.background(headerLayout, R.attr.backgroundTitleBar)
                .background(R.id.split_top, R.attr.splitColorDim)
                .textColor(headerBackButton, R.attr.backText)
                .textColor(resourceText, R.attr.textColorQuaternary)
                .compoundDrawable(headerBackButton, R.attr.back, CompoundDrawableSetter.POSITION_LEFT)
                .background(headerBackButton, R.attr.backgroundTitleBarButton)
                .background(headerRightButton, R.attr.backgroundTitleBarButton)
                .textColor(headerRightButton, R.attr.backText)
                .imageDrawable(R.id.img_msg, R.attr.drawableTitleMsg) 
                .imageDrawable(R.id.iv_arrow, R.attr.bg_arrow_down)
                .background(R.id.img_msg, R.attr.backgroundTitleBarButton)
                .background(R.id.sys_header_flright_img, R.attr.backgroundTitleBarButton)
                .background(R.id.header_flright_second_img, R.attr.backgroundTitleBarButton)
                .background(R.id.sys_header_right_img, R.attr.backgroundTitleBarButton)
                .background(R.id.sys_header_right_second_img, R.attr.backgroundTitleBarButton)
                .background(R.id.sys_header_right_third_img, R.attr.backgroundTitleBarButton);
                
    }

    /** The other kind of request (request.core): shown the same way as onSuccess, onFinish and onFailure. */
    @Override
    public void onEvent(ResultEvent event)
    {
        // A request event shows the overlay; onResult and onError hide it.
        setLoadingVisible(true);
    }

    @Override
    public void onResult(ResultEvent event)
    {
        setLoadingVisible(false);
    }

    @Override
    public void onError(ResultEvent event)
    {
        setLoadingVisible(false);
        // Uses the same fixed failure text as onFailure.
        UiHelper.showToast(this, "访问错误");
    }
}
