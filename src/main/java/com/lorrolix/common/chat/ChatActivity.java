package com.lorrolix.common.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorrolix.match3.GameConstants;

import com.badlogic.gdx.Gdx;
import com.lorrolix.chat.cache.LatelyChatStore;
import com.lorrolix.chickenbubble.R;
import com.lorrolix.common.Callback;
import com.lorrolix.common.socialize.SocializeService;
import com.lorrolix.common.socialize.entity.ChatMessage;
import com.lorrolix.common.socialize.entity.LatelyChat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Chat screen between one sender and one receiver. A background thread polls the server every 4
 * seconds, and results reach the UI thread through messageHandler.
 */
public class ChatActivity extends Activity implements View.OnClickListener {
	private ListView messageList;
	private EditText messageInput;
	private Button sendButton;
	private Button backButton;
	private List<ChatMsgEntity> chatItems = new ArrayList<ChatMsgEntity>();
	private ChatAdapter chatAdapter;
	private String senderName;
	private String receiverName;
	private String senderHeadName;
	private String senderHeadUrl;
	private ImageView headImage;
	private TextView receiverNameView;
	List<ChatMessage> pendingMessages;
	private int historyState;
	private String filesDir;
	private String receiverObjectId;
	private String senderObjectId;

	private String receiverHeadUrl;

	private String receiverHeadName;

	private static DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Must run on the UI thread, because it adds to chatItems, the list the adapter reads.
	 * Messages from receiverObjectId are shown as received. Those with state 0 are also marked
	 * read and logged to the recent-chat store.
	 */
	private void appendMessage(ChatMessage msg){
		ChatMsgEntity item=new ChatMsgEntity();
		item.setDate(msg.getCreatedAt());
		if(msg.getSender().equals(receiverObjectId)){
			item.setReceived(true);
			item.setName(receiverName);
			item.setHeadPath(filesDir+"/"+receiverHeadName);
			if(msg.getState()==0){
				markAsRead(msg);
				logChat2(msg);
			}
		}else{
			item.setReceived(false);
			item.setName(senderName);
			item.setHeadPath(filesDir+"/"+senderHeadName);
		}
		item.setText(msg.getContent());
		chatItems.add(item);
	}
	
	private void logChat2(ChatMessage msg) {
		System.out.println("msg="+msg+","+msg.getCreatedAt());
		LatelyChat item=new LatelyChat();
		item.setSender(msg.getSender());
		item.setReceiver(msg.getReceiver());
		item.setContent(msg.getContent());
		item.setCreatedAt(msg.getCreatedAt());
		LatelyChatStore.save(item);
		System.out.println("logChat() - msg="+msg);
	}

	private Thread pollThread;

	/**
	 * Volatile because exit() writes it on the UI thread and the poll thread reads it.
	 */
	private volatile boolean finished;

