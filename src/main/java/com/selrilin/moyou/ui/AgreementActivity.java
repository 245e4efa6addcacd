/*
 * Shows the user agreement: a text asset is read whole, decoded as UTF-8 and rendered as HTML into
 * the detail view under a fixed title. onCreate posts an AgreementUpdateRunnable to a Handler
 * created on the current thread, so that runnable runs on this thread's looper only after onCreate
 * has returned.
 */
package com.selrilin.moyou.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilin.moyou.R;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AgreementActivity extends BaseActivity {
	private ImageView titleLeftIcon;
	private TextView titleText;
	private TextView ruleDetailText;
	private String assetName = "agreement.txt";
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		
		setTitleVisibility(View.VISIBLE);
		showTitleLeft();
        titleLeftIcon = (ImageView) findViewById(R.id.common_title_left);
        titleText = (TextView) findViewById(R.id.common_title_tv);
        ruleDetailText = (TextView) findViewById(R.id.rule_detail);
        titleText.setText("用户协议");
        
	    Handler handler = new Handler();
	    handler.post(new AgreementUpdateRunnable(this));
	}

	@Override
	public void leftClick(View view) {
		finish();
	}
	
	final void loadAgreementText() {
		// 读取asset目录下的文本文件
    	String text = "";
	    try {  
	        // Any failure opening or reading the asset is only logged; text stays empty, so the
	        // view is set to empty content.
	        InputStream in = this.getResources().getAssets().open(assetName);  
	        int length = in.available();  
	        
	        // The buffer is sized from available() and filled by a single read call.
	        byte[] buffer = new byte[length];  
	        in.read(buffer);
	        
	        text = EncodingUtils.getString(buffer, "UTF-8");  
	        in.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }  
	    
	    ruleDetailText.setText(Html.fromHtml(text));
	}
}
