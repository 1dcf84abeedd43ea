/*
 * Order-entry screen. The title comes from the order type stored in BelritiaApplication, and the
 * address, send-type, time and date views are bound to listener objects that each hold this
 * activity. On every onResume it reloads the address from AddrKeeper and then picks a delivery
 * type. A type left in SendTypeActivity.selectedSendType is used and then consumed; otherwise the
 * type is derived from the address's city.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.widget.Button;

import com.belritia.AddrKeeper;
import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.view.AddressItemView;
import com.belritia.view.ChooseTimeView;
import com.belritia.view.DateSelectView;
import com.belritia.view.HeaderView;
import com.belritia.view.SentItemView;
import com.belritia.vo.DeliverType;
import com.belritia.vo.OrderType;

public class AddOrderActivity extends BaseActivity {

    AddressItemView addressItem;

    SentItemView sendTypeItem;

    Button addButton;

    ChooseTimeView timeView;

    DateSelectView dateSelectView;

    private HeaderView headerView;

    /**
     * Only a default; onCreate replaces it with BelritiaApplication.currentOrderType.
     */
    OrderType orderType = OrderType.GAIYI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_order);
        orderType = BelritiaApplication.currentOrderType;
        headerView = (HeaderView)super.findViewById(R.id.header);
        headerView.setTitle(OrderType.getTypeValue(orderType.getType()));
        addressItem = (AddressItemView)super.findViewById(R.id.address);
        addressItem.setOnClickListener(new AddressClickListener(this));

        sendTypeItem = (SentItemView)super.findViewById(R.id.send_type);
        sendTypeItem.setOnClickListener(new SendTypeClickListener(this));
        initTimeView();
        initDateSelect();

        addButton = (Button)super.findViewById(R.id.add);
        addButton.setOnClickListener(new OrderSubmitListener(this));
    }

    private void initTimeView(){
        timeView = (ChooseTimeView)super.findViewById(R.id.choose_time);
        timeView.setOnClickListener(new TimeClickListener(this));
    }

    private void initDateSelect(){
        dateSelectView = (DateSelectView)super.findViewById(R.id.date);
        dateSelectView.setBackListener(new DateBackListener(this));
        dateSelectView.setOkListener(new DateOkListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        addressItem.setData(AddrKeeper.getAddrVO());
        // -1 is the sentinel for "no pending choice". Resetting it after use means a later resume
        // derives the type from the address again.
        if(SendTypeActivity.selectedSendType != -1){
            sendTypeItem.setSendType(SendTypeActivity.selectedSendType);
            SendTypeActivity.selectedSendType = -1;
        }else{
            // Addresses outside city 4401 are delivered by courier.
            if(addressItem.getData() != null && addressItem.getData().getCity()!= null &&
                    addressItem.getData().getCity().intValue() != 4401){
                sendTypeItem.setSendType(DeliverType.KUAIDI.getType());
            }else{
                sendTypeItem.setSendType(DeliverType.SHANGMEN.getType());
            }
        }
    }
}
