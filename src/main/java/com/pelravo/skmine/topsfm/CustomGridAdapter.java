/*
 * Feeds a grid with one row per SkinData. getView reuses or inflates a row, writes the skin's id
 * and name, starts a Picasso image load keyed by the id, and looks the id up in the database to
 * set the like icon. setItems swaps the list contents and asks the grid to redraw.
 */
package com.pelravo.skmine.topsfm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelravo.skmine.topsfm.database.SkinData;
import com.pelravo.skmine.topsfm.database.SkinDataDao;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

//класс, который заполняет gridView скинами

public class CustomGridAdapter extends BaseAdapter  {


    Context context;
    ArrayList<SkinData> skins;
    LayoutInflater inflater;

    SkinDataDao mDatabase;
    SkinData infoSkins;



    public CustomGridAdapter(Context context, ArrayList<SkinData> skins) {


        this.context = context;
        this.skins = skins;


    }

    @Override
    public int getCount() {
        if (null != skins) {
            return skins.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return skins.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (inflater == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (convertView == null) {
            // A row is inflated only when the grid passes no recycled row. A recycled row keeps
            // its old content until the lines below overwrite it.
            convertView = inflater.inflate(R.layout.row_layout, parent, false);
        }

        mDatabase = MyApp.getDaoSession().getSkinDataDao();
        // unique() yields the one stored record with this skin's id, or null when none is stored.
        // The field is overwritten for every row.
        infoSkins = mDatabase.queryBuilder().where(SkinDataDao.Properties.Id.eq(skins.get(position).getId())).unique();



        MyHolder holder = new MyHolder(convertView);


        holder.textView.setText(String.valueOf(skins.get(position).getId()));

        Picasso.get().load("https://cdn.example/app_skins/boys/Skins2d/b" + skins.get(position).getId() + ".png").into(holder.skinImage);

        // There are three cases: no stored record hides the heart and frees its space (GONE), a
        // stored record that is not liked hides it but keeps its space (INVISIBLE), and a liked
        // record shows the filled heart.
        if (null != infoSkins) {
            if (!infoSkins.getIsLike()) {
                holder.likeimg.setVisibility(View.INVISIBLE);
            } else {
                holder.likeimg.setVisibility(View.VISIBLE);
                holder.likeimg.setImageResource(R.drawable.ic_favorite_black_24dp_adapter);
            }
        } else {
            holder.likeimg.setVisibility(View.GONE);
        }
        holder.textView4.setText(skins.get(position).getName());






        return convertView;


    }

    public void setItems(List<SkinData> dataSet) {
        // The constructor holds the caller's list rather than copying it, so clearing it here also
        // empties the caller's list.
        if (skins == null) {
            skins = new ArrayList<>();
        } else {
            skins.clear();
        }

        skins.addAll(dataSet);
        notifyDataSetChanged();
    }


}
