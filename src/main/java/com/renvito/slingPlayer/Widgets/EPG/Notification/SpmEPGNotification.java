/*
 * Offers, schedules and delivers reminders for programs in the program guide. An instance built
 * with an activity, channel and program shows confirmation dialogs through setAlarm and
 * onButtonClick. It then sets or cancels an RTC_WAKEUP alarm whose broadcast is addressed to this
 * same class. When the alarm fires, onReceive reads the program details from the intent extras. It
 * either hands the reminder to the application's foreground activity or, if the application is not
 * in front, posts a status-bar notification. Dialog views and the current dialog live in fields
 * that getDialog refills on each call.
 */
package com.renvito.slingPlayer.Widgets.EPG.Notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.Activities.SBNonStreaming;
import com.renvito.slingPlayer.Activities.SpmReminderActivity;
import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;
import com.renvito.slingPlayer.UiUtilities.SBPreferenceStore;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.Widgets.Dialogs.SpmGenericDialogFragment;
import com.renvito.slingPlayer.Widgets.EPG.ProgramRow;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;
import com.renvito.slingPlayer.spmEPG.SpmChannel;
import com.renvito.slingPlayer.spmEPG.SpmProgram;

import java.util.Calendar;
import java.util.List;

/**
 * Acts both as the dialog callback for the guide and as the receiver for the alarm it schedules.
 */
public class SpmEPGNotification extends BroadcastReceiver implements ISBGenericDialogInterface{
	private final String _TAG = "SpmEPGNotification";
	public static final int NOTIFICATION_ID = 1;
	private SpmChannel _channel = null;
	private SpmProgram _selected_program = null;
	private FragmentActivity _appActivity = null;
	private AlarmManager _alarmMgr = null;
	
	/**
	 * Formatted start and end range, computed once in the constructor. It is shown in the
	 * confirmation dialog and carried in the alarm extras.
	 */
	private String _timeInString = null;
	
	//Views
	private LinearLayout dialogBodyLayout = null;
	private TextView textName = null;
	private TextView textTime = null;
	private TextView textDesc = null;
	
	/**
	 * Time the notification is posted, used as the notification's timestamp.
	 */
	private long _notifyingTime = 0;
	private String _programFinderId = null;
	/**
	 * Built once per instance, so setting and cancelling hand AlarmManager matching
	 * PendingIntents.
	 */
	private Intent _alarmIntent = null;
	private ProgramRow _programRow = null;
	/**
	 * Most recently shown dialog, replaced each time a new one is built.
	 */
	private Dialog _dialog = null;
	
	/**
	 * Dialog IDs are passed to SBGenericDialogBox and come back as the first argument of
	 * onButtonClick.
	 */
	public static final int DIALOG_EPG_REMINDER_SEND = 10001;
	public static final int DIALOG_EPG_REMINDER_TIME_EXPIRED = 10002;
	private static final int DIALOG_EPG_REMINDER_SET = 10003;
	private static final int DIALOG_EPG_REMINDER_ALREADY_SET = 10004;
	
	/**
	 * Leaves every field null, so on such an instance only onReceive and the helpers it calls can
	 * run.
	 */
	public SpmEPGNotification(){
		
	}

	/**
	 * The fields are assigned before prepareAlarmIntent runs, because makeBundle reads
	 * _timeInString and _programFinderId.
	 */
	public SpmEPGNotification(FragmentActivity context,SpmChannel channel,SpmProgram selected_program,String finderId, ProgramRow row) {	
		_channel = channel;
		_selected_program = selected_program;
		_appActivity = context;
		_timeInString = getProgramTime(_selected_program);
		_programFinderId = finderId;
		_programRow = row;
		SpmLogger.LOGString(_TAG,"finderId = "+finderId);

		_alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		_alarmIntent = prepareAlarmIntent();
	}		

