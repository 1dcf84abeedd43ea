/*
 * Home screen. It shows the city from LocationKeeper when one is known, and wires the price
 * button, four feature tiles, two service icons and four order-step icons to click listeners given
 * this view. It also fills a banner pager tracked by a CirclePageIndicator, requesting banner data
 * from HttpService on construction with a BannerCallback for this view. Auto-scrolling is
 * separate: startBanner schedules BannerScrollTask on a new Timer and stopBanner cancels it.
 */
package com.belritia.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.LocationKeeper;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.util.StringUtils;
import com.belritia.vo.JiaodiantuVO;
import com.belritia.vo.LocationVO;
import com.image.loader.ImageFetcher;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NewShouyeView extends LinearLayout {
    private Button priceButton;
    private TextView cityText;
    BannerAdapter bannerAdapter;
    ViewPager bannerPager;
    CirclePageIndicator indicator;
    Timer bannerTimer;

    private View liangtishiView;
    private View caifengView;
    private View pinpaiView;
    private View vipView;

    private ImageView gaiyiIcon;
    private ImageView yuntangIcon;
    private ImageView xiadanIcon;
    private ImageView shangmenIcon;
    private ImageView xiugaiIcon;
    private ImageView jiageIcon;

    /**
     * Bound to the main looper, so messages BannerHandler receives run on the UI thread, whichever
     * thread sends them, such as the Timer's.
     */
    Handler handler = new BannerHandler(this, Looper.getMainLooper());

    public NewShouyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewShouyeView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Overrides the city shown from LocationKeeper and reveals the label even if no location was
     * known at construction.
     */
    public void setCity(String city) {
        cityText.setText(city);
        cityText.setVisibility(View.VISIBLE);
    }
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.shouye_new, this);
        cityText = (TextView) findViewById(R.id.city);
        LocationVO location = LocationKeeper.getLocationVO();
        // Without a location, or with an empty city name, the label keeps its layout visibility.
        if (location != null && StringUtils.isNotEmpty(location.getCity())) {
            Log.e("city", location.getCity());
            cityText.setText(location.getCity());
            cityText.setVisibility(View.VISIBLE);
        }
        priceButton = (Button) findViewById(R.id.price);
        priceButton.setOnClickListener(new PriceClickListener(this));

        bannerAdapter = new BannerAdapter();
        bannerPager = (ViewPager) findViewById(R.id.pager);
        indicator = (CirclePageIndicator) findViewById(R.id.tab);
        bannerPager.setAdapter(bannerAdapter);
        // The pager needs its adapter before the indicator is bound to it.
        indicator.setViewPager(bannerPager);


        liangtishiView = findViewById(R.id.liangtishi);
        liangtishiView.setOnClickListener(new LiangtishiClickListener(this));

        caifengView = findViewById(R.id.caifeng);
        caifengView.setOnClickListener(new CaifengClickListener(this));

        pinpaiView = findViewById(R.id.pinpai);
        pinpaiView.setOnClickListener(new PinpaiClickListener(this));

        vipView = findViewById(R.id.vip);
        vipView.setOnClickListener(new VipClickListener(this));


        gaiyiIcon = (ImageView) findViewById(R.id.gaiyi);
        gaiyiIcon.setOnClickListener(new GaiyiClickListener(this));

        yuntangIcon = (ImageView) findViewById(R.id.yuntang);
        yuntangIcon.setOnClickListener(new YuntangClickListener(this));

        // One shared listener instance handles clicks on all four order-step icons.
        OrderStepClickListener orderStepListener = new OrderStepClickListener(this);
        xiadanIcon = (ImageView) findViewById(R.id.xiadan);
        xiadanIcon.setOnClickListener(orderStepListener);

        shangmenIcon = (ImageView) findViewById(R.id.shangmen);
        shangmenIcon.setOnClickListener(orderStepListener);

        xiugaiIcon = (ImageView) findViewById(R.id.xiugai);
        xiugaiIcon.setOnClickListener(orderStepListener);

        jiageIcon = (ImageView) findViewById(R.id.jiage);
        jiageIcon.setOnClickListener(orderStepListener);

        // Banners are requested as soon as the view is built; the pager stays empty until
        // setBanners receives a non-empty list.
        loadBanners();
    }

    private void loadBanners() {
        HttpService.getIndexAD(new BannerCallback(this));
    }

    /**
     * Does nothing if startBanner was never called; a cancelled Timer cannot be rescheduled, so
     * startBanner creates a new one each time.
     */
    public void stopBanner() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }

    public void startBanner() {
        bannerTimer = new Timer();
        // The first run is immediate (delay 0), then it repeats every 3000 ms.
        bannerTimer.schedule(new BannerScrollTask(this),0,3000);
    }
    class BannerAdapter extends PagerAdapter {

        private List<JiaodiantuVO> banners = new ArrayList<JiaodiantuVO>();

        public void setBanners(List<JiaodiantuVO> banners) {
            // Null or empty lists are ignored, so an empty response leaves the current banners in
            // place.
            if (banners != null && !banners.isEmpty()) {
                this.banners.clear();
                this.banners.addAll(banners);

                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            // Removes the same view that instantiateItem added, so the container does not collect
            // stale pages.
            container.removeView((View)obj);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Creates a fresh ImageView for each page; pages are not reused after destroyItem.
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(image);
            final JiaodiantuVO banner = banners.get(position);
            // The listener gets this position's banner object, so a click acts on the banner
            // shown.
            image.setOnClickListener(new BannerClickListener(this, banner));
            ImageFetcher.from(getContext())
                    .load(banners.get(position).getPic())
                    .into(image);
            return image;
        }

    }
}
