/*
 * Builds the general-purpose dialog: a layout resolved by name is filled with up to three buttons,
 * a title image and text, and an optional body. Each part is hidden or cleared when its argument
 * is INVALID_RESOURCE_ID or null. Both constructors apply a window style and pass everything to
 * initialize; the shorter one fixes outside-touch and back cancellation to true. The buttons share
 * one click listener that asks ISBGenericDialogInterface whether to dismiss. The back key goes
 * through a key listener that reports neutral on key up, and any other cancel goes through a
 * cancel listener that reports neutral and always dismisses.
 */
package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.constants.SBOptionalFeatures.Opt_Features;

/**
 * Generic dialog with an optional title, body and up to three buttons.
 */
public class SBGenericDialogBox extends Dialog {

	/**
	 * Sentinel compared against every resource-id argument; passing it hides the matching button,
	 * title image or title text.
	 */
	public static final int INVALID_RESOURCE_ID = -1;
	
	public SBGenericDialogBox(Context aContext,
			ISBGenericDialogInterface aList,int aDialogId,
			int aTitleImage, int aTitleText, View aDialogBody,int aButtonYes,int aButtonNo,
			int aButtonNeutral,int style)
	{
	    
	    super(aContext,style);
	
        initialize(aContext,aList,aDialogId,aTitleImage,aTitleText,aDialogBody,aButtonYes,
                aButtonNo,aButtonNeutral,true,true);
	}
	
	/**
	 * Lets the caller choose whether an outside touch cancels the dialog and whether the back key
	 * is reported and can close it.
	 */
	public SBGenericDialogBox(Context aContext,
			ISBGenericDialogInterface aList,int aDialogId,
			int aTitleImage, int aTitleText, View aDialogBody,int aButtonYes,int aButtonNo,
			int aButtonNeutral,boolean aCancelOnTouchOut,
			boolean aDismissOnBack,int style)
	{
	    super(aContext,style);
	    
	    initialize(aContext,aList,aDialogId,aTitleImage,aTitleText,aDialogBody,aButtonYes,
	            aButtonNo,aButtonNeutral,aCancelOnTouchOut,aDismissOnBack);
	}
	
	
	/**
	 * aDismissOnBack is final because the key listener captures it. With a null aList, clicks are
	 * ignored and back falls through to the default Dialog handling.
	 */
	void initialize(Context aContext,
			final ISBGenericDialogInterface aList,final int aDialogId,
			int aTitleImage, int aTitleText, View aDialogBody,int aButtonYes,int aButtonNo,
			int aButtonNeutral,boolean aCancelOnTouchOut,
			final boolean aDismissOnBack)
	{
	    // requestWindowFeature has to come before setContentView, because Android rejects a
	    // feature request once content has been added.
	    if(!SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
	    {
	        // Hide the title bar unless the optional feature enables it
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	    }
	    final int genericDialogLayoutId = SBUtils.getFileResourceID(aContext, "layout", "generic_dialog", false);
       
		setContentView(genericDialogLayoutId);
        
		final int buttonYesId = SBUtils.getFileResourceID(aContext, "id", "button_yes", false);
        final Button button_yes = (Button)findViewById(buttonYesId);
        final int buttonNoId = SBUtils.getFileResourceID(aContext, "id", "button_no", false);
        final Button button_no  = (Button)findViewById(buttonNoId);
        final int buttonNeutralId = SBUtils.getFileResourceID(aContext, "id", "button_neutral", false);
        final Button button_neutral = (Button)findViewById(buttonNeutralId);
        
        setCanceledOnTouchOutside(aCancelOnTouchOut);
        setCancelable(aDismissOnBack);

        // Key listeners run before the dialog's own key handling, so consuming back here stops the
        // default cancel from running.
        OnKeyListener onKeyListener = new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                
               // Back is reported to the listener as neutral once, on key up, and the key is
               // consumed so the default cancel does not report it again.
               if(keyCode == KeyEvent.KEYCODE_BACK)
               {
                   // With aDismissOnBack false or no listener, this returns false and the default
                   // handling applies. Since setCancelable got the same flag, back then does
                   // nothing when the flag is false.
                   if(aDismissOnBack && aList != null)
                    {
                     // Key down and its repeats are swallowed without a report, so that only the
                     // release counts.
                     if(event.getAction() != KeyEvent.ACTION_UP)
                        return true;
                     // dismiss is used rather than cancel, so the cancel listener does not fire
                     // and report neutral a second time.
                     boolean dismiss =  aList.onButtonClick(aDialogId,ButtonType.EButtonNeutral); 
                     if(dismiss)
                        dialog.dismiss();
                     return true;
                    }
               }
               return false;
            }
        };
        
