/*
 * Rebuilds the home-screen widget each time the service is started. It reads a record count and a
 * theme flag from length.txt, then that many records from data.txt into parallel arrays. It picks
 * a palette and text colors from the theme flag, selects today's entries that have not yet ended,
 * sorts them by start time, and writes up to four of them into fixed rows of a fresh RemoteViews.
 * The finished views are then pushed to the widget provider component. The arrays and counters are
 * instance fields, so values read by an earlier start can remain when a later read fails partway.
 */
package net.jalveto.PaintTable1;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class WidgetService extends Service {

	/**
	 * Record i is spread across title, memo, memo2, tt1, mm1, tt2, mm2, dd and color at the same
	 * index i, with room for 150 records.
	 */
	private String[] title = new String[150];
    
	private String[] memo = new String[150];
	
    private String[] memo2 = new String[150];
	   
    /**
     * tt1 and mm1 hold the start hour and minute, and tt2 and mm2 the end hour and minute, as
     * shown by the time text built below.
     */
    private int[] tt1 = new int[150];
	    
	private int[] mm1 = new int[150];
	    
	private int[] tt2 = new int[150];
	    
	private int[] mm2 = new int[150];
	    
	/**
	 * Day index compared with dbWeekDayNo: 0 is Monday through 6 for Sunday.
	 */
	private int[] dd = new int[150];
	    
	/**
	 * Index into rectColor, so it must lie between 0 and 17.
	 */
	private int[] color=new int[150];
	   
	/**
	 * Number of records to read from data.txt; it is set to 0 only when length.txt has no first
	 * line.
	 */
	private int dataLength ;
	
	/**
	 * Theme flag read from length.txt: 1 selects the first palette and white text, and any other
	 * value selects the second.
	 */
	private int backcolor;
	
	private int[] rectColor= new int[18];
	
    public Calendar c ;
    /**
     * Does all the widget work on each start; nothing is kept between calls except the fields
     * above.
     */
    @Override
    public void onStart(Intent intent , int startId){
        super.onStart(intent, startId);
        
        // A new layout is built every time, so every text and color the widget shows must be set
        // again before updating.
        RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.widget);
		Intent intent1 = new Intent(this, PaintTable.class);
		// Tapping button1 opens the PaintTable activity.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,intent1, 0);
		views.setOnClickPendingIntent(R.id.button1, pendingIntent);
		
		//读取文件中的数据
		  String data = " ";
		  // Any failure here (missing file, non-numeric line, too few lines) jumps to the empty
		  // catch, and the records read before it stay in the arrays.
		  try {
		 	InputStream in2 = openFileInput("length.txt");
		 	InputStreamReader isr = new InputStreamReader(in2);  
		    BufferedReader br = new BufferedReader(isr);
		    // length.txt holds the record count on its first line and the theme flag on its
		    // second.
		    data = br.readLine();
		    if(data!=null)
		    {
		        dataLength = Integer.parseInt(data);
		        backcolor = Integer.parseInt(br.readLine());
		    }
		    else    dataLength=0;
		    in2.close() ; 
		    
		    in2 = openFileInput("data.txt");
		    isr = new InputStreamReader(in2);
		    br = new BufferedReader(isr);
		    // Each record in data.txt takes nine lines: title, color, day, start hour, start
		    // minute, end hour, end minute, memo, memo2. For example, a count of 2 reads 18 lines.
		    for(int i =0; i<dataLength ; i++)
		    {
		    	title[i]=br.readLine();
	    	    color[i]=Integer.parseInt(br.readLine());
	    	    dd[i]=Integer.parseInt(br.readLine());
	    	    tt1[i]=Integer.parseInt(br.readLine());
	    	    mm1[i]=Integer.parseInt(br.readLine());
	    	    tt2[i]=Integer.parseInt(br.readLine());
	    	    mm2[i]=Integer.parseInt(br.readLine());
	    	    memo[i]=br.readLine();
	    	    memo2[i]=br.readLine();
		    }	
		    in2.close() ; 
		    
		 } catch (Exception e) {
		  }
		  
		  //颜色
		  if(backcolor==1)
		  {
			  // Both palettes have the same 18 slots, so a record's color index picks the matching
			  // shade in either theme.
			  rectColor [0]= Color.argb(250,255,164,164);
			  rectColor [1]= Color.argb(250,255,255,164);
			  rectColor [2]= Color.argb(250,255,164,255);
			  rectColor [3]= Color.argb(250,164,164,255);
			  rectColor [4]= Color.argb(250,134,255,193);
			  rectColor [5]= Color.argb(250,164,255,255);
			  rectColor [6]= Color.argb(250,164,164,164);
			  rectColor [7]= Color.argb(250,164,164,105);
			  rectColor [8]= Color.argb(250,255,123,176);
			  rectColor [9]= Color.argb(250,211,255,134);
			  rectColor [10]= Color.argb(250,105,164,164);
			  rectColor [11]= Color.argb(250,164,105,164);
			  rectColor [12]= Color.argb(250,105,193,105);
			  rectColor [13]= Color.argb(250,255,134,105);
			  rectColor [14]= Color.argb(250,105,223,223);
			  rectColor [15]= Color.argb(250,105,134,223);
			  rectColor [16]= Color.argb(250,223,223,223);
			  rectColor [17]= Color.argb(250,255,193,134);
	    	  
			  // The first theme uses the frame2 image with white text, and the second uses frame3
			  // with near-black text.
			  views.setImageViewResource(R.id.frameimage,R.drawable.frame2);
			  views.setTextColor(R.id.text_id1,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text00,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text10,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text20,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text30,Color.argb(255, 255,255,255));
			  
			  views.setTextColor(R.id.text001,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text101,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text201,Color.argb(255, 255,255,255));
			  views.setTextColor(R.id.text301,Color.argb(255, 255,255,255));
	      }
	   else 
	      {
		      rectColor [0]= Color.argb(255,214,90,90);
			  rectColor [1]= Color.argb(255,171,171,80);
			  rectColor [2]= Color.argb(255,214,90,214);
			  rectColor [3]= Color.argb(255,90,90,214);
			  rectColor [4]= Color.argb(255,50,171,109);
			  rectColor [5]= Color.argb(255,80,171,171);
			  rectColor [6]= Color.argb(255,90,90,90);
			  rectColor [7]= Color.argb(255,90,90,10);
			  rectColor [8]= Color.argb(255,214,34,106);
			  rectColor [9]= Color.argb(255,127,171,50);
			  rectColor [10]= Color.argb(255,10,90,90);
			  rectColor [11]= Color.argb(255,90,10,90);
			  rectColor [12]= Color.argb(255,10,130,10);
			  rectColor [13]= Color.argb(255,214,50,10);
			  rectColor [14]= Color.argb(255,10,170,170);
			  rectColor [15]= Color.argb(255,10,50,170);
			  rectColor [16]= Color.argb(255,139,139,139);
			  rectColor [17]= Color.argb(255,190,120,50);
	    		  
			  views.setImageViewResource(R.id.frameimage,R.drawable.frame3);
			  views.setTextColor(R.id.text_id1,Color.argb(255,20,20,20));
			  views.setTextColor(R.id.text00,Color.argb(255, 20,20,20));
			  views.setTextColor(R.id.text10,Color.argb(255, 20,20,20));
			  views.setTextColor(R.id.text20,Color.argb(255, 20,20,20));
			  views.setTextColor(R.id.text30,Color.argb(255, 20,20,20));
			  
			  views.setTextColor(R.id.text001,Color.argb(255,20,20,20));
			  views.setTextColor(R.id.text101,Color.argb(255,20,20,20));
			  views.setTextColor(R.id.text201,Color.argb(255,20,20,20));
			  views.setTextColor(R.id.text301,Color.argb(255,20,20,20));
	    	}
		  
		  
		 //周
		  c = Calendar.getInstance();
		  // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting 2 gives Monday=0 through
		  // Saturday=5 and Sunday=-1, which is remapped to 6.
		  int dbWeekDayNo = c.get(Calendar.DAY_OF_WEEK) - 2 ;	  
		  if (dbWeekDayNo==-1) dbWeekDayNo=6;
	      String dbWeekDay = new String();
	      if (dbWeekDayNo==0)  dbWeekDay="Monday";
	      else if (dbWeekDayNo==1)   dbWeekDay="Tuesday";
	      else if (dbWeekDayNo==2)   dbWeekDay="Wednesday";
	      else if (dbWeekDayNo==3)   dbWeekDay="Thursday";
	      else if (dbWeekDayNo==4)   dbWeekDay="Friday";
	      else if (dbWeekDayNo==5)   dbWeekDay="Saturday";
	      else    dbWeekDay="Sunday";
	      
	      //日
	      String strDay=String.valueOf(c.get(Calendar.DATE)) ;
	      // Header text, for example "Tuesday , 14".
	      views.setTextViewText(R.id.text_id1,dbWeekDay+" , "+strDay);
	      
	      //4orders
	        int i,j;
	        // This holds the indices into the entry arrays of today's remaining entries, with room
	        // for all 150.
	        int[] order =new int[150];
	        int temp =0;
	        
	        //subscripts
	        int count =0;
	        // Only the end hour is compared with the current hour, and minutes are ignored. At
	        // 14:40, an entry ending at 14:30 is still kept because 14 >= 14.
	        for(i=0;i<dataLength;i++)
	    	{
	    		if(dd[i]==dbWeekDayNo && tt2[i]>= c.get(Calendar.HOUR_OF_DAY) )
	    		{
	    			order[count]= i;
	    	   		count++;	    			
	    		}	
	    	}
	       	//rank
	        for(i=count-1;i>0;i--)
	        {
		        // Bubble sort by start hour, then start minute. It makes count-1 full passes and
		        // swaps only on strictly greater values, so entries with equal start times keep
		        // their file order. With a count of 0 or 1, nothing runs.
		        for(j=0;j<=count-2;j++)
		        {
			        if( (tt1[order[j]]>tt1[order[j+1]]) || (tt1[order[j]]== tt1[order[j+1]] && mm1[order[j]]>mm1[order[j+1]]) )
			        {
		        		temp = order[j+1];
		        		order[j+1] = order[j];
		        		order[j] = temp;
		        	}
		        }
	        }	
	        
	       //显示
	       views.setTextViewText(R.id.text00, "");
	       // Every row is blanked first so that rows beyond the number of shown entries stay
	       // empty.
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
	       
	       //4sp
		   if(count>4) count=4;
		   // After sorting, only the earliest four entries are shown, because the layout has four
		   // rows.
		   String tm1 = new String();
		   String tm2 = new String();
	       for(i=0;i<count;i++)
	       {
	      	  // Minutes are zero-padded but hours are not. For example, start 9:5 and end 10:30
	      	  // give "9:05     10:30".
	      	  if(mm1[order[i]]<=9)   tm1=String.valueOf(0)+ String.valueOf(mm1[order[i]]);
	      	  else      tm1=String.valueOf(mm1[order[i]]);
	      	  
	      	  if(mm2[order[i]]<=9)   tm2=String.valueOf(0)+ String.valueOf(mm2[order[i]]);
	          else      tm2=String.valueOf(mm2[order[i]]);
	      	  
	      	  // Row i uses text i0 for the title, text i01 for memo and text i1 for the time
	      	  // range. The time text is colored with the record's palette entry; memo2 is not
	      	  // shown.
	      	  if(i==0)
	      	  {
	      		  views.setTextViewText(R.id.text00, title[order[0]]);
			      views.setTextViewText(R.id.text001, memo[order[0]]);
			      views.setTextColor(R.id.text01,rectColor[color[order[0]]]);
			      views.setTextViewText(R.id.text01, String.valueOf(tt1[order[0]])+":"+tm1+"     "+String.valueOf(tt2[order[0]])+":"+tm2);
	      	  }
	      	  else if(i==1)
	      	  {
	      		  views.setTextViewText(R.id.text10, title[order[1]]);
			      views.setTextViewText(R.id.text101, memo[order[1]]);
			      views.setTextColor(R.id.text11,rectColor[color[order[1]]]);
			      views.setTextViewText(R.id.text11, String.valueOf(tt1[order[1]])+":"+tm1+"     "+String.valueOf(tt2[order[1]])+":"+tm2);
	      	  }
	      	  else if(i==2)
	      	  {
	      		  views.setTextViewText(R.id.text20, title[order[2]]);
			      views.setTextViewText(R.id.text201, memo[order[2]]);
			      views.setTextColor(R.id.text21,rectColor[color[order[2]]]);
			      views.setTextViewText(R.id.text21,  String.valueOf(tt1[order[2]])+":"+tm1+"     "+String.valueOf(tt2[order[2]])+":"+tm2);
	      	  }
	      	  else
	      	  {
	      		  views.setTextViewText(R.id.text30, title[order[3]]);
			      views.setTextViewText(R.id.text301, memo[order[3]]);
			      views.setTextColor(R.id.text31,rectColor[color[order[3]]]);
			      views.setTextViewText(R.id.text31,  String.valueOf(tt1[order[3]])+":"+tm1+"     "+String.valueOf(tt2[order[3]])+":"+tm2);
	      	  }
	       }
        
        //updating
		AppWidgetManager awm = AppWidgetManager.getInstance(WidgetService.this);
		// Replaces the views of every widget instance of this provider with the ones built here.
		ComponentName cn = new ComponentName("net.jalveto.PaintTable1","net.jalveto.PaintTable1.Widget");
	
	    awm.updateAppWidget(cn, views);
     }
	
    @Override
    public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
