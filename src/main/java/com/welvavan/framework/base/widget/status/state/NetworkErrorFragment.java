/*
 * Builds the network-error view and passes retry taps on to the inherited mLoadListener, but only
 * when UtilsNetwork.isNetworkStrictlyAvailable reports a connection; otherwise checkNetToast is
 * called and the tap stops there. newInstance stores the NetworkErrorStatement, or a default one,
 * in the arguments. onCreateView then either inflates the caller's layout and wires the view with
 * id clickableId, or styles the shared fragment_clickable_state layout one field at a time. Which
 * view gets the tap depends on whether the retry button ends up visible.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.framework.R;
import com.welvavan.framework.base.utils.UtilsNetwork;
import com.welvavan.framework.base.widget.status.AbsStatusFragment;

/**
 * 网络错误重新加载状态
 */
public class NetworkErrorFragment extends AbsStatusFragment<NetworkErrorStatement> {

    /**
     * Every clickable view below shares this one listener, so the network check always runs before
     * mLoadListener. If mLoadListener is null, a tap made while connected does nothing.
     */
    private View.OnClickListener mSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!UtilsNetwork.isNetworkStrictlyAvailable(getActivity())) {
                checkNetToast();
                return;
            }
            if (mLoadListener != null) {
                mLoadListener.onClick(v);
            }
        }
    };

    public static NetworkErrorFragment newInstance() {
        return newInstance(null);
    }

    public static NetworkErrorFragment newInstance(NetworkErrorStatement statement) {
        Bundle args = new Bundle();
        // A null statement is replaced by NetworkErrorStatement.generateDefault() before it is
        // stored.
        args.putParcelable("STATEMENT", statement == null ? NetworkErrorStatement.generateDefault() : statement);

        NetworkErrorFragment fragment = new NetworkErrorFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public NetworkErrorFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (mStatement.layoutId > 0) {
            root = LayoutInflater.from(getActivity()).inflate(mStatement.layoutId, container, false);
            // If clickableId is not in the custom layout, findViewById returns null and no view
            // gets the listener.
            View v = root.findViewById(mStatement.clickableId);
            if (v != null) {
                v.setOnClickListener(mSelfListener);
            }
        } else {
            root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_clickable_state, container, false);
            ImageView netErrIcon = (ImageView) root.findViewById(R.id.net_err_icon);
            TextView errorText = (TextView) root.findViewById(R.id.error_text);
            TextView retryBtn = (TextView) root.findViewById(R.id.reload_text);

            // Visibility is set from the resource ids first, and the click wiring at the end reads
            // the button's visibility back, so these lines must stay before it.
            netErrIcon.setVisibility(mStatement.generalImg > 0 ? View.VISIBLE : View.GONE);
            errorText.setVisibility(mStatement.generalSubtitle > 0 ? View.VISIBLE : View.GONE);
            retryBtn.setVisibility(mStatement.buttonText > 0 ? View.VISIBLE : View.GONE);

            //图标
            if (mStatement.generalImg > 0) {
                netErrIcon.setImageDrawable(getResources().getDrawable(mStatement.generalImg));
            }
            if (mStatement.gerneralImgSize != null) {
                // The size goes into the layout params as raw pixels, with no dp conversion.
                netErrIcon.getLayoutParams().width = mStatement.gerneralImgSize.width;
                netErrIcon.getLayoutParams().height = mStatement.gerneralImgSize.height;
            }

            //网络错误提示
            if (mStatement.generalSubtitleSize > 0) {
                errorText.setTextSize(mStatement.generalSubtitleSize);
            }
            if (mStatement.generalSubtitleColor > 0) {
                errorText.setTextColor(getResources().getColor(mStatement.generalSubtitleColor));
            }
            if (mStatement.generalSubtitle > 0) {
                errorText.setText(getResources().getString(mStatement.generalSubtitle));
            }
            if (mStatement.generalSubtitleBackground > 0) {
                errorText.setBackgroundDrawable(getResources().getDrawable(mStatement.generalSubtitleBackground));
            }

            //重试按钮
            if (mStatement.buttonTextSize > 0) {
                retryBtn.setTextSize(mStatement.buttonTextSize);
            }
            if (mStatement.buttonTextColor > 0) {
                retryBtn.setTextColor(getResources().getColor(mStatement.buttonTextColor));
            }
            if (mStatement.buttonText > 0) {
                retryBtn.setText(getResources().getString(mStatement.buttonText));
            }
            if (mStatement.buttonBackground > 0) {
                retryBtn.setBackgroundDrawable(getResources().getDrawable(mStatement.buttonBackground));
            }

            // When buttonText is set, only the button takes taps. When buttonText is 0, the button
            // is GONE and the whole root becomes the tap target.
            if (retryBtn.getVisibility() == View.VISIBLE) {
                retryBtn.setOnClickListener(mSelfListener);
            } else {
                root.setOnClickListener(mSelfListener);
            }
        }

        return root;
    }

    /**
     * Only calls the superclass and saves nothing extra.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