	/**
	 * Picks one of three dialogs: time expired if the start has passed, already set if the
	 * program's reminder state says so, otherwise the offer to set one. Any dialog still shown is
	 * removed first, so only one is on screen.
	 */
	public void setAlarm(){
		dismissDialog();
		if(false == isProgramTimeExpired()){
			if(false == isAlarmAlreadySet()){
                _dialog = getDialog(_appActivity,DIALOG_EPG_REMINDER_SEND);
                _dialog.setCancelable(false);
                ShowCustomDialog(_dialog);	
			}
			else{
				_dialog = getDialog(_appActivity,DIALOG_EPG_REMINDER_ALREADY_SET);
                _dialog.setCancelable(false);
                ShowCustomDialog(_dialog);
			}
		}
		else{
			_dialog = getDialog(_appActivity,DIALOG_EPG_REMINDER_TIME_EXPIRED);
            _dialog.setCancelable(false);
            ShowCustomDialog(_dialog);
		}
	}
	
	public void removePendingDialogs(){
		dismissDialog();
		_dialog = null;
	}
	
	/**
	 * The data URI joins channel number, network ID, program name and start time. Intent matching
	 * ignores extras, so this keeps each program's PendingIntent distinct even though all use
	 * request code 0. The same program always gives the same URI, which lets cancelAlarm find the
	 * alarm setReminder made.
	 */
	private Intent prepareAlarmIntent(){
		Intent ii=new Intent(_appActivity,SpmEPGNotification.class);
		String s = _channel.GetNumber()+_channel.GetNetAfId()+_selected_program.GetName()+_selected_program.GetStartTime();
		Uri data = Uri.parse("Reminder" + s);
		ii.setData(data);
		Bundle bu=makeBundle(_channel,_selected_program);	
		ii.putExtras(bu);	
		return ii;
	}
	
	/**
	 * A null program counts as not set.
	 */
	private boolean isAlarmAlreadySet(){
		boolean bReturn = false;
		if(null != _selected_program){
			if(SpmProgram.EReminderStateType.EReminderSet == _selected_program.GetReminderState()){
				bReturn = true;
			}
			else{
				bReturn = false;
			}
		}
		return bReturn;
	}
	
	/**
	 * Only the start time is compared, so a program already on air counts as expired. A start
	 * exactly equal to now does not.
	 */
	private boolean isProgramTimeExpired(){
		SpmLogger.LOGString(_TAG,"isProgramTimeExpired");
		boolean bReturn = false;
		
		if(null != _selected_program){
			long showTime = _selected_program.GetStartTime().toMillis(true);
			long currTime = System.currentTimeMillis();
			SpmLogger.LOGString(_TAG,"isProgramTimeExpired curr ="+currTime+ " showtime ="+showTime);
			if(currTime >  showTime){
				SpmLogger.LOGString(_TAG,"isProgramTimeExpired >");
				bReturn = true;
			}
		}
		SpmLogger.LOGString(_TAG,"isProgramTimeExpired "+bReturn);
		return bReturn;
	}
	
	
	/**
	 * Each case inflates a fresh body through initializeDialog before filling its text views. An
	 * unknown ID leaves theDialog null and skips the styling below.
	 */
	private Dialog getDialog(Context aContext,int aDialogId){
        Dialog theDialog = null;
        int _dialogID = aDialogId;
        int nThemeForDialog = SBUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);
        
