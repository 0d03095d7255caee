/*
 * Holds one page of messages along with the page count. Each message has a title, content, a type
 * code and a read flag, all as Strings.
 */
package com.veltabex.veltabex_1001_shop.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of message/index: a page of messages.
 */
public class NoticeBean extends BaseBean {
    /**
     * Number of pages, numeric.
     */
    private String pageNum;
    private List<ListBean> list = new ArrayList<>();

    /**
     * Arrives as a String, so it must be parsed before it can be compared with a page index.
     */
    public String getPageNum() {
        return pageNum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String content;
        private String type;
        private String is_read;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getIs_read() {
            return is_read;
        }
    }
}
