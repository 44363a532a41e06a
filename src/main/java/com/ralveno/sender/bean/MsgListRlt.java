/*
 * Maps a message list reply whose status arrives in errno and errmsg instead of code and msg.
 */
package com.ralveno.sender.bean;

import java.util.ArrayList;

public class MsgListRlt {
	public int errno;
	public String errmsg;
	public ArrayList<MsgItem> data;

	/**
	 * No annotations, so each field matches its JSON key by exact name.
	 */
	public static class MsgItem {
		public String msgID;
		public String msgTitle;
		public String msgDetail;
		public String msgTime;

	}
}
