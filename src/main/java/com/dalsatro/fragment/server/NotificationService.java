/*
 * Listens to posted notifications and maps the posting package to a switch key. When that switch
 * is on, it builds a frame with Help and hands it to the shared BluetoothLeService. Nothing is
 * queued: with no band connected, sendNotification returns false and the notification is dropped.
 */
package com.dalsatro.fragment.server;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dalsatro.fragment.util.Help;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards the phone's notifications to the band: SMS, calls, e-mail, QQ, WeChat and Facebook,
 * each only while its switch in NotificationSetActivity is on.
 */
public class NotificationService extends NotificationListenerService {
	public static boolean hasStart = false;

	/** The switch of each app whose notifications are forwarded. */
	private static final Map<String, String> KINDS = new HashMap<String, String>();
	static {
		KINDS.put("com.android.mms", Constants.NOTI_SMS);
		KINDS.put("com.google.android.apps.messaging", Constants.NOTI_SMS);
		KINDS.put("com.android.dialer", Constants.NOTI_CALL);
		KINDS.put("com.google.android.dialer", Constants.NOTI_CALL);
		KINDS.put("com.android.server.telecom", Constants.NOTI_CALL);
		KINDS.put("com.android.email", Constants.NOTI_EMAIL);
		KINDS.put("com.google.android.gm", Constants.NOTI_EMAIL);
		KINDS.put("com.tencent.mobileqq", Constants.NOTI_QQ);
		KINDS.put("com.tencent.mm", Constants.NOTI_WEBCHAT);
		KINDS.put("com.facebook.katana", Constants.NOTI_FACEBOOK);
		KINDS.put("com.facebook.orca", Constants.NOTI_FACEBOOK);
	}

	/**
	 * Handed out by onBind to the app's own screens so they can reach this instance.
	 */
	private final IBinder binder = new NotificationBinder();

	public class NotificationBinder extends Binder {
		public NotificationService getService() {
			return NotificationService.this;
		}
	}

	/**
	 * The system binds as a listener; the app's own screens get NotificationBinder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (SERVICE_INTERFACE.equals(intent.getAction())) {
			return super.onBind(intent);
		}
		return binder;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		String kind = KINDS.get(sbn.getPackageName());
		// The switch defaults to 1, so a key never saved counts as on; only a stored 0 turns it
		// off.
		if (kind == null || Util.getSharedPreferences(this, kind, 1) == 0) {
			return;
		}
		byte[] frame;
		// SMS and calls have their own frames; e-mail goes out as message type 0 and every other
		// listed app as type 1.
		if (Constants.NOTI_SMS.equals(kind)) {
			frame = Help.genNotificationSMSData(1);
		} else if (Constants.NOTI_CALL.equals(kind)) {
			frame = Help.genNotificationCallData(1, 0);
		} else if (Constants.NOTI_EMAIL.equals(kind)) {
			frame = Help.genNotificationMessageData(0);
		} else {
			frame = Help.genNotificationMessageData(1);
		}
		// The result is ignored, so a failed write is not retried.
		BluetoothLeService.getInstance().sendNotification(frame);
	}
}
