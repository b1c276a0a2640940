/*
 * Stand-in for the user center's sign-in (the screen behind "<package>.usercenter.login"), whose
 * account service can't be had: a plain screen that signs the entered number in through UserManager.
 */
package com.ixnevex.fc.usercenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.web.UserAgreeActivity;

import java.util.UUID;

import cover.aheading.news.lezhi.R;

public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText mobile = new EditText(this);
        mobile.setHint(R.string.usercenter_login_hint);
        Button login = new Button(this);
        login.setText(R.string.usercenter_login);
        login.setOnClickListener(v -> {
            String number = mobile.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                return;
            }
            User user = new User();
            user.id = number;
            user.mobile = number;
            user.name = number;
            user.token = UUID.randomUUID().toString();
            UserManager.getInstance().login(user);
            setResult(RESULT_OK);
            finish();
        });
        TextView agreement = new TextView(this);
        agreement.setText(R.string.usercenter_agreement);
        agreement.setOnClickListener(v -> startActivity(new Intent(this, UserAgreeActivity.class)
                .putExtra("title", getString(R.string.usercenter_agreement))
                .putExtra("content", getString(R.string.usercenter_agreement_content))));
        layout.addView(mobile);
        layout.addView(login);
        layout.addView(agreement);
        setContentView(layout);
    }
}
