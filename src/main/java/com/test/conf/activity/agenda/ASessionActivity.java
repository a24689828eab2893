/*
 * Shows one conference session, or one item inside it when the intent carries a non-negative iid,
 * and lets the user subscribe to it. onCreate reads sid and iid, loads the session, item, room and
 * templates from SessionCache and DBCall, finds the views and attaches listeners; on a bad sid,
 * session or item it shows a toast and returns early. onResume then calls initControlsByData,
 * which reloads the user's subscriptions for the session and fills every view from the loaded
 * data. Checking or unchecking the add box hands the change to SubsribeTool, whose success
 * callback shows the alert time and whose failure callback puts the box back.
 */
package com.test.conf.activity.agenda;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.test.conf.App;
import com.test.conf.DBCall;
import com.test.conf.R;
import com.test.conf.activity.agenda.adapter.ASessionItemAdapter;
import com.test.conf.activity.agenda.adapter.AgendaSessionTemplateContentAdapter;
import com.test.conf.activity.base.AgendaBaseActivity;
import com.test.conf.data.MyDate;
import com.test.conf.data.SessionCache;
import com.test.conf.db.data.Item;
import com.test.conf.db.data.ItemTemplate;
import com.test.conf.db.data.ItemTemplateContent;
import com.test.conf.db.data.Room;
import com.test.conf.db.data.Session;
import com.test.conf.db.data.SessionTemplate;
import com.test.conf.db.data.SessionTemplateContent;
import com.test.conf.db.data.UserSubscribe;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.interfaces.SimpleInterface2;
import com.test.conf.tool.ConfActivityTool;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.SubsribeTool;
import com.test.conf.tool.TimeTool;
import com.test.conf.tool.ToolToast;
import com.test.conf.view.LinearLayoutForListView;
import com.test.conf.view.MyCheckBox;

import java.util.ArrayList;

public class ASessionActivity extends AgendaBaseActivity implements View.OnClickListener
{
    // data
    long sid = Long.MIN_VALUE;
    Session mSession = null;
    /**
     * Subscriptions stored for this sid, reloaded on every onResume and read both by
     * initSubsribeStatus and by each SubsribeTool.
     */
    ArrayList<UserSubscribe> mSessionUserSubsribe = null;
    /**
     * Any negative value means session mode; zero or more selects the item with that id inside the
     * session.
     */
    int iid = -1;
    Item mItem = null;
    /**
     * Read by the building text, both buttons and their click handlers.
     */
    Room mRoom = null;
    SessionTemplate mSessionTemplate = null;
    /**
     * Null unless in item mode and both templates are found.
     */
    ItemTemplate mItemTemplate = null;
    
    
    // UI
    // 1 session info
    RelativeLayout relativeLayoutSessionBar;
    TextView textViewSessionBar, textViewTitle, textViewRoom, textViewBuilding, textViewStartTime, textViewEndTime;
    MyCheckBox checkBoxAdd;
    TextView textViewSubsribeHint;
    TextView textViewAlertTime;
    Button buttoViewOnMap, buttonViewOnFloorPlan;
    
    // 2 description
    LinearLayout linearLayoutDesription;
    LinearLayoutForListView linearLayoutForListViewFields;
    LinearLayout linearLayoutDetailDescription;
    TextView textViewDescription;
    
    // 3 items
    LinearLayout linearLayoutItems;
    /**
     * Filled with the session's items in session mode; its rows open the item activity.
     */
    LinearLayoutForListView linearLayoutForListViewItems;
    
    // mode
    protected boolean isDataASession()
    {
        // For example iid -1 gives session mode and iid 3 item mode, which changes the title, the
        // session bar, the description and the items list.
        return iid<0;
    }

