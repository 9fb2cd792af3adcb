// Stands in for the ZXing camera QR scanner (com.zijunlin.Zxing.Demo.CaptureActivity); there is
// no camera here, so the scanned text is typed in. 确定 returns it as RESULT_OK with the String
// extra "result"; back leaves the default RESULT_CANCELED.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bribetia.jucigou.R;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final EditText scantext = (EditText) findViewById(R.id.scantext);
		Button scanok = (Button) findViewById(R.id.scanok);
		scanok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", scantext.getText().toString()));
				finish();
			}
		});
	}
}
