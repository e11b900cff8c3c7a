/*
 * Shows a reminder dialog for a scheduled program, even over the lock screen. onCreate reads the
 * program details and the name of the front activity from the intent extras, fills the dialog
 * text, then sets up the buttons. The Watch button stays visible only when that activity is
 * SBNonStreaming; otherwise it is hidden and Cancel reads "OK". Either button closes the dialog.
 * Watch first relaunches SBNonStreaming with the same extras and a URI built from the program name
 * and start time.
 */
package com.renvito.slingPlayer.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

public class SpmReminderActivity extends SBBaseActivity implements
		View.OnClickListener {
	private final String _TAG = "SpmReminderActivity";
	private final String SLING_URL = "http://media.example/";
	private Button _buttonCancel = null;
	private Button _buttonWatch = null;
	private ImageView _dividerView = null;
	private String _programName = null;

	private String _currentActivity = null;
	private ActivityType _activityType;

	private Bundle _receivedBundle = null;

	public enum ButtonType {
		EbuttonCancel, EButtonWatch
	}

	public enum ActivityType {
		ESetting, EDirectory, EStreaming, ENonStreaming, EMyMedia, EReminder, EInvalidActivity
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These window flags let the reminder wake the screen and appear above the lock screen.
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// The platform requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int reminderDialogLayoutId = SBUtils.getFileResourceID(this, "layout",
				"reminder_dialog", false);
		setContentView(reminderDialogLayoutId);

		SBSystemManager.EnableTileBar(false, this);

		// Every field that initialize reads comes from this bundle, so the intent must carry
		// extras.
		_receivedBundle = getIntent().getExtras();

		// initialize sets _currentActivity and the view fields that findBackgroundActivity uses,
		// so this order is required.
		initialize();
		findBackgroundActivity();
	}

	private void findBackgroundActivity() {
		// Compares the fully qualified class name from the "className" extra, ignoring case; if
		// that extra is missing, _currentActivity is null and this call throws.
		if (_currentActivity.equalsIgnoreCase("com.renvito.slingPlayer.Activities.SBNonStreaming")) {
			_activityType = ActivityType.ENonStreaming;
		} else  {
			/*
			 * 
			 * InVisible "Watch" for all other activities
			 */
			_activityType = ActivityType.EInvalidActivity;
			_dividerView.setVisibility(View.GONE);
			_buttonWatch.setVisibility(View.GONE);
			_buttonCancel.setText("OK");
		} 
	}

	private void initialize() {

		int reminderButtonCancelId = SBUtils.getFileResourceID(this, "id",
				"reminder_button_Cancel", false);
		_buttonCancel = (Button) findViewById(reminderButtonCancelId);
		int reminderBbuttonWatchId = SBUtils.getFileResourceID(this, "id",
				"reminder_button_watch", false);
		_buttonWatch = (Button) findViewById(reminderBbuttonWatchId);
		int reminderButtonNoDividerId = SBUtils.getFileResourceID(this, "id",
				"reminder_button_no_divider", false);
		_dividerView = (ImageView) findViewById(reminderButtonNoDividerId);
		int reminderDialogBodyTextId = SBUtils.getFileResourceID(this, "id",
				"reminder_dialog_body_text", false);
		TextView reminderText = (TextView) findViewById(reminderDialogBodyTextId);
		int reminderDialogTitleTextId = SBUtils.getFileResourceID(this, "id",
				"reminder_dialog_title_text", false);
		TextView dlgTitle = (TextView) findViewById(reminderDialogTitleTextId);
		dlgTitle.setText(R.string.reminder_dlg_title_text);

		_buttonCancel.setOnClickListener(this);
		// The tags carry each button's ButtonType so the shared onClick can tell the buttons
		// apart.
		_buttonCancel.setTag(ButtonType.EbuttonCancel);
		_buttonWatch.setOnClickListener(this);
		_buttonWatch.setTag(ButtonType.EButtonWatch);

		String channelNo = _receivedBundle.getString("ChannelNumber");
		_programName = _receivedBundle.getString("ProgramName");
		String programDesc = _receivedBundle.getString("ProgramDescription");
		long startTime = _receivedBundle.getLong("StartTime");
		long endTime = _receivedBundle.getLong("EndTime");
		String timeInString = _receivedBundle.getString("TimeInString");
		_currentActivity = _receivedBundle.getString("className");

		int reminderStr1Id = SBUtils.getFileResourceID(this, "string",
				"reminder_string_1", false);
		String reminderStr1 = getString(reminderStr1Id);
		int reminderStr2Id = SBUtils.getFileResourceID(this, "string",
				"reminder_string_2", false);
		String reminderStr2 = getString(reminderStr2Id);

		// Joins the pieces directly, with one space before the time: reminderStr1 + "News" + " " +
		// "8:00 PM" + reminderStr2 + "5".
		String txt = reminderStr1 + _programName + " "
				+ timeInString + reminderStr2 + channelNo;
		reminderText.setText(txt);
		SpmLogger.LOGString(_TAG, programDesc + "-" + _programName + "-"
				+ programDesc + "-" + startTime + "-" + endTime + "-"
				+ _currentActivity);
	}

	@Override
	public void onClick(View v) {
		ButtonType viewTag = (ButtonType) v.getTag();
		switch (viewTag) {
		case EbuttonCancel:
			SpmLogger.LOGString(_TAG, "EbuttonCancel " + "Program : " + _programName);
			break;

		case EButtonWatch:
			startWatching();
			SpmLogger.LOGString(_TAG, "EButtonWatch " + "Program : " + _programName);
			break;

		default:
			break;
		}

		// Every click closes the dialog, after starting playback when Watch was pressed.
		finish();
	}

	private void startWatching() {
		// Only ENonStreaming starts playback; findBackgroundActivity sets either ENonStreaming or
		// EInvalidActivity.
		switch (_activityType) {
		case ENonStreaming: {
			startStreaming();
			break;
		}

		case ESetting:
		case EDirectory:
		case EStreaming:
		case EMyMedia:
		case EReminder:
		case EInvalidActivity:
		default:
			break;
		}
	}

	private void startStreaming() {

		Intent intent = new Intent(this, SBNonStreaming.class);
		// The program name and start time are joined without a separator: "News" and 1000 give
		// "News1000", which is appended to SLING_URL.
		String appendStr = _receivedBundle.getString("ProgramName")
				+ _receivedBundle.getLong("StartTime");
		Uri data = Uri.parse(SLING_URL + appendStr);
		intent.setData(data);
		// If an SBNonStreaming is already in the task, the activities above it are cleared and
		// that instance gets the intent through onNewIntent instead of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes every reminder extra on to the player.
		intent.putExtras(_receivedBundle);

		startActivity(intent);

	}
}
