/*
 * Home screen that shows conference posters in a gallery with an "n/total" counter and left and
 * right arrows. On each resume it requests conference and poster data from the server and at once
 * shows what the database holds; a completed poster request or a poster-changed broadcast reloads
 * posters from the database. setNewPosters compares the new list with the one held by pid and pic
 * and rebuilds the adapter only when they differ, and the arrows appear only for two or more
 * posters. Tapping a poster with a positive nid opens that news item.
 */
package com.test.conf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.APICall;
import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.adapter.ImagesShowAdapter;
import com.test.conf.activity.base.HomeBaseActivity;
import com.test.conf.api.all.ConferenceBean;
import com.test.conf.api.all.PosterBean;
import com.test.conf.api.common.AbstractRequestListener;
import com.test.conf.api.exception.APIServerError;
import com.test.conf.common.BroadcastCenter;
import com.test.conf.data.AccountManager;
import com.test.conf.db.DBTablePoster;
import com.test.conf.db.data.Conference;
import com.test.conf.db.data.Poster;
import com.test.conf.interfaces.SimpleCallBack;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.FilePathUtility;
import com.test.conf.tool.FileUtility;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ScreenResolutionTool;
import com.test.conf.tool.SystemTool;
import com.test.conf.view.NewGallery;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomeActivity extends HomeBaseActivity implements View.OnClickListener {

	private static final String TAG = "HomeActivity";
	
	public static final String KEY_FOCUS = "focus";
	public static final String KEY_PHOTO_LOW = "photosLow";
	public static final String KEY_PHOTO_HIGH = "photosHigh";
	
	NewGallery gallery;
	ImagesShowAdapter galleryAdapter;
	TextView textViewNumber;
	LinearLayout linearLayoutLeft, linearLayoutRight;
	
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so reloads happen for the activity's
	 * whole lifetime, not only while it is visible.
	 */
	BroadcastReceiver mPosterChangedBroadcastReceiver= new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					loadPosterFromDB();
				}
			};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		setNoFinishWhenSwitch();

		setTitle(R.string.app_name);
		
		findViewById(R.id.buttonClear).setVisibility(View.GONE);
		
		linearLayoutLeft = (LinearLayout)findViewById(R.id.linearLayoutLeft);
		linearLayoutLeft.setOnClickListener(this);
		
		linearLayoutRight = (LinearLayout)findViewById(R.id.linearLayoutRight);
		linearLayoutRight.setOnClickListener(this);
		
		
		ScreenResolutionTool.initScreenResolution(this);
		
		gallery = (NewGallery) findViewById(R.id.gallery);
		textViewNumber = (TextView) findViewById(R.id.textViewNumber);
		
		// 获取数据配置gallary信息
		galleryAdapter =  new ImagesShowAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectOnItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// When the gallery's rollback animation ends, memory is collected and the adapter is told
		// the selected position.
		gallery.setOnRoolbackAnimationEndListener(new SimpleCallBack() {
			@Override
			public boolean CallFunction() {
				selectOnItemAfterAnimation();
				return false;
			}
		});

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageItemClick(position);
			}
		});
		
		BroadcastCenter.registerBroadcastPosterChanged(mPosterChangedBroadcastReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The server requests are asynchronous, so the database load right after shows cached data
		// first and the poster listener reloads it when the request completes.
		initDataFromServer();
		initDataFromDB();
		
	}

	// ****************************************************************************************//
	// *********************************** Initial *************************************//
	// ****************************************************************************************//

	protected void initDataFromServer() {
		//当前会议信息
		APICall.conference(AccountManager.getCid(), listenerConference);
		APICall.poster(AccountManager.getCid(), listenerPoster);

	}
	
	AbstractRequestListener<ConferenceBean> listenerConference = new AbstractRequestListener<ConferenceBean>() {
		@Override
		public void onAPIServerError(APIServerError error) {
			//200?无所谓
		}
		
		@Override
		public void onComplete(ConferenceBean bean) {
			// Passed with true, so a null conference from the server is ignored.
			setConference(bean.conference,true);
		}
		
		@Override
		public void onFault(Throwable fault) {
			//200?无所谓
		}
	};
	AbstractRequestListener<PosterBean> listenerPoster = new AbstractRequestListener<PosterBean>() {
		@Override
		public void onComplete(PosterBean bean) {
			// Posters are reread from the database rather than taken from the bean.
			loadPosterFromDB();
		}
		// Errors and faults are ignored, so whatever the database load showed stays on screen.
		@Override
		public void onAPIServerError(APIServerError error) {
			//200?无所谓
		}
		
		@Override
		public void onFault(Throwable fault) {
			//200?无所谓
		}
	};

	protected void initDataFromDB() {
		loadPosterFromDB();
		Conference conference = DBCall.getConference();
		// Passed with false, so a null conference from the database is not filtered out.
		setConference(conference,false);
	}
	
	/**
	 * 
	 * @param conference
	 * @param fromAPIOrDB  true is get from API, or it is get from DB at the beginning
	 */
	protected void setConference(Conference conference,boolean fromAPIOrDB)
	{
		if ( fromAPIOrDB && conference == null ){
			return;
		}
		if ( getParent() == null){
			LogTool.e(TAG, "its parent is null");
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		BroadcastCenter.unregisterBroadcast(mPosterChangedBroadcastReceiver);
	}

	/**
	 * The poster list currently shown; null before the first load and after a load that found
	 * none.
	 */
	ArrayList<Poster> posters = null;

	/**
	 * 新的pposters与旧的posters是不是变化
	 * @param newPosters
	 * @param oldPosters
	 * @return
	 */
	private boolean hasDifferentPoster(ArrayList<Poster> newPosters,
			ArrayList<Poster> oldPosters) {
		// Two nulls count as equal and one null counts as a change, so an empty list replacing
		// null is still a change.
		if (newPosters == null || oldPosters == null){
			if ( newPosters == null && oldPosters == null){
				return false;
			}
			return true;
		}
		
		int newSize = newPosters.size();
		if ( newSize!= oldPosters.size()){
			return true;
		}
		boolean hasDifferent = false;
		
		// The lists are compared by position, so the same posters in a different order count as
		// different, as does a new poster whose pic is null.
		for(int i=0;i<newSize;i++){
			Poster posterNew = newPosters.get(i);
			Poster poster = oldPosters.get(i);
			if ( posterNew.pid!= poster.pid ){
				hasDifferent = true;
				break;
			}
			if ( posterNew.pic == null || !posterNew.pic.equals( poster.pic)){
				hasDifferent = true;
				break;
			}
		}
		return hasDifferent;
	}

	/**
	 * 从数据库中读取重新的数据源
	 */
	private void loadPosterFromDB() {
		ArrayList<Poster> newPosters = DBTablePoster.getPosters();
		setNewPosters(newPosters);
	}
	private void setNewPosters(ArrayList<Poster> newPosters){
		boolean hasDifferent = hasDifferentPoster(newPosters, posters);
		// An unchanged list skips the adapter refresh, keeping the gallery's position; only the
		// arrows are rechecked.
		if (!hasDifferent) {
			// 如果数据源重来的内容是一模一样的，那么所有的目录因该相同，那么就没有必要刷新list了
			checkButtonLeftAndRight();
			LogTool.d(this,"loadPosterFromDB:same poster");
			return;
		}
		posters = newPosters;
		
		// An empty or missing list clears the adapter, but the counter is not updated in this
		// branch.
		if ( posters== null || posters.size() == 0){
			//Nothing Choose: the gallery drops the old posters
			galleryAdapter.setData(null, null);
		}else{
			ArrayList<String> photosLow = new ArrayList<String>();
			ArrayList<String> photosHigh = new ArrayList<String>();
			for(Poster poster:posters){
				String pic = poster.pic;
				// The MD5 of the picture address is only written to the log.
				String md5 = FileUtility.GetMD5FromString(pic);
				LogTool.d(this,"loadPosterFromDB:"+ poster.orderid + ":" + pic + "  ->  " + md5 + ".cache");
				// The same address is used for both the low and high resolution lists.
				photosLow.add(pic);
				photosHigh.add(pic);
			}
			
			galleryAdapter.setData(photosLow, photosHigh);
			updateTextViewNumber();
		}
		
		checkButtonLeftAndRight();
	}
	
	


	

	// ****************************************************************************************//
	// *********************************** Actions *************************************//
	// ****************************************************************************************//
	
	private void checkButtonLeftAndRight(){
		// With zero or one poster there is nothing to move to, so both arrows are hidden.
		if ( posters== null || posters.size() <=1){
			linearLayoutLeft.setVisibility(View.GONE);
			linearLayoutRight.setVisibility(View.GONE);
		}else{
			linearLayoutLeft.setVisibility(View.VISIBLE);
			linearLayoutRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 点击图片
	 * @param position
	 */
	private void onImageItemClick(int position) {
		if ( posters!= null){
			// The adapter was built from posters in the same order, so a gallery position indexes
			// the same poster here.
			Poster poster = posters.get(position);
			// Only posters linked to a news item (nid above zero) react to a tap.
			if ( poster != null && poster.nid > 0 ){
				ConfActivityTool.switchToANewsActivity(poster.nid,this);
			}
		}
		
	}

	/**
	 * 选择当前的图片
	 * 
	 * @param position
	 */
	private void selectOnItem(int position) {
		updateTextViewNumber();
	}

	private void selectOnItemAfterAnimation() {
		SystemTool.gc();
		galleryAdapter.selectOnItem(gallery.getSelectedItemPosition());
	}

	private void updateTextViewNumber() {
		int position = gallery.getSelectedItemPosition();

		// Positions are zero-based, so position 0 of 3 shows "1/3"; with no selection
		// getSelectedItemPosition returns -1 and the text reads "0/n".
		textViewNumber.setText((position + 1) + "/" + galleryAdapter.getCount());

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutLeft:
			onButtonLeft();
			break;
		case R.id.linearLayoutRight:
			onButtonRight();
			break;
		case R.id.buttonClear:
			onButtonClear();
			break;
		}
	}

	
	private void onButtonLeft() {
		gallery.goToBeforeItem();
	}

	private void onButtonRight() {
		gallery.goToNextItem();
	}
	
	private void onButtonClear(){
		// Deletes the whole directory returned by FilePathUtility for this context.
		String direString = FilePathUtility.GetWebProjectDirectory(App.CONTEXT);
		FileUtility.delete(direString);
	}
}
