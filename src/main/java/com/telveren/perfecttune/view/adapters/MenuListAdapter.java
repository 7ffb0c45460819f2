/*
 * Supplies a list widget with rows built by the menu items themselves. The adapter holds a list of
 * MenuItem objects and, for each row position, asks that item to build its own view using the
 * adapter's context. Two item kinds are provided: one shows an image with a caption below or above
 * it, the other shows an image alone. Positions double as item ids.
 */
package com.telveren.perfecttune.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveren.perfecttune.R;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
	
	/**
	 * Each implementation inflates and fills a complete row view on every call, so an item stores
	 * only the resource ids or text it needs.
	 */
	public interface MenuItem {
		public View GetView(Context context);
	}
	
	public static class ImageLabelMenuItem implements MenuItem {
		int mImageResource;
		int mStringResource = -1;
		String mString = "";
		boolean bLabelBelow = false;
		
		/**
		 * Here the caption comes from a string resource. The other constructor leaves
		 * mStringResource at -1, which is how GetView knows to use mString instead.
		 */
		public ImageLabelMenuItem(int resImage, int resText, boolean labelBelow) {
			mImageResource = resImage;
			mStringResource = resText;
			bLabelBelow = labelBelow;
		}
		
		public ImageLabelMenuItem(int resImage, String text, boolean labelBelow) {
			mImageResource = resImage;
			mString = text;
			bLabelBelow = labelBelow;
		}
		
		@Override
		public View GetView(Context context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			View _view; 
			if(bLabelBelow)
				_view = inflater.inflate(R.layout.listitem_image_label_below, null);
			else
				_view = inflater.inflate(R.layout.listitem_image_label_above, null);
			
			ImageView _image = _view.findViewById(R.id.image);
			_image.setImageResource(mImageResource);
			
			TextView _text = _view.findViewById(R.id.text);
			// Resource ids are non-negative, so any value above -1 means a resource id was given.
			if(mStringResource > -1)
				_text.setText(mStringResource);
			else
				_text.setText(mString);
				
			return _view;
		}
	}
	
	public static class ImageMenuItem implements MenuItem {
		int mImageResource;
		public ImageMenuItem(int resImage) {
			mImageResource = resImage;
		}
		
		@Override
		public View GetView(Context context) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = inflater.inflate(R.layout.listitem_image, null);
			ImageView _image = _view.findViewById(R.id.image);
			_image.setImageResource(mImageResource);
				
			return _view;
		}
	}

	Context mContext;
	ArrayList<MenuItem> mMenuItems;
	
	public MenuListAdapter(Context context, ArrayList<MenuItem> items) {
		mContext = context;
		mMenuItems = items;
	}

	@Override
	public int getCount() {
		return mMenuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is not reused; each call inflates a fresh row through the item at that position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mMenuItems.get(position).GetView(mContext);
	}
}
