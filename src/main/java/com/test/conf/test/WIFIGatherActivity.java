package com.test.conf.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanmelix.utils.Console;
import com.test.conf.R;
import com.test.conf.tool.WifiGatherTool;

public class WIFIGatherActivity extends Activity implements View.OnClickListener{

	/*
	 * UI component members.
	 */
	Button buttonStart;
	Button buttonStop;
	TextView textViewContent;
	
	/*
	 * Wi-Fi gather tool 
	 */
	WifiGatherTool mWifiGatherTool;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_gather);
		
		/*
		 * Load UI components.
		 */
		buttonStart = (Button) findViewById(R.id.buttonStart);
		buttonStart.setOnClickListener(this);
		buttonStop = (Button) findViewById(R.id.buttonStop);
		buttonStop.setOnClickListener(this);
		textViewContent = (TextView) findViewById(R.id.textViewContent);
		
		Console console = new Console(textViewContent);
		/*
		 * Init the Wi-Fi gather tool.
		 */
		mWifiGatherTool = new WifiGatherTool(this, console);
	}

	/* 
	 * Handle clicks on the components.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonStart:
			onButtonStart();
			break;
		case R.id.buttonStop:
			onButtonStop();
			break;		
		default:
			break;
		}
	}

	/**
	 * invoke Wi-Fi gather to collect sniffer's data. 
	 */
	private void onButtonStart(){
		mWifiGatherTool.startScan();
	}
	
	/**
	 * click this button to stop scanning.
	 */
	private void onButtonStop(){
		mWifiGatherTool.stopScan();
	}

	
}
