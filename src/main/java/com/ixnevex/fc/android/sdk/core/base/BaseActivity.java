/*
 * An empty AppCompatActivity base that pages such as ReportH5Activity extend.
 */
package com.ixnevex.fc.android.sdk.core.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
