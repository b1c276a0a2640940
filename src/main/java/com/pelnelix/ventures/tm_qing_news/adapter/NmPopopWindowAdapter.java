/*
 * Lists popup menu entries, one row per MenuResp.MenuData, each showing its title and an icon
 * chosen by the entry's numeric type. The optional type string only picks between two icon sets.
 * With null or empty, as the one-argument constructor leaves it, the "_nm" variants are used, and
 * with any other text the plain ones are used. A row tap reports its position to the
 * OnItemClickListener if one is set.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.OnItemClickListener;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;

import java.util.List;

public class NmPopopWindowAdapter extends RecyclerView.Adapter<NmPopopWindowAdapter.NmViewHolder> {
    /**
     * Holds the list passed to the constructor by reference, so the row count and titles come from
     * that same list object.
     */
    private List<MenuResp.MenuData> menuDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Only tested for emptiness; its text never affects which icon is shown.
     */
    private String type;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NmPopopWindowAdapter(List<MenuResp.MenuData> menuDataList) {
        this.menuDataList = menuDataList;
    }

    public NmPopopWindowAdapter(List<MenuResp.MenuData> menuDataList,String type) {
        this.menuDataList = menuDataList;
        this.type=type;
    }

    @NonNull
    @Override
    public NmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_nm_popupwindow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NmViewHolder holder, int position) {
        holder.tvTitle.setText(menuDataList.get(position).title);
        // Types 1, 4, 2 and 99 and the fallback differ between the two sets, while 10, 6 and 11
        // use the same icon in both. For example, type 4 shows the nm video icon when no type
        // string is given and the plain video icon when one is.
        if (TextUtils.isEmpty(type)){
            if (menuDataList.get(position).type==1){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_article_nm);
            }else if (menuDataList.get(position).type==4){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_video_nm);
            }else if (menuDataList.get(position).type==10){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_camera);
            }else if (menuDataList.get(position).type==6){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_live);
            }else if (menuDataList.get(position).type==11){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_qa);
            } else if (menuDataList.get(position).type==2){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_atlas_nm);
            }else if (menuDataList.get(position).type==99){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_manuscript_nm);
            }else {
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_person_nm);
            }
        }else {
            if (menuDataList.get(position).type==1){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_article);
            }else if (menuDataList.get(position).type==4){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_video);
            }else if (menuDataList.get(position).type==10){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_camera);
            }else if (menuDataList.get(position).type==6){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_live);
            }else if (menuDataList.get(position).type==11){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_qa);
            } else if (menuDataList.get(position).type==2){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_atlas);
            }else if (menuDataList.get(position).type==99){
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_manuscript);
            }else {
                // Any type not listed above shows the plain person icon.
                holder.imageIcon.setImageResource(R.mipmap.matrix_media_person);
            }
        }

    }

    @Override
    public int getItemCount() {
        return menuDataList.size();
    }

    class NmViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageIcon;
        private TextView tvTitle;

        public NmViewHolder(View itemView) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.image_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);


            // Passes the holder's current layout position rather than the position it was bound
            // at.
            itemView.setOnClickListener(v -> {
                // Taps are ignored until a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemListener(getLayoutPosition());
                }
            });
        }
    }
}
