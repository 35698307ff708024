/*
 * Shows one saved timetable entry: its title, memo, weekday icon, start and end times and a
 * colored band. The user can also edit a free-text note. The entry is read from one preferences
 * file when the screen is created. Pressing OK, Back or Home writes the entry and the edited note
 * to a second file and finishes with RESULT_OK. Modify/Delete copies the entry into a third file
 * and opens Modify for a result. On return, the screen either finishes with the child's code or
 * reloads its fields from the second file and redraws them.
 */
package net.jalveto.PaintTable1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldeza.smartad.sdk.SmartAdView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Handles clicks for its own two buttons in one listener, so onClick tells them apart by comparing
 * the view reference.
 */
public class Info extends  Activity implements OnClickListener {
	
	private RadioGroup dayGroup;
	private RadioGroup colorGroup;
	
	private TextView text1,text2, text6;
	private TextView txtStime,txtEtime,text20;
	private EditText edit1, edit5, edit6;
	private Button btnModify;
	private Button btnOK,btnCancel;
	private String title, memo, memo2;
	private int ttStime,ttEtime, day;
	/**
	 * Palette of 18 half-transparent colors, each with alpha 150 of 255. The stored color index
	 * selects one, so it must lie in 0 to 17 or the lookup throws.
	 */
	private int[] rectColor = new int[18];
	private int color = 0;
	
	protected SmartAdView adlive;
	
	/**
	 * A value of 0 picks the light scheme, with a light gray page and black text; any other value
	 * picks the dark scheme.
	 */
	private int backcolor;
	private ImageView imgday;
	
	public int dataLength = 0;
    public FileOutputStream fOut;
    public OutputStreamWriter out1;
     
    /**
     * Start and end minutes. The matching hours ttStime and ttEtime are read as 24-hour values by
     * the formatting below.
     */
    private int mmStime = 0;
	private int mmEtime = 0;
    	
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Values missing from the file fall back to empty strings and zeros.
		SharedPreferences settings = getSharedPreferences("PREVIOUS_RESULT00", MODE_PRIVATE);
        title =  settings.getString("title","");
        memo =  settings.getString("memo","");
        memo2 =  settings.getString("memo2","");
        ttStime = settings.getInt("tt1",0);
        ttEtime = settings.getInt("tt2",0);
        mmStime = settings.getInt("mm1",0);
        mmEtime = settings.getInt("mm2",0);
        // Here day and color are read under the keys dd and color. The save paths instead write
        // them as day and color1 to a different file.
        day = settings.getInt("dd",0);
        color = settings.getInt("color",0);
        backcolor = settings.getInt("backcolor0",0);
        
        
		rectColor[0]=Color.argb(150, 255, 100, 100);
		rectColor[1]=Color.argb(150, 250, 248, 87);
		rectColor[2]=Color.argb(150, 255, 144, 222);
		rectColor[3]=Color.argb(150, 112, 112, 239);
		rectColor[4]=Color.argb(150, 102, 255, 167);
		rectColor[5]=Color.argb(150, 153, 220, 255);
		
		rectColor[6]=Color.argb(150, 100, 100, 100);
		rectColor[7]=Color.argb(150, 100, 100, 0);
		rectColor[8]=Color.argb(150, 255, 30, 120);
		rectColor[9]=Color.argb(150, 180, 255, 50);
		rectColor[10]=Color.argb(150, 0, 100, 100);
		rectColor[11]=Color.argb(150, 150, 0, 150);
		
		rectColor[12]=Color.argb(150, 0, 180, 0);
		rectColor[13]=Color.argb(150, 255, 50, 0);
		rectColor[14]=Color.argb(150, 164, 75, 40);
		rectColor[15]=Color.argb(150, 51, 102, 255);
		rectColor[16]=Color.argb(150, 200, 200, 200);
		rectColor[17]=Color.argb(150, 255, 150, 50);
		
		FrameLayout fr = new FrameLayout(this);
		
		// The light background uses an opaque near-white gray; the dark one uses opaque black.
		if(backcolor==0)  fr.setBackgroundColor(Color.argb(255, 240, 240, 240));
		else  fr.setBackgroundColor(Color.argb(255, 0, 0, 0));
		
		fr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setContentView(fr);
		
		
		// ad banner
		LinearLayout lladmob = new LinearLayout(this);
		lladmob.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		lladmob.setOrientation(LinearLayout.VERTICAL);
		// This minimum height of 72 pairs with the 73-pixel spacer that opens the scrolling
		// column.
		lladmob.setMinimumHeight(72);
				
		adlive = new SmartAdView(this);
		lladmob.addView(adlive);
		
		
		ScrollView scrollview = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		
		scrollview.addView(layout);
		fr.addView(scrollview);
		
