/*
 * Builds single-choice list dialogs for picking a stream quality or a Dial target device.
 * getDialog() dismisses any dialog this instance made earlier, records the click handler and
 * dialog id, builds a ListView from IconMenuAdapter rows and wraps it in an SBGenericDialogBox.
 * Each row carries an item whose actionTag goes, together with the stored dialog id, to the click
 * handler when the row is tapped; a true result dismisses and clears the dialog. The handler,
 * dialog and id are instance fields read at click time, so calling getDialog() again redirects
 * clicks from lists built earlier by the same instance.
 */
package com.renvito.slingPlayer.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.SlingDialClient.SpmDialClientWrapper;
import com.renvito.slingPlayer.Streaming.SpmStreamingSession;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.Widgets.Dialogs.SBGenericDialogBox;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmCommon.SpmCommonUtils;
import com.renvito.slingPlayer.spmControl.SpmDefaultStreamSettings;
import com.renvito.slingPlayer.spmControl.SpmSlingBoxCapability;
import com.renvito.slingdialclient.SlingDialApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SBSingleSelectContextMenu} object represents a dialog that includes a list of
 * single selectable options
 */
public class SBSingleSelectContextMenu {

    // Id of the quality dialog
    public static final int DIALOG_SELECT_QUALITY = 40001;

    // Id of the Dial dialog
    public static final int DIALOG_SELECT_DIAL_CLIENT = 40002;

    // Enumeration for Quality dialog options
    public enum eQualityOptions
    {
        /**
         * Ordinals serve as the action tags of quality rows: eAuto 0, eHQ 1, eSQ 2, eAudio 3;
         * reordering the constants changes the tags that handlers receive.
         */
        eAuto,
        eHQ,
        eSQ,
        eAudio
    };

    // Notified when an item is selected; returns true if the dialog should be dismissed
    public interface IIconContextMenuOnClickListener {
        /**
         * aTag is the tapped row's actionTag and aDlogId the id passed to getDialog(); returning
         * true makes the list dismiss the dialog.
         */
        public boolean onClickSelected(final int aTag,  int aDlogId);
    };

    /**
     * Converts the 35 dp row height to pixels, rounding to nearest: at density 2.0, 35 × 2.0 + 0.5
     * = 70.5 truncates to 70; at 1.5 it gives 53.
     */
    private int getMinHeightInPx(Context context)
    {
        // Single list items are minimum 35 dp
        final float scale = context.getResources().getDisplayMetrics().density;
        int listItemHeightInPx = (int) (SBSingleSelectContextMenu.LISTITEM_PREFERED_HEIGHT * scale + 0.5f);
        return listItemHeightInPx;
    }

    // Listitem height
    private static final int LISTITEM_PREFERED_HEIGHT = 35;

    protected class SBSingleSelectContextMenuItem {
        /**
         * A drawable id of -1 means the row shows no image; any other id is loaded from resources.
         */
        public SBSingleSelectContextMenuItem(Resources res, final int iTitleId, final int iDrawableId, int tag) {
            this.text = res.getString(iTitleId);
            if (iDrawableId != -1 )
                this.image = res.getDrawable(iDrawableId);
            else
                this.image = null;
            this.actionTag = tag;
        }
        /**
         * Same as the constructor above but takes a literal title, used for device names that are
         * not string resources.
         */
        public SBSingleSelectContextMenuItem(Resources res, CharSequence title, final int iDrawableId, int tag) {
            this.text = title;
            if (iDrawableId != -1 )
                this.image = res.getDrawable(iDrawableId);
            else
                this.image = null;
            this.actionTag = tag;
        }
        public final CharSequence text;
        public final Drawable image;
        /**
         * Value handed to the click handler, and also returned as the adapter's item id.
         */
        public final int actionTag;
    }
    protected class IconMenuAdapter extends BaseAdapter {
        /**
         * Rows appear in the order addItem() was called.
         */
        private ArrayList<SBSingleSelectContextMenuItem> mItems = new ArrayList<SBSingleSelectContextMenuItem>();
        private Context context = null;

        public IconMenuAdapter(Context context) {
            this.context = context;
        }

        public void addItem(SBSingleSelectContextMenuItem it) { mItems.add(it); }

        public int getCount() {
            return mItems.size();
        }

