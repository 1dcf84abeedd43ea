/*
 * Shows a form for entering a delivery address: recipient name, phone, city, district and street
 * address. onCreate parses the embedded city/district JSON into cityMap keyed by city name, binds
 * the views to listener objects that each receive this activity, and then prefills the form from
 * the static pendingAddress. onActivityResult handles a contact pick by copying the contact's
 * display name and a phone number into the form. pendingAddress is shared static state: a caller
 * has to set it before the activity is created, because fillForm reads it only from onCreate, and
 * onPause sets it back to null.
 */
package com.belritia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.http.Json;
import com.belritia.view.HeaderView;
import com.belritia.vo.AddressVO;
import com.belritia.vo.CityVO;
import com.belritia.vo.DistrictVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAddressActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks to recognise a contact-pick result; the switch
     * ignores any other request code.
     */
    private static final int PICK_CONTACT = 0x01;
    /**
     * Static, so it is shared by every instance. It is read once by fillForm during onCreate and
     * reset to null in onPause.
     */
    public static AddressVO pendingAddress;

    EditText nameInput;

    EditText phoneInput;

    TextView cityText;

    TextView districtText;

    EditText addressInput;

    Button submitButton;

    /**
     * Applied as the selected state of submitButton in onCreate.
     */
    boolean buttonSelected = true;

    /**
     * JSON array of cities. Each city has a cityId, a provinceId, a cityName and an areas list,
     * and each area has an areaId, its cityId and an areaName. The array is parsed again on every
     * loadCities call.
     */
    private static String cityJson = "[{\"cityId\": 1101,\"provinceId\": 11,\"cityName\": \"北京市\",\"areas\": [{\"areaId\": 110101,\"cityId\": 1101,\"areaName\": \"东城区\"}, {\"areaId\": 110102,\"cityId\": 1101,\"areaName\": \"西城区\"}, {\"areaId\": 110105,\"cityId\": 1101,\"areaName\": \"朝阳区\"}, {\"areaId\": 110106,\"cityId\": 1101,\"areaName\": \"丰台区\"}, {\"areaId\": 110107,\"cityId\": 1101,\"areaName\": \"石景山区\"}, {\"areaId\": 110108,\"cityId\": 1101,\"areaName\": \"海淀区\"}, {\"areaId\": 110109,\"cityId\": 1101,\"areaName\": \"门头沟区\"}, {\"areaId\": 110111,\"cityId\": 1101,\"areaName\": \"房山区\"}, {\"areaId\": 110112,\"cityId\": 1101,\"areaName\": \"通州区\"}, {\"areaId\": 110113,\"cityId\": 1101,\"areaName\": \"顺义区\"}, {\"areaId\": 110114,\"cityId\": 1101,\"areaName\": \"昌平区\"}, {\"areaId\": 110115,\"cityId\": 1101,\"areaName\": \"大兴区\"}, {\"areaId\": 110116,\"cityId\": 1101,\"areaName\": \"怀柔区\"}, {\"areaId\": 110117,\"cityId\": 1101,\"areaName\": \"平谷区\"}]}, {\"cityId\": 3101,\"provinceId\": 31,\"cityName\": \"上海市\",\"areas\": [{\"areaId\": 310101,\"cityId\": 3101,\"areaName\": \"黄浦区\"}, {\"areaId\": 310104,\"cityId\": 3101,\"areaName\": \"徐汇区\"}, {\"areaId\": 310105,\"cityId\": 3101,\"areaName\": \"长宁区\"}, {\"areaId\": 310106,\"cityId\": 3101,\"areaName\": \"静安区\"}, {\"areaId\": 310107,\"cityId\": 3101,\"areaName\": \"普陀区\"}, {\"areaId\": 310108,\"cityId\": 3101,\"areaName\": \"闸北区\"}, {\"areaId\": 310109,\"cityId\": 3101,\"areaName\": \"虹口区\"}, {\"areaId\": 310110,\"cityId\": 3101,\"areaName\": \"杨浦区\"}, {\"areaId\": 310112,\"cityId\": 3101,\"areaName\": \"闵行区\"}, {\"areaId\": 310113,\"cityId\": 3101,\"areaName\": \"宝山区\"}, {\"areaId\": 310114,\"cityId\": 3101,\"areaName\": \"嘉定区\"}, {\"areaId\": 310115,\"cityId\": 3101,\"areaName\": \"浦东新区\"}, {\"areaId\": 310116,\"cityId\": 3101,\"areaName\": \"金山区\"}, {\"areaId\": 310117,\"cityId\": 3101,\"areaName\": \"松江区\"}, {\"areaId\": 310118,\"cityId\": 3101,\"areaName\": \"青浦区\"}, {\"areaId\": 310120,\"cityId\": 3101,\"areaName\": \"奉贤区\"}]}, {\"cityId\": 4401,\"provinceId\": 44,\"cityName\": \"广州市\",\"areas\": [{\"areaId\": 440103,\"cityId\": 4401,\"areaName\": \"荔湾区\"}, {\"areaId\": 440104,\"cityId\": 4401,\"areaName\": \"越秀区\"}, {\"areaId\": 440105,\"cityId\": 4401,\"areaName\": \"海珠区\"}, {\"areaId\": 440106,\"cityId\": 4401,\"areaName\": \"天河区\"}, {\"areaId\": 440111,\"cityId\": 4401,\"areaName\": \"白云区\"}, {\"areaId\": 440112,\"cityId\": 4401,\"areaName\": \"黄埔区\"}, {\"areaId\": 440113,\"cityId\": 4401,\"areaName\": \"番禺区\"}, {\"areaId\": 440114,\"cityId\": 4401,\"areaName\": \"花都区\"}, {\"areaId\": 440115,\"cityId\": 4401,\"areaName\": \"南沙区\"}, {\"areaId\": 440116,\"cityId\": 4401,\"areaName\": \"萝岗区\"}, {\"areaId\": 440183,\"cityId\": 4401,\"areaName\": \"增城市\"}, {\"areaId\": 440184,\"cityId\": 4401,\"areaName\": \"从化市\"}]}, {\"cityId\": 4403,\"provinceId\": 44,\"cityName\": \"深圳市\",\"areas\": [{\"areaId\": 440303,\"cityId\": 4403,\"areaName\": \"罗湖区\"}, {\"areaId\": 440304,\"cityId\": 4403,\"areaName\": \"福田区\"}, {\"areaId\": 440305,\"cityId\": 4403,\"areaName\": \"南山区\"}, {\"areaId\": 440306,\"cityId\": 4403,\"areaName\": \"宝安区\"}, {\"areaId\": 440307,\"cityId\": 4403,\"areaName\": \"龙岗区\"}, {\"areaId\": 440308,\"cityId\": 4403,\"areaName\": \"盐田区\"}]}, {\"cityId\": 3301,\"provinceId\": 33,\"cityName\": \"杭州市\",\"areas\": [{\"areaId\": 330102,\"cityId\": 3301,\"areaName\": \"上城区\"}, {\"areaId\": 330103,\"cityId\": 3301,\"areaName\": \"下城区\"}, {\"areaId\": 330104,\"cityId\": 3301,\"areaName\": \"江干区\"}, {\"areaId\": 330105,\"cityId\": 3301,\"areaName\": \"拱墅区\"}, {\"areaId\": 330106,\"cityId\": 3301,\"areaName\": \"西湖区\"}, {\"areaId\": 330108,\"cityId\": 3301,\"areaName\": \"滨江区\"}, {\"areaId\": 330109,\"cityId\": 3301,\"areaName\": \"萧山区\"}, {\"areaId\": 330110,\"cityId\": 3301,\"areaName\": \"余杭区\"}, {\"areaId\": 330122,\"cityId\": 3301,\"areaName\": \"桐庐县\"}, {\"areaId\": 330127,\"cityId\": 3301,\"areaName\": \"淳安县\"}, {\"areaId\": 330182,\"cityId\": 3301,\"areaName\": \"建德市\"}, {\"areaId\": 330183,\"cityId\": 3301,\"areaName\": \"富阳市\"}, {\"areaId\": 330185,\"cityId\": 3301,\"areaName\": \"临安市\"}]}, {\"cityId\": 4404,\"provinceId\": 44,\"cityName\": \"珠海市\",\"areas\": [{\"areaId\": 440402,\"cityId\": 4404,\"areaName\": \"香洲区\"}, {\"areaId\": 440403,\"cityId\": 4404,\"areaName\": \"斗门区\"}, {\"areaId\": 440404,\"cityId\": 4404,\"areaName\": \"金湾区\"}]}, {\"cityId\": 4406,\"provinceId\": 44,\"cityName\": \"佛山市\",\"areas\": [{\"areaId\": 440604,\"cityId\": 4406,\"areaName\": \"禅城区\"}, {\"areaId\": 440605,\"cityId\": 4406,\"areaName\": \"南海区\"}, {\"areaId\": 440606,\"cityId\": 4406,\"areaName\": \"顺德区\"}, {\"areaId\": 440607,\"cityId\": 4406,\"areaName\": \"三水区\"}, {\"areaId\": 440608,\"cityId\": 4406,\"areaName\": \"高明区\"}]}]";
    private HeaderView headerView;
    private View chooseView;
    private TextView addText;

    /**
     * Maps a district name to its area id. fillForm fills it only for the city that matches the
     * pending address, so it stays empty when there is nothing to prefill.
     */
    Map<String, Integer> areaIds = new HashMap<String, Integer>();

    /**
     * Keyed by city name, so if two parsed cities shared a name, only the one parsed last would
     * remain.
     */
    Map<String, CityVO> cityMap = new HashMap<String, CityVO>();

    /**
     * Set by fillForm when the pending address's district id is found; otherwise it stays null.
     */
    String selectedDistrictName = null;

    String selectedCityName = null;

    /**
     * Static, so other code can get the city list without creating the activity. The cast to
     * List<CityVO> is unchecked.
     */
    public static List<CityVO> loadCities(){
        return (List<CityVO>) Json.toListObject(cityJson, CityVO.class);
    }

    /**
     * Must run before fillForm, which finds the pending address's city only by searching cityMap.
     */
    private void indexCities(){
        List<CityVO> cities = loadCities();
        for (CityVO cityVO : cities) {
            cityMap.put(cityVO.getCityName(), cityVO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_addr);
        // Indexing happens before any view is bound, so cityMap is complete by the time fillForm
        // runs at the end of onCreate.
        indexCities();
        headerView = (HeaderView)super.findViewById(R.id.header);
        headerView.setTitle("新建地址");

        nameInput = (EditText)super.findViewById(R.id.shoujianren);
        phoneInput = (EditText)super.findViewById(R.id.shouji);

        chooseView = super.findViewById(R.id.xuanze);
        chooseView.setOnClickListener(new RegionClickListener(this));
        cityText = (TextView)super.findViewById(R.id.city);
        districtText = (TextView)super.findViewById(R.id.quyu);
        addressInput = (EditText)super.findViewById(R.id.dizhi);
        cityText.setOnClickListener(new CityClickListener(this));
        districtText.setOnClickListener(new DistrictClickListener(this));

        submitButton = (Button)super.findViewById(R.id.btn);
        submitButton.setSelected(buttonSelected);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        addText = (TextView)super.findViewById(R.id.add);
        addText.setOnClickListener(new SaveClickListener(this));

        // Runs last because it writes into views that are looked up above.
        fillForm();
    }

    // Prefills the form from the address being edited, if any.
    private void fillForm() {
        if(pendingAddress != null){
            nameInput.setText(pendingAddress.getName());
            phoneInput.setText(pendingAddress.getPhone());
            addressInput.setText(pendingAddress.getAddr());

            // A linear scan that compares unboxed ids, because == on two Integer objects would
            // compare references. For example, a pending city of 3101 matches the entry whose
            // cityId is 3101, and that entry's name goes into cityText.
            for (String  key  : cityMap.keySet()) {
                CityVO cityVO = cityMap.get(key);
                if(cityVO.getCityId().intValue() == pendingAddress.getCity().intValue()){
                    cityText.setText(cityVO.getCityName());
                    selectedCityName = cityVO.getCityName();
                    // Every district of the matched city goes into areaIds, not only the selected
                    // one. For a pending district of 310104, all sixteen districts of city 3101
                    // are indexed, and only the 310104 entry sets selectedDistrictName.
                    for (DistrictVO district : cityVO.getAreas()) {
                        areaIds.put(district.getAreaName(), district.getAreaId());
                        if(pendingAddress.getDistrict().intValue() == district.getAreaId().intValue()){
                            selectedDistrictName = district.getAreaName();
                            districtText.setText(selectedDistrictName);
                        }
                    }
                    // Stops at the first city whose id matches. If no city matches, the city and
                    // district fields stay blank, while name, phone and address are already
                    // filled.
                    return;
                }
            }
        }
    }

    /**
     * Only null and "" count as empty, so " " returns true.
     */
    final boolean isNotEmpty(String str){
        return str!=null && !"".equals(str);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CONTACT:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();
                    // Queries the returned contact URI and reads its first row for the display
                    // name and the _ID, which are then used to look up the phone rows.
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    cursor.moveToFirst();
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    nameInput.setText(name);
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    cursor.close();
                    // Selects phone rows whose CONTACT_ID equals the id read above. The loop
                    // writes each number into phoneInput in turn, so the last row returned is the
                    // one that stays.
                    Cursor pCur = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                            null, null);
                    while (pCur.moveToNext()) {
                        String phoneNo = pCur
                                .getString(pCur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneInput.setText(phoneNo);
                    }
                    pCur.close();
                } else if (resultCode != RESULT_CANCELED) {
                    Toast.makeText(this, "选择出错", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here keeps a stale address from prefilling the next, unrelated creation of this
        // activity.
        pendingAddress = null;
    }
}
