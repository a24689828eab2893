/*
 * Supplies one image view per position of a list of low-resolution photo strings, paired by
 * position with a list of high-resolution ones. getView inflates each position's view once, keeps
 * it in mViews with a ViewCache tag holding both strings, and starts loading the low image with
 * the high string alongside. selectOnItem then moves the chosen position to its high image and
 * stops loading in every other cached view, while stopAllDownloads stops all of them. setData
 * stops and drops every cached view before taking new lists, so views never outlive the lists they
 * were built from.
 */
package com.test.conf.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.test.conf.R;
import com.test.conf.tool.LogTool;
import com.test.conf.tool.ScreenResolutionTool;
import com.test.conf.view.WebImageProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImagesShowAdapter extends BaseAdapter
{
    /**
     * Holds the single view inflated for each position of the current lists. selectOnItem and
     * stopAllDownloads walk this map to reach every image view created for them.
     */
    HashMap<Integer,View> mViews = new HashMap<Integer,View>();
    
    private Context mContext;
    /**
     * Parallel lists read by position; both are null until setData, and either may stay null.
     */
    ArrayList<String> mPhotosLow;
    ArrayList<String> mPhotosHigh;
    HashMap<String,Bitmap> mCachedBitmaps;
    
    public ImagesShowAdapter(Context context)
    {
        mContext = context;
    }
    
    /**
     * Touches only views getView has already built; a selected position with no cached view is
     * left alone, and when it is built later it starts from its low image.
     */
    public void selectOnItem(int selectedItem)
    {
        LogTool.d("GalleryAdapter:selectOnItem:"+selectedItem);        
        if(mViews!=null)
        {
            Set<Map.Entry<Integer,View>> set = mViews.entrySet();
            for(Iterator<Map.Entry<Integer,View>> iter = set.iterator();iter.hasNext();)
            {
                Map.Entry<Integer,View> entry = iter.next();
                int pos = entry.getKey();
                Object obj = entry.getValue().getTag();
                if(obj!=null && obj instanceof ViewCache)
                {
                    ViewCache viewCache = (ViewCache) obj;
                    if(pos==selectedItem)
                    {
                        viewCache.webImageProgressView.setNewImageSrc(viewCache.photoHigh,-1);
                    }
                    else
                    {
                        viewCache.webImageProgressView.stopLoadWebImage();
                    }
                }
            }
            
        }
    }

    /**
     * Stops loading in each cached view but leaves the map intact; setData clears it right after.
     */
    public void stopAllDownloads()
    {
        if(mViews!=null)
        {
            Set<Map.Entry<Integer,View>> set = mViews.entrySet();
            for(Iterator<Map.Entry<Integer,View>> iter = set.iterator();iter.hasNext();)
            {
                Map.Entry<Integer,View> entry = iter.next();
                Object obj = entry.getValue().getTag();
                if(obj!=null && obj instanceof ViewCache)
                {
                    ViewCache viewCache = (ViewCache) obj;
                    viewCache.webImageProgressView.stopLoadWebImage();
                }
            }
        }
    }
    
    /**
     * Both lists are read by the same position. The count comes from the low list only, so a
     * shorter or null high list yields null for missing positions. The views of the old lists are
     * stopped and dropped, so each position is built again from the new ones.
     */
    public void setData(ArrayList<String> photosLow, ArrayList<String> photosHigh)
    {
        stopAllDownloads();
        mViews.clear();
        this.mPhotosLow = photosLow;
        this.mPhotosHigh = photosHigh;
        // Sized from getCount, which reads mPhotosLow, so the lists must be assigned first.
        mCachedBitmaps = new HashMap<String, Bitmap>(this.getCount());
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return mPhotosLow==null?0:mPhotosLow.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getPhotoLow this does no range check, so an index outside the low list throws
        // IndexOutOfBoundsException.
        return mPhotosLow==null?null:mPhotosLow.get(position);
    }
    
    String getPhotoLow(int position)
    {
        return mPhotosLow==null?null:(position>=0&&position<mPhotosLow.size()?mPhotosLow.get(position):null);
    }
    
    String getPhotoHigh(int position)
    {
        return mPhotosHigh==null?null:(position>=0&&position<mPhotosHigh.size()?mPhotosHigh.get(position):null);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Kept as the tag of each item view, recording the strings that view was built for.
     */
    private final static class ViewCache
    {
        WebImageProgressView webImageProgressView;
        String photoLow;
        String photoHigh;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LogTool.d("GalleryAdapter:getView:"+position+"/"+getCount());
        // item views are cached per position and never recycled
        View view = mViews.get(position);
        if(view==null)
        {
           view = LayoutInflater.from(mContext).inflate(R.layout.images_show_item ,null);
           ViewCache viewCache = new ViewCache();
           viewCache.webImageProgressView = (WebImageProgressView) view.findViewById(R.id.webImageProgressView);
           viewCache.webImageProgressView.getWebImageView().setImageMaxSizeLimit(ScreenResolutionTool.SCREEN_WIDTH, ScreenResolutionTool.SCREEN_HEIGHT);
           // Detaching does not stop the load, so a view scrolled out keeps loading until
           // selectOnItem or stopAllDownloads stops it.
           viewCache.webImageProgressView.getWebImageView().setAutoStopWhenDetached(false);
           view.setTag(viewCache);
            
           // Cached before loading starts so selectOnItem and stopAllDownloads can reach this
           // view.
           mViews.put(position, view);
           viewCache.webImageProgressView.getWebImageView().mTestID=position;
           viewCache.photoLow = getPhotoLow(position);
           viewCache.photoHigh = getPhotoHigh(position);
           // A position with no low string gets no load call at all; the high string alone is
           // never loaded here.
           if(viewCache.photoLow!=null)
           {
               viewCache.webImageProgressView.getWebImageView().checkAndLoadCacheImage(viewCache.photoLow, viewCache.photoHigh, R.drawable.avatar);
           }
        }
        return view;
    }
    
}
