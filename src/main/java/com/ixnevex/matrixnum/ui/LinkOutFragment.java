/*
 * Screen for writing or editing a link article: a title, a URL, keywords, a source, an intro,
 * tags, and zero, one or three cover images. When it is opened with a positive content id, it
 * loads the stored article and fills the form. Otherwise the form starts empty. pushLink, which is
 * called from outside, checks the form and uploads any local cover files. It swaps their paths in
 * coverList for the returned URLs, and once every distinct file has finished it calls postData.
 * postData creates the article when contentId is 0 and updates it otherwise. respList, coverList
 * and coverNum are shared by the listeners, the activity results, the upload callbacks and
 * postData.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.CustomPXDialog;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.databinding.FragmentMatrixLinkOutBinding;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.ixnevex.matrixnum.vm.HtmlEditorViewModel;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.bravanex.android.permission.PermissionX;
import me.bravanex.android.permission.strategy.ReasonStrategy;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class LinkOutFragment extends BaseFragment {
    /**
     * One request code serves all three cover slots, so a result cannot tell which slot was
     * tapped.
     */
    private static final int REQUEST_COVER = 1007;
    private FragmentMatrixLinkOutBinding binding;
    /**
     * Collects the network subscriptions, which are cleared in onDestroyView so that no callback
     * touches the binding after the view is gone.
     */
    private Disposables disposables = new Disposables();
    /**
     * The adapter holds this same list object, so every change must be followed by
     * notifyDataSetChanged. The list is also passed to the tag picker and read by postData to
     * build the tag ids.
     */
    private ArrayList<GroupResp> respList = new ArrayList<>();//标签集合
    /**
     * Set to 0, 1 or 3 from the radio group or from the loaded images. It caps how many more
     * images the picker allows.
     */
    private int coverNum = 0;//封面数量
    /**
     * Holds local file paths and/or http URLs. Local paths are replaced in place by the remote
     * URLs as their uploads complete.
     */
    private List<String> coverList = new ArrayList<>();//封面图片集合
    private TagItemAdapter itemAdapter;
    /**
     * 0 means a new article and a positive value means editing. It is read from the arguments in
     * onViewCreated.
     */
    private int contentId;
    private InformationResp.Information information;
    private MDProgressDialog mdProgressDialog;
    private HtmlEditorViewModel viewModel;
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;

    public static LinkOutFragment newInstance(int contentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", contentId);
        LinkOutFragment fragment = new LinkOutFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMatrixLinkOutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog and the uploader config need a Context, so they are built here rather than at
        // field initialization.
        mdProgressDialog = new MDProgressDialog(view.getContext());
        uploaderConfig = new GetUploaderConfig(view.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        // The chosen tags are shown as a horizontal strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.linearLayoutTag.recyclerType.setLayoutManager(layoutManager);
        itemAdapter = new TagItemAdapter(respList);
        binding.linearLayoutTag.recyclerType.setAdapter(itemAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            contentId = bundle.getInt("content_id");
        }
        viewModel = new ViewModelProvider(this).get(HtmlEditorViewModel.class);

        // Only an existing article is fetched. A new one keeps the empty form.
        if (contentId > 0) {
            loadArtical();
        }
        // The load callback is delivered through the main thread's scheduler, so it runs after
        // this returns and the listeners are already in place when setView checks a radio button.
        setListener();
    }


    private void loadArtical() {
        // The fetch runs on the io scheduler, and its result is handled on the main thread, where
        // the views can be touched.
        Disposable disposable = Api.getInstance().service.getManusInformation(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(informationResp -> {
                    // A response with no information leaves the form empty. Errors are shown
                    // to the user.
                    if (informationResp.information != null) {
                        information = informationResp.information;
                        setView();
                    }
                }, throwable -> {
                    UITools.toastShowLong(getContext(), NetDataUtil.getMessage(throwable));
                    throwable.printStackTrace();
                });
        disposables.add(disposable);

    }

    /**
     * Copies the loaded article into the form. Tags and covers are added to the existing lists,
     * and the cover count is inferred from how many image URLs there are.
     */
    private void setView() {
        binding.mediaTitle.setText(information.title);
        binding.etLink.setText(information.content);
        binding.etKey.setText(information.keywords);
        binding.etResource.setText(information.source);
        binding.etIntro.setText(information.intro);
        if (information.tagList != null && information.tagList.size() > 0) {
            respList.clear();
            respList.addAll(information.tagList);
            for (GroupResp resp : respList) {
                // Loaded tags count as already chosen, so each is flagged as checked before the
                // adapter redraws.
                resp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            // The tag search hint is hidden once there are tags to show.
            binding.linearLayoutTag.searchType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(information.img)) {
            // img is a comma-separated list. String.split drops trailing empty strings, so the
            // trailing comma that postData writes, as in "a.jpg,b.jpg,", yields two entries. Two
            // or more entries select the three-image mode, and one selects single.
            String[] images = information.img.split(",");
            for (String imgUrl : images) {
                coverList.add(imgUrl);
            }
            if (coverList.size() > 1) {
                coverNum = 3;
                // Checking a radio button here may also run the group listener, which sets
                // coverNum and the slot visibility again. In single mode it trims coverList to its
                // first entry.
                binding.radioThreeImg.setChecked(true);
            } else {
                coverNum = 1;
                binding.radioSingleImg.setChecked(true);
            }
            setCover();
            binding.linearCover.setVisibility(View.VISIBLE);
        } else {
            coverNum = 0;
            binding.radioNoImg.setChecked(true);
        }

    }

    private void setListener() {
        // Opens the tag picker with the current tags and type 13. Only a reply with request 11001
        // and result 11002 is applied in onActivityResult.
        binding.linearLayoutTag.lineatTag.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MatrixTagActivity.class);
            intent.putParcelableArrayListExtra("datas", respList);
            intent.putExtra("type", 13);
            startActivityForResult(intent, 11001);
        });

        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radio_no_img) {
                coverNum = 0;
                // Choosing no image also discards any covers already picked, so they are not
                // submitted.
                coverList.clear();
                binding.linearCover.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_single_img) {
                coverNum = 1;
                binding.linearCover.setVisibility(View.VISIBLE);
                binding.frameCover2.setVisibility(View.INVISIBLE);
                binding.frameCover3.setVisibility(View.INVISIBLE);
                // 只保留第一张封面
                for (int i = coverList.size() - 1; i > 0; i--) {
                    coverList.remove(i);
                }
                setCover();
            } else {
                // Switching to three images keeps the existing covers and only reveals the extra
                // slots.
                coverNum = 3;
                binding.linearCover.setVisibility(View.VISIBLE);
                binding.frameCover2.setVisibility(View.VISIBLE);
                binding.frameCover3.setVisibility(View.VISIBLE);
            }
        });

        // Whichever slot is tapped, the picked images are appended to the end of coverList.
        binding.imageCover1.setOnClickListener(v -> checkPermission(REQUEST_COVER));
        binding.imageCover2.setOnClickListener(v -> checkPermission(REQUEST_COVER));
        binding.imageCover3.setOnClickListener(v -> checkPermission(REQUEST_COVER));

        // Deleting by position shifts later covers down one slot. setCover redraws every slot from
        // the list.
        binding.imageDelet1.setOnClickListener(v -> {
            if (!coverList.isEmpty()) {
                coverList.remove(0);
                setCover();
            }
        });
        binding.imageDelet2.setOnClickListener(v -> {
            if (coverList.size() > 1) {
                coverList.remove(1);
                setCover();
            }
        });
        binding.imageDelet3.setOnClickListener(v -> {
            if (coverList.size() > 2) {
                coverList.remove(2);
                setCover();
            }
        });
    }

    /**
     * 设置封面
     */
    private void setCover() {
        // All slots are cleared first, so a cover that was just removed does not stay on screen.
        binding.imageCover1.setImageBitmap(null);
        binding.imageCover2.setImageBitmap(null);
        binding.imageCover3.setImageBitmap(null);
        if (coverList.size() < 1) {
            return;
        }
        if (coverList.size() == 1) {
            GlideUtils.nornalImage(getContext(), coverList.get(0), binding.imageCover1);
        } else if (coverList.size() == 2) {
            GlideUtils.nornalImage(getContext(), coverList.get(0), binding.imageCover1);
            GlideUtils.nornalImage(getContext(), coverList.get(1), binding.imageCover2);
        } else {
            GlideUtils.nornalImage(getContext(), coverList.get(0), binding.imageCover1);
            GlideUtils.nornalImage(getContext(), coverList.get(1), binding.imageCover2);
            GlideUtils.nornalImage(getContext(), coverList.get(2), binding.imageCover3);
        }
    }

    //图片上传次数、本地图片总数、保存本地图片键id-本地路径、Id-远端路径
    int uploadImageIndex = 0, imageAllLenght = 0;
    /**
     * uploadImageIndex counts finished uploads, and imageAllLenght counts the distinct local files
     * to upload. map maps each file-name key to its local path. fileMap maps the same key to its
     * upload path, and later to the returned URL.
     */
    Map<String, String> map = new HashMap<>(), fileMap = new HashMap<>();

    /**
     * 提交链接，先上传本地封面图片，全部完成后提交稿件
     */
    public void pushLink() {
        // Title and link are required. If either is empty, the method shows a message and returns
        // before anything is uploaded.
        String title = binding.mediaTitle.getText().toString().trim();
        String url = binding.etLink.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getContext(), getResources().getString(R.string.matrix_like_enter_the_title));
            return;
        }
        if (TextUtils.isEmpty(url)) {
            UITools.toastShowLong(getContext(), getResources().getString(R.string.matrix_like_enter_link_url));
            return;
        }
        //其次获取图片集合
        imageAllLenght = 0;
        map.clear();
        for (int i = 0; i < coverList.size(); i++) {
            // Entries that are already URLs, such as covers of a loaded article, need no upload.
            if (coverList.get(i).startsWith("http")) {
                continue;
            }
            // The key is the file name up to its first dot: "/x/IMG_1.a.jpg" gives "IMG_1".
            // Covers with the same key are uploaded once, so only new keys are counted.
            String[] picNames = new File(coverList.get(i)).getName().split("[.]");
            if (map.put(picNames[0], coverList.get(i)) == null) {
                imageAllLenght++;
            }
        }
        // The dialog covers both branches. Every failure path below and in postData dismisses it.
        mdProgressDialog.show();
        if (imageAllLenght == 0) {
            postData(title, url);
        } else {
            // Without an uploader, nothing can be sent, so the dialog is closed and the submit is
            // abandoned.
            uploadUtils = uploaderConfig.getUploader();
            if (uploadUtils == null) {
                mdProgressDialog.dismiss();
                UITools.toastShowLong(getActivity(), "上传失败");
                return;
            }
            uploadImageIndex = 0;
            // Uploads are grouped under a folder named after today's date in yyyy/MM/dd form.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Date today = new Date();
            String timeStamp = sdf.format(today);
            for (Map.Entry<String, String> entity : map.entrySet()) {
                if (!TextUtils.isEmpty(entity.getValue())) {
                    // The path embeds the key, for example "<yyyy/MM/dd>/IMG_1_<millis>.jpg".
                    // uploadComplete relies on this to match the returned URL back to its cover by
                    // substring.
                    String keyPath = timeStamp + "/" + entity.getKey() + "_" + System.currentTimeMillis() + ".jpg";
                    fileMap.put(entity.getKey(), keyPath);
                    uploadUtils.uploadFiles(keyPath, entity.getValue(), new UploadListener() {
                        @Override
                        public void uploadFail(String msg) {
                            // A failure only closes the dialog. The completion count never reaches
                            // imageAllLenght, so postData does not run for this attempt.
                            LogUtils.e("Create", msg);
                            mdProgressDialog.dismiss();
                        }

                        @Override
                        public void uploadComplete(String fileUrl) {
                            // Counts every completion, including one whose URL matches no key.
                            uploadImageIndex++;
                            for (Map.Entry<String, String> entity : fileMap.entrySet()) {
                                // containsValue checks the whole map, so once this URL has been
                                // stored under its key, the remaining iterations are skipped.
                                if (fileMap.containsValue(fileUrl)) {
                                    continue;
                                }
                                // A key matches when it appears anywhere in the URL. For example,
                                // "IMG_1" matches ".../IMG_1_1700.jpg".
                                if (fileUrl.contains(entity.getKey())) {
                                    fileMap.put(entity.getKey(), fileUrl);
                                    for (int i = 0; i < coverList.size(); i++) {
                                        // Every cover whose file-name stem appears in the URL gets
                                        // the URL, so duplicate local paths that shared one upload
                                        // are all replaced.
                                        if (fileUrl.contains(new File(coverList.get(i)).getName().split("[.]")[0])) {
                                            coverList.set(i, fileUrl);
                                        }
                                    }
                                }
                            }
                            // Posting waits until as many uploads have finished as there were
                            // distinct keys. The index is then reset for the next submit.
                            if (uploadImageIndex == imageAllLenght) {
                                //当前稿件发表
                                postData(title, url);
                                uploadImageIndex = 0;
                            }
                        }

                        @Override
                        public void updateProgress(int progress) {
                        }
                    });
                }
            }

        }
    }

    /*提交稿件*/
    private void postData(String title, String url) {
        String keywords = binding.etKey.getText().toString().trim();
        String source = binding.etResource.getText().toString().trim();
        String intro = binding.etIntro.getText().toString().trim();

        // Each id gets a trailing comma: ids 4 and 9 give "4,9,". With no tags the value stays
        // null.
        String tags = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(tags)) {
                tags = resp.id + ",";
            } else {
                tags += resp.id + ",";
            }
        }
        // Built the same way, with a trailing comma: "a,b,". It is empty when there are no covers.
        // By now, local paths of finished uploads have been replaced by their URLs.
        String coverStr = "";
        for (String s : coverList) {
            coverStr += s + ",";
        }
        mdProgressDialog.show();
        // A new article goes through addLink with the user id, which is "0" when no one is signed
        // in, and with fixed flags. The 13 matches the type used for the tag picker and for the
        // update.
        if (contentId == 0) {
            Disposable disposable = Api.getInstance().service.addLink(ServerConfig.getUserId(getContext()), title, url, coverStr,
                            1, 1, 1, 1, 0, 13,
                            null, tags, keywords, intro, source)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultResp -> {
                                mdProgressDialog.dismiss();
                                // The server's showMsg is preferred, and message is the fallback.
                                // The screen closes after either one.
                                if (!TextUtils.isEmpty(resultResp.showMsg)) {
                                    UITools.toastShowLong(getContext(), resultResp.showMsg);
                                } else {
                                    UITools.toastShowLong(getContext(), resultResp.message);
                                }
                                getActivity().finish();
                            },
                            throwable -> {
                                // On failure the screen stays open, so the user can retry.
                                String error = NetDataUtil.getMessage(throwable);
                                UITools.toastShowLong(getContext(), error);
                                mdProgressDialog.dismiss();
                                throwable.printStackTrace();
                            });
            disposables.add(disposable);
        } else {
            // A fresh object is serialised, so only the fields set here, plus the informationId
            // (the contentId the item was opened with, also when its load failed), describe the
            // update. Null fields are left out by a default Gson.
            InformationResp.Information info = new InformationResp.Information();
            info.informationId = contentId;
            info.title = title;
            info.url = url;
            info.img = coverStr;
            info.is_comment = 1;
            info.is_check_comment = 1;
            info.is_original = 1;
            info.is_reprint = 1;
            info.type = 13;
            info.tagIds = tags;
            info.keywords = keywords;
            info.source = source;
            info.intro = intro;
            Gson gson = new Gson();
            String json = gson.toJson(info);
            // The JSON is sent as the request body rather than as form fields.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Disposable disposable = Api.getInstance().service.updataManusInfo(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(resultResp -> {
                                UITools.toastShowLong(getActivity(), resultResp.message);
                                mdProgressDialog.dismiss();
                                // Only the update path posts EventManusRefresh on the EventBus. It
                                // is sent before the screen closes.
                                EventBus.getDefault().post(new EventManusRefresh());
                                getActivity().finish();
                            }, throwable -> {
                                mdProgressDialog.dismiss();
                                String error = NetDataUtil.getMessage(throwable);
                                UITools.toastShowLong(getContext(), error);
                                throwable.printStackTrace();
                            }
                    );
            disposables.add(disposable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled picker, is ignored.
        if (data == null) {
            return;
        }
        if (requestCode == 11001 && resultCode == 11002) {
            // Any exception is only logged. For example, a reply without the "datas" extra fails
            // at isEmpty after respList has already been cleared.
            try {
                ArrayList<GroupResp> resp = data.getParcelableArrayListExtra("datas");
                respList.clear();
                // An empty selection shows the search hint again, and a non-empty one hides it.
                if (!resp.isEmpty()) {
                    respList.addAll(resp);
                    binding.linearLayoutTag.searchType.setVisibility(View.GONE);
                } else {
                    binding.linearLayoutTag.searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_COVER) {
            // Picked paths are appended, never replacing existing covers.
            List<String> list = Matisse.obtainPathResult(data);
            if (list.size() > 0) {
                coverList.addAll(list);
                setCover();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops load, add and update callbacks from touching a view that no longer
        // exists.
        disposables.clear();
    }

    /**
     * 选择图片
     *
     * @param requestCode 请求码
     */
    private void checkPermission(int requestCode) {
        // The picker only opens while there are fewer than three covers.
        if (coverList.size() < 3) {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            // From API 33 (TIRAMISU) images need READ_MEDIA_IMAGES. Older versions ask for the
            // external storage read and write permissions instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            PermissionX.with(this)
                    .permissions(permissions)
                    .setReasonStrategy(ReasonStrategy.BeforeRequest)
                    .setReasonDialog(new CustomPXDialog(requireContext(), "申请获取相机,存储权限,用于完整使用图集发布相关的功能", "相机,存储"))
                    .setAskInterval(TimeUnit.DAYS.toMillis(2))
                    .request((allGranted, grantedList, deniedList) -> {
                        // The picker opens only when every requested permission, camera included,
                        // was granted. Otherwise a message is shown.
                        if (allGranted && grantedList.size() == permissions.size()) {
                            Matisse.from(this)
                                    .choose(MimeType.ofImage())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .capture(true)
                                    .countable(false)
                                    .maxSelectable(coverNum - coverList.size())
                                    .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                                    .imageEngine(new GlideEngine())
                                    .forResult(requestCode);
                        } else {
                            UITools.toastShowLong(getContext(), "需要获取相关权限");
                        }
                    });
        }
    }
}
