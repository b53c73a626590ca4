/*
 * A compound layout that shows a list of picked pictures, either as a horizontal strip or as a
 * grid, with an optional "add" tile and, in the strip, per-item delete buttons. Both adapters are
 * built on the one `photos` list. Each mutator changes that list, tells the adapter for the
 * current mode (or both) to refresh, and calls notifyCountChanged to update the selection text and
 * the count listener. Picking and previewing start other screens with REQUEST_PICK or
 * REQUEST_VIEW, and the host activity must pass its results to onActivityResult_2 so the list is
 * replaced or updated. Thumbnail sizes come from XML attributes at init; in grid mode they are
 * recomputed from the measured width on the first layout pass.
 */
package com.welvavan.widget.photowall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.widget.hlistview.AbsHListView;
import com.welvavan.framework.base.widget.hlistview.HListView;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.widget.picviewer.PictureViewerActivity;
import com.simple.colorful.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Both child views are created in every mode; gridMode only decides which one is visible.
 */
public class PhotoWall2 extends LinearLayout {
    /**
     * Called from notifyCountChanged with the new size of photos after each add, remove, reset or
     * clear.
     */
    public static interface PhotoCountListener {
        public void onCountChanged(int count);
    }

    /**
     * onItemSelected receives the photo and its index in photos. The grid subtracts its leading
     * add tile to get this index. In the strip the add tile is last, so the position already
     * equals the index.
     */
    public static interface PhotoItemListener {
        public void onItemSelected(PictureUnit item, int position);

        public void onAddClicked();
    }

    /**
     * Cached child views of one item. Grid items fill only image, so deleteButton and coverTag
     * stay null for them.
     */
    static class ViewHolder {
        View deleteButton;
        PaintView image;
        ImageView coverTag;
    }

    /**
     * Request codes used by onActivityResult_2 to tell a picker result from a preview result.
     */
    protected static final int REQUEST_PICK = 1;
    protected static final int REQUEST_VIEW = 2;

    /**
     * Passed by reference to both adapter constructors, so the adapters read this list directly. A
     * change becomes visible only after notifyDataSetChanged.
     */
    protected ArrayList<PictureUnit> photos = new ArrayList<PictureUnit>();

    /**
     * Pixel height of each thumbnail. It is at least defaultPhotoSize after init, and grid mode
     * overwrites it on the first layout pass.
     */
    private int photoHeight;

    protected HListView photoList;
    protected PhotoWall2.PhotoListAdapter listAdapter;
    /**
     * Multiplier that turns the computed grid cell width into its height (default 1.66).
     */
    private float gridRatio;
    protected GridView gridView;
    protected PhotoWall2.PhotoGridAdapter gridAdapter;
    private PhotoItemListener itemClickListener;
    private PhotoCountListener countListener;
    /**
     * Caps addPhoto and is handed to the picker (default 8). The selection text shows the room
     * left under it.
     */
    private int maxSelection;
    private int photoWidth;
    /**
     * 80dp converted to pixels; used as the default size and as the lower bound for photoWidth and
     * photoHeight.
     */
    private int defaultPhotoSize;
    private TextView selectionText;
    private boolean enableAdd = true;
    private boolean enableDel = true;
    private boolean showText = true;
    /**
     * When non-null, this text replaces the formatted count text, so the count is never shown.
     */
    private String customText = null;
    /**
     * When true, the strip marks its first item with the cover tag.
     */
    private boolean showCoverFlag = false;

    /**
     * Many mutators refresh only the adapter that belongs to this mode.
     */
    private boolean gridMode = false;

    private int columnCount;

