package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsVideoItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsVideoItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.SlowLiveBinder;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A plate's page ("plate_id"), loaded when it is created: each row of the plate drawn by the
 * binder of its kind.
 */
public class TMNewsNoLazyPageFragment extends BaseFragment {

    // ---- Which binder draws which row: every row binder is registered here. ----

    /** Plate styles drawn as one row by a Plates.Plate binder; other plates are a header and item rows. */
    static final List<String> PLATE_ROWS = Arrays.asList("slow_live");

    public static void register(MultiTypeAdapter adapter) {
        adapter.register(NewsTitle.class, new NewsTitleBinder());
        adapter.register(Information.class).to(
                new NewsItem0Binder(),
                new NewsItem1Binder(),
                new NewsItem3Binder(),
                new BigNewsVideoItem1Binder(),
                new CardNewsVideoItemBinder()
        ).withClassLinker((position, info) -> {
            // video rows by their style
            if ("big_video".equals(info.style)) {
                return BigNewsVideoItem1Binder.class;
            }
            if ("card_video".equals(info.style)) {
                return CardNewsVideoItemBinder.class;
            }
            // news rows by their number of pictures
            int pictures = TextUtils.isEmpty(info.thumbnail) ? 0 : info.thumbnail.split(",").length;
            if (pictures >= 3) {
                return NewsItem3Binder.class;
            }
            return pictures > 0 ? NewsItem1Binder.class : NewsItem0Binder.class;
        });
        adapter.register(Plates.Plate.class).to(
                new SlowLiveBinder()
        ).withClassLinker((position, plate) -> SlowLiveBinder.class);
    }

    // ---- end of the registration ----

    private final Disposables disposables = new Disposables();
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_no_lazy_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recycler = view.findViewById(R.id.recycler);
        tvEmpty = view.findViewById(R.id.tv_empty);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter(items);
        register(adapter);
        recycler.setAdapter(adapter);
        load();
    }

    private void load() {
        Bundle args = getArguments();
        int plateId = args == null ? 0 : args.getInt("plate_id");
        disposables.add(Api.getInstance().service.getPlateContent(plateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show(result.data), e -> {
                    e.printStackTrace();
                    show(null);
                }));
    }

    /** The rows of the plate's page: plate rows, or a section's header and its items. */
    void show(Plates plates) {
        items.clear();
        if (plates != null && plates.plates != null) {
            for (Plates.Plate plate : plates.plates) {
                String style = plate.templateConf == null ? null : plate.templateConf.style;
                if (PLATE_ROWS.contains(style)) {
                    items.add(plate);
                    continue;
                }
                if (plate.newsTitle != null) {
                    items.add(plate.newsTitle);
                }
                if (plate.serviceLists != null) {
                    for (Information info : plate.serviceLists) {
                        applyListStyle(info);
                        items.add(info);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A "more" list (TMNewsListMoreActivity) gives its plate's style to items that have none. */
    private void applyListStyle(Information info) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        if (TextUtils.isEmpty(info.style) && args.getString("plate_style") != null) {
            info.style = args.getString("plate_style");
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