		// The banner is added after the scroll view, so the FrameLayout draws it on top of the
		// scrolling content rather than beside it.
		fr.addView(lladmob);
		
		TextView txtblank = new TextView(this);
		// Spacer slightly taller than the banner, so the first real row starts below it instead of
		// under it.
		txtblank.setHeight(73);
		if(backcolor==0) txtblank.setBackgroundColor(Color.rgb(150, 150, 150));
		else txtblank.setBackgroundColor(Color.rgb(80, 80, 80));
		layout.addView(txtblank);
		
		text20 = new TextView(this);
		text20.setWidth(200);
		text20.setTextSize(20);
		if(backcolor==0) text20.setTextColor(Color.BLACK);
		else text20.setTextColor(Color.WHITE);
		text20.setText("   Note");
        setLLParams(text20);
        layout.addView(text20);
		
        LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setPadding(5, 10, 5, 0);
		layout1.setMinimumHeight(130);
		layout.addView(layout1);
		
		LinearLayout layout10 = new LinearLayout(this);
		layout10.setOrientation(LinearLayout.VERTICAL);
		layout1.addView(layout10);
		
		btnModify = new Button(this);
    	btnModify.setWidth(150);
    	btnModify.setHeight(150);
    	btnModify.setTextSize(20);
    	btnModify.setText("Modify /Delete");
        layout1.addView(btnModify);
        // onClick matches this button by identity, so the reference must stay the one added to the
        // layout.
        btnModify.setOnClickListener(this);
		
		text1 = new TextView(this);
		// Title and memo bands share the entry's palette color. onActivityResult repaints both
		// when a new color is loaded.
		text1.setBackgroundColor(rectColor[color]);
		if(backcolor==0) text1.setTextColor(Color.BLACK);
		else text1.setTextColor(Color.WHITE);
		text1.setWidth(330);
		text1.setTextSize(18);
		
		text1.setGravity(Gravity.CENTER);
		text1.setText(title);
        layout10.addView(text1);
		
		text2 = new TextView(this);
		if(backcolor==0) text2.setTextColor(Color.BLACK);
		else text2.setTextColor(Color.WHITE);
		text2.setBackgroundColor(rectColor[color]);
		text2.setWidth(330);
		text2.setTextSize(15);
		text2.setGravity(Gravity.CENTER);
		text2.setText(memo);
        layout10.addView(text2);
		
		
		LinearLayout layout11 = new LinearLayout(this);
		layout11.setOrientation(LinearLayout.HORIZONTAL);
		layout11.setMinimumHeight(70);
		layout10.addView(layout11);
		
		imgday = new ImageView(this);
		
		// Values 0 to 6 map to the Monday through Sunday icons; any other value leaves the image
		// without a background.
		if(day==0) imgday.setBackgroundResource(R.drawable.mon2);
        else if(day==1) imgday.setBackgroundResource(R.drawable.tue2); 
        else if(day==2) imgday.setBackgroundResource(R.drawable.wed2); 
        else if(day==3) imgday.setBackgroundResource(R.drawable.thu2); 
        else if(day==4) imgday.setBackgroundResource(R.drawable.fri2); 
    	else if(day==5) imgday.setBackgroundResource(R.drawable.sat2); 
    	else if(day==6) imgday.setBackgroundResource(R.drawable.sun2); 
        
		layout11.addView(imgday);

		LinearLayout layout21 = new LinearLayout(this);
		layout21.setOrientation(LinearLayout.VERTICAL);
		layout21.setMinimumHeight(70);
		layout11.addView(layout21);
		
		txtStime = new TextView(this);
		txtStime.setWidth(200);
		
		if(backcolor==0) txtStime.setTextColor(Color.BLACK);
		else txtStime.setTextColor(Color.WHITE);
		
		txtStime.setTextSize(18);
		txtStime.setGravity(Gravity.CENTER_HORIZONTAL);
		
		// Minutes are zero-padded to two digits, so 5 becomes "05" and 30 stays "30".
		String strMm="";
		
		if(mmStime<10) strMm = "0";
		strMm += String.valueOf(mmStime);
		
		// Converts the 24-hour hour to a 12-hour label. Hour 0 shows AM 12 and hour 12 shows PM
		// 12. Hours 13 and up subtract 12, so hour 14 with minute 5 gives "PM  2:05". Hours 1 to
		// 11 stay AM unchanged.
		if ( ttStime==0 ) txtStime.setText( "AM  12:"+strMm);
		else if( ttStime==12 ) txtStime.setText( "PM  12:"+strMm);
		else if( ttStime>=13 ) txtStime.setText( "PM  "+String.valueOf( ttStime-12 )+":"+strMm);
		else txtStime.setText( "AM  "+String.valueOf( ttStime )+":"+strMm);
		setLLParams(txtStime);
		layout21.addView(txtStime);
		
