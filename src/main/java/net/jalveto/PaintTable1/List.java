/*
 * Shows the saved timetable entries as a numbered list and lets one entry be edited or deleted on
 * another screen. onCreate reads five header values from length.txt, then nine lines per entry
 * from data.txt into parallel arrays that share one index per entry, and builds one display string
 * per entry in strData for the adapter. Tapping a row copies that entry into shared preferences,
 * remembers its index in pos and opens Modify. onActivityResult then either deletes the entry at
 * pos and rewrites both files, or reloads its edited fields from another preferences store and
 * rewrites data.txt.
 */
package net.jalveto.PaintTable1;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class List extends ListActivity{
	   //target data
		public  int  dd[] = new int[150];
		public  int  tt1[] = new int[150];
		public  int  tt2[] = new int[150];
		public  int  mm1[] = new int[150];
		public  int  mm2[] = new int[150];
		public  int  color[]=new int[150];
		/**
		 * Indexed by dd, from 0 for Mon to 6 for Sun; a dd outside 0..6 throws when its row text
		 * is built.
		 */
		public  String strDay[] = new String[7];
		/**
		 * Number of valid entries; slots from this index on are blank rows that clicks ignore and
		 * the writers skip.
		 */
		public  int dataLength=0 ;
		public  int backcolor =0;
		public  int EndDay=6;
		public  int StartTime=8;
		public  int EndTime=21;

		/**
		 * Slot of the entry last opened in Modify; onActivityResult applies the returned deletion
		 * or edit to this slot.
		 */
		public  int pos=0;
		public  String title[] = new String[150];
		public  String  memo[] = new String[150];
		public  String  memo2[] = new String[150];
		private String strData[] = new String[150];

		public void onCreate(Bundle icicle) {
			
	        super.onCreate(icicle);
	        // Must come before any content is set; setListAdapter below creates the list content.
	        this.requestWindowFeature(Window.FEATURE_NO_TITLE);                   //ウィンドウタイトルを表示しない。

			strDay[0]="Mon";
			strDay[1]="Tue";
			strDay[2]="Wed";
			strDay[3]="Thu";
			strDay[4]="Fri";
			strDay[5]="Sat";
			strDay[6]="Sun";

			// Declared outside the try so the catch can use it as the count of entries fully read.
			int i=0;
			
			//read Data:	
			try {
	            FileInputStream input = openFileInput("length.txt");
	            InputStreamReader inputStreamReader =new InputStreamReader(input);
	            BufferedReader reader = new BufferedReader(inputStreamReader);
	            String strLine = reader.readLine();
	            	// An empty length.txt means no entries; a missing file throws instead, and the
	            	// catch also leaves zero because i is still 0.
	            	if(strLine!=null){
	            		
		            	dataLength = Integer.parseInt(strLine);
		            	// The four values after the count are not used elsewhere in this class;
		            	// they are kept so a deletion can write length.txt back with them
		            	// unchanged.
		            	backcolor=  Integer.parseInt(reader.readLine());
		            	EndDay=  Integer.parseInt(reader.readLine());
		            	StartTime=  Integer.parseInt(reader.readLine());
		            	EndTime=  Integer.parseInt(reader.readLine());
	            	}else{
	            		dataLength=0;
		            }
	            input.close();
	            
	           	FileInputStream input2 = openFileInput("data.txt");
	    		InputStreamReader inputStreamReader2 =new InputStreamReader(input2);
	    		BufferedReader reader2 = new BufferedReader(inputStreamReader2);

	    		// Each entry takes nine lines in this order: title, color, dd, tt1, mm1, tt2, mm2,
	    		// memo, memo2, and both writers in onActivityResult use the same order. A count
	    		// above 150 stops at slot 150 through the catch.
	    		for(i=0;i<dataLength;i++){
	    		title[i]= reader2.readLine();
	    		color[i]= Integer.parseInt(reader2.readLine());
	    		dd[i]= Integer.parseInt(reader2.readLine());
		    	tt1[i]= Integer.parseInt(reader2.readLine());
		    	mm1[i]= Integer.parseInt(reader2.readLine());
		    	tt2[i]= Integer.parseInt(reader2.readLine());
	    		mm2[i]= Integer.parseInt(reader2.readLine());
	    		memo[i]= reader2.readLine();
	    		memo2[i]= reader2.readLine();
	    		String strmm1="";
	    		String strmm2="";
	    		// Minutes are padded to two digits: 5 becomes "05", 30 stays "30".
	    		if(mm1[i] <= 9){
	    			strmm1="0"+String.valueOf(mm1[i]);
	    		}else{
	    			strmm1=String.valueOf(mm1[i]);
	    		}
	    		if(mm2[i] <= 9){
	    			strmm2="0"+String.valueOf(mm2[i]);
	    		}else{
	    			strmm2=String.valueOf(mm2[i]);
	    		}
	    		
	    		// Example: slot 0 with title Math, memo Room 2, dd 2, 9:05 to 10:30 gives "1) Math
	    		// - Room 2 /Wed /9:05 - 10:30"; the row number is the slot plus one.
	    		strData[i]=String.valueOf(i+1)+") "+title[i]+" - "+memo[i]+" /"+strDay[dd[i]]+" /"+String.valueOf(tt1[i])+":"+strmm1+" - "+String.valueOf(tt2[i])+":"+strmm2;
	    		}
	        	input2.close();   
	           	
			} catch(Exception e){
				// A missing or unreadable entry ends the list at the entries read so far.
				dataLength=i;
			}

			// Every slot must hold a string because the adapter is built over the whole array, so
			// the list shows 150 rows with blank ones after the entries.
			for(i=dataLength;i<strData.length;i++){
				strData[i]="";
			}	 
	        
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
		    android.R.layout.simple_list_item_1, strData);
			this.setListAdapter(adapter);
			getListView().setTextFilterEnabled(true);
		}

		/**
		* アイテムがクリックされた時のハンドラ
		*/
		public void onListItemClick(ListView l, View v, int position, long id) {
			if(position < dataLength){
			pos=position;
			// The chosen entry and the current count go to Modify through this store; commit
			// writes them before Modify starts.
			SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULT15", MODE_PRIVATE);
			SharedPreferences.Editor e = pref.edit();
			e.putInt("datalength", dataLength);		
			e.putString("title", title[position]);
			e.putInt("dd", dd[position]);
			e.putInt("tt1", tt1[position]);
			e.putInt("mm1", mm1[position]);
			e.putInt("tt2",tt2[position]);
			e.putInt("mm2",mm2[position]);
			e.putInt("color", color[position]);
			e.putString("memo", memo[position]);
			e.putString("memo2", memo2[position]);
			e.commit();
			
		
			Intent intent = new Intent(this, Modify.class);
			// Request code 0 is the only one onActivityResult acts on.
			this.startActivityForResult(intent , 0);
			}
		}
		
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if(requestCode==0){
				// Result 99 deletes the entry at pos.
				if(resultCode==99){
					dataLength--;
					// Shift later entries down one slot. Example: 3 entries with pos 0 leaves
					// dataLength 2; slot 1 moves to 0 and slot 2 moves to 1, each row taking its
					// new number.
					for(int i=pos;i<dataLength;i++){
					title[i]=title[i+1];
					memo[i]=memo[i+1];
					memo2[i]=memo2[i+1];
					tt1[i]=tt1[i+1];
					tt2[i]=tt2[i+1];
					mm1[i]=mm1[i+1];
					mm2[i]=mm2[i+1];
					dd[i]=dd[i+1];
					color[i]=color[i+1];
					// Keeps the next row's text from its ")" on and puts the new number in front:
					// "3) Art - ..." in slot 2 becomes "2) Art - ..." in slot 1.
					strData[i]=String.valueOf(i+1)+strData[i+1].substring(strData[i+1].indexOf(")"));
					}
					// The freed last slot becomes a blank row; the other arrays are left as they
					// are past dataLength.
					strData[dataLength]="";
					//write Data:
				    
					try {
				        FileOutputStream outStream = openFileOutput("length.txt", MODE_PRIVATE);
				        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outStream);
				        
				    	// length.txt gets five lines in the order onCreate reads them, the count
				    	// first; the last line has no newline, which readLine still returns.
				    	outputStreamWriter.append(String.valueOf(dataLength)+"\n");	
				    	outputStreamWriter.append(String.valueOf(backcolor)+"\n");
				    	outputStreamWriter.append(String.valueOf(EndDay)+"\n");
				    	outputStreamWriter.append(String.valueOf(StartTime)+"\n");
				    	outputStreamWriter.append(String.valueOf(EndTime));

				    	outputStreamWriter.close();
				    	

				    	FileOutputStream outStream2 = openFileOutput("data.txt", MODE_PRIVATE);
				        OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(outStream2);
				    	// Entries are written nine lines each, in the order onCreate reads them.
				    	for(int i=0;i<dataLength;i++){
				    			outputStreamWriter2.append(title[i]+"\n");
				    			outputStreamWriter2.append(String.valueOf(color[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(dd[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(tt1[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(mm1[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(tt2[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(mm2[i])+"\n");
				    			outputStreamWriter2.append(memo[i]+"\n");
				    			outputStreamWriter2.append(memo2[i]+"\n");
				    		
				    	}	 
				    	outputStreamWriter2.close(); 
						} catch (Exception e) {}
				}
				// Result 77 replaces the entry at pos with edited values from a different store
				// than the one written on click, under the keys "day" and "color1"; memo2 is not
				// read, so it keeps its value.
				if(resultCode==77){
				SharedPreferences pref=getSharedPreferences("PREVIOUS_RESULT11", MODE_PRIVATE);
					title[pos]=pref.getString("title", "");
					memo[pos]=pref.getString("memo", "");
					tt1[pos] =pref.getInt("tt1",0);
					tt2[pos] =pref.getInt("tt2",0);
					mm1[pos] =pref.getInt("mm1",0);
					mm2[pos] =pref.getInt("mm2",0);
					dd[pos]=pref.getInt("day", 0);
					color[pos] =pref.getInt("color1",0);
					String strmm1="";
		    		String strmm2="";
		    		if(mm1[pos] <= 9){
		    			strmm1="0"+String.valueOf(mm1[pos]);
		    		}else{
		    			strmm1=String.valueOf(mm1[pos]);
		    		}
		    		if(mm2[pos] <= 9){
		    			strmm2="0"+String.valueOf(mm2[pos]);
		    		}else{
		    			strmm2=String.valueOf(mm2[pos]);
		    		}
		    		
					// Rebuilt in the same format as in onCreate, numbered pos plus one.
					strData[pos]=String.valueOf(pos+1)+") "+title[pos]+" - "+memo[pos]+" /"+strDay[dd[pos]]+" /"+String.valueOf(tt1[pos])+":"+strmm1+" - "+String.valueOf(tt2[pos])+":"+strmm2;
					
			    	try {
				    	// Only data.txt is rewritten, as the entry count is unchanged.
				    	FileOutputStream outStream2 = openFileOutput("data.txt", MODE_PRIVATE);
				        OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(outStream2);
				    	for(int i=0;i<dataLength;i++){
				    			outputStreamWriter2.append(title[i]+"\n");
				    			outputStreamWriter2.append(String.valueOf(color[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(dd[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(tt1[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(mm1[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(tt2[i])+"\n");
				    			outputStreamWriter2.append(String.valueOf(mm2[i])+"\n");
				    			outputStreamWriter2.append(memo[i]+"\n");
				    			outputStreamWriter2.append(memo2[i]+"\n");
				    		
				    	}	 
				    	outputStreamWriter2.close(); 
				        
				        
					} catch (Exception e) {}
				}
		        // Runs for any result under request code 0, so the list is rebuilt over the
		        // updated strData.
		        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
					    android.R.layout.simple_list_item_1, strData);
						this.setListAdapter(adapter);
						getListView().invalidate();
			}
		}
		
		/**
		 * Back and Home finish with RESULT_OK on key down. The matching key up is
		 * consumed too.
		 */
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean ret = false;
		      
		      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME)
		      {
			        if(event.getAction() == KeyEvent.ACTION_DOWN)
			        {
			          setResult(RESULT_OK);
				      finish();
			        }
			        ret = true;
		      }
		      else {
		        ret = super.dispatchKeyEvent(event);
		      }
		      return ret;
	     }

	
	
}
