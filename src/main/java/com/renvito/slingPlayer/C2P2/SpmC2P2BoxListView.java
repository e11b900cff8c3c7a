/*
 * Builds a view that lists SlingBoxes for the user to pick one. The list, caption and rows are
 * inflated from layouts looked up by resource name. Rows come either from the LAN discovery
 * singleton, keeping only Intrepid-product boxes, or unfiltered from a list the caller passes in.
 * setBoxSelectListener must run before either loadDirectoryScreen, because both read
 * _parentActivity. Tapping a row sends the matching box to the listener, and the cancel button
 * sends null.
 */
package com.renvito.slingPlayer.C2P2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.Widgets.Dialogs.ISBGenericDialogInterface;
import com.renvito.slingPlayer.slingPlayerCore.R;
import com.renvito.slingPlayer.spmSac.SpmSlingBox;

import java.util.ArrayList;

public class SpmC2P2BoxListView implements ISBGenericDialogInterface {

	private static final String TAG = "SpmC2P2BoxLanDiscovery";
	private Activity _parentActivity = null;
	/**
	 * Backing list shared by the adapter's getView and the row click handlers; a row's position or
	 * stored index is an index into this list.
	 */
	ArrayList<SpmSlingBox> _dirBoxes = new ArrayList<SpmSlingBox>();
	private IBoxDiscoveryInterface _listener = null;
	/**
	 * -1 means no caption was given, so the default directory label string is shown.
	 */
	private int _listCaptionStringID = -1;
	/**
	 * Stays -1 until a loadDirectoryScreen call resolves the row layout, which must happen before
	 * an IconicAdapter is built because its constructor passes this id to super.
	 */
	private int _dirRowLayoutId = -1;
	
	public static final int REQ_CODE_BOXSELECT = 0x101;

	/**
	 * onBoxSelected receives the chosen box, or null when the cancel button is pressed.
	 */
	public interface IBoxDiscoveryInterface
	{
		public void onBoxSelected(SpmSlingBox boxInfo);
	}

	public SpmC2P2BoxListView() {}

	public SpmC2P2BoxListView(int a_ListCaptionStringID) {
		_listCaptionStringID = a_ListCaptionStringID;
	}

	/**
	 * The activity supplies the layout inflater, the resources and the resource-name lookups used
	 * by both loadDirectoryScreen methods and the adapter.
	 */
	public void setBoxSelectListener(Activity a_Activity, IBoxDiscoveryInterface a_Listener) {
		_parentActivity = a_Activity;
		_listener = a_Listener;
	}

	
	/**
	 * Appends and never clears, so callers empty _dirBoxes first; a null list adds nothing and
	 * null entries are skipped. Example: three boxes where only the second has the Intrepid
	 * product id leaves _dirBoxes holding just that one.
	 */
	private void getIntrepidBoxes(ArrayList<SpmSlingBox> a_SlingBoxes)
	{
		if (a_SlingBoxes != null)
		{
			for (int i=0; i < a_SlingBoxes.size(); ++i)
			{
				SpmSlingBox spmBox = a_SlingBoxes.get(i);
				if ((spmBox != null) && (SpmSlingBox.eSpmSBProductID.SE_SBIL_PRODUCT_ID_INTREPID == spmBox.getProductId()))
				{
					_dirBoxes.add(spmBox);
				}
			}
		}
	}

	//***********************************************************************
	// IconicAdapter
	//***********************************************************************
	class IconicAdapter extends ArrayAdapter<Object> {
		private Activity _context;

		IconicAdapter(Activity context, ArrayList<SpmSlingBox> Objects) {
			// The array snapshot only sets the adapter's item count; getView reads the boxes from
			// _dirBoxes, so both must hold the same entries in the same order.
			super(context, _dirRowLayoutId, Objects.toArray());
			_context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder wrapper = null;
			View row = convertView;
			// A new row gets a ViewHolder stored as its tag; a recycled row reuses the holder it
			// already carries.
			if (row == null) {
				LayoutInflater inflater = _context.getLayoutInflater();
				row = inflater.inflate(_dirRowLayoutId, null);
				wrapper = new ViewHolder(row);
				row.setTag(wrapper);
			} else {
				wrapper = (ViewHolder) row.getTag();
			}

			SpmSlingBox lInfo = _dirBoxes.get(position);
			String name = lInfo.getBoxName();
			// When the name is null the label keeps whatever text the row view already had.
			if (name != null) {
				wrapper.getLabel().setText(name);
			}
			// The click handler reads this index back from the tag to find the box.
			wrapper.setIndex(position);
			// Every row gets the same drawable, resolved by its resource name.
			int slingboxIntrepidDrawableId = SBUtils.getFileResourceID(_parentActivity, "drawable", "slingbox_intrepid", false);
			wrapper.getImage().setImageDrawable(_parentActivity.getResources().getDrawable(slingboxIntrepidDrawableId));
			return (row);
		}

		/**
		 * Caches the row's label and icon views, looking each one up by resource name only on
		 * first use.
		 */
		class ViewHolder {
			int _index = 0;
			private View _baseView;
			private TextView _textView;
			private ImageView _imageView;

			ViewHolder(View a_Base) {
				_baseView = a_Base;
			}

			private void setIndex(int a_Index) {
				_index = a_Index;
			}

			private int getIndex() {
				return _index;
			}

			private TextView getLabel() {
				if (_textView == null) {
					int labelDirID = SBUtils.getFileResourceID(_parentActivity, "id", "labeldir", false);
					_textView = (TextView) _baseView.findViewById(labelDirID);
				}
				return _textView;
			}

			ImageView getImage() {
				if (_imageView == null) {
					int labelIconID = SBUtils.getFileResourceID(_parentActivity, "id", "labelicon", false);
					_imageView = (ImageView) _baseView.findViewById(labelIconID);
				}
				return _imageView;
			}
		}
	}

