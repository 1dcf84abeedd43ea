/*
 * Shows the addresses fetched by HttpService.getAddrs, reloading on every onResume so the list
 * picks up changes made on other screens. AddressListAdapter holds the fetched list and a selected
 * index, and getSelectedAddress reads from both. The back button and the arrow image share one
 * BackClickListener.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.view.AddressItemView;
import com.belritia.vo.AddressVO;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailActivity extends BaseActivity {

    private ListView addressList;
    AddressListAdapter adapter;
    private ImageView arrowView;
    private TextView headerText;
    private Button headerRightButton;
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addr_detail);
        headerRightButton = (Button)super.findViewById(R.id.head_right);
        headerText = (TextView)super.findViewById(R.id.header_text);
        headerText.setText(R.string.lianxixinxi);
        addressList = (ListView)super.findViewById(R.id.addr_list);
        arrowView = (ImageView)super.findViewById(R.id.arrow);
        backButton = (Button)findViewById(R.id.back);
        adapter = new AddressListAdapter();
        addressList.setAdapter(adapter);
        BackClickListener backClickListener = new BackClickListener(this);
        backButton.setOnClickListener(backClickListener);
        arrowView.setOnClickListener(backClickListener);
        headerRightButton.setOnClickListener(new AddHeaderClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAddresses();
    }

    private void loadAddresses(){
        HttpService.getAddrs(new AddressDetailLoadCallback(this));
    }

    class AddressListAdapter extends BaseAdapter {
        private List<AddressVO> addresses = new ArrayList<AddressVO>();
        /**
         * Starts at 0 and is not reset when new addresses arrive.
         */
        private int selectedIndex = 0;

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public boolean isEmpty() {
            return addresses.isEmpty();
        }

        /**
         * Requires more than selectedIndex entries; with an empty list, get throws
         * IndexOutOfBoundsException.
         */
        public AddressVO getSelectedAddress(){
            return addresses.get(selectedIndex);
        }

        /**
         * Has no bounds check; a bad index only fails later, in getSelectedAddress.
         */
        public void setSelectedIndex(int i){
            selectedIndex = i;
            notifyDataSetChanged();
        }

        /**
         * The argument must not be null, because addAll throws NullPointerException on null.
         */
        public void setAddresses(List<AddressVO> addresses) {
            this.addresses.clear();
            this.addresses.addAll(addresses);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Creates an AddressItemView only when no recycled view is given; a reused view is
            // simply rebound to the row's address.
            if(convertView==null){
                view = new AddressItemView(getApplicationContext());
            }else{
                view = convertView;
            }
            ((com.belritia.view.AddressItemView)view).setData(addresses.get(position));
            return view;
        }
    }
}
