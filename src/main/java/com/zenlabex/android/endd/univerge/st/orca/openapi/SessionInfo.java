/*
 * Holds the per-session state of an OpenAPI client: subscribed event types, connection flag and
 * address, client ID, server URL, API level and the registered remote callbacks.
 */
package com.zenlabex.android.endd.univerge.st.orca.openapi;

import android.os.RemoteCallbackList;

import java.util.ArrayList;
import java.util.List;

/**
 * OpenAPIセッション管理データ
 */
public class SessionInfo implements Cloneable {
	/**
	 * イベント種別リスト
	 */
	public List<EventType> events = new ArrayList<EventType>();

	/**
	 * 接続状態
	 */
	public boolean connected = false;

	/**
	 * 接続先アドレス
	 */
	public String connectAddress = "";

	/**
	 * クライアントID
	 */
	public String clientId = "";

	/**
	 * サーバーURL
	 */
	public String serverUrl = "";

	//API Level
	public String apiLevel = null;

	RemoteCallbackList<ISTServiceCallback> callbacks = new RemoteCallbackList<ISTServiceCallback>();

	/**
	 * クローンコピー
	 */
	@Override
	public SessionInfo clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly. The list and callback registry are then replaced,
		// so the copy starts with no event subscriptions or callbacks while the strings and
		// boolean carry over.
		SessionInfo si = (SessionInfo)super.clone();
		si.events = new ArrayList<EventType>();
		si.callbacks = new RemoteCallbackList<ISTServiceCallback>();

		return si;
	}
}
