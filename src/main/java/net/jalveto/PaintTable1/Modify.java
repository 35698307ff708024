/*
 * Builds a form for editing one weekly entry (day, start and end time, color, title and place),
 * prefills it from the "PREVIOUS_RESULT15" preferences, and tells the caller the outcome through
 * result codes. onCreate builds the whole view tree in code and copies the stored values into
 * fields. Every button routes to onClick. The time buttons open pickers through showDialog and
 * onCreateDialog, and their listeners write the hour and minute fields that the Modify check later
 * reads. colsheet records which of three color sheets the six swatches currently stand for, and
 * the swatches' ids change with it. Modify saves to "PREVIOUS_RESULT11" and returns 77, Delete
 * returns 99, and Cancel or Back returns 199.
 */
package net.jalveto.PaintTable1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jaldeza.smartad.sdk.SmartAdView;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * The activity is its own click listener for all six buttons, and onClick tells them apart by
 * comparing references.
 */
public class Modify extends Activity implements View.OnClickListener {
    
	/**
	 * Created in onCreate, which runs before onStart, so onStart can call it without a null check.
	 */
	protected SmartAdView adlive;
	
	private int[] rectColor = new int[18];
	
	/**
	 * A value of 0 selects the light scheme (grey and white backgrounds, dark text); any other
	 * value selects the dark scheme.
	 */
	private int backcolor;
	
	private Button btnOK;
	private Button btnDel;
	private Button btnCancel;
	private Button btnStime;
	private Button btnEtime;
	private Button btnNextcol;
	/**
	 * Six swatches are reused for all three color sheets, and their ids are renumbered so that the
	 * checked id is always the color index 0 to 17.
	 */
	private RadioButton col0,col1,col2,col3,col4,col5;
	
	private RadioGroup colorGroup,dayGroup;

	/**
	 * Hours run 0 to 23 as the picker reports them, but onClick can turn an end hour of 0 into 24.
	 * day is a dayGroup button id from 0 to 6. colsheet is 0, 1 or 2.
	 */
	private int ttStime,ttEtime,day,color=0,colsheet=0;
	private int mmStime=0,mmEtime=0;	
	
	private EditText edit1,edit5,edit6;
	private TextView text1,text2,text3,text4,text5,text6,text20;
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // This has to come before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
		// Missing keys default to 0, which gives a midnight start and end, day id 0, the first
		// color and the light scheme.
		SharedPreferences pref = getSharedPreferences("PREVIOUS_RESULT15", MODE_PRIVATE);
		ttStime=pref.getInt("tt1", 0);
		ttEtime=pref.getInt("tt2", 0);
		mmStime=pref.getInt("mm1", 0);
		mmEtime=pref.getInt("mm2", 0);
		day=pref.getInt("dd", 0);
		color=pref.getInt("color", 0);
		backcolor=pref.getInt("backcolor0", 0);
		
		rectColor[0]= Color.argb(150,255,100,100);
		rectColor[1]= Color.argb(150,250,248,87);
		rectColor[2]= Color.argb(150,255,144,222);
		rectColor[3]= Color.argb(150,112,112,239);
		rectColor[4]= Color.argb(150,102,255,167);
		rectColor[5]= Color.argb(150,153,220,255);
		
		rectColor[6]= Color.argb(150,100,100,100);
		rectColor[7]= Color.argb(150,100,100,0);
		rectColor[8]= Color.argb(150,255,30,120);
		rectColor[9]= Color.argb(150,180,255,50);
		rectColor[10]= Color.argb(150,0,100,100);
		rectColor[11]= Color.argb(150,150,0,150);
		
		rectColor[12]= Color.argb(150,0,180,0);
		rectColor[13]= Color.argb(150,255,50,0);
		rectColor[14]= Color.argb(150,164,75,40);
		rectColor[15]= Color.argb(150,51,102,255);	
		rectColor[16]= Color.argb(150,200,200,200);
		rectColor[17]= Color.argb(150,255,150,50);
		
		FrameLayout fr = new FrameLayout(this);
			if(backcolor==0) fr.setBackgroundColor(Color.argb(255,240,240,240));
			else fr.setBackgroundColor(Color.argb(255,0,0,0));
		fr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(fr);
		
