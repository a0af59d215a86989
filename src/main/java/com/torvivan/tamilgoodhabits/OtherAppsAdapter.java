/*
 * Lists other apps in a RecyclerView, each row showing a title and an image loaded from its
 * OtherApps entry. A button animation plays whenever a row is bound. Tapping a row opens that
 * entry's URL with an ACTION_VIEW intent through the context given to the constructor. The list is
 * held by reference, so later changes to it show up at the next bind or tap.
 */
package com.torvivan.tamilgoodhabits;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.torvivan.tamilgoodhabits.Model.OtherApps;

import java.util.List;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.OtherAppViewHolder> {
    Context context;
    List<OtherApps> apps;

    static class OtherAppViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        ImageView icon;
        public OtherAppViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.textView);
            icon=itemView.findViewById(R.id.imageView);

        }
    }
    public OtherAppsAdapter(Context context, List<OtherApps> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public void onBindViewHolder(@NonNull OtherAppViewHolder holder, int position) {
        holder.title.setText(apps.get(position).getTitle());
        Picasso.get().load(apps.get(position).getImage()).into(holder.icon);
        // Runs on every bind, so rows scrolled back into view animate again.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.btn_animation));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, so the URL comes from
                // whatever entry sits at that position when the tap happens.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getUrl()));
                // Needed because the stored context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public OtherAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.categories_adapter,parent,false);
        return new OtherAppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
