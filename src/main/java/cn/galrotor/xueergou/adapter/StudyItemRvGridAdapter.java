/*
 * Shows an array of image URLs as a grid of cells, loading each URL with Glide into the cell's
 * ImageView.
 */
package cn.galrotor.xueergou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galrotor.xueergou.R;

import com.bumptech.glide.Glide;

public class StudyItemRvGridAdapter extends RecyclerView.Adapter<StudyItemRvGridAdapter.ViewHolder> {
    private String TAG = "StudyItemRvGridAdapter";
    private Context context;
    private String[] imgs;

    public StudyItemRvGridAdapter(Context context, String[] imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout_ attributes on the item layout's root are not
        // applied, and RecyclerView supplies default layout params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_study_gv_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(imgs[position]).into(holder.gvImg);
        // Logs the position and URL at error level on every bind, and getItemCount logs the count
        // each time it is called.
        Log.e(TAG, "onBindViewHolder: position：" + position + "     url：" + imgs[position]);
    }


    @Override
    public int getItemCount() {
        Log.e(TAG, "getItemCount: " + imgs.length);
        // A null array passed to the constructor throws here.
        return imgs.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView gvImg;

        public ViewHolder(View itemView) {
            super(itemView);
            gvImg = itemView.findViewById(R.id.gv_img);
        }
    }
}
