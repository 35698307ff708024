/*
 * Shows an editable weekly timetable and keeps it in two private text files. onCreate loads the
 * settings from length.txt and up to 150 entries from data.txt into parallel arrays that share one
 * index per entry. The inner TableView paints the grid and the entries straight from those arrays.
 * A touch either hit-tests an existing entry or turns a vertical drag into an hour range; the
 * chosen values go into SharedPreferences and another activity is started. onActivityResult merges
 * the result by request code and rewrites the files. A back or home key press fills the
 * home-screen widget with today's remaining entries and then finishes.
 */
package net.jalveto.PaintTable1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * Registered in onCreate as the touch listener of the layout that holds the TableView, so onTouch
 * receives every touch on the table.
 */
public class PaintTable extends Activity implements View.OnTouchListener {
	/**
	 * During a drag these hold hour numbers, and eY is one past the last row touched. On ACTION_UP
	 * both are reset to 0, and onDraw draws a selection only while sY is non-zero.
	 */
	public int sY, eY;// startY , endY
	/**
	 * Starts at -999, which matches no MotionEvent action, until the first touch arrives.
	 */
	private int touchX=0, touchY=0, touchAction=-999;
	public Calendar c;	
	/**
	 * Number of valid entries; only indexes 0 to dataLength-1 of the arrays below are drawn, saved
	 * or hit-tested.
	 */
	public int dataLength;

	public LinearLayout layout;	

	
	/**
	 * Day indexes used as column numbers in dd[] and for today's weekday in dispatchKeyEvent.
	 */
	public final int MON = 0;
	public final int TUE = 1;
	public final int WED = 2;
	public final int THU = 3;
	public final int FRI = 4;
	public final int SAT = 5;
	public final int SUN = 6;
	

	
	/**
	 * pos is the index of the entry hit by the last tap; the request-4 results edit or delete at
	 * that index. day enters only the x formula in onDraw, where at 0 its terms cancel out.
	 */
	public int pos=0;
	public int day=0;
	
	
	/**
	 * Visible hour range of the grid. With the defaults 8 to 21 there are 13 rows, and 680/13
	 * gives RowSize 52 px. Every recomputation divides by Rows, so EndTime must stay above
	 * StartTime.
	 */
	public int StartTime=8;
	public int EndTime=21;
	public int Rows=EndTime-StartTime;
	public int RowSize=680/Rows;
	
	/**
	 * EndDay is the last visible day index. The default 6 gives 7 columns of 420/7 = 60 px, 5
	 * gives 70 px, and 4 gives 84 px.
	 */
	public int EndDay=6;
	public int DaySize=420/(EndDay+1);
	
	/**
	 * 0 selects the light palette (white background); any other value is drawn with the dark gray
	 * palette, and 1 also switches on the extra outlines and tints.
	 */
	public int backcolor=0;


	/**
	 * One entry per index. dd is the day column, tt1/mm1 the start hour and minute, and tt2/mm2
	 * the end hour and minute. color indexes the 18-entry palettes, so it must stay between 0 and
	 * 17.
	 */
	public int dd[]=new int[150];
	public int tt1[]=new int[150];
	public int tt2[]=new int[150];
	public int mm1[]=new int[150];
	public int mm2[]=new int[150];
	public int color[]=new int[150];
	/**
	 * Half-transparent (alpha 150) entry fills, indexed by color[i] in onDraw.
	 */
	public int rectColor[]= new int[18];
	public String title[]=new String[150];
	public String memo[]=new String[150];
	public String memo2[]=new String[150];
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// The palette is filled before setContentView, so it is complete before the first onDraw.
		rectColor[0]=Color.argb(150, 255,100,100);
		
		rectColor[1]=Color.argb(150, 250,248,87);
		rectColor[2]=Color.argb(150, 255,144,222);
		rectColor[3]=Color.argb(150, 112,112,239);
		rectColor[4]=Color.argb(150, 102,255,167);
		rectColor[5]=Color.argb(150, 153,220,255);
		rectColor[6]=Color.argb(150, 100,100,100);
		rectColor[7]=Color.argb(150, 100,100,0);
		rectColor[8]=Color.argb(150, 255,30,120);
		rectColor[9]=Color.argb(150, 180,255,50);
		rectColor[10]=Color.argb(150, 0,100,100);
		rectColor[11]=Color.argb(150, 150,0,150);
		rectColor[12]=Color.argb(150, 0,180,0);
		rectColor[13]=Color.argb(150, 255,50,0);
		rectColor[14]=Color.argb(150, 164,75,40);
		rectColor[15]=Color.argb(150, 51,102,255);
		rectColor[16]=Color.argb(150, 200,200,200);
		rectColor[17]=Color.argb(150, 255,150,50);
		
	// Declared outside the try so the catch can use it as the count of entries read completely.
	int i=0;
	try{
		
		// length.txt lines, in order: count, backcolor, EndDay, StartTime, EndTime. This read
		// order must match every writer of the file.
		// A missing length.txt reads as an empty one, so a first start takes the branch below.
		InputStream inputLength = getFileStreamPath("length.txt").exists() ? openFileInput("length.txt") : new java.io.ByteArrayInputStream(new byte[0]);			
		
		InputStreamReader inputreaderLength = new InputStreamReader(inputLength);
		BufferedReader bufferreaderLength = new BufferedReader(inputreaderLength);
		String line = bufferreaderLength.readLine();
		if(line!=null){
			// A line that fails to parse jumps to the catch while i is still 0, so dataLength
			// becomes 0 and the preference writes below are skipped.
			dataLength=Integer.parseInt(line); 
			backcolor=Integer.parseInt(bufferreaderLength.readLine());
			EndDay=Integer.parseInt(bufferreaderLength.readLine());
			DaySize=420/(EndDay+1);
			StartTime=Integer.parseInt(bufferreaderLength.readLine());
			EndTime=Integer.parseInt(bufferreaderLength.readLine());
			Rows=EndTime-StartTime;
			// The widths and heights are recomputed here because the field initializers used the
			// default settings.
			RowSize=680/Rows;
			
		}else{
			
			// First start: the table stays empty and Option is opened with request code 1, whose
			// result handler reads the settings and writes length.txt.
			dataLength=0;
			Intent Optionintent = new Intent(this, Option.class);
			startActivityForResult(Optionintent,1);
		}

		inputLength.close();
		
		
		// Stores the settings under PREVIOUS_RESULTKK with offsets: endday is EndDay-4 (6 becomes
		// 2) and eHour is EndTime-12 (21 becomes 9). onOptionsItemSelected writes the same values
		// in the same form.
		SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULTKK", MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		editor.putInt("backcolor", backcolor);
		editor.putInt("endday", EndDay-4);
		editor.putInt("sHour", StartTime);
		editor.putInt("eHour", EndTime-12);
		editor.commit();
		
		// openFileInput throws FileNotFoundException when data.txt does not exist; the catch then
		// sets dataLength to i, which is still 0.
		InputStream inputData = openFileInput("data.txt");			
		
		InputStreamReader inputreaderData = new InputStreamReader(inputData);
		BufferedReader bufferreaderData = new BufferedReader(inputreaderData);
		
		
		// Nine lines per entry, in the order the writers in onActivityResult use. If the file ends
		// early, readLine returns null and parseInt(null) throws, so the catch cuts the count to
		// the entries completed.
		for(i=0;  i<dataLength;  i++){
			
		       title[i]=bufferreaderData.readLine();
		       color[i]=Integer.parseInt(bufferreaderData.readLine()); 
		       dd[i]=Integer.parseInt(bufferreaderData.readLine());
		       tt1[i]=Integer.parseInt(bufferreaderData.readLine());
		       mm1[i]=Integer.parseInt(bufferreaderData.readLine());
		       tt2[i]=Integer.parseInt(bufferreaderData.readLine());
		       mm2[i]=Integer.parseInt(bufferreaderData.readLine());
		       memo[i]=bufferreaderData.readLine();
		       memo2[i]=bufferreaderData.readLine();
		      
		}

		inputData.close();

	}catch(Exception e){
		// A missing or unreadable entry ends the table at the entries read so far.
		dataLength=i;
	}
			
