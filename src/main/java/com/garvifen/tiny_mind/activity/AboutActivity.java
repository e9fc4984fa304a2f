/*
 * Shows the about screen: a header with a back button, the user's invitation code read from
 * preferences under "InvitationNum", and buttons that open a QQ conversation or the phone dialer.
 * The activity is the click listener for all four buttons, and onClick picks the action by view
 * id. The layout is set before super.onCreate, so any view lookup made during the base class's
 * onCreate finds these views.
 */
package com.garvifen.tiny_mind.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.garvifen.com.tiny_mind.R;
import com.garvifen.tiny_mind.util.PrefsUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton backButton;
	private TextView titleView;
	private TextView inviteView;
	private Button callButton;
	private Button qqButton1;
	private Button qqButton2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		backButton = (ImageButton) findViewById(R.id.first_page);
		backButton.setImageResource(R.drawable.btn_goback);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("关于我们");
		inviteView = (TextView) findViewById(R.id.my_er);
		inviteView.setText("我的邀请码："+PrefsUtil.getString(this, "InvitationNum"));
		qqButton1 = (Button) findViewById(R.id.QQ1);
		qqButton2 = (Button) findViewById(R.id.QQ2);
		callButton = (Button) findViewById(R.id.telcall);

	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		qqButton1.setOnClickListener(this);
		qqButton2.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Shows a wait toast, then asks the Tencent SDK to start a conversation with qqId. A result of
	 * 0 ends quietly; any other result is shown to the user in a toast together with its error
	 * code.
	 */
	public void startQQChat(String qqId) {   
        if(!"".equals("QQnum"))  {   
          PrefsUtil.showToast(this, "请稍后···");
          int result = Tencent.startWPAConversation(   
        		  this, qqId, "");   
          
          if(result==0)      
          return;   
          else   
        	  PrefsUtil.showToast(this, "start WPA conversation failed. error:" + result);   
        }    
    }
	
	@Override
	public void onClick(View v) {
		Intent intent ;
		switch (v.getId()) {
		case R.id.first_page:
			finish();
			break;
		case R.id.QQ1:
			startQQChat("1234567890");
			break;
		case R.id.QQ2:
			startQQChat("987654321");
			break;
		case R.id.telcall:
			// ACTION_DIAL only opens the dialer with the number filled in and does not place the
			// call, so the user still confirms it.
			intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000"));   
	        startActivity(intent);
	        break;
		default:
			break;
		}
	}

}
