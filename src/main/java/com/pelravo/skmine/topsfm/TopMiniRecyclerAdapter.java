/*
 * Binds a list of skins to panel_item rows: each row shows the skin's name and loads a thumbnail
 * through Picasso's shared instance, from an image URL built from the skin id. setItems swaps in a
 * copy, or an empty list for null, so getItemCount never meets null. It does not notify the view,
 * so changing the items of an adapter already attached to a list needs a notify call afterwards.
 */
package com.pelravo.skmine.topsfm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The main screen's horizontal mini top: one panel_item per skin with its thumbnail and name.
 * The list is copied, so the caller's later changes do not reach the shown items.
 */
public class TopMiniRecyclerAdapter extends RecyclerView.Adapter<TopMiniRecyclerAdapter.ViewHolder> {
    ArrayList<SkinData> items;
    private LayoutInflater mInflater;

    TopMiniRecyclerAdapter(Context context, ArrayList<SkinData> items) {
        this.mInflater = LayoutInflater.from(context);
        setItems(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.panel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SkinData item = items.get(position);
        holder.name.setText(item.getName());
        // Picasso.get() returns the shared singleton; into() cancels any earlier request for the
        // same view, so a recycled row does not show an old thumbnail.
        Picasso.get().load("https://www.skins.example/skins/boys/Skins2d/b" + item.getId() + ".png").into(holder.skinImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<SkinData> items) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView skinImage;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            skinImage = itemView.findViewById(R.id.skinImage);
            // textView4 in panel_item is the view that holds the skin name.
            name = itemView.findViewById(R.id.textView4);
        }
    }
}
