/*
 * Builds the loading-state view. newInstance puts a LoadingStatement, or a default one when given
 * null, into the fragment arguments. onCreateView reads the inherited mStatement and either
 * returns the caller's layout untouched or styles the built-in loading layout. In the built-in
 * layout a statement field is applied only when it is positive, so zero keeps the layout's own
 * setting. No click handling is wired here.
 */
package com.welvavan.framework.base.widget.status.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.framework.R;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.widget.status.AbsStatusFragment;

/**
 * 加载状态
 */
public class LoadingFragment extends AbsStatusFragment<LoadingStatement> {

    public static LoadingFragment newInstance() {
        return newInstance(null);
    }

    /**
     * A null statement falls back to LoadingStatement.generateDefault(), so the key STATEMENT
     * always holds a value.
     */
    public static LoadingFragment newInstance(LoadingStatement statement) {
        Bundle args = new Bundle();
        args.putParcelable("STATEMENT", statement == null ? LoadingStatement.generateDefault() : statement);

        LoadingFragment fragment = new LoadingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Public no-argument constructor lets the system recreate the fragment; the arguments set in
     * newInstance come back with it.
     */
    public LoadingFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // A positive layoutId returns the custom layout as-is, with none of the styling below.
        if (mStatement.layoutId > 0) {
            root = LayoutInflater.from(getActivity()).inflate(mStatement.layoutId, container, false);
        } else {
            root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loading, container, false);
            // Writes the default spinner drawable into mStatement itself, so generalImg is
            // positive from here on.
            if (mStatement.generalImg <= 0) {
                mStatement.generalImg = R.drawable.common_loading3;
            }
            if (mStatement.background > 0) {
                root.setBackgroundResource(mStatement.background);
            }
            TextView text = (TextView) root.findViewById(R.id.loading_text);
            // With no subtitle string the text is GONE and takes no space.
            text.setVisibility(mStatement.generalSubtitle > 0 ? View.VISIBLE : View.GONE);
            if (mStatement.generalSubtitle > 0) {
                text.setText(getString(mStatement.generalSubtitle));
            }
            if (mStatement.generalSubtitleBackground > 0) {
                text.setBackgroundDrawable(getResources().getDrawable(mStatement.generalSubtitleBackground));
            }
            if (mStatement.generalSubtitleSize > 0) {
                // setTextSize(float) reads the value as scaled pixels.
                text.setTextSize(mStatement.generalSubtitleSize);
            }
            if (mStatement.generalSubtitleColor > 0) {
                text.setTextColor(getResources().getColor(mStatement.generalSubtitleColor));
            }

            ProgressBar progress = (ProgressBar) root.findViewById(R.id.progress);
            if (mStatement.generalImg > 0) {
                progress.setIndeterminateDrawable(getResources().getDrawable(mStatement.generalImg));
                // The size is given in dp and converted to pixels through DisplayUtils.dipToPx;
                // leaving it null keeps the layout's size.
                if (mStatement.gerneralImgSize != null) {
                    progress.getLayoutParams().width = DisplayUtils.dipToPx(getActivity(),
                            mStatement.gerneralImgSize.width);
                    progress.getLayoutParams().height = DisplayUtils.dipToPx(getActivity(),
                            mStatement.gerneralImgSize.height);
                }
            }
        }

        return root;
    }
}
