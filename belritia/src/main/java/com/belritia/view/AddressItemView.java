/*
 * Shows one saved address as a row. setData stores the AddressVO and fills the name, phone and
 * address text. It turns the stored city id into a name by scanning the list from
 * AddAddressActivity.loadCities(). A null address instead reveals the empty prompt, whose click
 * goes to AddressEmptyClickListener with this view; getData returns whatever setData last stored,
 * null included.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.activity.AddAddressActivity;
import com.belritia.vo.AddressVO;
import com.belritia.vo.CityVO;

import java.util.List;

public class AddressItemView extends RelativeLayout {

    private TextView nameText;
    private TextView cityText;
    private TextView phoneText;
    private TextView addressText;
    private ImageView iconView;
    private TextView emptyText;

    /**
     * Last value passed to setData, kept so it can be read back through getData.
     */
    private AddressVO address;

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AddressItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.address_item, this);
        nameText = (TextView)findViewById(R.id.name);
        cityText = (TextView)findViewById(R.id.city);
        phoneText = (TextView)findViewById(R.id.phone);
        addressText = (TextView)findViewById(R.id.addresss);
        iconView = (ImageView)findViewById(R.id.icon);
        emptyText = (TextView)findViewById(R.id.empty);
        emptyText.setOnClickListener(new AddressEmptyClickListener(this));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setData(AddressVO addr) {
        this.address = addr;
        if (addr != null) {
            emptyText.setVisibility(View.GONE);
            nameText.setText(addr.getName());
            // Linear search by id: the first CityVO whose id equals addr.getCity() gives the name,
            // and if none matches, city stays null and the city field is set to null text.
            List<CityVO> cities = AddAddressActivity.loadCities();
            String city = null;
            for (CityVO c : cities) {
                if (addr.getCity().intValue() == c.getCityId().intValue()) {
                    city = c.getCityName();
                    break;
                }
            }
            cityText.setText(city);
            phoneText.setText(addr.getPhone());
            addressText.setText(addr.getAddr());
        } else {
            // On null only the empty prompt is shown; the other text fields keep whatever an
            // earlier setData wrote.
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    public AddressVO getData() {
        return address;
    }
}
