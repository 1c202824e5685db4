/*
 * Mutable pair of a text content and a size, starting as an empty string and zero; the two values
 * are set separately and never checked against each other.
 */
package com.selrelio.chat.common.tran.bean;

public final class TransferBean {
    private String content ;
    private long size;

    public TransferBean() {
        content = "";
        size = 0;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
