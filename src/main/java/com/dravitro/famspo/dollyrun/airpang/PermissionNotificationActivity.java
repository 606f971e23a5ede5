/*
 * Walks the user through the runtime permissions the app needs before it continues, and reports
 * the outcome to the caller through setResult and finish. reConnectedWidget checks each permission
 * and builds an expandable list with one group per missing permission set, plus a footer group
 * whose text names the button. On API 23 and above, the submit button sends the missing
 * permissions to Dexter; the report reaches PermissionMessageHandler as message 1111, which on
 * full success posts 2222 for a final storage-write check. Below API 23, agree and deny buttons
 * only store the choice in preferences. Any denial leads to DisplayPermissionDenyMessageBox.
 */
package com.dravitro.famspo.dollyrun.airpang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.famspo.dollyrun.airpang.CommonClass.CommFunc;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.ConstantDefine;
import com.dravitro.famspo.dollyrun.airpang.CommonClass.PreferenceReferenceDTO;
import com.dravitro.famspo.dollyrun.airpang.View.CustomAlertDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class PermissionNotificationActivity extends Activity_Base implements View.OnClickListener, ExpandableListView.OnGroupClickListener
{
	/**
	 * Group titles in on-screen order. The last entry is always the app-name footer, which
	 * onGroupClick and getGroupView detect by comparing the position with size() - 1.
	 */
	private ArrayList<String> mGroupList		= null;
	/**
	 * Permissions still missing on API 23+, handed to Dexter by the submit button. The storage and
	 * location groups each add two entries, so it can be longer than the group list.
	 */
	private ArrayList<String> m_arrRequestPermissions = null;

	/**
	 * Receives the Dexter report as message 1111 and re-posts itself 2222 when everything was
	 * granted.
	 */
	private PermissionMessageHandler handler; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_permission_notification);
		
		// Must run after setContentView, because it looks up the views of that layout.
		reConnectedWidget();
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Re-enables the buttons when the screen comes back, e.g. after the system permission
		// dialog.
		m_bBtnDuplicationClickDenyFlag	= false;
	}
	
	
	@Override  
	public void onBackPressed()
	{
		// super is not called, so Back never leaves this screen; it only shows a version-specific
		// toast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			CommFunc.DisplayToast(getString(R.string.TOAST_ALLOW_AGREE_1));  
		}
		else
		{
			CommFunc.DisplayToast(getString(R.string.TOAST_ALLOW_AGREE_2));  
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Ignores further clicks until one of the reset points clears the flag: onResume,
		// onActivityResult, the rationale callback or the deny dialog.
		if (m_bBtnDuplicationClickDenyFlag == true)		return;
		
		m_bBtnDuplicationClickDenyFlag	= true;
		
		switch(view.getId()) 
		{
			case R.id.btnPermissionAgree:
				// Below API 23, agreeing only records the choice; nothing is requested at runtime.
				PreferenceReferenceDTO.setCallPermissionInfo(m_Context, true);
				
				setResult(RESULT_OK);
				finish();
				break;
					
			case R.id.btnPermissionDenied:
				// Records the refusal first, then asks for confirmation; only the dialog's confirm
				// button finishes with RESULT_CANCELED.
				PreferenceReferenceDTO.setCallPermissionInfo(m_Context, false);
				
				DisplayPermissionDenyMessageBox();
				break;
	
			case R.id.btnPermissionSubmit:
				// Sends only what reConnectedWidget found missing; the flag stays set until the
				// dialog or a resume clears it.
				multiPermission2(m_arrRequestPermissions);				
				break;
		} 
	}

 	 	
 	@Override
 	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) 
	{
 		// The last group is the footer and never expands
 		if(mGroupList.size() == groupPosition+1)
		{
			return true;
		}
 		else
 		{
 			// isGroupExpanded still reports the state before the toggle, so an expanded group that
 			// is about to collapse gets its divider back. This matches the isExpanded branch in
 			// getGroupView.
 			ImageView iv_image = (ImageView)v.findViewById(R.id.iv_groupDivider);
 			
 			if(parent.isGroupExpanded(groupPosition))
 			{
 				iv_image.setVisibility(View.VISIBLE);
 			}
 			else
 			{
 				iv_image.setVisibility(View.GONE);
 			}
 		}
 		
 		// Returning false lets the list carry out the expand or collapse itself.
 		return false;
 	}
 	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Clears the click guard before any request code is handled, so it is reset even for codes
		// that are not matched.
		m_bBtnDuplicationClickDenyFlag	= false;
		
		switch(requestCode)
		{
			case ConstantDefine.INTENT_RESULT_ID_WRITE_SETTINGS_PERMISSION:
				// No setResult here, so the caller receives the Activity default, RESULT_CANCELED.
				finish();
				break;
		}
	}
	

	public void reConnectedWidget()
	{
		m_Context	= this;
		handler		= new PermissionMessageHandler();
	
		m_bBtnDuplicationClickDenyFlag	= false;

		// -1 equals PackageManager.PERMISSION_DENIED. Below API 23 no check runs, so every test
		// below counts as denied and all five groups are listed.
		int iPhoneStateCheck	= -1;
		int iExternalRead		= -1;
		int iExternalWrite		= -1;
		int iFineLocation		= -1;
		int iCoarseLocation		= -1;
		int iCameraCheck		= -1;
		int iAudioCheck			= -1;
		 
	    ExpandableListView listView = (ExpandableListView)findViewById(R.id.elv_permission_list);
		listView.setOnGroupClickListener(this);

		TextView permissionHeader = (TextView)findViewById(R.id.tv_permissionHeaderText);
		permissionHeader.setText(String.format(getString(R.string.permission_header_text), getString(R.string.app_name)));

		// API 23+ shows a single submit button that requests at runtime; older versions show the
		// agree/deny pair instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			findViewById(R.id.ll_PermissionBtns).setVisibility(View.GONE);
			findViewById(R.id.btnPermissionSubmit).setVisibility(View.VISIBLE);
			findViewById(R.id.btnPermissionSubmit).setOnClickListener(this);
		}
		else
		{
			findViewById(R.id.btnPermissionSubmit).setVisibility(View.GONE);
			findViewById(R.id.ll_PermissionBtns).setVisibility(View.VISIBLE);
			findViewById(R.id.btnPermissionDenied).setOnClickListener(this);
			findViewById(R.id.btnPermissionAgree).setOnClickListener(this);
		}

		 
		m_arrRequestPermissions = new ArrayList<String>();	

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			iPhoneStateCheck	= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.READ_PHONE_STATE);
			iExternalRead		= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.READ_EXTERNAL_STORAGE);
			iExternalWrite		= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.WRITE_EXTERNAL_STORAGE); 		
			iFineLocation		= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.ACCESS_FINE_LOCATION);
			iCoarseLocation		= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.ACCESS_COARSE_LOCATION);
			iCameraCheck		= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.CAMERA);  
			iAudioCheck			= ContextCompat.checkSelfPermission(m_Context, Manifest.permission.RECORD_AUDIO);  
		}

		mGroupList = new ArrayList<String>();

	    // Create child content and add it to the lists of nodes
	    ArrayList<ArrayList<String>> childList	= new ArrayList<ArrayList<String>>();
	    ArrayList<String> secondChildList1		= new ArrayList<String>();
	    ArrayList<String> secondChildList2		= new ArrayList<String>();
	    ArrayList<String> secondChildList3		= new ArrayList<String>();
	    ArrayList<String> secondChildList4		= new ArrayList<String>();
	    ArrayList<String> secondChildList5		= new ArrayList<String>();
	    
	    // The order of the groups here is the order shown on screen
	    if(iPhoneStateCheck == PackageManager.PERMISSION_DENIED)
	    {
	    	m_arrRequestPermissions.add(Manifest.permission.READ_PHONE_STATE);
	        
	    	mGroupList.add(getString(R.string.permission_title_text1));
		}
	    
	    // Missing either storage permission requests both of them and adds one group.
	    if(iExternalRead == PackageManager.PERMISSION_DENIED || iExternalWrite == PackageManager.PERMISSION_DENIED)
	    {
	    	m_arrRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	    	m_arrRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        
	    	mGroupList.add(getString(R.string.permission_title_text2));
	    }
	    
	    // Location works the same way: one missing permission requests both fine and coarse.
	    if(iFineLocation == PackageManager.PERMISSION_DENIED || iCoarseLocation == PackageManager.PERMISSION_DENIED)
	    {
	    	m_arrRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
	    	m_arrRequestPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

			mGroupList.add(getString(R.string.permission_title_text3));
	    }
	    
	    if(iCameraCheck == PackageManager.PERMISSION_DENIED)
	    {
	    	m_arrRequestPermissions.add(Manifest.permission.CAMERA);
	        
	    	mGroupList.add(getString(R.string.permission_title_text4));
	    }
	    
	    if(iAudioCheck == PackageManager.PERMISSION_DENIED)
	    {
	    	m_arrRequestPermissions.add(Manifest.permission.RECORD_AUDIO);

	    	mGroupList.add(getString(R.string.permission_title_text5));
	    }
	    
	    // The footer is appended after all permission groups and has no child list.
	    mGroupList.add(getString(R.string.app_name));


	    // Uses the same conditions in the same order as the groups above, so childList index i
	    // holds the text for group i. Changing one sequence without the other misaligns titles and
	    // contents.
	    if(iPhoneStateCheck == PackageManager.PERMISSION_DENIED)
	    {
	        secondChildList1.add(getString(R.string.permission_content_text1));
	        childList.add(secondChildList1);
	    }
	    if(iExternalRead == PackageManager.PERMISSION_DENIED || iExternalWrite == PackageManager.PERMISSION_DENIED)
	    {
	        secondChildList2.add(getString(R.string.permission_content_text2));
	        childList.add(secondChildList2);
	    }
	    if(iFineLocation == PackageManager.PERMISSION_DENIED || iCoarseLocation == PackageManager.PERMISSION_DENIED)
	    {
	        // The location text takes the app name as a format argument.
	        secondChildList3.add(String.format(Locale.getDefault(), getString(R.string.permission_content_text3), getResources().getString(R.string.app_name)));
	        childList.add(secondChildList3);
	    }
	    
	    if(iCameraCheck == PackageManager.PERMISSION_DENIED)
	    {
	        secondChildList4.add(getString(R.string.permission_content_text4));
	        childList.add(secondChildList4);
	    }
	    
	    if(iAudioCheck == PackageManager.PERMISSION_DENIED)
	    {
	        secondChildList5.add(getString(R.string.permission_content_text5));
	        childList.add(secondChildList5);
	    }

	    // Set up our adapter
	    BaseExpandableAdapter mNewAdapter = new BaseExpandableAdapter(this, mGroupList, childList);
	    // Lists are passed by reference; the adapter reads mGroupList directly.
	    listView.setAdapter(mNewAdapter);
	}
	
	
	/**
	 * Adapter over parallel lists: groupList has one entry more than childList, for the footer.
	 * Group rows and child rows use separate layouts, each tagged with its own holder.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	@TargetApi(Build.VERSION_CODES.M)
	private class BaseExpandableAdapter extends BaseExpandableListAdapter
	{
		/**
		 * A single field reused by both getGroupView and getChildView; it only holds the holder of
		 * the row currently being bound.
		 */
		private ViewHolder viewHolder			= null;
		private LayoutInflater inflater			= null;
		private ArrayList<String> groupList		= null;
	    private ArrayList<ArrayList<String>>childList;
	    
	    public BaseExpandableAdapter(Context c, ArrayList<String> groupName, ArrayList<ArrayList<String>>childName)
	    {
	    	inflater		= LayoutInflater.from(c);
	        groupList		= groupName;
	        childList		= childName;
	    }
	    
	    @Override
	    public String getGroup(int groupPosition)
	    {
	    	return groupList.get(groupPosition);
	    }

	    @Override
	    public int getGroupCount()
	    {
	    	return groupList.size();
	    }
	    
		// Group View
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// Inflates and tags the holder only for a new row; recycled rows get it back from the
			// tag.
			if(convertView == null)
			{
				viewHolder				= new ViewHolder();
		    	convertView				= inflater.inflate(R.layout.list_item_permission_group_row, parent, false);

				viewHolder.tv_groupName	= (TextView)convertView.findViewById(R.id.tv_group);
				viewHolder.iv_image		= (ImageView)convertView.findViewById(R.id.iv_list_arrow);
		    	convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Footer row: no arrow, larger text, blue span, transparent background. This branch
			// and the else branch each set the same view properties, so recycled rows don't keep
			// the other style.
			if(groupList.size() == groupPosition+1)
			{
				viewHolder.iv_image.setVisibility(View.GONE);
				viewHolder.tv_groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX
						, getResources().getDimension(R.dimen.permission_header_text_size));
				
				String strMessage	= getString(R.string.permission_footer_text1) + " " 
											+ getString(R.string.app_name) + " " 
												+ getString(R.string.permission_footer_text2) 
													+ getString(R.string.permission_footer_text3);
				
				
				// The +2 counts the two spaces. E.g. footer1 "Tap" (3), name "App" (3), footer2
				// "then" (4) gives 3+2+3+4 = 12, the index where footer3 starts in "Tap App
				// then…".
				int startBoldText	= getString(R.string.permission_footer_text1).length() + 2 
											+ getString(R.string.app_name).length() 
													+ getString(R.string.permission_footer_text2).length();
				
			
				SpannableStringBuilder ssb = new SpannableStringBuilder(strMessage);
				
				
				int color = 0;
				
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 
				{
					color = getResources().getColor(R.color.permission_body_blue_color, getTheme());// Title Color  
				}
				else
				{
					color = getResources().getColor(R.color.permission_body_blue_color); // Title Color
				}
				
				ForegroundColorSpan fcs = new ForegroundColorSpan(color);
				
				// Colors as many characters as permission_button_text has, starting at the
				// beginning of footer3.
				ssb.setSpan(fcs, startBoldText, startBoldText + getString(R.string.permission_button_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.tv_groupName.setText(ssb);
				
				int topPadding = getResources().getDimensionPixelSize(R.dimen.permission_body_list_margin_top);
				viewHolder.tv_groupName.setPadding(0, topPadding, 0, topPadding);
				
				viewHolder.tv_groupName.setClickable(false);
				viewHolder.tv_groupName.setFocusable(false);
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView.findViewById(R.id.iv_groupDivider).setVisibility(View.GONE);
			}
			else
			{
				viewHolder.iv_image.setVisibility(View.VISIBLE);
				
				// An expanded group hides its divider and shows the open arrow; a collapsed one
				// shows both the divider and the closed arrow.
				if(isExpanded)
				{
					convertView.findViewById(R.id.iv_groupDivider).setVisibility(View.GONE);
					viewHolder.iv_image.setImageDrawable(getResources().getDrawable(R.drawable.permission_btn_open));
				}
				else
				{
					convertView.findViewById(R.id.iv_groupDivider).setVisibility(View.VISIBLE);
					viewHolder.iv_image.setImageDrawable(getResources().getDrawable(R.drawable.permission_btn_close));
				}
				
				viewHolder.tv_groupName.setText(getGroup(groupPosition));
				// Resets the padding that the footer branch sets, since rows are recycled.
				viewHolder.tv_groupName.setPadding((int)getResources().getDimension(R.dimen.permission_body_margin_side), 0,0,0);
				convertView.setBackgroundColor(Color.WHITE);
			}
			return convertView;
		}

		// Child View
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			// A child row's holder only has tv_childName set; the group fields stay null.
			if(convertView == null)
			{
				viewHolder					= new ViewHolder();
		    	convertView					= inflater.inflate(R.layout.list_item_permission_child_row, parent, false);
		    	viewHolder.tv_childName		= (TextView)convertView.findViewById(R.id.tv_child);
		    	convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_childName.setText(getChild(groupPosition, childPosition));
		 
			return convertView;
		}

		@Override
		public String getChild(int groupPosition, int childPosition)
		{
			// Throws for the footer position, which has no child list; onGroupClick keeps the
			// footer from expanding.
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return childList.get(groupPosition).size();
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are plain positions; the lists are built once in reconnectedWidget and not
			// changed afterwards, so they stay stable.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			// Child rows show explanation text only and take no selection.
			return false;
		}
		
		/**
		 * Caches the row views so they are looked up once per inflated row.
		 */
		class ViewHolder
		{
			ImageView iv_image	= null;
			TextView tv_groupName = null;
			TextView tv_childName = null;
		}
	}
	
	
	/*
	 * Requests the given permissions through Dexter; the result is handed to the
	 * message handler instead of being processed inside the listener.
	 */
    public void multiPermission2(ArrayList<String> arr) 
    {
    	// Call native permission
    	Dexter.withActivity(PermissionNotificationActivity.this)
		.withPermissions(arr).withListener(new MultiplePermissionsListener() 
		{
			// Hands the report over as a message so that handleMessage decides the outcome, not
			// this listener.
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report)
			{	
				// pass the report on to the handler
				Message msg		= Message.obtain();
				
				msg.obj	= report;
				// 1111 is the code that handleMessage reads as "multi-permission report".
				msg.what	= 1111;
				handler.sendMessage(msg);
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
			{
				// Lets the system dialog continue with no extra explanation, and re-enables the
				// buttons.
				token.continuePermissionRequest();											// resume call API
				m_bBtnDuplicationClickDenyFlag	= false;
			}
		}).check();
    }

	
	
	
	/*
	 * Shows the dialog telling the user that the app needs the permissions;
	 * confirming finishes the activity with RESULT_CANCELED.
	 */
	public void DisplayPermissionDenyMessageBox()
	{
		// The title is the app name followed by the finish message.
		String strAlertTitle	= getResources().getString(R.string.app_name) + " " + getString(R.string.MSG_FINISH);
		String strAlertContent	= String.format(Locale.getDefault(), getString(R.string.permission_deny_msg1), getString(R.string.app_name));
		
		// Below API 23 a fixed message replaces the formatted one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	
			strAlertContent	= getString(R.string.permission_deny_msg2);
		
		
		CustomAlertDialog.Builder alertDialogBuilder = new CustomAlertDialog.Builder(this);
		
		alertDialogBuilder.setTitle(strAlertTitle);
		alertDialogBuilder.setMessage(strAlertContent);
		alertDialogBuilder.setCancelable(true);
		alertDialogBuilder.useConfirmButton(true);
		alertDialogBuilder.useCancelButton(true);
		
		alertDialogBuilder.setConfirmButton(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				// Confirming reports RESULT_CANCELED to the caller.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		alertDialogBuilder.setCancelButton(new DialogInterface.OnClickListener()
 		{
 			@Override
 			public void onClick(DialogInterface dialog, int which)
 			{
 				// Cancelling only closes the dialog; the user stays on this screen and can try
 				// again.
 				dialog.dismiss();
 				return;
 			}
 		});
		
		CustomAlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		
		// Runs right after show(), so the buttons work again while the dialog is still up.
		m_bBtnDuplicationClickDenyFlag	= false;
	}



	/**
	 * Handles the two codes in order: 1111 checks the report, and 2222 runs a second Dexter check
	 * on storage write.
	 */
	@SuppressLint("HandlerLeak")
	private class PermissionMessageHandler extends MessageHandler
	{
		@Override
		public void handleMessage(Message msg) 
	    {
	    	super.handleMessage(msg);

	    	switch(msg.what)
	    	{ 
	    		case 1111:
	    		    // msg.obj is always the report set in multiPermission2 for this code.
	    		    MultiplePermissionsReport reportMultiPermission = (MultiplePermissionsReport) msg.obj;

	    			// check if all permissions are granted
	    			if (reportMultiPermission.areAllPermissionsGranted())
	    			{
						// all native permissions allowed
	    				handler.sendEmptyMessage(2222);
	        		}
	    			else
	    			{
	    				// a native permission was denied
	        			DisplayPermissionDenyMessageBox();	
	        		}
	    			break;
	    		
	    		// All permissions granted: check storage write once more before finishing
	    		case 2222:
    				// Runs only after every requested permission was granted; the storage-write
    				// result alone decides between RESULT_OK and the deny dialog.
    				Dexter.withActivity((Activity) m_Context).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() 
    				{
						@Override
					    public void onPermissionGranted(PermissionGrantedResponse response)
						{	    								
							setResult(RESULT_OK);
							finish();			
						}

						@Override
						public void onPermissionDenied(PermissionDeniedResponse permissiondeniedresponse)
						{
							DisplayPermissionDenyMessageBox();	
						}

						@Override
			            public void onPermissionRationaleShouldBeShown(PermissionRequest permissionrequest, PermissionToken permissiontoken)
						{
							// A rationale request is treated as success, ending with RESULT_OK
							// just like a grant.
							setResult(RESULT_OK);
							finish();												    								
						}
    				}).check();
					break;
	    	}
	    }
	}



}
