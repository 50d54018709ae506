/*
 * Plain holder for one chat message: sender name, date text, message text and a path to the
 * sender's head image, which ChatAdapter reads to fill a row. receivedMsg starts as true, so a
 * message counts as received and uses the left-hand row until setReceived(false) is called.
 */
package com.lorrolix.common.chat;

public class ChatMsgEntity {
	private String name;
	private String date;
	private String text;
	private String time;
	private String headPath;
	private boolean receivedMsg = true;  

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReceived(boolean receivedMsg) {
		this.receivedMsg = receivedMsg;
	}


	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setHeadPath(String headPath){
		this.headPath=headPath;
	}
	
	public boolean isReceived() {
		return receivedMsg;
	}

	public String getHeadPath() {
		return headPath;
	}

	@Override
	public String toString() {
		return "ChatMsgEntity [name=" + name + ", date=" + date + ", text="
				+ text + ", time=" + time + ", headPath=" + headPath
				+ ", isReceivedMsg=" + receivedMsg + "]";
	}
}
