/*
 * Shows the static help layout with no logic; as a plain Activity it gets no BaseManager or
 * initView step.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.os.Bundle;

import com.dalsatro.smart.wristband.ll.R;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