    	txtEtime = new TextView(this);
    	txtEtime.setWidth(200);
    	txtEtime.setGravity(Gravity.CENTER_HORIZONTAL);
    	if(backcolor==0) txtEtime.setTextColor(Color.BLACK);
		else txtEtime.setTextColor(Color.WHITE);
    	txtEtime.setTextSize(18);
    	
    	strMm="";
		if(mmEtime<10) strMm = "0";
		strMm += String.valueOf(mmEtime);
    	
    	// Same conversion as the start time, with a leading tilde marking the end of the range.
    	if ( ttEtime==0 ) txtEtime.setText("~AM  12:"+strMm );
		else if( ttEtime==12) txtEtime.setText( "~PM  12:"+strMm);
		else if( ttEtime>=13)  txtEtime.setText( "~PM  "+String.valueOf( ttEtime-12 )+":"+strMm );
		else txtEtime.setText("~AM  "+ String.valueOf( ttEtime ) +":"+strMm );
	    setLLParams(txtEtime);
		layout21.addView(txtEtime);
			
		TextView txtblank2 = new TextView(this);
		txtblank2.setHeight(1);
		if(backcolor==0) txtblank2.setBackgroundColor(Color.rgb(150, 150, 150));
		else txtblank2.setBackgroundColor(Color.rgb(80, 80, 80));
		layout.addView(txtblank2);
		
		
        LinearLayout layout16 = new LinearLayout(this);		// 메모박스
		if(backcolor==0)layout16.setBackgroundColor(Color.WHITE);
		layout16.setPadding(5,0, 5, 0);
		layout16.setMinimumHeight(80);
		layout16.setOrientation(LinearLayout.VERTICAL);
		layout.addView(layout16);
		
		text6 = new TextView(this);
    	text6.setWidth(90);
    	text6.setTextSize(19);
    	text6.setText(" Note");
        setLLParams(text6);
        layout16.addView(text6);
        
		// The only editable field. Its text is saved as memo2 when the screen closes; the other
		// values are saved as loaded or as reloaded after Modify.
		edit6 = new EditText(this);
    	edit6.setWidth(480);
    	edit6.setTextSize(20);
    	edit6.setGravity(Gravity.TOP);
    	edit6.setHeight(340);
    	edit6.setText(memo2);
    	setLLParams(edit6);
    	layout16.addView(edit6);
        
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(layout2);
        
