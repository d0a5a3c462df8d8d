package com.fenmedex.org;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

import com.fenmedex.org.base.circle.app.CcHandler;

/**
 * 与服务器交互的接口。
 * 请求: 表单字段 param (XML 片段, 如 {@code <opType>login</opType><phone>..</phone>}) POST 到 url。
 * 应答: {@code <result><rt>0</rt><字段>值</字段>...<item>...</item>...</result>},
 * 每个字段按名字设置到 model 的同名 String 属性 (setXxx), 每个 {@code <item>} 是列表的一项。
 *
 * 阻塞调用 (在子线程里调用): condition 里 "url" 是地址, "param" 是 XML 片段。
 * 异步调用 (Cc): 在后台线程请求, 应答交给 handler 在主线程处理; url 为 "" 时用默认服务器地址。
 */
public interface BaseInterface {

	/** 一个对象; 连接失败或应答为空时返回 null */
	Object getObjectInfo(Map<String, String> condition, Object model)
			throws InstantiationException, IllegalAccessException;

	/** 对象列表, 每个 {@code <item>} 一个 model 类的新对象; 连接失败时为空列表 */
	List<Object> getObjectList(Map<String, String> condition, Object model)
			throws InstantiationException, IllegalAccessException;

	/** 应答的 rt; 连接失败时返回 null */
	String getStringResult(Map<String, String> condition);

	/** 把一个 XML 应答解析成 model 类的新对象; 应答为空时返回 null */
	Object parseObject(byte[] data, Object model) throws XmlPullParserException,
			IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException;

	/** msg.obj 是 model 类的新对象 (应答为空时 null), msg.what 是 rt */
	void getCcObjectInfo(String url, String param, Object model, CcHandler handler);

	/** 同上, 指定连接超时和读取超时 (毫秒) */
	void getCcObjectInfo(String url, String param, Object model, CcHandler handler,
			int connectTimeout, int readTimeout);

	/** msg.obj 是对象列表 (CcHandler.getList), msg.what 是 rt */
	void getCcObjectList(String url, String param, Object model, CcHandler handler);

	/** msg.what 是 rt (没有或不是数字时为 -1), msg.obj 是 rt 字符串 */
	void getCcStringResult(String url, String param, CcHandler handler);

	/** msg.what 是 rt, msg.obj 是应答里名为 code 的字段的值 */
	void getCcStringResultByCode(String url, String param, String code, CcHandler handler);
}
