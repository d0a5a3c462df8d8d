package com.fenmedex.org.photo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 多文件上传:一个 multipart/form-data 的 POST, 含各个文本字段和文件 (第 i 个文件用字段名
 * fileKeys[i]), 在后台线程执行, 经监听器报告总大小、进度和结果 (响应码与应答正文)
 */
public class UploadMoreUtil {

	public interface OnUploadMoreProcessListener {
		void initUpload(int fileSize);

		void onUploadProcess(int uploadSize);

		void onUploadDone(int responseCode, String message);
	}

	/** 连接或读写失败时 onUploadDone 的响应码 */
	public static final int UPLOAD_FAILED = 3;

	private static final String BOUNDARY = "----UploadMoreUtilBoundary";
	private static UploadMoreUtil instance;
	private OnUploadMoreProcessListener listener;

	public static synchronized UploadMoreUtil getInstance() {
		if (instance == null) {
			instance = new UploadMoreUtil();
		}
		return instance;
	}

	public void setOnUploadMoreProcessListener(OnUploadMoreProcessListener listener) {
		this.listener = listener;
	}

	public void uploadFileByFileUrls(final List<String> files, final String[] fileKeys,
			final String requestURL, final Map<String, String> params) {
		final OnUploadMoreProcessListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				int code = UPLOAD_FAILED;
				String message;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(requestURL).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					ByteArrayOutputStream fields = new ByteArrayOutputStream();
					for (Map.Entry<String, String> e : params.entrySet()) {
						fields.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ e.getKey() + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue())
								+ "\r\n").getBytes("UTF-8"));
					}
					byte[][] heads = new byte[files.size()][];
					long length = fields.size() + ("--" + BOUNDARY + "--\r\n").length();
					int total = 0;
					for (int i = 0; i < files.size(); i++) {
						File file = new File(files.get(i));
						heads[i] = ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
								+ fileKeys[i] + "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8");
						total += file.length();
						length += heads[i].length + file.length() + 2;
					}
					// The body is streamed with its length given, not buffered whole in memory.
					conn.setFixedLengthStreamingMode(length);
					if (l != null) {
						l.initUpload(total);
					}
					DataOutputStream out = new DataOutputStream(conn.getOutputStream());
					fields.writeTo(out);
					int sent = 0;
					for (int i = 0; i < files.size(); i++) {
						File file = new File(files.get(i));
						out.write(heads[i]);
						InputStream in = new FileInputStream(file);
						try {
							byte[] buffer = new byte[4096];
							for (int n; (n = in.read(buffer)) != -1;) {
								out.write(buffer, 0, n);
								sent += n;
								if (l != null) {
									l.onUploadProcess(sent);
								}
							}
						} finally {
							in.close();
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) != -1;) {
						body.write(buffer, 0, n);
					}
					message = body.toString("UTF-8");
				} catch (IOException e) {
					e.printStackTrace();
					message = "上传失败: " + e.getMessage();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				UploadUtil.requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
				if (l != null) {
					l.onUploadDone(code, message);
				}
			}
		}).start();
	}
}
