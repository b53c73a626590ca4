/*
 * Lists the map backups stored in the backup folder and lets the user open one map's backups or
 * select maps and delete all of their backups. onCreate creates the shared data and views and
 * shows a loading state, and onResume rescans the folder, so the list refreshes each time the
 * screen returns to the foreground. The mapItems list is handed to the adapter by reference, so
 * toggling an item's isDel flag and calling notifyDataSetChanged is enough to redraw its check
 * mark. Whether the screen is in delete mode is held only by the adapter's showMode, which the
 * item click handler reads back.
 */
package hlx.ui.localresmgr.backupmanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.FileUtils;
import hlx.ui.UiNavigator;
import hlx.ui.localresmgr.module.MapBackupInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MapBackupManagerActivity extends HTBaseLoadingActivity
{
	private Activity activity;
	
	private ListView listView;
	
	private MapBackupManagerListAdapter adapter;
	
	private TextView deleteButton;
	private LinearLayout confirmBox;
	
	/**
	 * One entry per map name. ListView click positions index straight into this list, because the
	 * adapter renders the same list instance.
	 */
	private List<MapBackupInfo> mapItems;
	
	/**
	 * Names already scanned in this pass. A map stored both as "X.zip" and as folder "X" therefore
	 * yields a single entry.
	 */
	private List<String> mapFolderNames;
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
    	setContentView(R.layout.aty_local_res_map_backup_manager);
    	// Must run before initViews8, because listView.setAdapter needs the adapter created here.
    	initData();
	    initViews8();
	    // The loading state stays until loadMapList, run from onResume, hides it and shows the
	    // content.
	    showLoading();
	}
    
    @Override
    protected int getDayTheme()
    {
        return R.style.McAppTheme;
    }
    
    @Override
    protected int getNightTheme()
    {
        return R.style.McAppTheme_Night;
    }
    
    @Override
    protected void onResume()
	{
		super.onResume();
		loadMapList();
	}
	
	private void initData()
	{
		activity = this;
		mapItems = new ArrayList<MapBackupInfo>();
		mapFolderNames = new ArrayList<String>();
		adapter = new MapBackupManagerListAdapter(activity);
	}
	
	private void initViews8()
	{
		setHeaderBackText("备份管理");
		
	    listView = (ListView) findViewById(R.id.lvLocalResMapBackupManager);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(itemClickListener);
	    
	    findViewById(R.id.vMapBackupManagerSplit).setVisibility(View.VISIBLE);
	    findViewById(R.id.llyMapBackupManager).setVisibility(View.VISIBLE);
	    
	    deleteButton = (TextView) findViewById(R.id.tvMapBackupMgrDel);
	    deleteButton.setOnClickListener(mClickListener);
	    
	    confirmBox = (LinearLayout) findViewById(R.id.llyMapBackupMgrConfirmBox);
	    
	    findViewById(R.id.tvConfirmCancle).setOnClickListener(mClickListener);
	    findViewById(R.id.tvConfirmDel).setOnClickListener(mClickListener);
	    findViewById(R.id.tvConfirmAll).setOnClickListener(mClickListener);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	    {
	    	// In delete mode a tap only flips the selection flag. In normal mode it opens that
	    	// map's individual backups.
	    	if(adapter.getShowMode() == MapBackupManagerListAdapter.MODE_DELETE)
	    	{
	    		mapItems.get(position).toggleDel();
	    		adapter.notifyDataSetChanged();
	    	}
	    	else
	    	{
	            UiNavigator.openMapBackups(activity, mapItems.get(position).getMapName());
	    	}
	    }
	};
	
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
	        switch (v.getId())
	        {
        		case R.id.tvMapBackupMgrDel:
        			deleteButton.setVisibility(View.GONE);
        			// Clears selections left over from a previous delete round before the check
        			// marks become visible.
        			uncheckAllMaps();
        			confirmBox.setVisibility(View.VISIBLE);
        			adapter.setShowMode(MapBackupManagerListAdapter.MODE_DELETE);
        			break;
        		case R.id.tvConfirmDel:
        			deleteButton.setVisibility(View.VISIBLE);
        			confirmBox.setVisibility(View.GONE);
        			// Leaves delete mode before deleting. deleteCheckedMaps then rescans the disk
        			// and rebuilds the list.
        			adapter.setShowMode(MapBackupManagerListAdapter.MODE_NORMAL);
        			deleteCheckedMaps();
        			break;
    			case R.id.tvConfirmCancle:
    				deleteButton.setVisibility(View.VISIBLE);
        			confirmBox.setVisibility(View.GONE);
        			adapter.setShowMode(MapBackupManagerListAdapter.MODE_NORMAL);
        			break;
    			case R.id.tvConfirmAll:
    				toggleCheckAll();
    				break;
	        }
	    }
	};
	
	private void loadMapList()
	{
        // Both lists are cleared first. Otherwise entries would pile up on each resume, and the
        // duplicate check would skip every name as already seen.
        mapFolderNames.clear();
        mapItems.clear();
		
		String _MapBackupFolderPath = FileUtils.getMapBackupFolder(false);
		File[] _Files = new File(_MapBackupFolderPath).listFiles();
		ArrayList<MapItem2> fmList;
		
		// listFiles returns null when the folder is missing or unreadable. Both that case and an
		// empty folder show an empty list.
		if(_Files == null || _Files.length == 0)
		{
		    adapter.setData(mapItems);
		    setLoadingVisible(false);
		    showContent();
		    return;
		}
		
        try
        {
            for(File _tmpFile : _Files)
            {
        		// The extension match ignores case, so "World.ZIP" is treated like "World.zip".
        		if(_tmpFile.getName().toLowerCase().endsWith(".zip"))
        		{
        			String _tmp = _tmpFile.getName();
        			// Drops the four characters of the extension, for example "World1.zip" becomes
        			// "World1".
        			_tmp = _tmp.substring(0, _tmp.length() - 4);
    				if(!mapFolderNames.contains(_tmp))
    				{
        				mapFolderNames.add(_tmp);
        				fmList = ConfigStore.loadMapBackups(_tmp, true);
        				addMapItem(_tmp, fmList);
    				}
        		}
        		else if(_tmpFile.isDirectory()){
        			
        			String _tmp = _tmpFile.getName();
    				if(!mapFolderNames.contains(_tmp))
    				{
        				mapFolderNames.add(_tmp);
        				fmList = ConfigStore.loadMapBackups(_tmp, true);
        				addMapItem(_tmp, fmList);
    				}
        		}
            }
        }catch (Exception e) {
            HLog.verbose("Error", e.getMessage());  
        }
        
        adapter.setData(mapItems);
        setLoadingVisible(false);
        showContent();
	}
	
	/**
	 * Adds an entry only when the map has at least one backup. The thumbnail comes from the first
	 * backup, the count is the list size, and the time is the newest lastModified among the backup
	 * files. For example, files modified at 1000 ms and 5000 ms give 5000. A file that does not
	 * exist reports 0 from lastModified, so it never wins.
	 */
	private void addMapItem(String mapName, ArrayList<MapItem2> fmList)
    {
        long alterLastTime = 0;
        Calendar cal = Calendar.getInstance();
        
        if(fmList != null && fmList.size() > 0)
        {
            MapBackupInfo _tmpItem = new MapBackupInfo();
            _tmpItem.setMapName(mapName);
            _tmpItem.setMapImgPath(fmList.get(0).imgUrl);
            long _time;
            for(MapItem2 _fileItem : fmList)
            {
                File _tmpFile = new File(_fileItem.path);
                _time = _tmpFile.lastModified();
                if(_time > alterLastTime)
                {
                    alterLastTime = _time;
                }
            }
            cal.setTimeInMillis(alterLastTime);
            // The time is formatted in the device's default locale.
            String _tmpStrTime = cal.getTime().toLocaleString();
            _tmpItem.setMapLastBackupTime(_tmpStrTime);
            _tmpItem.setMapBackupNumber(fmList.size());
            mapItems.add(_tmpItem);
        }
    }
	
	/**
	 * For each checked map, removes both the "name.zip" file and the "name" folder under
	 * ConfigStore.getMapBackupPath(), whichever form exists.
	 */
	private void deleteCheckedMaps()
	{
		String tmpMapName;
		String _tmpPath = ConfigStore.getMapBackupPath();
		for(MapBackupInfo item : mapItems)
		{
			if(item.isDel())
			{
				tmpMapName = item.getMapName();
				FileUtils.deleteFile(_tmpPath + File.separator + tmpMapName + ".zip");
				FileUtils.deleteFile(_tmpPath + File.separator + tmpMapName);
			}
		}
		// Rescans so the list reflects what is actually left on disk.
		loadMapList();
	}
	
	private void uncheckAllMaps()
	{
		for(MapBackupInfo mapInfo : mapItems)
		{
			mapInfo.setDel(false);
		}
	}
	
	/**
	 * If any item is unchecked, every item is checked. Otherwise every item is unchecked, which
	 * also covers an empty list. For example, with three items and two checked, one tap checks all
	 * three and the next tap unchecks them all.
	 */
	private void toggleCheckAll()
	{
		if(mapItems == null)
		{
		    return;
		}
		
		boolean bHaveOneIsNotDelStatus = false;
		for(MapBackupInfo tmpItem : mapItems)
		{
			if(!tmpItem.isDel())
			{
				bHaveOneIsNotDelStatus = true;
				break;
			}
		}
		
		if(bHaveOneIsNotDelStatus)
		{
			for(MapBackupInfo mapInfo : mapItems)
			{
				mapInfo.setDel(true);
			}
		}
		else
		{
			for(MapBackupInfo mapInfo : mapItems)
			{
				mapInfo.setDel(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
    // Reads the world's display name from levelname.txt, falling back to the folder name.
    private String getMapDisplayName(String mapFolderName)
    {
        // The folder name is appended directly to the result of getWorldsPath(), with no separator
        // added.
        String mMCMapPath = FileUtils.getWorldsPath() + mapFolderName;
        
        String leveldat = mMCMapPath + File.separator + "level.dat";
        // Only a folder containing level.dat is treated as a world. Anything else shows its folder
        // name.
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

                // Only the first line is used, trimmed. An empty file makes readLine return null
                // and falls back to the folder name, as does an IOException.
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

}
