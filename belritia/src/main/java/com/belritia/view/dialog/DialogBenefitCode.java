/*
 * Shows the benefit-code layout in a material dialog; the class registers no listeners and its
 * click handler is empty.
 */
package com.belritia.view.dialog;

import android.content.Context;
import android.view.View;

import com.belritia.R;
import com.rey.material.app.Dialog;

public class DialogBenefitCode extends Dialog implements View.OnClickListener {

	public DialogBenefitCode(Context context) {
		super(context);
		
		setupViews();
	}
	
	private void setupViews(){
		setContentView(R.layout.dialog_benefitcode);
	}

	@Override
	public void onClick(View v) {
		
	}

}