	class MessagePoller implements Runnable{
		@Override
		public void run() {
			// Every exception is caught, including an interrupt during sleep, so the loop always
			// goes back and re-checks finished.
			while(!finished){
				try {
					fetchMessages();
					Thread.sleep(4000);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}
	
	private void startPolling(){
		pollThread=new Thread(new MessagePoller());
		pollThread.start();
	}
	
	private void markAsRead(ChatMessage msg){
		final String objectId=msg.getObjectId();
		final SocializeService s=new SocializeService();
		s.markMessageRead(objectId, new Callback() {
			@Override
			public void onResult(CallbackData response) {
				
			}
		});
	}
	
	/**
	 * The flag is set before the interrupt, so a poll thread woken from sleep sees finished and
	 * leaves its loop.
	 */
	private void exit(){
		finished=true;
		try {
			pollThread.interrupt();
		} catch (Exception e) {}
		finish();
	}
	
	private void sendToServer(ChatMessage msg){
		final SocializeService s=new SocializeService();
		s.saveChatMessage(msg, new Callback() {
			@Override
			public void onResult(CallbackData response) {
				Gdx.app.debug(GameConstants.appName, "send() - "+response.success);
			}
		});
	}
	
	/**
	 * Empty input is ignored. The message is shown and the input cleared right away, without
	 * waiting for the server result.
	 */
	private void sendTextMessage(){
		String msg=messageInput.getText().toString();
		if(msg.length()>0){
			ChatMsgEntity entity = new ChatMsgEntity();  
			entity.setDate(currentTimestamp());  
			entity.setName(senderName);  
			entity.setReceived(false);  
			entity.setText(msg);  
			entity.setHeadPath(filesDir+"/"+senderHeadName);
			chatItems.add(entity); 
			chatAdapter.notifyDataSetChanged();
			// Scroll to the newest row, which is the one just added.
			messageList.setSelection(messageList.getCount() - 1);
			messageInput.setText("");  
			
			ChatMessage chatMessage=new ChatMessage();
			chatMessage.setContent(msg);
			chatMessage.setSender(senderObjectId);
			chatMessage.setReceiver(this.receiverObjectId);
			chatMessage.setType(0);
			chatMessage.setState(0);
			sendToServer(chatMessage);
			chatMessage.setCreatedAt(currentTimestamp());
			logChat2(chatMessage);
		}
	}
	
	private String currentTimestamp() {
		return dateFormat .format(new Date());
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch the views and chatItems. what == 1 means pendingMessages holds a new batch.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler=new Handler(){
	    @Override
        public void handleMessage(Message msg)  {
            switch (msg.what)   {
            case 1://收到未读消息
     			if(pendingMessages.size()>0){
     				for(ChatMessage item : pendingMessages){
     					appendMessage(item);
     				}
     				// Cleared after appending so the same batch is not shown twice if another what
     				// == 1 arrives.
     				pendingMessages.clear();
     				chatAdapter.notifyDataSetChanged();
     				messageList.setSelection(messageList.getCount() - 1);
     			}
     		    break;
            }

        }
	};

	/**
	 * historyState: 0 means history not yet requested, 1 means the request is in flight, 2 means
	 * history is loaded and unread polling begins. State 1 skips the poll, so history and unread
	 * results do not overlap.
	 */
	private void fetchMessages(){
		//first load
		if(historyState==0){
			historyState=1;
			final SocializeService s=new SocializeService();
			// First load takes up to 50 recent messages between the two users.
			s.getLatelyMessages(senderObjectId, receiverObjectId, 50, new Callback() {
				@Override
				public void onResult(CallbackData response) {
					if(response.success){
						@SuppressWarnings("unchecked")
						List<ChatMessage> arr=(List<ChatMessage>) response.data;
						if (null != arr && arr.size() > 0) {
							pendingMessages=arr;
	     					Message msg=new Message();
	     					msg.what=1;
	     					messageHandler.sendMessage(msg);
	     				}
						historyState=2;
					}
				}
			});
		}else if(historyState==1){
			//wait for loading previous messages.
		}else{
			final SocializeService s=new SocializeService();
			// Argument order is receiver then sender, the reverse of the history call.
			s.getLatelyUnreadMessages(receiverObjectId, senderObjectId, new Callback() {
				@Override
				public void onResult(CallbackData response) {
					if(response.success){
						@SuppressWarnings("unchecked")
						List<ChatMessage> arr=(List<ChatMessage>) response.data;
						if (null != arr && arr.size() > 0) {
							pendingMessages=arr;
	     					Message msg=new Message();
	     					msg.what=1;
	     					messageHandler.sendMessage(msg);
	     				}
					}
				}
			});
		}
	}
	
	public void initViews() {
		 receiverNameView = (TextView) findViewById(R.id.tv_receiverName);  
		 messageList = (ListView) findViewById(R.id.listview);  
		 sendButton = (Button) findViewById(R.id.btn_send); 
		 sendButton.setOnClickListener(this);
		 backButton = (Button) findViewById(R.id.btn_back); 
		 backButton.setOnClickListener(this);
		 messageInput = (EditText) findViewById(R.id.et_sendmessage);  
		 headImage=(ImageView) findViewById(R.id.iv_head);  
	}
	
	/**
	 * Needs initViews() first, because it uses receiverNameView and messageList.
	 */
	public void initData() {
		finished=false;
		historyState=0;
		pendingMessages=new ArrayList<ChatMessage>();
		this.senderObjectId=this.getIntent().getStringExtra("sendObjectId");
		this.senderName=this.getIntent().getStringExtra("sendName");
		this.senderHeadName=this.getIntent().getStringExtra("sendHeadName");
		this.senderHeadUrl=this.getIntent().getStringExtra("sendHeadUrl");
		this.receiverObjectId=this.getIntent().getStringExtra("receiverObjectId");
		this.receiverName=this.getIntent().getStringExtra("receiverName");
		this.receiverHeadName=this.getIntent().getStringExtra("receiverHeadName");
		this.receiverHeadUrl=this.getIntent().getStringExtra("receiverHeadUrl");
		this.receiverNameView.setText(receiverName);
		
		chatAdapter = new ChatAdapter(this, chatItems);
		messageList.setAdapter(chatAdapter);
		
		this.filesDir=this.getFilesDir().getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendTextMessage();
			break;
		case R.id.btn_back:
			exit();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		
		// Keep the keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews(); // 初始化view
		initData();
		
		// Started last, because the poller reads the object ids, historyState and pendingMessages
		// set in initData().
		startPolling();
	}
	
}
