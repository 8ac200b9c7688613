/*
 * Binds a list of SkinData to rows of row_layout in a RecyclerView. Each bind looks up the skin by
 * id in the SkinDataDao from MyApp's DAO session and fills the row from that stored record rather
 * than from the list entry, so a like changed in the database shows on the next bind. Row taps go
 * to the listener set with setClickListener, which receives the skin id rather than the row
 * position.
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
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    /**
     * The caller's list is kept as given, not copied, so later changes to it reach the rows once
     * the adapter is notified.
     */
    ArrayList<SkinData> items;
    /**
     * Overwritten on each bind with the record found for that row.
     */
    SkinData infoSkins;
    SkinDataDao mDatabase;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    RecyclerViewAdapter(Context context, ArrayList<SkinData>  items) {
        this.mInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_layout, parent, false);
        return new RecyclerViewAdapter.ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView hdimage;
        ImageView skinImage;
        TextView textView;
        TextView tname;
        TextView hdtextView;
        ImageView likeimg;
        ImageView adImg;

        ViewHolder(View itemView) {
            super(itemView);
            hdimage = itemView.findViewById(R.id.textView19);
            tname =  itemView.findViewById(R.id.textView4);
            textView = itemView.findViewById(R.id.textView);
            hdtextView = itemView.findViewById(R.id.textView19);
            skinImage = itemView.findViewById(R.id.skinImage);
            likeimg = itemView.findViewById(R.id.likeimg);
            adImg = itemView.findViewById(R.id.imageView5);

            itemView.setOnClickListener(this);
        }
        // allows clicks events to be caught
        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION while a row is being removed or a data change
            // awaits layout, so the check keeps items.get from being called with -1.
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, items.get(position).getId());
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapter.ViewHolder holder, int position) {

        // The database record decides what is shown: if no record matches the id, the method
        // returns before the image, like icon or name are set, so the holder keeps what it last
        // showed.
        mDatabase = MyApp.getDaoSession().getSkinDataDao();

        infoSkins  = mDatabase.queryBuilder()
                .where( SkinDataDao.Properties.Id.eq(items.get(position).getId()))
                .unique();
        if(infoSkins != null){
            holder.textView.setText(String.valueOf(infoSkins.getId()));
        }else
            return;
        String link = "";


        // When MyApp.getPicassoHolderLocker() is true no image is loaded; any pending Picasso
        // request for this view is cancelled and the image cleared, so a recycled row does not
        // show an earlier skin. Otherwise the URL is built from the skin id.
        if(!MyApp.getPicassoHolderLocker()){

            link = "https://www.skins.example/skins/boys/Skins2d/b" + items.get(position).getId() + ".png";
            Picasso.get().load(link).into(holder.skinImage);

        }else {
            Picasso.get().cancelRequest(holder.skinImage);
            holder.skinImage.setImageBitmap(null);
        }


        if(infoSkins != null) {
            // Liked skins show the filled heart; others use INVISIBLE, which keeps the icon's
            // space so the row does not shift.
            if (!infoSkins.getIsLike()) {
                holder.likeimg.setVisibility(View.INVISIBLE);
            } else {
                holder.likeimg.setVisibility(View.VISIBLE);
                holder.likeimg.setImageResource(R.drawable.ic_favorite_black_24dp_adapter);
            }
        }else{
            holder.likeimg.setVisibility(View.GONE);
        }
        holder.tname.setText(infoSkins.name);
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        if(items != null){
            return items.size();
        }else
            return 0;

    }

    // returns the id of the skin at the given position
    String getItem(int position) {
        // Returns the id as text; an out-of-range position throws from ArrayList.get.
        return String.valueOf(items.get(position).getId());
    }

// allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    /**
     * Replaces the list without notifying, so the caller must call a notify method for the rows to
     * refresh.
     */
    public void setItems(ArrayList<SkinData> items) {
        this.items = items;
    }
    public ArrayList<SkinData> getItems() {
        return items;
    }
// receives item click events
    public interface ItemClickListener {
        void onItemClick(View view, Long id);
    }
}
