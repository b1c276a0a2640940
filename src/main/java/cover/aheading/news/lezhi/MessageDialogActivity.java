/*
 * Parses the push's JSON from the intent and closes at once if it cannot. Otherwise it fills a
 * dialog layout with a background and icon loaded by Glide, a title and a button. The button opens
 * the named target and closes the dialog; the close icon only closes it.
 */
package cover.aheading.news.lezhi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;

/** A push's custom message (extra "message", CustomJpushData JSON): its picture, title and a button to what it names. */
public class MessageDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomJpushData data = null;
        try {
            // A parse error is printed and leaves data null. A missing extra also makes Gson
            // return null, so in both cases the screen closes before any layout is set.
            data = new Gson().fromJson(getIntent().getStringExtra("message"), CustomJpushData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            finish();
            return;
        }
        setContentView(R.layout.lezhi_message_dialog);
        Glide.with(this).load(data.backImg).into((ImageView) findViewById(R.id.iv_message_bg));
        Glide.with(this).load(data.icon).into((ImageView) findViewById(R.id.iv_message_icon));
        ((TextView) findViewById(R.id.tv_message_title)).setText(data.title);
        TextView button = findViewById(R.id.tv_message_btn);
        button.setText(data.btnText);
        // Color.parseColor rejects unknown strings with IllegalArgumentException, and in that case
        // the button keeps its layout color.
        if (!TextUtils.isEmpty(data.btnTextColor)) {
            try {
                button.setTextColor(Color.parseColor(data.btnTextColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // A final copy for the click lambda, which cannot capture the reassigned data.
        final CustomJpushData message = data;
        button.setOnClickListener(v -> {
            open(message);
            finish();
        });
        findViewById(R.id.iv_message_close).setOnClickListener(v -> finish());
    }

    /** Native: the page android_info names; otherwise the url in the H5 page, as a push opens them. */
    private void open(CustomJpushData data) {
        if (data.isNative) {
            if (data.androidInfo != null) {
                NaviUtils.open(this, data.androidInfo.src, data.androidInfo.paramStr);
            }
        } else if (!TextUtils.isEmpty(data.url)) {
            // Builds the same paramStr that H5Activity reads: h5url becomes its URL, and an
            // ext_url of 1 makes the page external.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pic_type", 1);
            jsonObject.addProperty("h5url", data.url);
            jsonObject.addProperty("ext_url", 1);
            try {
                // The Activity is looked up by name. If the class cannot be loaded, the error is
                // printed and nothing opens.
                Intent intent = new Intent(this, Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity"));
                intent.putExtra("paramStr", jsonObject.toString());
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
