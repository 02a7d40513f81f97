/*
 * Handles incoming push messages. A protection check is passed to ProtectionGapMonitor, and every
 * other message is built into a notification. Title and body are taken first from the data values,
 * then from string resources named by title_key and body_key, then from the message's notification
 * section. A notification is sent only if a title, a body or a valid target comes out of that. New
 * tokens are stored through SP.
 */
package com.syvinor.applock.appcommon.service;

import notification.PhoneManagerNotifier;
import notification.UnlockIntents;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syvinor.applock.appbase.storage.SP;
import com.syvinor.applock.appbase.stringresource.SRMapper;

import app.protection.ProtectionGapMonitor;

import app.log.LogUtil;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Looks the name up as a string resource of this package. A blank name, or a name with no
     * matching resource (identifier 0), yields null.
     */
    public final String getStringResource(String key) {
        if (isBlank(key)) {
            return null;
        }
        int resId = getResources().getIdentifier(key, "string", getPackageName());
        return resId == 0 ? null : SRMapper.instance.getStringValue(this, resId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = data != null ? data.get("type") : null;
        // A protection check logs its arrival, updates the monitor and returns. A wake message
        // logs its arrival and then goes on to the normal notification path, unless it has no
        // title, no body, no key that resolves and no valid target, in which case it is dropped.
        if ("protection_check".equals(type) || "wake".equals(type)) {
            ProtectionGapMonitor.INSTANCE.logWakeArrival(type, data.get("slot"));
            if (!"wake".equals(type)) {
                ProtectionGapMonitor.INSTANCE.markAlive();
                ProtectionGapMonitor.INSTANCE.evaluateAndNotifyAsync(getApplicationContext());
                return;
            }
            if (isBlank(data.get("title"))
                    && isBlank(data.get("body"))
                    && isBlank(getStringResource(data.get("title_key")))
                    && isBlank(getStringResource(data.get("body_key")))
                    && !UnlockIntents.INSTANCE.isValidTarget(data.get("target"))) {
                return;
            }
        }
        String target = data != null ? data.get("target") : null;
        String title = data != null ? data.get("title") : null;
        // A null data map reaches this point with a null type, so every read below is guarded.
        String titleFromKey = getStringResource(data != null ? data.get("title_key") : null);
        if (isBlank(title)) {
            title = titleFromKey;
        }
        String body = data != null ? data.get("body") : null;
        String bodyFromKey = getStringResource(data != null ? data.get("body_key") : null);
        if (isBlank(body)) {
            body = bodyFromKey;
        }
        // The notification section only fills whichever of title or body is still blank after the
        // data fields.
        RemoteMessage.Notification bundle = remoteMessage.getNotification();
        if (bundle != null) {
            if (isBlank(title)) {
                title = bundle.getTitle();
            }
            if (isBlank(body)) {
                body = bundle.getBody();
            }
        }
        if (!isBlank(title) || !isBlank(body) || UnlockIntents.INSTANCE.isValidTarget(target)) {
            // Ids fall in 10000 to 10999, so two notifications can share an id when the random
            // values match.
            int notificationId = new Random().nextInt(1000) + 10000;
            PhoneManagerNotifier.INSTANCE.sendNotification(this, title, body, target, notificationId);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        LogUtil.e("public void onNewToken");
        SP.instance.setFirebaseToken(this, token);
    }
}