		// ad banner container
		LinearLayout lladmob = new LinearLayout(this);
		lladmob.setGravity(Gravity.BOTTOM);
		lladmob.setOrientation(LinearLayout.VERTICAL);
		lladmob.setMinimumHeight(72);
		lladmob.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// ad view
		adlive = new SmartAdView(this);
		lladmob.addView(adlive);
		
		// details view
	    ScrollView scrollview = new ScrollView(this);
	    LinearLayout layout = new LinearLayout(this);
	    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	    layout.setOrientation(LinearLayout.VERTICAL);
	    	    
	    scrollview.addView(layout);
	    fr.addView(scrollview);
	    
	    // This is added after the scroll view, so the frame draws it on top, at its top edge.
	    fr.addView(lladmob);
	    
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);	
		layout.addView(layout1);
		    
// blank line			
			TextView txtblank = new TextView(this);
			  // The 73-pixel spacer sits under the ad container (minimum height 72), so the first
			  // form rows aren't hidden beneath it.
			  txtblank.setHeight(73);
			  if(backcolor==0) txtblank.setBackgroundColor(Color.rgb(150,150,150));
			  else txtblank.setBackgroundColor(Color.rgb(80,80,80));
			  layout1.addView(txtblank);	
			  
// Modify words layer			  
		LinearLayout layout12 = new LinearLayout(this);
			layout12.setOrientation(LinearLayout.VERTICAL);
			layout12.setMinimumHeight(120);
			layout1.addView(layout12);
			
			    text20 = new TextView(this);
				text20.setMinimumHeight(50);
				text20.setWidth(200);
				text20.setTextSize(20);
				if(backcolor==0) text20.setTextColor(Color.BLACK);
				else text20.setTextColor(Color.WHITE);
				text20.setText("   Modify");
				setLLParams(text20);
				layout12.addView(text20);
							
// blank line
			TextView txtblank1 = new TextView(this);
			  txtblank1.setHeight(1);
			  if(backcolor==0) txtblank1.setBackgroundColor(Color.rgb(150,150,150));
			  else txtblank1.setBackgroundColor(Color.rgb(80,80,80));
			  layout12.addView(txtblank1);			
		
// Day select Radio Button
		LinearLayout llday = new LinearLayout(this);
		llday.setOrientation(LinearLayout.VERTICAL);
		if(backcolor==0) llday.setBackgroundColor(Color.WHITE);
		else llday.setBackgroundColor(Color.BLACK);
		llday.setGravity(Gravity.CENTER_VERTICAL);
		setLLParams(llday);
		llday.setMinimumHeight(95);
		layout12.addView(llday);
		
	  		text2 = new TextView(this);
			text2.setWidth(70);
		 	text2.setTextSize(18);
		 	if(backcolor==0) text2.setTextColor(Color.rgb(50,50,50));
		 	else text2.setTextColor(Color.rgb(200,200,200));
	 		text2.setText(" Day");
		 	setLLParams(text2);
		 	llday.addView(text2);
			
 		RadioButton day0 = new RadioButton(this);
 		RadioButton day1 = new RadioButton(this);
 		RadioButton day2 = new RadioButton(this);
 		RadioButton day3 = new RadioButton(this);
 		RadioButton day4 = new RadioButton(this);
 		RadioButton day5 = new RadioButton(this);
 		RadioButton day6 = new RadioButton(this);
 		
 			  day0.setButtonDrawable(R.drawable.mon);
 			  day1.setButtonDrawable(R.drawable.tue);
 			  day2.setButtonDrawable(R.drawable.wed);
 			  day3.setButtonDrawable(R.drawable.thu);
 			  day4.setButtonDrawable(R.drawable.fri);
 			  day5.setButtonDrawable(R.drawable.sat);
 			  day6.setButtonDrawable(R.drawable.sun);
 		
 			day0.setWidth(68);
 			day1.setWidth(69);
 			day2.setWidth(68);
 			day3.setWidth(68);
 			day4.setWidth(68);
 			day5.setWidth(69);
 			day6.setWidth(70);
 			
 			day0.setHeight(68);
 			day1.setHeight(68);
 			day2.setHeight(68);
 			day3.setHeight(68);
 			day4.setHeight(68);
 			day5.setHeight(68);
 			day6.setHeight(68);
 			
 		 	// Ids equal the positions 0 to 6, so check(day) below and getCheckedRadioButtonId in
 		 	// onClick map straight to the stored day number.
 		 	day0.setId(0);
  		 	day1.setId(1);
  		 	day2.setId(2);
  		 	day3.setId(3);
  		 	day4.setId(4);
  		 	day5.setId(5);
  			day6.setId(6); 			
 			
 		dayGroup = new RadioGroup(this);
 		dayGroup.setOrientation(LinearLayout.HORIZONTAL);
 		dayGroup.setMinimumHeight(88);
 		dayGroup.addView(day0);
 		dayGroup.addView(day1);
		dayGroup.addView(day2);
		dayGroup.addView(day3);
		dayGroup.addView(day4);
		dayGroup.addView(day5);
		dayGroup.addView(day6);
		// This runs after every day button has been added, so a button with the id day exists when
		// check is called.
		dayGroup.check(day);
		setLLParams(dayGroup);
		llday.addView(dayGroup);
		
		
