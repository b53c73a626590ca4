/*
 * Shows the device's pictures in a grid, with a popup list that filters them by folder (bucket),
 * and tracks which pictures the user picks. onCreate reads the arguments; onCreateView inflates
 * the layout and wires the grid; onActivityCreated starts loadPictures, which scans on a
 * background task into pictureInfo and then, on the UI thread, builds the bucket popup, shows all
 * pictures and switches from the loading view to the grid. The selection list is shared with
 * PictureAdapter, and camera shots land in it through onActivityResult. The host activity must
 * implement PictureSelectorListener, which receives load, selection and click events. The instance
 * is retained, so pictureInfo survives activity recreation and is not rescanned.
 */
package com.welvavan.ui.picture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.SpeedScrollListener;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.ImagePainter;
import com.welvavan.module.picture.PictureBucket;
import com.welvavan.module.picture.PictureInfo;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.ui.itemadapter.picture.PictureAdapter;
import com.welvavan.utils.PictureScanner;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.AvatarPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.simple.colorful.setter.CompoundDrawableSetter;

/**
 * 建立文件夹选择按钮和图片选择 GridView。
 */
public class PictureChooserFragment extends BaseThemeFragment {
    /**
     * Choice modes: multiple shows check indicators and toggles selection on tap, while single
     * reports the tapped picture through onPictureClicked.
     */
    public static final int CHOICE_MODE_SINGLE = 0;
    public static final int CHOICE_MODE_MULTIPLE = 1;

    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String KEY_CHOICE_MODE = "ARG_CHOICE_MODE";
    private static final String KEY_MAX_SELECTED_COUNT = "ARG_MAX_SELECTED_COUNT";
    private static final String KEY_SHOW_CAMERA = "ARG_SHOW_CAMERA";
    private static final String KEY_CURRENT_SELECTION = "ARG_CURRENT_SELECTION";

    private GridView gridView;
    private TextView bucketSpinner;

    /**
     * List from the arguments, handed to PictureAdapter and appended to by onActivityResult, so
     * both update the one list that getSelectedPictures returns.
     */
    private ArrayList<PictureUnit> currentSelection;
    private PictureAdapter pictureAdapter;
    private PictureBucketAdapter bucketAdapter;

    private ViewAnimator viewAnimator;
    private PopupWindow popupWindow;

    private PictureSelectorListener listener;

    private int maxSelectedCount;

    private int mChoiceMode;
    private boolean showCamera;

    /**
     * -1 means no bucket filter ("all" row); showBucket, showAllPictures and the bucket row check
     * icons all compare against it.
     */
    private long selectedBucketId = -1;
    /**
     * Fallback item size for API levels below 16, where the grid's own column width is not read.
     */
    private int columnWidth = 0;

    /**
     * Filled by loadRunnable on a worker thread; loadPictures rescans only while it is empty.
     */
    private PictureInfo pictureInfo = new PictureInfo();
    /**
     * Kept in a field so onDestroy can cancel this same runnable; getActivity() is read when the
     * scan runs, not when it is queued.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            List<PictureUnit> pictureUnits = PictureScanner.scanPictures(getActivity());

            pictureInfo.addAll(pictureUnits);
        }
    };

    /**
     * Callbacks to the host activity, which onAttach casts to this type.
     */
    public interface PictureSelectorListener {
        void onLoadStart();
        void onLoadFinish();
        void onPictureAdded(PictureUnit picture);
        void onPictureRemoved(PictureUnit picture);
        void onPictureClicked(PictureUnit picture);
        void onSelectionFull(int maxCount);
    }

    /**
     * Packs all options into arguments so they are read back in onCreate after the framework
     * recreates the fragment.
     */
    public static PictureChooserFragment newInstance(int choiceMode, int maxSelectedCount,
                                                     boolean showCamera,
                                                     ArrayList<PictureUnit> currentSelection) {
        final PictureChooserFragment fragment = new PictureChooserFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CHOICE_MODE, choiceMode);
        args.putInt(KEY_MAX_SELECTED_COUNT, maxSelectedCount);
        args.putBoolean(KEY_SHOW_CAMERA, showCamera);
        args.putParcelableArrayList(KEY_CURRENT_SELECTION, currentSelection);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, onCreate and onDestroy run once across configuration changes
        // while the view is rebuilt, so the scanned pictures and the selection are kept.
        setRetainInstance(true);

        // Without arguments the fields keep their defaults: single mode, a maximum of 0, no camera
        // cell and a null selection list.
        if (getArguments() != null) {
            Bundle args = getArguments();
            mChoiceMode = args.getInt(KEY_CHOICE_MODE);
            maxSelectedCount = args.getInt(KEY_MAX_SELECTED_COUNT);
            showCamera = args.getBoolean(KEY_SHOW_CAMERA);
            currentSelection = args.getParcelableArrayList(KEY_CURRENT_SELECTION);
        }

