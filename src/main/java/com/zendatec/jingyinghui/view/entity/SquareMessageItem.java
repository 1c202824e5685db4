/*
 * A view-model that wraps one EliteMsg with UI flags for voice playback, download progress and
 * resend selection; each flag starts false or 0.
 */
package com.zendatec.jingyinghui.view.entity;

import com.zendatec.jingyinghui.protocol.EliteMsg;

public final class SquareMessageItem {
	public EliteMsg message;
	// 是否播放
	public boolean isPlaying = false;
	// 是否在下载中
	public boolean isDownloading = false;
	// 录音下载状态
	public int downloadState = 0;
	// 重发时选中
	public boolean selected = false;
}
