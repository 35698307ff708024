/*
 * Builds the options screen in code: a scrolling column with skin and last-day radio groups, start
 * and end hour steppers and OK and Cancel buttons, with an ad strip laid over the bottom of the
 * frame. onCreate loads the stored values, sets the initial selections and hour labels, and
 * registers the activity as the click listener of all six buttons. onClick steps the hour fields,
 * refreshes both hour labels after every press and, on OK, converts and saves the choices. The
 * hours live only in fields, and the radio choices only in the groups, until OK, so Cancel and
 * Back leave the saved values as they were.
 */
package net.jalveto.PaintTable1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaldeza.smartad.sdk.SmartAdView;

/**
 * Options screen. It loads start hour, end hour, skin and last day from "PREVIOUS_RESULTKK". OK
 * saves them to "PREVIOUS_RESULTOP" and returns RESULT_OK; Cancel and Back return 199.
 */
public class Option extends Activity implements View.OnClickListener{
	  /**
	   * Ad view shown in the bottom strip; onStart starts it each time the activity becomes
	   * visible.
	   */
	  protected SmartAdView adlive;
      private	RadioGroup backcolorGroup;
      private	RadioGroup enddayGroup;
      private TextView text1;
      private TextView text2;
      private TextView text3;
      private TextView text4;
      private TextView text5;
      private TextView texte;
      private TextView texte1;
      private TextView texts;
      private TextView texts1;

