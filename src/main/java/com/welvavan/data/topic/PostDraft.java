/*
 * Holds the editable state of a post being composed: owner, post and tag ids, title, details,
 * contact text, an int rich-content flag, and lists of photos, reminded users and rich-text editor
 * items. Every field is read and replaced through plain getters and setters with no checks.
 */
package com.welvavan.data.topic;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.module.picture.PictureUnit;
import com.welvavan.widget.richtext.RichTextEditor;

import java.util.ArrayList;
import java.util.List;

public class PostDraft
{
	private long postId;
	private long tagId;
	private long userId;

	/**
	 * Kept as an int and passed through getRich and setRich unchanged; this class gives its values
	 * no meaning.
	 */
	private int isRich;

	private String title;
	private String details;
	private String contact;

	/**
	 * Each list starts empty, but its setter stores whatever reference it gets, so passing null
	 * leaves null here for later getters.
	 */
	private List<PictureUnit> photos = new ArrayList<>();
	private List<UserBaseInfo> remindUsers = new ArrayList<UserBaseInfo>();
	private List<RichTextEditor.EditItemInfo> richInfos = new ArrayList<RichTextEditor.EditItemInfo>();

	public PostDraft()
	{
	}

	/**
	 * Ids stay 0, the rich flag stays 0 and the three lists stay empty.
	 */
	public PostDraft(String title, String details, String contact)
	{
		this.title = title;
		this.details = details;
		this.contact = contact;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds to it changes this draft.
	 */
	public List<PictureUnit> getPhotos()
	{
		return photos;
	}

	public void setPhotos(List<PictureUnit> photos)
	{
		this.photos = photos;
	}

	public List<UserBaseInfo> getRemindUsers()
	{
		return remindUsers;
	}

	public void setRemindUsers(List<UserBaseInfo> remindUsers)
	{
		this.remindUsers = remindUsers;
	}

	public List<RichTextEditor.EditItemInfo> getRichInfos()
	{
		return richInfos;
	}

	public void setRichInfos(List<RichTextEditor.EditItemInfo> richInfos)
	{
		this.richInfos = richInfos;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getContact()
	{
		return contact;
	}

	public void setContact(String contact)
	{
		this.contact = contact;
	}

	public String getDetails()
	{
		return details;
	}

	public void setDetails(String details)
	{
		this.details = details;
	}

	public long getPostId()
	{
		return postId;
	}

	public void setPostId(long id)
	{
		this.postId = id;
	}

	public long getTagId()
	{
		return tagId;
	}

	public void setTagId(long tagId)
	{
		this.tagId = tagId;
	}

	public long getUserId()
	{
		return userId;
	}

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public int getRich()
	{
		return isRich;
	}

	public void setRich(int isRich)
	{
		this.isRich = isRich;
	}

}
