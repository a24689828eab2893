/*
 * Manages the top bar shared by the two calendar screens. It finds the bar's views in the given
 * activity, attaches the four given click listeners, and labels the conference button from
 * ConferenceCache. The activities then call setDateText and setSubsribeCount and read the
 * conference field directly to jump to its start. initViews must run after the activity's
 * setContentView and before either setter, because the setters use views it looks up.
 */
package com.test.conf.activity.agenda;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.test.conf.R;
import com.test.conf.data.ConferenceCache;
import com.test.conf.data.MyDate;
import com.test.conf.db.data.Conference;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.TimeTool;

public class AgendaCalendarTop {
    TextView textViewCurDate;
    TextView textViewCount;
    View imageViewLeft;
    View imageViewRight;
    View buttonToday;
    Button buttonConference;
    
    /**
     * Stays null when the cache holds no conference. Both activities check it, and its conf_start,
     * before jumping and show invalid_conference otherwise.
     */
    Conference conference = null;
    
    public AgendaCalendarTop() {

	}

	public void initViews(Activity activity, OnClickListener onLeftClickListener,
	        OnClickListener onRightClickListener, OnClickListener onTodayClickListener,
	        OnClickListener onConferenceClickListener) {
		textViewCurDate = (TextView)activity.findViewById(R.id.textViewCurDate);
	    imageViewLeft = activity.findViewById(R.id.imageViewLeft);
	    imageViewLeft.setOnClickListener(onLeftClickListener);
	    imageViewRight = activity.findViewById(R.id.imageViewRight);
	    imageViewRight.setOnClickListener(onRightClickListener);
	    buttonToday =  activity.findViewById(R.id.buttonToday);
	    buttonToday.setOnClickListener(onTodayClickListener);
	    buttonConference = (Button) activity.findViewById(R.id.buttonConference);
	    buttonConference.setOnClickListener(onConferenceClickListener);
	    textViewCount = (TextView)activity.findViewById(R.id.textViewCount);
	    
	    //update button text: start date & date count
	    conference = ConferenceCache.getConference();
	    if(conference == null) {
			LogTool.e("This conference is invalid!");
			// Without a conference or a start date the button shows an empty label.
			buttonConference.setText("");
		}
	    else {
	    String confName = conference.conf_title_abb;
		MyDate startDate = conference.conf_start;
		if(startDate == null) {
			buttonConference.setText("");
		}
		else {
			MyDate date = new MyDate();
			// Long division drops the remainder toward zero. A difference of 1.5 days in
			// milliseconds gives 1, and minus 1.5 days gives -1.
			long difference = startDate.subtract(date);
			// 24 * 60 * 60 * 1000 = 86400000
			long days = difference / TimeTool.MS_EACH_DAY;
			
			
			// The abbreviation is passed through getMaxString with a limit of 10 before being
			// formatted with the day count into calendar_conf_date.
			confName = StringTool.getMaxString(confName, 10);
			String show = StringTool.loadString(R.string.calendar_conf_date, confName, days);
			buttonConference.setText(show);
		}
	    }
	}
	
		
	public void setDateText(String text) {
		textViewCurDate.setText(text);
	}
	
	public void setSubsribeCount(int count){
		// The count is shown as a bare number, with zero when the day has no subscriptions.
		textViewCount.setText(String.valueOf(count));
	}
	
}
