/*
 * Handles push SDK callbacks. The client id is stored in StringCache under CLIENTID, and each
 * transmitted message is acknowledged, decoded into a string map and turned into a system
 * notification that opens MainActivity when tapped. onReceiveMessageData hands the map to
 * executeMessage, which builds the PendingIntent, and createNotifycation then posts the
 * notification from the map's id and message entries. The online state, command result and service
 * pid callbacks do nothing.
 */
package com.garvorix.zhuangneizhu.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.alranex.android.geek.cache.StringCache;
import com.alranex.android.geek.utils.JSONUtil;
import com.alranex.android.geek.utils.PrintUtil;
import com.garvorix.zhuangneizhu.R;
import com.garvorix.zhuangneizhu.control.main.MainActivity;

import java.util.Map;

public class PushIntentService extends GTIntentService {
    public static final String CLIENTID = "CLIENTID";

    @Override
    public void onReceiveClientId(Context context, String clientId) {
    	PrintUtil.log("clientid:"+clientId);
    	// Other code can read the latest id from StringCache with the CLIENTID key, and each new
    	// id overwrites the one stored before.
    	StringCache.put(CLIENTID, clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        // Reports the message back to the push service with feedback code 90001 before the payload
        // is handled; if the report fails, that is only logged.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        PrintUtil.log("GTIntentService", "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        PrintUtil.log("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid);
		// Decodes the payload bytes with the platform default charset.
		String data = new String(payload);
		PrintUtil.log("GTIntentService", "receiver payload = " + data);
		executeMessage(context, JSONUtil.getMapStr(data));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
    
    @Override
	public void onReceiveServicePid(Context context, int pid) {

	}
    
	private void executeMessage(Context context, Map<String, String> data){
		Intent intent = new Intent();
		String type = data.get("type");
		intent.setClass(context, MainActivity.class);
		
		// 将Intent封装进PendingIntent中，点击通知的消息后，会启动对应程序
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with FLAG_UPDATE_CURRENT means all pushes share one PendingIntent, so
		// older notifications keep their tap action.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		createNotifycation(context, data, pendingIntent);
	}
	
	// 发送通知的方法
	private void createNotifycation(Context context, Map<String, String> data,
			PendingIntent pendingIntent) {
		String messageId = data.get("id");
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setContentTitle("装内助消息");
		// The message text is parsed as HTML, so tags in it are rendered rather than shown
		// literally.
		builder.setContentText(Html.fromHtml(data.get("message")));
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setContentIntent(pendingIntent);
		// The message id is also the notification id, so it must be an integer string or parseInt
		// throws NumberFormatException. A repeated id such as "42" replaces the earlier
		// notification 42, and messages with a null or empty id all share id 0 and replace one
		// another.
		manager.notify(TextUtils.isEmpty(messageId) ? 0 : Integer.parseInt(messageId), builder.build());
	}
}
