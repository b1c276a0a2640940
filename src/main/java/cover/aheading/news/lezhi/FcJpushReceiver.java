/*
 * Handles JPush callbacks by turning pushed data into screen launches. When a notification is
 * opened, its extras JSON is parsed into JpushExtras. A false native flag opens a web activity,
 * loaded by class name, with the chosen URL. A true native flag loads the class named in src and
 * starts it as an activity, or hands its name to WrapActivity as a fragment. A custom message
 * opens MessageDialogActivity with the message's extra string.
 */
package cover.aheading.news.lezhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.fc.usercenter.ui.WrapActivity;

public class FcJpushReceiver extends JPushMessageReceiver {
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d("info","===推送内容==" + new Gson().toJson(notificationMessage));
        // Any exception, such as malformed extras JSON or a class name that cannot be loaded, is
        // printed, and the tap then launches nothing.
        try {
            //跳转
            String extras = notificationMessage.notificationExtras;
            if (TextUtils.isEmpty(extras)) {
                return;
            }
            JpushExtras jpushExtras = new Gson().fromJson(extras, JpushExtras.class);
            if (jpushExtras == null) {
                return;
            }
            String title = notificationMessage.notificationTitle;
            if (!jpushExtras.isNative) {
                // Prefers h5url and falls back to src when h5url is null or empty.
                String h5Url = "";
                if (!TextUtils.isEmpty(jpushExtras.h5url)) {
                    h5Url = jpushExtras.h5url;
                } else {
                    h5Url = jpushExtras.src;
                }
                // For h5url "x" this builds {"pic_type":1,"h5url":"x","ext_url":1}, which is
                // passed as the paramStr extra.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("pic_type", 1);
                jsonObject.addProperty("h5url", h5Url);
                jsonObject.addProperty("ext_url", 1);
                // The inner try keeps a failure to load or start the web activity local to this
                // branch.
                try {
                    Class<?> clazz = Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity");
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("paramStr", jsonObject.toString());
                    // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                    // non-Activity context such as this receiver's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The class is loaded before the name checks, so an unloadable src fails here even
                // when the name matches neither branch below.
                Class clazz = Class.forName(jpushExtras.src);
                // Removes every backslash, so {\"id\":3} becomes {"id":3}.
                String paramStr = jpushExtras.paramStr.replace("\\", "");
                // The Activity check runs first, so a name containing both words takes this
                // branch. A name containing neither launches nothing.
                if (jpushExtras.src.contains("Activity")) {
                    Intent intent = new Intent(context, clazz);
                    intent.putExtra("paramStr", paramStr);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (jpushExtras.src.contains("Fragment")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("paramStr", paramStr);
                    WrapActivity.start(context, null, jpushExtras.src, bundle, false);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);

        Intent intent = new Intent(context, MessageDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The raw extra string goes into the "message" extra unparsed.
        intent.putExtra("message", customMessage.extra);
        context.startActivity(intent);
    }
}
