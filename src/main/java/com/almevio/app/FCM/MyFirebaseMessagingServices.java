/*
 * Stores refreshed Firebase device tokens in a local database and turns each incoming message into
 * a high-priority notification that opens SplashActivity. onNewToken creates the DBFireBaseAdapter
 * before saveToken and storeDeviceToken use it, and storeDeviceToken either updates the stored
 * token or adds it. onMessageReceived takes the text from the notification payload, or from the
 * data key "message", and hands it to sendNotificationWhenDeviceLocked. That method builds the
 * notification, creates its channel on Oreo and later, and posts it.
 */
package com.almevio.app.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.almevio.app.R;
import com.almevio.app.Views.SplashActivity;
import com.almevio.app.database.DBFireBaseAdapter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import takeaway.com.coreframework.Utils.Utility;

public
class MyFirebaseMessagingServices extends FirebaseMessagingService
{
	private static final
	String TAG = "MyFirebaseIIDService";
	/**
	 * Assigned only in onNewToken, so storeDeviceToken depends on being reached from there.
	 */
	DBFireBaseAdapter dbHelper;
	String action = "";


	@Override
	public
	void onNewToken(String refreshedToken)
	{
		super.onNewToken(refreshedToken);

		Utility.showLog(TAG, "here", true);
		dbHelper = new DBFireBaseAdapter(this);
		Utility.showLog(TAG, "Refreshed token:" + refreshedToken, true);
		saveToken(refreshedToken);
	}

	private
	void saveToken(String token)
	{
		storeDeviceToken(token);
	}

	private
	void storeDeviceToken(String token)
	{
		// Updates when ifExists reports the token and adds it otherwise, so the same token is not
		// added twice.
		if (dbHelper.ifExists(token))
		{
			dbHelper.updateFcmId(token);
		}
		else
		{
			dbHelper.addFcmId(token);
		}
	}

	@Override
	public
	void onMessageReceived(RemoteMessage	remoteMessage)
	{
		super.onMessageReceived(remoteMessage);
		// When there is no notification payload, the body comes from the data map and is null if
		// the "message" key is absent.
		sendNotificationWhenDeviceLocked(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message"));

	}
	private
	void sendNotificationWhenDeviceLocked(String messageBody)
	{
		// The builder and the channel created below use this same id, so the notification posts to
		// that channel.
		String channelId = "my_channel_01";


		// Pending Intent Hit.
		Intent intent = new Intent(this, SplashActivity.class);
		// FLAG_ONE_SHOT allows the intent to be sent once, and FLAG_IMMUTABLE gives it the
		// explicit mutability that newer Android versions require.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		// Build Notification
		NotificationCompat.Builder m_notificationBuilder;
		m_notificationBuilder = new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(messageBody)
				.setAutoCancel(true)
				.addAction(R.drawable.ic_launcher,"Open",pendingIntent)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setContentIntent(pendingIntent);
		try
		{
			// The sound URI is built from the android.resource scheme, the package name and the
			// raw resource id; on Oreo and later the channel's settings decide the sound.
			Uri soundPath = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.butcher_tone);
			m_notificationBuilder.setSound(soundPath);
		}
		catch (
				Exception e)
		{
			e.printStackTrace();
		}
		// Only the accent colour depends on the version, because both branches set the same small
		// icon.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			m_notificationBuilder.setColor(getBaseContext().getResources().getColor(R.color.colorPrimary));
			m_notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		}
		else
		{
			m_notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence name = getString(R.string.app_name);
		String description = getString(R.string.app_name);
		int importance = NotificationManager.IMPORTANCE_MAX;

		/* If Android Version is Oreo. */
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
			mChannel.setDescription(description);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			// In Android's pattern format the first value is a delay in milliseconds, and the rest
			// alternate between vibrate and pause times.
			mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
			notificationManager.createNotificationChannel(mChannel);
		}

		// Issue the notification.
		notificationManager.notify((int) System.currentTimeMillis(), m_notificationBuilder.build());
	}

}
