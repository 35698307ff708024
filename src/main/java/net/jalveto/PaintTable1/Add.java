/*
 * Builds, in code, a form for entering one timetable entry: day, start and end time, color, title,
 * place and memo. onCreate reads default hours, day and a light or dark theme from the
 * PREVIOUS_RESULT34 preferences and lays out every view, most rows sized to 480 pixels wide. Taps
 * go through onClick, which opens one of two time pickers via showDialog, pages the color buttons,
 * validates and saves, or cancels. The picker listeners write the chosen hour and minute into
 * fields that Add reads later. A valid entry is written to the PREVIOUS_RESULT33 preferences
 * before the activity finishes with RESULT_OK; Cancel, Back and Home finish with no result.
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

public class Add extends Activity implements View.OnClickListener{
	/**
	 * Eighteen colors, each with alpha 150 of 255 so they are translucent, filled in onCreate.
	 */
	private int[] rectColor =  new int[18];

	/**
	 * Id checked in the color group when the form opens, so the first color of the first sheet
	 * starts selected.
	 */
	private int color = 0;
	/**
	 * Which sheet of six colors the color buttons currently show: 0, 1 or 2, cycled by the ">"
	 * button.
	 */
	private int colsheet=0;	 
	/**
	 * Theme flag read from preferences: 0 selects the light palette, any other value the dark one.
	 */
	private int backcolor;

	/**
	 * Day index 0 to 6, equal to the id of the matching day button; loaded from preferences, then
	 * replaced by the checked button when Add is pressed.
	 */
	private int day;

	public FileOutputStream fOut;
	public OutputStreamWriter out1;

	/**
	 * Start and end hours in 24-hour form, 0 to 23 from the pickers; Add may turn an end hour of 0
	 * into 24.
	 */
	private int ttStime,ttEtime;
	/**
	 * Minutes always start at 0, so the button labels built in onCreate end in ":00".
	 */
	private int mmStime = 0;
	private int mmEtime = 0;

	
	private EditText edit1;
	private EditText edit5;
	private EditText edit6;

	private Button btnStime;
	private Button btnEtime;

	private Button btnNextcol;
	
	private Button btnAdd;
	private Button btnCancel;

	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text20;

	protected SmartAdView adlive;
	
	private RadioButton col0;
	private RadioButton col1;
	private RadioButton col2;
	private RadioButton col3;
	private RadioButton col4;
	private RadioButton col5;

	/**
	 * Six radio buttons whose ids encode the chosen color: 0–5, 6–11 or 12–17 depending on the
	 * sheet shown.
	 */
	private RadioGroup colorGroup;

	/**
	 * Seven day buttons with ids 0 to 6, so the checked id is the day index itself.
	 */
	private RadioGroup dayGroup;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Missing keys default to 0, giving a 0:00 start and end, day 0 and the light theme.
		SharedPreferences pref3 = getSharedPreferences ("PREVIOUS_RESULT34", MODE_PRIVATE);

		ttStime = pref3.getInt("ttS", 0);
		ttEtime = pref3.getInt("tte", 0);
		day = pref3.getInt("day", 0);
		backcolor = pref3.getInt("backcolor0", 0);

		rectColor[0] = Color.argb(150,255,100,100);
		rectColor[1] = Color.argb(150,250,248,87);
		rectColor[2] = Color.argb(150,255,144,222);
		rectColor[3] = Color.argb(150,112,112,239);
		rectColor[4] = Color.argb(150,102,255,167);
		rectColor[5] = Color.argb(150,153,220,255);
		rectColor[6] = Color.argb(150,100,100,100);
		rectColor[7] = Color.argb(150,100,100,0);
		rectColor[8] = Color.argb(150,255,30,120);
		rectColor[9] = Color.argb(150,180,255,50);
		rectColor[10] = Color.argb(150,0,100,100);
		rectColor[11] = Color.argb(150,150,0,150);		
		rectColor[12] = Color.argb(150,0,180,0);
		rectColor[13] = Color.argb(150,255,50,0);
		rectColor[14] = Color.argb(150,164,75,40);
		rectColor[15] = Color.argb(150,51,102,255);
		rectColor[16] = Color.argb(150,200,200,200);
		rectColor[17] = Color.argb(150,255,150,50);
		
		// The frame stacks the scroll view first and the ad bar second, so the ad bar draws over
		// the top of the form.
		FrameLayout fr = new FrameLayout(this);

		if(backcolor==0){
			fr.setBackgroundColor(Color.argb(255, 240,240,240));
		}
		else{
			fr.setBackgroundColor(Color.argb(255, 0,0,0));
		}
		fr.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(fr);
		
		// The ad bar is at least 72 pixels high; the 73-pixel gray strip at the top of the
		// scrolled form keeps the title row from starting underneath it.
		LinearLayout lladmob = new LinearLayout(this);
		lladmob.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		lladmob.setOrientation(LinearLayout.VERTICAL);
		lladmob.setMinimumHeight(72);
		
		adlive = new SmartAdView(this);
		lladmob.addView(adlive);
		
		ScrollView scrollview = new ScrollView(this);
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollview.addView(layout);

		fr.addView(scrollview);
		fr.addView(lladmob);
		
		LinearLayout layout1 = new LinearLayout(this);
		layout1.setOrientation(LinearLayout.VERTICAL);
		setLLParams(layout1);
		layout.addView(layout1);
		
		TextView txtblank = new TextView(this);
		if(backcolor==0){
			txtblank.setBackgroundColor(Color.rgb(150, 150, 150));
		}
		else{
			txtblank.setBackgroundColor(Color.rgb(100, 100, 100));
		}
		txtblank.setHeight(73);
		layout1.addView(txtblank);

		LinearLayout layout12 = new LinearLayout(this);
		layout12.setOrientation(LinearLayout.VERTICAL);
		setLLParams(layout12);
		layout12.setMinimumHeight(120);
		layout1.addView(layout12);
		
		text20 = new TextView(this);
		text20.setMinimumHeight(45);
		text20.setWidth(200);
		text20.setTextSize(20);
		if(backcolor==0){
			text20.setTextColor(Color.rgb(0, 0, 0));
		}
		else{
			text20.setTextColor(Color.WHITE);
		}
		text20.setText("   Add");
		setLLParams(text20);
		layout12.addView(text20);

		TextView txtblank2 = new TextView(this);
		txtblank2.setHeight(1);
		if(backcolor==0){
			txtblank2.setBackgroundColor(Color.rgb(150, 150, 150));
		}
		else{
			txtblank2.setBackgroundColor(Color.rgb(80, 80, 80));
		}
		layout12.addView(txtblank2);

		LinearLayout llday = new LinearLayout(this);
		llday.setOrientation(LinearLayout.VERTICAL);
		if(backcolor==0){
			llday.setBackgroundColor(Color.rgb(255,255,255));
		}
		else{
			llday.setBackgroundColor(Color.rgb(0,0,0));
		}
		llday.setGravity(Gravity.CENTER_VERTICAL);
		setLLParams(llday);
		llday.setMinimumHeight(95);
		layout12.addView(llday);
		
		text2 = new TextView(this);
		// Day label widths plus the 68 to 70 pixel day buttons below are chosen so the seven
		// buttons add up to 480 pixels (68+69+68+68+68+69+70).
		text2.setWidth(70);
		text2.setTextSize(18);
		text2.setText(" Day");
		if(backcolor==0){
			text2.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text2.setTextColor(Color.rgb(200, 200, 200));
		}
		setLLParams(text2);
		llday.addView(text2);
		
		RadioButton day0;
		RadioButton day1;
		RadioButton day2;
		RadioButton day3;
		RadioButton day4;
		RadioButton day5;
		RadioButton day6;

		day0 = new RadioButton(this);
		day1 = new RadioButton(this);
		day2 = new RadioButton(this);
		day3 = new RadioButton(this);
		day4 = new RadioButton(this);
		day5 = new RadioButton(this);
		day6 = new RadioButton(this);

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

		// These ids are what RadioGroup.check and getCheckedRadioButtonId use, so they must stay
		// equal to the day index stored in preferences.
		day0.setId(0);
		day1.setId(1);
		day2.setId(2);
		day3.setId(3);
		day4.setId(4);
		day5.setId(5);
		day6.setId(6);

		dayGroup = new RadioGroup(this);
		dayGroup.setOrientation(RadioGroup.HORIZONTAL);
		dayGroup.setMinimumHeight(85);
		dayGroup.addView(day0);
		dayGroup.addView(day1);
		dayGroup.addView(day2);
		dayGroup.addView(day3);
		dayGroup.addView(day4);
		dayGroup.addView(day5);
		dayGroup.addView(day6);
		// Selects the saved day; a stored value outside 0 to 6 matches no button and leaves the
		// group with nothing checked.
		dayGroup.check(day);
		setLLParams(dayGroup);
		llday.addView(dayGroup);
		
		LinearLayout layout13 = new LinearLayout(this);
		layout13.setOrientation(LinearLayout.HORIZONTAL);
		if(backcolor==0){
			layout13.setBackgroundColor(Color.rgb(255,255,255));
		}
		else{
			layout13.setBackgroundColor(Color.rgb(0,0,0));
		}
		layout13.setGravity(Gravity.CENTER_VERTICAL);
		layout13.setMinimumHeight(105);
		setLLParams(layout13);
		layout1.addView(layout13);

		text3 = new TextView(this);
		text3.setWidth(90);
		text3.setTextSize(18);
		text3.setText(" Start");
		if(backcolor==0){
			text3.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text3.setTextColor(Color.rgb(200, 200, 200));
		}
		setLLParams(text3);
		layout13.addView(text3);

		btnStime = new Button(this);
		btnStime.setWidth(150);
		btnStime.setTextSize(18);
		// Converts the 24-hour value to a 12-hour label: 0 shows as "AM 12:00", 12 as "PM 12:00",
		// and 15 becomes "PM 3:00" because 12 is subtracted from hours of 13 and up.
		if(ttStime==0){
			btnStime.setText("AM    12:00");
		}
		else if(ttStime==12){
			btnStime.setText("PM    12:00");			
		}
		else if(ttStime>=13){
			btnStime.setText("PM       "+String.valueOf(ttStime-12)+":00");
		}
		else{
			btnStime.setText("AM       "+String.valueOf(ttStime)+":00");
		}
		btnStime.setOnClickListener(this);
		setLLParams(btnStime);
		layout13.addView(btnStime);

		text4 = new TextView(this);
		text4.setWidth(90);
		text4.setTextSize(18);
		text4.setText("  End");
		if(backcolor==0){
			text4.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text4.setTextColor(Color.rgb(200, 200, 200));
		}
		setLLParams(text4);		
		layout13.addView(text4);
		
		btnEtime = new Button(this);
		btnEtime.setWidth(150);
		btnEtime.setTextSize(18);
		// Same 12-hour conversion as the start button, applied to the stored end hour.
		if(ttEtime==0){
			btnEtime.setText("AM    12:00");
		}
		else if(ttEtime==12){
			btnEtime.setText("PM    12:00");			
		}
		else if(ttEtime>=13){
			btnEtime.setText("PM       "+String.valueOf(ttEtime-12)+":00");
		}
		else{
			btnEtime.setText("AM       "+String.valueOf(ttEtime)+":00");
		}
		btnEtime.setOnClickListener(this);
		setLLParams(btnEtime);
		layout13.addView(btnEtime);

		LinearLayout layout14 = new LinearLayout(this);
		layout14.setMinimumHeight(75);
		layout14.setOrientation(LinearLayout.HORIZONTAL);
		if(backcolor==0){
			layout14.setBackgroundColor(Color.rgb(255,255,255));
		}
		else{
			layout14.setBackgroundColor(Color.rgb(0,0,0));
		}
		layout1.addView(layout14);

		setLLParams(layout14);
		layout14.setGravity(Gravity.CENTER_VERTICAL);

		TextView txtblank3 = new TextView(this);
		txtblank3.setHeight(1);
		if(backcolor==0){
			txtblank3.setBackgroundColor(Color.rgb(150, 150, 150));
		}
		else{
			txtblank3.setBackgroundColor(Color.rgb(80, 80, 80));
		}
		layout1.addView(txtblank3);

		// Steps the color buttons to the next sheet; with the 110-pixel button, a 10-pixel spacer
		// and six 60-pixel colors, the row totals 480 pixels.
		btnNextcol = new Button(this);
		btnNextcol.setWidth(110);
		btnNextcol.setHeight(50);
		btnNextcol.setTextSize(18);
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

		// Ids 0 to 5 also appear on the day buttons; check looks the id up inside its own group,
		// so the two groups do not collide.
		col0.setId(0);
		col1.setId(1);
		col2.setId(2);
		col3.setId(3);
		col4.setId(4);
		col5.setId(5);

		col0.setButtonDrawable(R.drawable.col1);
		col1.setButtonDrawable(R.drawable.col2);
		col2.setButtonDrawable(R.drawable.col3);
		col3.setButtonDrawable(R.drawable.col4);
		col4.setButtonDrawable(R.drawable.col5);
		col5.setButtonDrawable(R.drawable.col6);

		colorGroup = new RadioGroup(this);
		colorGroup.setOrientation(RadioGroup.HORIZONTAL);
		colorGroup.setMinimumHeight(80);
		colorGroup.addView(col0);
		colorGroup.addView(col1);
		colorGroup.addView(col2);
		colorGroup.addView(col3);
		colorGroup.addView(col4);
		colorGroup.addView(col5);

		colorGroup.check(color);
		setLLParams(colorGroup);
		layout14.addView(colorGroup);
		
		LinearLayout lledit = new LinearLayout(this);
		lledit.setOrientation(LinearLayout.VERTICAL);

		lledit.setGravity(Gravity.CENTER_VERTICAL);
		lledit.setMinimumHeight(115);
		setLLParams(lledit);
		layout1.addView(lledit);

		TextView txtblank7 = new TextView(this);
		txtblank7.setHeight(7);
		lledit.addView(txtblank7);

		TextView txtblank4 = new TextView(this);
		txtblank4.setHeight(3);
		layout1.addView(txtblank4);
		
		LinearLayout layout11 = new LinearLayout(this);
		layout11.setMinimumHeight(80);
		layout11.setOrientation(LinearLayout.HORIZONTAL);
		layout11.setGravity(Gravity.CENTER_VERTICAL);
		setLLParams(layout11);
		lledit.addView(layout11);

		text1 = new TextView(this);
		text1.setWidth(90);
		text1.setTextSize(18);
		text1.setText(" Title");
		if(backcolor==0){
			text1.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text1.setTextColor(Color.rgb(200, 200, 200));
		}
		setLLParams(text1);
		layout11.addView(text1);
		
		edit1 = new EditText(this);
		// Title is cut to 12 characters; the place and memo fields below allow 15.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(12);
		edit1.setFilters(FilterArray);
		edit1.setWidth(390);
		edit1.setSingleLine();
		edit1.setTextSize(18);
		edit1.setText("");
		setLLParams(edit1);
		layout11.addView(edit1);
		
		LinearLayout layout15 = new LinearLayout(this);
		layout15.setMinimumHeight(80);
		layout15.setOrientation(LinearLayout.HORIZONTAL);
		setLLParams(layout15);
		lledit.addView(layout15);
		
		text5 = new TextView(this);
		text5.setWidth(90);
		text5.setTextSize(18);
		text5.setText(" Place");
		if(backcolor==0){
			text5.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text5.setTextColor(Color.rgb(200, 200, 200));
		}

		setLLParams(text5);
		layout15.addView(text5);
		
		// Place text is saved under the key "memo" when Add is pressed.
		edit5 = new EditText(this);
		InputFilter[] FilterArray1 = new InputFilter[1];
		FilterArray1[0] = new InputFilter.LengthFilter(15);
		edit5.setFilters(FilterArray1);
		edit5.setSingleLine();
		edit5.setWidth(390);
		edit5.setTextSize(18);
		edit5.setText("");
		
		setLLParams(edit5);

		layout15.addView(edit5);
		
		LinearLayout layout16 = new LinearLayout(this);
		layout16.setMinimumHeight(80);
		setLLParams(layout16);
		layout16.setOrientation(LinearLayout.HORIZONTAL);
		lledit.addView(layout16);
		
		text6 = new TextView(this);
		text6.setWidth(90);
		text6.setTextSize(18);
		text6.setText(" Memo");
		if(backcolor==0){
			text6.setTextColor(Color.rgb(50, 50, 50));
		}
		else{
			text6.setTextColor(Color.rgb(200, 200, 200));
		}

		setLLParams(text6);
		layout16.addView(text6);
		
		// Memo text is saved under the key "memo2".
		edit6 = new EditText(this);
		InputFilter[] FilterArray2 = new InputFilter[1];
		FilterArray2[0] = new InputFilter.LengthFilter(15);
		edit6.setFilters(FilterArray2);
		edit6.setSingleLine();
		edit6.setWidth(390);
		edit6.setTextSize(18);
	
		setLLParams(edit6);
		layout16.addView(edit6);
		
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		setLLParams(layout2);
		layout.addView(layout2);
		
		// Add and Cancel are 240 pixels each, filling the same 480-pixel width as the rows above.
		btnAdd = new Button(this);
		btnAdd.setWidth(240);
		btnAdd.setTextSize(18);
		btnAdd.setText("Add");
		btnAdd.setOnClickListener(this);
		setLLParams(btnAdd);
		layout2.addView(btnAdd);

		btnCancel = new Button(this);
		btnCancel.setWidth(240);
		btnCancel.setTextSize(18);
		btnCancel.setText("Cancel");
		btnCancel.setOnClickListener(this);
		setLLParams(btnCancel);
		layout2.addView(btnCancel);
		
		// Keeps the soft keyboard hidden when the window gains focus, so it does not cover the
		// form until a text field is tapped.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Stores the picked start time and rebuilds the button label, padding minutes below 10 with a
	 * zero, so 13:05 shows as "PM 1:05".
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener0 = new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int tt, int mm) {
			ttStime = tt;
			mmStime = mm;

			String strMm = "";
			if(mmStime<10){
				strMm="0";
			}
			strMm=strMm+String.valueOf(mmStime);

			if(tt==0){
				btnStime.setText("AM    12:"+strMm);
			}
			else if(tt==12){
				btnStime.setText("PM    12:"+strMm);			
			}
			else if(tt>=13){
				btnStime.setText("PM       "+String.valueOf(ttStime-12)+":"+strMm);
			}
			else{
				btnStime.setText("AM       "+String.valueOf(ttStime)+":"+strMm);
			}
			
		}
	};
	
	/**
	 * Mirrors the start listener for the end time, but treats hour 0 specially because Add reads
	 * an end hour of 0 as 24.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener1= new TimePickerDialog.OnTimeSetListener() {
		public void onTimeSet(TimePicker view, int tt, int mm) {
			ttEtime = tt;
			mmEtime = mm;

			String strMm = "";
			if(mmEtime<10){
				strMm="0";
			}
			strMm=strMm+String.valueOf(mmEtime);

			// Only exactly 0:00 is accepted as a midnight end. Any later minute in hour 0 gets a
			// warning label; the picked values are still kept in ttEtime and mmEtime, and Add
			// refuses them.
			if(tt==0 && mm==0){
				btnEtime.setText("AM   12:00");
			}
			else if(tt==0 && mm!=0){
				btnEtime.setText("Can't over AM 12");
			}
			else if(tt==12){
				btnEtime.setText("PM    12:"+strMm);			
			}
			else if(tt>=13){
				btnEtime.setText("PM       "+String.valueOf(ttEtime-12)+":"+strMm);
			}
			else{
				btnEtime.setText("AM       "+String.valueOf(ttEtime)+":"+strMm);
			}

		}
	};
	
	/**
	 * Dialog id 0 edits the start time and id 1 the end time, both in 12-hour mode; any other id
	 * returns null. The activity keeps a dialog after first creating it, so the hour and minute
	 * passed here apply only when it is first shown.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch(id) {
			case 0:
				dialog = new TimePickerDialog(this,mTimeSetListener0, ttStime, mmStime, false);
				break;
			case 1:
				dialog = new TimePickerDialog(this,mTimeSetListener1, ttEtime, mmEtime, false);
				break;
		}
		return dialog;
	}


	/**
	 * Compares the tapped view with each button; only one matches, so at most one branch runs per
	 * tap.
	 */
	public void onClick(final View v) {
		if (v == btnNextcol) {
			if(colsheet==0){
				
				// Checking the first button under its current id before renumbering moves the
				// selection onto it while the old ids still match, so after renumbering only that
				// button is checked and check(6) makes the group report 6. Example: on this sheet
				// the fourth button then has id 9.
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
			else if(colsheet==1){

				// Same step for sheet 1, which becomes ids 12 to 17; picking the fourth button
				// there saves color 15.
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
			else{
				
				// From the last sheet the ids wrap back to 0–5 and the first-sheet images, closing
				// the cycle of three sheets.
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
		// Opens the start picker managed under id 0 in onCreateDialog.
		if (v == btnStime) {
            showDialog(0);
        }
		if (v == btnEtime) {
            showDialog(1);
        }

		if (v == btnAdd) {
			// An end of 0:00 means midnight at the end of the day, so it becomes 24 and a 22:00 to
			// 0:00 entry passes the check below. The 24 stays in ttEtime even if the check then
			// fails.
			if(ttEtime==0){
				ttEtime = 24;
			}
			// The start hour must not be after the end hour. When the hours are equal, the start
			// minute must be strictly smaller than the end minute. So 9:15 to 9:45 passes, while
			// 9:30 to 9:30 and 9:45 to 9:15 are rejected. An end past midnight, such as 0:30
			// (24:30), is rejected too.
			if(ttStime<=ttEtime && !(ttStime==ttEtime && mmStime>=mmEtime) && !(ttEtime==24 && mmEtime!=0)){

				// The checked day id equals the day index, because the day buttons carry ids 0 to
				// 6.
				day = dayGroup.getCheckedRadioButtonId();
				SharedPreferences pref2 = getSharedPreferences ("PREVIOUS_RESULT33", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref2.edit();
				editor.putString("text",edit1.getText().toString());
				editor.putString("memo",edit5.getText().toString());
				editor.putString("memo2",edit6.getText().toString());
				editor.putInt("tt1", ttStime);
				editor.putInt("mm1", mmStime);
				editor.putInt("tt2", ttEtime);
				editor.putInt("mm2", mmEtime);
				editor.putInt("day", day);
				// The stored color is the checked button's id, 0 to 17 depending on the sheet that
				// was showing.
				editor.putInt("color",colorGroup.getCheckedRadioButtonId());
		        // commit writes the values before it returns, so they are stored by the time the
		        // caller receives RESULT_OK.
		        editor.commit();
				
				setResult(RESULT_OK);
				finish();
			}
			else{
				// The form stays open with its values intact so the times can be corrected.
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle("Error");
				ad.setMessage("End time must be later than start time");
				ad.create();
				ad.show();
			}
		}
		// Finishing without setResult reports a cancel to the caller.
		if (v == btnCancel) {
			finish();
		}
		// Asks the tapped view to redraw after its state or label may have changed.
		v.invalidate();
	}
	
	public boolean dispatchKeyEvent(KeyEvent e)
	{
		// Both the down and up events of Back and Home are consumed, and finish runs on the down
		// event only, so one press closes the activity once. No result is set, so the caller sees
		// a cancel.
		if(e.getKeyCode()==KeyEvent.KEYCODE_BACK || e.getKeyCode()==KeyEvent.KEYCODE_HOME)
		{
			if(e.getAction()==KeyEvent.ACTION_DOWN){
				finish();
		    }
			return true;
		}
		else
		{
			return super.dispatchKeyEvent(e);
		}	
	}
	/**
	 * Every child here sits in a LinearLayout or a RadioGroup, so each gets wrap-content
	 * LinearLayout parameters.
	 */
	private static void setLLParams(View v) {
		v.setLayoutParams(new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Each time the activity becomes visible, calls the ad view's onStart with a fixed string.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		this.adlive.onStart("online_idle");
	}
}