        switch(aDialogId)
        {
        case DIALOG_EPG_REMINDER_SEND:
        {

    		initializeDialog();
            textName.setText(_selected_program.GetName());
            textDesc.setText(""+_selected_program.GetDescription());
            textTime.setText(_timeInString);
        	
        	// Offers a set button and a cancel button; only a Yes press on this ID acts in
        	// onButtonClick.
        	theDialog = new SBGenericDialogBox(aContext, this, _dialogID, -1, R.string.reminder_dlg_title_text, dialogBodyLayout, R.string.reminder_dlg_set, R.string.reminder_dlg_cancel, -1, nThemeForDialog);
        }
        break;
        case DIALOG_EPG_REMINDER_TIME_EXPIRED:
        {
	    	initializeDialog();
            textName.setText(R.string.reminder_dlg_title_cannot_set);
            textTime.setText(R.string.reminder_dlg_time_expired);
            textDesc.setVisibility(View.GONE);

        	theDialog = new SBGenericDialogBox(aContext, this, _dialogID, -1, R.string.reminder_dlg_title_text, dialogBodyLayout, R.string.ok, -1, -1, nThemeForDialog);
        }
        break;
        case DIALOG_EPG_REMINDER_SET:
        {
	    	initializeDialog();
	    	String message = "The reminder for " + "\"" +_selected_program.GetName() + "\"" + " has been set";
            textName.setText(message);
            textTime.setVisibility(View.GONE);
            textDesc.setVisibility(View.GONE);

        	// This confirmation is registered under DIALOG_EPG_REMINDER_TIME_EXPIRED, so its OK
        	// press lands in onButtonClick's default branch and does nothing.
        	theDialog = new SBGenericDialogBox(aContext, this, DIALOG_EPG_REMINDER_TIME_EXPIRED, -1, R.string.reminder_dlg_title_text, dialogBodyLayout, R.string.ok, -1, -1, nThemeForDialog);
        }
        break;
        case DIALOG_EPG_REMINDER_ALREADY_SET:
        {
	    	initializeDialog();
	        textName.setText(R.string.reminder_already_set_message);
            textTime.setText(R.string.reminder_cancel_message);
            textDesc.setVisibility(View.GONE);

        	// A Yes press on this dialog cancels the existing alarm in onButtonClick.
        	theDialog = new SBGenericDialogBox(aContext, this, DIALOG_EPG_REMINDER_ALREADY_SET, -1, R.string.reminder_dlg_title_text, dialogBodyLayout, R.string.ok, R.string.reminder_dlg_cancel, -1, nThemeForDialog);
        }
        break;
        default:
        {

        }
        break;
        }
        
        // The background view is looked up by resource name at runtime and painted black only when
        // it exists.
        if(theDialog != null){
        	theDialog.setCancelable( false );
            // Set the dialog background color to black.
            int nLayoutForDialog = SBUtils.getFileResourceID(aContext, "id", "generic_dialog", false);
            RelativeLayout linearLayout = (RelativeLayout) theDialog.findViewById(nLayoutForDialog);

            if(linearLayout != null)
            	linearLayout.setBackgroundResource(R.color.black);
	    }
        
