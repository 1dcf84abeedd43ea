/*
 * Screen for creating a new delivery address or editing an existing one. onCreate binds the views
 * and then fills them from an AddressVO passed under "extra_param". The presence of that object
 * decides whether confirm sends updateAddr or addAddr. The region is picked in a lazily created
 * DialogAddr: its text fills the area label when it closes, and its int array supplies the
 * province, city and district ids. After a successful save, the address is pushed to AddrKeeper if
 * marked default, and the screen finishes.
 */
package com.belritia.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.AddrKeeper;
import com.belritia.R;
import com.belritia.common.Cities;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.dialog.DialogAddr;
import com.belritia.vo.AddressVO;
import com.belritia.vo.AreaVO;
import com.belritia.vo.CityVO;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_name;
    private EditText et_phone;
    private EditText et_addr;
    private TextView tv_area;
    private CheckBox ch_isDefault;
    private DialogAddr dialogAddr;
    /**
     * When null, the screen is in add mode; otherwise it holds the address being edited, which
     * requestUpdateArr changes in place and sends.
     */
    private AddressVO addressVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        // The views must be bound first, because initData writes into them.
        setupViews();
        initData();
    }

    private void setupViews(){
        et_name = (EditText) findViewById(R.id.name);
        et_phone = (EditText) findViewById(R.id.phone);
        et_addr = (EditText) findViewById(R.id.addresss);
        tv_area = (TextView) findViewById(R.id.area);
        ch_isDefault = (CheckBox) findViewById(R.id.isdefault);
        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("新建地址");
        ImageView iv_left = (ImageView) findViewById(R.id.left);
        ImageView iv_right = (ImageView) findViewById(R.id.right);
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        tv_area.setOnClickListener(this);
    }

    private void initData(){
        addressVO = (AddressVO) getIntent().getSerializableExtra("extra_param");
        if(addressVO != null){
            et_name.setText(""+addressVO.getName());
            et_addr.setText("" + addressVO.getAddr());
            et_phone.setText("" + addressVO.getPhone());
            // Cities.getAddrVO returns the city at index 0 and the area at index 1; the label
            // shows the city name followed directly by the area name.
            Object[] addrs = Cities.getAddrVO(addressVO);
            CityVO cityVO = (CityVO)addrs[0];
            AreaVO areaVO = (AreaVO)addrs[1];
            tv_area.setText(cityVO.cityName+areaVO.areaName);
            // A null or 0 defaultAddress leaves the box unchecked, and any other value checks it;
            // on save it is written back as 1 or 0.
            if(addressVO.defaultAddress != null&& addressVO.defaultAddress != 0){
                ch_isDefault.setChecked(true);
            }else {
                ch_isDefault.setChecked(false);
            }
        }
    }

    /**
     * The dialog is created once and reused, so later opens keep the last selection; each close
     * copies getData() into the area label.
     */
    private void showDiallogAddr(){
        if(dialogAddr == null){
            dialogAddr = new DialogAddr(this);
            dialogAddr.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tv_area.setText(dialogAddr.getData()+"");
                }
            });
        }
        dialogAddr.show();

    }
    /**
     * This is called from onDestroy, so a dialog still showing is closed before the window goes
     * away rather than leaking it.
     */
    private void dimissDialogAddrd(){
        if(dialogAddr != null) {
            dialogAddr.dismiss();
        }
    }
    @Override
    protected void onDestroy() {
        dimissDialogAddrd();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.right:
                showDialogTel();
                break;
            case R.id.area:
                showDiallogAddr();
                break;
            case R.id.confirm:
                // The same confirm button updates or adds, depending on whether initData received
                // an address.
                if(addressVO != null){
                    requestUpdateArr();
                }else {
                    requestAddAddr();
                }
                break;
        }
    }
    private  void requestUpdateArr(){
        String rec = et_name.getText().toString();
        String pho = et_phone.getText().toString();
        String addre = et_addr.getText().toString();

        // The checks run in order and only the first failure is toasted; no request is sent until
        // all of them pass.
        if (rec.trim().length() == 0) {
            ToastManager.show(AddAddressActivity.this, "收件人不能为空");
        } else if (!Utils.isPhoneNumber(pho)) {
            ToastManager.show(AddAddressActivity.this, "请输入正确的手机号码");
        } else if (addre.trim().length() == 0) {
            ToastManager.show(AddAddressActivity.this, "请填写详细地址");
        } else {
            // The region ids are only replaced if the dialog was opened; otherwise the edited
            // address keeps its original province, city and district. getAddrs order is province
            // 0, city 1, district 2.
            if(dialogAddr != null){
                int[] addrs = dialogAddr.getAddrs();
                addressVO.setCity(addrs[1]);
                addressVO.setProvince(addrs[0]);
                addressVO.setDistrict(addrs[2]);
            }
            addressVO.setName(rec);
            addressVO.setPhone(pho);
            addressVO.setAddr(addre);
            addressVO.defaultAddress = ch_isDefault.isChecked()?1:0;

            // The progress dialog is dismissed in the callback whether the request succeeds or
            // fails.
            showProgressDialog();

             HttpService.updateAddr(addressVO, new SingleCallBackHandler<Boolean>() {
                @Override
                public void onResult(ResultVO resultVO, Boolean obj) {
                    dimissProgressDialog();
                    if(resultVO.isOk()){
                        ToastManager.show(AddAddressActivity.this,"保存成功");
                        // AddrKeeper is only updated when the saved address is marked default;
                        // otherwise the screen just closes.
                        if(ch_isDefault.isChecked()){
                            AddrKeeper.changeAddr(addressVO);
                        }
                        AddAddressActivity.this.finish();
                    }else{
                        ToastManager.show(AddAddressActivity.this,resultVO.getMessage());
                    }
                }
            });
        }
    }
    private  void requestAddAddr(){
        String rec = et_name.getText().toString();
        String pho = et_phone.getText().toString();
        String addre = et_addr.getText().toString();

        if (rec.trim().length() == 0) {
            ToastManager.show(AddAddressActivity.this, "收件人不能为空");
        } else if (!Utils.isPhoneNumber(pho)) {
            ToastManager.show(AddAddressActivity.this, "请输入正确的手机号码");
        }else if (dialogAddr == null) {
            ToastManager.show(AddAddressActivity.this, "请选择地址所在地区");
        } else if (addre.trim().length() == 0) {
            ToastManager.show(AddAddressActivity.this, "请填写详细地址");
        } else {
            int[] addrs = dialogAddr.getAddrs();
            // This local variable shadows the field, so the field stays null and the screen
            // remains in add mode.
            AddressVO addressVO = new AddressVO();
            addressVO.setName(rec);
            addressVO.setCity(addrs[1]);
            addressVO.setProvince(addrs[0]);
            addressVO.setDistrict(addrs[2]);
            addressVO.setPhone(pho);
            addressVO.setAddr(addre);
            addressVO.defaultAddress = ch_isDefault.isChecked()?1:0;

            showProgressDialog();

             HttpService.addAddr(addressVO,  new SingleCallBackHandler<AddressVO>() {
                @Override
                public void onResult(ResultVO resultVO, AddressVO obj) {
                    dimissProgressDialog();
                    if(resultVO.isOk()){
                        ToastManager.show(AddAddressActivity.this,"添加成功");
                        if(ch_isDefault.isChecked()){
                            // The address returned by the server, not the local one, becomes the
                            // kept default.
                            AddrKeeper.changeAddr(obj);
                        }
                        AddAddressActivity.this.finish();
                    }else{
                        ToastManager.show(AddAddressActivity.this,resultVO.getMessage());
                    }
                }
            });
        }
    }

}
