/*
 * Lists downloadable skins using DownAdapter's row layout and bind helpers, and decides what a tap
 * does by checking the skin files on disk. A skin counts as installed when a ".png" named after it
 * exists in the skin directory; tapping such a row marks it as the current skin, launches the game
 * and sends an apply event. Otherwise the tap acts on a previously downloaded file whose MD5
 * matches, or starts or checks a download and shows a waiting message in the row. On download
 * completion the list refreshes if enabled and download statistics are updated. getView builds new
 * click listeners on each bind, so they hold the row's current holder and item.
 */
package com.welvavan.ui.itemadapter.skin;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.data.map.MapItem;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.mctool.R;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.MapDownloader;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.VersionUtils;
import com.welvavan.widget.Constants;
import com.welvavan.widget.RoundProgress;

import hlx.data.tongji.StatEvents;
import hlx.launch.game.GameLaunchHelper;
import hlx.ucmobile.UtilsUcMobile;

import com.simple.colorful.ThemeManager;

public class SkinDownAdapter extends DownAdapter implements com.uc.channelsdk.adhost.export.b.a{
	/**
	 * Suffix shared by isDownloaded and the click handler, so both build the same installed-skin
	 * path.
	 */
	private final String extension=".png";
	Activity activity;

	public SkinDownAdapter(Activity context){
		super(context);
		this.activity=context;
		// Overwrites the tag field inherited from DownAdapter.
		TAG="SkinDownAdapter"; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// Fetched before the holder work because the root-view listener below captures it.
		MapInfo info=getMapInfo(position);

		DownAdapter.ViewHolder holder;		
		// On first inflation every field of DownAdapter's holder type is looked up once and cached
		// on the view's tag.
		if(convertView == null){
			convertView =LayoutInflater.from(activity).inflate(R.layout.item_resource, parent, false);
			holder = new DownAdapter.ViewHolder();
			holder.nameText=(TextView) convertView.findViewById(R.id.map_name);
			holder.versionText=(TextView) convertView.findViewById(R.id.version);
			holder.timeText=(TextView) convertView.findViewById(R.id.text_time);
			holder.labelText=(TextView) convertView.findViewById(R.id.label);
			holder.typeText=(TextView) convertView.findViewById(R.id.map_type);
			holder.authorNameText=(TextView) convertView.findViewById(R.id.map_author_name);
			holder.progressText=(TextView) convertView.findViewById(R.id.text_progress);
			holder.itemImage = (PaintView) convertView.findViewById(R.id.item_image);
			holder.normalLineLayout=(LinearLayout) convertView.findViewById(R.id.normal_line_layout);
			holder.studioAuthorName=(TextView) convertView.findViewById(R.id.studio_author_name);
			holder.rankImage= (ImageView) convertView.findViewById(R.id.img_rank);
			holder.studioName=(TextView) convertView.findViewById(R.id.studio_name);
			holder.specialStudioName=(TextView) convertView.findViewById(R.id.spectial_studio_name);
			holder.rootView=(RelativeLayout) convertView.findViewById(R.id.root_view);
			holder.downloadImage=(ImageView) convertView.findViewById(R.id.image_download);
			holder.progress= (RoundProgress) convertView.findViewById(R.id.progress);
			holder.dividingLine=convertView.findViewById(R.id.dividing_line);
			holder.bottomDividingLine=convertView.findViewById(R.id.bottom_dividing_line);
			holder.studioDividingLine=convertView.findViewById(R.id.studio_dividing_line);
			holder.specialCate=(TextView) convertView.findViewById(R.id.spectial_cate);
			holder.container=(RelativeLayout) convertView.findViewById(R.id.rly_container);
			holder.secondBottomDividingLine=convertView.findViewById(R.id.sercond_bottom_dividing_line);
			holder.thirdBottomDividingLine=convertView.findViewById(R.id.third_bottom_dividing_line);
			holder.specialLayoutBg=convertView.findViewById(R.id.spectial_layout_bg);
			holder.studioIcon=(PaintView) convertView.findViewById(R.id.pv_studio_icon);
			holder.studioIconIndividual=(PaintView) convertView.findViewById(R.id.pv_studio_icon_indivi);
			holder.studioHot=(TextView) convertView.findViewById(R.id.tv_studio_hot);

			holder.normalLabel=(TextView) convertView.findViewById(R.id.tv_normal_label);
			holder.downCount=(TextView) convertView.findViewById(R.id.tv_map_down_count);
			holder.specialDownCount=(TextView) convertView.findViewById(R.id.tv_map_down_count_spectial);
			convertView.setTag(holder);
		}else{
			holder = (DownAdapter.ViewHolder) convertView.getTag();
		}
		// Download state and label come from the superclass helpers; the position number is bound
		// only when positionEnabled is set.
		bindDownloadState(holder,info);
		if(positionEnabled)
			bindPosition(holder,position);
		bindLabel(holder,info);
		holder.nameText.setText(info.name);
		holder.itemImage.setImageUrl(StringUtils.convertImageUrl(info.icon), ImagePainter.getInstance().getImageLoader());
		holder.container.setOnClickListener(new DownClickListener(holder, info));
		// Skin rows hide the version text that the shared layout provides.
		holder.versionText.setVisibility(View.GONE);
		String time = formatTime(info);
		holder.timeText.setText(time);
		// A tap on the root opens the resource detail by id and postID, while taps on the inner
		// container go to DownClickListener instead.
		holder.rootView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				ToastUtil.startResourceDetail(activity, info.id, info.postID); 
			}
		});
		return convertView;
	}

	/**
	 * Only the path is used; it is stored as the current skin.
	 */
	private void onSkinDownloaded(String name, String path, String date, int paraState, String ver){
		AdCache.getInstance().setCurrentSkin(path);
	}

	@Override
	public void onDownloadComplete(String url){
		// refreshEnabled gates the list redraw, but the event and the skin download count are
		// recorded on every completion.
		if (refreshEnabled) {
			notifyDataSetChanged();
		}
		StatisticsManager.getInstance().sendEvent(StatEvents.SKIN_DOWNLOADED);
		// Adds exactly one to the stored skin download count per completed download.
		GameStatsStore.getInstance().addDownloadSkinCount(1);
	}

	@Override
	public boolean a(com.uc.channelsdk.adhost.export.a info){
		// Defers unchanged to the superclass implementation.
		return super.a(info);
	}

	@Override
	public boolean isDownloaded(MapInfo info) {
		// For a skin named Knight this checks the skin directory followed by "Knight.png"; file
		// existence alone decides the result.
		String mPath = FileUtils.getSkinDir(true) + info.name + extension;
		if(FileUtils.isExist(mPath))
			return true;
		else
			return false;
	}
	
	@Override
	protected int getResourceType() {
		// Fixed type code handed to DownAdapter for this resource kind.
		return 1000003;
	}

	/**
	 * Fixed to the holder and item of the bind that created it.
	 */
	private class DownClickListener implements View.OnClickListener {
		private DownAdapter.ViewHolder holder;
		private MapInfo info;
		
		public DownClickListener(DownAdapter.ViewHolder paraholder, MapInfo parainfo) {
			holder = paraholder;
			info = parainfo;
		}

		@Override
		public void onClick(View v) {
			boolean isWaitingStatus;
			String jsPath;
			jsPath = FileUtils.getSkinDir(true) + info.name + extension;
			// The same installed-skin path as isDownloaded, so a row that shows as downloaded
			// takes this branch.
			if(FileUtils.isExist(jsPath)){
				onSkinDownloaded(info.name, jsPath, info.createTime, 1, VersionUtils.formatVersion(info.version));
				// Launches with the item's version and a fixed mode value of 3.
				GameLaunchHelper.launchGame(activity, info.version, 3); 
				StatisticsManager.getInstance().sendEvent(StatEvents.SKIN_APPLY);
			}else{
				// 开始下载
				MapItem item=MapInfo.convertMapItem(info);
				// Both conditions must hold: a file at the download path and a matching MD5 for
				// the item.
				if(FileUtils.isExist(FileUtils.getDownloadPath(info.name))
						&&FileUtils.checkMd5(info.name, info.md5)){
					// 安装
					if(UtilsUcMobile.isUcMapAvailable()){
						MapDownloader.getInstance().cancelDownload(activity,item,Constants.DownFileType.Skin);
					}else{
						MapDownloader.getInstance().openMapDetail(activity,item,Constants.DownFileType.Skin.Value());	
					}
				}else{
					// Stays false unless a branch below sets it, so no waiting text is shown in
					// that case.
					isWaitingStatus = false;
					if(UtilsUcMobile.isUcMapAvailable()){
						// When isMapInstalled is true, the result mirrors whether a download is
						// already in progress; otherwise it is whatever startDownload returns.
						if(MapDownloader.getInstance().isMapInstalled(activity))
							isWaitingStatus= MapDownloader.getInstance().isMapDownloading(activity);
						else
							isWaitingStatus = MapDownloader.getInstance().startDownload(activity,item,Constants.DownFileType.Skin);
					}else{
						MapDownloader.getInstance().openMapDetail(activity,item,Constants.DownFileType.Skin.Value());
						// In this branch the view is made unclickable and the row is always put
						// into the waiting state.
						v.setClickable(false);
						isWaitingStatus=true;
					}
					if(isWaitingStatus){
						Resources resources = activity.getResources();
						// Picks the text colour by day or night mode before setting the fixed
						// waiting text.
						holder.progressText.setTextColor(ThemeManager.isDayMode()?resources.getColor(R.color.studio_text_color):resources.getColor(R.color.item_resource_tab_default_night));
						holder.progressText.setText("\u8bf7\u7a0d\u5019");
					}
				}
			}
		}
	}
}
