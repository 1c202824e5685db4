/*
 * Runs chat-screen updates on the main thread by message code. Code 12 shows and can send a local
 * message, and code 3 appends an incoming one. Codes 4 and 11 patch file paths, 5 and 10 change
 * send status, 6 inserts an @mention, 7 reloads the list, and 8 and 9 drive the recording tip.
 * Every branch works on fields of the shared MessageListActivity, above all chatAdapter.
 */
package com.zendatec.jingyinghui.activity.talk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zendatec.jingyinghui.R;
import com.zendatec.jingyinghui.activity.JingYingHuiApplication;
import com.zendatec.jingyinghui.adapter.ChatMessageAdapter;
import com.zendatec.jingyinghui.protocol.EliteMsg;
import com.zendatec.jingyinghui.view.entity.SquareMessageItem;

final class MessageDispatchHandler extends Handler {
    private MessageListActivity activity;

    MessageDispatchHandler(MessageListActivity messageListActivity) {
        this.activity = messageListActivity;
    }

    @Override
    public void handleMessage(Message message) {
        SquareMessageItem item;
        // Code 12 carries a message composed on this device, with arg1 saying whether it must
        // still be sent.
        if (message.what == 12) {
            EliteMsg msg = (EliteMsg) message.obj;
            int sendFlag = message.arg1;
            this.activity.pushTopMsg(msg);

            SquareMessageItem messageItem = new SquareMessageItem();
            messageItem.message = msg;
            this.activity.chatAdapter.addMessage(messageItem);
            this.activity.scrollToBottom();
            // sendFlag == 1 sends the message to the service; a return code of 0 marks it "n" both
            // in memory and in the database.
            if (sendFlag == 1) {
                int code = this.activity.sendToService(msg);
                if (code == 0) {
                    msg.sendStatus = "n";
                    this.activity.messageDao.updateSendStatus(msg.msgNo, msg.fromCustId, "n", msg.msgTime);
                }
            }
        } else if(message.what == 3) {
            EliteMsg eliteMsg = (EliteMsg)message.obj;
            boolean isRepeat = false;
            // Only the last row is compared against the incoming id, so duplicates arriving
            // out of order are not caught.
            if(this.activity.chatAdapter.getCount() > 0) {
                if(this.activity.chatAdapter.messages.get(this.activity.chatAdapter.getCount() - 1).message.id == eliteMsg.id) {
                    isRepeat = true;
                }
            }
            if(!isRepeat) {
                SquareMessageItem squareMessageItem	 = new SquareMessageItem();
                squareMessageItem.message = eliteMsg;
                this.activity.chatAdapter.addMessage(squareMessageItem);
                // Category "25" can reveal the member button only in group type 1 or for a group
                // admin. It then falls through to scroll to the bottom.
                if(eliteMsg.category.equals("25")) {
                    if(this.activity.groupType == 1 || JingYingHuiApplication.userData.isGroupAdmin(this.activity.chatId)) {
                        this.activity.memberButton.setVisibility(View.VISIBLE);
                    }
                } else if(this.activity.scrollPending) {
                    // While scrollPending is set, the list is not moved; the unread badge counts
                    // the new message instead.
                    try {
                        int unreadCount = 0;
                        if(!TextUtils.isEmpty(this.activity.hintView.getText().toString())) {
                            // Once the badge reads "99", the real count grows only in the view's
                            // tag and the text stays capped.
                            if(this.activity.hintView.getText().equals("99")) {
                                if(this.activity.hintView.getTag() != null) {
                                    unreadCount = ((Integer)this.activity.hintView.getTag()).intValue();
                                }
                                unreadCount++;
                                this.activity.hintView.setTag(unreadCount);
                                this.activity.hintView.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                // For example, a badge showing "7" becomes 8. If the text is not a
                                // number, the exception handler below hides the badge.
                                unreadCount = Integer.valueOf(this.activity.hintView.getText().toString()).intValue() + 1;
                            }
                        } else {
                            unreadCount = 1;
                        }
                        this.activity.hintView.setTag(unreadCount);
                        // Counts of 99 and above show as "99", while the tag keeps the exact
                        // value.
                        if(unreadCount < 99) {
                            this.activity.hintView.setText(unreadCount + "");
                        } else {
                            this.activity.hintView.setText("99");
                        }
                        this.activity.hintView.setVisibility(View.VISIBLE);
                        return;
                    } catch(Exception e) {
                        // Any failure resets the badge to hidden and empty rather than leaving a
                        // wrong number.
                        this.activity.hintView.setVisibility(View.GONE);
                        this.activity.hintView.setText("");
                        return;
                    }
                }
                // Reached for new messages that have no badge to update, including category "25".
                this.activity.scrollToBottom();
            }
        } else if(message.what == 4) {
            EliteMsg eliteMsg = (EliteMsg)message.obj;
            int count = this.activity.chatAdapter.messages.size();
            int i = 0;
            // Stops at the first row whose msgId matches; if none match, only the database is
            // updated.
            while (true) {
                if(i < count) {
                    if(this.activity.chatAdapter.messages.get(i).message.msgId.equals(eliteMsg.msgId)) {
                        this.activity.chatAdapter.messages.get(i).message.filePath = eliteMsg.filePath;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            // The database row is keyed by id, not by msgId, and is written even when no visible
            // row matched.
            this.activity.messageDao.updateFilePath(eliteMsg.id, eliteMsg.filePath);
        } else if(message.what == 5) {
            // Code 5 carries a SendStatus pair that the activity applies to the message numbered
            // msgNo.
            MessageListActivity.SendStatus status = (MessageListActivity.SendStatus)message.obj;
            this.activity.updateSendStatus(status.msgNo, status.statusCode);
        } else if(message.what == 6) {
            // For example, text "hi" with obj "team" becomes "hi@team ". The cursor is then put at
            // the end so typing carries on after the mention.
            this.activity.inputEdit.setText(this.activity.inputEdit.getText().toString() + "@" + message.obj + " ");
            this.activity.inputEdit.requestFocus();
            this.activity.inputEdit.setSelection(this.activity.inputEdit.getText().toString().length());
        } else if(message.what == 7) {
            // The list is cleared before loadMessages, and a fresh adapter is built over the
            // reloaded items.
            this.activity.messageItems.clear();
            this.activity.loadMessages();
            activity.chatAdapter = new ChatMessageAdapter(activity.messageItems, activity.chatList, activity.inputEdit, activity.chatId, activity.chatType, activity.self);
            this.activity.chatList.setAdapter(this.activity.chatAdapter);
            if(this.activity.messageItems.size() > 0) {
                this.activity.scrollToBottom();
            }
        } else if(message.what == 8) {
            this.activity.recordTipView.setVisibility(View.VISIBLE);
            this.activity.recordTipView.setText(message.obj + "");
        } else if(message.what == 9) {
            // Code 9 resets the tip to the cancel hint followed by "01 : 00".
            this.activity.recordTipView.setText(this.activity.getResources().getString(R.string.dialog_cancel_tip) + "01 : 00");
        } else if(message.what == 10) {
            // Code 10 clears the status of the message whose id is the obj's string.
            this.activity.chatAdapter.updateMessageStatus(message.obj.toString(), "");
        } else if(message.what == 11) {
            // Code 11 only patches the row in memory and redraws; it writes nothing to the
            // database and does nothing when no adapter exists yet.
            if(this.activity.chatAdapter != null) {
                EliteMsg eliteMsg = (EliteMsg)message.obj;
                int count = this.activity.chatAdapter.messages.size();
                int i = 0;
                while (i < count) {
                    item = this.activity.chatAdapter.messages.get(i);
                    if(item.message.msgId.equals(eliteMsg.msgId)) {
                        item.message.filePath = eliteMsg.filePath;
                        break;
                    } else {
                        i++;
                    }
                }
                this.activity.chatAdapter.notifyDataSetChanged();
            } else {
                return;
            }
        }
    }
}