    /**
     * sHour runs 0..11 and is shown with AM, 0 as "12 AM"; eHour is shown with PM and saved plus
     * 12. onCreate replaces both initial values.
     */
    private int sHour=8;
    private int eHour=9;
      private Button btnOK;
  	  private Button btnCancel;
      private Button btnSup;
      private Button btnEup;
      private Button btnSdown;
      private Button btnEdown;
      /**
       * Hold the radio button ids to check at startup; OK reads the groups, not these fields.
       */
      private int backcolor=0;
      private int endday=0;
    @Override
  public void onCreate(Bundle icicle) {
  		super.onCreate(icicle);
  		this.requestWindowFeature(Window.FEATURE_NO_TITLE);                   //ウィンドウタイトルを表示しない。
		
  	SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULTKK", MODE_PRIVATE);
    	// A missing key gives 0, not the field defaults, so a first run shows "12 AM" for the
    	// start hour and "12 PM" for the end hour.
    	sHour=pref.getInt("sHour",0) ;
    	eHour= pref.getInt("eHour", 0);
    	backcolor=pref.getInt("backcolor",0);
    	endday=  pref.getInt("endday",0);
    	// The frame stacks its children, so the ad strip added after the scroll view draws on top
    	// of it.
    	FrameLayout fr=new FrameLayout(this);
    	fr.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)); 

    	this.setContentView(fr);

    	// Added to the frame without layout params, so it fills the frame and its BOTTOM gravity
    	// puts the ad on the bottom edge.
    	LinearLayout lladmob=new LinearLayout(this);  
    	lladmob.setGravity(Gravity.BOTTOM);
    	lladmob.setOrientation(LinearLayout.VERTICAL);
    	lladmob.setMinimumHeight(72);

    	adlive=new SmartAdView(this); 
    	lladmob.addView(adlive);	
    	
    	
    	ScrollView scrollview=new ScrollView(this);
    	
      // Content column inside the scroll view; every control below is added to it or to its nested
      // rows.
      LinearLayout layout = new LinearLayout(this);
      layout.setBackgroundColor(Color.argb(255,240,240,240));
      layout.setOrientation(LinearLayout.VERTICAL);
      setLLParams(layout);		
	  layout.setGravity(Gravity.CENTER_HORIZONTAL);
	  scrollview.addView(layout);
	  
	  fr.addView(scrollview);
	  fr.addView(lladmob);
	  
	  
	  TextView blanktext=new TextView(this);
	  blanktext.setWidth(10);
	  blanktext.setHeight(15);
      layout.addView(blanktext);
      
      text2 = new TextView(this);
      text2.setMinimumHeight(40);
      text2.setTextColor(Color.argb(255,0,0,0));
      text2.setTextSize(20);
      text2.setText("Option");
      setLLParams(text2);
      layout.addView(text2);
      
      TextView blanktext0=new TextView(this);
      blanktext0.setWidth(10);
      blanktext0.setHeight(15);
      layout.addView(blanktext0);
      


            // Horizontal row holding the skin box, a 10-pixel spacer and the last-day box.
            LinearLayout llse=new LinearLayout(this);
            llse.setOrientation(LinearLayout.HORIZONTAL);
            llse.setGravity(Gravity.CENTER_HORIZONTAL);
            llse.setMinimumHeight(280);
            setLLParams(llse);
            layout.addView(llse);
      
      LinearLayout llskin=new LinearLayout(this);
      llskin.setBackgroundResource(R.drawable.roundwhite);
      llskin.setOrientation(LinearLayout.VERTICAL);
      llskin.setGravity(Gravity.CENTER_HORIZONTAL);
      llskin.setMinimumHeight(280);
      llskin.setMinimumWidth(200);
      setLLParams(llskin);		
      llse.addView(llskin);
      

	  text1 = new TextView(this);
	  text1.setTextColor(Color.argb(255,120,120,120));
      text1.setTextSize(18);
      text1.setText("Skin");
      setLLParams(text1);
      llskin.addView(text1);
      
	    RadioButton white = new RadioButton(this);
	    RadioButton black = new RadioButton(this);
	    // The ids double as stored values, 0 for White and 1 for Black, so check(backcolor)
	    // selects by value and OK saves the checked id directly.
	    white.setId(0);
	    black.setId(1);
    	white.setTextSize(20);
    	black.setTextSize(20);
    	white.setTextColor(Color.BLACK);
    	black.setTextColor(Color.BLACK);
	    white.setText("White  ");
	    black.setText("Black");
	    backcolorGroup = new RadioGroup(this);
	    backcolorGroup.setOrientation(RadioGroup.VERTICAL);
	    backcolorGroup.setMinimumHeight(90);
	    backcolorGroup.addView(white);
        backcolorGroup.addView(black);
        backcolorGroup.check(backcolor);
        setLLParams(backcolorGroup);
        llskin.addView(backcolorGroup);
        
	    
	  TextView blanktext1=new TextView(this);
	  blanktext1.setWidth(10);
	  blanktext1.setHeight(10);
      llse.addView(blanktext1);
      
    	LinearLayout llendday=new LinearLayout(this);
        llendday.setOrientation(LinearLayout.VERTICAL);
        llendday.setBackgroundResource(R.drawable.roundwhite);
        llendday.setGravity(Gravity.CENTER_HORIZONTAL);
        llendday.setMinimumHeight(280);
        llendday.setMinimumWidth(200);
        setLLParams(llendday);		
        llse.addView(llendday);
        
  	  text5 = new TextView(this);
  	  text5.setTextColor(Color.argb(255,120,120,120));
        text5.setTextSize(18);
        text5.setText("Display until..");
        setLLParams(text5);
        llendday.addView(text5);

	    RadioButton FRI = new RadioButton(this);
	    RadioButton SAT = new RadioButton(this);
	    RadioButton SUN = new RadioButton(this);
	    // Ids 0, 1 and 2 stand for Fri, Sat and Sun; check(endday) selects by that value.
	    FRI.setId(0);
	    SAT.setId(1);
	    SUN.setId(2);
    	FRI.setTextSize(20);
    	SAT.setTextSize(20);
    	SUN.setTextSize(20);
    	FRI.setTextColor(Color.BLACK);
    	SAT.setTextColor(Color.BLACK);
    	SUN.setTextColor(Color.BLACK);
	    FRI.setText("FRI  ");
	    SAT.setText("SAT  ");
	    SUN.setText("SUN");
	    enddayGroup = new RadioGroup(this);
	    enddayGroup.setOrientation(RadioGroup.VERTICAL);
	    enddayGroup.setMinimumHeight(90);
	    enddayGroup.addView(FRI);
        enddayGroup.addView(SAT);
        enddayGroup.addView(SUN);
        enddayGroup.check(endday);
        setLLParams(enddayGroup);
        llendday.addView(enddayGroup);
        
	  TextView blanktext2=new TextView(this);
	  blanktext2.setWidth(10);
	  blanktext2.setHeight(10);
      layout.addView(blanktext2);
      
      // Box holding the start-hour row and the end-hour row, each made of a label pair, a "<"
      // button, the hour text and a ">" button.
      LinearLayout layout2 = new LinearLayout(this);
      layout2.setOrientation(LinearLayout.VERTICAL);
      layout2.setBackgroundResource(R.drawable.roundwhite);
      layout2.setPadding(10, 15, 10, 15);
      setLLParams(layout2);
      layout2.setGravity(Gravity.RIGHT);
      layout.addView(layout2);
      
      //layout21
      LinearLayout layout21 = new LinearLayout(this);
      layout21.setMinimumWidth(200);
      layout21.setGravity(Gravity.TOP);
      layout21.setOrientation(LinearLayout.HORIZONTAL);
      layout2.addView(layout21);
      
      LinearLayout lltexts = new LinearLayout(this);
      lltexts.setOrientation(LinearLayout.VERTICAL);
      lltexts.setGravity(Gravity.CENTER_HORIZONTAL);
      lltexts.setMinimumWidth(77);
      setLLParams(lltexts);		
      layout21.addView(lltexts);
      
      texts = new TextView(this);
      texts.setTextColor(Color.argb(255,120,120,120));
      texts.setTextSize(17);
      texts.setHeight(27);
      texts.setText("Start");
      setLLParams(texts);
      lltexts.addView(texts);
      
      texts1 = new TextView(this);
      texts1.setTextColor(Color.argb(255,120,120,120));
      texts1.setTextSize(17);
      texts1.setText("hour");
      setLLParams(texts1);
      lltexts.addView(texts1);
      
      
      btnSdown = new Button(this);
      btnSdown.setTextSize(20);
      btnSdown.setWidth(100);
      btnSdown.setText("<");
      setLLParams(btnSdown);
      layout21.addView(btnSdown);
      //listen event
        btnSdown.setOnClickListener(this);

      
      
      text3 = new TextView(this);
      text3.setTextColor(Color.BLACK);
      text3.setTextSize(20);
      text3.setGravity(Gravity.CENTER);
      text3.setWidth(110);
      // Same label rule as in onClick: 0 shows as "12 AM", 7 as "7 AM".
      if(sHour == 0){
        text3.setText("12 AM");		  
      }else{
    	  text3.setText(String.valueOf(sHour)+" AM");
      }
      setLLParams(text3);
      layout21.addView(text3);
      
      
      btnSup = new Button(this);
      btnSup.setTextSize(20);
      btnSup.setText(">");
      btnSup.setWidth(100);
      setLLParams(btnSup);
      layout21.addView(btnSup);
      btnSup.setOnClickListener(this);

      
      
      TextView blanktext5=new TextView(this);
	  blanktext5.setWidth(5);
	  blanktext5.setHeight(10);
      layout2.addView(blanktext5);

      //layout22
      LinearLayout layout22 = new LinearLayout(this);
      layout22.setMinimumWidth(200);
      layout22.setGravity(Gravity.TOP);
      layout22.setOrientation(LinearLayout.HORIZONTAL);
      layout2.addView(layout22);
      
      LinearLayout lltexte = new LinearLayout(this);
      lltexte.setOrientation(LinearLayout.VERTICAL);
      lltexte.setGravity(Gravity.CENTER_HORIZONTAL);
      lltexte.setMinimumWidth(77);
      setLLParams(lltexte);		
      layout22.addView(lltexte);
      
      texte = new TextView(this);
      texte.setTextColor(Color.argb(255,120,120,120));
      texte.setTextSize(17);
      texte.setHeight(27);
      texte.setText("End");
      setLLParams(texte);
      lltexte.addView(texte);
      
      texte1 = new TextView(this);
      texte1.setTextColor(Color.argb(255,120,120,120));
      texte1.setTextSize(17);
      texte1.setText("hour");
      setLLParams(texte1);
      lltexte.addView(texte1);
      
      btnEdown = new Button(this);
      btnEdown.setTextSize(20);
      btnEdown.setWidth(100);
      btnEdown.setText("<");
      setLLParams(btnEdown);
      layout22.addView(btnEdown);
      btnEdown.setOnClickListener(this);
         
      
      text4 = new TextView(this);
      text4.setTextColor(Color.BLACK);
      text4.setWidth(110);
      text4.setGravity(Gravity.CENTER);
      text4.setTextSize(20);
      // At startup 0 shows as "12 PM" and 12 as "12 AM". onClick shows them the same way, as 0
      // stays until an end-hour button is pressed.
      if(eHour==0){
    	  text4.setText("12 PM");
      }else if(eHour== 12){
    	  text4.setText("12 AM");
      }else{
    	  text4.setText(String.valueOf(eHour)+" PM");
      }
      setLLParams(text4);
      layout22.addView(text4);

      
       btnEup = new Button(this);
      btnEup.setTextSize(20);
      btnEup.setWidth(100);
      btnEup.setText(">");
      setLLParams(btnEup);
      layout22.addView(btnEup);
      btnEup.setOnClickListener(this);
      
	  TextView blanktext3=new TextView(this);
	  blanktext3.setWidth(5);
	  blanktext3.setHeight(30);
      layout.addView(blanktext3);

      LinearLayout layout3 = new LinearLayout(this);
      layout3.setOrientation(LinearLayout.HORIZONTAL);
      layout3.setMinimumHeight(90);
      layout3.setGravity(Gravity.CENTER);
      setLLParams(layout3);
      layout.addView(layout3);
      
        btnOK=new Button(this);
        btnOK.setWidth(240);
      btnOK.setTextSize(18);
      btnOK.setText("OK");
      setLLParams(btnOK);
      layout3.addView(btnOK);
      btnOK.setOnClickListener(this);
		

         btnCancel=new Button(this);
      btnCancel.setWidth(240);
      btnCancel.setTextSize(18);
      btnCancel.setText("Cancel");
      setLLParams(btnCancel);
      layout3.addView(btnCancel);
	    btnCancel.setOnClickListener(this);
	    
		  TextView blanktext4=new TextView(this);
		  blanktext4.setWidth(5);
		  // Bottom spacer as tall as the ad strip's 72-pixel minimum height, so scrolling to the
		  // end lifts the OK and Cancel row above the strip.
		  blanktext4.setHeight(72);
        layout.addView(blanktext4);
  }

   
	/**
	 * Compares the clicked view with each button field by identity; every test runs on each press,
	 * and after them both hour labels are redrawn from the fields.
	 */
	public void onClick(View v)
	{
		if(v == btnSup ){
			// The start hour wraps at 11 and 0: up from 11 gives 0, shown as "12 AM", and down
			// from 0 gives 11. Because the test is for equality, sHour stays in 0..11 only if it
			// starts there.
			if(sHour==11){
			sHour=0;	
			}else{
			sHour=sHour+1;
			}
		}
		if(v == btnSdown ){
			if(sHour==0){
				sHour=11;	
				}else{
				sHour=sHour-1;
				}
		}	
		if(v == btnEup){
			// Wraps 12 -> 1 going up and 1 (or an unsaved 0) -> 12 going down, so a press leaves
			// eHour in 1..12.
			if(eHour==12){
			eHour=1;
			}else{
			eHour=eHour+1;
			}
		}
		if(v == btnEdown){
			if(eHour<=1){
			eHour=12;
			}else{
			eHour=eHour-1;
			}
		}
		// OK stores the converted values, commits them before finishing and returns RESULT_OK.
		if(v == btnOK){
	  		SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULTOP", MODE_PRIVATE);
            SharedPreferences.Editor e = pref.edit();
	        e.putInt("starttime", sHour);
	        // The end hour is saved on a 24-hour scale: 9 becomes 21, 12 becomes 24, and an
	        // untouched 0 becomes 12.
	        e.putInt("endtime", eHour+12);
	        // The checked button's id is the skin value itself, 0 for White or 1 for Black.
	        e.putInt("backcolor0", backcolorGroup.getCheckedRadioButtonId());
	        // Adding 4 turns ids 0..2 into 4, 5 and 6, the indices List's strDay uses for Fri, Sat
	        // and Sun.
	        e.putInt("endday0", enddayGroup.getCheckedRadioButtonId()+4);
	        e.commit();
	          setResult(RESULT_OK);
             finish();			
		}
		
		// Cancel saves nothing.
		if(v == btnCancel){
	          setResult(199);
              finish();
		}
	    // Runs after every press, including OK and Cancel, since finish() does not return early
	    // from this method.
	    if(sHour == 0){
        text3.setText("12 AM");		  
      }else{
    	  text3.setText(String.valueOf(sHour)+" AM");
    	  }	

       if(eHour==0){
        text4.setText("12 PM");
      }else if(eHour==12){
        text4.setText("12 AM");
      }else{
    	  text4.setText(String.valueOf(eHour)+" PM");
      }
		v.invalidate();
	}		
	
	  /**
	   * Back and Home act like Cancel on key down, and both the down and up events are consumed,
	   * so the default Back handling never runs.
	   */
	  public boolean dispatchKeyEvent(KeyEvent event) {
	      boolean ret = false;
	      
	      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
	      {
		        if(event.getAction() == KeyEvent.ACTION_DOWN)
		        {
		          setResult(199);
			      finish();
		        }
		        ret = true;
	      }
	      else {
	        ret = super.dispatchKeyEvent(event);
	      }
	      return ret;
	  }
	/**
	 * Gives a view wrap-content width and height as LinearLayout params, so explicit setWidth and
	 * minimum sizes decide its size.
	 */
	private static void setLLParams(View view){
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
/**
 * Starts the ad view each time the activity becomes visible, after the superclass call; adlive is
 * set in onCreate, which runs first.
 */
protected void onStart() {
		super.onStart();
		
		adlive.onStart("online_idle");
	}
	
	
}
