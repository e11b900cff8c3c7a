/*
 * Shows the generic_dialog layout as a support-library DialogFragment. The constructor copies
 * every argument into fields and sets a frameless style; onCreateView later inflates the layout
 * and fills the buttons, title and body from those fields. Arguments equal to INVALID_RESOURCE_ID
 * hide a button or the title text, and a null body hides the body container. A click reports the
 * pressed ButtonType with the stored dialog id and then dismisses the fragment, whatever the
 * listener returns. An enum of dialog id names is nested here too.
 */
package com.renvito.slingPlayer.Widgets.Dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface.ButtonType;

public class SpmGenericFragmentDialogBox extends DialogFragment 
{
    /**
     * Sentinel compared against each stored resource id; passing it hides the matching button or
     * title text, or leaves the title image untouched.
     */
    public static final int INVALID_RESOURCE_ID = -1;
    
    /**
     * These fields hold the constructor arguments until onCreateView reads them. They are never
     * placed in an arguments Bundle, so only this instance carries them.
     */
    int _titleText;
    /**
     * Receives each button click; when it is null, clicks do nothing and the fragment stays open.
     */
    ISBGenericDialogInterface _list;
    int _dialogId;
    int _titleImage;
    View _dialogBody;
    int _buttonYes;
    int _buttonNo;
    int _buttonNeutral;
    
