/*
 * Builds and posts a system notification from the JSON of a notification reply. It needs a url
 * that parses, plus a non-empty msg.title and msg.body; otherwise it returns without posting. The
 * url becomes an implicit browsable intent, and market links are steered to an installed store
 * app. On Android O and later the notification gets a channel. It gets a big picture when img
 * loads through ImageLoader, and maximum priority on Jelly Bean and later.
 */
package com.syrania.videoplayer.ad;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import com.syrania.videoplayer.PlayerApp;
import com.syrania.videoplayer.Prefs;
import com.syrania.videoplayer.imageloader.ImageLoader;
import com.syrania.videoplayer.util.DeviceUtils;
import com.syrania.videoplayer.util.Logger;
import com.talpa.videoplayer.R;

import java.net.URISyntaxException;

import org.json.JSONObject;

class ShowNotificationRunnable implements Runnable {
    final JSONObject msgData;

    ShowNotificationRunnable(AdConfig adConfig, JSONObject msgData) {
        this.msgData = msgData;
    }

    @Override
    public void run() {
        // Preferred store package for market links; it is replaced by the Play Store package, or
        // by null, when it is not installed.
        String storePackage = "com.mobile.indiapp";
        String url = this.msgData.optString("url");
        if (!DeviceUtils.isNullOrEmpty(url)) {
            try {
                Intent intent = Intent.parseUri(url, 0);
                if (intent != null) {
                    // Clearing the component and selector and stripping the URI grant flags leaves
                    // only implicit resolution among browsable activities. A received url
                    // therefore cannot name an exact component or grant read or write access to a
                    // content URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    // NEW_TASK is required because the intent is launched from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    JSONObject msg = this.msgData.optJSONObject("msg");
                    if (msg != null) {
                        String title = msg.optString("title");
                        if (!DeviceUtils.isNullOrEmpty(title)) {
                            String body = msg.optString("body");
                            if (!DeviceUtils.isNullOrEmpty(body)) {
                                PlayerApp app = PlayerApp.getInstance();
                                String dataString = intent.getDataString();
                                // Only market-scheme links are pinned to a package: the preferred
                                // store when installed, else the Play Store, else none, so the
                                // system resolves the link freely.
                                if (dataString != null && dataString.startsWith("market")) {
                                    // Fall back to Google Play when the preferred store app is missing.
                                    if (!Prefs.isInstalled(app, "com.mobile.indiapp")) {
                                        boolean hasPlayStore;
                                        PackageManager packageManager = app.getPackageManager();
                                        try {
                                            packageManager.getApplicationInfo("com.android.vending", 0);
                                            hasPlayStore = true;
                                        } catch (PackageManager.NameNotFoundException unused) {
                                            hasPlayStore = false;
                                        }
                                        if (hasPlayStore) {
                                            storePackage = "com.android.vending";
                                        } else {
                                            storePackage = null;
                                        }
                                    }
                                    if (!DeviceUtils.isNullOrEmpty(storePackage)) {
                                        intent.setPackage(storePackage);
                                    }
                                }
                                // Request code 1111 with FLAG_UPDATE_CURRENT reuses one
                                // PendingIntent and replaces its extras with this intent's on
                                // every post.
                                PendingIntent contentIntent = PendingIntent.getActivity(app, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                Notification.Builder builder = new Notification.Builder(app);
                                builder.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true).setContentIntent(contentIntent).setContentTitle(title).setContentText(body).setWhen(System.currentTimeMillis()).setTicker(title);
                                // Creating a channel that already exists has no further effect, so
                                // creating "noti" on every post is fine.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("noti", app.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
                                    builder.setChannelId("noti");
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    String imageUrl = this.msgData.optString("img");
                                    Logger.error("AdConfig", "msgData.msgImageUrl = %s", imageUrl);
                                    if (!DeviceUtils.isNullOrEmpty(imageUrl)) {
                                        Bitmap bitmap = ImageLoader.getInstance().get(imageUrl);
                                        if (bitmap != null) {
                                            // The picture is scaled to the screen width and keeps
                                            // its aspect ratio: a 600x300 bitmap on a
                                            // 1080-pixel-wide screen becomes 1080x540.
                                            int width = app.getResources().getDisplayMetrics().widthPixels;
                                            Notification.BigPictureStyle style = new Notification.BigPictureStyle();
                                            builder.setStyle(style.bigPicture(Bitmap.createScaledBitmap(bitmap, width, (bitmap.getHeight() * width) / bitmap.getWidth(), false)));
                                        }
                                    }
                                }
                                // The notification is posted with id 1111, so a newer one replaces
                                // any still showing. Before Jelly Bean, getNotification is used
                                // and no priority is set.
                                Notification notification;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    notification = builder.build();
                                    notification.priority = Notification.PRIORITY_MAX;
                                } else {
                                    notification = builder.getNotification();
                                }
                                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1111, notification);
                            }
                        }
                    }
                }
            } catch (URISyntaxException unused) {
            }
        }
    }
}