        btnOK = new Button(this);
    	btnOK.setWidth(480);
    	btnOK.setTextSize(20);
    	btnOK.setText("OK");
    	btnOK.setOnClickListener(this);
        setLLParams(btnOK);
        layout2.addView(btnOK);
        
    	
		// Keeps the soft keyboard from opening on its own when the note field takes focus as the
		// screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	
	public void onClick(View v) {
		if( v == btnOK)
		{	
			
			// Newlines are flattened to spaces before saving, so the stored note is a single line.
			String memo2 = edit6.getText().toString().replace("\n"," ");
			
			// Saves to PREVIOUS_RESULT11, not the file read in onCreate, under the keys day and
			// color1; onActivityResult reads those same keys back.
			SharedPreferences settings1 = getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
	        SharedPreferences.Editor editor1 = settings1.edit();
	        editor1.putString("title", title );
	        editor1.putString("memo", memo );
	        editor1.putString("memo2", memo2 );
	        editor1.putInt("tt1", ttStime );
	        editor1.putInt("mm1", mmStime );
	        editor1.putInt("tt2", ttEtime );
	        editor1.putInt("mm2", mmEtime );
	        editor1.putInt("day", day );
	        editor1.putInt("color1", color );
	        
 		    // commit writes synchronously, so the saved values are on disk before RESULT_OK
 		    // reaches the caller.
 		    editor1.commit();
			setResult( Activity.RESULT_OK  );

			finish();
		}
		
		if( v == btnModify )
		{
	
			// Hands the entry to Modify through PREVIOUS_RESULT15, using the keys onCreate reads
			// (dd, color, backcolor0) rather than those the OK path writes. The edited note is not
			// passed along.
			SharedPreferences settings3 = getSharedPreferences("PREVIOUS_RESULT15", MODE_PRIVATE);
	        SharedPreferences.Editor editor3 = settings3.edit();
			
	        editor3.putString("title", title);
	        editor3.putInt("dd",day);
	        editor3.putInt("tt1",ttStime);
	        editor3.putInt("mm1",mmStime);
	        editor3.putInt("tt2",ttEtime);
	        editor3.putInt("mm2",mmEtime);
	        editor3.putInt("color", color);
	        editor3.putString("memo", memo);
	        editor3.putInt("backcolor0", backcolor);
	        
	        editor3.commit();
	        
			Intent intent = new Intent( Info.this, Modify.class);
			// Request code 5 is the only one onActivityResult handles.
			startActivityForResult(intent, 5);
		}
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode,
     		Intent data) {
	 
    	if( requestCode==5)		{
    		
    		// Result 99 is passed straight up to this screen's own caller, and this screen closes.
    		if( resultCode== 99 )  { 
    			setResult(99);
    			finish() ;
    		}
    		// Result 77 reloads the entry from PREVIOUS_RESULT11 and redraws every shown value
    		// except the note, which keeps whatever the user has typed.
    		if( resultCode== 77 ) { 
    			
    			SharedPreferences settings = getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
    			

    			title = settings.getString("title", "");
    			text1.setText(title);
    	        memo =  settings.getString("memo", "");
    	        text2.setText(memo);
    	        ttStime =  settings.getInt("tt1",0);
    	        ttEtime =  settings.getInt("tt2",0);
    	        mmStime =  settings.getInt("mm1",0);
    	        mmEtime =  settings.getInt("mm2",0);
    	        
    	        // Same padding and 12-hour formatting as in onCreate, so a change to the label
    	        // format must be made in both places.
    	        String strMm="";
    			
    			
    			if(mmStime<10) strMm = "0";
    			strMm += String.valueOf(mmStime);
    			
    	        if ( ttStime==0 ) txtStime.setText( "AM  12:"+strMm);
    			else if( ttStime==12 ) txtStime.setText( "PM  12:"+strMm);
    			else if( ttStime>=13 ) txtStime.setText( "PM  "+String.valueOf( ttStime-12 )+":"+strMm);
    			else txtStime.setText( "AM  "+String.valueOf( ttStime )+":"+strMm);
    			
    			strMm="";
        		
    			if(mmEtime<10) strMm = "0";
        		strMm += String.valueOf(mmEtime);
    	        
    	        if ( ttEtime==0 ) txtEtime.setText("~AM  12:"+strMm );
    			else if( ttEtime==12) txtEtime.setText( "~PM  12:"+strMm);
    			else if( ttEtime>=13)  txtEtime.setText( "~PM  "+String.valueOf( ttEtime-12 )+":"+strMm );
    			else txtEtime.setText("~AM  "+ String.valueOf( ttEtime ) +":"+strMm );
    	        
    	        // Reads day, the key the save paths write, not dd as onCreate does.
    	        day = settings.getInt("day", 0 );
    	        if(day==0) imgday.setBackgroundResource(R.drawable.mon2);
    	        else if(day==1) imgday.setBackgroundResource(R.drawable.tue2); 
    	        else if(day==2) imgday.setBackgroundResource(R.drawable.wed2); 
    	        else if(day==3) imgday.setBackgroundResource(R.drawable.thu2); 
    	        else if(day==4) imgday.setBackgroundResource(R.drawable.fri2); 
    	    	else if(day==5) imgday.setBackgroundResource(R.drawable.sat2); 
    	    	else if(day==6) imgday.setBackgroundResource(R.drawable.sun2); 
    	    	
    	    	// Reads color1, the key the save paths write. The reloaded index must also be 0 to
    	    	// 17 for the palette lookup.
    	    	color = settings.getInt("color1", 0 );
    	    	text1.setBackgroundColor(rectColor[color]);	
				text2.setBackgroundColor(rectColor[color]);	
    	    	
    		}
    	}
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back and Home are consumed here, ahead of the default handling, and both save exactly as
		// the OK button does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME  ) {
			
				// Saving and finishing run only on the key press. The matching release still
				// returns true, so the default Back handling never runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
		
				String memo2 = edit6.getText().toString().replace("\n"," ");
				
				SharedPreferences settings1 = getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
				SharedPreferences.Editor editor1 = settings1.edit();
				editor1.putString("title", title );
		        editor1.putString("memo", memo );
		        editor1.putString("memo2", memo2 );
		        editor1.putInt("tt1", ttStime );
		        editor1.putInt("mm1", mmStime );
		        editor1.putInt("tt2", ttEtime );
		        editor1.putInt("mm2", mmEtime );
				editor1.putInt("day", day );
				editor1.putInt("color1", color );
	 		   
				editor1.commit();
				setResult( Activity.RESULT_OK  );

				finish();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	
	 /**
	  * Gives a view wrap-content size as LinearLayout params, so it is only suitable for views
	  * whose parent is a LinearLayout.
	  */
	 private static void setLLParams(View view) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
     }
	

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the ad view each time the screen becomes visible, including on return from
		// Modify.
		adlive.onStart("online_idle");
	}
	
}
