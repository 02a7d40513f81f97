/*
 * Handles a tap on a push notification by logging the intent extras, reading the action_type extra
 * and starting IntroSplashActivity with a boolean extra named after the matching PushType
 * constant. Unknown or missing types start nothing, and this activity finishes on every path.
 */
package com.syvinor.applock.appcommon.push;

import android.content.Intent;
import android.os.Bundle;

import app.activity.BaseActivity;
import app.event.PushType;
import app.log.LogUtil;

import com.syvinor.applock.intro.IntroSplashActivity;

public class PushClickActionListenerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent receivedIntent = getIntent();
		
		LogUtil.error("receivedIntent.toString() : " + receivedIntent.toString());
		Bundle bundle = receivedIntent.getExtras();

		// Without extras nothing is routed, and this path finishes and returns.
		if (null == bundle) {
			LogUtil.debug("NotificationClickActionListenerActivity null == bundle");
			PushClickActionListenerActivity.this.finish();
			return;
		} else {
			for (String key : bundle.keySet()) {
				try {
					LogUtil.debug("NotificationClickActionListenerActivity onReceive " + key + " : " + bundle.getString(key));
				} catch (Exception e) {
					LogUtil.error(e);
				}
			}
		}
		// push message 처리 시작
		String mCurrentPushType = "";
		try {
			// A missing action_type yields null, which matches no PushType name below and so falls
			// to the final else branch.
			mCurrentPushType = bundle.getString("action_type");
		} catch (Exception e) {
			LogUtil.error(e);
		}

		// CLEAR_TOP removes any activities above an existing IntroSplashActivity in the task.
		Intent intent = new Intent(PushClickActionListenerActivity.this, IntroSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (PushType.sl_friend_invite.name().equals(mCurrentPushType)) {
			intent.putExtra(PushType.sl_friend_invite.name(), true);
		} else if(PushType.sl_announce.name().equals(mCurrentPushType)) {
			intent.putExtra(PushType.sl_announce.name(), true);
		} else if(PushType.sl_point_to_ec.name().equals(mCurrentPushType)) {
			intent.putExtra(PushType.sl_point_to_ec.name(), true);
		} else if(PushType.sl_home.name().equals(mCurrentPushType)) {
			// sl_home adds no extra, so the splash starts with no route flag.
			LogUtil.error("PushType.sl_home.name()");
		} else if(PushType.sl_exchange.name().equals(mCurrentPushType)) {
			intent.putExtra(PushType.sl_exchange.name(), true);
		} else if(PushType.sl_webview.name().equals(mCurrentPushType)) {
			// Example: action_type sl_webview gives the extras sl_webview=true and url, copied
			// from the push bundle.
			intent.putExtra(PushType.sl_webview.name(), true)
				.putExtra("url", bundle.getString("url"));
		} else {
			// null marks an unknown type, so the check below finishes without launching anything.
			intent = null;
		}
		if(intent == null) {
			PushClickActionListenerActivity.this.finish();
			return;
		}
		startActivity(intent);
		PushClickActionListenerActivity.this.finish();
	}
}
