package com.dalsatro.fragment.server;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;

public class NotificationService extends NotificationListenerService {
	public static boolean hasStart = false;

	public class NotificationBinder extends Binder {
		public NotificationService getService() {
			return NotificationService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}
}
