/*
 * Builds the views of a timetable grid, all placed by pixel position: a header of days and the
 * rooms within each day, a left column of half-hour labels, and a content area with grid lines and
 * one block per session. Each day takes one column per room, mSessionWidth wide, days laid out
 * left to right; vertical position is minutes after the first shown half hour times
 * mRowHeightForEachMinute. Call setData, then genViews, then the add methods to place each group
 * in its container. genViews appends to the view lists without clearing them, so a second call
 * adds a second set of views.
 */
package com.test.conf.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionsOnDay;
import com.test.conf.data.SessionsOnDayRoom;
import com.test.conf.data.TimeDuration;
import com.test.conf.db.data.Session;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.ControlGenTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;

import java.util.ArrayList;

public class GlanceSubViews {
    ArrayList<SessionsOnDay> mSessionsOnDays = null;
    TimeDuration mTimeDuration = null;
    
    public ArrayList<View> roomLineViews = new ArrayList<View>();
    public ArrayList<View> roomViews = new ArrayList<View>();
    public ArrayList<View> dayBkViews = new ArrayList<View>();
    public ArrayList<View> dayViews = new ArrayList<View>();
    
    ArrayList<View> timeLineViews = new ArrayList<View>();
    ArrayList<View> timeViews = new ArrayList<View>();
    
    ArrayList<View> contentHLineViews = new ArrayList<View>();
    ArrayList<View> contentVLineViews = new ArrayList<View>();
    ArrayList<View> contentSessionViews = new ArrayList<View>();
    
    /**
     * Half-hour indices from 0 (0:00) to 48 (24:00); genTimeViews narrows them to the data's time
     * range.
     */
    int mStartHalfHour = 0;
    int mEndHalfHour = 48 ;
    
    /**
     * 3 px per minute gives 90 px per half-hour row.
     */
    float mRowHeightForEachMinute = 3.0f;
    int mTimeViewWidth = 80;
    int mSessionWidth = 160;
    /**
     * Replaced by the summed day widths in genDayRoomViews; stays 1000 when there is no day data.
     */
    int mContentTotalWidth = 1000;
    /**
     * Stays 0 until genTimeViews runs, and genContentVLines uses it as the height of the vertical
     * lines.
     */
    int mContentTotalHeight = 0;
    
    int mDayViewHeight = 40;
    int mRoomViewHeight = 40;
    
    /**
     * Worked out once at construction from the initial values: 40 + 40 = 80.
     */
    int mDayRoomViewHeight = mDayViewHeight + mRoomViewHeight;
    
    public void setData(ArrayList<SessionsOnDay> dayData, TimeDuration timeDuration)
    {
        mSessionsOnDays = dayData;
        mTimeDuration = timeDuration;
    }

    /**
     * The order matters: genDayRoomViews sets the content width used by genContentHLines, and
     * genTimeViews sets the half-hour range and the content height that the lines and session
     * positions depend on.
     */
    public void genViews()
    {
        genDayRoomViews();
        genTimeViews();
        genContentHLines();
        genContentVLines();
        genSessionViews();
    }
    
    /**
     * Views added later are drawn over earlier ones, so day text goes over the day background,
     * which goes over the room lines.
     */
    public void addDayRoomViews(ViewGroup viewGroup) {
        for(View v : roomLineViews) {
            viewGroup.addView(v);
        }
        for(View v : roomViews) {
            viewGroup.addView(v);
        }
        for(View v : dayBkViews) {
            viewGroup.addView(v);
        }
        for(View v : dayViews) {
            viewGroup.addView(v);
        }
    }
    
    public void addTimeViews(ViewGroup viewGroup) {
        for(View v : timeLineViews) {
            viewGroup.addView(v);
        }
        for(View v : timeViews) {
            viewGroup.addView(v);
        }
    }
    
    public void addContentViews(ViewGroup viewGroup) {
        for(View v : contentHLineViews) {
            viewGroup.addView(v);
        }
        for(View v : contentVLineViews) {
            viewGroup.addView(v);
        }
        for(View v : contentSessionViews) {
            viewGroup.addView(v);
        }
    }
    
    public int getLeftTopCornerWidth() {
        return mTimeViewWidth;
    }

    public int getLeftTopCornerHeight() {
        return mDayRoomViewHeight;
    }
    
