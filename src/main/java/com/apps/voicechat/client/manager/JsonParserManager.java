/*
 * Static helpers turn JSON text into Java objects and back, using Gson, the project's
 * FastJsonHelper and org.json. Most helpers catch parse failures, print the stack trace and return
 * null, an empty list or a zero, so callers must check the result instead of expecting an
 * exception. Some, such as parserByGson2 and parserUserCommentInfoo, let errors reach the caller.
 * The comment parsers read a top-level object, walk its "commentList" array and map each entry
 * field by field through parserUserCommentInfo.
 */
package com.apps.voicechat.client.manager;

import com.apps.voicechat.client.bean.UserCommentInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//gson解析
public class JsonParserManager {

    //Gson解析，保留null字段
    public static  <T> T parserByGson2(String json, Class<T> cls)  {
        Gson gson = null ;
        gson = new GsonBuilder().serializeNulls().create();
        // Unlike fromJson2 this catches nothing, so malformed input throws JsonSyntaxException to
        // the caller. A null json gives null.
        return gson.fromJson(json, cls);
    }

    //通过FastJson将Json解析为T
    public static <T> T parserByGson(String  json, Class<T> cls) {
        // Parsing is handed entirely to FastJsonHelper, so that helper decides what callers get on
        // null or bad input.
        return   FastJsonHelper.parserJsonToObject(json,cls);
    }


    //对象先转为Json，再解析为T
    public static <T> T parserByGson(Object o, Class<T> cls){
        // Converts one object to another type by a round trip through JSON text. FastJsonHelper
        // writes o, then the String overload reads that text into cls, so values carry over by
        // matching JSON keys.
        return parserByGson(FastJsonHelper.parserObjectToJson(o),cls);
    }

    //对象转为Json字符串
    public static String getJson(Object o) {
        // A default Gson leaves out fields whose value is null.
        Gson gson = new Gson();
        return gson.toJson(o);
    }

    /**
     * 字符串解析为列表，不能为泛型
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> datas = null;
        try {
            datas = new ArrayList<T>();
            // getAsJsonArray throws IllegalStateException when the root is not an array. For
            // example, "{}" ends in the catch and returns null, while "[]" returns an empty list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                // Each element is bound to cls on its own, which is why cls cannot be a generic
                // type. If one element fails, the partly filled list is dropped and null is
                // returned.
                datas.add(new Gson().fromJson(elem, cls));
            }
            return datas;
        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 字符串解析为对象
     * @param json
     * @param cls
     * @param <T>
     * @return
     */
    public static <T> T fromJson2(String json,TypeToken<T> cls) {
        T t;
        try {
            // The TypeToken carries the full generic type, so a type such as List<UserCommentInfo>
            // keeps its element type. Any exception here yields null.
            t = new Gson().fromJson(json ,cls.getType());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return t;
    }


    public static <T> List<T> fromList(String json, List<T> list) {
        Gson gson = new Gson();
        List<T> list2 = gson.fromJson(json, new TypeToken<List<T>>() {
        }.getType());
        return list2;
    }
    /**
     * 获取字符串字段
     *
     * @param json
     * @param tag
     * @return
     */
    public static String getContentFromJson(String json, String tag) {
        String imgsApk = null;
        try {
            JSONObject urls = new JSONObject(json);
            // optString gives an empty string when the tag is absent, while malformed JSON is
            // caught and leaves null, so the two cases can be told apart.
            imgsApk = urls.optString(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgsApk;
    }

    public static int getIntFromJson(String json, String tag) {
        int imgsApk = 0;
        try {
            JSONObject urls = new JSONObject(json);
            // optInt returns 0 for a missing or non-numeric tag, and malformed JSON also leaves 0,
            // so a stored 0 cannot be told apart from a failure.
            imgsApk = urls.optInt(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgsApk;
    }

    public static HashMap<String, Object> parseJsonToMap(String jsonStr) {
        Gson gson = new Gson(); // 创建Gson对象
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType(); // 创建类型Token对象

        try {
            // Gson reads untyped JSON numbers as Double and nested objects as maps. For example,
            // {"n":1} yields the entry n -> 1.0.
            return gson.fromJson(jsonStr, type); // 从Json字符串解析为Map<String,
            // Object>对象
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    public static List<UserCommentInfo> parserUserCommentInfoList(String json){
        // The list is created before parsing, so the method never returns null. A missing or empty
        // commentList, or malformed JSON, gives an empty list.
        List<UserCommentInfo> list = new ArrayList<>();
        try{
            JSONObject object  = new JSONObject(json);
            JSONArray array = object.optJSONArray("commentList");
            if(array != null && array.length() > 0) {
                int i = 0 ;
                for(i = 0 ;i < array.length() ;i++){
                    // optJSONObject returns null for a non-object entry. parserUserCommentInfo
                    // then hits that null, catches the exception and returns a blank
                    // UserCommentInfo, which is added in that slot.
                    list.add(parserUserCommentInfo(array.optJSONObject(i)));
                }
            }
        }catch(Exception e ){
            e.printStackTrace();
        }
        return list;
    }

    private static UserCommentInfo parserUserCommentInfo(JSONObject object){
        UserCommentInfo info = new UserCommentInfo();
        try{
            // Each opt call falls back to 0, an empty string or 0L when its key is missing, so a
            // partial object still yields a filled-in bean.
            info.setId(object.optInt("id"));
            info.setCommentId(object.optInt("commentId"));
            info.setCommentReplayTimes(object.optInt("commentReplayTimes"));
            info.setCommentPraiseTimes(object.optInt("commentPraiseTimes"));
            info.setUserHeadImage(object.optString("userHeadImage"));
            info.setUserName(object.optString("userName"));
            info.setCommentData(object.optLong("commentData"));
            info.setCommentContent(object.optString("commentContent"));
            info.setCommentContentHtml(object.optString("commentContentHtml"));
            info.setCommentFatherContent(object.optString("commentFatherContent"));
            info.setCommentFatherContentHtml(object.optString("commentFatherContentHtml"));
            info.setCommentFatherId(object.optInt("commentFatherId"));
            info.setCommentUserId(object.optInt("commentUserId"));
            info.setCommentType(object.optInt("commentType"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return info;
    }
    public static UserCommentInfo parserUserCommentInfoo(String json  ) throws JSONException {
       // The JSONObject is built outside any try here, so malformed input throws JSONException to
       // the caller instead of being swallowed.
       return  parserUserCommentInfo(new JSONObject(json));
    }
}