// start and end time
		LinearLayout layout13 = new LinearLayout(this);
		
		layout13.setOrientation(LinearLayout.HORIZONTAL);
		layout13.setMinimumHeight(105);
		
		if(backcolor==0) layout13.setBackgroundColor(Color.WHITE);
		else layout13.setBackgroundColor(Color.BLACK);
		
		layout13.setGravity(Gravity.CENTER_VERTICAL);
		layout1.addView(layout13);
				
		text3 = new TextView(this);
		text3.setWidth(90);
		text3.setTextSize(18);
		if(backcolor==0) text3.setTextColor(Color.rgb(50,50,50));
	 	else text3.setTextColor(Color.rgb(200,200,200));
		text3.setText(" Start");
		setLLParams(text3);	
	
		layout13.addView(text3);
				
		btnStime = new Button(this);
		btnStime.setWidth(150);
		 btnStime.setTextSize(18);
			
		String strMm = "";
		// The minute is zero-padded to two digits, so 5 becomes "05".
		if (mmStime < 10) {
				
		    strMm = "0";
				
		}
				
		strMm = strMm + String.valueOf(mmStime);
		
		// Hour 0 shows as AM 12, hour 12 as PM 12, and hours 13 to 23 drop by 12. For example, 15
		// with minute 5 reads "PM 3:05".
		if(ttStime==0) btnStime.setText("AM    12:" + strMm );
		else if(ttStime==12) btnStime.setText("PM    12:" + strMm );
		else if(ttStime>=13) btnStime.setText("PM       " + String.valueOf(ttStime-12) + ":" + strMm);
		else btnStime.setText("AM       " + String.valueOf(ttStime) + ":" + strMm);
		btnStime.setOnClickListener(this);
		setLLParams(btnStime);
		layout13.addView(btnStime);

		text4 = new TextView(this);
		text4.setWidth(90);
		text4.setTextSize(18);
		if(backcolor==0) text4.setTextColor(Color.rgb(50,50,50));
	 	else text4.setTextColor(Color.rgb(200,200,200));
		text4.setText("  End");
		setLLParams(text4);	
		
		layout13.addView(text4);		
		btnEtime = new Button(this);
		btnEtime.setWidth(150);
		btnEtime.setTextSize(18);
				
		strMm = "";
		if (mmEtime < 10) {
		    strMm = "0";
		}
				
		strMm = strMm + String.valueOf(mmEtime);
		
		// Unlike the end-time listener, this shows hour 0 as AM 12 with whatever minute is stored.
		// An hour of 24 would take the >=13 branch and read PM 12.
		if(ttEtime==0) btnEtime.setText("AM    12:" + strMm );
		else if(ttEtime==12) btnEtime.setText("PM    12:" + strMm );
		else if(ttEtime>=13) btnEtime.setText("PM       " + String.valueOf(ttEtime-12) + ":" + strMm);
		else btnEtime.setText("AM       " + String.valueOf(ttEtime) + ":" + strMm);
		btnEtime.setOnClickListener(this);
		setLLParams(btnEtime);
		layout13.addView(btnEtime);		
		