        // Three columns with four 5dp gaps; on a 1080px screen where 5dp is 15px, (1080 - 15 * 4)
        // / 3 = 340px.
        columnWidth = (DisplayUtils.getScreenWidth(getActivity())
                - DisplayUtils.dipToPx(getActivity(), 5) * 4) / 3;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a scan still pending, then drops the runnable and the scanned data as the
        // fragment is finally destroyed.
        AsyncTaskCenter.getInstance().cancel(loadRunnable);
        loadRunnable = null;
        pictureInfo.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_chooser, container, false);

        gridView = (GridView) view.findViewById(R.id.grid);
        bucketSpinner = (TextView) view.findViewById(R.id.text_spinner);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.animator);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        setupGrid();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the grid and animator exist; after recreation pictureInfo is
        // already full and loadPictures skips the scan.
        loadPictures();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AvatarPicker resolves the path of the photo just taken; the shot is used only if the
        // path is non-empty and the file exists.
        String mShotPath = AvatarPicker.onPickResult(resultCode, requestCode, data, getActivity());
        if(!UtilsFunction.empty(mShotPath) && UtilsFile.isExist(mShotPath)) {
            PictureUnit picUnit = new PictureUnit();
            // The id comes from the path's hash code, so the same path always gives the same id.
            picUnit.id = mShotPath.hashCode();
            picUnit.localPath = mShotPath;

            // The shot is added to the grid even when the selection is already full.
            pictureAdapter.prependItem(picUnit);

            // With a limit of 9 and 9 already chosen, the shot is not selected and
            // onSelectionFull(9) is sent instead.
            if (currentSelection.size() < maxSelectedCount) {
                currentSelection.add(picUnit);
                if (listener != null) {
                    listener.onPictureAdded(picUnit);
                }
            } else {
                if (listener != null) {
                    listener.onSelectionFull(maxSelectedCount);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            // The host must implement the listener; otherwise the cast fails and is rethrown with
            // a message naming the activity.
            listener = (PictureSelectorListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PictureSelectorListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Every callback site checks for null, so events after detach are dropped.
        listener = null;
    }

    private void setupGrid() {
        // onAttach runs before onCreateView, so the listener passed here is already set.
        pictureAdapter = new PictureAdapter(getActivity(), showCamera, maxSelectedCount, currentSelection);
        pictureAdapter.setShowCheckIndicator(mChoiceMode == CHOICE_MODE_MULTIPLE);
        pictureAdapter.setSelectionListener(listener);
        gridView.setAdapter(pictureAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera is shown, position 0 is the camera cell rather than a picture.
                if (position == 0 && showCamera) {
                    openCamera();
                } else {
                    if (mChoiceMode == CHOICE_MODE_MULTIPLE) {
                        // Multiple mode leaves selection to the adapter, which was given the
                        // maximum count and the listener.
                        pictureAdapter.toggleSelection(position);
                    } else {
                        if (listener != null) {
                            listener.onPictureClicked((PictureUnit) parent.getAdapter().getItem(position));
                        }
                    }
                }
            }
        });

        // The real column width is known only after the first layout; the listener removes itself
        // so the item size is set once.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @TargetApi(16)
                    @Override
                    public void onGlobalLayout() {
                        // getColumnWidth and removeOnGlobalLayoutListener need API 16; older
                        // versions use the precomputed width and the older removal method.
                        if (Build.VERSION.SDK_INT >= 16) {
                            pictureAdapter.setItemSize(gridView.getColumnWidth());
                            gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            pictureAdapter.setItemSize(columnWidth);//for < android 4.1
                            gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                });

        // Image loads tagged with the activity pause during a fling and resume when it stops,
        // which includes the bucket thumbnails tagged in PictureBucketAdapter.
        gridView.setOnScrollListener(new SpeedScrollListener() {
            @Override
            public void onFling() {
                ImagePainter.getInstance().getImageLoader().pauseTag(getActivity());
            }

            @Override
            public void onFlingStop() {
                ImagePainter.getInstance().getImageLoader().resumeTag(getActivity());
            }
        });
    }

    /**
     * Called from onPicturesReady, so a new popup and adapter are built for each new view, bound
     * to the current spinner.
     */
    private void setupBucketPopup() {
        ListView list = (ListView) LayoutInflater.from(getActivity()).inflate(R.layout.include_popup_list, null);

        // 设置listview
        bucketAdapter = new PictureBucketAdapter(getActivity());
        list.setAdapter(bucketAdapter);

        bucketSpinner.setText(R.string.all);
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dipToPx(getActivity(), 240));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        bucketSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = true;
                // Tap while hidden: DOWN is consumed and UP opens the popup. Tap while shown: DOWN
                // returns false, so UP is not delivered and the popup is not reopened as the
                // outside touch closes it.
                int action = MotionEventCompat.getActionMasked(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        handled = !popupWindow.isShowing();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAsDropDown(bucketSpinner);
                        }
                        break;
                    default:
                        break;
                }

                return handled;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "all" entry, for which getItem returns null.
                if (position == 0) {
                    showAllPictures();
                    bucketSpinner.setText(R.string.all);
                } else {
                    // Rows from 1 on map to bucket position - 1.
                    PictureBucket bucket = (PictureBucket) bucketAdapter.getItem(position);
                    bucketSpinner.setText(bucket.bucketName);
                    showBucket(bucket);
                }
                popupWindow.dismiss();
            }
        });
    }

    private void openCamera() {
        AvatarPicker.fromCamera(getActivity());
    }

    private void loadPictures() {
        // An empty result leaves pictureInfo empty, so a later call scans again.
        if (pictureInfo.isEmpty()) {
            if (listener != null) {
                listener.onLoadStart();
            }
            showLoading();

            // set to top initially
            gridView.requestFocus();
            gridView.setSelection(0);

            // Passes the field runnable so onDestroy's cancel matches this task.
            AsyncTaskCenter.getInstance().execute(loadRunnable, new AsyncTaskCenter.RunnableCallback() {
                @Override
                public void onCallback() {
                    // getActivity() is read when the callback fires, and the UI update is posted
                    // to the main thread. While detached there is no activity; the next
                    // onActivityCreated calls loadPictures again.
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onPicturesReady();
                        }
                    });
                }
            });
        } else {
            onPicturesReady();
        }
    }

    private void showLoading() {
        viewAnimator.setDisplayedChild(0);
    }

    /**
     * Popup and grid data are set before the animator leaves the loading child (0) for the grid
     * (1).
     */
    private void onPicturesReady() {
        setupBucketPopup();
        showAllPictures();

        viewAnimator.setDisplayedChild(1);

        if (listener != null) {
            listener.onLoadFinish();
        }
    }

    public void showAllPictures() {
        scrollGridToTop();
        // The whole list is passed with true, and the filter then resets to -1 so the bucket list
        // checks the "all" row.
        pictureAdapter.addData(pictureInfo.getAllPictures(), true);
        selectedBucketId = -1;
    }

    public void showBucket(PictureBucket bucket) {
        scrollGridToTop();
        // The grid still scrolls to the top when the same bucket or null is chosen, but the data
        // is not reloaded; picking bucket 7 twice only scrolls the second time.
        if (bucket == null || bucket.bucketId == selectedBucketId)
            return;
        selectedBucketId = bucket.bucketId;
        pictureAdapter.addData(bucket.pictures, true);
    }

    private void scrollGridToTop(){
        // Posted so the scroll runs after the current UI message, after the caller has given the
        // adapter its new data.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.setSelection(0);
            }
        });
    }

    public ArrayList<PictureUnit> getSelectedPictures() {
        // Returns the shared list itself, so later changes by the adapter show up in it.
        return currentSelection;
    }

    public void refreshGrid() {
        // Redraws the grid after the selection has changed outside the adapter.
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);

        // Binds the title bar, back button icon and back button background to theme attributes so
        // theme switches restyle them.
        builder.background(R.id.title_bar, R.attr.backgroundTitleBar)
                .compoundDrawable(R.id.btn_back, R.attr.drawableTitleBack, CompoundDrawableSetter.POSITION_LEFT)
                .background(R.id.btn_back, R.attr.backgroundTitleBarButton);
    }

    /**
     * Backs the bucket popup: row 0 covers all pictures and rows after it are the scanned buckets
     * in pictureInfo order.
     */
    private class PictureBucketAdapter extends BaseAdapter {

        private Context mContext;
        private int itemSize;

        public PictureBucketAdapter(Context context) {
            this.mContext = context;
            this.itemSize = DisplayUtils.dipToPx(context, 36);
        }

        @Override
        public int getCount() {
            // One extra row for "all"; 3 buckets give 4 rows.
            return pictureInfo.getBucketCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : pictureInfo.getBucketAt(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            PaintView icon;
            TextView name;
            ImageView checkIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            String url;
            // Reuses recycled rows through the tag-held view holder instead of inflating again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_bucket, parent, false);
                holder.icon = (PaintView) convertView.findViewById(R.id.icon);
                holder.name = (TextView) convertView.findViewById(R.id.text);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == 0) {
                // The "all" row shows the first scanned picture as its thumbnail and the total
                // picture count in its name.
                url = pictureInfo.getPicture(0).localPath;
                holder.name.setText(mContext.getString(R.string.bucket_name_all,
                        pictureInfo.getSize()));

                // Only the row matching selectedBucketId shows the check icon; -1 marks this row.
                if (-1 == selectedBucketId) {
                    holder.checkIcon.setVisibility(ImageView.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(ImageView.GONE);
                }

            } else {
                PictureBucket bucket = (PictureBucket) getItem(position);
                // A bucket's thumbnail is its first picture; its name shows the bucket name and
                // size.
                url = bucket.pictures.get(0).localPath;
                holder.name.setText(mContext.getString(R.string.bucket_name, bucket.bucketName,
                        bucket.getBucketSize()));
                if (bucket.bucketId == selectedBucketId) {
                    holder.checkIcon.setVisibility(ImageView.VISIBLE);
                } else {
                    holder.checkIcon.setVisibility(ImageView.GONE);
                }
            }

            File imageFile = new File(url);
            // Loads a 36dp center-cropped thumbnail from the local file, tagged with the activity
            // so fling pausing also covers it.
            holder.icon.resize(itemSize, itemSize)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .tag(mContext)
                    .setUri(Uri.fromFile(imageFile))
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());

            return convertView;
        }
    }
}
