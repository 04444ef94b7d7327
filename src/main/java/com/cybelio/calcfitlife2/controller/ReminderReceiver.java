/*
 * Posts a reminder notification each time this broadcast arrives. onReceive first registers the
 * notification channel. It then builds a PendingIntent that opens MainActivity on top of its
 * declared parent stack. Finally it posts a high-priority notification on that channel, which
 * launches that intent when tapped. The channel ID constant ties the channel and the builder
 * together, so both must use the same value.
 */
package com.cybelio.calcfitlife2.controller;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.cybelio.calcfitlife2.R;

public class ReminderReceiver extends BroadcastReceiver {

    /**
     * Shared by createNotificationChannel and the builder; on Android 8.0 and later, a
     * notification posted to a channel ID that was never registered is not shown.
     */
    private static final String CHANNEL_ID = "reminderChannel";
    private static final String TAG = "ReminderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast; registering an existing channel ID again does not add a second
        // channel, so repeated calls still leave exactly one.
        createNotificationChannel(context);

        // Intent to open the app's main activity
        Intent activityIntent = new Intent(context, MainActivity.class);

        // Create a PendingIntent
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class); // Back stack for the activity
        stackBuilder.addNextIntent(activityIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent,
        // updated in place rather than added alongside.
        // FLAG_IMMUTABLE: a partir do alvo 31 (S), o sistema recusa um PendingIntent sem mutabilidade.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Priority and defaults control sound and heads-up display only on devices before Android
        // 8.0; on later versions the channel's importance decides. Auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_reminder)
                .setContentTitle("Hora de lançar seus dados!")
                .setContentText("Está na hora de inserir seus dados de peso, altura, idade, medidas corporais e nível de atividade.")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed ID 0 makes each new reminder replace the one still showing instead of
            // stacking a second notification.
            notificationManager.notify(0, builder.build());
            Log.d(TAG, "Notification sent");
        } else {
            Log.e(TAG, "NotificationManager is null");
        }
    }

    private void createNotificationChannel(Context context) {
        CharSequence name = "Reminder Channel";
        String description = "Channel for Reminder";
        // High importance lets the notification sound and appear as a heads-up; once the channel
        // exists, the user's channel settings take precedence over a different value passed here
        // later.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
            Log.d(TAG, "Notification channel created");
        } else {
            Log.e(TAG, "Failed to create notification channel");
        }
    }
}
