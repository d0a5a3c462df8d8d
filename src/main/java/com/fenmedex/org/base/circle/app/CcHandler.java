package com.fenmedex.org.base.circle.app;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收 BaseInterface 异步调用 (getCc...) 的应答, 在主线程处理。
 * 应答到达时先关闭调用方的等待对话框, 成功则 dealMessage, 连接失败则 hasNoNet (isShowNoNet
 * 为 false 时不通知), 最后总是 finalMessage。
 */
public abstract class CcHandler extends Handler {

	/** msg.arg2 为此值表示请求失败 (没有网络、连接不上或应答无法解析) */
	public static final int NO_NET = 1;

	/** 调用方自用的值 (如列表的刷新方式), 原样保留 */
	public int arg1;
	/** 最近一次应答是否成功 */
	public boolean isSuccess;

	private Dialog dialog;
	private Object[] objects;

	public CcHandler() {
		super(Looper.getMainLooper());
	}

	public CcHandler(Dialog dialog) {
		this();
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		isSuccess = msg.arg2 != NO_NET;
		if (isSuccess) {
			dealMessage(msg);
		} else if (isShowNoNet()) {
			hasNoNet();
		}
		finalMessage(msg);
	}

	/** 处理成功的应答 */
	public abstract void dealMessage(Message msg);

	/** 请求失败 */
	public abstract void hasNoNet();

	/** 每个应答之后, 成功与否 */
	public void finalMessage(Message msg) {
	}

	/** 请求失败时是否调用 hasNoNet */
	public boolean isShowNoNet() {
		return true;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** 随请求带上的值, 处理应答时用 getObject(int) 取回 */
	public void setObject(Object[] objects) {
		this.objects = objects;
	}

	public Object getObject(int index) {
		return objects[index];
	}

	/** 应答的对象 */
	public Object getObject(Message msg) {
		return msg.obj;
	}

	/** 应答的列表, 没有时为空列表 */
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(Message msg) {
		if (msg.obj instanceof List) {
			return (List<T>) msg.obj;
		}
		return new ArrayList<T>();
	}
}