        public Object getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Returns the actionTag rather than the position, so ids can be -1 and need not match row
         * positions.
         */
        public long getItemId(int position) {
            SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem)getItem(position);
            return item.actionTag;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem)getItem(position);
            View view = null;

            // Only newly inflated rows get the theme text appearance and fixed height; recycled
            // rows keep what was applied when they were inflated.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.single_menu_item, parent, false);

                TextView textView = (TextView) rowView.findViewById(R.id.label);

                // Use the theme's large inverse text appearance
                Resources.Theme th = context.getTheme();
                TypedValue tv = new TypedValue();

                // If the theme lacks the attribute, the row keeps the layout's own text style.
                if (th.resolveAttribute(android.R.attr.textAppearanceLargeInverse, tv, true)) {
                    textView.setTextAppearance(context, tv.resourceId);
                }


                // Min, max and current height are all set to the same value so each row is exactly
                // one item height, matching the list height computed as item height times row
                // count.
                int height = getMinHeightInPx(context);

                textView.setMinHeight(height);
                textView.setMaxHeight(height);
                textView.setHeight(height);
                textView.setGravity(Gravity.CENTER);

                view = rowView;
            } else {
                view = convertView;
            }

            // The click listeners read the item back from the view tag, so the tag must be reset
            // on every bind, including on recycled views.
            view.setTag(item);


            TextView textView = (TextView) view.findViewById(R.id.label);
            textView.setText(item.text);
            // Color and size are set on every bind and override those from the theme text
            // appearance; the size of 18 is in sp.
            textView.setTextColor(Color.CYAN);
            textView.setTextSize(18);
            ImageView imageView = (ImageView) view.findViewById(R.id.check);
            // A null image, from drawable id -1, also clears any icon left on a recycled row.
            imageView.setImageDrawable(item.image);

            return view;
        }
    }

    /**
     * Read by the list click listeners at click time and replaced on each getDialog() call.
     */
    private IIconContextMenuOnClickListener _clickHandler = null;
    /**
     * Current dialog; set to null when a handler asks for dismissal or when a new dialog is
     * requested.
     */
    private Dialog _dlg = null;
    /**
     * Id of the last requested dialog, passed back to the click handler; -1 until getDialog()
     * runs.
     */
    private int _dlgId = -1;

    /*
     * Creates the single selection dialog identified by aDialogId (quality or Dial client
     * selection) and returns it, or null if the id is unknown or no list could be built.
     * Any dialog previously created by this instance is dismissed first. clickHandler is
     * notified when an item is selected. aStreamingSession is the streaming session used
     * for the quality options. aGenericDialogListener is the listener that reports events
     * originating from the dialog box(Eg: Button clicks).
     */  
    public Dialog getDialog(Context aContext, int aDialogId, ISBGenericDialogInterface aGenericDialogListener, IIconContextMenuOnClickListener clickHandler, SpmStreamingSession aStreamingSession) {        
        // Dismisses the dialog from an earlier call so that only one dialog from this instance is
        // shown at a time.
        if(_dlg!=null) {
            _dlg.dismiss();
        }
        _dlg = null;

        _clickHandler = clickHandler;
        
        // Style resource looked up by name and passed to the dialog box.
        int styleId = SBUtils.getFileResourceID(aContext, "style", "CustomBkGrnd", false);
        ListView                 dlgSingleSelectList = null;

        // Stored even when the id is unknown and null is returned.
        _dlgId = aDialogId;
        
        switch(aDialogId)
        {
            case DIALOG_SELECT_QUALITY:
                
                dlgSingleSelectList = (ListView)getQualityListView(aContext, aStreamingSession);
            
                // A null list, which happens when there is no streaming session, leaves _dlg null
                // so that null is returned.
                if(dlgSingleSelectList != null) {
                    _dlg = new SBGenericDialogBox(aContext, 
                                          aGenericDialogListener,
                                          aDialogId, -1,
                                          R.string.streaming_change_quality_txt, dlgSingleSelectList, R.string.d_pad_Cancel_button_text,
                                          -1,-1, false,true, styleId);
                }
                break;
                
            case DIALOG_SELECT_DIAL_CLIENT:
                dlgSingleSelectList = (ListView)getDialListView(aContext);
                
                if(dlgSingleSelectList != null) {
                    _dlg = new SBGenericDialogBox(aContext, 
                            aGenericDialogListener,
                            aDialogId, -1,
                            R.string.roku_playon_dialog_title, dlgSingleSelectList, R.string.d_pad_Cancel_button_text,
                            -1,-1, false,true, styleId);
                }
                break;          
            // Unknown ids build no list and return null.
            default:
                break;
        }
        
           
        return _dlg;    
    }
    
    
    /**
     * Marks the row for the session's current quality with the selected check box and the rest
     * with the plain one. It then adds Auto only when the box capability allows it, HQ and SQ
     * always, and Audio only when audio-only is supported.
     */
    View getQualityListView(Context aContext, SpmStreamingSession aStreamingSession ) {
        if(aStreamingSession ==  null)
            return null;
        SpmSlingBoxCapability OurSlingBoxCaps = aStreamingSession.getSlingBoxCapability();
        
        SpmDefaultStreamSettings.SpmControlVideoQuality ourPrefferedSettings = aStreamingSession.getCurrentVideoQuality();
        
        Resources ourRes = aContext.getResources();

        SBSingleSelectContextMenu.IconMenuAdapter arrayAdapter = null;
        ListView lView = null;
        
        // All four icons start as the unselected check box; the switch below upgrades at most one
        // of them.
        int aAudio = SBUtils.getFileResourceID(aContext, "drawable", "android_check_box", false);
        int aAuto  = aAudio; 
        int aHq = aAudio; 
        int aSq = aAudio;
        
        int androidCheckBoxDrawableId = aAudio;
        
        int androidCheckBoxSelectedDrawableId = 
                SBUtils.getFileResourceID(aContext, "drawable", "android_check_box_select", false);
        
        switch( ourPrefferedSettings ) {
            case ESpmControlVideoQualityAutoResolution: {
                // When Auto is current but the capability is absent, the Auto row is not added and
                // no row shows as selected.
                if(OurSlingBoxCaps.isLebowski3SupportedInHLS()){
                    aAuto = androidCheckBoxSelectedDrawableId;
                }   
                break;
            }
            case ESpmControlVideoQualityHigh: {
                aHq = androidCheckBoxSelectedDrawableId;
                break;
            }
            case ESpmControlAudioOnly: {
                aAudio = androidCheckBoxSelectedDrawableId;
                break;
            }
            // Any other current quality is shown as SQ.
            default: {
                aSq = androidCheckBoxSelectedDrawableId;
                break;
            }   
        }
            
        arrayAdapter = new SBSingleSelectContextMenu.IconMenuAdapter(aContext);
        
        // Row tags are enum ordinals, so when Auto is absent the rows carry tags 1 and 2, plus 3
        // if audio is offered, rather than their positions.
        if(OurSlingBoxCaps.isLebowski3SupportedInHLS())
            arrayAdapter.addItem(new SBSingleSelectContextMenu.SBSingleSelectContextMenuItem(ourRes,
                    R.string.streaming_change_quality_auto_txt, aAuto, eQualityOptions.eAuto.ordinal()));
        arrayAdapter.addItem(new SBSingleSelectContextMenu.SBSingleSelectContextMenuItem(ourRes,
                R.string.streaming_change_quality_hq_txt, aHq, eQualityOptions.eHQ.ordinal()));
        arrayAdapter.addItem(new SBSingleSelectContextMenu.SBSingleSelectContextMenuItem(ourRes,
                R.string.streaming_change_quality_sq_txt, aSq, eQualityOptions.eSQ.ordinal()));
        
        if(OurSlingBoxCaps.isAudioOnlySupported())
            arrayAdapter.addItem(new SBSingleSelectContextMenu.SBSingleSelectContextMenuItem(ourRes,
                    R.string.streaming_change_quality_audio_txt, aAudio, eQualityOptions.eAudio.ordinal()));
        
        // List height is one row height per item, e.g. four rows at 70 px give 280 px, so the
        // dialog sizes itself to the rows.
        lView = new ListView(aContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                getMinHeightInPx(aContext)*arrayAdapter.getCount());
        lView.setLayoutParams(params);      
        lView.setAdapter(arrayAdapter);
        
        lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
               
                // The item comes from the view tag set in getView(); nothing happens if no handler
                // is registered.
                if(view != null) {
                    SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) view.getTag();
                    if(_clickHandler != null)
                    {                           
                        boolean bDismiss = _clickHandler.onClickSelected(item.actionTag,  _dlgId);
                        // Only a true result dismisses and clears the dialog; false leaves it open
                        // for another choice.
                        if(bDismiss == true) {
                            if( _dlg != null)
                                _dlg.dismiss();
                            _dlg = null;
                        }
                    }
                }
            }
        });
        
        return lView;       
    }

    /**
     * Returns false only for a Wi-Fi connection; mobile and every other connection type reported
     * by SpmCommonUtils keep the default of true.
     */
    boolean isDisableHD(Context aContext)
    {
        boolean bRet = true;
        
        int aConnection = SpmCommonUtils.getActiveNetworkConnectionType(aContext);
        
        switch(aConnection)
        {
            case ConnectivityManager.TYPE_WIFI:
            {
                bRet = false;
                break;
            }
            case ConnectivityManager.TYPE_MOBILE:
            {
                bRet = true;
                break;
            }
        }   
        return bRet;
    }
    
    View getDialListView(Context aContext) {

        IconMenuAdapter arrayAdapter = null;
        ListView listView = null;
        int drawable_android_check_box_id = SBUtils.getFileResourceID(aContext, "drawable", "android_check_box", false);
        int drawable_android_check_box_select_id = SBUtils.getFileResourceID(aContext, "drawable", "android_check_box_select", false);
        // A negative current index means no device is selected; a selected device whose
        // application name is null is treated the same way.
        int currentTvDeviceIndex = SpmDialClientWrapper.getInstance().getCurrentDialClientIndex();
        List<SlingDialApplication> the_discoverlist = SpmDialClientWrapper.getInstance().getDiscoveryList();
        if (currentTvDeviceIndex >= 0) {
            SlingDialApplication app = SpmDialClientWrapper.getInstance().getDialClient(currentTvDeviceIndex);
            if (SpmDialClientWrapper.getApplicationName(app) == null) {
                currentTvDeviceIndex = -1;
            }
        }
        arrayAdapter = new IconMenuAdapter(aContext);
        // The first row is the local Android device, tagged -1 and shown selected whenever no Dial
        // device is.
        if (-1 == currentTvDeviceIndex) {
            arrayAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(), R.string.dial_to_android_device
                    , drawable_android_check_box_select_id, -1));
        } else {
            arrayAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(), R.string.dial_to_android_device
                    , drawable_android_check_box_id, -1));
        }

        if (the_discoverlist != null) {
            int itemId = 0;
            // itemId counts every discovered entry, including ones without a name, so each tag
            // equals the entry's index in the discovery list and can match currentTvDeviceIndex.
            for(SlingDialApplication anApp : the_discoverlist ) {
                int drawable_id = drawable_android_check_box_id;
                String pairingCode = SpmDialClientWrapper.getApplicationName(anApp);
                // Entries with a name get the check box, selected for the current device; entries
                // without one show the system warning icon but are still listed and clickable.
                if (pairingCode != null) {
                    if (itemId == currentTvDeviceIndex) {
                        drawable_id = drawable_android_check_box_select_id;
                    }
                } else {
                    //this is a error icon
                    drawable_id = android.R.drawable.stat_sys_warning;
                }

                arrayAdapter.addItem(new SBSingleSelectContextMenuItem(aContext.getResources(), SpmDialClientWrapper.getdeviceName(anApp)
                        , drawable_id, itemId));
                itemId++;
            }
        }

        // Height covers the local-device row plus one row per discovered entry.
        listView = new ListView(aContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                getMinHeightInPx(aContext)*arrayAdapter.getCount());
        listView.setLayoutParams(params);      
        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                if(view != null) {
                    SBSingleSelectContextMenuItem item = (SBSingleSelectContextMenuItem) view.getTag();
                    if(_clickHandler != null)
                    {                           
                        // The handler gets -1 for the local device or the discovery list index of
                        // the chosen device.
                        boolean bDismiss = _clickHandler.onClickSelected(item.actionTag,  _dlgId);
                        if(bDismiss == true) {
                            if( _dlg != null)
                                _dlg.dismiss();
                            _dlg = null;
                        }
                    }
                }
            }
        });

        return listView;
    }

}
