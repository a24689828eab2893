/*
 * Base list adapter that holds a list of items, counts and returns them by position, and refreshes
 * its views when the list is replaced or extended.
 */
package com.test.conf.activity.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class MyBaseAdapter<T> extends BaseAdapter
{
    protected Context mContext;
    
    protected ArrayList<T> datas;
    
    public MyBaseAdapter(Context inContext)
    {
        mContext = inContext;
    }

    public void setDatas(ArrayList<T> datasIn)
    {
        datas = datasIn;
        this.notifyDataSetChanged();
    }
    
    /**
     * Null input changes nothing; with no list held, the passed list itself is kept, so later
     * additions write into the caller's list.
     */
    public void addDatas(ArrayList<T> datasIn)
    {
        if(datasIn!=null)
        {
            if(datas==null)
            {
                datas = datasIn;
            }
            else
            {
                datas.addAll(datasIn);
            }
            this.notifyDataSetChanged();
        }
    }
    
    @Override
    public int getCount()
    {
        return datas==null?0:datas.size();
    }

    @Override
    public Object getItem(int position)
    {
        // No null or range check here, unlike getData.
        return datas.get(position);
    }
    
    public T getData(int position)
    {
        return datas==null?null:(position>=0&&position<datas.size()?datas.get(position):null);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}
