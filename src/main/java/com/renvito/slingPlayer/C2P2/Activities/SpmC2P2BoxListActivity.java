/*
 * Shows a selectable list of SpmSlingBox entries and returns the one the user picks to the caller.
 * The caller passes a caption string id and an integer list type as intent extras, and onCreate
 * maps the integer to an EListItemType. onCreate then inflates the container layout, and
 * initializeList fetches the matching box list from the SpmC2P2BoxLanDiscovery singleton and hands
 * it to an SpmC2P2BoxListView, whose view is added to the container. Because the activity
 * registers itself as that view's IBoxDiscoveryInterface, the pick arrives in onBoxSelected, which
 * returns it with RESULT_OK and finishes.
 */
package com.renvito.slingPlayer.C2P2.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvito.slingPlayer.Activities.SBBaseActivity;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxLanDiscovery;
import com.renvito.slingPlayer.C2P2.SpmC2P2BoxListView;
import com.renvito.slingPlayer.UiUtilities.SBSystemManager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.constants.SBOptionalFeatures;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmC2P2BoxListActivity extends SBBaseActivity implements SpmC2P2BoxListView.IBoxDiscoveryInterface {

    /**
     * Intent extra keys for the caller. A missing caption falls back to -1 and a missing list type
     * falls back to 0.
     */
    public static final String  KEY_PARAM_LIST_CAPTION_STRING_ID = "listCaptionStringID";
    public static final String  KEY_PARAM_LIST_ITEM_TYPE         = "ListItemType";

    /**
     * Key under which onBoxSelected stores the chosen box in the result intent, for the caller's
     * onActivityResult to read.
     */
    public static final String  KEY_RESULT_SPM_SLING_BOX         = "SpmSlingBox";

    private ViewGroup           _parentView                      = null;
    /**
     * -1 means no caption was supplied, which makes initializeList use the no-argument
     * SpmC2P2BoxListView constructor.
     */
    private int                 _listCaptionStringID             = -1;
    /**
     * Starts as SAC_BOX, which is also what getListItemType returns for any unrecognised integer.
     */
    private EListItemType       _eListItemType                   = EListItemType.EListItemType_SAC_BOX;
    private SpmC2P2BoxListView  _boxListView                     = null;

    //-------------------------------------------------------------------------------------
    /** @Purpose        Enum defined for list items
     *  
     */
    //-------------------------------------------------------------------------------------
    public enum EListItemType {
        /**
         * getListItemType maps the integers 0 to 3 onto these constants in declaration order.
         */
        EListItemType_SAC_BOX,
        EListItemType_LAN_BOX,
        EListItemType_LAN_n_SAC_BOX,
        EListItemType_LAN_INTREPID_BOX
    }

    //-------------------------------------------------------------------------------------
    /** @Purpose        Reads the intent parameters and builds the box list screen
     *  
     */
    //-------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _listCaptionStringID = getIntent().getIntExtra(KEY_PARAM_LIST_CAPTION_STRING_ID, -1);
        // With no extra the default 0 applies, so the list shows SAC boxes.
        _eListItemType       = getListItemType(getIntent().getIntExtra(KEY_PARAM_LIST_ITEM_TYPE, 0));

        if (!SBOptionalFeatures.getOptFeatures(SBOptionalFeatures.Opt_Features.E_EnableTitleBar)) {
            // Disable the action bar if needed
            SBSystemManager.EnableTileBar(false, this);
        }

        /* Inflate box list layout */
        LayoutInflater inflater = getLayoutInflater();
        int idc2p2BoxList = SBUtils.getFileResourceID(this, "layout", "c2p2_box_list", false);
        // _parentView is kept so initializeList can append the list view as a child.
        // initializeList must therefore run after this assignment and setContentView.
        _parentView = (ViewGroup) inflater.inflate(idc2p2BoxList, null);
        setContentView(_parentView);
        initializeList();
    }

    //-------------------------------------------------------------------------------------
    /** @Purpose        Maps the intent's integer list type to the list item type
     *  
     */
    //-------------------------------------------------------------------------------------
    private EListItemType getListItemType(int i) {
        // Any value outside 0 to 3, such as 7 or -1, reaches the default branch and keeps this
        // SAC_BOX value.
        EListItemType eListItemType = EListItemType.EListItemType_SAC_BOX;

        switch (i) {
        case 0:
            eListItemType = EListItemType.EListItemType_SAC_BOX;
            break;
        case 1:
            eListItemType = EListItemType.EListItemType_LAN_BOX;
            break;
        case 2:
            eListItemType = EListItemType.EListItemType_LAN_n_SAC_BOX;
            break;
        case 3:
            eListItemType = EListItemType.EListItemType_LAN_INTREPID_BOX;
            break;
        default:
            break;
        }

        return eListItemType;
    }

    //-------------------------------------------------------------------------------------
    /** @Purpose        Init
     *  
     */
    //-------------------------------------------------------------------------------------
    private void initializeList() {
        ArrayList<SpmSlingBox> boxList = loadBoxList();

        // A real caption id is passed to the list view. Without one, the view's own default
        // caption applies.
        if (-1 != _listCaptionStringID)
            _boxListView = new SpmC2P2BoxListView(_listCaptionStringID);
        else
            _boxListView = new SpmC2P2BoxListView();

        // This activity is passed for both arguments, so a selection in the list comes back
        // through onBoxSelected.
        _boxListView.setBoxSelectListener(this, this);
        // The list view is built from the box list fetched above and returned as a View to place
        // in the container.
        View listView = _boxListView.loadDirectoryScreen(boxList);

        // If loadDirectoryScreen returns null, nothing is added and the screen shows only the
        // inflated container.
        if (null != listView) {
            /* add list as child to parent view */
            _parentView.addView(listView);
        }
    }

    //-------------------------------------------------------------------------------------
    /** @Purpose        Returns list items based on item type passed
     *  
     */
    //-------------------------------------------------------------------------------------
    private ArrayList<SpmSlingBox> loadBoxList() {
        // Each of the four EListItemType constants has its own branch below, each calling a
        // different query on the same discovery singleton. A constant with no branch would leave
        // this list null.
        ArrayList<SpmSlingBox> boxList = null;
        if (EListItemType.EListItemType_SAC_BOX == _eListItemType) {
            boxList = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInSAC();
        } else if (EListItemType.EListItemType_LAN_BOX == _eListItemType) {
            boxList = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getDiscoveredBoxes();
        } else if (EListItemType.EListItemType_LAN_n_SAC_BOX == _eListItemType) {
            boxList = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInLANnSAC();
        } else if (EListItemType.EListItemType_LAN_INTREPID_BOX == _eListItemType) {
            boxList = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance().getIntrepidBoxesInLAN();
        }

        return boxList;
    }

    //-------------------------------------------------------------------------------------
    /** @Purpose        Invoked when item is selected from list
     *  
     */
    //-------------------------------------------------------------------------------------
    @Override
    public void onBoxSelected(SpmSlingBox aSlingBoxSelected) {
        // The selected box is attached as an extra under KEY_RESULT_SPM_SLING_BOX. The activity
        // finishes right after setResult so the caller receives RESULT_OK with this intent.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(KEY_RESULT_SPM_SLING_BOX, aSlingBoxSelected);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
