/*
 * Shows one row per camera: the name, and either a snapshot decoded from byte arrays in the shared
 * App.hashMap or, for status "2", an offline marker in its place. Snapshots are looked up by
 * camera_Id and row position, so setCamera_Id picks which cached set appears. The adapter is the
 * click listener of every row. onBindViewHolder stores the position in the row's tag, and onClick
 * hands that position to the registered OnItemClickListener.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.app.App;
import com.veltabex.veltabex_1001_shop.response.PassCodeBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CameraGrawDetailAdapter extends RecyclerView.Adapter<CameraGrawDetailAdapter.ViewHolder>implements View.OnClickListener {
    private List<PassCodeBean.ListBean> mList;
    /**
     * Empty until setCamera_Id is called, so lookups then use keys such as "bitmap,0".
     */
    private String camera_Id = "";
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public String getCamera_Id() {
        return camera_Id;
    }

    public void setCamera_Id(String camera_Id) {
        this.camera_Id = camera_Id;
    }

    public CameraGrawDetailAdapter(List<PassCodeBean.ListBean> list, Context context) {
        this.mList = list;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Universal Image Loader keeps its first configuration and only logs a warning when init
        // is called again on the singleton.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.camera_list_holder).cacheOnDisk(true).cacheInMemory(true).build();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_detail_item, parent, false);
        // The listener is set once per created view, not per bind; the tag, refreshed on every
        // bind, tells a reused view its current row.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //显示图片
        if (App.hashMap.get("bitmap" + getCamera_Id() + "," + position) != null) {

            // For camera id "7" at position 2 the key is "bitmap7,2". Its value must be a byte[]
            // of encoded image data, which is decoded afresh on each bind.
            byte[] b = (byte[]) App.hashMap.get("bitmap" + getCamera_Id() + "," + position);
            // 将字节数组转换为ImageView可调用的Bitmap对象
            Bitmap myBitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            holder.camera_item_iv.setImageBitmap(myBitmap);
        } else {
            // With no entry the placeholder is set, so a recycled holder shows no other camera's
            // snapshot.
            holder.camera_item_iv.setImageResource(R.mipmap.camera_list_holder);
        }
        // Status "2" shows the offline icon and text and hides the snapshot. Any other status, or
        // none yet, shows the snapshot, so a recycled offline holder does not stay offline.
        if ("2".equals(mList.get(position).getStatus())) {
            holder.item_not_online.setVisibility(View.VISIBLE);
            holder.item_text.setVisibility(View.VISIBLE);
            holder.camera_item_iv.setVisibility(View.GONE);
        } else {
            holder.item_not_online.setVisibility(View.GONE);
            holder.item_text.setVisibility(View.GONE);
            holder.camera_item_iv.setVisibility(View.VISIBLE);
        }
        if (mList.size() > 0) {
            holder.camera_item_name.setText(mList.get(position).getName());
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // mList is the list passed in, held by reference, so it sets the row count and is read
        // again on every bind.
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView camera_item_iv;
        TextView camera_item_name;
        ImageView item_not_online;
        TextView item_text;

        public ViewHolder(View itemView) {
            super(itemView);
            // AutoUtils scales the row's sizes once, when the holder is created.
            AutoUtils.autoSize(itemView);
            camera_item_iv = itemView.findViewById(R.id.camera_item_iv);
            item_not_online = itemView.findViewById(R.id.item_not_online);
            item_text = itemView.findViewById(R.id.item_text);
            camera_item_name = itemView.findViewById(R.id.camera_item_name);

        }
    }
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        //触发点击，交给监听器处理
        if (mOnItemClickListener != null) {
            // Clicks do nothing while no listener is registered.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
