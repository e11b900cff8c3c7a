package com.renvito.slingPlayer.UiUtilities;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvito.slingPlayer.SlingPlayerApplication.SlingPlayerApplication;

/**
 * This class displays the toast for the window with any custom string.
 */
public class SBCustomToast
{
    /**
     * time for which the toast is shown.
     */
    static final int TOAST_DISPLAY_PERIOD = 5000;

    private ViewGroup _viewGrp = null;

    private RelativeLayout _textView = null;

    /**
     * message codes used for displaying and removing text view.
     */
    static final int SHOW_TEXT = 1;
    static final int REMOVE_TEXT = 2;
    private Handler _handler = null;

    /**
     * singleton instance of the class.
     */
    static SBCustomToast _instance = null;

    /**
     * Private constructor for single tone class.
     *
     * @param aViewgrp
     *            instance of the parent viewgroup.
     *            <p>
     *            In very rare case, where viewgroup is null, this class will
     *            behave like a dummy.
     */
    @SuppressWarnings("unused")
    private SBCustomToast(final ViewGroup aViewgrp)
    {
        // A null view group turns every handler action into a no-op.
        this._viewGrp = aViewgrp;
        this._handler = new Handler()
        {
            @Override
            public void handleMessage(final Message msg)
            {
                super.handleMessage(msg);

                switch (msg.arg1)
                {
                    case SHOW_TEXT:
                    {
                        if (_viewGrp == null)
                        {
                            return;
                        }
                        final LayoutInflater inflater = (LayoutInflater) SlingPlayerApplication
                            .getAppInstance().getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                        // The text passed to showText is not used here, so nothing is added to the
                        // view group.
                        if (null != msg.obj)
                        {
                        }
                        final Message msg1 = new Message();
                        msg1.arg1 = REMOVE_TEXT;
                        // Schedules removal after the 5 s display period; msg.arg1, not msg.what,
                        // carries the action code.
                        _handler.sendMessageDelayed(msg1, TOAST_DISPLAY_PERIOD);
                    }
                        break;
                    case REMOVE_TEXT:
                    {
                        // _textView is never set in this class, so removal normally returns here.
                        if ((_viewGrp == null) || (_textView == null))
                        {
                            return;
                        }
                        _viewGrp.removeView(_textView);

                        _textView = null;
                        return;
                    }
                    default:
                    {
                    }
                        break;
                }
            }

        };
    }

    /**
     * Text should be shown on UI.
     *
     * @param x
     *            represents the value of x point where toast is displayed.
     * @param y
     *            represents the value of y point where toast is displayed.
     * @return - TRUE if it is successful.
     ***/
    public boolean showText(final String text, final float x, final float y)
    {
        // Only one toast at a time; a second call while one is showing is rejected.
        if (_textView != null)
        {
            return false;
        }
        final Message msg = new Message();
        msg.arg1 = SHOW_TEXT;
        msg.obj = text;
        if (_handler != null)
        {
            // After Cleanup the handler is null, so the message is dropped but true is still
            // returned.
            _handler.sendMessage(msg);
        }
        return true;
    }

    /**
     * Singleton class getter for the toast instance.
     *
     * @param vgrp
     *            is the parent viewgroup a toast is added to. If it is null,
     *            constructor and release operations are dummy
     */
    static public SBCustomToast getInstance(final ViewGroup vgrp)
    {
        // The view group of the first call is kept; later arguments are ignored until Cleanup.
        if (_instance == null)
        {
            _instance = new SBCustomToast(vgrp);
        }
        return _instance;
    }

    /*
     * Releases the singleton instance and its references.
     */
    static public void Cleanup()
    {
        if (_instance != null)
        {
            // Clearing these drops the references to the view group, so the next getInstance
            // builds a fresh instance.
            _instance._viewGrp = null;
            _instance._textView = null;
            _instance._handler = null;
            _instance = null;
        }
    }
}
