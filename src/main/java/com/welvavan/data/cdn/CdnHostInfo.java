/*
 * Carries one CDN host string in a BaseResponse subtype that can travel in an Android Parcel.
 * writeToParcel writes just that string, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads it back.
 */
package com.welvavan.data.cdn;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class CdnHostInfo extends BaseResponse
{
	private String cdnHost;
	
	public CdnHostInfo()
	{}
	public CdnHostInfo(Parcel source)
	{
		// A null Parcel does not throw; it leaves cdnHost null, so an empty instance is still
		// returned.
		if(source != null)
		{
			cdnHost = source.readString();
		}
	}
	
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(cdnHost);
	}
	public static final Parcelable.Creator<CdnHostInfo> CREATOR = new Parcelable.Creator()
	{
      	public CdnHostInfo readItem(Parcel source)
      	{
      		return new CdnHostInfo(source);
      	}
      	public CdnHostInfo[] createArray(int size)
      	{
      		return (new CdnHostInfo[size]);
      	}
      	// Delegates to the typed readItem helper because the Creator is declared raw and must
      	// return Object.
      	@Override
      	public Object createFromParcel(Parcel source)
      	{
      		return readItem(source);
      	}
      	@Override
      	public Object[] newArray(int size)
      	{
      		return (createArray(size));
      	}
    };
    
    /**
	 * @return the cdnHost
	 */
	public String getCdnHost()
	{
		return cdnHost;
	}
	/**
	 * @param cdnHost the cdnHost to set
	 */
	public void setCdnHost(String cdnHost)
	{
		this.cdnHost = cdnHost;
	}
        	
}
