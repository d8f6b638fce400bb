/*
 * Binds a list of list_zx items to RecyclerView rows, each showing an image that Glide loads from
 * the item's icon string, plus the item's title. Tapping a row starts vwcross with the item's icon
 * and id as "icon" and "id" extras, using the Context passed in at construction.
 */
package com.valsaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.valsaria.R;
import com.valsaria.activity.vwcross;
import com.valsaria.list.list_zx;

import java.util.List;

public class zxadapter extends RecyclerView.Adapter<zxadapter.zxadapterholder> {

    private List<list_zx> listZxes;

    private Context context;

    public zxadapter(List<list_zx> listZxes, Context context) {
        this.listZxes = listZxes;
        this.context = context;
    }

    @NonNull
    @Override
    public zxadapterholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_zx, parent, false);
        return new zxadapterholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull zxadapterholder holder, int position) {
        // Calling into again on a recycled view replaces its earlier Glide load; centerCrop fills
        // the view and the cross-fade animates the image in.
        Glide.with(holder.icon.getContext()).load(listZxes.get(position).getIcon()).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).apply(new RequestOptions()).into(holder.icon);
        holder.title.setText(listZxes.get(position).getTitle());
        // Values are captured at bind time, so the click does not have to look up the position
        // later.
        String icon = listZxes.get(position).getIcon();
        String id = listZxes.get(position).getId();
        holder.click.setOnClickListener(view -> {
            Intent intent = new Intent(context, vwcross.class).putExtra("icon", icon).putExtra("id", id);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return listZxes.size();
    }

    /**
     * Finds the row's views once at creation, so each bind reuses them instead of searching the
     * layout again.
     */
    public static class zxadapterholder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        LinearLayout click;

        public zxadapterholder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            click = itemView.findViewById(R.id.click);
        }
    }
}
