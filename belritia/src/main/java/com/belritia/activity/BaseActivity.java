package com.belritia.activity;

/**
 * Base of the older screens. WebActivity and BodyImageActivity use only what the current base
 * offers, so it adds nothing.
 */
public class BaseActivity extends com.belritia.view.BaseActivity {

}
