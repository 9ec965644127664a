/*
 * Binds a list of AppEntity items to recycler_item rows that show name, company and icon, and
 * handles taps on each row. Each Items holder keeps its bound entity. A tap on the install button
 * opens that app's package through Util.openApp; a tap on the row opens DetailsActivity with the
 * entity. The context for those clicks is a static field shared by every holder and set by each
 * adapter's constructor.
 */
package collections.droidstore.apps.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import collections.droidstore.apps.AppEntity;
import collections.droidstore.apps.DetailsActivity;
import collections.droidstore.apps.R;
import collections.droidstore.apps.ad.Util;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.Items> {

    private ArrayList<AppEntity> mArrayList;
    public Context mContext;

    public RecycleAdapter(Context context, ArrayList<AppEntity> arrayList) {
        this.mContext = context;
        this.mArrayList = arrayList;
        // Static, so the context of the most recently built adapter serves the holders of every
        // adapter.
        Items.mContext = mContext;
    }

    @NonNull
    @Override
    public Items onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recycler_item, parent, false);

        return new Items(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull Items holder, int position) {

        AppEntity app = mArrayList.get(position);
        holder.name.setText(app.getName());
        holder.company.setText(app.getCompany());
        // The icon bitmap is fetched through Util.getBitmap on every bind, including for recycled
        // rows.
        Bitmap bitmap = Util.getBitmap(mContext, app.getIcon());
        holder.icon.setImageBitmap(bitmap);
        // Stored so that onClick acts on whichever entity this recycled holder currently shows.
        holder.app = app;
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    static class Items extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView company;
        Button install;//自家APP选择适合的控件
        ImageView icon;
        private AppEntity app;
        public static Context mContext;
        public Items(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            company = itemView.findViewById(R.id.company);
            install = itemView.findViewById(R.id.install);
            icon = itemView.findViewById(R.id.icon);

            install.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override //安装或打开按钮
        public void onClick(View v) {
            if (v.getId() == install.getId()) {
                Util.openApp(mContext,app.getPkg());
            } else if (v.getId() == this.getItemId()) {
                Intent intent = new Intent(mContext, DetailsActivity.class);
                Bundle bundle = new Bundle();
                // DetailsActivity receives the entity under key "app" inside a Bundle stored as
                // the extra "data"; AppEntity must therefore be Serializable.
                bundle.putSerializable("app",app);
                intent.putExtra("data",bundle);
                mContext.startActivity(intent);
            }
        }
    }
}
