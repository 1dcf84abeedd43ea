/*
 * Fills a form of fourteen text fields with a user's profile and body measurements. onCreate binds
 * every field, then requests the data with a callback that holds this activity. showPlaceholders
 * sets all fields to the zanwu string resource. showUser writes only the values that are present
 * and leaves every other field as it was. A field with no value therefore shows the placeholder
 * only if showPlaceholders ran first.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.util.StringUtils;
import com.belritia.view.HeaderView;
import com.belritia.vo.UserBodyVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows the user's name, birth date, nickname, body measurements and remark, loaded through
 * HttpService.
 */
public class UserDetailActivity extends BaseActivity {
	
	private HeaderView header;
	private TextView nameView;
	private TextView birthView;
	private TextView nickView;
	private TextView shoulderView;
	private TextView topsView;
	private TextView bustView;
	private TextView armView;
	private TextView waistView;
	private TextView hipView;
	private TextView thighView;
	private TextView trousersView;
	private TextView legView;
	private TextView mouthView;
	private TextView remarkView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail);
		
		header = (HeaderView) findViewById(R.id.header);
		header.setTitle("用户信息");
		
		nameView = (TextView) findViewById(R.id.xingming);
		birthView = (TextView) findViewById(R.id.chushengriqi);
		nickView = (TextView) findViewById(R.id.nicheng);
		shoulderView = (TextView) findViewById(R.id.jiankuan);
		topsView = (TextView) findViewById(R.id.yichang);
		bustView = (TextView) findViewById(R.id.xiongwei);
		armView = (TextView) findViewById(R.id.xiuchang);
		waistView = (TextView) findViewById(R.id.yaowei);
		hipView = (TextView) findViewById(R.id.tunwei);
		thighView = (TextView) findViewById(R.id.datuiwei);
		trousersView = (TextView) findViewById(R.id.tuiwei);
		legView = (TextView) findViewById(R.id.kuchang);
		mouthView = (TextView) findViewById(R.id.kukou);
		remarkView = (TextView) findViewById(R.id.beizhu);
		
		// The request is sent only after every view is looked up, because showUser and
		// showPlaceholders write to all of those fields.
		HttpService.getUserBodys(new UserDetailCallback(this));
		
	}

	final void showPlaceholders() {
    	nameView.setText(R.string.zanwu);
    	birthView.setText(R.string.zanwu);
    	nickView.setText(R.string.zanwu);
    	shoulderView.setText(R.string.zanwu);
    	topsView.setText(R.string.zanwu);
    	bustView.setText(R.string.zanwu);
    	armView.setText(R.string.zanwu);
    	waistView.setText(R.string.zanwu);
    	hipView.setText(R.string.zanwu);
    	thighView.setText(R.string.zanwu);
    	trousersView.setText(R.string.zanwu);
    	legView.setText(R.string.zanwu);
    	mouthView.setText(R.string.zanwu);
    	remarkView.setText(R.string.zanwu);
    }
    
    /**
     * String values must be non-empty and other values non-null to be written; anything missing
     * keeps its current text.
     */
    final void showUser(UserBodyVO user) {
    	if (StringUtils.isNotEmpty(user.getName())) {
    		nameView.setText(user.getName());
		}
    	if (user.getBirth()!=null) {
    		// birth is stored in seconds
    		SimpleDateFormat formatter =  new SimpleDateFormat("yyyy年MM月dd日");  
    		// The 1000l literal makes the multiplication long, so seconds become milliseconds
    		// without int overflow. For example, 86400 becomes 86400000 ms, one day after the
    		// epoch, shown as "1970年01月02日" with the device's default time zone deciding the day.
    		String dateStr = formatter.format(new Date(user.getBirth().intValue() * 1000l));
    		birthView.setText(dateStr);
		}
    	if (StringUtils.isNotEmpty(user.getNick())) {
    		nickView.setText(user.getNick());
		}
    	if (user.getShoulderWidth()!=null) {
    		// Each measurement is shown as its plain String.valueOf form, with no unit or rounding
    		// added.
    		shoulderView.setText(String.valueOf(user.getShoulderWidth()));
		}
    	if (user.getTopsLength()!=null) {
    		topsView.setText(String.valueOf(user.getTopsLength()));
		}
    	if (user.getBust()!=null) {
    		bustView.setText(String.valueOf(user.getBust()));
		}
    	if (user.getArmLength()!=null) {
    		armView.setText(String.valueOf(user.getArmLength()));
		}
    	if (user.getWaistline()!=null) {
    		waistView.setText(String.valueOf(user.getWaistline()));
		}
    	if (user.getHipline()!=null) {
    		hipView.setText(String.valueOf(user.getHipline()));
		}
    	if (user.getThigh()!=null) {
    		thighView.setText(String.valueOf(user.getThigh()));
		}
    	if (user.getTrousers()!=null) {
    		trousersView.setText(String.valueOf(user.getTrousers()));
		}
    	if (user.getLegLength()!=null) {
    		legView.setText(String.valueOf(user.getLegLength()));
		}
    	if (user.getMouth()!=null) {
    		mouthView.setText(String.valueOf(user.getMouth()));
		}
    	// The remark field is filled from getEm.
    	if (StringUtils.isNotEmpty(user.getEm())) {
    		remarkView.setText(user.getEm());
		}
    }
}
