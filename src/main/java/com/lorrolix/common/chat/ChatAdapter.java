/*
 * Feeds a list of chat messages to an Android list view, with a left-hand row layout for received
 * messages and a right-hand one for sent messages. getViewTypeCount and getItemViewType declare
 * the two row kinds, so the list reuses a row only for a message of the same kind. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and refills
 * that holder on every bind.
 */
package com.lorrolix.common.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrolix.chickenbubble.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {
	private LayoutInflater inflater;  
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list are what the
	 * adapter reads.
	 */
	private List<ChatMsgEntity> entries;  
	private static final String TAG = ChatAdapter.class  
			.getSimpleName();  
	private Context context;  
	static class ViewHolder {  
		  public TextView sendTime;  
		  public TextView userName;  
		  public TextView content;  
		  public TextView time;  
		  public ImageView headImage;  
		  public boolean received=true;
	}  
	
	public ChatAdapter(Context ctx, List<ChatMsgEntity> data) {  
		  this.context=ctx;
		  this.entries = data;  
		  inflater = LayoutInflater.from(ctx);  
	}

	@Override
	public int getCount() {
		return entries.size(); 
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {  
	        // Must match the number of distinct values getItemViewType returns, which are 0 and 1.
	        return 2;  
	 }  
	  
	 @Override  
	 public int getItemViewType(int position) {  
	        ChatMsgEntity entity = entries.get(position);  
	        // Received messages are type 0 (left layout) and sent messages are type 1 (right
	        // layout); the list keeps a separate pool of reusable rows for each type.
	        if (entity.isReceived()) {  
	            return 0;  
	        } else {  
	            return 1;  
	        }  
	 }  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		   ViewHolder holder;  
		   ChatMsgEntity entity = entries.get(position);  
		   boolean isReceived = entity.isReceived();  
		  
		   if (convertView == null) {  
			    if (isReceived) {  
			         convertView = inflater.inflate(R.layout.chat_item_msg_text_left, null);  
			    } else {  
			         convertView = inflater.inflate(R.layout.chat_item_msg_text_right, null);  
			    }  
			  
			    holder = new ViewHolder();  
			    holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);  
			    holder.userName = (TextView) convertView.findViewById(R.id.tv_username);  
			    holder.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);  
			    holder.time=(TextView) convertView.findViewById(R.id.tv_time); 
			    holder.headImage=(ImageView) convertView.findViewById(R.id.iv_userhead); 
			    
			    holder.received=isReceived;
			    convertView.setTag(holder);  
		   } else {  
			    // A reused row already has its holder in its tag, so the findViewById lookups are
			    // skipped.
			    holder = (ViewHolder) convertView.getTag();  
		   }  
		   holder.sendTime.setText(entity.getDate());  
		   holder.content.setText(entity.getText());  
		   // Passing 0 for all four sides clears any compound drawables on the content view of a
		   // reused row.
		   holder.content.setCompoundDrawablesWithIntrinsicBounds(  
		    		0, 0, 0, 0);  
		   // The time view is blanked on every bind, so a reused row never keeps an earlier value.
		   holder.time.setText("");
		   holder.userName.setText(entity.getName());
		   // decodeFile returns null when the file can't be decoded, and setting null leaves the
		   // head image empty; the catch keeps any exception from the decode out of the list's
		   // drawing.
		   try{
			   Bitmap bmImg = BitmapFactory.decodeFile(entity.getHeadPath());
			   holder.headImage.setImageBitmap(bmImg);
		   }catch(Exception e){}
		   
		   return convertView;  
	}

}
