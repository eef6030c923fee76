/*
 * Wraps Gson and org.json to convert between objects and JSON text. A single shared Gson with
 * default settings handles most calls, while toBuilderStrings builds its own instance that leaves
 * HTML characters unescaped.
 */
package com.lanriro.leshan.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：JsonUtils 
 * 类描述：JSON相关的工具类
 */
public class JsonUtils {
	private static Gson sGson = new Gson();
	

	public static String toString(Object obj) throws Exception {
		return sGson.toJson(obj);
	}
	
	public static String toBuilderStrings(Object obj) throws Exception {
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		return gson.toJson(obj);
	}

	// JSON to Object
	public static <T> T parseJson(String json, Class<T> cls) throws Exception {
		return sGson.fromJson(json, cls);
	}

	// JSON to List
	public static <T> List<T> parseJsons(String json, Class<T> cls) throws Exception {
		// Builds the List-of-cls type at runtime, because a generic List<T> cannot be captured
		// from an erased T.
		return sGson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}
	
	public static Object getJsonValueByKey(String json,String key) throws JSONException{
		JSONObject jsonObject=new JSONObject(json);
		// Both the constructor on invalid JSON and get on a missing key throw JSONException rather
		// than returning null.
		return jsonObject.get(key);
	}
	
	
	/**
	 * 将Json字符串转成 Map<String, String>
	 */
	public static Map<String, String> jsonToMap(String jsonString) {
		// The empty anonymous subclass keeps Map<String, String> available to Gson despite type
		// erasure.
		Type type = new TypeToken<Map<String, String>>() {
		}.getType();
		return sGson.fromJson(jsonString, type);

	}

}
