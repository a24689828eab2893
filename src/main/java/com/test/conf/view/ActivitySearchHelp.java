/*
 * Wires a search box, a search button and a list found in an activity's layout, and runs each
 * search off the UI thread. parse must run before anything else, since every other method uses the
 * views it looks up. A search passes through three optional callbacks: a start hook on the UI
 * thread that can veto it, a background hook that turns the words into a result of type T, and a
 * finish hook back on the UI thread that receives that result. Only the latest task is kept, and
 * starting another or calling onDestroy cancels it.
 */
package com.test.conf.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.test.conf.R;
import com.test.conf.interfaces.DataParamInterface;
import com.test.conf.interfaces.SimpleInterface;
import com.test.conf.tool.KeyboardTool;
import com.test.conf.tool.StringTool;
import com.test.conf.tool.ToolToast;

public class ActivitySearchHelp<T> {
    Activity mActivity = null;
    
    EditText editTextSearch;
    ImageView imageViewSearch;
    ListView listView;
    
    SimpleInterface<String> mOnDBStartListerner = null;
    DataParamInterface<String, T> mOnDBInsideListerner = null;
    SimpleInterface<T> mOnDBFinishListerner = null;
    
    /**
     * The running search, or null when none has started or it was cancelled.
     */
    AsyncTask<Void, Void, T> mLastTask = null;
    
    /**
     * The layout must hold views with the ids editTextSearch, imageViewSearch and listView of
     * these types; otherwise the casts or the listener calls below throw.
     */
    public void parse(Activity act) {
        mActivity = act;
        editTextSearch = (EditText) mActivity.findViewById(R.id.editTextSearch);
        imageViewSearch = (ImageView) mActivity.findViewById(R.id.imageViewSearch);
        listView = (ListView) mActivity.findViewById(R.id.listView);
        
        
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onStartSearch();
            }
        });
        editTextSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is matched, so one Enter press starts one search, not a second
                // one on key up.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    onStartSearch();
                }
                // Returning false leaves the key unconsumed, so the EditText still handles Enter
                // itself.
                return false;
            }
        });
    }
    private void onStartSearch()
    {
        String words = editTextSearch.getEditableText().toString().trim();
        boolean goonSearch = true;
        if(mOnDBStartListerner != null) {
            // The start hook sees the words before the length check, so it runs even for input
            // that is then rejected.
            goonSearch = mOnDBStartListerner.CallFunction(words);
        }
        if(goonSearch) {
            final int minInputWords = 2;
            // With minInputWords 2, "a" has length 1 and only shows the toast; "ab" goes on to
            // search.
            if(words.length() < minInputWords) {
               String showString = StringTool.loadString(R.string.search_need_more_words, minInputWords - 1);
               ToolToast.ShowUIMsg(showString);
            }
            else {
                KeyboardTool.HideSoftwareKeyboard(mActivity, editTextSearch, true);
                startSearchTask(words);
            }
        }
    }
    
    public void releaseFocus()
    {
        listView.requestFocus();
    }
    
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);

    }
    
    public void setOnOnDBStartListenr(SimpleInterface<String> l) {
        mOnDBStartListerner = l;
    }
    
    public void setOnDBInsideListenr(DataParamInterface<String, T> l) {
        mOnDBInsideListerner = l;
    }
    
    public void setOnOnDBFinishListenr(SimpleInterface<T> l) {
        mOnDBFinishListerner = l;
    }
    
    private void startSearchTask(final String searchWords)
    {
        // Cancelling first means at most one task delivers results: AsyncTask does not call
        // onPostExecute for a cancelled task.
        stopSearchTask();
        
        mLastTask = new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                // With no background hook the result is null, and the finish hook is still called
                // with null.
                return mOnDBInsideListerner != null ? mOnDBInsideListerner.CallFunction(searchWords) : null;
            }
            @Override
            protected void onPostExecute(T result) {
                if(mOnDBFinishListerner != null) {
                    mOnDBFinishListerner.CallFunction(result);
                }
            }                       
        };
        mLastTask.execute();        
    }

    /**
     * Cancels any pending search so its finish hook is not run after the owner is torn down.
     */
    public void onDestroy()
    {
        stopSearchTask();
    }

    private void stopSearchTask()
    {
        if(mLastTask != null)
        {
            mLastTask.cancel(true);
            mLastTask = null;
        }
    }
    public ListView getListView() {
        return listView;
    }

}
