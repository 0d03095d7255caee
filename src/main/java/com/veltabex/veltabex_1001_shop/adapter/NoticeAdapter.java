/*
 * Binds notices into rows with their title, content and type. It shows or hides an unread marker
 * from the item's read flag. BaseQuickAdapter calls convert for each visible notice.
 */
package com.veltabex.veltabex_1001_shop.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltabex.veltabex_1001_shop.R;
import com.veltabex.veltabex_1001_shop.response.NoticeBean;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.ListBean, BaseViewHolder> {
    public NoticeAdapter(int layoutResId, @Nullable List<NoticeBean.ListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.ListBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.notice_title,item.getTitle());
        helper.setText(R.id.notice_content,item.getContent());
        helper.setText(R.id.info_type,item.getType());
        // The marker is shown only when is_read equals "1"; any other value hides it. Both
        // branches set the visibility, so a recycled row never keeps the state of the notice it
        // showed before. A null is_read throws NullPointerException.
        if (item.getIs_read().equals("1")){
            helper.getView(R.id.notice_point).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.notice_point).setVisibility(View.GONE);
        }
    }
}
