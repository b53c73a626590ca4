/*
 * Plain holder for one face: an emoji with a drawable resource id or a GIF with a URL, plus its
 * text and name. createDeleteItem builds the delete entry by asking EmojiManager for the resource
 * id that matches its text.
 */
package com.welvavan.widget.emoInput;

/**
 * 表情的数据结构
 * 
 * 
 */
public class FaceItem {
	
	public enum FACE_TYPE {
		TYPE_EMOJI, // emoji表情
		TYPE_GIF, // gif表情
	}
	
	public FACE_TYPE type; // 表情类型
	public int emojiResId = 0; // 图标资源ID
	
	public String text = ""; // 要显示的内容
	public String name = ""; // 显示的名称

	public String gifUrl = ""; // gif路径
	public String remoteUrl = "";
	
	public FaceItem() {
		
	}
	
	public static FaceItem createDeleteItem() {
		FaceItem item = new FaceItem();
		item.type = FACE_TYPE.TYPE_EMOJI;
		String text = "[删除]";
		item.emojiResId = EmojiManager.getInstance().getFaceResId(text);
		item.text = text;
		
		return item;
	}
}
