/*
 * Shows skins as a ranked list in row_layout rows, with each rank taken from the row position. The
 * adapter keeps its own copy of the list: setItems replaces that copy and redraws all rows, and
 * getItems hands out a fresh copy. Each bind reads the skin's stored record through MyApp's
 * SkinDataDao and takes id, name and like state from it, while the image is loaded with Picasso
 * from a URL built from the id. Rows have no click handling here.
 */
package com.pelravo.skmine.topsfm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Ranked skin list. Each row shows position + 1 as its rank, and when showTopBadges is set the
 * first three rows get a TOP1 to TOP3 badge.
 */
public class RecyclerViewAdapterTop extends RecyclerView.Adapter<RecyclerViewAdapterTop.ViewHolder> {
    ArrayList<SkinData> items;
    /**
     * Overwritten on each bind with the record found for that row.
     */
    SkinData infoSkins;
    SkinDataDao mDatabase;
    SkinData topSkin;
    private LayoutInflater mInflater;

    boolean showTopBadges = false;

    RecyclerViewAdapterTop(Context context, ArrayList<SkinData> items, boolean showTopBadges) {
        this.mInflater = LayoutInflater.from(context);
        // The list is copied, so the caller's later changes do not affect the shown rows. A null
        // list becomes empty, so items is never null here.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.showTopBadges = showTopBadges;
    }

    @NonNull
    @Override
    public RecyclerViewAdapterTop.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_layout, parent, false);
        return new RecyclerViewAdapterTop.ViewHolder(view);
    }

    /**
     * Reports the skin id as the item id, so an id follows the skin rather than its place in the
     * list; RecyclerView uses it only when stable ids are enabled.
     */
    @Override
    public long getItemId(int position) {
        return items != null ? items.get(position).getId() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {



        TextView topPosition;
        TextView tname;
        ImageView skinImage;
        TextView textView;
        ImageView likeimg;
        TextView textPosition;
        LinearLayout starImage;

        ViewHolder(View itemView) {
            super(itemView);
            tname = itemView.findViewById(R.id.textView4);
            textView = itemView.findViewById(R.id.textView);
            skinImage = itemView.findViewById(R.id.skinImage);
            likeimg = itemView.findViewById(R.id.likeimg);
            textPosition  = itemView.findViewById(R.id.textView12);
            // top3layout holds the badge and textView13 its label; both are changed only when
            // showTopBadges is set.
            starImage = itemView.findViewById(R.id.top3layout);
            topPosition = itemView.findViewById(R.id.textView13);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterTop.ViewHolder holder, int position) {
        // Skips binds for positions outside the current copy of the list.
        if (items == null || position < 0 || position >= items.size()) return;

        SkinData item = items.get(position);
        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        infoSkins = mDatabase.queryBuilder()
                .where(SkinDataDao.Properties.Id.eq(item.getId()))
                .unique();
        // With no stored record the row is left as it was, including its rank and badge.
        if (infoSkins == null) return;

        holder.textView.setText(String.valueOf(infoSkins.getId()));
        holder.textPosition.setVisibility(View.VISIBLE);
        // Rank is 1-based: position 0 shows 1 and position 3 shows 4.
        holder.textPosition.setText(String.valueOf(position + 1));
        // When showTopBadges is false, the badge visibility is never set, so the layout's default
        // applies.
        if (showTopBadges) {
            // For example, position 1 shows the badge with TOP2, while position 3 hides it with
            // GONE so the row takes no badge space and a recycled top row does not keep its badge.
            if (position == 0) {
                holder.starImage.setVisibility(View.VISIBLE);
                holder.topPosition.setText("TOP1");
            } else if (position == 1) {
                holder.starImage.setVisibility(View.VISIBLE);
                holder.topPosition.setText("TOP2");
            } else if (position == 2) {
                holder.starImage.setVisibility(View.VISIBLE);
                holder.topPosition.setText("TOP3");
            } else {
                holder.starImage.setVisibility(View.GONE);
            }
        }
        Picasso.get().load("https://www.skins.example/skins/boys/Skins2d/b" + item.getId() + ".png").into(holder.skinImage);

        // Liked skins show the filled heart; others use INVISIBLE, which keeps the icon's space so
        // the row does not shift.
        if (infoSkins.getIsLike()) {
            holder.likeimg.setVisibility(View.VISIBLE);
            holder.likeimg.setImageResource(R.drawable.ic_favorite_black_24dp_adapter);
        } else {
            holder.likeimg.setVisibility(View.INVISIBLE);
        }
        holder.tname.setText(infoSkins.name);
    }



    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
        }
    /**
     * Copies the given list, with null becoming empty, then redraws every row since no finer
     * change information is known.
     */
    public void setItems(ArrayList<SkinData> items) {
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        notifyDataSetChanged();
    }
    public ArrayList<SkinData> getItems() {
        // Returns a copy, so editing it does not change the adapter; setItems must be called to
        // apply changes.
        return items != null ? new ArrayList<>(items) : new ArrayList<>();
    }
}
