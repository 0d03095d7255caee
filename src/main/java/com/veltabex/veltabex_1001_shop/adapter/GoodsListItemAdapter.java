/*
 * Shows a RecyclerView list of goods. Each row shows the name, ID, purchase price, retail price,
 * monthly and total sales, remaining stock and an image that Universal Image Loader fetches. The
 * adapter listens for clicks on every row itself. Each row carries its bound position as a tag, so
 * onClick can pass that position on to the OnItemClickListener set from outside.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.ShopGoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class GoodsListItemAdapter extends RecyclerView.Adapter<GoodsListItemAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Inflates the rows; the constructor also uses it to build the image loader's default
     * configuration.
     */
    Context context;

    private ImageLoader imageLoader;
    /**
     * The rows are read straight from this list, so getItemCount and every binding follow any
     * change made to it.
     */
    List<ShopGoodsBean.ListBean> mList;
    private DisplayImageOptions options;

    /**
     * Every adapter instance calls init on the shared ImageLoader singleton. The display options
     * show the loading image until the picture arrives and cache results both on disk and in
     * memory.
     */
    public GoodsListItemAdapter(List<ShopGoodsBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.loading)    //图片加载时显示的图片
                .cacheOnDisk(true)                    //开启硬盘缓存
                .cacheInMemory(true)                //开启内存缓存
                .build();

    }

    /**
     * Stays null until setOnItemClickListener is called; until then onClick ignores taps.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_list_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every text is rebuilt from mList.get(position) on each bind, so a recycled holder shows
        // nothing left over from an earlier item.
        holder.goods_list_name.setText(mList.get(position).getName());
        holder.goods_list_Id.setText("商品ID " + mList.get(position).getId());
        holder.goods_list_price.setText("进货价 ￥" + mList.get(position).getPrice());
        holder.goods_list_market_price.setText("零售价 ￥" + mList.get(position).getSale_price());
        holder.goods_list_count_month.setText("月销量: " + mList.get(position).getMonth_sales());
        holder.goods_list_count_all.setText("总销量: " + mList.get(position).getTotal_sales());
        holder.goods_list_save_count.setText("剩余库存: " + mList.get(position).getStock());
        imageLoader.displayImage(mList.get(position).getImage(), holder.goods_list_img, options);
        // The position stored here is the one read back in onClick. It is refreshed on every bind,
        // so the tag always matches the item the row now shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The tag is cast to int, which relies on onBindViewHolder having stored the position before
     * any click can reach this row.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Looks up each child view once per row, so binding does no findViewById calls. is_new is
     * looked up, but onBindViewHolder never sets it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_list_img;
        TextView goods_list_name;
        TextView goods_list_Id;
        TextView goods_list_price;
        TextView goods_list_market_price;
        TextView goods_list_count_month;
        TextView goods_list_count_all;
        TextView goods_list_save_count;
        ImageView is_new;

        public ViewHolder(View itemView) {
            super(itemView);
            goods_list_img = itemView.findViewById(R.id.goods_list_img);
            is_new = itemView.findViewById(R.id.is_new);
            goods_list_name = itemView.findViewById(R.id.goods_list_name);
            goods_list_Id = itemView.findViewById(R.id.goods_list_Id);
            goods_list_count_month = itemView.findViewById(R.id.goods_list_count_month);
            goods_list_count_all = itemView.findViewById(R.id.goods_list_count_all);
            goods_list_price = itemView.findViewById(R.id.goods_list_price);
            goods_list_market_price = itemView.findViewById(R.id.goods_list_market_price);
            goods_list_save_count = itemView.findViewById(R.id.goods_list_save_count);
        }
    }

    /**
     * Receives the clicked row view and the adapter position stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
