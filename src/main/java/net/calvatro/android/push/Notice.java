/*
 * Push notice model that the client keeps and shows. loadFromPushItem fills it from a Gson-parsed
 * PushItem, loadFromJson fills it from a JSONObject, toJson writes it out, and toString gives a
 * readable dump. Each loader returns false instead of throwing, logging any Throwable it catches.
 */
package net.calvatro.android.push;

import java.io.Serializable;
import java.sql.Date;

import net.zenvenix.mobile.core.base.util.JsonUtil;
import net.zenvenix.mobile.core.base.util.StringUtil;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.PushItem;

import org.json.JSONObject;

public class Notice implements Serializable{
    private int pid;
    private String iconUrl;
    private String title;
    private String content;
    private String url;
    private int priority;//推送优先级
    private long showTime;//客户端开始显示时间

    public Notice() {

    }

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/** 加载推送消息，同步 **/
	public boolean loadFromPushItem(PushItem item){
    	if(item == null){
    		return false;
    	}
    	boolean ret = true;
    	try{
    		pid = item.getPid();
    		iconUrl = item.getPiu();
    		title = item.getTitle();
    		content = item.getContent();
    		url = item.getUrl();
    		priority = item.getType();
            int dt = item.getDisplayTime();
            // A display time of 0, which is also what Gson leaves when the field is absent, is
            // replaced by 10. The value is in seconds: dt 5 gives showTime = now + 5000 ms, and dt
            // 0 gives now + 10000 ms.
            if (dt == 0) {
                dt = 10;
            }
    		showTime = System.currentTimeMillis() + dt*1000;
    	}catch(Throwable t){
            Logger.error(t);
    		return false;
    	}
    	return ret;
    }
    
    public boolean loadFromJson(JSONObject json){
    	if(json == null){
    		return false;
    	}
    	boolean ret = true;
    	try{
    		// Fields are checked in order and the method returns false at the first failure.
    		// Fields assigned before that point keep their new values, so a failed load can leave
    		// the notice partly updated.
    		int mid = JsonUtil.get(json, "pid", -1);
    		// -1 is the fallback for a missing pid, so an absent pid rejects the notice.
    		if(mid == -1) return false;
    		pid = mid;
    		String str = JsonUtil.get(json, "", (String)null);
    		iconUrl = str;
    		str = JsonUtil.get(json, "title", (String)null);
    		if(StringUtil.isEmpty(str)) return false;
    		title = str;
    		str = JsonUtil.get(json, "", (String)null);
    		if(StringUtil.isEmpty(str)) return false;
    		content = str;
    		str = JsonUtil.get(json, "url", (String)null);
    		if(StringUtil.isEmpty(str)) return false;
    		url = str;
    		// Priority falls back to 1 and showTime to its current value when absent, and neither
    		// causes a false result.
    		int pr = JsonUtil.get(json, "", 1);
    		priority = pr;
    		long showTm = JsonUtil.get(json, "", showTime);
    		showTime = showTm;
    	}catch(Throwable t){
    	    Logger.error(t);
    		return false;
    	}
    	return ret;
    }

	public String getIconUrl() {
		return iconUrl;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getPriority() {
		return priority;
	}

	public long getShowTime() {
		return showTime;
	}


    /** 推送消息转成json **/
    public JSONObject toJson(){
        // Any failure while building is logged and turned into a null return, so callers must
        // check for null.
        try{
            JSONObject json = new JSONObject();
            JsonUtil.put(json, "pid", pid);
            JsonUtil.put(json, "", iconUrl);
            JsonUtil.put(json, "title", title);
            JsonUtil.put(json, "", content);
            JsonUtil.put(json, "url", url);
            JsonUtil.put(json, "", showTime);
            JsonUtil.put(json, "", priority);
            return json;
        }catch(Throwable e){
            Logger.error(e);
            return null;
        }
    }
    
    @Override
    public String toString(){
        StringBuilder sbs = new StringBuilder();
        // showTime is in epoch milliseconds, as set in loadFromPushItem, and is printed in the
        // device locale.
        Date dn = new Date(showTime);
        sbs.append("showtime at ").append(dn.toLocaleString()).append("");
        sbs.append(pid).append("\n iconurl = ").append(iconUrl).append("\n mtitle = ").append(title)
                .append("\n mContent = ").append(content).append("\n mHtml = ").append(url)
                .append("\n");
        return sbs.toString();
    }
}