    private void genTimeViews()
    {
        if(mTimeDuration != null) {
            mStartHalfHour = 0;
            mEndHalfHour = 48;
            // The cast applies before the multiplication, so any fraction of
            // mRowHeightForEachMinute is dropped here; 3.0 gives 90.
            final int rowHeightForEachHalfHour = (int)mRowHeightForEachMinute * 30;
            // The start rounds down to a half hour: 9:10 gives index 18 (9:00), 9:40 gives 19
            // (9:30).
            if(mTimeDuration.startTime != TimeDuration.INVALID_START_TIME) {
                int sh = mTimeDuration.getStartHour();
                if(mTimeDuration.getStartMinute() < 30)
                    mStartHalfHour = sh * 2;
                else 
                    mStartHalfHour = sh * 2 + 1;
            }
            if(mTimeDuration.endTime != TimeDuration.INVALID_END_TIME) {
                int eh = mTimeDuration.getEndHour();
                // Examples: an end of 17:00 or 17:20 gives 35 (17:30), and 17:45 gives 36 (18:00).
                if(mTimeDuration.getEndMinute() <= 30)
                    mEndHalfHour = eh * 2 + 1;  //分钟不超过30时，结束位置取到该小时的半点
                else 
                    mEndHalfHour = eh * 2 + 2;
            }
            // Out-of-range indices fall back to the full day.
            if(mStartHalfHour < 0 || mStartHalfHour > 48) mStartHalfHour  = 0;
            if(mEndHalfHour < 0 || mEndHalfHour > 48) mEndHalfHour  = 48;
            final int left = 0;
            // The loop is inclusive, so indices 19 to 35 give 17 labels and lines, from 9:30 down
            // to 17:30.
            for(int i = mStartHalfHour; i<=mEndHalfHour;++i) {
                int curIndex = i - mStartHalfHour;
                final int top = curIndex *  rowHeightForEachHalfHour;
                int h = i / 2;
                int hh = i % 2;
                String timeString;
                if(hh == 0) {
                    timeString = h + ":00";
                } else {
                    timeString = h + ":30";
                }
                
                TextView tv = ControlGenTool.getTextView(mTimeViewWidth, rowHeightForEachHalfHour, Color.BLACK, left, top, timeString);
                tv.setGravity(Gravity.RIGHT);
                timeViews.add(tv);
                LinearLayout ll = ControlGenTool.getLine(mTimeViewWidth, 1, Color.GRAY, left, top);
                timeLineViews.add(ll);
            }
            // One row fewer than the label count: 19 to 35 gives (35 - 19) × 90 = 1440 px.
            mContentTotalHeight = (mEndHalfHour - mStartHalfHour) * rowHeightForEachHalfHour;
        }
    }
    
    private void genContentHLines()
    {
        // Uses the range set by genTimeViews and the width from genDayRoomViews, so both must have
        // run first.
        if(mTimeDuration != null) {
            final int rowHeightForEachHalfHour = (int)mRowHeightForEachMinute * 30;
            final int left = 0;
            for(int i = mStartHalfHour; i<=mEndHalfHour;++i) {
                int curIndex = i - mStartHalfHour;
                final int top = curIndex *  rowHeightForEachHalfHour;
                LinearLayout ll = ControlGenTool.getLine(mContentTotalWidth, 1, Color.GRAY, left, top);
                contentHLineViews.add(ll);
            }
        }
    }
    
    
    private void genDayRoomViews()
    {
        if(mSessionsOnDays != null) {
            int totalWidth = 0;
            // Example with width 160: a day with 3 rooms spans x 0 to 480, with rooms at 0, 160
            // and 320; a following day with 2 rooms starts at 480, and the total is 800.
            for(SessionsOnDay sod : mSessionsOnDays) {
                int roomSize = sod.getRoomsSize();
                int dayWidth = roomSize * mSessionWidth;
                int curRoomTop = 0;
                for(int i=0;i<roomSize;++i) {
                    String room = sod.getRoom(i);
                    int curRoomLeft = totalWidth + mSessionWidth * i;
                    // Room labels sit in the second header row, below the day row.
                    TextView tv = ControlGenTool.getTextView(mSessionWidth, mRoomViewHeight, Color.BLACK, curRoomLeft, curRoomTop + mDayViewHeight, room);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    roomViews.add(tv);
                    
                    // A 1 px line at each room's left edge spanning both header rows.
                    LinearLayout vl = ControlGenTool.getLine(1, mDayRoomViewHeight, Color.GRAY, curRoomLeft, 0);
                    roomLineViews.add(vl);
                }
                
                // The day background starts 1 px right of the day's left edge, leaving that pixel
                // for the dark separator added next.
                LinearLayout vl = ControlGenTool.getLine(dayWidth, mDayViewHeight, Color.GRAY, totalWidth + 1, 0);
                dayBkViews.add(vl);
                
                
                //深色分隔线
                final int grayDark = 100;
                // An opaque gray of 100 on each channel, darker than Color.GRAY, marks where each
                // day begins.
                final int colorGrayDark = Color.argb(255, grayDark, grayDark, grayDark);
                LinearLayout vl2 = ControlGenTool.getLine(1, mDayViewHeight, colorGrayDark, totalWidth, 0);
                dayBkViews.add(vl2);
                
                
                MyDate date = sod.date;
                String dateString = TimeTool.getLocalWeekDate(date);
                // White text over the gray background drawn for this day.
                TextView tvDay = ControlGenTool.getTextView(dayWidth, mDayViewHeight, Color.WHITE, totalWidth, 0, dateString);
                tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                tvDay.setGravity(Gravity.CENTER);
                dayViews.add(tvDay);
                
                totalWidth += dayWidth;
            }
            mContentTotalWidth = totalWidth;
        }
    }
    
