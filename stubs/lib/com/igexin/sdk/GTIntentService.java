// Stand-in for Getui's GTIntentService: the app's push receiver. Intents to it carry a client id ("clientid") or a message ("payload", bytes or text; optional "appid", "taskid", "messageid").
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Intents reach this stub only from the stub PushManager or the app itself, whereas Getui's own
 * SDK feeds its service.
 */
public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onReceiveServicePid(this, Process.myPid());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String clientId = intent.getStringExtra(PushManager.EXTRA_CLIENT_ID);
        if (clientId != null) {
            onReceiveClientId(this, clientId);
            // Online state is only ever reported as true here, right after a client id arrives;
            // Getui also reports the service going offline.
            onReceiveOnlineState(this, true);
        }
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload == null && intent.getStringExtra("payload") != null) {
            payload = intent.getStringExtra("payload").getBytes();
        }
        if (payload != null) {
            String taskId = intent.getStringExtra("taskid"), messageId = intent.getStringExtra("messageid");
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"),
                    taskId != null ? taskId : UUID.randomUUID().toString(), messageId != null ? messageId : UUID.randomUUID().toString(),
                    payload, getPackageName(), PushManager.clientId(this)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    /**
     * This stub never calls onReceiveCommandResult; Getui calls it with the results of commands
     * such as setting tags.
     */
    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