		// Built only after the data is loaded, because its constructor reads backcolor and
		// recomputes Rows and RowSize.
		TableView tableview = new TableView(this);
		layout = new LinearLayout(this); 
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL); 
		setContentView(layout);
		layout.addView(tableview);
		// Touches are taken on the layout, and v in onTouch is that layout.
		layout.setOnTouchListener(this);


	}
	
	/**
	 * Maps a y pixel to an hour as (touchY-50)/RowSize + StartTime, where 50 px is the header row.
	 * For example, with RowSize 52 and StartTime 8, touchY 180 gives 130/52 = 2, so sY is 10 and
	 * eY is 11.
	 */
	@Override
	public boolean onTouch(View v,MotionEvent event) 
	{
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		touchAction= event.getAction();
		
		
		// The 60 px time column plus a 2 px margin takes no selection; such touches only
		// invalidate v.
		if(touchX>62){
		// The editor is created on every event but is committed only when a release lands on an
		// empty cell.
		SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULT34", MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		
		if(touchAction==MotionEvent.ACTION_DOWN){
			sY=((touchY-50)/RowSize)+StartTime;
			eY=((touchY-50)/RowSize)+StartTime+1;
		}
		
		// Only the end moves. Dragging upward can leave eY below sY, which the release handler
		// orders.
		if(touchAction==MotionEvent.ACTION_MOVE){
	
			eY=((touchY-50)/RowSize)+StartTime+1;
		}
		
		
	if(touchAction==MotionEvent.ACTION_UP){
		
		if(touchX>62){
			
			
			// Releases in the header strip open nothing.
			if(touchY>61){
				boolean emptyCell=true;
				// pos starts at 0 and keeps that value when nothing is hit.
				pos=0;
        	    // Hit test. The column is (touchX-60)/DaySize. The entry's vertical span in pixels is
        	    // 50 + RowSize*(hours past StartTime) + RowSize*minutes/60. If several entries
        	    // match, the last one wins.
        	    for(int i=0; i<dataLength; i++){
    
        	    	// an existing schedule was tapped
					if(((touchX-60)/DaySize==dd[i])
							&&(touchY>((RowSize*(tt1[i]-StartTime))+50+((RowSize*mm1[i])/60)))
							&&(touchY<((RowSize*(tt2[i]-StartTime))+50+((RowSize*mm2[i])/60)))){
					// Worked case with RowSize 52 and StartTime 8: an entry from 10:30 to 12:00
					// spans 52*2+50+26 = 180 to 52*4+50 = 258, so touchY 200 hits it. The
					// comparisons are strict, so a touch exactly on an edge misses.
					emptyCell=false;
					
					// These are pixel values, not hours. They are cleared before the invalidate
					// below, so onDraw does not see them.
					sY=(RowSize*(tt1[i]-StartTime))+50+((RowSize*mm1[i])/60);
					eY=(RowSize*(tt2[i]-StartTime))+50+((RowSize*mm2[i])/60);
					
					pos=i;
					
					}
        	    }
        	    if(emptyCell==false){
        	    	

        	    	// The hit entry is copied to PREVIOUS_RESULT00, and Info is started with code
        	    	// 4. Its result is handled at pos: 99 deletes the entry, and RESULT_OK applies
        	    	// edits read from PREVIOUS_RESULT11.
        	    	SharedPreferences pref0=getSharedPreferences("PREVIOUS_RESULT00", MODE_PRIVATE);
        	    	SharedPreferences.Editor editor0=pref0.edit();
        	    	editor0.putString("title", title[pos]);
        	    	editor0.putInt("dd", dd[pos]);
        	    	editor0.putInt("tt1", tt1[pos]);
        	    	editor0.putInt("mm1", mm1[pos]);
        	    	editor0.putInt("tt2", tt2[pos]);
        	    	editor0.putInt("mm2", mm2[pos]);        	    	
        	    	editor0.putInt("color", color[pos]);
        	    	editor0.putString("memo", memo[pos]);
        	    	editor0.putInt("backcolor0", backcolor);
        	    	editor0.putString("memo2", memo2[pos]);
        	    	editor0.commit();
        	    	
        	    
        			Intent Infointent = new Intent(this, Info.class);
        			startActivityForResult(Infointent,4);
        		
        	    }
        	    else{
        		
        	    	// The end is taken from the release row plus one. With RowSize 52 and
        	    	// StartTime 8, a press at y 180 (sY 10) and a release at y 290 (240/52 = 4)
        	    	// give a range of 10 to 13.
        	    	eY=((touchY-50)/RowSize)+StartTime+1;
        	
        	    	// The smaller value is stored as ttS, so the handler for request 0 gets an
        	    	// ordered pair.
        	    	if(sY<=eY){
        		
            			editor.putInt("ttS", sY);
            			editor.putInt("tte", eY);

            	}else{
    
        		editor.putInt("ttS", eY);
        		editor.putInt("tte", sY);

            	}	
        		
    			// The column is (touchX-60)/DaySize. With DaySize 60, touchX 200 gives 140/60 = 2,
    			// which is WED.
    			editor.putInt("day", (touchX-60)/DaySize);
    			editor.putInt("backcolor0", backcolor);
    			editor.commit();
    			
    			// Request code 0; onActivityResult reads the new entry from PREVIOUS_RESULT33.
    			Intent intent = new Intent(this, Add.class);
    			startActivityForResult(intent,0);
    			
        	    
        	}
			}
		
		}
	

	// Clearing the selection here makes the redraw after release show no drag rectangle.
	sY=0;
	eY=0;
	
		
	}
	
		
	}
	v.invalidate();
		
	return true; 
	}



	


	/**
	 * Dispatches on the request code: 4 is the tapped entry (99 deletes, RESULT_OK edits), 2
	 * reloads both files, 0 appends a new entry, and 1 applies new settings. Each path writes back
	 * the files its change affects.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		
		boolean noOverlap;
		
		if(requestCode == 4){
			
			if(resultCode == 99){
				
				// schedule deleted: shift the following entries down
				dataLength--;
				
				// Closes the gap left by the deletion. With dataLength 5 and pos 1, the count
				// drops to 4 and slots 2, 3 and 4 move to 1, 2 and 3. Slot 4 keeps stale values,
				// but it lies outside the count.
				for(int i=pos; i<dataLength; i++){
					title[i]=title[i+1];
					memo[i]=memo[i+1];
					tt1[i]=tt1[i+1];
					tt2[i]=tt2[i+1];
					mm1[i]=mm1[i+1];
					mm2[i]=mm2[i+1];
					dd[i]=dd[i+1];
					color[i]=color[i+1];
					memo2[i]=memo2[i+1];
				}
	
	
	try{
		
		// Written in the order that onCreate reads. The last line has no newline, and readLine
		// still returns it.
		FileOutputStream LengthStream = openFileOutput("length.txt", MODE_PRIVATE);
		OutputStreamWriter outputLengthStream = new OutputStreamWriter(LengthStream);
		outputLengthStream.append(String.valueOf(dataLength)+"\n");
		outputLengthStream.append(String.valueOf(backcolor)+"\n");
		outputLengthStream.append(String.valueOf(EndDay)+"\n");
		outputLengthStream.append(String.valueOf(StartTime)+"\n");
		outputLengthStream.append(String.valueOf(EndTime));
		outputLengthStream.close();

		
		// Nine lines per entry, matching the read loops.
		FileOutputStream outStream = openFileOutput("data.txt", MODE_PRIVATE);
		OutputStreamWriter outputStream = new OutputStreamWriter(outStream);

		for(int i=0;i<dataLength;i++){

		outputStream.append(title[i]+"\n");
		outputStream.append(String.valueOf(color[i])+"\n");
		outputStream.append(String.valueOf(dd[i])+"\n");
		outputStream.append(String.valueOf(tt1[i])+"\n");
		outputStream.append(String.valueOf(mm1[i])+"\n");
		outputStream.append(String.valueOf(tt2[i])+"\n");
		outputStream.append(String.valueOf(mm2[i])+"\n");
		outputStream.append(memo[i]+"\n");
		outputStream.append(memo2[i]+"\n");

		}
		
		outputStream.close();
			
	}catch(Exception e){
		;
	}

				
				
				
	}
			
			// Edit path. The new values are checked against every other entry before they replace
			// slot pos.
			if(resultCode == RESULT_OK){
			
			noOverlap=true;	
			
			SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
			
			int tmptt1= pref.getInt("tt1", 0);
			int tmptt2= pref.getInt("tt2", 0);
			int tmpmm1= pref.getInt("mm1", 0);
			int tmpmm2= pref.getInt("mm2", 0);
			int tmpdd= pref.getInt("day", 0);
						
			// Worked case against an existing 10:00 to 12:00: a new 11:30 to 13:00 clashes because
			// 690 >= 600 and 11 < 12. A new 9:00 to 10:00 passes, because its end equals the
			// existing start with 0 not above 0. Back-to-back entries are therefore allowed.
			for(int i=0; i<dataLength; i++){
				
				// Skipping pos stops an edited entry from clashing with its own old times.
				if(i!=pos){

					// Clash on the same day when the new start falls inside an existing entry, or
					// the new end passes an existing start while the new start is at or before it.
					// Start and cover comparisons take hours and minutes together, in minutes.
					if((tmpdd==dd[i])&&(((tmptt1*60+tmpmm1>=tt1[i]*60+mm1[i])&&((tmptt1<tt2[i])||((tmptt1==tt2[i])&&(tmpmm1<mm2[i]))))
							|| (((tmptt2>tt1[i])||((tmptt2==tt1[i])&&(tmpmm2>mm1[i])))&&(tmptt1*60+tmpmm1<=tt1[i]*60+mm1[i])))){
						noOverlap=false;
					}
					// Catches a new range that fully covers an existing one on the same day.
					if((tmpdd==dd[i])&&((tmptt1*60+tmpmm1<=tt1[i]*60+mm1[i])&&(tmptt2*60+tmpmm2>=tt2[i]*60+mm2[i]))){
						noOverlap=false;
					}
					
				}
	    	}
	    	// On a clash only the dialog appears; the arrays and the files stay unchanged.
	    	if(noOverlap==false){
	    		AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    		ad.setTitle("Error");
	    		ad.setMessage("Can't overlap schedules");
	    		ad.create();
	    		ad.show();
	    	}
	    	else{
		
			// Overwrites slot pos in place. The colour is read under the key color1, not color.
			title[pos]=pref.getString("title", "");
			memo[pos]=pref.getString("memo", "");
			memo2[pos]=pref.getString("memo2", "");
			tt1[pos]=pref.getInt("tt1", 0);
			tt2[pos]=pref.getInt("tt2", 0);
			mm1[pos]= pref.getInt("mm1", 0);
			mm2[pos]= pref.getInt("mm2", 0);
			dd[pos]= pref.getInt("day", 0);
			color[pos]= pref.getInt("color1", 0);
			
try{
		
		// Only data.txt is rewritten, because the count and the settings are unchanged.
		FileOutputStream outStream = openFileOutput("data.txt", MODE_PRIVATE);
		OutputStreamWriter outputStream = new OutputStreamWriter(outStream);

		for(int i=0;i<dataLength;i++){

		outputStream.append(title[i]+"\n");
		outputStream.append(String.valueOf(color[i])+"\n");
		outputStream.append(String.valueOf(dd[i])+"\n");
		outputStream.append(String.valueOf(tt1[i])+"\n");
		outputStream.append(String.valueOf(mm1[i])+"\n");
		outputStream.append(String.valueOf(tt2[i])+"\n");
		outputStream.append(String.valueOf(mm2[i])+"\n");
		outputStream.append(memo[i]+"\n");
		outputStream.append(memo2[i]+"\n");

		}
		
		outputStream.close();
			
	}catch(Exception e){
		;
	}
		}
	
			}

		}
					
					// Reload after the List activity. Only the count line of length.txt is used;
					// the settings stay as they are in memory.
					if(requestCode == 2){
						
						if(resultCode == RESULT_OK){
							
							try{
					
					// If length.txt is missing, the exception is caught before the assignment, so
					// dataLength keeps its previous value for the data loop below.
					InputStream inputLength = openFileInput("length.txt");			
					
					InputStreamReader inputreaderLength = new InputStreamReader(inputLength);
					BufferedReader bufferreaderLength = new BufferedReader(inputreaderLength);
					String line = bufferreaderLength.readLine();
					if(line!=null){
						dataLength=Integer.parseInt(line); 
					}else{
					
						dataLength=0;

					}

					inputLength.close();

				}catch(Exception e){
					;
				}
				
				int i=0;
				try{
					
					InputStream inputData = openFileInput("data.txt");			
					
					InputStreamReader inputreaderData = new InputStreamReader(inputData);
					BufferedReader bufferreaderData = new BufferedReader(inputreaderData);
					
					
					for(i=0;  i<dataLength;  i++){
						
				       title[i]=bufferreaderData.readLine();
				       color[i]=Integer.parseInt(bufferreaderData.readLine()); 
				       dd[i]=Integer.parseInt(bufferreaderData.readLine());
				       tt1[i]=Integer.parseInt(bufferreaderData.readLine());
				       mm1[i]=Integer.parseInt(bufferreaderData.readLine());
				       tt2[i]=Integer.parseInt(bufferreaderData.readLine());
				       mm2[i]=Integer.parseInt(bufferreaderData.readLine());
				       memo[i]=bufferreaderData.readLine();
				       memo2[i]=bufferreaderData.readLine();
	
					}
	
					inputData.close();
	
				}catch(Exception e){
					// As in onCreate, a short or broken data.txt cuts the count to the entries
					// completed.
					dataLength=i;
				}
				
						}
					}
					
					
		if(requestCode == 0){
			
			if(resultCode == RESULT_OK){
			
				// The candidate is written into slot dataLength first. It is counted only by the
				// dataLength++ below, so a rejected candidate stays outside the count and is
				// overwritten by the next add.
				if(dataLength!=150){	
					
					SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULT33", MODE_PRIVATE);
					
					noOverlap=true;
				

		    	    title[dataLength]=pref.getString("text", "");
					memo[dataLength]=pref.getString("memo", "");
					memo2[dataLength]=pref.getString("memo2", "");
					color[dataLength]=pref.getInt("color", 0);
					tt1[dataLength]=pref.getInt("tt1", 0);
					tt2[dataLength]=pref.getInt("tt2", 0);
					mm1[dataLength]=pref.getInt("mm1", 0);
					mm2[dataLength]=pref.getInt("mm2", 0);
					dd[dataLength]=pref.getInt("day", 0);
					
				// Runs the same two clash tests as the edit path, against every counted entry.
				for(int i=0; i<dataLength; i++){
					
					if((dd[dataLength]==dd[i])&&(((tt1[dataLength]*60+mm1[dataLength]>=tt1[i]*60+mm1[i])&&((tt1[dataLength]<tt2[i])||((tt1[dataLength]==tt2[i])&&(mm1[dataLength]<mm2[i]))))
							|| (((tt2[dataLength]>tt1[i])||((tt2[dataLength]==tt1[i])&&(mm2[dataLength]>mm1[i])))&&(tt1[dataLength]*60+mm1[dataLength]<=tt1[i]*60+mm1[i])))){
						noOverlap=false;
					}
					if((dd[dataLength]==dd[i])&&((tt1[dataLength]*60+mm1[dataLength]<=tt1[i]*60+mm1[i])&&(tt2[dataLength]*60+mm2[dataLength]>=tt2[i]*60+mm2[i]))){
						noOverlap=false;
					}
		    	}
		    	if(noOverlap==false){
		    		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		    		ad.setTitle("Error");
		    		ad.setMessage("Can't overlap schedules");
		    		ad.create();
		    		ad.show();
		    	}
		    	else{
		    		dataLength++;
		    	}
				}else{
					
					AlertDialog.Builder ad = new AlertDialog.Builder(this);
		    		ad.setTitle("Error");
		    		ad.setMessage("Can't over 150 schedules");
		    		ad.create();
		    		ad.show();
				}
			

				
				// Runs whether or not the entry was accepted, so both files are rewritten with the
				// current count. The length.txt content is written out when its writer is closed
				// at the end of the block.
				try{
					
					FileOutputStream LengthStream = openFileOutput("length.txt", MODE_PRIVATE);
					OutputStreamWriter outputLengthStream = new OutputStreamWriter(LengthStream);
					outputLengthStream.append(String.valueOf(dataLength)+"\n");
					outputLengthStream.append(String.valueOf(backcolor)+"\n");
					outputLengthStream.append(String.valueOf(EndDay)+"\n");
					outputLengthStream.append(String.valueOf(StartTime)+"\n");
					outputLengthStream.append(String.valueOf(EndTime));

					FileOutputStream outStream = openFileOutput("data.txt", MODE_PRIVATE);
					OutputStreamWriter outputStream = new OutputStreamWriter(outStream);

					for(int i=0;i<dataLength;i++){

					outputStream.append(title[i]+"\n");
					outputStream.append(String.valueOf(color[i])+"\n");
					outputStream.append(String.valueOf(dd[i])+"\n");
					outputStream.append(String.valueOf(tt1[i])+"\n");
					outputStream.append(String.valueOf(mm1[i])+"\n");
					outputStream.append(String.valueOf(tt2[i])+"\n");
					outputStream.append(String.valueOf(mm2[i])+"\n");
					outputStream.append(memo[i]+"\n");
					outputStream.append(memo2[i]+"\n");
					}
					
					outputStream.close();
					outputLengthStream.close();
						
				}catch(Exception e){
					;
				}
			
		}
			
		}
		

		// Settings path. The values read here carry none of the offsets used under
		// PREVIOUS_RESULTKK. The column and row sizes are recomputed, and only length.txt is
		// rewritten.
		if(requestCode == 1){
			
			if(resultCode == RESULT_OK){
				
				
				
				SharedPreferences pref= getSharedPreferences("PREVIOUS_RESULTOP", MODE_PRIVATE);
	       		
				StartTime=pref.getInt("starttime", 0);
	       		EndTime=pref.getInt("endtime", 0);
	       		backcolor=pref.getInt("backcolor0", 0);
	       		EndDay=pref.getInt("endday0", 0);
	       		DaySize=420/(EndDay+1);
	       		Rows=EndTime-StartTime;
	       		RowSize=680/Rows;

				try{
					
					FileOutputStream LengthStream = openFileOutput("length.txt", MODE_PRIVATE);
					OutputStreamWriter outputLengthStream = new OutputStreamWriter(LengthStream);
					outputLengthStream.append(String.valueOf(dataLength)+"\n");
					outputLengthStream.append(String.valueOf(backcolor)+"\n");
					outputLengthStream.append(String.valueOf(EndDay)+"\n");
					outputLengthStream.append(String.valueOf(StartTime)+"\n");
					outputLengthStream.append(String.valueOf(EndTime));
					outputLengthStream.close();
						
				}catch(Exception e){
					;
				}
			}

		
		}
	}

		
	/**
	 * Holds no state of its own and reads the activity's fields directly, so setting and data
	 * changes appear on its next draw.
	 */
	public class TableView extends View {

	public TableView(Context context) {
	super(context);

	if(backcolor==0)
		setBackgroundColor(Color.argb(255, 255,255,255));
	else
		setBackgroundColor(Color.argb(255, 50,50,50));
	  
	  
        
		// Recomputed from the outer fields, which may have been updated by the file read just
		// before.
		Rows=EndTime-StartTime;
		RowSize=680/Rows;
	
}	
	
	
	/**
	 * Paints in layer order so that later items cover earlier ones: background, time column,
	 * day-line bitmap, corner dots, grid lines, hour labels, day names, entries, and then the drag
	 * selection. The layout is in fixed pixels, with the grid at x 60 to 480 and y 50 to 730.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		if(backcolor==0)
			setBackgroundColor(Color.rgb(255,255,255));
		else
			setBackgroundColor(Color.rgb(50,50,50));
		
		
	Paint h = new Paint();
	h.setAntiAlias(true);
	h.setStrokeWidth(1f);
	h.setStyle(Paint.Style.FILL);

	
	if(backcolor==0){
	h.setColor(Color.argb(255, 255,240,230));
	// Time column panel, 60 px wide down the whole height.
	canvas.drawRect(new Rect(0,0,60,800), h);
	}
	else{
	h.setColor(Color.argb(255, 80,80,80));
	canvas.drawRect(new Rect(0,0,60,800), h);
	}
	
	
	
if(backcolor==0){
   // The day-line bitmap is decoded from resources on every draw and placed at the grid's left
   // edge.
   Bitmap view = BitmapFactory.decodeResource(getResources(), R.drawable.dayline1);
   canvas.drawBitmap(view, 60,0,h);
}
else{
	  Bitmap view = BitmapFactory.decodeResource(getResources(), R.drawable.dayline);
	   canvas.drawBitmap(view, 60,0,h);
}


if(backcolor==0){	
	h.setStrokeWidth(1f);
	h.setStyle(Paint.Style.FILL);
	h.setColor(Color.rgb(100,100,100));

	// Gray dots offset by one pixel, then coloured dots on top, give a shadow effect; the dark
	// theme draws outlines instead of fills.
	canvas.drawCircle(22,14,6,h);
	canvas.drawCircle(38,11,5,h);
	canvas.drawCircle(28,25,4,h);
	canvas.drawCircle(22,35,5,h);
	canvas.drawCircle(44,24,6,h);
	canvas.drawCircle(37,36,5,h);

	h.setStyle(Paint.Style.FILL);
	
	
	h.setColor(Color.argb(255, 255,225,0));
	canvas.drawCircle(21,13,6,h);
	h.setColor(Color.argb(255, 255,157,157));
	canvas.drawCircle(37,10,5,h);
	h.setColor(Color.argb(255, 162,247,247));
	canvas.drawCircle(27,24,4,h);
	h.setColor(Color.argb(255, 157,157,255));
	canvas.drawCircle(21,34,5,h);
	h.setColor(Color.argb(255, 255,157,255));
	canvas.drawCircle(43,23,6,h);
	h.setColor(Color.argb(255, 126,255,189));
	canvas.drawCircle(36,35,5,h);

}else{
	h.setStrokeWidth(1f);
	h.setStyle(Paint.Style.STROKE);
	h.setColor(Color.rgb(0,0,0));
	
	canvas.drawCircle(23,15,5,h);
	canvas.drawCircle(39,12,4,h);
	canvas.drawCircle(29,26,3,h);
	canvas.drawCircle(23,36,4,h);
	canvas.drawCircle(45,25,5,h);
	canvas.drawCircle(38,37,4,h);
	

	h.setStyle(Paint.Style.STROKE);
	h.setStrokeWidth(1f);
	
	h.setColor(Color.argb(255, 255,225,0));
	canvas.drawCircle(21,13,5,h);
	h.setColor(Color.argb(255, 255,123,123));
	canvas.drawCircle(37,10,4,h);
	h.setColor(Color.argb(255, 129,244,244));
	canvas.drawCircle(27,24,3,h);
	h.setColor(Color.argb(255, 123,123,255));
	canvas.drawCircle(21,34,4,h);
	h.setColor(Color.argb(255, 255,123,255));
	canvas.drawCircle(43,23,5,h);
	h.setColor(Color.argb(255, 81,255,166));
	canvas.drawCircle(36,35,4,h);
}
	
	
	
	h.setStrokeWidth(1f);
	h.setColor(Color.argb(255, 0,0,0));
	canvas.drawLine(60,50,480,50, h);
	h.setColor(Color.rgb(0,0,0));
	canvas.drawLine(60,0,60,800, h);

	// Column separators sit at 60 + DaySize*i for i from 1 to 7. In the dark theme they start at y
	// 0; in the light theme they start at the header line, y 50.
	if(backcolor==1){
		h.setColor(Color.rgb(0,0,0));
		for(int i=1; i<8; i++){
			canvas.drawLine((DaySize*i)+60,0,(DaySize*i)+60,800, h);
		}
	}
	
	if(backcolor==0){
		h.setColor(Color.rgb(200,200,200));
		h.setStrokeWidth(1f);
		for(int i=1; i<8; i++){
			canvas.drawLine((DaySize*i)+60,50,(DaySize*i)+60,800, h);
		}
	}
	
	
	if(backcolor==0){
		h.setColor(Color.rgb(215,200,192));
		h.setStrokeWidth(1f);
	}else{
		h.setColor(Color.rgb(30,30,30));

	}
	// Draws Rows-1 inner hour lines, one at each row boundary.
	for(int i=1; i<Rows; i++){
		canvas.drawLine(60,(i*RowSize)+50,480,(i*RowSize)+50, h);
		
	}

	h.setStrokeWidth(1f);
	h.setStyle(Paint.Style.FILL);
	if(backcolor==0)
		h.setColor(Color.rgb(100,100,100));
	else
		h.setColor(Color.rgb(240,240,240));
	
	h.setTextSize(20);
	canvas.drawText("AM", 4, 60, h);
	
	
	 // One label per row, 10 px below its top, in 12-hour form. Hour 0 shows as 12, and 13 to 23
	 // have 12 subtracted. One-digit labels start at x 37 and two-digit labels at x 32. PM is
	 // written beside the 12 row. Starting at 8, the labels read 8, 9, 10, 11, 12, 1, and so on.
	 for(int i=0; i<EndTime-StartTime; i++){

		 if(StartTime+i==0){
			
			 canvas.drawText("12", 32, (RowSize)*i+60, h);
		 } else{
		 
		 if(StartTime+i<=9){
		canvas.drawText(String.valueOf(StartTime+i), 37, (RowSize)*i+60, h);
		 }else{
			 if(StartTime+i<=12){
				if((StartTime+i)==12) canvas.drawText("PM",4,(RowSize)*i+60, h);
				canvas.drawText(String.valueOf(StartTime+i), 32, (RowSize)*i+60, h);
			 }else{
			if(StartTime+i<=21){
			canvas.drawText(String.valueOf(StartTime+i-12), 37, (RowSize)*i+60, h);
			}else{
			canvas.drawText(String.valueOf(StartTime+i-12), 32, (RowSize)*i+60, h);
				 	}
			 }
		 }
		 }
	 }
	 
	
	h.setStyle(Paint.Style.FILL);
	if(backcolor==0)
		h.setColor(Color.rgb(100,100,100));
	else
		h.setColor(Color.rgb(240,240,240));
	
	// k shifts the day names right for wider columns: 4 px when EndDay is 5 (70 px columns) and 10
	// px when EndDay is 4 (84 px columns).
	int k=0;
	
	if(EndDay==5)	k=4;
	if(EndDay==4)	k=10;
	
	h.setTextSize(23);
	canvas.drawText("MON" , k+64, 36, h);
	canvas.drawText("TUE" , k+68+(DaySize*1), 36, h);
	canvas.drawText("WED" , k+67+(DaySize*2), 36, h);
	canvas.drawText("THU" , k+68+(DaySize*3), 36, h);
	canvas.drawText("FRI" , k+73+(DaySize*4), 36, h);
	
	
	// The dark theme tints SAT blue and SUN red.
	if(backcolor==1)	h.setColor(Color.rgb(204,204,255));
	canvas.drawText("SAT" , k+69+(DaySize*5), 36, h);
	if(backcolor==1)	h.setColor(Color.rgb(255,204,204));
	canvas.drawText("SUN" , k+70+(DaySize*6), 36, h);

	
	int rectColor0[]= new int[18];
	
	rectColor0[0]=Color.argb(255, 255,100,100);
	rectColor0[1]=Color.argb(255, 255,255,100);
	rectColor0[2]=Color.argb(255, 255,100,255);
	rectColor0[3]=Color.argb(255, 100,100,255);
	rectColor0[4]=Color.argb(255, 50,255,150);
	rectColor0[5]=Color.argb(255, 100,255,255);
	rectColor0[6]=Color.argb(255, 100,100,100);
	rectColor0[7]=Color.argb(255, 100,100,0);
	rectColor0[8]=Color.argb(255, 255,30,120);
	rectColor0[9]=Color.argb(255, 180,255,50);
	rectColor0[10]=Color.argb(255, 0,100,100);
	rectColor0[11]=Color.argb(255, 100,0,100);
	rectColor0[12]=Color.argb(255, 0,150,0);
	rectColor0[13]=Color.argb(255, 255,50,0);
	rectColor0[14]=Color.argb(255, 0,200,200);
	rectColor0[15]=Color.argb(255, 0,50,200);
	rectColor0[16]=Color.argb(255, 200,200,200);
	rectColor0[17]=Color.argb(255, 255,150,50);
	
	
	// Only entries whose start and end hours are both at or after StartTime are drawn.
	for(int i=0; i<dataLength;i++){
    

		if(tt1[i]>=StartTime&&tt2[i]>=StartTime){
			h.setStyle(Paint.Style.STROKE);
		if(backcolor==0){
	    h.setColor(rectColor[color[i]]);
	    h.setStyle(Paint.Style.FILL); 
	    
	// With day 0 the x span is 60 + dd*DaySize to one column further; dd 2 with DaySize 60 gives
	// 180 to 240. The y span uses the same hour-plus-minute formula as the hit test in onTouch.
	canvas.drawRoundRect(new RectF((day-1)*DaySize+60+((dd[i])*DaySize)+DaySize, ((tt1[i]-StartTime)*RowSize)+50+((RowSize*mm1[i])/60), ((day-1)*DaySize)+60+((dd[i])*DaySize)+DaySize+DaySize,((tt2[i]-StartTime)*RowSize)+50+((RowSize*mm2[i])/60)), 7, 7,h);
		  }
	     
		// The dark theme draws the fill and then a black outline over it.
		if(backcolor==1){
		h.setStyle(Paint.Style.FILL);
		h.setColor(rectColor[color[i]]);
		canvas.drawRoundRect(new RectF((day-1)*DaySize+60+((dd[i])*DaySize)+DaySize, ((tt1[i]-StartTime)*RowSize)+50+((RowSize*mm1[i])/60), ((day-1)*DaySize)+60+((dd[i])*DaySize)+DaySize+DaySize,((tt2[i]-StartTime)*RowSize)+50+((RowSize*mm2[i])/60)), 7, 7,h);
		h.setColor(Color.argb(255, 0, 0, 0));
		h.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(new RectF((day-1)*DaySize+60+((dd[i])*DaySize)+DaySize, ((tt1[i]-StartTime)*RowSize)+50+((RowSize*mm1[i])/60), ((day-1)*DaySize)+60+((dd[i])*DaySize)+DaySize+DaySize,((tt2[i]-StartTime)*RowSize)+50+((RowSize*mm2[i])/60)), 7, 7,h);
		}
	    
		 h.setStyle(Paint.Style.FILL);
		
		  if(backcolor==0)
		  h.setColor(Color.argb(255, 0, 0, 0));
		  else
		  h.setColor(Color.argb(255, 255, 255, 255));
	   
	    h.setTextSize(20);
	    h.setTextAlign(Paint.Align.CENTER);
	    
	    // Text is squeezed in narrower columns: 60 px (7 days) uses 0.8, 70 px (6 days) uses 0.92,
	    // and 84 px (5 days) uses full width.
	    if(DaySize<70)    h.setTextScaleX(0.8f);
	    else if(DaySize<84)    h.setTextScaleX(0.92f);
	    else    h.setTextScaleX(1.0f);
	    
	    // x is the column centre for the centred text; y is 20 px below the entry top.
	    int x=DaySize/2+60+dd[i]*DaySize;
        int y=((RowSize*(tt1[i]-StartTime))+70+((RowSize*mm1[i])/60));
	    
	    // Entry height in pixels. With RowSize 52, 10:30 to 12:00 gives 104 + 0 - 26 = 78.
	    int H=(RowSize*(tt2[i]-tt1[i]))+((RowSize*mm2[i])/60)-((RowSize*mm1[i])/60);
	    
	    // title split into lines of 4 chars, memo into lines of 5 chars
	    String text1="";
	    String text2="";
	    String text3="";
	    String text4="";
	    String text5="";
	    String text6="";
	    
	    // Titles of up to 12 characters are split into chunks of 4. A longer title matches no
	    // branch and leaves all three chunks empty.
	    if(title[i].length()<=4){
	    	text1=title[i].substring(0,title[i].length());
	    }else{
	    	if(title[i].length()<=8){
	    		text1=title[i].substring(0,4);
		    	text2=title[i].substring(4,title[i].length());
	    	}else{
	    		if(title[i].length()<=12){
	    			text1=title[i].substring(0,4);
	    	    	text2=title[i].substring(4,8);
	    	    	text3=title[i].substring(8,title[i].length());
	    		}
	    	}
	    }
	    
	    // Memos of up to 15 characters are split into chunks of 5. A longer memo leaves all three
	    // chunks empty.
	    if(memo[i].length()<=5){
	    	text4=memo[i].substring(0,memo[i].length());
	    }else{
	    	if(memo[i].length()<=10){
	    		text4=memo[i].substring(0,5);
		    	text5=memo[i].substring(5,memo[i].length());
	    	}else{
	    		if(memo[i].length()<=15){
	    			text4=memo[i].substring(0,5);
	    	    	text5=memo[i].substring(5,10);
	    	    	text6=memo[i].substring(10,memo[i].length());
	    		}
	    	}
	    }
	    
	    // The height picks how many lines fit. Under 20 px nothing is drawn; each higher band adds
	    // a title or memo line. The 78 px example falls in the 74 to 93 band: two title lines and
	    // two memo lines. From 126 px up, the text moves down 5 px.
	    if(H>=20){
	    
	    if(H<37)
	    {
	    	h.setTextSize(20);
	    	
	        canvas.drawText(text1, x, y, h);
	      }else{
	    if(H<57)
	    {
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y, h);
	    	h.setTextSize(17);
	        canvas.drawText(text4, x,y+20, h);
	        // With an empty memo, the second title chunk takes the memo's line.
	        if(memo[i].length()==0)
	        canvas.drawText(text2, x, y+20, h);
	    }
	    else{
	    if(H<74)
	    {
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y, h);
	        canvas.drawText(text2, x, y+20, h);
	        h.setTextSize(17);
	        canvas.drawText(text4, x, y+37, h);
	    }
	    else{
	    if(H<94)
	    {
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y, h);
	        canvas.drawText(text2, x, y+20, h);
	    	h.setTextSize(17);
	        canvas.drawText(text4, x, y+37, h);
	        canvas.drawText(text5, x, y+54, h);
	    }
	    else{
	    if(H<111)
	    {
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y, h);
	        canvas.drawText(text2, x, y+20, h);
	        canvas.drawText(text3, x, y+40, h);
	    	h.setTextSize(17);
	        canvas.drawText(text4, x, y+60, h);
	        canvas.drawText(text5, x, y+77, h);
	    }
	    else{
	    if(H<126)
	    {
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y, h);
	        canvas.drawText(text2, x, y+20, h);
	        canvas.drawText(text3, x, y+40, h);
	    	h.setTextSize(17);
	        canvas.drawText(text4, x, y+60, h);
	        canvas.drawText(text5, x, y+77, h);
	        canvas.drawText(text6, x, y+94, h);
	    }
	    else{
	    	h.setTextSize(20);
	        canvas.drawText(text1, x, y+5, h);
	        canvas.drawText(text2, x, y+25, h);
	        canvas.drawText(text3, x, y+45, h);
	    	h.setTextSize(17);
	        canvas.drawText(text4, x, y+70, h);
	        canvas.drawText(text5, x, y+87, h);
	        canvas.drawText(text6, x, y+104, h);
	    }
	    }
	    }
	    }
	    }
	    }
	    }
		}
    
	}
	
	
	// selection being dragged
	if(sY!=0){
    h.setStyle(Paint.Style.FILL);
    h.setColor(Color.argb(140, 30, 100, 180));
    if(touchX>62){
	Rect rect = new Rect();
	
	// The drag rectangle covers the column under the current touchX, from hour sY to hour eY. With
	// StartTime 8 and RowSize 52, sY 10 and eY 11 span y 154 to 206.
	rect.set((DaySize*((touchX-60)/DaySize)+60), ((RowSize*(sY-StartTime)))+50, (DaySize*((touchX-60)/DaySize+1))+60, ((RowSize*(eY-StartTime))+50));

	canvas.drawRect(rect, h);
  }
	}
    

	}
	
	}
	
	
	
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        // The item ids 1 to 3 are the values that onOptionsItemSelected tests.
        menu.add(0,1,0,"Option");
        menu.add(0,2,1,"View list");
        menu.add(0,3,2,"Delete all");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
            if(item.getItemId()==1){
            	// Writes the same offset settings as onCreate before opening Option with request
            	// code 1.
            	SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULTKK", MODE_PRIVATE);
    			SharedPreferences.Editor editor=pref.edit();
    			editor.putInt("backcolor", backcolor);
    			editor.putInt("endday", EndDay-4);
    			editor.putInt("sHour", StartTime);
    			editor.putInt("eHour", EndTime-12);
    			editor.commit();

    			Intent intent = new Intent(this, Option.class);
    			startActivityForResult(intent,1);

            	
            }
            else if(item.getItemId()==2)
            {
            	
            	// Tests whether slot 0 of title has ever been assigned; dataLength is not looked
            	// at.
            	if(title[0]==(null)){
            		

	    	    		AlertDialog.Builder ad = new AlertDialog.Builder(this);
	    	    		ad.setTitle("Error");
	    	    		ad.setMessage("Make your timetable, first");
	    	    		ad.create();
	    	    		ad.show();
            		}else{
            			
            		// Request code 2 makes onActivityResult reload both files afterwards.
            		Intent intent = new Intent(this, List.class);
        			startActivityForResult(intent,2);
            		
            	}
            }
            
            else if(item.getItemId()==3)
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete all?")
                       .setCancelable(false)
                       .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int id){
                        	
					// Removing length.txt makes the next onCreate take its first-start branch. The
					// arrays keep their old values, but a count of 0 keeps them from being drawn
					// or saved.
					deleteFile("length.txt");
	                deleteFile("data.txt");
                        	
	                dataLength=0;
	                    				
                        }
                       
                   }).setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
				DialogInterface dialog, int id) {
				dialog.cancel();
				}
				});
				AlertDialog alert=builder.create();
                alert.show();
            	
            }
            	return true;
    }

   
   

   
    // on back/home: refresh the home screen widget with today's upcoming schedules, then close
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
    	// Back and home are consumed on both key actions, so super never handles them; the work
    	// runs only on ACTION_DOWN and ends with finish().
    	if( (event.getKeyCode()==KeyEvent.KEYCODE_BACK) || (event.getKeyCode()==KeyEvent.KEYCODE_HOME)){
    		if(event.getAction() == KeyEvent.ACTION_DOWN){
    			
    			
    			// Opaque widget text colours indexed by color[]. The palette chosen depends on the
    			// theme, so the time text stays readable against each widget frame.
    			int[] rectColor1= new int[18];
    			RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget);
    			
    			Intent newintent = new Intent(this,PaintTable.class);
    			// The widget's button reopens this activity.
    			PendingIntent pending = PendingIntent.getActivity(this, 0, newintent, 0);
    		    views.setOnClickPendingIntent(R.id.button1, pending);
	    		  

  	    		
  	    		if(backcolor==1){
    				

    				
    				rectColor1[0]=Color.argb(250, 255,164,164);
    				rectColor1[1]=Color.argb(250, 255,255,164);
    				rectColor1[2]=Color.argb(250, 255,164,255);
    				rectColor1[3]=Color.argb(250, 164,164,255);
					rectColor1[4]=Color.argb(250, 134,255,193);
					rectColor1[5]=Color.argb(250, 164,255,255);
					rectColor1[6]=Color.argb(250, 164,164,164);

					rectColor1[7]=Color.argb(250, 164,164,105);
					rectColor1[8]=Color.argb(250, 255,123,176);
					rectColor1[9]=Color.argb(250, 211,255,134);
					rectColor1[10]=Color.argb(250, 105,164,164);
					rectColor1[11]=Color.argb(250, 164,105,164);
					rectColor1[12]=Color.argb(250, 105,193,105);
					rectColor1[13]=Color.argb(250, 255,134,105);
					rectColor1[14]=Color.argb(250, 105,223,223);
					rectColor1[15]=Color.argb(250, 105,134,223);
					rectColor1[16]=Color.argb(250, 223,223,223);
					rectColor1[17]=Color.argb(250, 255,193,134);

  	    			views.setImageViewResource(R.id.frameimage,R.drawable.frame2);
      	    		views.setTextColor(R.id.text_id1, Color.WHITE);
      	    		views.setTextColor(R.id.text00, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text10, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text20, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text30, Color.argb(255, 255, 255, 255));
      	    		
      	    		views.setTextColor(R.id.text001, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text101, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text201, Color.argb(255, 255, 255, 255));
      	    		views.setTextColor(R.id.text301, Color.argb(255, 255, 255, 255));
  	    		}
  	    		else{

  	    			
  	    			rectColor1[0]=Color.argb(255, 214,90,90);
  	    			rectColor1[1]=Color.argb(255, 171,171,80);
  	    			rectColor1[2]=Color.argb(255, 214,90,214);
  	    			rectColor1[3]=Color.argb(255, 90,90,214);
  	    			rectColor1[4]=Color.argb(255, 50,171,109);
  	    			rectColor1[5]=Color.argb(255, 80,171,171);
  	    			rectColor1[6]=Color.argb(255, 90,90,90);

  	    			rectColor1[7]=Color.argb(255, 90,90,10);
  	    			rectColor1[8]=Color.argb(255, 214,34,106);
  	    			rectColor1[9]=Color.argb(255, 127,171,50);
  	    			rectColor1[10]=Color.argb(255, 10,90,90);
  	    			rectColor1[11]=Color.argb(255, 90,10,90);
  	    			rectColor1[12]=Color.argb(255, 10,130,10);
  	    			rectColor1[13]=Color.argb(255, 214,50,10);
  	    			rectColor1[14]=Color.argb(255, 10,170,170);
  	    			rectColor1[15]=Color.argb(255, 10,50,170);
  	    			rectColor1[16]=Color.argb(255, 139,139,139);
  	    			rectColor1[17]=Color.argb(255, 190,120,50);

  	    			views.setImageViewResource(R.id.frameimage,R.drawable.frame3);
  				  
  	    			
  				  
  	    			views.setTextColor(R.id.text_id1, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text00, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text10, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text20, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text30, Color.argb(255, 20, 20, 20));
  	    		
  	    			views.setTextColor(R.id.text001, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text101, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text201, Color.argb(255, 20, 20, 20));
  	    			views.setTextColor(R.id.text301, Color.argb(255, 20, 20, 20));
  	    		}
  	    		
  	    		
		    	  c = Calendar.getInstance();
		    	  
		    	  // Monday = 0 ... Sunday = 6
		    	  int k=c.get(Calendar.DAY_OF_WEEK);
		    	  // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 2 gives Wednesday 4
		    	  // -> 2 and Sunday 1 -> -1, which is then mapped to SUN.
		    	  k=k-2;
		    	  if(k==-1) k=SUN; 
		    	  
		    	  
		    	  String mtoday= new String();
		    	  if(k==MON) mtoday="Monday";
	        	  else if(k==TUE) mtoday="Tuesday";
	        	  else if(k==WED) mtoday="Wednesday";
	        	  else if(k==THU) mtoday="Thursday";
	        	  else if(k==FRI) mtoday="Friday";
	        	  else if(k==SAT) mtoday="Saturday";
	        	  else mtoday="Sunday";
	        	 
	        	  
	        	  String mnow=String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	        	  
	        	  views.setTextViewText(R.id.text_id1, mtoday+" , "+mnow);

	        	  int count=0;
			    	  int order[]=new int[150];
			    	  for(int i=0; i<dataLength; i++){
				    	  // Keeps today's entries whose end hour is at or after the current hour.
				    	  // Only hours are compared, so at 14:40 an entry ending at 14:00 is still
				    	  // listed.
				    	  if((dd[i]==k)&&(tt2[i]>=c.get(Calendar.HOUR_OF_DAY))){
				    		  order[count]=i;
				    		  count++;
				    	  }
			    	  }
			    	  

			    	  // sort today's schedules by start time
			    	  for(int j=count-1; j>0; j--){
			    		  
					    	  for(int i=0; i<count-1; i++){
					    		  if((tt1[order[i]]>tt1[order[i+1]])
					    				  ||((tt1[order[i]]==tt1[order[i+1]])&&(mm1[order[i]]>mm1[order[i+1]]))){
					    			  
					    			  int temp=order[i+1];
					    			  order[i+1]=order[i];
					    			  order[i]=temp;
					    			  
					    		  }
			  
				    	  }
			    	  }
	        	  
		    	  // All twelve fields are cleared first, so unused rows stay blank when fewer than
		    	  // four entries remain.
		    	  views.setTextViewText(R.id.text00, "");
		    	  views.setTextViewText(R.id.text001, "");
		    	  views.setTextViewText(R.id.text01, "");
		    	  views.setTextViewText(R.id.text10, "");
		    	  views.setTextViewText(R.id.text101, "");
		    	  views.setTextViewText(R.id.text11, "");
		    	  views.setTextViewText(R.id.text20, "");
		    	  views.setTextViewText(R.id.text201, "");
		    	  views.setTextViewText(R.id.text21, "");
		    	  views.setTextViewText(R.id.text30, "");
		    	  views.setTextViewText(R.id.text301, "");
		    	  views.setTextViewText(R.id.text31, "");

		    	  // The widget has four rows; any further entries are left out.
		    	  if(count>4)	count=4;
		    	  
		    	  for(int i=0; i<count; i++){
		    		  String Smm1=null;
		    		  String Smm2=null;
		    		  
		    		  // Minutes are zero-padded, so 5 becomes "05" and the text reads, for
		    		  // example, "9:05     10:30".
		    		  if(mm1[order[i]]<=9)	Smm1="0"+String.valueOf(mm1[order[i]]);
		    		  else	Smm1=String.valueOf(mm1[order[i]]);
		    		  if(mm2[order[i]]<=9)	Smm2="0"+String.valueOf(mm2[order[i]]);
		    		  else	Smm2=String.valueOf(mm2[order[i]]);
		    		  if(i==0){
		    			  views.setTextViewText(R.id.text00, title[order[0]]);
		    			  views.setTextViewText(R.id.text001, memo[order[0]]);
		    			  views.setTextColor(R.id.text01, rectColor1[color[order[0]]]);
		    			  views.setTextViewText(R.id.text01, String.valueOf(tt1[order[0]])+":"+Smm1
		    				  +"     "+String.valueOf(tt2[order[0]])+":"+Smm2);
		    		  }
		    		  else if(i==1){
		    			  views.setTextViewText(R.id.text10, title[order[1]]);
		    			  views.setTextViewText(R.id.text101, memo[order[1]]);
		    			  views.setTextColor(R.id.text11, rectColor1[color[order[1]]]);
		    			  views.setTextViewText(R.id.text11, String.valueOf(tt1[order[1]])+":"+Smm1
		    				  +"     "+String.valueOf(tt2[order[1]])+":"+Smm2);
		    		  }
		    		  else if(i==2){
		    			  views.setTextViewText(R.id.text20, title[order[2]]);
		    			  views.setTextViewText(R.id.text201, memo[order[2]]);
		    			  views.setTextColor(R.id.text21, rectColor1[color[order[2]]]);
		    			  views.setTextViewText(R.id.text21, String.valueOf(tt1[order[2]])+":"+Smm1
		    				  +"     "+String.valueOf(tt2[order[2]])+":"+Smm2);
		    		  }
		    		  else{
		    			  views.setTextViewText(R.id.text30, title[order[3]]);
		    			  views.setTextViewText(R.id.text301, memo[order[3]]);
		    			  views.setTextColor(R.id.text31, rectColor1[color[order[3]]]);
		    			  views.setTextViewText(R.id.text31, String.valueOf(tt1[order[3]])+":"+Smm1
		    				  +"     "+String.valueOf(tt2[order[3]])+":"+Smm2);
		    		  }
		    	  }
		    	  	 

	    		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	    		// The provider is named by package and class strings; updateAppWidget replaces the
	    		// views of every widget instance of that provider.
	    		ComponentName thisWidget = new ComponentName("net.jalveto.PaintTable1","net.jalveto.PaintTable1.Widget");
	    		  appWidgetManager.updateAppWidget(thisWidget, views);
	    		  
	    		  
    		finish(); 
    		}
    		return true; 
    		}else{
    		return super.dispatchKeyEvent(event);
    		} 
    		
}

}