    private void genSessionViews()
    {
        if(mSessionsOnDays != null) {
            // Repeats the x arithmetic of genDayRoomViews so each session's column lines up with
            // its room header.
            int totalWidth = 0;
            for(SessionsOnDay sod : mSessionsOnDays) {
                int roomSize = sod.getRoomsSize();
                int dayWidth = roomSize * mSessionWidth;
                for(int i=0;i<roomSize;++i) {
                    
                    SessionsOnDayRoom sodr = sod.getSessionsOnDayRooms(i);
                    // A room with no session data gets no blocks but still takes up its column
                    // width.
                    if(sodr != null) {
                        int curRoomLeft = totalWidth + mSessionWidth * i;
                        int sessionSize = sodr.getSessionSize();
                        for(int j=0;j<sessionSize;++j) {
                            Session session = sodr.getSession(j);
                            addSessionView(session, curRoomLeft);
                        }
                    }
                }
                totalWidth += dayWidth;
            }
        }
    }
    
    
    private void addSessionView(Session session, int left)
    {
        // Sessions missing a start or end time are skipped without any view.
        if(session != null && session.starttime != null && session.endtime != null) {
            // Minutes since midnight: 9:15 gives 555.
            int startMinute = session.starttime.getHours() * 60 + session.starttime.getMinutes();
            int endMinute = session.endtime.getHours() * 60 + session.endtime.getMinutes();
            // Zero-length or reversed sessions are logged and skipped, so the height below is
            // always positive.
            if(startMinute >= endMinute) {
                LogTool.e("This session's start time is later than end time:" + session.sid + ":" + session.title + "(" + session.starttime.getHours() + "," + session.starttime.getMinutes() + ")-(" + session.endtime.getHours() + "," + session.endtime.getMinutes() + ")");
                return;
            }
            
            //下一步：创建View对象
            //从mStartHalfHour开始算，HalfHour*30 可以获得对应的分钟数
            //设置不同的高度（基于分钟基础上），设置坐标，因为从mStartHalfHour开始算，所以一开始是top = 0 的
            //(以下坐标，都是指左上角）
            int startY = (int)((startMinute - mStartHalfHour * 30) * mRowHeightForEachMinute);
            // Both edges are measured from the first shown half hour: with mStartHalfHour 18
            // (9:00), a 9:15–10:00 session gets top (555 − 540) × 3 = 45 and bottom (600 − 540) ×
            // 3 = 180, so a height of 135.
            int endY = (int)((endMinute - mStartHalfHour * 30) * mRowHeightForEachMinute);
            int height = endY - startY;
            View v = ControlGenTool.getSessionView(mSessionWidth, height, Color.BLACK, left, startY, session.title, Color.BLACK, Color.WHITE, 1, 10, 3);
            v.setOnClickListener(mOnClickSessionInsideListener);
            // The session is stored as the tag so the shared click handler can tell which block
            // was clicked.
            v.setTag(session);
            contentSessionViews.add(v);
        }        
    }    
    /**
     * One handler is shared by all session blocks; it forwards the tagged Session, or shows a
     * toast when the tag is not a Session.
     */
    View.OnClickListener mOnClickSessionInsideListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v != null) {
                Object object = v.getTag();
                if(object != null && object instanceof Session) {
                    Session session = (Session)object;
                    if(mOnClickSessionListener != null) {
                        mOnClickSessionListener.CallFunction(session);
                    }
                } else {
                    ToolToast.ShowMsg(App.CONTEXT, "GlanceSubViews:Click on null view");
                }
            }
        }
    };
    
    SimpleInterface<Session> mOnClickSessionListener = null;
    public void setOnClickSessionListenr(SimpleInterface<Session> l) {
        mOnClickSessionListener = l;
    }
    
    /**
     * The lines are as tall as mContentTotalHeight, so genTimeViews must run first or they have
     * zero height.
     */
    private void genContentVLines()
    {
        if(mSessionsOnDays != null) {
            int totalWidth = 0;
            for(SessionsOnDay sod : mSessionsOnDays) {
                int roomSize = sod.getRoomsSize();
                int dayWidth = roomSize * mSessionWidth;
                for(int i=0;i<roomSize;++i) {
                    final int curRoomLeft = totalWidth + mSessionWidth * i;
                    LinearLayout ll = ControlGenTool.getLine(1, mContentTotalHeight, Color.GRAY, curRoomLeft, 0);
                    contentVLineViews.add(ll);
                }
                totalWidth += dayWidth;
            }
        }
    }
    
    
}
