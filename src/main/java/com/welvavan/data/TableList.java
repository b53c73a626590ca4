/*
 * A list of parsed items that also carries paging data from a JSON reply: whether more items
 * exist, the start offset and an optional extra object. parseCateTopicListResponse parses raw text
 * and passes the object to parseCateTopicList. That method reads the paging fields, stores a
 * TopicCategory when one is present and adds one TopicItem per post.
 */
package com.welvavan.data;

import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TableList extends ArrayList<Object>
{
	private static final long serialVersionUID = 1L;
	
	private boolean hasMore;
	private long start;
	private Object extData;

	public boolean isHasMore()
	{
		return hasMore;
	}

	public void setHasMore(boolean hasMore)
	{
		this.hasMore = hasMore;
	}

	public boolean getHasMore()
	{
		return this.hasMore;
	}

	public long getStart()
	{
		return start;
	}

	public void setStart(long start)
	{
		this.start = start;
	}

	public TableList(JSONObject jsonObj) throws JSONException
	{
		boolean hasMore;
		// Any non-zero more counts as true. A missing key reads as 0, so hasMore is false, and
		// start likewise defaults to 0.
		if(jsonObj.optInt("more") == 0)
			hasMore = false;
		else
			hasMore = true;
		
		setStart(jsonObj.optLong("start"));
		setHasMore(hasMore);
	}

	public TableList()
	{
	}

	public Object getExtData()
	{
		return extData;
	}

	public void setExtData(Object extData)
	{
		this.extData = extData;
	}
	
	//解析获得分类下帖子列表
	static public TableList parseCateTopicListResponse(String jsonString)
		throws JSONException
	{
		JSONTokener jsonParser = new JSONTokener(jsonString);
		// The cast fails if the text's top-level value is not a JSON object.
		JSONObject jsonData2 = (JSONObject) jsonParser.nextValue();//json类型的原始内容
		return parseCateTopicList(jsonData2);
	}

	/** The same list from a reply already parsed. */
	static public TableList parseCateTopicList(JSONObject jsonData2) throws JSONException
	{
		TableList table = new TableList(jsonData2);
		if(jsonData2.isNull("category") == false)//当返回分类列表时候
			table.setExtData(new TopicCategory(jsonData2.optJSONObject("category")));
		
		// Unlike the other fields, posts is required: getJSONArray throws JSONException when it is
		// missing.
		JSONArray jsonItems = jsonData2.getJSONArray("posts");//返回的帖子列表
		
		for(int j = 0; j < jsonItems.length(); j++)
		{
			JSONObject jsonObj = (JSONObject)jsonItems.opt(j);
			TopicItem item = new TopicItem(jsonObj);
			table.add(item);
		}
		
		return table;
	}
}
