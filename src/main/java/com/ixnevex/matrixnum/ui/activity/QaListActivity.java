/*
 * Shows the question list for one matrix. It reads five launch extras, hosts a list fragment built
 * from them, and opens the post editor from the create button. start() writes the extras under the
 * same keys that onCreate reads back, so any key change must be made in both places. The create
 * button shows the passed icon URL when one is given, and posting goes through a login check
 * first.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.QaListFragment;
import com.ixnevex.matrixnum.utils.UITools;

public class QaListActivity extends BaseActivity {

    /**
     * Filled from the launch intent in onCreate. When an extra is absent, matrixId and
     * memberIdentify read as 0, isQa as false, and the two strings as null.
     */
    private int matrixId;
    private String matrixName;
    private int memberIdentify;
    private boolean isQa;

    private String menuIcon;

    private ImageView imageCreate;

    /**
     * Packs the arguments under the keys that onCreate reads. memberIdentify travels as
     * "user_self" and menuIcon as "qa_icon", so the key names differ from the parameter names.
     */
    public static void start(Context context, int matrixId, String matrixName,
                             int memberIdentify, String menuIcon, boolean isQa){
        Intent intent = new Intent(context,QaListActivity.class);
        intent.putExtra("matrix_id",matrixId);
        intent.putExtra("matrix_name",matrixName);
        intent.putExtra("user_self",memberIdentify);
        intent.putExtra("qa_icon",menuIcon);
        intent.putExtra("is_qa",isQa);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivty_qa_list);

        matrixId = getIntent().getIntExtra("matrix_id",0);
        matrixName = getIntent().getStringExtra("matrix_name");
        memberIdentify = getIntent().getIntExtra("user_self",0);
        menuIcon = getIntent().getStringExtra("qa_icon");
        isQa = getIntent().getBooleanExtra("is_qa",false);

        // A tap anywhere on the title bar closes the screen, not only on a back icon inside it.
        findViewById(R.id.rl_title_bar).setOnClickListener(view -> finish());

        imageCreate = findViewById(R.id.image_create);
        imageCreate.setOnClickListener(view-> imageCreate());
        // When the URL is null or empty, no load is started and the button keeps the image set by
        // the layout. Otherwise the bundled question image is used as placeholder, fallback and
        // error image.
        if(!TextUtils.isEmpty(menuIcon))
            Glide.with(this).load(menuIcon).apply(new RequestOptions()
                    .placeholder(R.mipmap.matrix_image_question).fallback(R.mipmap.matrix_image_question)
                    .error(R.mipmap.matrix_image_question)).into(imageCreate);

        // The fragment gets the same five values this activity received. A recreated activity
        // keeps the fragment restored by the fragment manager.
        if (savedInstanceState == null)
            addQaListFragment();
    }

    /**
     * Uses add rather than replace. It is called only on a fresh start, so a recreated activity
     * does not stack a second list fragment in the container.
     */
    private void addQaListFragment(){
        QaListFragment qaListFragment = QaListFragment.newInstance(matrixId,matrixName,
                memberIdentify,menuIcon,isQa);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_qa_container,qaListFragment).commit();
    }

    /**
     * Stops when UITools.toLogin returns null. Otherwise it opens the post editor with a
     * class_type picked by isQa: "QA_type" when true, "qa_politic" when false. It also passes
     * ban_change_matrix as true, along with this matrix's id and name.
     */
    private void imageCreate(){
        if(UITools.toLogin(this) == null)
            return;
        Intent intent = new Intent(this,PostMediaActivity.class);
        if(isQa){
            intent.putExtra("class_type","QA_type");
        }else intent.putExtra("class_type","qa_politic");
        intent.putExtra("ban_change_matrix",true);
        intent.putExtra("matrix_id",matrixId);
        intent.putExtra("matrix_name",matrixName);
        startActivity(intent);
    }
}
