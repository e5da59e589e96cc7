/*
 * Serializable payload of one push message, filled field by field from intent extras or
 * deserialized whole. dataContent keeps custom data as a JSON string that getData parses on
 * demand.
 */
package cn.callalin.android.push.data;

import cn.callalin.android.core.utils.LogUtils;
import cn.callalin.android.core.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class PushData implements Serializable {

	/**
	 * Declared explicitly so the serialized form keeps the same identity when fields are added,
	 * instead of depending on a computed value.
	 */
	private static final long serialVersionUID = -3843434002228615865L;

	private String showAction;

	private String showUrl;

	private String mcUrl;

	/**
	 * 内部自定义数据;json格式
	 */
	private String dataContent;

	private String pid;

	private String requestId;

	private String suffix;

	public JSONObject getData() {
		// Parses again on every call and returns a new JSONObject each time. Null or empty content
		// gives null, and so does text that is not a JSON object: "[1]" logs the exception and
		// returns null.
		if (StringUtils.isEmpty(dataContent)) {
			return null;
		}
		try {
			return new JSONObject(dataContent);
		} catch (Exception e) {
			LogUtils.printException("Exception", e);
		}
		return null;
	}

	public String getDataContent() {
		return dataContent;
	}

	public String getMcUrl() {
		return mcUrl;
	}

	public String getPid() {
		return pid;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getShowAction() {
		return showAction;
	}

	public String getShowUrl() {
		return showUrl;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	public void setMcUrl(String mcUrl) {
		this.mcUrl = mcUrl;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setShowAction(String showAction) {
		this.showAction = showAction;
	}

	public void setShowUrl(String showUrl) {
		this.showUrl = showUrl;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

}
