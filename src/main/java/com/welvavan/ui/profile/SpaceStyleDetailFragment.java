/*
 * Shows one space style: a background image with a profile preview that slides in, a line saying
 * how the style is obtained, and a bottom panel to apply, buy or redeem it with a code. Image
 * loading reports each stage to mHandler as a message code, and the handler updates the views and
 * decides when the slide animation may run. Apply, buy and redeem requests go through ProfileApi,
 * and their results come back as events 629, 630 and 631 to mCallback. A successful purchase
 * immediately sends an apply request. The preview is sized, and its animator built, on the first
 * layout pass.
 */
package com.welvavan.ui.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.image.Config;
import com.welvavan.framework.base.image.PipelineView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.profile.ProfileApi;
import com.welvavan.module.profile.ProfileTypes;
import com.welvavan.module.profile.SpaceItem;
import com.welvavan.ui.base.BaseThemeFragment;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.simple.colorful.ThemeManager;

public class SpaceStyleDetailFragment extends BaseThemeFragment {

    private static final String EXTRA_SPACE_STYLE = "EXTRA_SPACE_STYLE";
    private static final String EXTRA_FROM_HOME = "EXTRA_FROM_HOME";

    private View previewContainer;
    private PipelineView backgroundView;
    private ImageView profileImage;
    private TextView conditionText;
    private ViewSwitcher bottomSwitcher;
    private EditText codeEdit;
    private TextView exchangeButton;
    private TextView saveButton;

    private SpaceItem spaceStyle;
    private DialogManager dialogManager;

    private View loadingView;
    private TextView progressText;

    /**
     * Built only on the first layout pass, so it is null until then; every use checks for null.
     */
    private ObjectAnimator animator;

    // anim图加载成功前不要播放动画
    private boolean imageLoaded = false;
    private boolean fromHome;

