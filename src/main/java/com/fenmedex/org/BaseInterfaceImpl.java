package com.fenmedex.org;

import android.os.Message;
import android.util.Xml;

import com.fenmedex.org.base.circle.app.CcHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseInterface 的实现: HTTP POST 表单字段 param, 用 XmlPullParser 读应答 (格式见 BaseInterface)。
 */
public class BaseInterfaceImpl implements BaseInterface {

	/** getCc... 的 url 为 "" 时的服务器地址 */
	private static final String DEFAULT_URL = "http://api.service.example:9821/app/modilb/appFunction";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	/** 一个应答: 顶层字段 (含 rt), 按顶层字段填好的对象, 和每个 item 的对象 */
	private static class Answer {
		Map<String, String> values = new HashMap<String, String>();
		Object object;
		List<Object> list = new ArrayList<Object>();
	}

	@Override
	public Object getObjectInfo(Map<String, String> condition, Object model)
			throws InstantiationException, IllegalAccessException {
		Answer answer = request(condition, model);
		return answer == null ? null : answer.object;
	}

	@Override
	public List<Object> getObjectList(Map<String, String> condition, Object model)
			throws InstantiationException, IllegalAccessException {
		Answer answer = request(condition, model);
		return answer == null ? new ArrayList<Object>() : answer.list;
	}

	@Override
	public String getStringResult(Map<String, String> condition) {
		try {
			Answer answer = request(condition, null);
			return answer == null ? null : answer.values.get("rt");
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	@Override
	public Object parseObject(byte[] data, Object model) throws XmlPullParserException,
			IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		return parse(data, model).object;
	}

	@Override
	public void getCcObjectInfo(String url, String param, Object model, CcHandler handler) {
		getCcObjectInfo(url, param, model, handler, CONNECT_TIMEOUT, READ_TIMEOUT);
	}

	@Override
	public void getCcObjectInfo(String url, String param, Object model, CcHandler handler,
			int connectTimeout, int readTimeout) {
		requestCc(url, param, model, handler, connectTimeout, readTimeout, 0, null);
	}

	@Override
	public void getCcObjectList(String url, String param, Object model, CcHandler handler) {
		requestCc(url, param, model, handler, CONNECT_TIMEOUT, READ_TIMEOUT, 1, null);
	}

	@Override
	public void getCcStringResult(String url, String param, CcHandler handler) {
		requestCc(url, param, null, handler, CONNECT_TIMEOUT, READ_TIMEOUT, 2, "rt");
	}

	@Override
	public void getCcStringResultByCode(String url, String param, String code,
			CcHandler handler) {
		requestCc(url, param, null, handler, CONNECT_TIMEOUT, READ_TIMEOUT, 2, code);
	}

	/** 阻塞请求; 连接失败或应答无法解析时返回 null */
	private Answer request(Map<String, String> condition, Object model)
			throws InstantiationException, IllegalAccessException {
		try {
			return parse(post(condition.get("url"), condition.get("param"),
					CONNECT_TIMEOUT, READ_TIMEOUT), model);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 在后台线程请求, 把应答作为 Message 交给 handler (主线程): what 是 rt (没有时 -1);
	 * kind 0 时 obj 是对象, 1 时是列表, 2 时是名为 code 的字段的值。失败时 arg2 为 CcHandler.NO_NET。
	 */
	private void requestCc(final String url, final String param, final Object model,
			final CcHandler handler, final int connectTimeout, final int readTimeout,
			final int kind, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					Answer answer = parse(post("".equals(url) || url == null ? DEFAULT_URL : url,
							param, connectTimeout, readTimeout), model);
					msg.what = toInt(answer.values.get("rt"));
					msg.obj = kind == 0 ? answer.object : kind == 1 ? answer.list
							: answer.values.get(code);
				} catch (Exception e) {
					e.printStackTrace();
					msg.arg2 = CcHandler.NO_NET;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static byte[] post(String url, String param, int connectTimeout, int readTimeout)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = ("param=" + URLEncoder.encode(param == null ? "" : param, "UTF-8"))
					.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 根元素下的叶子元素是顶层字段, 每个 item 元素是列表的一项 (其下的叶子元素是它的字段)。
	 * 字段设置到 model 类的 setXxx(String) 或 setXxx(Long) (名字不分大小写); 没有这个 setter 的字段略过。
	 */
	@SuppressWarnings("deprecation")
	private static Answer parse(byte[] data, Object model) throws XmlPullParserException,
			IOException, InstantiationException, IllegalAccessException,
			InvocationTargetException {
		Answer answer = new Answer();
		Map<String, Method> setters = new HashMap<String, Method>();
		if (model != null) {
			for (Method method : model.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().startsWith("set") && types.length == 1
						&& (types[0] == String.class || types[0] == Long.class)) {
					setters.put(method.getName().substring(3).toLowerCase(), method);
				}
			}
		}
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new ByteArrayInputStream(data), "UTF-8");
		boolean inItem = false;
		Object item = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
				event = parser.next()) {
			if (event == XmlPullParser.END_TAG && "item".equals(parser.getName())) {
				inItem = false;
			}
			if (event != XmlPullParser.START_TAG || parser.getDepth() == 1) {
				continue;
			}
			String name = parser.getName();
			if ("item".equals(name) && !inItem) {
				inItem = true;
				item = model == null ? null : model.getClass().newInstance();
				answer.list.add(item);
				continue;
			}
			String value = parser.nextText();
			Object target = item;
			if (!inItem) {
				answer.values.put(name, value);
				if (answer.object == null && model != null) {
					answer.object = model.getClass().newInstance();
				}
				target = answer.object;
			}
			Method setter = setters.get(name.toLowerCase());
			if (setter != null && target != null) {
				Object arg = value;
				if (setter.getParameterTypes()[0] == Long.class) {
					try {
						arg = Long.valueOf(value.trim());
					} catch (NumberFormatException e) {
						continue;
					}
				}
				setter.invoke(target, arg);
			}
		}
		return answer;
	}
}
