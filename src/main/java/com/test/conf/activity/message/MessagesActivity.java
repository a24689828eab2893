/*
 * Hub screen with two panels: a fixed messages list whose rows open the news or notifications
 * screens, and a social media list that is rebuilt from the database on every resume. Each panel
 * gets a title and help text and is added to one PatchViewHelpTool. While the activity is resumed,
 * a broadcast receiver is registered. Each broadcast rereads NotificationCountBean's global count
 * into the badge on the notifications row. onPause unregisters the receiver.
 */
package com.test.conf.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.base.MessagesBaseActivity;
import com.test.conf.api.all.NotificationCountBean;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.db.data.SocialMedia;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.SwitchActivityTool;
import com.test.conf.view.patchview.PatchView;
import com.test.conf.view.patchview.PatchViewHelpTool;
import com.test.conf.view.patchview.PatchViewItemImageText;
import com.test.conf.view.patchview.PatchViewItemImageTextCount;
import com.test.conf.view.patchview.PatchViewList;

import java.util.ArrayList;
import java.util.Collections;

public class MessagesActivity extends MessagesBaseActivity 
{	
	/**
	 * One helper is shared by both panels. init(this) runs in onCreate before either setPatchView
	 * method adds its panel.
	 */
	PatchViewHelpTool mPatchViewHelpTool = new PatchViewHelpTool();
	PatchViewList patchViewListMessage;
	PatchViewList patchViewListSocialMedia = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages);
		setNoFinishWhenSwitch();
		setTitle(R.string.main_tab_messages);
		
		mPatchViewHelpTool.init(this);
		setPatchViewMessages();
		setPatchViewSocialMedia();
	}
	
	/**
	 * Returns the notifications row, which is at index 1 because of the order in
	 * messageTextIDs. Returns null if the list isn't built yet or the row is another view type.
	 * Reordering those arrays means changing this index too.
	 */
	private PatchViewItemImageTextCount getNotificationView()
	{
		View view =  patchViewListMessage==null? 
				null : patchViewListMessage.getItem(1);
		if(view == null) return null;
		if(view instanceof PatchViewItemImageTextCount)
		{
			return (PatchViewItemImageTextCount)view;
		}
		else
		{
			return null;
		}
	}
		
	private void setPatchViewMessages()
	{
		PatchView patchView = (PatchView)findViewById(R.id.patchViewMessages);
		mPatchViewHelpTool.add(patchView);
		patchView.setTitle(R.string.messages);
		patchView.setHelp(R.string.messages_help);
		
		patchViewListMessage = (PatchViewList)findViewById(R.id.patchViewListMessage);
		// These are parallel arrays. The loop indexes the image array with the text array's
		// bounds, and the click handler maps a row position to messageClasses, so all three must
		// keep the same length and order.
		int[] messageTextIDs = new int[]{R.string.news, R.string.notifications};
		int[] messageImageIDs = new int[]{R.drawable.message_news, R.drawable.message_notifications};
		final Class[] messageClasses = new Class[]{NewsActivity.class, NotificationsActivity.class};

		for(int i=0; i<messageTextIDs.length; i++)
		{
			// Every message row uses the count-capable item type. That is what lets
			// getNotificationView cast row 1 and show a number on it.
			PatchViewItemImageTextCount v = new PatchViewItemImageTextCount(this);
			v.setText(messageTextIDs[i]);
			v.setImage(messageImageIDs[i]);
			
			patchViewListMessage.addItem(v);
		}
		
		patchViewListMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{   
		    @Override 
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {   
		         // A position outside messageClasses is ignored. For example, position 2 with two
		         // classes returns without switching screens.
		         if(position<0 || position>=messageClasses.length)
		        	 return;
		    	 
		         Class clsActivity = messageClasses[position];
		         SwitchActivityTool.Switch(MessagesActivity.this, clsActivity);
		    }   
		});
	}
	
	private void setPatchViewSocialMedia()
	{
		PatchView patchView = (PatchView)findViewById(R.id.patchViewSocialMedia);
		mPatchViewHelpTool.add(patchView);
		patchView.setTitle(R.string.social_media);
		patchView.setHelp(R.string.social_media_help);
		
		// Only the list reference is kept here. Its rows are built later, in onResume, by
		// loadAllSocialMediaFromDB.
		patchViewListSocialMedia = (PatchViewList)findViewById(R.id.patchViewListSocialMedia);
	}

	/**
	 * The intent's contents are not read. Any delivery just triggers a reread of the global count.
	 */
	BroadcastReceiver receiverNotificationCount = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context ctx, Intent intent) 
		{
			refreshNotificationNbr();
		}
	};

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Rebuilding on every resume makes the social list reflect the database rows present at
		// that moment.
		loadAllSocialMediaFromDB();
		
		BroadcastCenter.registerBroadcastNotificationCount(receiverNotificationCount);
		
		// The receiver is unregistered while paused, so a broadcast sent then is missed. Reading
		// the count here shows any change made in the meantime.
		refreshNotificationNbr();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// This unregistration pairs with the registration in onResume, so the receiver is active
		// only between resume and pause.
		BroadcastCenter.unregisterBroadcast(receiverNotificationCount);
	}
	
	private void refreshNotificationNbr()
	{
		int count =  NotificationCountBean.getGlobalCount();
		PatchViewItemImageTextCount itemMessage = getNotificationView();
		if (itemMessage != null)
			itemMessage.refreshNbr(count);
	}
	
	private void loadAllSocialMediaFromDB()
	{
		ArrayList<SocialMedia> datas = DBCall.getAllSocialMedias();
		loadAllSocialMedia(datas);
	}
	
	private void loadAllSocialMedia(final ArrayList<SocialMedia> datas)
	{
		// The list is cleared before the null check, so null data leaves it empty instead of
		// showing old rows.
		patchViewListSocialMedia.clearItems();
		
		if(datas == null) return;
		
		// The sort reorders the list in place. The click handler below reads the same sorted list,
		// so each position matches the row drawn at that index.
		Collections.sort(datas, new SocialMedia.SocialMediaComparator());
		
		for(int i=0; i<datas.size(); i++)
		{
			PatchViewItemImageText v = new PatchViewItemImageText(this);
			SocialMedia data = datas.get(i);
			v.setText(data.name);
			v.setImageUrl(data.picurl);
			
			patchViewListSocialMedia.addItem(v);
		}
		patchViewListSocialMedia.recalChildren();
			
		// A new listener is set on each load. It captures this call's datas, so clicks always map
		// to the current rows.
		patchViewListSocialMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{   
		    @Override 
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		    {   
		         // A position outside the captured list is ignored, for example any position when
		         // datas is empty.
		         if(position<0 || position>=datas.size())
		        	 return;
		    	 
		         SocialMedia data = datas.get(position);
		         ConfActivityTool.switchToUrlPage(MessagesActivity.this, data.url);
		    }   
		});
	}
}
