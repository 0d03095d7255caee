/*
 * Lists shops with their name and address and lets each one be shared to WeChat. Tapping a row's
 * share button opens a popup below the anchor view set by setTop. The popup offers WeChat friends,
 * WeChat Moments or cancel. Choosing a target sends a ShareSDK webpage share with that shop's
 * title, URL and content and the app logo as the image, then closes the popup. Taps on the whole
 * row go to the OnItemClickListener using the position stored in the row's tag.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.ShareShopBean;

import java.util.List;

public class ShareShopAdapter extends RecyclerView.Adapter<ShareShopAdapter.ViewHolder> implements View.OnClickListener {

    private List<ShareShopBean.ListBean> mList;
    Context context;
    /**
     * view and window hold the most recently opened popup; each call to showPupWindow replaces
     * both.
     */
    private View view;
    private PopupWindow window;
    /**
     * The popup anchor. It must be set with setTop before a share button is tapped, because it is
     * read at tap time.
     */
    private RelativeLayout top;

    public RelativeLayout getTop() {
        return top;
    }

    public void setTop(RelativeLayout top) {
        this.top = top;
    }

    public ShareShopAdapter(List<ShareShopBean.ListBean> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_shop_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.shop_name.setText(mList.get(position).getShopName());
        holder.shop_address.setText(mList.get(position).getAddress());
        // The listener is replaced on every bind and captures the position of that bind. The share
        // data is read from mList when the button is tapped.
        holder.share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPupWindow(top,mList.get(position).getTitle(),mList.get(position).getUrl(),mList.get(position).getContent());
            }
        });
        holder.itemView.setTag(position);
    }

    /**
     * Builds a fresh popup on every call. Making it focusable and giving it a background drawable
     * lets it take touches and be dismissed. It is shown as a drop-down below parent before the
     * child listeners are wired up.
     */
    private void showPupWindow(View parent,final String title, final String url,final String content) {
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.share_shop_pup, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.showAsDropDown(parent);
        LinearLayout frienc_layout = view.findViewById(R.id.friend_liner);
        LinearLayout circle_liner = view.findViewById(R.id.circle_liner);
        TextView cancel = view.findViewById(R.id.pup_cancel);
        //点击空白窗口消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击空白区域，窗口消失
                int height = view.findViewById(R.id.dialog_line).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        window.dismiss();
                    }
                }
                return true;
            }
        });
        //取消按钮
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //微信好友
        frienc_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(Wechat.NAME,title,url,content);
                window.dismiss();
            }
        });
        //微信朋友圈
        circle_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare(WechatMoments.NAME,title,url,content);
                window.dismiss();
            }
        });
    }

    /**
     * Builds webpage share parameters, with content as the text and the set_logo bitmap as the
     * image. It fetches the ShareSDK platform by name, WeChat or WeChat Moments, and shares. The
     * title, URL and content are written to the error log first.
     */
    private void showShare(String platforms,String title,String url,String content) {
        Log.e("分享内容",title+"==="+url+"==="+content);
        Platform.ShareParams oks = new Platform.ShareParams();
        oks.setShareType(Platform.SHARE_WEBPAGE);
        oks.setTitle(title);
        oks.setText(content);
        oks.setImageData(BitmapFactory.decodeResource(context.getResources(), R.mipmap.set_logo));
        oks.setUrl(url);
        Platform weChat = ShareSDK.getPlatform(platforms);
        weChat.SSOSetting(true);
        weChat.share(oks);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Called for clicks on the whole row, not the share button. The int tag set in
     * onBindViewHolder gives the position.
     */
    @Override
    public void onClick(View v) {

        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Caches the shop name, address and share button views of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView share_btn;
        TextView shop_name;
        TextView shop_address;

        public ViewHolder(View itemView) {
            super(itemView);
            shop_name = itemView.findViewById(R.id.shop_name);
            shop_address = itemView.findViewById(R.id.shop_address);
            share_btn = itemView.findViewById(R.id.share_btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