// select color, shown in sheets of six
		LinearLayout layout14 = new LinearLayout(this);
		layout14.setMinimumHeight(85);
		layout14.setOrientation(LinearLayout.HORIZONTAL);
			
		// In the dark scheme this row gets no background, so the frame's black shows through.
		if(backcolor==0) layout14.setBackgroundColor(Color.WHITE);
		layout14.setGravity(Gravity.CENTER_VERTICAL);
		layout1.addView(layout14);
			
		btnNextcol = new Button(this);
		btnNextcol.setWidth(110);
		btnNextcol.setHeight(50);
		btnNextcol.setText(">");
		btnNextcol.setOnClickListener(this);
		layout14.addView(btnNextcol);
					
			TextView txtblank5 = new TextView(this);
				txtblank5.setWidth(10);					
			layout14.addView(txtblank5);
							
			  	col0 = new RadioButton(this);
			  	col1 = new RadioButton(this);
			  	col2 = new RadioButton(this);
			  	col3 = new RadioButton(this);
			  	col4 = new RadioButton(this);
			  	col5 = new RadioButton(this);
			  	
			  	col0.setWidth(60);
			  	col1.setWidth(60);
			  	col2.setWidth(60);
			  	col3.setWidth(60);
			  	col4.setWidth(60);
			  	col5.setWidth(60);
		  			
		  		col0.setHeight(70);
			  	col1.setHeight(70);
			  	col2.setHeight(70);
			  	col3.setHeight(70);
			  	col4.setHeight(70);
			  	col5.setHeight(70);
			  	
			  colorGroup = new RadioGroup(this);				  		
			  colorGroup.setOrientation(LinearLayout.HORIZONTAL);	
			  colorGroup.setMinimumHeight(80);	
					
			  colorGroup.addView(col0);
			  colorGroup.addView(col1);
			  colorGroup.addView(col2);
			  colorGroup.addView(col3);
			  colorGroup.addView(col4);
			  colorGroup.addView(col5);
			  
			  // The stored color decides which sheet is shown first. For example, color 8 is at
			  // most 11, so sheet 1 is used, the swatches become ids 6 to 11, and col2 (id 8) is
			  // checked.
			  if(color<=5)
			  	{
			  		colsheet = 0;
			  		col0.setId(0);
			  		col1.setId(1);
	  			 	col2.setId(2);
			 		col3.setId(3);
			 		col4.setId(4);
					col5.setId(5);
					// check runs only after the ids are assigned, so the stored color's id exists
					// in the group when it is checked.
					colorGroup.check(color);
					
					col0.setButtonDrawable(R.drawable.col1);
					col1.setButtonDrawable(R.drawable.col2);
					col2.setButtonDrawable(R.drawable.col3);
					col3.setButtonDrawable(R.drawable.col4);
					col4.setButtonDrawable(R.drawable.col5);
					col5.setButtonDrawable(R.drawable.col6);
				}
			  else if(color<=11)
			  	{
			  		colsheet = 1;
			  		col0.setId(6);
			  		col1.setId(7);
			  		col2.setId(8);
			  		col3.setId(9);
			  		col4.setId(10);
			  		col5.setId(11);
			  		colorGroup.check(color);
					
					col0.setButtonDrawable(R.drawable.col7);
					col1.setButtonDrawable(R.drawable.col8);
					col2.setButtonDrawable(R.drawable.col9);
					col3.setButtonDrawable(R.drawable.col100);
					col4.setButtonDrawable(R.drawable.col110);
					col5.setButtonDrawable(R.drawable.col120);
				}
			  else
				{
			  		colsheet = 2;
			  		col0.setId(12);
			  		col1.setId(13);
			  		col2.setId(14);
			  		col3.setId(15);
			  		col4.setId(16);
			  		col5.setId(17);
	  			
			  		colorGroup.check(color);
					
					col0.setButtonDrawable(R.drawable.col130);
					col1.setButtonDrawable(R.drawable.col140);
					col2.setButtonDrawable(R.drawable.col150);
					col3.setButtonDrawable(R.drawable.col160);
					col4.setButtonDrawable(R.drawable.col170);
					col5.setButtonDrawable(R.drawable.col180);
				}				
			  
		setLLParams(colorGroup);
		layout14.addView(colorGroup);
			
				
// blank line
			TextView txtblank4 = new TextView(this);
			  txtblank4.setHeight(1);
			  if(backcolor==0) txtblank4.setBackgroundColor(Color.rgb(150,150,150));
			  else txtblank4.setBackgroundColor(Color.rgb(100,100,100));
			  layout1.addView(txtblank4);


