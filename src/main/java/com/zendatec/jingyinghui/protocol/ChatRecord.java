/*
 * A plain holder for one chat record's display fields, with no logic; callers set the public
 * fields directly.
 */
package com.zendatec.jingyinghui.protocol;

/**
 * 会话记录
 */
public final class ChatRecord {
    public String name;
    public String avatar;
    public int kind;
    public String url;

    public String title;
    public String text;
    public long time;
}
