/*
 * Stand-in for the Umeng social SDK: SocializeListeners, the listener interfaces of a share, of a
 * platform click and of a sign-in.
 */
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/** Hears a share start and end; code 200 (StatusCode.ST_CODE_SUCCESSED) means it went out. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}

	/** Runs when a platform of the share panel is chosen. */
	public interface OnSnsPlatformClickListener {
		void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
	}

	/** Hears a sign-in through a platform (no handler here signs in). */
	public interface UMAuthListener {
	}
}
