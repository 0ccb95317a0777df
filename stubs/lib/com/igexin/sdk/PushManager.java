// Stand-in for Getui's PushManager: a push service on this machine that gives the registered GTIntentService a client id made here and kept.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    static final String EXTRA_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();
    private Context context;
    private Class<? extends GTIntentService> service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        deliverClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        this.context = context.getApplicationContext();
        this.service = service;
        deliverClientId();
    }

    /** Records that the message was handled (actionId); true once the service is initialized. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d("PushManager", "feedback task " + taskId + " message " + messageId + " action " + actionId);
        return this.context != null;
    }

    private void deliverClientId() {
        if (service != null) {
            context.startService(new Intent(context, service).putExtra(EXTRA_CLIENT_ID, clientId(context)));
        }
    }

    // Made on first use and kept in the app's preferences.
    static String clientId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String clientId = preferences.getString(EXTRA_CLIENT_ID, null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(EXTRA_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