    /*
     * Event intent: <param>
     *      sid
     *      [iid]
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before any data check, so an early return still leaves this screen
        // shown with its layout defaults.
        setContentView(R.layout.activity_a_session_or_item);
        
        // 1 data
        Bundle bundleExtras = getIntent().getExtras();
        if(bundleExtras!=null)
        {
            this.sid = bundleExtras.getLong("sid", Long.MIN_VALUE);
            this.iid = bundleExtras.getInt("iid", -1);
        }
        // Long.MIN_VALUE means the intent gave no sid.
        if(this.sid==Long.MIN_VALUE)
        {
            ToolToast.ShowUIMsg(this, R.string.invalid_session);
            // Returning here skips findViewById and listener setup, but onResume still runs;
            // initControlsByData then does nothing because mSession stays null.
            return;
        }
        // The session comes from SessionCache by sid; a miss is treated like a missing sid.
        this.mSession = SessionCache.getSession(this.sid);
        if(this.mSession==null)
        {
            ToolToast.ShowUIMsg(this, R.string.invalid_session);
            return;
        }
        if(!isDataASession())
        {
            // Item mode: the item is looked up through the loaded session.
            mItem = this.mSession.getItem(iid);
            if(this.mItem==null)
            {
                ToolToast.ShowUIMsg(this, R.string.invalid_item);
                // Returning keeps the views unset; initControlsByData skips everything since mItem
                // stays null in item mode.
                return;
            }
        }
        if(this.mSession.room!=null)
        {
            // Without a room name mRoom stays null, which hides the building text and both map
            // buttons.
            this.mRoom = DBCall.getRoomInfo(this.mSession.room, true, true, true);
        }
        this.mSessionTemplate = SessionCache.getSessionTemplate(this.mSession.stid);
        // A missing template is only logged; in item mode mItemTemplate then stays null and is
        // passed as null to getItemTemplateContentAdapter.
        if(this.mSessionTemplate==null)
        {
            LogTool.d(this, "Invalid session template");
        }
        else if(!isDataASession())
        {
            // Item templates are only loaded in item mode, keyed by the session template's itid.
            mItemTemplate = SessionCache.getItemTemplate(this.mSessionTemplate.itid);
            if(mItemTemplate==null)
            {
                LogTool.d(this, "Invalid item template");
            }
        }
        
        // 2 UI
        if(isDataASession())
        {
            // A conference session gets the plain session title. Any other type gets the customized title.
            if(this.mSession.getType() == Session.TYPE_CONF_SESSION)
            {
                setTitle(R.string.title_a_session);
            }
            else
            {
                setTitle(R.string.title_a_customized_session);
            }
        }
        else
        {
            // Item mode always uses the item title, whatever the session type.
            setTitle(R.string.title_an_item);
        }
        addTitleBackButton();
        
        this.relativeLayoutSessionBar = (RelativeLayout) this.findViewById(R.id.relativeLayoutSessionBar);
        this.textViewSessionBar = (TextView) this.findViewById(R.id.textViewSessionBar);
        this.textViewTitle = (TextView) this.findViewById(R.id.textViewTitle);
        this.textViewRoom = (TextView) this.findViewById(R.id.textViewRoom);
        this.textViewBuilding = (TextView) this.findViewById(R.id.textViewBuilding);
        this.textViewStartTime = (TextView) this.findViewById(R.id.textViewStartTime);
        this.textViewEndTime = (TextView) this.findViewById(R.id.textViewEndTime);
        this.checkBoxAdd = (MyCheckBox) this.findViewById(R.id.checkBoxAdd);
        this.textViewSubsribeHint = (TextView) this.findViewById(R.id.textViewSubsribeHint);
        this.textViewAlertTime = (TextView) this.findViewById(R.id.textViewAlertTime);
        this.buttoViewOnMap = (Button) this.findViewById(R.id.buttoViewOnMap);
        this.buttonViewOnFloorPlan = (Button) this.findViewById(R.id.buttonViewOnFloorPlan);
        
        this.linearLayoutDesription = (LinearLayout) this.findViewById(R.id.linearLayoutDesription);
        this.linearLayoutForListViewFields = (LinearLayoutForListView) this.findViewById(R.id.linearLayoutForListViewFields);
        this.linearLayoutDetailDescription = (LinearLayout)this.findViewById(R.id.linearLayoutDetailDescription);
        this.textViewDescription = (TextView) this.findViewById(R.id.textViewDescription);
        
        this.linearLayoutItems = (LinearLayout) this.findViewById(R.id.linearLayoutItems);
        this.linearLayoutForListViewItems = (LinearLayoutForListView) this.findViewById(R.id.linearLayoutForListViewItems);        
        
        // Runs after every findViewById above, since it dereferences those fields.
        this.initControlsEvents();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on each return to the screen, so subscription changes stored while another activity
        // was in front are read again.
        initControlsByData();
    }
    
    private void initControlsEvents()
    {
        // 1 click event handler
        relativeLayoutSessionBar.setOnClickListener(this);
        buttoViewOnMap.setOnClickListener(this);
        buttonViewOnFloorPlan.setOnClickListener(this);
        
        // 2 check change event handler
        checkBoxAdd.setOnCheckedChangeListener(mAddCheckedChangeListener);
        
        // 3 items
        linearLayoutForListViewItems.setDividerColor(Color.BLACK);
        linearLayoutForListViewItems.setDividerHeight(1);
        linearLayoutForListViewItems.setEnableHeaderDivideLine(false);
        // Divider settings and the click listener are set once here; the adapter itself is
        // attached on each onResume.
        linearLayoutForListViewItems.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if(view!=null)
                {
                    Object tag = view.getTag();
                    // Only rows tagged with ASessionItemAdapter.ViewCache and holding an item open
                    // anything; other rows are ignored.
                    if(tag!=null && tag instanceof ASessionItemAdapter.ViewCache)
                    {
                        ASessionItemAdapter.ViewCache vc = (ASessionItemAdapter.ViewCache) tag;
                        Item item = vc.data;
                        if(item!=null)
                        {
                            ConfActivityTool.switchToAItemActivity(item.sid, item.iid, ASessionActivity.this);
                        }
                    }
                }
            }});
        
    }
    
    /**
     * Reads mSessionUserSubsribe, so it must run after initControlsByData has reloaded it.
     */
    private void initSubsribeStatus()
    {
        if(isDataASession())
        {
            if(mSession==null)
            {
                ToolToast.ShowUIMsg(this, R.string.invalid_session);
                return;
            }
            
            // Session mode: the box follows the session's own subscription, and the hint appears
            // when any item of this session is subscribed.
            UserSubscribe sessionSubsribe = UserSubscribe.isSessionSubsribed(mSessionUserSubsribe, sid);
            if(sessionSubsribe!=null)
            {
                setCheckBoxAdd(true);
                // setAlertTimeUI hides the text when that value is null.
                setAlertTimeUI(sessionSubsribe.alerttime);
            }
            else
            {
                setCheckBoxAdd(false);
                setAlertTimeUI(null);
            }            
            
            if(UserSubscribe.hasItemSubsribed(mSessionUserSubsribe, sid))
            {
                textViewSubsribeHint.setVisibility(View.VISIBLE);
                textViewSubsribeHint.setText(R.string.a_session_subsribe_hint_has_items);
            }
            else
            {
                textViewSubsribeHint.setVisibility(View.GONE);
            }
        }
        else
        {
            if(mItem==null)
            {
                ToolToast.ShowUIMsg(this, R.string.invalid_item);
                return;
            }
            
            // Item mode: the box follows this item's subscription, and the hint appears when the
            // whole session is subscribed.
            UserSubscribe itemSubsribe = UserSubscribe.isItemSubsribed(mSessionUserSubsribe, sid, iid);
            if(itemSubsribe!=null)
            {
                setCheckBoxAdd(true);
                setAlertTimeUI(itemSubsribe.alerttime);
            }
            else
            {
                setCheckBoxAdd(false);
                setAlertTimeUI(null);
            }
            
            if(UserSubscribe.isSessionSubsribed(mSessionUserSubsribe, sid)!=null)
            {
                textViewSubsribeHint.setVisibility(View.VISIBLE);
                textViewSubsribeHint.setText(R.string.a_session_subsribe_hint_has_session);
            }
            else
            {
                textViewSubsribeHint.setVisibility(View.GONE);
            }
        }
        
    }
    
