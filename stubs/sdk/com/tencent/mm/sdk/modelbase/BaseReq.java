/*
 * Stand-in for the WeChat SDK's BaseReq: a request an IWXAPI hands to the WeChat app. Each kind
 * checks its own fields and writes them into the Bundle the WeChat app is started with.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

	public abstract int getType();

	public abstract boolean checkArgs();

	public abstract void toBundle(Bundle bundle);

}
