package com.welvavan.framework.base.json;

import com.google.gson.Gson;

/**
 * JSON to objects and back, over Gson: the keys are the names of the fields.
 */
public class Json
{

	private static final Gson GSON = new Gson();

	/** Reads json into a new T; throws JsonSyntaxException when it does not fit. */
	public static <T> T parseJsonObject(String json, Class<T> clazz)
	{
		return GSON.fromJson(json, clazz);
	}

	public static String toJson(Object object)
	{
		return GSON.toJson(object);
	}

}