	/**
	 * Builds the list from the boxes the LAN discovery singleton currently reports, filtered to
	 * Intrepid boxes.
	 */
	public View loadDirectoryScreen() {
		// get id of row element
		_dirRowLayoutId = SBUtils.getFileResourceID(_parentActivity, "layout", "dirrow", false);

		LayoutInflater inflater = _parentActivity.getLayoutInflater();

		int spmStandardListLayoutId = SBUtils.getFileResourceID(_parentActivity, "layout", "spm_standard_list", false);
		View listView = inflater.inflate(spmStandardListLayoutId, null);

		int spmStandardListCaptionId = SBUtils.getFileResourceID(_parentActivity, "id", "spm_standard_list_caption", false);
		TextView lTextView = (TextView) listView.findViewById(spmStandardListCaptionId);

		// Setup the cancel button
		int canceldirectoryId = SBUtils.getFileResourceID(_parentActivity, "id", "cancel_directory", false);
		// The cancel button is optional; a non-positive id or a missing view leaves it unwired.
		if (canceldirectoryId > 0) {
			Button cancelButton = (Button) listView.findViewById(canceldirectoryId);
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_listener != null) {
							_listener.onBoxSelected(null);
						}
					}
				});
			}
		}


		// A caption id passed to the constructor wins; otherwise the built-in directory label is
		// used.
		if (-1 != _listCaptionStringID)
		{
			lTextView.setText(_listCaptionStringID);
		}
		else
		{
			lTextView.setText(R.string.streaming_bar_directory_label);
		}

		SpmC2P2BoxLanDiscovery spmC2P2BoxLanDiscovery = SpmC2P2BoxLanDiscovery.getBoxLanDiscoveryInstance();

		// Get list of boxes
		ArrayList<SpmSlingBox> dirInfo = spmC2P2BoxLanDiscovery.getDiscoveredBoxes();
		// Cleared first because getIntrepidBoxes only appends, so boxes from an earlier load would
		// otherwise stay.
		_dirBoxes.clear();		
		getIntrepidBoxes(dirInfo);

		// setup iconic adapter
		IconicAdapter lAdapter = new IconicAdapter(_parentActivity, _dirBoxes);

		int actualListId = SBUtils.getFileResourceID(_parentActivity, "id", "actual_list", false);
		// get list and associate adapter
		ListView lBoxList = (ListView) listView.findViewById(actualListId);

		// onclick listener
		lBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index stored by getView in the row's holder, not the position argument,
				// selects the box.
				IconicAdapter.ViewHolder lvHolder = (IconicAdapter.ViewHolder) view.getTag();
				int lIndex = lvHolder.getIndex();

				SpmSlingBox boxInfo = _dirBoxes.get(lIndex);

				if (_listener != null) {
					_listener.onBoxSelected(boxInfo);
				}
			}
		});

		// attach the adapter to the ListView
		lBoxList.setAdapter(lAdapter);
		return listView;

	}


	/**
	 * Same screen as the other overload, but rows come from the caller's list with no product
	 * filter.
	 */
	public View loadDirectoryScreen(ArrayList<SpmSlingBox> a_DirInfo) {
		// get id of row element
		_dirRowLayoutId = SBUtils.getFileResourceID(_parentActivity, "layout", "dirrow", false);

		LayoutInflater inflater = _parentActivity.getLayoutInflater();

		int spmStandardListLayoutID = SBUtils.getFileResourceID(_parentActivity, "layout", "spm_standard_list", false);
		View listView = inflater.inflate(spmStandardListLayoutID, null);

		int spmStandardListCaptionID = SBUtils.getFileResourceID(_parentActivity, "id", "spm_standard_list_caption", false);
		TextView lTextView = (TextView) listView.findViewById(spmStandardListCaptionID);

		if (-1 != _listCaptionStringID)
		{
			lTextView.setText(_listCaptionStringID);
		}
		else
		{
			lTextView.setText(R.string.streaming_bar_directory_label);
		}



		// Setup the cancel button
		int canceldirectoryId = SBUtils.getFileResourceID(_parentActivity, "id", "cancel_directory", false);
		if (canceldirectoryId > 0) {
			Button cancelButton = (Button) listView.findViewById(canceldirectoryId);
			if (cancelButton != null) {
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (_listener != null) {
							_listener.onBoxSelected(null);
						}
					}
				});
			}
		}

		// Get list of boxes
		_dirBoxes.clear();
		// The copy means later changes to the caller's list do not reach the adapter; a null
		// argument makes this constructor throw NullPointerException.
		_dirBoxes = new ArrayList<SpmSlingBox>(a_DirInfo);
		
		// setup iconic adapter
		IconicAdapter lAdapter = new IconicAdapter(_parentActivity, _dirBoxes);

		int actualListID = SBUtils.getFileResourceID(_parentActivity, "id", "actual_list", false);
		// get list and associate adapter
		ListView lBoxList = (ListView) listView.findViewById(actualListID);

		// onclick listener
		lBoxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IconicAdapter.ViewHolder lvHolder = (IconicAdapter.ViewHolder) view.getTag();
				int lIndex = lvHolder.getIndex();

				SpmSlingBox boxInfo = _dirBoxes.get(lIndex);

				if (_listener != null) {
					_listener.onBoxSelected(boxInfo);
				}
			}
		});

		// attach the adapter to the ListView
		lBoxList.setAdapter(lAdapter);
		return listView;

	}

	/**
	 * Reports every button click as handled and does nothing else.
	 */
	@Override
	public boolean onButtonClick(int _dialogId, ButtonType aButtonType) {
		return true;
	}	
}