    @SuppressWarnings("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {//  图片加载下载中
                // Taps on the background are disabled while loading, so a retry cannot begin in
                // the middle of a load.
                backgroundView.setClickable(false);
                progressText.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {// 图片加载下载进度
                int pos = (int) msg.obj;
                progressText.setText(AppConfig.getInstance()
                        .getAppContext()
                        .getResources()
                        .getString(R.string.format_photo_progress, pos));
            } else if (msg.what == 2) {// 图片加载完成
                progressText.setVisibility(View.GONE);
                profileImage.setVisibility(View.VISIBLE);
                saveButton.setEnabled(true);

                // The animator may not exist yet if the image loads before the first layout;
                // setupAnimation then builds it and onSelected starts it later.
                if (animator != null) {
                    animator.start();
                }

                imageLoaded = true;
                backgroundView.setClickable(true);
            } else {// 图片加载失败
                imageLoaded = false;
                progressText.setVisibility(View.GONE);
                UiHelper.showFailureTip(AppConfig.getInstance().getAppContext(),
                        AppConfig.getInstance().getAppContext().getResources().getString(R.string.load_image_failed));
                // Taps work again after a failure so the user can tap the background to retry,
                // because imageLoaded is still false.
                backgroundView.setClickable(true);
            }
        }
    };

    /**
     * Each handler first checks both the style id and the requesting activity, so a result meant
     * for another style or another screen is ignored. Every accepted result hides the loading view
     * and enables the save button again.
     */
    private CallbackHandler mCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 629)
        public void onRecvUseSpaceStyle(boolean succ, SeedBaseModel info, int id, Context context) {
            if (id == spaceStyle.id && context == getActivity()) {
                showLoading(false);
                saveButton.setEnabled(true);
                if (succ) {
                    UiHelper.showSuccessTip(getActivity(), context.getString(R.string.apply_space_style_succ));
                    // After a successful apply, model is set to 2 and ProfileTypes event 1 carries
                    // the updated item to other listeners. fromHome chooses which post-apply
                    // navigation runs.
                    spaceStyle.model = 2;
                    if (fromHome) {
                        UiHelper.afterSpaceStyleAppliedFromHome(getActivity());
                    } else {
                        UiHelper.afterSpaceStyleApplied(getActivity());
                    }
                    EventNotifyCenter.notifyEvent(ProfileTypes.class, 1, spaceStyle);
                } else {
                    // Shows the server message when a response model exists, and otherwise falls
                    // back to the generic failure string.
                    String s = info == null ? context.getString(R.string.apply_space_style_failed) : info.msg;
                    UiHelper.showFailureTip(getActivity(), s);
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 630)
        public void onRecvBuySpaceStyle(boolean succ, SeedBaseModel info, int id, Context context) {
            if (id == spaceStyle.id && context == getActivity()) {
                showLoading(false);
                saveButton.setEnabled(true);
                if (succ) {
                    UiHelper.showSuccessTip(getActivity(), context.getString(R.string.buy_space_style_succ));
                    // A purchase marks the style as owned and then immediately requests an apply.
                    // The loading view stays up until event 629 arrives.
                    spaceStyle.isuse = 1;
                    showLoading(true);
                    ProfileApi.getInstance().useSpaceStyle(spaceStyle.id, getActivity());
                } else {
                    String s = info == null ? context.getString(R.string.buy_space_style_failed) : info.msg;
                    UiHelper.showFailureTip(getActivity(), s);
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 631)
        public void onRecvExchangedSpaceStyle(boolean succ, SeedBaseModel info, int id, Context context) {
            if (id == spaceStyle.id && context == getActivity()) {
                showLoading(false);
                saveButton.setEnabled(true);
                if (succ) {
                    // Once redeemed, the panel switches back to child 0 (the save button). Only a
                    // failure enables the exchange button again.
                    bottomSwitcher.setDisplayedChild(0);
                    spaceStyle.isuse = 1;
                    UiHelper.showSuccessTip(getActivity(), context.getString(R.string.exchanged_space_style_succ));
                } else {
                    exchangeButton.setEnabled(true);
                    String s = info == null ? context.getString(R.string.exchanged_space_style_failed) : info.msg;
                    UiHelper.showFailureTip(getActivity(), s);
                }
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // A background tap reloads the image only when it has not loaded, so taps after a
            // successful load do nothing.
            if (id == R.id.iv_space_background) {
                if (!imageLoaded) {
                    loadBackground();
                }
            } else if (id == R.id.save) {
                // Owned styles are applied at once, and styles with model 1 open the purchase
                // confirmation. For any other unowned style, save does nothing.
                if (spaceStyle.isuse == 1) {
                    showLoading(true);
                    saveButton.setEnabled(false);
                    ProfileApi.getInstance().useSpaceStyle(spaceStyle.id, getActivity());
                } else if (spaceStyle.model == 1) {
                    showBuyDialog();
                }
            } else if (id == R.id.tv_exchanged) {
                String code = codeEdit.getText().toString();
                // An empty code sends no request. Otherwise the button is disabled and the
                // keyboard hidden until event 631 answers.
                if (!UtilsFunction.empty(code)) {
                    showLoading(true);
                    exchangeButton.setEnabled(false);
                    DisplayUtils.hideInputMethod(codeEdit);
                    ProfileApi.getInstance().exchangeSpaceStyle(spaceStyle.id, code, getActivity());
                }
            }
        }
    };

    /**
     * The style and the home flag travel in the arguments bundle, and onCreateView reads them
     * back. Without arguments spaceStyle stays null, and refreshUi then does nothing.
     */
    public static SpaceStyleDetailFragment newInstance(boolean isFromHome, SpaceItem mSpaceStyle) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SPACE_STYLE, mSpaceStyle);
        args.putBoolean(EXTRA_FROM_HOME, isFromHome);
        SpaceStyleDetailFragment fragment = new SpaceStyleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_style_detail, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            spaceStyle = (SpaceItem) arguments.getParcelable(EXTRA_SPACE_STYLE);
            fromHome = arguments.getBoolean(EXTRA_FROM_HOME);
        }
        loadingView = view.findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);

        backgroundView = (PipelineView) view.findViewById(R.id.iv_space_background);
        // Taps stay off until loadBackground reports success or failure.
        backgroundView.setClickable(false);     // Don't to be clicked before loaded
        backgroundView.setOnClickListener(mClickListener);
        previewContainer = view.findViewById(R.id.container_preview);
        profileImage = (ImageView) view.findViewById(R.id.iv_space_profile);

        conditionText = (TextView) view.findViewById(R.id.condition);

        bottomSwitcher = (ViewSwitcher) view.findViewById(R.id.switcher_bottom);
        codeEdit = (EditText) bottomSwitcher.findViewById(R.id.code);
        exchangeButton = (TextView) bottomSwitcher.findViewById(R.id.tv_exchanged);
        exchangeButton.setOnClickListener(mClickListener);

        saveButton = (TextView) bottomSwitcher.findViewById(R.id.save);
        saveButton.setOnClickListener(mClickListener);
        // Save stays disabled until the image has loaded (message 2) or a request result comes
        // back.
        saveButton.setEnabled(false);

        progressText = (TextView) view.findViewById(R.id.tv_progress);
        progressText.setVisibility(View.GONE);
        profileImage.setVisibility(View.GONE);

        // Registration is undone in onDestroyView. Event results can only reach the views between
        // these two points.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        previewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = previewContainer.getHeight();
                // Gives the preview the screen's aspect ratio at the container's height. For
                // example, a 1080×1920 screen and a height of 960 give a width of 1080 × 960 /
                // 1920 = 540.
                int width = (int) (DisplayUtils.getScreenWidth(getActivity()) * height * 1.0 /
                        DisplayUtils.getScreenHeight(getActivity()));
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
                lp.width = width;
                previewContainer.setLayoutParams(lp);
                setupAnimation(height);
                // The listener removes itself, so resizing and building the animator happen only
                // once for each view.
                previewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        refreshUi();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventNotifyCenter.remove(mCallback);
        // Drops pending load messages so the handler does not touch views after they are
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void refreshUi() {
        if (spaceStyle != null) {
            loadBackground();
            // Child 1 (code redemption) is shown only for an unowned style with model 2. Every
            // other case shows child 0 with the save button.
            if (spaceStyle.isuse != 1 && spaceStyle.model == 2) {
                bottomSwitcher.setDisplayedChild(1);
            } else {
                bottomSwitcher.setDisplayedChild(0);
            }

            // The condition line shows a free label for model 0, the currency name and price for
            // model 1, and the item's own description otherwise.
            if (spaceStyle.model == 0) {
                conditionText.setText(getActivity().getString(R.string.space_style_free));
            } else if (spaceStyle.model == 1) {
                conditionText.setText(
                        getActivity().getString(R.string.space_style_integral, spaceStyle.integralNick, spaceStyle.price)
                );
            } else {
                conditionText.setText(spaceStyle.desc);
            }
        }
    }

    private void loadBackground() {
        if (spaceStyle != null) {
            //  图片加载下载中
            Message message = mHandler.obtainMessage(0);
            mHandler.sendMessage(message);
            backgroundView.setUri(UtilUri.getUriOrNull(spaceStyle.imgurl), Config.defaultConfig(), new PipelineView.Callback() {

                @Override
                public void onSucc(Drawable drawable) {
                    Message message = mHandler.obtainMessage(2);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailed() {
                    Message message = mHandler.obtainMessage(3);
                    mHandler.sendMessage(message);
                }

                @Override
                public void onProgressUpdate(float percent) {
                    Message message = mHandler.obtainMessage(1);
                    // Converts the fraction to a whole percent by truncating. For example, 0.376
                    // becomes 37.
                    message.obj = (int) (percent * 100);
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        if (animator != null) {
            // end() jumps the animator to its final value instead of leaving the image part way
            // through the slide.
            animator.end();
        }
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        startAnimation();
    }

    private void startAnimation() {
        // Starts only when the animator exists, the image has loaded, and it is not already
        // running, so selecting the position again does not restart an animation already in
        // progress.
        if (animator != null && imageLoaded && !animator.isStarted()) {
            animator.start();
        }
    }

    private void setupAnimation(int height) {
        // The image starts 42% of the container height below its resting place. For example, a
        // height of 960 gives 403.2 px. It is set here so it stays hidden in that spot until the
        // animation runs.
        float startY = (float) (height * 0.42);
        ViewHelper.setTranslationY(profileImage, startY);
        animator = ObjectAnimator.ofFloat(profileImage, "translationY", startY, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        // With one reverse repeat, the image slides up over 1000 ms after a 500 ms delay and then
        // slides back down once, ending at startY.
        animator.setRepeatCount(1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setStartDelay(500);
    }

    private void showBuyDialog() {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_buy_space_style, null);
        TextView tip = (TextView) customView.findViewById(R.id.tv_tip);
        tip.setText(getActivity().getString(
                R.string.sure_to_buy_space_style,
                spaceStyle.integralNick,
                spaceStyle.price
        ));

        int colorGreen = ThemeManager.getColor(getActivity(), R.attr.textColorGreen);
        int colorGray = ThemeManager.getColor(getActivity(), R.attr.textColorGreen);

        // The dialog manager is created once and reused for later purchase prompts.
        if (dialogManager == null) {
            dialogManager = new DialogManager(getActivity());
        }

        dialogManager.showOkCancelColorDialog(
                "温馨提示",
                colorGreen,
                customView,
                getString(R.string.btn_commit),
                colorGreen,
                getString(R.string.btn_cancel),
                colorGray,
                true,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // Confirming shows the loading view and disables save until event 630
                        // returns. Cancelling changes nothing.
                        showLoading(true);
                        saveButton.setEnabled(false);
                        ProfileApi.getInstance().buySpaceStyle(spaceStyle.id, getActivity());
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
    }
}
