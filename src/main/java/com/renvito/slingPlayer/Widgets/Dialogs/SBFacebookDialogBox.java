/*
 * Builds a dialog from a layout resolved by name and fills in up to three buttons, a title image,
 * title text and an optional body view. Each part is hidden or left empty when its argument is
 * INVALID_RESOURCE_ID or null. The constructor hands everything to initialize, which gives the
 * visible buttons one shared click listener and sets a cancel listener. Both report to
 * ISBGenericDialogInterface with the dialog id and a ButtonType. A button click closes the dialog
 * only when the listener returns true, while a cancel always reports neutral and then dismisses.
 */
package com.renvito.slingPlayer.Widgets.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class SBFacebookDialogBox extends Dialog {

    /**
     * Sentinel compared against every resource-id argument; passing it hides the matching button
     * or title text, or clears the title image.
     */
    public static final int INVALID_RESOURCE_ID = -1;
    public SBFacebookDialogBox(Context aContext,
            ISBGenericDialogInterface aList, int aDialogId, int aTitleImage,
            int aTitleText, View aDialogBody, int aButtonYes, int aButtonNo,
            int aButtonNeutral, int style) {

        super(aContext, style);

        // Outside touch and the back key are both made to cancel here, so each of them ends in the
        // cancel listener's neutral report.
        initialize(aContext, aList, aDialogId, aTitleImage, aTitleText,
                aDialogBody, aButtonYes, aButtonNo, aButtonNeutral, true, true);
    }

    /**
     * Runs once, from the constructor, before the dialog is shown, because it sets the content
     * view and adds aDialogBody as a child. A null context or listener throws before any view is
     * created.
     */
    void initialize(Context aContext, final ISBGenericDialogInterface aList,
            final int aDialogId, int aTitleImage, int aTitleText,
            View aDialogBody, int aButtonYes, int aButtonNo,
            int aButtonNeutral, boolean aCancelOnTouchOut, boolean aDismissOnBack) {

       
        if(aContext == null)
            throw new NullPointerException();
        
        if(aList == null)
            throw new NullPointerException();

        // requestWindowFeature has to come before setContentView, because Android rejects a
        // feature request once content has been added.
        if(!SBOptionalFeatures.getOptFeatures(Opt_Features.E_EnableTitleBar))
        {
            // Hide the title bar unless the optional feature enables it
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        final int facebookDialogLayoutId = SBUtils.getFileResourceID(aContext, "layout", "facebook_dialog", false);
        setContentView(facebookDialogLayoutId);

        // Views are found by resource names resolved at runtime; a button the layout lacks comes
        // back null and is skipped by the checks below.
        final int buttonYesId = SBUtils.getFileResourceID(aContext, "id", "button_yes", false);
        final Button button_yes = (Button) findViewById(buttonYesId);
        final int buttonNoId = SBUtils.getFileResourceID(aContext, "id", "button_no", false);
        final Button button_no = (Button) findViewById(buttonNoId);
        final int buttonNeutralId = SBUtils.getFileResourceID(aContext, "id", "button_neutral", false);
        final Button button_neutral = (Button) findViewById(buttonNeutralId);

        setCanceledOnTouchOutside(aCancelOnTouchOut);
        setCancelable(aDismissOnBack);
        View.OnClickListener buttonListener = new android.view.View.OnClickListener() {

            public void onClick(View v) {

                // A click matching neither yes nor no, such as the neutral button, stays
                // EButtonNeutral; a tap on button_no passes the second test and gives EButtonNo.
                ButtonType buttonType = ButtonType.EButtonNeutral;

                if (button_yes != null && button_yes == v)
                    buttonType = ButtonType.EButtonYes;
                else if (button_yes != null && button_no == v)
                    buttonType = ButtonType.EButtonNo;
                if (aList != null) {
                    // The listener decides whether the dialog closes; returning false keeps it
                    // open, so a button can act without ending the dialog.
                    boolean dismiss = aList.onButtonClick(aDialogId, buttonType);
                    if (dismiss)
                        SBFacebookDialogBox.this.dismiss();
                }
            }
        };
        
        OnCancelListener cancelListener = new OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                
                if(aList!=null)
            {
                // Cancel is reported as neutral and the dialog is dismissed whatever the listener
                // returns, unlike a button click.
                aList.onButtonClick(aDialogId,ISBGenericDialogInterface.ButtonType.EButtonNeutral);
                SBFacebookDialogBox.this.dismiss();
            }
                
            }
        };
        
        setOnCancelListener(cancelListener);
        
        if (button_yes != null) {
            // A hidden yes button gets no click listener, so EButtonYes can only come from a
            // visible one.
            if (SBFacebookDialogBox.INVALID_RESOURCE_ID == aButtonYes) {
                button_yes.setVisibility(View.GONE);
            } else {
                button_yes.setText(aButtonYes);
                button_yes.setOnClickListener(buttonListener);
            }
        }

        if (button_no != null) {
            if (SBFacebookDialogBox.INVALID_RESOURCE_ID == aButtonNo) {
                button_no.setVisibility(View.GONE);
                
                // Hiding the no button also hides its divider, so no stray separator is left
                // between the remaining buttons.
                final int buttonNoDividerId = SBUtils.getFileResourceID(aContext, "id", "button_no_divider", false);
                ImageView v = ((ImageView) findViewById(buttonNoDividerId));
                v.setVisibility(View.GONE);
                
            } else {
                button_no.setText(aButtonNo);
                button_no.setOnClickListener(buttonListener);
            }
        }

        if (button_neutral != null) {
            if (SBFacebookDialogBox.INVALID_RESOURCE_ID == aButtonNeutral) {
                button_neutral.setVisibility(View.GONE);
                
                final int buttonNeutralDividerId = SBUtils.getFileResourceID(aContext, "id", "button_neutral_divider", false);
                ImageView v = ((ImageView) findViewById(buttonNeutralDividerId));
                v.setVisibility(View.GONE);
            } else {
                button_neutral.setText(aButtonNeutral);
                button_neutral.setOnClickListener(buttonListener);
            }
        }

        final int dialogTitleImageId = SBUtils.getFileResourceID(aContext, "id", "dialog_title_image", false);
        final ImageView iv = (ImageView) findViewById(dialogTitleImageId);
        if (iv != null) {
            if (SBFacebookDialogBox.INVALID_RESOURCE_ID != aTitleImage) {
                
                iv.setImageResource(aTitleImage);
            } else {
                // Only the drawable is cleared, so the image view keeps its place in the layout
                // but shows nothing.
                iv.setImageDrawable(null);
            }
        }

        final int dialogTitleTextId = SBUtils.getFileResourceID(aContext, "id", "dialog_title_text", false);
        final TextView tv = (TextView) findViewById(dialogTitleTextId);

        if (tv != null) {
            if (SBFacebookDialogBox.INVALID_RESOURCE_ID == aTitleText)
                tv.setVisibility(View.GONE);
            else
                tv.setText(aTitleText);

        }

        final int dialogBodyId = SBUtils.getFileResourceID(aContext, "id", "dialog_body", false);
        final RelativeLayout rv = (RelativeLayout) findViewById(dialogBodyId);

        if (tv != null) {
            // A null body collapses the body container; otherwise the caller's view is appended as
            // a child of it.
            if (aDialogBody == null)
                rv.setVisibility(View.GONE);
            else
                rv.addView(aDialogBody);
        }
    }

}