// title and place edit fields
	
		LinearLayout lledit = new LinearLayout(this);
		
		lledit.setOrientation(LinearLayout.VERTICAL);
		lledit.setGravity(Gravity.CENTER_VERTICAL);
		lledit.setMinimumHeight(115);
		setLLParams(lledit);
		layout1.addView(lledit);			
				
			TextView txtblank7 = new TextView(this);
			txtblank7.setHeight(7);
			lledit.addView(txtblank7);
			
				LinearLayout layout11 = new LinearLayout(this);
				layout11.setMinimumHeight(85);
				layout11.setOrientation(LinearLayout.HORIZONTAL);
				layout11.setGravity(Gravity.CENTER_VERTICAL);
				lledit.addView(layout11);
			
				text1 = new TextView(this);
				text1.setWidth(90);
				text1.setTextSize(18);
				if(backcolor==0) text1.setTextColor(Color.rgb(50,50,50));
			 	else text1.setTextColor(Color.rgb(200,200,200));
				text1.setText(" Title");
				setLLParams(text1);	
		
				layout11.addView(text1);
				
				edit1 = new EditText(this);
				InputFilter[] FilterArray = new InputFilter[1];
				// Titles are capped at 12 characters, and the place field below at 15.
				FilterArray[0] = new InputFilter.LengthFilter(12);
				edit1.setFilters(FilterArray);
				edit1.setWidth(390);
				edit1.setSingleLine();
				edit1.setTextSize(18);
				edit1.setText(pref.getString("title", ""));
				setLLParams(edit1);
		
				layout11.addView(edit1);	
			
                LinearLayout layout15 = new LinearLayout(this);
                layout15.setMinimumHeight(85);
				layout15.setOrientation(LinearLayout.HORIZONTAL);
				lledit.addView(layout15);
			
				text5 = new TextView(this);
				text5.setWidth(90);
				text5.setTextSize(18);
				if(backcolor==0) text5.setTextColor(Color.rgb(50,50,50));
			 	else text5.setTextColor(Color.rgb(200,200,200));
				text5.setText(" Place");
				setLLParams(text5);	
		
				layout15.addView(text5);				
								
				edit5 = new EditText(this);
				InputFilter[] FilterArray1 = new InputFilter[1];
				FilterArray1[0] = new InputFilter.LengthFilter(15);
				edit5.setFilters(FilterArray1);
				edit5.setSingleLine();
				edit5.setWidth(390);
				edit5.setTextSize(18);
				edit5.setText(pref.getString("memo", ""));
				setLLParams(edit5);
		
				layout15.addView(edit5);				
								
