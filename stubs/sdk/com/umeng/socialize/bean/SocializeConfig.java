/*
 * Stand-in for the Umeng social SDK: SocializeConfig, the process-wide settings of the SDK: the
 * platforms registered by the handlers, the handlers by request code and the listeners of the
 * share under way.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {
	private static SocializeConfig sConfig;
	private static SHARE_MEDIA sSelectedPlatform;

	private final Map<String, CustomPlatform> mPlatforms = new HashMap<String, CustomPlatform>();
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SocializeListeners.SnsPostListener> mListeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static synchronized SocializeConfig getSocializeConfig() {
		if (sConfig == null) {
			sConfig = new SocializeConfig();
		}
		return sConfig;
	}

	/** Notes the platform a share is being made to. */
	public static void setSelectedPlatfrom(SHARE_MEDIA media) {
		sSelectedPlatform = media;
	}

	/** Adds a platform, replacing one with the same keyword. */
	public synchronized void addCustomPlatform(CustomPlatform platform) {
		mPlatforms.put(platform.mKeyword, platform);
	}

	public synchronized CustomPlatform getCustomPlatform(String keyword) {
		return mPlatforms.get(keyword);
	}

	/** Keeps a handler under its request code, so activity results can be passed to it. */
	public synchronized void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequstCode(), handler);
	}

	/** The handler owning a request code, or null. */
	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}

	public synchronized void registerListener(SocializeListeners.SnsPostListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void fireAllListenersOnStart(Class<? extends SocializeListeners.SnsPostListener> type) {
		for (SocializeListeners.SnsPostListener listener : listeners(type)) {
			listener.onStart();
		}
	}

	/** Tells the listeners how the share ended; they are then dropped, their share being over. */
	public void fireAllListenersOnComplete(Class<? extends SocializeListeners.SnsPostListener> type,
			SHARE_MEDIA media, int code, SocializeEntity entity) {
		List<SocializeListeners.SnsPostListener> done = listeners(type);
		synchronized (this) {
			mListeners.removeAll(done);
		}
		for (SocializeListeners.SnsPostListener listener : done) {
			listener.onComplete(media, code, entity);
		}
	}

	private synchronized List<SocializeListeners.SnsPostListener> listeners(Class<?> type) {
		List<SocializeListeners.SnsPostListener> found = new ArrayList<SocializeListeners.SnsPostListener>();
		for (SocializeListeners.SnsPostListener listener : mListeners) {
			if (type.isInstance(listener)) {
				found.add(listener);
			}
		}
		return found;
	}
}
