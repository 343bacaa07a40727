/*
 * Binds a list of ListItem rows to a ListView, where each row picks one of the registered layouts
 * through its mType. Layouts are registered with AddType in order, so an item's mType is its index
 * into that list. On first inflation, getView looks up each view whose id is a key in the item's
 * map and caches it in a ViewHolder. Later items that reuse that view have their values pushed
 * into it by SetValue, which acts on each view by its class.
 */
package com.dalsatro.fragment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.smart.wristband.ll.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyAdapter extends BaseAdapter {  
	/**
	 * Layout ids indexed by view type. Fill it with AddType before the adapter is set on a
	 * ListView, because the list reads getViewTypeCount at that point.
	 */
	private ArrayList<Integer> TypeList = new ArrayList<Integer>();
	private LayoutInflater mInflater;  
	private List<ListItem> mData;  

	public MyAdapter(Context context,List<ListItem> data){  
		mData = data;  
		mInflater = LayoutInflater.from(context);  
	}  

	public void AddType(int mResource){
		TypeList.add(mResource);
	}
	@Override
	public int getItemViewType(int position) {
		// mType must lie in 0 to TypeList.size()-1, or TypeList.get in getView throws
		// IndexOutOfBoundsException.
		return mData.get(position).mType;
	}

	@Override
	public int getViewTypeCount() {
		// Reports 1 when no type is registered, since ListView needs at least one view type.
		return TypeList.size() == 0 ? 1 : TypeList.size();
	}

	@Override  
	public int getCount() {  
		return mData.size();  
	}  

	@Override  
	public ListItem getItem(int position) {  
		return mData.get(position);  
	}  

	@Override  
	public long getItemId(int position) {  
		return position;  
	}  
	@Override  
	public View getView(int position, View convertView, ViewGroup parent) {   
		int type = getItemViewType(position);  
		ViewHolder holder;
		if (convertView == null) {  
			holder = new ViewHolder();
			
			ListItem listItem;
			Set<Integer> name;
			listItem = this.getItem(position);
			convertView = mInflater.inflate(TypeList.get(type), null);// 找到布局文件 
			// Only ids that are keys in this first item's map are looked up. A recycled view keeps
			// that id set, so items of the same type should use the same keys.
			name=listItem.mMap.keySet();
			Iterator<Integer> it = name.iterator();
			while(it.hasNext()){
				int objName = it.next();
				View view=convertView.findViewById(objName);
				
				if(view!=null){
					holder.List_Object.add(view);
					holder.List_id.add(objName);
				}
			}
			
			convertView.setTag(holder);                
		} else {  
			holder = (ViewHolder) convertView.getTag();                   
		}  
		// While a sync runs, row 0's progressBar1 is shown. Nothing here hides it again; SetValue
		// hides a ProgressBar only when its map value is Integer 0.
		if(BluetoothLeService.IS_SYNC){
			if(position==0){ // 同步中，显示同步进度条
				View v= convertView.findViewById(R.id.progressBar1);
				if(v!=null){
					v.setVisibility(View.VISIBLE);
				
				}
			}
		}
		holder.SetValue(mData.get(position));
		
		return convertView;  
	}  
	public static class ViewHolder{
		ArrayList<Object> List_Object = new ArrayList<Object>();
		ArrayList<Integer> List_id = new ArrayList<Integer>(); 
		/**
		 * Walks List_Object and List_id in step using the shared index i, and compares each view's
		 * exact runtime class. A subclass of TextView, ImageView or ProgressBar therefore matches
		 * no branch. The result is false on every path.
		 */
		public boolean SetValue(ListItem listItem){
			int i=0;
			
			for(Object obj : List_Object){
				int id = List_id.get(i);
				Object v = listItem.mMap.get(id);
				// The text is "" + v, so a null map value shows as "null".
				if(obj.getClass().equals(TextView.class)){
					((TextView)obj).setText(""+v);
				}
				if(obj.getClass().equals(ImageView.class)&&v.getClass().equals(Integer.class)){
					((ImageView)obj).setVisibility(View.VISIBLE);
					// Integer 0 and 1 pick fixed backgrounds, for example 0 gives
					// indicator_input_error. Any other Integer is used as a drawable resource id.
					if(((Integer)v)==0)
						((ImageView)obj).setBackgroundResource(R.drawable.indicator_input_error);
					else if(((Integer)v)==1)
						((ImageView)obj).setBackgroundResource(R.drawable.live_data_streaming);
					else 
						((ImageView)obj).setImageResource((Integer)v);
				}
				if(obj.getClass().equals(ProgressBar.class)){
					// A String value is parsed as the progress, so "42" sets 42. A non-numeric
					// string throws NumberFormatException. Integer 0 or 1 toggles visibility, and
					// other Integers are ignored.
					if(v.getClass().equals(String.class))
						((ProgressBar)obj).setProgress(Integer.parseInt((String)v));
					
					if(v.getClass().equals(Integer.class)){
						if(((Integer)v)==0)
							((ProgressBar)obj).setVisibility(View.INVISIBLE);
						else if(((Integer)v)==1)
							((ProgressBar)obj).setVisibility(View.VISIBLE);
						
							
					}
					
				}
				if(obj.getClass().equals(Integer.class)&&v.getClass().equals(Integer.class)){
					((ProgressBar)obj).setMax((Integer)v);

					
				}
				i++;
			}
			return false;
			
		}
	}
}