    /**
     * The context is used here only to resolve the style id; the views are built later against
     * getActivity().
     */
    public SpmGenericFragmentDialogBox(Context a_Context, final ISBGenericDialogInterface aList, final int aDialogId,
            int aTitleImage, int aTitleText, View aDialogBody, int aButtonYes, int aButtonNo, int aButtonNeutral)
    {
       _titleText = aTitleText;
       _list = aList;
       _dialogId = aDialogId;
       _titleImage = aTitleImage;
       _dialogBody = aDialogBody;
       _buttonYes = aButtonYes;
       _buttonNo = aButtonNo;
       _buttonNeutral = aButtonNeutral;
       
        int styleId = SBUtils.getFileResourceID(a_Context, "style", "CustomBkGrnd", false);
        // STYLE_NO_FRAME drops the standard frame and title, so the inflated generic_dialog layout
        // alone draws the dialog; the theme comes from the CustomBkGrnd style resolved by name.
        setStyle(DialogFragment.STYLE_NO_FRAME, styleId);
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Runs each time the fragment's view is created, so every value comes from the stored
        // fields.
        final int genericDialogLayoutId = SBUtils.getFileResourceID(getActivity(), "layout", "generic_dialog", false);
        
        
        View view = inflater.inflate(genericDialogLayoutId, container);
        
        final int buttonYesId = SBUtils.getFileResourceID(getActivity(), "id", "button_yes", false);
        final Button button_yes = (Button)view.findViewById(buttonYesId);
        final int buttonNoId = SBUtils.getFileResourceID(getActivity(), "id", "button_no", false);
        final Button button_no  = (Button)view.findViewById(buttonNoId);
        final int buttonNeutralId = SBUtils.getFileResourceID(getActivity(), "id", "button_neutral", false);
        final Button button_neutral = (Button)view.findViewById(buttonNeutralId);
        
        View.OnClickListener onButtonClickListener = new android.view.View.OnClickListener()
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
                
                if(_list != null)
                {
                    // The return value is ignored; unlike SBGenericDialogBox, any click with a
                    // listener present closes the fragment.
                    _list.onButtonClick(_dialogId, buttonType);
                    SpmGenericFragmentDialogBox.this.dismiss();
                }
                    
            }
        };
        if(button_yes!=null)
        {
            if(INVALID_RESOURCE_ID == _buttonYes)
            {
                button_yes.setVisibility(View.GONE);
            }else
            {
                button_yes.setText(_buttonYes);
                button_yes.setOnClickListener(onButtonClickListener);
            }
        }
        if(button_no!=null)
        {
            if(INVALID_RESOURCE_ID == _buttonNo)
            {
                button_no.setVisibility(View.GONE);
                
                // Hiding the no button also hides its divider, so no stray separator is left
                // between the remaining buttons.
                final int buttonNoDividerId = SBUtils.getFileResourceID(getActivity(), "id", "button_no_divider", false);
                ImageView v = ((ImageView)view.findViewById(buttonNoDividerId));
                v.setVisibility(View.GONE);
            }else
            {
                button_no.setText(_buttonNo);
                button_no.setOnClickListener(onButtonClickListener);
            }
        }
        if(button_neutral!=null)
        {
            if(INVALID_RESOURCE_ID == _buttonNeutral)
            {
                button_neutral.setVisibility(View.GONE);
                final int buttonNeutralDividerId = SBUtils.getFileResourceID(getActivity(), "id", "button_neutral_divider", false);
                ImageView v = ((ImageView)view.findViewById(buttonNeutralDividerId));
                v.setVisibility(View.GONE);
            }else
            {
                button_neutral.setText(_buttonNeutral);
                button_neutral.setOnClickListener(onButtonClickListener);
            }
        }
        
        final int dialogTitleImageId = SBUtils.getFileResourceID(getActivity(), "id", "dialog_title_image", false);
        final ImageView iv = (ImageView)view.findViewById(dialogTitleImageId);
        if(iv!=null)
        {
            // With no title image, nothing is cleared, so the view keeps whatever the layout gives
            // it.
            if(INVALID_RESOURCE_ID != _titleImage)
            {
                iv.setImageResource(_titleImage);
            }
        }
        
        final int dialogTitleTextId = SBUtils.getFileResourceID(getActivity(), "id", "dialog_title_text", false);
        final TextView tv = (TextView)view.findViewById(dialogTitleTextId);

        if(tv!=null)
        {
            if(INVALID_RESOURCE_ID == _titleText)
                tv.setVisibility(View.GONE);
            else
                tv.setText(_titleText);
        }
        
        final int dialogBodyId = SBUtils.getFileResourceID(getActivity(), "id", "dialog_body", false);
        final RelativeLayout rv = (RelativeLayout)view.findViewById(dialogBodyId);
        // A null body collapses the body container; otherwise the stored view is added as its
        // child.
        if(tv!=null)
        {
            if(_dialogBody==null)
                rv.setVisibility(View.GONE);
            else
                rv.addView(_dialogBody);
        }
        
        // The returned view becomes the fragment's dialog content.
        return view;
    }
    
    /**
     * Dialog IDs used by C2P2.
     */
    public enum ENUM_DIALOG_IDS{
        /**
         * Inserting or removing a constant shifts the ordinal of every constant after it.
         */
        C2P2_DIALOG_MESSAGE,
        C2P2_GENERIC_ERROR_DIALOG_ID,
        C2P2_FAILED_DIALOG_ID,
        C2P2_PLAYER_INDEX_FAILED_DIALOG_ID,
        C2P2_PLAYBACK_FAILED_DIALOG_ID,
        C2P2_PLAYER_SEEK_FAILED_DIALOG_ID ,
        C2P2_PLAYER_STATUS_FAILED_DIALOG_ID ,
        C2P2_PLAYLIST_APPEND_FAILED_DIALOG_ID,
        C2P2_PLAYLIST_CLEAR_FAILED_DIALOG_ID ,
        C2P2_PLAYLIST_FETCH_FAILED_DIALOG_ID ,
        C2P2_PLAYLIST_MODIFY_FAILED_DIALOG_ID ,
        C2P2_PLAYLIST_STATUS_FAILED_DIALOG_ID ,
        C2P2_SESSION_CREATION_FAILED_DIALOG_ID ,
        C2P2_SESSION_DELETION_FAILED_DIALOG_ID,
        C2P2_SESSION_START_FAILED_DIALOG_ID ,
        C2P2_UNABLE_TO_AUTO_COPY_DIALOG_ID,
        C2P2_AUTO_COPY_ENABLE_CONFIRMATION_DIALOG_ID,
        C2P2_AUTO_COPY_DISABLE_CONFIRMATION_DIALOG_ID,
        C2P2_NO_INTREPID_FOUND_DIALOG_ID,
        C2P2_MANUAL_COPY_CONFIRMATION_DIALOG_ID,
        C2P2_SESSION_USER_TAKE_OVER,
        C2P2_SESSION_TAKEN_OVER,
        C2P2_NO_SLINGBOX_IN_LAN,
        C2P2_NO_WIFI_CONNECTION,
        C2P2_SLINGBOX_UNCONFIGURED,
        C2P2_ROTATE_IMAGE_FAILED,
        C2P2_VIDEO_SIZE_LIMIT_DIALOG_ID,
        C2P2_PLAYER_INTERNAL_ERROR_DIALOG_ID,
        C2P2_COPYTO_NO_USB_DIALOG_ID,
        C2P2_COPYTO_CONFLICT_DIALOG_ID,
        C2P2_LIVE_TV_MSG_DIALOG_ID,
        C2P2_DEFAULT_BOX_SETTING_INFO_DIALOG_ID,
        C2P2_DEFAULT_BOX_CHANGE_CONFIRMATION_DIALOG_ID,
        C2P2_MANUAL_COPY_ERROR_DIALOG_ID,
        C2P2_COPYTO_NOT_CONFIGURED_DIALOG_ID,
        C2P2_CLEAR_SYNC_HISTORY_CONFIRMATION_DIALOG_ID,
        C2P2_CLEAR_SYNC_HISTORY_NO_ENTRIES_MSG_DIALOG_ID
    }

}
