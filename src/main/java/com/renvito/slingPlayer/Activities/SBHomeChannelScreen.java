/*
 * Lets the user type a home channel on an on-screen keypad and returns it to the caller. onCreate
 * inflates the layout and attaches an SBOnScreenKeyPadWrapper to its root view, with this activity
 * as the listener. The keypad then calls ChannelEntered with the typed string. That string becomes
 * the RESULT_OK extra under SELECTED_CHANNEL, and the screen closes.
 */
package com.renvito.slingPlayer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPad;
import com.renvito.slingPlayer.Widgets.onScreenControls.SBOnScreenKeyPadWrapper;
import com.renvito.slingPlayer.businessAnalyticsLogger.SpmFlurryLogger;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;

public class SBHomeChannelScreen extends SBBaseActivity implements SBOnScreenKeyPad.OnScreenKeyPadListener {
    public static final String SELECTED_CHANNEL = "Selected Channel";
    private RelativeLayout _parentView = null;

    private SBOnScreenKeyPadWrapper _keyPad = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            SBSystemManager.EnableTileBar(false, this);
        }
        int homechannelLayoutId = SBUtils.getFileResourceID(this, "layout", "homechannel", false);
        setContentView(homechannelLayoutId);
        int homeChannelScreenId = SBUtils.getFileResourceID(this, "id", "HomeChannel_Screen", false);
        _parentView = (RelativeLayout) findViewById(homeChannelScreenId);
        // The keypad is created once per activity instance, attached to the root layout and made
        // visible.
        if (_keyPad == null) {
            _keyPad = new SBOnScreenKeyPadWrapper(this);
            _keyPad.SetKeyPadMode(1);
            _keyPad.SetControlProps(this, null, _parentView, null);
            _keyPad.SetVisibility(true, true);
        }
    }

    @Override
    public void ChannelEntered(String aChannelString) {
        SpmFlurryLogger.logEvent("Home Channel Set");
        Intent result = new Intent();
        result.putExtra(SELECTED_CHANNEL, aChannelString);
        setResult(RESULT_OK, result);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the Search key
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
