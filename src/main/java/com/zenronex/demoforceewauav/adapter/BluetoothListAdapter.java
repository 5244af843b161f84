/*
 * Backs a list view of Bluetooth devices, with each row built from one map in the data list.
 * getCount, getItem and getItemId read that list by position. getView either inflates a new row
 * and stores its two text views in a holder on the view's tag, or reuses a recycled row and gets
 * its holder back from the tag. It then fills the row from the map's "name" and "address" entries.
 */
package com.zenronex.demoforceewauav.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenronex.demoforceewauav.R;

import java.util.List;
import java.util.Map;

public class BluetoothListAdapter extends BaseAdapter
{
    /**
     * The list is kept by reference, so entries the caller adds or removes show up after the
     * caller notifies the adapter of the change.
     */
    private List<Map<String, String>> data;
    private Context context;
    private LayoutInflater inflater;
    
    public BluetoothListAdapter(Context context,List<Map<String, String>> data) 
    {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Holds the row's two text views so a recycled row can skip findViewById.
     */
    public final class BluetoothProperty //自定义类用来保存控件
    {
    	public TextView bluetoothName;
        public TextView bluetoothAddress;
    }
    
    @Override
    public int getCount()
    {
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are the position itself, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	BluetoothProperty property = null;

        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder is made once; a reused row always carries a holder set in this branch.
        if(convertView == null)
        {
        	property = new BluetoothProperty();
            //拿布局的view
            convertView = inflater.inflate(R.layout.fragmentdialog_bluetoothlistcontent, null);
            
            //将view中的控件存在如下控件中.
            property.bluetoothName = (TextView)convertView.findViewById(R.id.nameTextView);
            property.bluetoothAddress = (TextView)convertView.findViewById(R.id.addressTextView);
            
            //将控件存在view的tag中
            convertView.setTag(property);
        }
        else
        	property = (BluetoothProperty) convertView.getTag();
        
        //将数据设置到控件中
        property.bluetoothName.setText(data.get(position).get("name"));
        property.bluetoothAddress.setText(data.get(position).get("address"));
        
        // A row that was recycled is returned as the same object, with new text written into it.
        return convertView;
    }
}
