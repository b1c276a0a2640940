/*
 * Opens an editor for existing content, choosing one of four fragments by the "class_type" extra
 * and giving it the "content_id" extra, or 0 when that extra is absent. The chosen fragment fills
 * R.id.fragment_media, and the title bar's post button calls back into the same fragment through
 * postMedia. For that reason classType and the fragment field set in onCreate must agree. The
 * video editor hides the post button, and postMedia has no video branch.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.ui.AtlasFragment;
import com.ixnevex.matrixnum.ui.HtmlEditorFragment;
import com.ixnevex.matrixnum.ui.LinkOutFragment;
import com.ixnevex.matrixnum.ui.MediaArticleFragment;
import com.ixnevex.matrixnum.ui.MediaVideoFragment;
import com.ixnevex.matrixnum.utils.UITools;

/**
 * 编辑稿件页
 */
public class EditMediaActivity extends BaseActivity {
    /**
     * These four strings are the only values that class_type is compared against. A caller puts
     * one of them in the extra, for example VIDEO_TYPE to open MediaVideoFragment.
     */
    public static final String ARTICLE_TYPE = "manus_article_type";
    public static final String VIDEO_TYPE = "manus_video_type";
    public static final String ATLAS_TYPE = "manus_Atlas_type";
    public static final String LINK_OUT_TYPE = "link_out_type";
    private FragmentManager mManager;
    private MediaArticleFragment articleFragment;
    private MediaVideoFragment videoFragment;
    private AtlasFragment atlasFragment;
    private LinkOutFragment linkOutFragment;
    private FragmentTransaction mTransation;
    private HtmlEditorFragment htmlEditorFragment;
    private String classType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_post_media);

        UITools.initSecondTitleBar(this,findViewById(R.id.frame_head_media));
        ImageView imageBack = findViewById(R.id.image_back);
        TextView tvCancel = findViewById(R.id.tv_cancle);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvPost = findViewById(R.id.tv_post);

        UITools.setImageColor(imageBack);
        UITools.setTitleColor(tvTitle);
        UITools.setTitleColor(tvPost);
        UITools.setTitleColor(tvCancel);

        tvCancel.setOnClickListener(view -> finish());
        tvPost.setOnClickListener(view -> postMedia());

        mManager = getSupportFragmentManager();
        // One transaction is begun here and committed only inside the branch that matches. If
        // classType matches none of the four keys, nothing is committed and the frame stays empty.
        mTransation = mManager.beginTransaction();

         // equals is called on classType directly, so starting this screen without a "class_type"
         // extra throws a NullPointerException on the next comparison.
         classType = getIntent().getStringExtra("class_type");
        int contentId = getIntent().getIntExtra("content_id",0);

        if(classType.equals(ARTICLE_TYPE)){//编辑文章
             // The article branch keeps the layout's own title and leaves the post button visible.
             htmlEditorFragment = HtmlEditorFragment.Companion.newInstance("", contentId);
             mTransation.replace(R.id.fragment_media,htmlEditorFragment).commit();

        }else if(classType.equals(VIDEO_TYPE)){//编辑视频
            tvTitle.setText(getResources().getString(R.string.matrix_like_edit_info));
            // The video editor gets no post button, which fits postMedia having no video case.
            tvPost.setVisibility(View.GONE);
            videoFragment = MediaVideoFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media,videoFragment).commit();

        }else if(classType.equals(ATLAS_TYPE)){//编辑图集
            tvTitle.setText(getResources().getString(R.string.matrix_like_push_img_album));
            atlasFragment = AtlasFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media,atlasFragment).commit();

        }else if(classType.equals(LINK_OUT_TYPE)){//编辑外链
            tvTitle.setText(getResources().getString(R.string.matrix_like_edit_info));
            linkOutFragment = LinkOutFragment.newInstance(contentId);
            mTransation.replace(R.id.fragment_media,linkOutFragment).commit();
        }
    }

    /**
     * Sends the post action to the fragment that onCreate created for the same classType. For the
     * video type or an unknown type the tap does nothing.
     */
    private void postMedia() {
        if(classType.equals(ARTICLE_TYPE)){//编辑文章
            htmlEditorFragment.postNews();

        }else if(classType.equals(ATLAS_TYPE)){//编辑图集
            atlasFragment.pushAtlas();

        }else if(classType.equals(LINK_OUT_TYPE)){//编辑外链
            linkOutFragment.pushLink();
        }
    }
}
