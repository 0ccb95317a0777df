/*
 * Drives PushIntentService through its two kinds of intent. The first is the start that
 * BaseApplication triggers, which carries a "clientid" extra; handling it should store that id in
 * StringCache under PushIntentService.CLIENTID. The second carries a JSON "payload" as UTF-8
 * bytes; handling it should post a notification whose id comes from the payload's "id". Its text
 * is the message with the HTML tags stripped, and its content intent opens MainActivity.
 */
package com.garvorix.zhuangneizhu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alranex.android.geek.cache.StringCache;
import com.garvorix.zhuangneizhu.control.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {

    @Test
    public void clientIdIsKeptAndAMessageNotifiesToOpenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BaseApplication registered the service with the push service, which hands it the client id
        Intent registered = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), registered.getComponent().getClassName());
        assertNotNull(registered.getStringExtra("clientid"));
        // handleIntent runs the service's handling on the test thread, so the cache can be read
        // right after.
        Robolectric.buildIntentService(PushIntentService.class, registered).create().handleIntent();
        assertEquals(registered.getStringExtra("clientid"), StringCache.get(PushIntentService.CLIENTID));

        String payload = "{\"type\":\"board\",\"id\":\"42\",\"message\":\"<b>王五</b>在项目留言\"}";
        Robolectric.buildIntentService(PushIntentService.class, new Intent().putExtra("payload", payload.getBytes("UTF-8"))).create().handleIntent();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The payload's "id" "42" becomes the notification id.
        Notification notification = shadowOf(manager).getNotification(42);
        assertEquals("装内助消息", shadowOf(notification).getContentTitle().toString());
        // The <b> tags in the message are dropped from the shown text.
        assertEquals("王五在项目留言", shadowOf(notification).getContentText().toString());

        // Firing the PendingIntent records the started activity on the application shadow.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
