package com.selrelio.model;

import java.io.Serializable;

public class GroupTalk implements Serializable {

	/**
	 * Fixed version id; changing it stops previously serialized GroupTalk objects from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;
	public long talkId = 0L;// Long Y 圈子id
	public String content = "";// String N 内容
	public int type = 0;// int Y 圈子类型
	public String senderName = "";// String Y
	public int status = 0;// int Y 状态
	public int sendState = -1;// int N 发送状态
	public int readState = 0;// int N 阅读状态
	public int deleted = 0;// int N 是否删除
	public String imageUrl = "";// String Y 照片
	public int voiceLength = 0;// int N 声音文件长度
	public int voiceTime = 0;// int Y 播放时间
	public int commentCount = 0;// int N 评论数量
	/**
	 * Paging defaults: the first page, one item per page. lastId starts at -1.
	 */
	public int pageSize = 1;
	public int pageIndex = 1;
	public int lastId = -1;
	public long createTime = 0L;// Long Y 发送时间

}
