package com.welvavan.framework.base.widget.status;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.welvavan.framework.R;

/**
 * A status page (loading, network error, no data, reload) shown in place of a screen's content.
 * Its statement, which says what the page shows, comes in the arguments under "STATEMENT".
 * A click on its button goes to the listener that the screen set for it.
 */
public abstract class AbsStatusFragment<T extends Parcelable> extends Fragment {

    protected T mStatement;
    protected View.OnClickListener mLoadListener;
    protected View.OnClickListener mNoDataListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mStatement = getArguments().getParcelable("STATEMENT");
        }
    }

    public void setOnLoadListener(View.OnClickListener listener) {
        mLoadListener = listener;
    }

    public void setOnNoDataListener(View.OnClickListener listener) {
        mNoDataListener = listener;
    }

    /**
     * Says that the network is unavailable, for a retry that finds no network.
     */
    protected void checkNetToast() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
    }
}