// Three Button
		LinearLayout layout2 = new LinearLayout(this);
	    	layout2.setOrientation(LinearLayout.HORIZONTAL);
	    	// The button row is added to the scrolling column after the form rows, so it scrolls
	    	// together with them.
	    	layout.addView(layout2);
					                
			btnOK = new Button(this);
			btnOK.setWidth(160);
			btnOK.setTextSize(18);
	        btnOK.setText("Modify");    
			btnOK.setOnClickListener(this);
			setLLParams(btnOK);
			layout2.addView(btnOK);	        
					                	                
			btnDel = new Button(this);
			btnDel.setWidth(160);
			btnDel.setTextSize(18);
	        btnDel.setText("Delete");    
			btnDel.setOnClickListener(this);
			setLLParams(btnDel);
			layout2.addView(btnDel);	        
					                	                
			btnCancel = new Button(this);
			btnCancel.setWidth(160);
			btnCancel.setTextSize(18);
	        btnCancel.setText("Cancel");    
			btnCancel.setOnClickListener(this);
			setLLParams(btnCancel);
			layout2.addView(btnCancel);	       			
				    	    	    	                			                
		// This keeps the soft keyboard from opening on its own when the window takes focus, even
		// though an edit field may get focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }    
  
	 @Override
	 protected Dialog onCreateDialog(int id) {
	    	
	        Dialog dialog;
	        
	        // Id 0 is the start picker and id 1 the end picker, matching showDialog(0) and
	        // showDialog(1) in onClick. Any other id yields no dialog. Activity-managed dialogs
	        // are built once per id, so the initial hour and minute come from the fields only on
	        // the first opening.
	        switch(id) {
	        case 0:
	        	// false asks the picker for its 12-hour (AM/PM) layout, which matches the button
	        	// labels.
	        	dialog = new TimePickerDialog(Modify.this, mTimeSetListener0, ttStime, mmStime, false);
	            break;
	        case 1:
	        	dialog = new TimePickerDialog(Modify.this, mTimeSetListener1, ttEtime, mmEtime, false);
	            break;
	        default:
	            dialog = null;
	        }
	        return dialog;
	    }

	    private TimePickerDialog.OnTimeSetListener mTimeSetListener0 =
	        new TimePickerDialog.OnTimeSetListener() {
	            public void onTimeSet(TimePicker view, int tt, int mm) {
	            	  	
   				// The fields are updated first, so a later Modify check sees the new start time
   				// even though only the label is refreshed here.
   				ttStime=tt;
   				mmStime=mm;
   				
   				String strMm = "";
   				if (mmStime < 10) {
   				    strMm = "0";
   				}
   				strMm = strMm + String.valueOf(mmStime);
   				
   				// The label uses the same formatting as onCreate. For example, tt 0 with mm 7
   				// reads "AM 12:07".
   				if(tt==0) btnStime.setText("AM    12:" + strMm );
   					else if(tt==12) btnStime.setText("PM    12:" + strMm );
   					else if(tt>=13) btnStime.setText("PM       " + String.valueOf(ttStime-12) + ":" + strMm);
   					else btnStime.setText("AM       " + String.valueOf(ttStime) + ":" + strMm);
	            }
	        };
	        
	        private TimePickerDialog.OnTimeSetListener mTimeSetListener1 =
		        new TimePickerDialog.OnTimeSetListener() {
		            public void onTimeSet(TimePicker view, int tt, int mm) {
		            	
		            	// The new end time is stored even when the label below shows the warning
		            	// text.
		            	ttEtime=tt;
		            	mmEtime=mm;
		            	
		            	String strMm = "";
		   				if (mmEtime < 10) {
		   				    strMm = "0";
		   				}
		   				strMm = strMm + String.valueOf(mmEtime);
		            	
		            	// End time 0:00 is taken as midnight at the end of the day. A nonzero
		            	// minute with hour 0 gets a warning label, but the stored values are still
		            	// updated, and Modify refuses them.
		            	if(tt==0 && mm==0) btnEtime.setText("AM   12:00");
		            	else if(tt==0 && mm!=0) btnEtime.setText("Can't over AM 12");
		            	else if(tt==12) btnEtime.setText("PM    12:" + strMm );
	   					else if(tt>=13) btnEtime.setText("PM       " + String.valueOf(ttEtime-12) + ":" + strMm);
	   					else btnEtime.setText("AM       " + String.valueOf(ttEtime) + ":" + strMm);
 					
		            }
	};

	public FileOutputStream fOut;
	public OutputStreamWriter out1;

	@Override
	public void onClick(View v) {
		
		// Each press moves to the next sheet in the order 0, 1, 2, 0 and renumbers the six
		// swatches to that sheet's range (0–5, 6–11, 12–17).
		if(v==btnNextcol)
		{
			if(colsheet==0)
				{
					// The first swatch is checked under its old id, and then under its new id
					// after renumbering. That leaves the first swatch of the new sheet selected
					// and keeps the group's checked id inside the new range, 6 in this case.
					colorGroup.check(0);
					col0.setId(6);
					col1.setId(7);
					col2.setId(8);
					col3.setId(9);
					col4.setId(10);
					col5.setId(11);
					colorGroup.check(6);
					
					col0.setButtonDrawable(R.drawable.col7);
					col1.setButtonDrawable(R.drawable.col8);
					col2.setButtonDrawable(R.drawable.col9);
					col3.setButtonDrawable(R.drawable.col100);
					col4.setButtonDrawable(R.drawable.col110);
					col5.setButtonDrawable(R.drawable.col120);
					
					colsheet++;
				}
			else if(colsheet==1)
				{
					colorGroup.check(6);
					col0.setId(12);
					col1.setId(13);
					col2.setId(14);
					col3.setId(15);
					col4.setId(16);
					col5.setId(17);
					colorGroup.check(12);
					
					col0.setButtonDrawable(R.drawable.col130);
					col1.setButtonDrawable(R.drawable.col140);
					col2.setButtonDrawable(R.drawable.col150);
					col3.setButtonDrawable(R.drawable.col160);
					col4.setButtonDrawable(R.drawable.col170);
					col5.setButtonDrawable(R.drawable.col180);
					
					colsheet++;
				}
			else
				{
					colorGroup.check(12);
					col0.setId(0);
					col1.setId(1);
					col2.setId(2);
					col3.setId(3);
					col4.setId(4);
					col5.setId(5);
					colorGroup.check(0);
										
					col0.setButtonDrawable(R.drawable.col1);
					col1.setButtonDrawable(R.drawable.col2);
					col2.setButtonDrawable(R.drawable.col3);
					col3.setButtonDrawable(R.drawable.col4);
					col4.setButtonDrawable(R.drawable.col5);
					col5.setButtonDrawable(R.drawable.col6);
					
					colsheet=0;
				}
		}
		
		if(v==btnStime) 
			{
				        // This opens the start picker built by onCreateDialog case 0.
				        showDialog(0);
			}
		if(v==btnEtime) 
			{
				        showDialog(1);
			}
		if(v==btnOK)
			{
							        
				// An end hour of 0 is moved to 24 before comparing, so start 22:00 with end 0:00
				// becomes 22 against 24 and is accepted. The change persists in the field even if
				// the check below fails.
				if(ttEtime==0) ttEtime=24;
				 
				// The end must be strictly later than the start; equal times are rejected, and so
				// is an end past midnight, such as 0:30 (24:30).
				if(ttStime > ttEtime || (ttStime==ttEtime && mmStime >= mmEtime ) || (ttEtime==24 && mmEtime!=0))
					{
							// The entry is neither saved nor returned, and the form stays open for
							// correction.
							AlertDialog.Builder ad=new AlertDialog.Builder(Modify.this);
							ad.setTitle("Error");
							ad.setMessage("End time must be later than start time");
							ad.create();
							ad.show();	
					}
				else
					{
						// This reads back the day id 0 to 6 assigned in onCreate.
						day=dayGroup.getCheckedRadioButtonId();
				        
				        SharedPreferences pref = getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						
						editor.putString("title", edit1.getText().toString());
						editor.putString("memo", edit5.getText().toString());						
						editor.putInt("tt1", ttStime);
						editor.putInt("mm1", mmStime);
						editor.putInt("tt2", ttEtime);
						editor.putInt("mm2", mmEtime);						
						editor.putInt("day", day);
						// Because the swatch ids follow colsheet, the stored value is a color
						// index from 0 to 17.
						editor.putInt("color1", colorGroup.getCheckedRadioButtonId());
						// commit writes synchronously, so the values are stored before finish
						// returns control to the caller.
						editor.commit();		
						
						// Code 77 marks a saved modification. Delete returns 99 and Cancel returns
						// 199 without touching the preferences.
						setResult(77);
						Modify.this.finish();
					}
			}
		if(v==btnDel)
			{
				setResult(99);
		    	Modify.this.finish();
			}
		if(v==btnCancel)
			{
				setResult(199);
		    	Modify.this.finish();
			}
		
	}
	
	 @Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	
	        // Back and Home are handled like Cancel. Only the key-down event finishes the
	        // activity, but both down and up return true, so neither reaches the default handling.
	        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) || (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
	
	            if (event.getAction() == KeyEvent.ACTION_DOWN) {
	            	setResult(199);
	            	Modify.this.finish(); 
	            }
	        
	            return true;    
	        } else {
	            // Every other key goes through normal dispatch, which includes typing into the
	            // edit fields.
	            return super.dispatchKeyEvent(event);
	        }
	    }    
	  
	    /**
	     * Replaces the view's layout params with LinearLayout params that wrap the content in both
	     * directions. It suits children of a LinearLayout or a RadioGroup, and it drops any width
	     * or height params set earlier.
	     */
	    private static void setLLParams(View view) {
	        view.setLayoutParams(new LinearLayout.LayoutParams(
	                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    }

	    @Override
	    protected void onStart() {
	        super.onStart();
	        // Forwards the activity start to the ad view with the "online_idle" argument, after
	        // the superclass call.
	        adlive.onStart("online_idle");
	    }

	    
}