    /**
     * Null hides the alert text; otherwise it shows the date in local long form after a fixed
     * label.
     */
    private void setAlertTimeUI(MyDate alertDate)
    {
        if(alertDate==null)
        {
            this.textViewAlertTime.setVisibility(View.GONE);
        }
        else
        {
            this.textViewAlertTime.setVisibility(View.VISIBLE);
            String show = TimeTool.getLocalDateLongDate(alertDate);
            this.textViewAlertTime.setText("Alert time: "+show);
        }
    }
    
    // changes the check state without triggering a subscribe change
    private void setCheckBoxAdd(boolean checked)
    {
        // Without removing the listener, setChecked would fire mAddCheckedChangeListener and start
        // another subscribe request, so for example the failure callback's reset would retry the
        // change it is undoing.
        checkBoxAdd.setOnCheckedChangeListener(null);
        checkBoxAdd.setChecked(checked);
        checkBoxAdd.setOnCheckedChangeListener(mAddCheckedChangeListener);
    }
    
    /**
     * Fills every view from the fields onCreate loaded; the guard keeps it from touching views
     * that an early return left unset.
     */
    private void initControlsByData()
    {
        // views are only set up when the session (and item, in item mode) is valid
        if(this.mSession!=null && (isDataASession() || this.mItem!=null))
        {
            // 1 data
            // user subscribe
            this.mSessionUserSubsribe = DBCall.getUserSubscribeBySid(this.sid);

            // 2 UI
            // 1 session info
            // session/item bar
            if(isDataASession())
            {
                // The bar leading back to the session exists only in item mode; session mode hides
                // it.
                this.relativeLayoutSessionBar.setVisibility(View.GONE);
            }
            else
            {
                this.relativeLayoutSessionBar.setVisibility(View.VISIBLE);
                String show = "This item is in session: "+this.mSession.title;
                // The 50 passed here applies to the whole string, including the 25-character
                // prefix, not to the title alone.
                show = StringTool.getMaxString(show, 50);
                this.textViewSessionBar.setText(show);
            }
            // title
            if(isDataASession())
            {
                // A null title shows a placeholder; an empty one is shown as is.
                if(this.mSession.title==null)
                {
                    this.textViewTitle.setText("[No title]");                    
                }
                else
                {
                    this.textViewTitle.setText(this.mSession.title);
                }
            }
            else
            {
                if(this.mItem.title==null)
                {
                    this.textViewTitle.setText("[No title]");
                }
                else
                {
                    this.textViewTitle.setText(this.mItem.title);
                }
            }
            
            // room
            if(this.mSession.room==null)
            {
                this.textViewRoom.setVisibility(View.GONE);
            }
            else
            {
                this.textViewRoom.setVisibility(View.VISIBLE);
                this.textViewRoom.setText(this.mSession.room);
            }
            // building
            if(mRoom==null || mRoom.building==null || mRoom.building.name==null)
            {
                this.textViewBuilding.setVisibility(View.GONE);
            }
            else
            {
                this.textViewBuilding.setVisibility(View.VISIBLE);
                this.textViewBuilding.setText(mRoom.building.name);
            }
            
            // normal start/end time
            if(mSession.starttime==null)
            {
                this.textViewStartTime.setVisibility(View.GONE);
            }
            else
            {
                this.textViewStartTime.setVisibility(View.VISIBLE);
                String time = TimeTool.getLocalDateLongDate(mSession.starttime);
                this.textViewStartTime.setText(time);
            }
            if(mSession.endtime==null)
            {
                this.textViewEndTime.setVisibility(View.GONE);
            }
            else
            {
                this.textViewEndTime.setVisibility(View.VISIBLE);
                String time = TimeTool.getLocalDateLongDate(mSession.endtime);
                this.textViewEndTime.setText(time);
            }
            
            // buttons
            if(mRoom==null || mRoom.building==null)
            {
                buttoViewOnMap.setVisibility(View.INVISIBLE);
            }
            else
            {
            	buttoViewOnMap.setVisibility(View.VISIBLE);
            }
            
            if(mRoom==null || mRoom.floorPlan==null || mRoom.position==null)
            {
            	buttonViewOnFloorPlan.setVisibility(View.INVISIBLE);
            }
            else
            {
            	buttonViewOnFloorPlan.setVisibility(View.VISIBLE);
            }

            // add to my subsribe
            this.initSubsribeStatus();
            
            // 2 description
            AgendaSessionTemplateContentAdapter<SessionTemplate, SessionTemplateContent> stcAdapter;
            AgendaSessionTemplateContentAdapter<ItemTemplate, ItemTemplateContent> itcAdapter;
            if(isDataASession())
            {
                // Session mode leaves linearLayoutDesription's visibility as the layout sets it
                // and only swaps the fields adapter when one exists.
                stcAdapter = this.mSession.getSessionTemplateContentAdapter(App.CONTEXT,true);
                if(stcAdapter!=null)
                {
                    stcAdapter.setLayoutResID(R.layout.agenda_session_template_content_adapter_2);
                    linearLayoutForListViewFields.setAdapter(stcAdapter);
                }
            
                // The full description block is shown only in session mode; a null description
                // becomes empty text.
                this.linearLayoutDetailDescription.setVisibility(View.VISIBLE);
                if(this.mSession.description==null)
                {
                    textViewDescription.setText("");
                }
                else
                {
                    textViewDescription.setText(mSession.description);
                }
            }
            else
            {
                // Item mode: with no content adapter the whole fields section is hidden, and the
                // detail description is always hidden.
                itcAdapter = this.mItem.getItemTemplateContentAdapter(App.CONTEXT, mItemTemplate);
                if(itcAdapter==null)
                {
                    this.linearLayoutDesription.setVisibility(View.GONE);
                }
                else
                {
                    this.linearLayoutDesription.setVisibility(View.VISIBLE);
                    itcAdapter.setLayoutResID(R.layout.agenda_session_template_content_adapter_2);
                    linearLayoutForListViewFields.setAdapter(itcAdapter);
                }
                this.linearLayoutDetailDescription.setVisibility(View.GONE);
            }
            
            // 3 items
            if(isDataASession())
            {
                // Session mode lists the session's items only when an adapter exists; item mode
                // never shows the list.
                ASessionItemAdapter siAdapter = this.mSession.GetASessionItemAdapter(App.CONTEXT);
                if(siAdapter==null)
                {
                    this.linearLayoutItems.setVisibility(View.GONE);
                }
                else
                {
                    this.linearLayoutItems.setVisibility(View.VISIBLE);
                    linearLayoutForListViewItems.setAdapter(siAdapter);
                }
            }
            else
            {
                this.linearLayoutItems.setVisibility(View.GONE);
            }
        }
        
    }
    
    
    // handle click event
    @Override
    public void onClick(View v)
    {
        // Dispatches by the id of the clicked view to the handlers below.
        switch(v.getId())
        {
            // 1 session bar
            case R.id.relativeLayoutSessionBar:
                onClickSessionBar();
                break;
            // 2 buttons
            case R.id.buttoViewOnMap:
                onButtonViewOnMap();
                break;
            case R.id.buttonViewOnFloorPlan:
                onButtonViewOnFloorPlan();
                break;
            // 3 others
            default:
                break;
        }
    }
    private void onClickSessionBar()
    {
        // Does nothing in session mode; in item mode it opens the shown item's parent session.
        if(!isDataASession())
        {
            if(this.mSession==null)
            {
                ToolToast.ShowUIMsg(this, R.string.invalid_session);
                return;
            }
            ConfActivityTool.switchToASessionActivity(this.mSession.sid, this);
        }
    }
    