        return theDialog;
        
    }
	
	/**
	 * Inflates the reminder body layout and overwrites all four view fields, so each dialog gets
	 * its own views. It must run before any text is set on them.
	 */
	private void initializeDialog(){
		LayoutInflater vi = (LayoutInflater)_appActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int nLayoutForreminderDialog = SBUtils.getFileResourceID(_appActivity, "layout", "reminder_dialog_body", false);
        dialogBodyLayout = (LinearLayout) vi.inflate(nLayoutForreminderDialog, null);

        int nResourceIDReminderName = SBUtils.getFileResourceID(_appActivity, "id", "reminder_textName", false);
        textName = (TextView)dialogBodyLayout.findViewById(nResourceIDReminderName);

        int nResourceIDReminderTime = SBUtils.getFileResourceID(_appActivity, "id", "reminder_textTime", false);
        textTime = (TextView)dialogBodyLayout.findViewById(nResourceIDReminderTime);

        int nResourceIDReminderDesc = SBUtils.getFileResourceID(_appActivity, "id", "reminder_textDesc", false);
        textDesc = (TextView)dialogBodyLayout.findViewById(nResourceIDReminderDesc);

	}
	
	/**
	 * Keys written here are read back in onReceive and postAlertOrNotification. Times are stored
	 * as epoch milliseconds, and _timeInString must already be set.
	 */
	private Bundle makeBundle(SpmChannel channel, SpmProgram selected_program){
		
		SpmLogger.LOGString(_TAG, channel.GetNumber()+"currentTime = "+Calendar.getInstance().getTimeInMillis());
		
		Bundle bun=new Bundle();
		bun.putString("ChannelNumber", channel.GetNumber());
		
		bun.putString("ProgramName", selected_program.GetName());
		bun.putString("ProgramDescription", selected_program.GetDescription());
		bun.putLong("StartTime", selected_program.GetStartTime().toMillis(true));
		bun.putLong("EndTime",selected_program.GetEndTime().toMillis(true));
		bun.putString("TimeInString",_timeInString);
		bun.putString("ProgramFinderId",_programFinderId);
		 
		return bun;
	}
		
	/**
	 * Always returns true, whatever the dialog or button. Setting a reminder logs an analytics
	 * event and follows with a confirmation dialog.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
		 switch(_dialogId)
	        {
	        case DIALOG_EPG_REMINDER_SEND:
	        {
	    		if(ButtonType.EButtonYes == aButtonType){
	    			setReminder();
	    			SpmFlurryLogger.logEvent("Reminder set in EPG ");
	    			
	    			_dialog = getDialog(_appActivity,DIALOG_EPG_REMINDER_SET);
	                _dialog.setCancelable(false);
	                ShowCustomDialog(_dialog);
	    		}
	        }
	    	break;
	        case DIALOG_EPG_REMINDER_ALREADY_SET:
	        {
	        	if(ButtonType.EButtonYes == aButtonType){
	        		cancelAlarm();
	        	}
	        }
        	break;
	    	default:
	        {
	
	        }
	        break;
	        }
		 
		return true;
	}
	
	/**
	 * Builds the PendingIntent again from the same intent, request code 0 and flags 0, so it
	 * matches the one given to AlarmManager. It cancels both the PendingIntent and the alarm, then
	 * resets the program's state and redraws its row.
	 */
	private void cancelAlarm(){
		PendingIntent pi= PendingIntent.getBroadcast(_appActivity.getApplicationContext(),0,_alarmIntent,0);
		pi.cancel();
		_alarmMgr.cancel(pi);
		_selected_program.SetReminderState(SpmProgram.EReminderStateType.EReminderNotSet);
		if(null != _programRow){
			_programRow.invalidate();
		}
	}
	
	private void setReminder(){
		PendingIntent pi= PendingIntent.getBroadcast(_appActivity.getApplicationContext(),0,_alarmIntent,0);
		// Remind two minutes before the program starts
		long showTime = _selected_program.GetStartTime().toMillis(true) - 120000;
		long currTime = System.currentTimeMillis() + 30000;
		_alarmMgr.set(AlarmManager.RTC_WAKEUP,showTime,pi);
		// Marking the program set makes the next setAlarm call show the already-set dialog.
		_selected_program.SetReminderState(SpmProgram.EReminderStateType.EReminderSet);
		if(null != _programRow){
			_programRow.invalidate();
		}
	}
	
	/**
	 * The output is a 12-hour range with minutes padded to two digits. For example, 13:05 to 14:30
	 * gives "  (1:05 PM - 2:30 PM)". Hour 12 prints as "12:xx PM" and hour 0 as "12:xx AM".
	 */
	private String getProgramTime(SpmProgram program){
		String strProgrm="";
		String mins = "";
		// The (hour+11)%12+1 step maps 24-hour to 12-hour time, for example 23 becomes 34%12+1 =
		// 11 and gets PM. A single-digit minute gets a leading zero, so 5 becomes "05".
		if(program.GetStartTime().hour >= 12){
			if((""+program.GetStartTime().minute).length() ==1){
				mins = "0"+program.GetStartTime().minute;
			}
			else{
				mins = ""+program.GetStartTime().minute;
			}
			strProgrm = "  (" + ((program.GetStartTime().hour+11)%12+1)+":"+mins+" PM";
		}
		else{
			if((""+program.GetStartTime().minute).length() ==1){
				mins = "0"+program.GetStartTime().minute;
			}
			else{
				mins = ""+program.GetStartTime().minute;
			}
			strProgrm = "  (" + ((program.GetStartTime().hour+11)%12+1)+":"+mins+" AM";
		}
		String strProgrm2="";
		String mins2 ="";
		// The end time is formatted the same way and closes the parenthesis opened before the
		// start time.
		if(program.GetEndTime().hour >= 12){
			if((""+program.GetEndTime().minute).length() ==1){
				mins2 = "0"+program.GetEndTime().minute;
			}
			else{
				mins2 = ""+program.GetEndTime().minute;
			}
			strProgrm2 = " - "+((program.GetEndTime().hour+11)%12+1)+":"+mins2+" PM)";
		}
		else{
			if((""+program.GetEndTime().minute).length() ==1){
				mins2 = "0"+program.GetEndTime().minute;
			}
			else{
				mins2 = ""+program.GetEndTime().minute;
			}
			strProgrm2 = " - "+((program.GetEndTime().hour+11)%12+1)+":"+mins2+" AM)";
		}
		return strProgrm + strProgrm2;
	}
	
	/**
	 * Reads the program details from the alarm's extras and checks which activity is in front. A
	 * stored value of -1 under that preference key suppresses delivery; a missing key defaults to
	 * 1, so the reminder is delivered.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		SpmLogger.LOGString(_TAG,"LongPressed Channel Alarm cought "+intent.getExtras().getString("ChannelNumber"));
		Bundle bundle = intent.getExtras();
		String channelNo = bundle.getString("ChannelNumber");
		
		String name =bundle.getString("ProgramName");
		String desc=bundle.getString("ProgramDescription");
		long  startTime=bundle.getLong("StartTime");
		long endTime= bundle.getLong("EndTime");
		ComponentName topActivity = getTopActivity(context);
		
		int nStatus = getAppPreferenceStore().getIntegerValue("connection is failed when epg remainder hits",1);
		if(-1 != nStatus)
			postAlertOrNotification(context,topActivity,bundle);		
		SpmLogger.LOGString(_TAG,channelNo+"-"+name+"-"+desc+"-"+startTime+"-"+endTime+" topActivity ="+topActivity.getClassName()+"pkg ="+topActivity.getPackageName());
	}
	
	/**
	 * Returns null when there is no application instance. Otherwise the store is initialized again
	 * on every call.
	 */
	private SBPreferenceStore getAppPreferenceStore() {

		SBPreferenceStore prefStore = null;
		SlingPlayerApplication appInst = SlingPlayerApplication.getAppInstance();
		if (appInst != null) {
			prefStore = appInst.getPreferenceStore();
			prefStore.initializePreferenceStore(true);
		}
		return prefStore;
	}
	
	/**
	 * When the application's own package is in front, the reminder stays inside the application.
	 * The streaming activity gets it as a broadcast carrying the bundle; any other screen gets
	 * SpmReminderActivity, started with the name of the activity that was showing. NEW_TASK is set
	 * because the receiver's context is not an activity.
	 */
	private void postAlertOrNotification(Context context,ComponentName comp,Bundle bun){
		
		if(isAppOnTop(comp) == true){
			SpmLogger.LOGString(_TAG, "postAlertOrNotification, app on Top");
					
			if(comp.getClassName().equalsIgnoreCase("com.renvito.slingPlayer.Activities.SpmStreamingActivity")){
				Intent i = new Intent();
				i.putExtras(bun);
				i.setAction("com.renvito.slingPlayer.Activities.SpmStreamingActivity.REMINDER");
				context.sendBroadcast(i);
			}
			else{
				bun.putString("className", comp.getClassName());
				Intent i = new Intent(context, SpmReminderActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
				i.putExtras(bun);
				context.startActivity(i);
			}

		}
		else{

			SpmLogger.LOGString(_TAG, "postAlertOrNotification, app on bg");
			
			
			String name =bun.getString("ProgramName");
			String time = bun.getString("TimeInString");
			String startTime = ""+bun.getLong("StartTime");
			_notifyingTime = System.currentTimeMillis();
			
			final NotificationManager mNotificationManager =
			        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			int iconId = SBUtils.getFileResourceID(context, "drawable", "icon",false);
			final Notification notifyDetails = new Notification(iconId,
					"SlingPlayer Notification!", _notifyingTime);
			
			// Example: with program "News" and time "  (1:05 PM - 2:30 PM)" the title reads "News
			// (1:05 PM - 2:30 PM) Starting in 2 minutes". The two minutes match the lead time in
			// setReminder.
			CharSequence contentTitle = name+" "+time+" Starting in 2 minutes";//Text for displaying in Notification panel
			CharSequence contentText = "Select to go to application and watch program";//Text for displaying in Notification panel
			
			// Opens the non-streaming screen as a launcher start, reusing the application's task
			// if one exists, and carries the reminder extras along.
			Intent notificationIntent = new Intent(context, SBNonStreaming.class);

			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			notificationIntent.setAction(Intent.ACTION_MAIN);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.putExtras(bun);
			String s = "Reminder";
			s += name + startTime;
			Uri data = Uri.parse(s);
			// Name plus start time in the data URI keeps each program's notification PendingIntent
			// apart. Otherwise, with request code 0, two reminders could share one intent's
			// extras.
			notificationIntent.setData(data);
			PendingIntent intent2 = PendingIntent.getActivity(context , 0, notificationIntent, 0);
			// Tapping removes the notification; sound and vibration are added to the defaults.
			notifyDetails.flags = Notification.FLAG_AUTO_CANCEL;
			notifyDetails.setLatestEventInfo(context, contentTitle, contentText, intent2);	
			notifyDetails.defaults |= Notification.DEFAULT_SOUND;
			notifyDetails.defaults |= Notification.DEFAULT_VIBRATE;
			// shows the notification in the notification bar
			String tag = name + startTime;
			mNotificationManager.notify(tag,NOTIFICATION_ID, notifyDetails);
		}
	}
		
	/**
	 * True only when the component's package equals this application's package, compared
	 * case-insensitively. A null component gives false.
	 */
	private boolean isAppOnTop(ComponentName comp){
		boolean bTop= false;
		if(null != comp){
			String s = comp.getPackageName();
			SpmLogger.LOGString(_TAG,"pkg = "+s+" class = "+comp.getClassName());
			if(s!= null && s.equalsIgnoreCase(SlingPlayerApplication.getAppInstance().getPackageName())){
				bTop = true;
			}
		}
		return bTop;
	}
		
	/**
	 * Takes the top activity of the first entry returned for one running task.
	 */
	private ComponentName getTopActivity(Context context){
		String className = null;
		 ActivityManager activityManager = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
		 List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
		 className = taskInfo.get(0).topActivity.getClassName();
		 SpmLogger.LOGString("topActivity", "CURRENT Activity ::"
		      + className);
		 ComponentName comp = taskInfo.get(0).topActivity;
		 return comp;
	}
	
	
	/**
	 * Shows the dialog inside a fragment tagged "dialog", the tag dismissDialog looks for.
	 */
	private void ShowCustomDialog(Dialog dialg){
		SpmGenericDialogFragment frag = new SpmGenericDialogFragment();
		frag.setArguments(dialg);
		FragmentTransaction ft = _appActivity.getSupportFragmentManager().beginTransaction();
		frag.show(ft, "dialog");
	}

	/**
	 * Removes the fragment tagged "dialog" and records the removal on the back stack. Nothing
	 * happens when there is no such fragment or no activity.
	 */
	void dismissDialog()
	{
		if(_appActivity != null)
		{
			FragmentTransaction ft = _appActivity.getSupportFragmentManager().beginTransaction();

			Fragment prev = _appActivity.getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) 
			{
				ft.remove(prev);
				ft.addToBackStack(null);
				ft.commit(); 
			}
		}
	}
}