    /**
     * Shared by every delete button. It reads the position that PhotoListAdapter.getView stored in
     * the button's tag.
     */
    private android.view.View.OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object != null) {
                int pos;
                try {
                    // The tag is an Integer, so toString and parseInt give it back. Only
                    // NumberFormatException is caught; an out-of-range index would come from
                    // ArrayList.remove in removePhoto.
                    pos = Integer.parseInt(object.toString());
                    removePhoto(pos);
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * All three constructors delegate to init so XML and code creation share one setup path.
     */
    public PhotoWall2(Context context) {
        super(context);
        init(context, null);
    }

    public PhotoWall2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PhotoWall2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Kept for later casts to Activity in openPhotoPicker and openPhoto, so the context given
        // here must be an Activity for those calls.
        this.mContext = context;
        this.setOrientation(VERTICAL);

        this.defaultPhotoSize = DisplayUtils.dipToPx(context, 80);

        // Inflating with attachToRoot true puts the children under this layout, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.photo_wall2, this, true);
        this.selectionText = (TextView) this.findViewById(R.id.text_selection);
        // With attrs null, as from the one-argument constructor, every lookup below returns its
        // default.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PhotoWall2, 0, 0);
        try {
            this.maxSelection = a.getInteger(R.styleable.PhotoWall2_maxSelection, 8);
            this.photoWidth = a.getDimensionPixelSize(R.styleable.PhotoWall2_photoWidth, defaultPhotoSize);
            // The height uses getDimensionPixelOffset, which truncates, while the width uses
            // getDimensionPixelSize, which rounds.
            this.photoHeight = a.getDimensionPixelOffset(R.styleable.PhotoWall2_photoHeight, defaultPhotoSize);
            this.enableAdd = a.getBoolean(R.styleable.PhotoWall2_enableAdd, true);
            this.showText = a.getBoolean(R.styleable.PhotoWall2_showPhotoText, true);
            this.customText = a.getString(R.styleable.PhotoWall2_customerPhotoText);
            this.showCoverFlag = a.getBoolean(R.styleable.PhotoWall2_showCoverFlag, false);
            // 不小于默认尺寸
            this.photoWidth = Math.max(photoWidth, defaultPhotoSize);
            // For example, a declared width of 60dp is raised to the 80dp default, so thumbnails
            // never shrink below it.
            this.photoHeight = Math.max(photoHeight, defaultPhotoSize);

            this.gridMode = a.getBoolean(R.styleable.PhotoWall2_gridMode, false);
            this.gridRatio = a.getFloat(R.styleable.PhotoWall2_gridRatio, 1.66f);
            // Default of 3 grid columns. It also divides the width in the grid layout listener, so
            // it must not be zero.
            this.columnCount = a.getInteger(R.styleable.PhotoWall2_gridColumnsCount, 3);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            a.recycle();
        }

        // Both views are always built so a later mode switch finds them ready; the visibility
        // branch below shows only one.
        initHListView(context);
        initGridView(context);

        if (this.gridMode) {
            this.gridView.setVisibility(VISIBLE);
            this.photoList.setVisibility(GONE);
        } else {
            this.gridView.setVisibility(GONE);
            this.photoList.setVisibility(VISIBLE);
        }

        if (this.showText) {
            // The arguments 0 and maxSelection match what notifyCountChanged passes for an empty
            // list (size 0, room max − 0).
            String text = customText == null
                    ? context.getString(R.string.photo_selection, 0, maxSelection)
                    : customText;
            this.selectionText.setText(text);
        } else {
            this.selectionText.setVisibility(GONE);
        }
    }

    /**
     * Sets up the grid, whose add tile sits at position 0, ahead of the photos.
     */
    private void initGridView(final Context context) {
        this.gridView = (GridView) this.findViewById(R.id.grid_album);
        gridView.setNumColumns(columnCount);
        this.gridAdapter = new PhotoWall2.PhotoGridAdapter(context, photos);
        this.gridView.setAdapter(gridAdapter);

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With enableAdd, tapping position 3 reports index 2 to onItemSelected.
                if (enableAdd && position == 0) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClicked();
                    }
                } else {
                    if (itemClickListener != null) {
                        PictureUnit photo = (PictureUnit) parent.getAdapter().getItem(position);
                        itemClickListener.onItemSelected(photo, position
                                - (enableAdd ? 1 : 0));
                    }
                }
            }
        });
        // Cell size can only be derived once widths are measured, so it waits for a layout pass.
        this.gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                if (gridMode) {
                    // getMeasuredWidth is the whole PhotoWall2's width. For example, 1080px wide,
                    // 3 columns, 12dp = 36px at density 3: 1080/3 − 36 = 324 wide, and 324 × 1.66
                    // = 537.84, truncated to 537 high.
                    photoWidth = getMeasuredWidth()
                            / columnCount - DisplayUtils.dipToPx(mContext, 12);
                    photoHeight = (int) (photoWidth * gridRatio);
                    // reset height

                    gridAdapter.notifyDataSetChanged();

                    // The listener is removed only after a grid-mode pass.
                    // removeOnGlobalLayoutListener exists from API 16; older versions use the
                    // deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });
    }

    private Context mContext;

    /**
     * Sets up the horizontal strip, whose add tile sits after the last photo.
     */
    private void initHListView(final Context context) {
        this.photoList = (HListView) findViewById(R.id.hlist);
        this.listAdapter = new PhotoWall2.PhotoListAdapter(context, photos);
        this.photoList.setAdapter(listAdapter);

        photoList.setOnItemClickListener(new com.welvavan.framework.base.widget.hlistview.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    com.welvavan.framework.base.widget.hlistview.AdapterView<?> parent, View view,
                    int position, long id) {
                // The last position is the add tile only when enableAdd is on; otherwise every
                // position is a photo.
                if (enableAdd && position == listAdapter.getCount() - 1) {
                    if (itemClickListener != null) {
                        itemClickListener.onAddClicked();
                    }
                } else {
                    if (itemClickListener != null) {
                        PictureUnit photo = (PictureUnit) parent.getAdapter().getItem(position);
                        itemClickListener.onItemSelected(photo, position);
                    }
                }
            }
        });

        photoList.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                // pause image loading while the list is scrolling
                if (scrollState == 1 || scrollState == 2) {
                    // The two moving scroll states pause loads tagged with this context, and idle
                    // resumes them. The loaders below tag requests with mContext, which is the
                    // same object.
                    ImagePainter.getInstance().getImageLoader().pauseTag(context);
                } else {
                    ImagePainter.getInstance().getImageLoader().resumeTag(context);
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Runs once after the first layout, then unregisters itself.
        photoList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // The thumbnail height plus 8dp above and below. For example, 240px + 48px at
                // density 3 = 288px.
                int height = DisplayUtils.dipToPx(getContext(), 8 * 2) + photoHeight;
                // LayoutParams here resolves to LinearLayout.LayoutParams, so photoList's params
                // must be of that type for the cast to hold.
                LayoutParams lp = (LayoutParams) photoList.getLayoutParams();
                lp.height = height;
                photoList.setLayoutParams(lp);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    photoList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    photoList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Needs mContext to be an Activity; the result returns with REQUEST_PICK.
     */
    public void openPhotoPicker() {
        UiHelper.startPicturePicker((Activity) this.mContext, REQUEST_PICK, maxSelection, this.photos);
    }

    public void openPhoto(PictureUnit photo, int photoPosition) {
        // Shows a toast only when there is neither an existing local file nor a non-empty url.
        // Otherwise the preview opens on the whole list at photoPosition, with the result under
        // REQUEST_VIEW.
        if (!UtilsFile.isExist(photo.localPath) && UtilsFunction.empty(photo.url)) {
            UiHelper.showToast(mContext, mContext.getString(R.string.image_no_exist));
        } else {
            UiHelper.startPicturePreview((Activity) mContext, REQUEST_VIEW, photos, 600, 600,
                    photoPosition);
        }
    }

    /**
     * Only reached from delete buttons, which exist only in strip items. This is why only the list
     * adapter is refreshed.
     */
    private void removePhoto(int position) {
        this.photos.remove(position);

        if (!gridMode) {
            this.listAdapter.notifyDataSetChanged();
        }

        notifyCountChanged();
    }

    /**
     * With reset true the list is replaced; with false the items are appended without checking
     * maxSelection. photo must not be null, since addAll is called on it.
     */
    public void setPhotos(List<PictureUnit> photo, boolean reset) {
        if (reset) {
            this.photos.clear();
        }
        this.photos.addAll(photo);
        // The count text and listener update before the adapter refresh.
        notifyCountChanged();
        if (!gridMode) {
            this.listAdapter.notifyDataSetChanged();
        } else {
            this.gridAdapter.notifyDataSetChanged();
        }
    }

    public void addPhoto(PictureUnit aPhoto) {
        // Null photos are ignored, and so is any add once full. For example, with maxSelection 8
        // and 8 photos, nothing changes and no listener fires.
        if (aPhoto != null && this.photos.size() < this.maxSelection) {
            this.photos.add(aPhoto);
            notifyCountChanged();
            if (!gridMode) {
                this.listAdapter.notifyDataSetChanged();
            } else {
                this.gridAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getPhotoNum() {
        return this.photos == null ? 0 : this.photos.size();
    }

    /**
     * Builds a new list with only the photos whose local path is non-empty and points to an
     * existing file. Photos known only by url are left out.
     */
    public List<PictureUnit> getExistPhotos() {
        List<PictureUnit> photos = new ArrayList<PictureUnit>();
        for (PictureUnit photo : this.photos) {
            if (!UtilsFunction.empty(photo.localPath) && UtilsFile.isExist(photo.localPath)) {
                photos.add(photo);
            }
        }
        return photos;
    }

    public void setItemClickListener(PhotoItemListener listener) {
        this.itemClickListener = listener;
    }

    public void setPhotoCountChangedListener(PhotoCountListener listener) {
        this.countListener = listener;
    }

    /**
     * call within activity's onActivityResult
     * 
     * @param requestCode
     *            activity's requestCode
     * @param resultCode
     *            activity's resultCode
     * @param data
     *            activity's result data
     * @return true if the request was handled here, false otherwise
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                // The picker's selection replaces the whole list, so photos that were deselected
                // there are dropped.
                List<PictureUnit> result = data.getParcelableArrayListExtra("EXTRA_CURRENT_SELECTED");
                setPhotos(result, true);
                return true;
            } else if (requestCode == REQUEST_VIEW) {
                // Saved paths are matched to photos by index, and the loop stops at the shorter
                // list. With 3 photos and 2 paths, only the first two are updated.
                ArrayList<String> savedPaths = data.getStringArrayListExtra("EXTRA_SAVED_PATHS");
                for (int i = 0; i < photos.size() && i < savedPaths.size(); i++) {
                    PictureUnit photo = photos.get(i);
                    photo.localPath = savedPaths.get(i);
                    // A photo whose new local path is non-empty loses its fid. An empty path is
                    // still written, but then fid is kept.
                    if (!UtilsFunction.empty(photo.fid) && !UtilsFunction.empty(photo.localPath)) {
                        photo.fid = null;
                    }
                }

                if (!gridMode) {
                    this.listAdapter.notifyDataSetChanged();
                } else {
                    this.gridAdapter.notifyDataSetChanged();
                }

                return true;
            }
        }
        // Non-OK results and other request codes return false so the caller can handle them.
        return false;
    }

    /**
     * Refreshes the text and the listener but never changes the text view's visibility;
     * setShowText does that.
     */
    private void notifyCountChanged() {
        if (this.showText) {
            // The format arguments are the count and the room left. For example, 3 photos with max
            // 8 give 3 and 5.
            String text = customText == null
                    ? this.getContext().getString(R.string.photo_selection, this.photos.size(),
                            this.maxSelection - this.photos.size())
                    : customText;
            selectionText.setText(text);
        }
        if (this.countListener != null) {
            countListener.onCountChanged(this.photos.size());
        }
    }

    /**
     * Each photo adds its url if non-empty, else its local path if non-empty, else nothing. The
     * index is passed on unchanged.
     */
    public void openPictureViewer(int photoPosition) {
        List<String> urlList = new ArrayList<String>();
        for (PictureUnit photo : this.photos) {
            if (!UtilsFunction.empty(photo.url)) {
                urlList.add(photo.url);
            } else if (!UtilsFunction.empty(photo.localPath)) {
                urlList.add(photo.localPath);
            }
        }

        Intent intent = new Intent(mContext, PictureViewerActivity.class);
        String[] urls = new String[urlList.size()];
        urlList.toArray(urls);
        intent.putExtra("urlArray", urls);
        intent.putExtra("index", photoPosition);
        mContext.startActivity(intent);
    }

    /**
     * Returns the live list. Changes made through it skip the adapter refresh and the count
     * callbacks.
     */
    public ArrayList<PictureUnit> getPhotos() {
        return photos;
    }

    /**
     * Refreshes both adapters whatever the mode.
     */
    public void clear() {
        this.photos.clear();
        this.listAdapter.notifyDataSetChanged();
        this.gridAdapter.notifyDataSetChanged();
        notifyCountChanged();
    }

    public int getPhotoCount() {
        return this.photos == null ? 0 : this.photos.size();
    }

    /**
     * Removes only the first photo whose fid matches. fid must be non-null because equals is
     * called on it, and a photo with a null fid never matches.
     */
    public void removePhotoByFid(String fid) {
        if (this.photos != null) {
            for (int i = 0; i < this.photos.size(); i++) {
                PictureUnit unit = this.photos.get(i);
                if (fid.equals(unit.fid)) {
                    this.photos.remove(i);
                    this.listAdapter.notifyDataSetChanged();
                    this.gridAdapter.notifyDataSetChanged();
                    notifyCountChanged();
                    return;
                }
            }
        }
    }

    /**
     * Holds the list and flags across a state save. The read order in the Parcel constructor must
     * match the write order in writeToParcel exactly.
     */
    protected static class SavedState extends BaseSavedState {
        ArrayList<PictureUnit> photo = new ArrayList<PictureUnit>();
        boolean showText, enableAdd, enableDel;
        float gridRatio;
        int albumsColumn;
        boolean inGridMode;

        public static final Creator<PhotoWall2.SavedState> CREATOR = new Creator<PhotoWall2.SavedState>() {
            @Override
            public PhotoWall2.SavedState createFromParcel(Parcel source) {
                return new PhotoWall2.SavedState(source);
            }

            @Override
            public PhotoWall2.SavedState[] newArray(int size) {
                return new PhotoWall2.SavedState[size];
            }
        };

        /**
         * Reads fields in the same order writeToParcel wrote them.
         */
        private SavedState(Parcel in) {
            super(in);
            in.readTypedList(this.photo, PictureUnit.CREATOR);
            this.showText = in.readInt() != 0;
            this.enableAdd = in.readInt() != 0;
            this.enableDel = in.readInt() != 0;
            this.albumsColumn = in.readInt();
            this.gridRatio = in.readFloat();
            this.inGridMode = in.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeTypedList(this.photo);
            out.writeInt(showText ? 1 : 0);
            out.writeInt(this.enableAdd ? 1 : 0);
            out.writeInt(this.enableDel ? 1 : 0);
            out.writeInt(this.albumsColumn);
            out.writeFloat(this.gridRatio);
            out.writeInt(this.inGridMode ? 1 : 0);
        }
    }

    /**
     * The sizes, maxSelection and customText are not stored, so they come from XML again after a
     * restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PhotoWall2.SavedState ss = new PhotoWall2.SavedState(superState);
        // Stores the live list itself; it is written out only when the state is parcelled.
        ss.photo = this.photos;
        ss.showText = this.showText;
        ss.enableDel = this.enableDel;
        ss.enableAdd = this.enableAdd;
        ss.albumsColumn = columnCount;
        ss.inGridMode = this.gridMode;
        ss.gridRatio = this.gridRatio;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        PhotoWall2.SavedState ss = (PhotoWall2.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Runs before the flags below are restored, so its adapter choice uses the gridMode and
        // enableAdd set by init. The restored gridMode does not change which view is visible.
        this.setPhotos(ss.photo, true);
        this.showText = ss.showText;
        this.enableAdd = ss.enableAdd;
        this.enableDel = ss.enableDel;
        this.columnCount = ss.albumsColumn;
        this.gridMode = ss.inGridMode;
        this.gridRatio = ss.gridRatio;
    }

    /**
     * Adapter for the strip. View type 1 is the trailing add tile, and type 0 is a photo.
     */
    private class PhotoListAdapter extends BaseAdapter {
        private Context context;
        private final List<PictureUnit> data;

        public PhotoListAdapter(Context context, List<PictureUnit> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getItemViewType(int position) {
            return enableAdd && position == getCount() - 1 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            int count = this.data == null ? 0 : this.data.size();
            // For example, 3 photos with enableAdd give 4 items, with the add tile at position 3.
            return count + (enableAdd ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the add tile. Otherwise the position is the index in data, because
            // the tile comes after the photos.
            return enableAdd && position == getCount() - 1 ? null : this.data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The add tile is sized only when first inflated; a recycled tile keeps the size it
            // got then.
            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.footer_photo_add, parent,
                            false);
                    View imageAdd = convertView.findViewById(R.id.image_add);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageAdd.getLayoutParams();
                    lp.width = photoWidth;
                    lp.height = photoHeight;
                    imageAdd.setLayoutParams(lp);
                }
            } else {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_list, parent,
                            false);
                    holder.image = (PaintView) convertView.findViewById(R.id.image);
                    holder.coverTag = (ImageView) convertView.findViewById(R.id.ic_tag_cover);
                    holder.deleteButton = convertView.findViewById(R.id.btn_delete);
                    convertView.setTag(holder);

                    // The size is applied only when the item is created, so a recycled item keeps
                    // its earlier size.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
                    lp.width = photoWidth;
                    lp.height = photoHeight;
                    holder.image.setLayoutParams(lp);
                } else {
                    holder = (PhotoWall2.ViewHolder) convertView.getTag();
                }

                PictureUnit photo = (PictureUnit) getItem(position);
                // A local file that exists takes priority; the url is used only when the file is
                // missing.
                if (UtilsFile.isExist(photo.localPath)) {
                    File localFile = new File(photo.localPath);
                    loadPhotoFromFile(localFile, holder.image);
                } else if (!UtilsFunction.empty(photo.url)) {
                    loadPhotoFromUrl(photo.url, holder.image);
                }

                if (enableDel) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    // Set on every bind, so a recycled item always carries its current position
                    // for deleteClickListener.
                    holder.deleteButton.setTag(position);
                    holder.deleteButton.setOnClickListener(deleteClickListener);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }

                // Position 0 is the first photo, since the add tile is last in the strip.
                if (showCoverFlag && position == 0) {
                    holder.coverTag.setVisibility(View.VISIBLE);
                } else {
                    holder.coverTag.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    }

    /**
     * Adapter for the grid. Here the add tile is position 0, so photo positions are shifted by
     * one.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private Context context;
        private final List<PictureUnit> data;

        public PhotoGridAdapter(Context context, List<PictureUnit> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // No null check here, unlike PhotoListAdapter, so data must be non-null.
            int count = this.data.size();
            return count + (enableAdd ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return enableAdd && position == 0 ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            // With enableAdd, position 1 maps to data.get(0); without it, positions map one to
            // one.
            return enableAdd && position == 0 ? null : this.data.get(position
                    - (enableAdd ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == 1) {
                // The add tile is inflated again on every call, and convertView is ignored for it.
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
                        R.layout.item_photo_grid_add, parent, false);
                imageView.setImageResource(R.drawable.sl_photo_add);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                convertView = imageView;
            } else {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent,
                            false);
                    holder.image = (PaintView) convertView.findViewById(R.id.image);
                    convertView.setTag(holder);
                } else {
                    holder = (PhotoWall2.ViewHolder) convertView.getTag();
                }

                PictureUnit photo = (PictureUnit) getItem(position);
                if (UtilsFile.isExist(photo.localPath)) {
                    File localFile = new File(photo.localPath);
                    loadPhotoFromFile(localFile, holder.image);
                } else if (!UtilsFunction.empty(photo.url)) {
                    loadPhotoFromUrl(photo.url, holder.image);
                }
            }
            // The size is set on every bind for both item types. This is how the size from the
            // grid layout listener reaches existing cells after notifyDataSetChanged. Inflating
            // with the GridView as parent yields AbsListView.LayoutParams, which the cast needs.
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            lp.width = photoWidth;
            lp.height = photoHeight;
            convertView.setLayoutParams(lp);
            return convertView;
        }

    }

    /**
     * Grid items have no delete button, so only the strip adapter is refreshed.
     */
    public void setEnableDel(boolean enableDel) {
        this.enableDel = enableDel;
        if (!gridMode) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the item count by one and shifts positions in the grid, so the active adapter must
     * refresh.
     */
    public void setEnableAdd(boolean enableAdd) {
        this.enableAdd = enableAdd;
        if (!gridMode) {
            this.listAdapter.notifyDataSetChanged();
        } else {
            this.gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only visibility; the text itself updates on the next notifyCountChanged.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
        if (showText) {
            selectionText.setVisibility(View.VISIBLE);
        } else {
            selectionText.setVisibility(View.GONE);
        }
    }

    /**
     * Affects later addPhoto calls, the picker and the next count text. Existing photos above the
     * new limit are kept, and the current text is not redrawn.
     */
    public void setMaxSelection(int max) {
        this.maxSelection = max;
    }

    /**
     * The placeholder depends on the day or night theme. Decoding is resized to the current
     * thumbnail size. The mContext tag is what the strip's scroll listener pauses and resumes.
     */
    private void loadPhotoFromUrl(String url, PaintView image) {
        image
                .placeHolder(ThemeManager.isDayMode()
                        ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .resize(photoWidth, photoHeight)
                .radiusDimen(R.dimen.indicator_internal_padding)
                .setUri(UtilUri.getUriOrNull(url))
                .borderColor(this.mContext.getResources().getColor(R.color.category_gray),
                        DisplayUtils.convertDpToPixel(1.0f, mContext))
                .tag(mContext)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    /**
     * Same setup as loadPhotoFromUrl, except the source is a file URI built from the local path.
     */
    private void loadPhotoFromFile(File localFile, PaintView image) {
        image
                .placeHolder(ThemeManager.isDayMode()
                        ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .resize(photoWidth, photoHeight)
                .radiusDimen(R.dimen.indicator_internal_padding)
                .setUri(UtilUri.getLocalFileUriOrNull(localFile))
                .borderColor(this.mContext.getResources().getColor(R.color.category_gray),
                        DisplayUtils.convertDpToPixel(1.0f, mContext))
                .tag(mContext)
                .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }
}
