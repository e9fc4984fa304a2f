// Stands in for Tencent's open SDK entry point (com.tencent.tauth.Tencent): only the chat call
// AboutActivity makes, handed to whichever installed app takes the chat intent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Tencent {
	/** Returns 0 when an installed app took the chat, else -1 and nothing is started. */
	public static int startWPAConversation(Activity activity, String qq, String sigkey) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
		if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			return -1;
		}
		activity.startActivity(intent);
		return 0;
	}
}
