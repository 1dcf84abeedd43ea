package com.belritia.activity;

/**
 * Base of the older screens; everything they use (progress dialog, phone dialog, receivers) comes
 * from the current app's base.
 */
public class BaseActivity extends com.belritia.view.BaseActivity {
}