    private void onButtonViewOnMap()
    {
        // These checks repeat the visibility rules in initControlsByData and toast when a value is
        // missing.
        if(mRoom==null)
        {
            ToolToast.ShowUIMsg(this, "No related room");
            return;
        }
        if(mRoom.building==null)
        {
            ToolToast.ShowUIMsg(this, "No related building's location information");
            return;            
        }
        // The map activity is opened by building id, not by room.
        ConfActivityTool.switchToGoogleMapActivity(mRoom.building.bid, this);
    }
    
    private void onButtonViewOnFloorPlan()
    {
        if(mRoom==null)
        {
            ToolToast.ShowUIMsg(this, "No related room");
            return;
        }
        if(mRoom.floorPlan==null)
        {
            ToolToast.ShowUIMsg(this, "No related room's floor plan information");
            return;
        }
        if(mRoom.position==null)
        {
            ToolToast.ShowUIMsg(this, "No related room's position information");
            return;
        }
        // Only the room's position is passed to the floor plan activity.
        ConfActivityTool.switchToFloorPlanActivity(mRoom.position, this);
    }
    
    CompoundButton.OnCheckedChangeListener mAddCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // A new SubsribeTool per change gets the current sid, session and subscription list;
            // in session mode the item data passed is iid -1 and a null item.
            SubsribeTool st = new SubsribeTool(ASessionActivity.this, sid, mSession, mSessionUserSubsribe);
            st.setItemDta(iid, mItem);
            st.setOnSuccessListener(onSuccessListener);
            st.setOnFailListener(onFailListener);
            // isChecked is the requested state; SubsribeTool reports back through the two
            // listeners set above.
            st.changeSubsribe(isChecked);
        }};
        
    SimpleInterface2<Boolean/*subscribe*/,MyDate/*alertDate*/> onSuccessListener = new SimpleInterface2<Boolean, MyDate>(){
        @Override
        public boolean CallFunction(Boolean subsribe, MyDate alertDate)
        {
            // On success only the alert time text is updated, since the box already shows the new
            // state.
            ASessionActivity.this.setAlertTimeUI(alertDate);
            return false;
        }};
        
    SimpleInterface<Boolean/*subscribe*/> onFailListener = new SimpleInterface<Boolean>(){
        @Override
        public boolean CallFunction(Boolean subsribe)
        {
            // Puts the box back to the opposite of the requested state, e.g. a failed subscribe
            // (true) unchecks it, without firing a new request.
            ASessionActivity.this.setCheckBoxAdd(!subsribe);
            return false;
        }};
}
