/*
 * Shows the body_image layout under a header with a fixed title, and has no other state or
 * behavior.
 */
package com.belritia.activity;

import android.os.Bundle;

import com.belritia.R;
import com.belritia.view.HeaderView;

public class BodyImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_image);
        HeaderView headerView = (HeaderView)super.findViewById(R.id.header);
        headerView.setTitle("用户信息");
    }
}