        setOnKeyListener(onKeyListener);
        View.OnClickListener buttonListener = new android.view.View.OnClickListener()
        {

            public void onClick(View v) 
            {
               
                // A click matching neither yes nor no, such as the neutral button, stays
                // EButtonNeutral; a tap on button_no gives EButtonNo.
                ButtonType buttonType = ButtonType.EButtonNeutral;
                
                if(button_yes!=null && button_yes == v)
                    buttonType = ButtonType.EButtonYes;
                else
                    if(button_yes!=null && button_no == v)
                        buttonType = ButtonType.EButtonNo;
                
                if(aList!=null)
                {
                    // The listener decides whether the dialog closes; returning false keeps it
                    // open.
                    boolean dismiss = aList.onButtonClick(aDialogId, buttonType); 
                    if(dismiss)
                        SBGenericDialogBox.this.dismiss();
                }
                    
            }
        };
       
        OnCancelListener cancelListener = new OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                
                if(aList!=null)
            {
                    // Reached by an outside touch when that is enabled; the dialog is dismissed
                    // whatever the listener returns.
                    aList.onButtonClick(aDialogId,ISBGenericDialogInterface.ButtonType.EButtonNeutral);
                SBGenericDialogBox.this.dismiss();
            }
                
            }
        };
        
        setOnCancelListener(cancelListener);
        
        if(button_yes!=null)
        {
        	if(INVALID_RESOURCE_ID == aButtonYes)
        	{
        		button_yes.setVisibility(View.GONE);
        	}else
        	{
        		button_yes.setText(aButtonYes);
        		button_yes.setOnClickListener(buttonListener);
        	}
        }
        if(button_no!=null)
        {
        	if(INVALID_RESOURCE_ID == aButtonNo)
        	{
        		button_no.setVisibility(View.GONE);
        		
        		// Hiding the no button also hides its divider, so no stray separator is left
        		// between the remaining buttons.
        		final int buttonNoDividerId = SBUtils.getFileResourceID(aContext, "id", "button_no_divider", false);
        		ImageView v = ((ImageView)findViewById(buttonNoDividerId));
        		v.setVisibility(View.GONE);
        	}else
        	{
        		button_no.setText(aButtonNo);
        		button_no.setOnClickListener(buttonListener);
        	}
        }
        if(button_neutral!=null)
        {
        	if(INVALID_RESOURCE_ID == aButtonNeutral)
        	{
        		button_neutral.setVisibility(View.GONE);
        		final int buttonNeutralDividerId = SBUtils.getFileResourceID(aContext, "id", "button_neutral_divider", false);
        		ImageView v = ((ImageView)findViewById(buttonNeutralDividerId));
        		v.setVisibility(View.GONE);
        	}else
        	{
        		button_neutral.setText(aButtonNeutral);
        		button_neutral.setOnClickListener(buttonListener);
        	}
        }
        
        final int dialogTitleImageId = SBUtils.getFileResourceID(aContext, "id", "dialog_title_image", false);
        final ImageView iv = (ImageView)findViewById(dialogTitleImageId);
        if(iv!=null)
        {
        	if(INVALID_RESOURCE_ID != aTitleImage)
        	{
        		iv.setImageResource(aTitleImage);
        	}else
        	{
        	    // The image view is both cleared and collapsed when no image is given.
        	    iv.setImageDrawable(null);
        	    iv.setVisibility(View.GONE);
        	}
        }
        
        final int dialogTitleTextId = SBUtils.getFileResourceID(aContext, "id", "dialog_title_text", false);
        final TextView tv = (TextView)findViewById(dialogTitleTextId);

        if(tv!=null)
        {
        	if(INVALID_RESOURCE_ID == aTitleText)
        		tv.setVisibility(View.GONE);
        	else
        		tv.setText(aTitleText);
        	
        	// The title image is also put at the left of the title text, or removed when none is
        	// given; this step runs even when the text view was just hidden.
        	if(INVALID_RESOURCE_ID != aTitleImage)
        	    tv.setCompoundDrawables(aContext.getResources().getDrawable(aTitleImage), null, null, null);
        	else
        	    tv.setCompoundDrawables(null, null, null, null);
            
        	
        }
        
        final int dialogBodyId = SBUtils.getFileResourceID(aContext, "id", "dialog_body", false);
        final RelativeLayout rv = (RelativeLayout)findViewById(dialogBodyId);
        if(rv!=null)
        {
            // A null body collapses the body container; otherwise the caller's view is appended as
            // a child of it.
            if(aDialogBody==null)
                rv.setVisibility(View.GONE);
            else
                rv.addView(aDialogBody);
        }
	}
	
}
