/*
 * Fetches two news feeds over HTTP and reports each outcome as a module event instead of a return
 * value. requestNewsList answers on event 2821 and requestNewsHeader on event 2822. In both, a
 * response that parses into an info object whose isSucc() is true is published with true and that
 * object. A null parse, a false isSucc(), a parsing exception or a transport error all publish
 * false with a null payload, so listeners must check the flag before using the payload.
 */
package hlx.module.news;

import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.module.ApiUrl;
import com.welvavan.module.ModuleEvent;

import java.util.HashMap;

public class NewsRequests {
    /**
     * start is the offset of the first entry and pageSize is how many to return, sent as the
     * string parameters start and count; for example start 20 with pageSize 10 sends start=20 and
     * count=10.
     */
    public static void requestNewsList(int start,int pageSize){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(pageSize));

        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_NEWS_INFO_LIST_URL, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Catching every exception turns malformed JSON into the same false event as a
                // failed request, instead of letting it escape the callback.
                try{
                    NewsListInfo info = Json.parseJsonObject(response,NewsListInfo.class);
                    if(info != null && info.isSucc()){
                        //请求成功
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2821, true, info);
                    }else{
                        //请求失败
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2821, false, null);
                    }
                }catch (Exception ex){
                    //请求失败
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 2821, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求失败
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2821, false, null);
            }
        });
    }

    public static void requestNewsHeader(){
        HttpMgr.getInstance().performStringRequest(ApiUrl.MC_NEWS_HEADER_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               try{
                   NewsHeaderInfo info = Json.parseJsonObject(response,NewsHeaderInfo.class);
                    if(info != null && info.isSucc()){
                        //请求成功
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2822, true, info);
                    }else{
                        //请求失败
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2822, false, null);
                    }
               }catch (Exception ex){
                        //请求失败
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 2822, false, null);
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求失败
                EventNotifyCenter.notifyEvent(ModuleEvent.class, 2822, false, null);
            }
        });
    }
}
