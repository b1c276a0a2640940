/*
 * Lists the replies under one hot comment in a RecyclerView, one TextView per reply. setDatas
 * copies the list and keeps its reference for the identity check in needUpdate. It sends no notify
 * call, so the rows change only after the caller notifies the adapter. Each row is bound as
 * "nickname：content" with the name part coloured.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.HotComment;

import java.util.ArrayList;
import java.util.List;

/** The replies under a hot comment: "name: text", one a line. */
public class HotSubCommentAdapter extends RecyclerView.Adapter<HotSubCommentAdapter.ViewHolder> {

    private List<HotComment> source;
    private final List<HotComment> datas = new ArrayList<>();

    /**
     * Reference comparison: a changed list kept in the same object reads as unchanged.
     */
    public boolean needUpdate(List<HotComment> list) {
        return list != source;
    }

    public void setDatas(List<HotComment> list) {
        source = list;
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, or the cast fails.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_item_hot_sub_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HotComment sub = datas.get(position);
        // A null nickname drops the prefix, making the span length 0 so nothing is coloured; the
        // full-width colon is part of the coloured range.
        String name = sub.memberNickname == null ? "" : sub.memberNickname + "：";
        SpannableString text = new SpannableString(name + (sub.commentContent == null ? "" : sub.commentContent));
        text.setSpan(new ForegroundColorSpan(0xFF4A6FA5), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.text.setText(text);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
