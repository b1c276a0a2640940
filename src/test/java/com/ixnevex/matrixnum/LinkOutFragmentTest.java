/*
 * Robolectric tests of EditMediaActivity posting and editing link-out and article manuscripts
 * against the "manuscripts" array in the server's "matrix" section. A new link is checked for a
 * title and then a link, gets its tags from MatrixTagActivity through result 11002, and has its
 * covers picked and uploaded before the post. Edits load the stored manuscript by content_id and
 * save it. setUp logs in as "20", grants the camera and image permissions and registers this test
 * on the default EventBus, and tearDown unregisters it so the instance does not keep receiving
 * events.
 */
package com.ixnevex.matrixnum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class LinkOutFragmentTest extends Waits {
    /**
     * Counts EventManusRefresh events posted on the default bus during one test; JUnit makes a new
     * instance per test, so it starts at 0.
     */
    private int refreshed;

    @Before
    public void setUp() {
        login("20");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onManusRefresh(EventManusRefresh event) {
        refreshed++;
    }

    /**
     * content_id 0 opens an empty form for a new manuscript, and a stored id loads that
     * manuscript.
     */
    private static EditMediaActivity open(String classType, int contentId) {
        return Robolectric.buildActivity(EditMediaActivity.class,
                new Intent().putExtra("class_type", classType).putExtra("content_id", contentId)).setup().get();
    }

    private static void type(EditMediaActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The server's live array; a new post is appended, so index before is where it lands.
     */
    private JsonArray manuscripts() {
        return server.section("matrix").getAsJsonArray("manuscripts");
    }

    @Test
    public void newLinkWithATagAndAnUploadedCoverIsPosted() throws Exception {
        EditMediaActivity activity = open(EditMediaActivity.LINK_OUT_TYPE, 0);
        // The title is checked before the link, each with its own toast.
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入标题", toast());
        type(activity, R.id.media_title, "新外链");
        activity.findViewById(R.id.tv_post).performClick();
        assertEquals("请输入链接地址", toast());
        type(activity, R.id.et_link, "https://example.org/b");

        // tags: picked on the tag screen, returned with 11002
        activity.findViewById(R.id.lineat_tag).performClick();
        ShadowActivity.IntentForResult tagRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatrixTagActivity.class.getName(), tagRequest.intent.getComponent().getClassName());
        MatrixTagActivity tags = Robolectric.buildActivity(MatrixTagActivity.class, tagRequest.intent).setup().get();
        RecyclerView tagList = tags.findViewById(R.id.recycler);
        until(() -> tagList.getChildCount() == 3);
        row(tagList, R.id.tv_tag, "文旅").performClick();
        tags.findViewById(R.id.tv_sure).performClick();
        assertEquals(11002, shadowOf(tags).getResultCode());
        shadowOf(activity).receiveResult(tagRequest.intent, 11002, shadowOf(tags).getResultIntent());
        // Once tags are picked, search_type is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_type).getVisibility());

        // one cover, picked and uploaded to the stand-in
        activity.findViewById(R.id.radio_single_img).performClick();
        activity.findViewById(R.id.image_cover1).performClick();
        pick(activity, picture(activity, "cover1.jpg"));
        int before = manuscripts().size();
        activity.findViewById(R.id.tv_post).performClick();
        until(activity::isFinishing);
        assertEquals(before + 1, manuscripts().size());
        JsonObject link = manuscripts().get(before).getAsJsonObject();
        assertEquals("新外链", link.get("title").getAsString());
        assertEquals("https://example.org/b", link.get("url").getAsString());
        // The stored cover address lies under the server's "files/" path, and its name begins with
        // the picked file's name followed by "_".
        assertTrue(link.get("img").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(link.get("img").getAsString().contains("cover1_"));
        // the stand-in serves the uploaded cover at that address
        try (InputStream in = new URL(link.get("img").getAsString().split(",")[0]).openStream()) {
            assertEquals("picture", new String(in.readAllBytes()));
        }
        assertEquals("文旅", link.getAsJsonArray("tagList").get(0).getAsJsonObject().get("name").getAsString());
    }

    /**
     * Three-image mode with the same file picked for two slots: img holds two addresses and they
     * are identical.
     */
    @Test
    public void theSameCoverPickedTwiceIsUploadedOnceAndPosted() throws Exception {
        EditMediaActivity activity = open(EditMediaActivity.LINK_OUT_TYPE, 0);
        type(activity, R.id.media_title, "同一封面");
        type(activity, R.id.et_link, "https://example.org/d");
        activity.findViewById(R.id.radio_three_img).performClick();
        File cover = picture(activity, "cover2.jpg");
        activity.findViewById(R.id.image_cover1).performClick();
        pick(activity, cover);
        activity.findViewById(R.id.image_cover2).performClick();
        pick(activity, cover);
        int before = manuscripts().size();
        activity.findViewById(R.id.tv_post).performClick();
        until(activity::isFinishing);
        String[] covers = manuscripts().get(before).getAsJsonObject().get("img").getAsString().split(",");
        assertEquals(2, covers.length);
        assertTrue(covers[0].contains("cover2_"));
        assertEquals(covers[0], covers[1]);
    }

    @Test
    public void aFailedUploadPostsNothing() {
        EditMediaActivity activity = open(EditMediaActivity.LINK_OUT_TYPE, 0);
        type(activity, R.id.media_title, "封面丢了");
        type(activity, R.id.et_link, "https://example.org/c");
        activity.findViewById(R.id.radio_single_img).performClick();
        activity.findViewById(R.id.image_cover1).performClick();
        // The picked file does not exist, so the upload fails. The dialog shown for the post
        // closes, the form stays open and nothing is added.
        pick(activity, new File(activity.getCacheDir(), "missing.jpg"));
        int before = manuscripts().size();
        activity.findViewById(R.id.tv_post).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(before, manuscripts().size());
    }

    @Test
    public void editingALinkUpdatesItAndRefreshesTheLists() {
        // Manuscript 102 is at index 1 of the server's list. An edit saves the link into
        // "content", while a new link stores it in "url", and the stored tag id 2 is kept.
        EditMediaActivity activity = open(EditMediaActivity.LINK_OUT_TYPE, 102);
        until(() -> "外链稿件".equals(text(activity, R.id.media_title)));
        assertEquals("https://example.org/a", text(activity, R.id.et_link));
        assertEquals(View.GONE, activity.findViewById(R.id.search_type).getVisibility());
        type(activity, R.id.et_link, "https://example.org/a2");
        activity.findViewById(R.id.tv_post).performClick();
        until(activity::isFinishing);
        // A saved edit posts exactly one EventManusRefresh.
        assertEquals(1, refreshed);
        JsonObject link = manuscripts().get(1).getAsJsonObject();
        assertEquals("https://example.org/a2", link.get("content").getAsString());
        assertEquals(2, link.getAsJsonArray("tagList").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void editingALinkThatLoadedNothingStillSendsTheUpdate() {
        // the server has no link 102 while the form loads and saves
        JsonObject link = manuscripts().get(1).getAsJsonObject();
        // Changing the stored informationId to 9102 leaves no manuscript 102, so the form loads
        // nothing. The update for 102 is still sent, and the server's error text is shown; the
        // finally block restores the id.
        link.addProperty("informationId", 9102);
        try {
            EditMediaActivity activity = open(EditMediaActivity.LINK_OUT_TYPE, 102);
            type(activity, R.id.media_title, "外链稿件");
            type(activity, R.id.et_link, "https://example.org/a3");
            activity.findViewById(R.id.tv_post).performClick();
            // the update is sent for 102, and the server's answer shown
            until(() -> "稿件不存在".equals(toast()));
        } finally {
            link.addProperty("informationId", 102);
        }
    }

    @Test
    public void editingAnArticleSavesItsTitle() {
        // Article 101 is at index 0 of the server's list, and only its title is changed.
        EditMediaActivity activity = open(EditMediaActivity.ARTICLE_TYPE, 101);
        until(() -> "乐至春耕忙".equals(text(activity, R.id.media_title)));
        type(activity, R.id.media_title, "乐至春耕正忙");
        activity.findViewById(R.id.tv_post).performClick();
        until(activity::isFinishing);
        assertEquals("乐至春耕正忙", manuscripts().get(0).getAsJsonObject().get("title").getAsString());
    }
}
