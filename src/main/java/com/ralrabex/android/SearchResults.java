package com.ralrabex.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.widgets.SnackBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResults extends Fragment {

	ListView list;
	LazyImageLoadSearch adapter;
	String searchquery;
	DatabaseHandler db;
	String photos;
	String qphotos;
	String pid;
	String[] mStrings;
	String[] mqphotos;
	String[] mpid;

	private ProgressDialog dialog;
	
	public SearchResults() {
        // Empty constructor required for fragment subclasses
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
       
        return rootView;
    }
	 public void onActivityCreated(Bundle savedInstanceState) {
	      super.onActivityCreated(savedInstanceState);
	       db = new DatabaseHandler(getActivity());
	      searchquery = getArguments().getString("searchquery");
	      try{
			   searchquery= URLEncoder.encode(searchquery, "utf-8");
		   }
			   catch(Exception er){}
	      AdView mAdView = (AdView) getActivity().findViewById(R.id.adViewgrid);
	      AdRequest adRequest = new AdRequest.Builder().build();
          mAdView.loadAd(adRequest);
       
          loadingPopup();
	   
    }
	 private void loadingPopup(){
		 GetData obj = new GetData();
		 dialog = ProgressDialog.show(getActivity(), "","Searching recipes...", true);
		   dialog.setContentView(R.layout.custom_progress_dialog);
		   dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		   dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		  String urls = "http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery;
		   obj.execute(urls);
	 }
	 public void onDestroy(){
		 if(adapter!=null) list.setAdapter(null);
		
		 super.onDestroy();
	 }
	
	 public class GetData extends AsyncTask<String, Void, String> {

			
			@Override
			protected String doInBackground(String... params) {
				BufferedReader bufferedReader =null;  
			      String data  =null;
				try
                {
                    URL url = new URL(params[0]);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
 
                    // Read the response
                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                     bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
 
                    while ((line = bufferedReader.readLine()) != null)
                        sb.append(line);
 
                    bufferedReader.close();
                    data = sb.toString();
                 
                   JSONObject json = new JSONObject(data);
                   JSONArray albumdata = (JSONArray) json.get("data");
                   
                   photos="";
                   qphotos ="";
                   pid ="";
                   for(int j=0;j<albumdata.length();j++)
				    {
				      JSONObject sobj =(JSONObject) albumdata.get(j);
				      
				          photos=photos+(String)sobj.get("source")+"xstream";
				        
				          qphotos=qphotos+(String)sobj.get("qsource")+"xstream";
				        
				          pid=pid+(String)sobj.get("id")+"xstream";
				        
				    }
                   return data;
                }
                catch(IOException e)
                {
                	e.printStackTrace();
                }
                catch(Exception ee){
                	
                }
                finally
                {
                    if (bufferedReader != null)
                    {
                        try
                        {
                            bufferedReader.close();
                        }
                        catch(Exception e) {}
                    }
                }
				
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					dialog.dismiss();
				} catch (Exception e) {
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
				// The screen was left, or the device turned, while it searched
				if (getView() == null) return;
				if(result==null){
					int count = db.getResponseCount("http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery);
					 if(count>0){
						 // Fall back to the cached response
						 String data = db.getResponse("http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery);
						 try{
	                    	   JSONObject json = new JSONObject(data);
	                          JSONArray albumdata = (JSONArray) json.get("data");
	                          
	                          photos="";
	                          qphotos ="";
	                          pid ="";
	                          for(int j=0;j<albumdata.length();j++)
						    {
						      JSONObject sobj =(JSONObject) albumdata.get(j);
						      
						          photos=photos+(String)sobj.get("source")+"xstream";
						        
						          qphotos=qphotos+(String)sobj.get("qsource")+"xstream";
						        
						          pid=pid+(String)sobj.get("id")+"xstream";
						        
						    }
	                      }
	                       catch(Exception rr){				                    	
	                      }
						mStrings = photos.split("xstream");
						mqphotos = qphotos.split("xstream");
						mpid = pid.split("xstream");
						if(photos.equals(""))
						{
							SnackBar mySnackbar = new SnackBar(getActivity(), "Sorry no results found!");
						    mySnackbar.show();
						}
						list=(ListView)getView().findViewById(R.id.list);
						adapter=new LazyImageLoadSearch(getActivity(), mStrings,mqphotos,mpid);
						list.setAdapter(adapter);
						                		 	
					 }
					 else{
					 LayoutInflater factory = LayoutInflater.from(getActivity()); 
				        View textEntryView=factory.inflate(R.layout.custom_offline_alertbox, null);
				        TextView tfavorites=(TextView)textEntryView.findViewById(R.id.item9);
				        TextView tshoppinglist=(TextView)textEntryView.findViewById(R.id.item10);
				     final AlertDialog conDialog = new AlertDialog.Builder(getActivity())
					.setTitle("Connection error !")
			
			        .setCancelable(false).setView(textEntryView)
					.setPositiveButton("Retry", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface ddialog, int which)
						{
							 GetData obj = new GetData();
							   dialog = ProgressDialog.show(getActivity(), "","Searching recipes...", true);
							   dialog.setContentView(R.layout.custom_progress_dialog);
							   dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							   dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
							     String urls = "http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery;
							   obj.execute(urls);
						}
					})
					
					.setNegativeButton("Exit", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							getActivity().finish();
						}
					})

				
					.setNeutralButton("Cancel", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							getActivity().onBackPressed();			
						}
					}).create();
					 conDialog.show();
					 tfavorites.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								Fragment fragment = new FindPeopleFragment();
					            
					            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					            
					            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
					            	fragmentManager.popBackStack();
					            	}
					          
					            fragmentManager.beginTransaction()
					            	           .replace(R.id.frame_container, fragment).commit();
					           
					            try {
					                conDialog.dismiss();
					             } catch (Exception e) {
					                Log.e(e.getClass().getName(), e.getMessage(), e);
					             }
						}
					 });
					 tshoppinglist.setOnClickListener(new View.OnClickListener(){

                          @Override
						public void onClick(View v) {
                         	 Fragment fragment = new ShoppinglistFragment();
					            
					            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					            
					            for(int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
					            	fragmentManager.popBackStack();
					            	}
					          
					            fragmentManager.beginTransaction()
					            	           .replace(R.id.frame_container, fragment).commit();
					           
					            try {
					                conDialog.dismiss();
					             } catch (Exception e) {
					                Log.e(e.getClass().getName(), e.getMessage(), e);
					             }
                         	 
                          }
                          });
				 }}
				else{
					 
					try {
						dialog.dismiss();
						 } catch (Exception e) {
							 Log.e(e.getClass().getName(), e.getMessage(), e);
						 }
					int count = db.getResponseCount("http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery);
					 if(count>0){
						 //DELETE OLD
						 db.deleteResponse("http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery);
						
					 }
					//ADD NEW
					 db.addoffline(new Contact("http://recipes.example/hbrecipes5/commoncodes/foodsearch.php?q="+searchquery,result));
					mStrings = photos.split("xstream");
					mqphotos = qphotos.split("xstream");
					mpid = pid.split("xstream");
					if(photos.equals(""))
					{
						SnackBar mySnackbar = new SnackBar(getActivity(), "Sorry no results found!");
					    mySnackbar.show();
					}
					list=(ListView)getView().findViewById(R.id.list);
					adapter=new LazyImageLoadSearch(getActivity(), mStrings,mqphotos,mpid);
					list.setAdapter(adapter);
					
					}
			}
	 }
}
