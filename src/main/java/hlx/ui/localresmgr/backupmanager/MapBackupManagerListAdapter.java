/*
 * Renders each MapBackupInfo as a row showing the map's display name, latest backup time, backup
 * count and thumbnail. In delete mode each row also shows a delete area with a check mark that
 * follows the item's isDel flag. The adapter keeps the list given to setData by reference, and
 * both setData and setShowMode trigger a redraw. Rows are recycled, with their child views cached
 * in a ViewHolder stored as the row's tag.
 */
package hlx.ui.localresmgr.backupmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;
import hlx.ui.localresmgr.module.MapBackupInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class MapBackupManagerListAdapter extends BaseAdapter
{
	private Context mContext;
	
	private List<MapBackupInfo> mapItems;
	
	public static final int MODE_NORMAL = 0;
	public static final int MODE_DELETE = 1;
	/**
	 * Only MODE_NORMAL and MODE_DELETE are used. Rows start in normal mode.
	 */
	private int showMode = MODE_NORMAL;
	
	public MapBackupManagerListAdapter(Context context)
	{
		mContext = context;
	}
	
	public void setData(List<MapBackupInfo> data)
	{
		mapItems = data;
		notifyDataSetChanged();
	}
	
	public void setShowMode(int mode)
	{
		showMode = mode;
		notifyDataSetChanged();
	}
	
	public int getShowMode()
	{
		return showMode;
	}
	
	@Override
	public int getCount()
	{
		// Before setData is called the list is null, and the adapter reports zero rows.
		return mapItems == null ? 0 : mapItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than a MapBackupInfo. Callers look up the item in
		// their own list.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    ViewHolder holder;
        // A layout is inflated only when no recycled row is available. A recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.itm_local_resmgr_backup, parent, false);
            holder = new ViewHolder();
            holder.imageView = (PaintView) convertView.findViewById(R.id.rlyLocalResMgrMapItemImg);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemTitle);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemDate);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tvLocalResMgrMapItemSize);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rlyResMgrItemDel);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.ivResMgrMapItemCheckDel);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reached only when getCount is nonzero, which implies mapItems is not null.
        bindView(holder, convertView, mapItems.get(position));
        return convertView;
	}
	
	private void bindView(ViewHolder viewHolder, View convertView, MapBackupInfo item) {
	    // The display name is resolved from disk on every bind, including when a row is recycled
	    // during scrolling.
	    viewHolder.titleView.setText(getMapDisplayName(item.getMapName()));
	    viewHolder.dateView.setText(item.getMapLastBackupTime());
	    viewHolder.sizeView.setText(String.format("%d个备份", item.getMapBackupNumber()));
	    // Only paths starting with "http" are loaded through UiHelper. Every other path, and null,
	    // clears the image, so a recycled row never keeps the previous map's thumbnail.
	    if(item.getMapImgPath() != null && item.getMapImgPath().startsWith("http"))
	    {
	        UiHelper.loadImage(viewHolder.imageView, item.getMapImgPath(), 0.0F);
	    }
	    else if(item.getMapImgPath() != null)
	    {
	        viewHolder.imageView.setImageBitmap(null);
	    }
	    else
	    {
	        viewHolder.imageView.setImageBitmap(null);
	    }
	        
	    // The check mark's visibility is set on every bind because recycled rows carry over their
	    // previous state.
	    if(showMode == MODE_DELETE)
	    {
	        viewHolder.deleteLayout.setVisibility(View.VISIBLE);
	        if(item.isDel())
	        {
	            viewHolder.checkImage.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	            viewHolder.checkImage.setVisibility(View.GONE);
	        }
	    }
	    else
	    {
	        viewHolder.deleteLayout.setVisibility(View.GONE);
	    }
	}
	
	public static class ViewHolder {
	    public TextView titleView;
        public PaintView imageView;
	    public TextView dateView;
	    public TextView sizeView;
	    public RelativeLayout deleteLayout;
	    public ImageView checkImage;
	}
	
	// Reads the world's display name from levelname.txt, falling back to the folder name.
	private String getMapDisplayName(String mapFolderName)
    {
        // The folder name is appended directly to the result of getWorldsPath(), with no separator
        // added.
        String mMCMapPath = FileUtils.getWorldsPath() + mapFolderName;
        
        String leveldat = mMCMapPath + File.separator + "level.dat";
        // Without level.dat the folder is not treated as a world, so the raw folder name is shown.
        if (!FileUtils.isExist(leveldat)) {
            return mapFolderName;
        }
        
        String realleveldat = mMCMapPath + File.separator + "levelname.txt";
        if (!FileUtils.isExist(realleveldat)) {
            return mapFolderName;
        }
        else {
            try {
                FileReader f = new FileReader(realleveldat);
                BufferedReader bf  = new BufferedReader(f);

                // Only the first line is used, trimmed. An empty file gives null and falls back to
                // the folder name, as does an IOException.
                String fname = bf.readLine();
                
                bf.close();
                
                if (fname == null) {
                    return mapFolderName;
                }
                
                return fname.trim();
                
            } catch (IOException e) {
            }
            
        }

        return mapFolderName;
    }
	
	/**
	 * Decodes the file at the given path. It returns null when the file is missing or cannot be
	 * decoded, and the stream is closed in finally in both cases.
	 */
	public static Bitmap loadBitmap(String url) {
		  FileInputStream fis = null;
		  Bitmap bitmap = null;
		  try {
		      fis = new FileInputStream(url);
		      bitmap = BitmapFactory.decodeStream(fis);
		  } catch (FileNotFoundException e) {
		      e.printStackTrace();
		  } finally {
		      if (fis != null) {
		          try {
		              fis.close();
		          } catch (IOException e) {
		          }
		      }
		  }
	      return bitmap;
	  }
}
