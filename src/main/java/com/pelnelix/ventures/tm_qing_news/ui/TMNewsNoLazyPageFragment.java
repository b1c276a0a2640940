/*
 * Loads one plate by id and lists its content in a RecyclerView through MultiType binders. The
 * static tables and register() decide which binder draws each row: a Plates.Plate by its template
 * style, an Information by its style or else by its picture count. TagListActivity uses the same
 * registration. show() flattens the response: a plate with a known style becomes one row, and any
 * other plate becomes its header, theme items and news items. Inside a channel page, the parent
 * fragment is passed to the banner binders as their colour listener.
 */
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
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Banner3Bi4ViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerBorderViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerFilletViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutBigTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutTitleLogoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsVideoItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsVideoItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ExpressViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.FilletRectangleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.FilletSquareBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.MarqueeViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.MuchMarqueeBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsRectBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NumBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Round3ItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundBigItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundLeft1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ServiceBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.SlowLiveBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TextViewFiller;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeLeftBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThirdItemBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.ItemViewBinder;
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

    /** Plate rows by their template style. */
    static final Map<String, Class<? extends ItemViewBinder<Plates.Plate, ?>>> PLATE_BINDERS = new HashMap<>();
    /** Item rows by their display style (Information.style); others by their number of pictures. */
    static final Map<String, Class<? extends ItemViewBinder<Information, ?>>> ITEM_BINDERS = new HashMap<>();

    static {
        // Each class mapped here must also have an instance in register()'s to(...) list. The
        // linker returns only a class, and MultiType draws the row with the registered instance of
        // that class.
        PLATE_BINDERS.put("banner", BannerViewBinder.class);
        PLATE_BINDERS.put("banner_border", BannerBorderViewBinder.class);
        PLATE_BINDERS.put("banner_fillet", BannerFilletViewBinder.class);
        PLATE_BINDERS.put("banner_3_4", Banner3Bi4ViewBinder.class);
        PLATE_BINDERS.put("banner_out_big_title", BannerOutBigTitleBinder.class);
        PLATE_BINDERS.put("banner_out_title", BannerOutTitleBinder.class);
        PLATE_BINDERS.put("banner_out_title_logo", BannerOutTitleLogoBinder.class);
        PLATE_BINDERS.put("banner_num", NumBannerBinder.class);
        PLATE_BINDERS.put("service_banner", ServiceBannerBinder.class);
        PLATE_BINDERS.put("kuaixun", ExpressViewBinder.class);
        PLATE_BINDERS.put("much_marquee", MuchMarqueeBinder.class);
        PLATE_BINDERS.put("marquee", MarqueeViewBinder.class);
        PLATE_BINDERS.put("text_filler", TextViewFiller.class);
        PLATE_BINDERS.put("slow_live", SlowLiveBinder.class);
        ITEM_BINDERS.put("round_three", Round3ItemBinder.class);
        ITEM_BINDERS.put("round_big", RoundBigItemBinder.class);
        ITEM_BINDERS.put("round_left", RoundLeft1Binder.class);
        ITEM_BINDERS.put("big_img", BigNewsItem1Binder.class);
        ITEM_BINDERS.put("card_img", CardNewsItem1Binder.class);
        ITEM_BINDERS.put("third_img", ThirdItemBinder.class);
        ITEM_BINDERS.put("rect_banner", NewsRectBannerBinder.class);
        // "news_service16" shares the rect banner binder with "rect_banner".
        ITEM_BINDERS.put("news_service16", NewsRectBannerBinder.class);
        ITEM_BINDERS.put("fillet_rectangle", FilletRectangleBinder.class);
        ITEM_BINDERS.put("fillet_square", FilletSquareBinder.class);
        ITEM_BINDERS.put("big_video", BigNewsVideoItem1Binder.class);
        ITEM_BINDERS.put("card_video", CardNewsVideoItemBinder.class);
    }

    /**
     * For screens outside a channel page: the banner binders get no colour listener.
     */
    public static void register(MultiTypeAdapter adapter) {
        register(adapter, null);
    }

    /** colours: told the theme colours of the banner rows that report them (the channel page). */
    public static void register(MultiTypeAdapter adapter, BannerSelectListener colours) {
        adapter.register(NewsTitle.class, new NewsTitleBinder());
        adapter.register(ThemeResp.ThemeList.class, new ThemeLeftBinder());
        // Several binders for one class: the class linker below chooses among them per row.
        adapter.register(Plates.Plate.class).to(
                new BannerViewBinder(),
                new BannerBorderViewBinder(),
                new BannerFilletViewBinder(colours),
                new Banner3Bi4ViewBinder(),
                new BannerOutBigTitleBinder(),
                new BannerOutTitleBinder(),
                new BannerOutTitleLogoBinder(),
                new NumBannerBinder(colours),
                new ServiceBannerBinder(),
                new ExpressViewBinder(),
                new MuchMarqueeBinder(),
                new MarqueeViewBinder(),
                new TextViewFiller(),
                new SlowLiveBinder()
        ).withClassLinker((position, plate) -> PLATE_BINDERS.get(plate.templateConf.style));
        adapter.register(Information.class).to(
                new NewsItem0Binder(),
                new NewsItem1Binder(),
                new NewsItem3Binder(),
                new Round3ItemBinder(),
                new RoundBigItemBinder(),
                new RoundLeft1Binder(),
                new BigNewsItem1Binder(),
                new CardNewsItem1Binder(),
                new ThirdItemBinder(),
                new NewsRectBannerBinder(),
                new FilletRectangleBinder(),
                new FilletSquareBinder(),
                new BigNewsVideoItem1Binder(),
                new CardNewsVideoItemBinder()
        ).withClassLinker((position, info) -> {
            // An item's own style wins over its picture count.
            if (ITEM_BINDERS.containsKey(info.style)) {
                return ITEM_BINDERS.get(info.style);
            }
            // news rows by their number of pictures
            int pictures = TextUtils.isEmpty(info.thumbnail) ? 0 : info.thumbnail.split(",").length;
            if (pictures >= 3) {
                return NewsItem3Binder.class;
            }
            return pictures > 0 ? NewsItem1Binder.class : NewsItem0Binder.class;
        });
    }

    // ---- end of the registration ----

    private final Disposables disposables = new Disposables();
    /**
     * The adapter's backing list, refilled on each show().
     */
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
        // Under TMNewsBannerSubMainFragment's pager the parent is that fragment, which implements
        // BannerSelectListener. In TMNewsListMoreActivity there is no parent fragment, so null is
        // passed.
        register(adapter, getParentFragment() instanceof BannerSelectListener ? (BannerSelectListener) getParentFragment() : null);
        recycler.setAdapter(adapter);
        load();
    }

    private void load() {
        Bundle args = getArguments();
        // Without arguments the plate id is 0.
        int plateId = args == null ? 0 : args.getInt("plate_id");
        disposables.add(Api.getInstance().service.getPlateContent(plateId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> show(result.data), e -> {
                    e.printStackTrace();
                    // On failure the list is emptied and the empty text is shown.
                    show(null);
                }));
    }

    /** The rows of the plate's page: plate rows, or a section's header and its items. */
    void show(Plates plates) {
        // Clearing first keeps a reload from doubling the rows.
        items.clear();
        if (plates != null && plates.plates != null) {
            for (Plates.Plate plate : plates.plates) {
                // A plate without templateConf gets a null style, which matches neither table, so
                // it takes the section path below.
                String style = plate.templateConf == null ? null : plate.templateConf.style;
                // For example, a plate styled "marquee" becomes one row drawn by
                // MarqueeViewBinder, and its items are not added as separate rows.
                if (PLATE_ROWS.contains(style) || PLATE_BINDERS.containsKey(style)) {
                    items.add(plate);
                    continue;
                }
                // Per plate the order is header, then theme items, then news items.
                if (plate.newsTitle != null) {
                    items.add(plate.newsTitle);
                }
                if (plate.themeList != null) {
                    items.addAll(plate.themeList);
                }
                if (plate.serviceLists != null) {
                    for (Information info : plate.serviceLists) {
                        // The style is set before the item is added, so the class linker already
                        // sees it.
                        applyListStyle(info);
                        items.add(info);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows whenever no row was added, including after a failed load.
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A "more" list (TMNewsListMoreActivity) gives its plate's style to items that have none. */
    private void applyListStyle(Information info) {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Only items with no style take the list's style. For example, with "plate_style"
        // "card_img" such an item is drawn by CardNewsItem1Binder. Pages without "plate_style",
        // such as channel pages, change nothing. The Information object itself is modified.
        if (TextUtils.isEmpty(info.style) && args.getString("plate_style") != null) {
            info.style = args.getString("plate_style");
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the plate load before the view, its adapter and tvEmpty go away.
        disposables.clear();
        super.onDestroyView();
    }
}
