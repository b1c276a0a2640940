/*
 * Shared manuscript editor: when its view is created, it fetches the manuscript named by the
 * content_id argument and fills the title and content fields. save writes the edited fields back
 * with a type chosen by the caller, and subclasses supply only factories and that type number.
 * save depends on the fetch having filled information first. A successful save posts
 * EventManusRefresh so open lists reload, then closes the activity.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Edits a manuscript ("content_id"): its title and content, loaded and saved on the server. */
public class ManusEditFragment extends BaseFragment {
    /**
     * 0 when the fragment has no arguments; the fetch still runs with that id.
     */
    protected int contentId;
    /**
     * Null until the fetch returns one. save sends this same object back, so fields the form never
     * shows are returned as they were received, except status.
     */
    protected InformationResp.Information information;
    protected EditText etTitle, etContent;
    protected final Disposables disposables = new Disposables();

    /**
     * Generic so that a subclass factory such as AtlasFragment.newInstance gets its own type back
     * without a cast.
     */
    protected static <T extends ManusEditFragment> T withId(T fragment, int contentId) {
        Bundle bundle = new Bundle();
        bundle.putInt("content_id", contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_fragment_manus_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.media_title);
        etContent = view.findViewById(R.id.et_content);
        contentId = getArguments() != null ? getArguments().getInt("content_id") : 0;
        disposables.add(Api.getInstance().service.getManusInformation(contentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A response without information leaves the fields empty and information null,
                    // so later saves return without doing anything.
                    if (resp.information != null) {
                        information = resp.information;
                        etTitle.setText(information.title);
                        etContent.setText(information.content);
                    }
                }, Throwable::printStackTrace));
    }

    /** Saves the title and content as a manuscript of the type. */
    protected void save(int type) {
        String title = etTitle.getText().toString().trim();
        // An empty or all-blank title stops here with a toast, before the loaded check; for
        // example, a title of three spaces trims to empty.
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getContext(), getString(R.string.matrix_like_enter_the_title));
            return;
        }
        if (information == null) {
            return;
        }
        information.title = title;
        // Content is sent untrimmed, unlike the title.
        information.content = etContent.getText().toString();
        information.type = type;
        // Gson leaves null fields out of its JSON by default, so status is not sent at all.
        information.status = null;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(information));
        disposables.add(Api.getInstance().service.updataManusInfo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultResp -> {
                    UITools.toastShowLong(getActivity(), resultResp.message);
                    EventBus.getDefault().post(new EventManusRefresh());
                    getActivity().finish();
                }, throwable -> UITools.toastShowLong(getContext(), NetDataUtil.getMessage(throwable))));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
