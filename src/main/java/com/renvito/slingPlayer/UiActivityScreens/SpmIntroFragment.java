package com.renvito.slingPlayer.UiActivityScreens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvito.slingPlayer.C2P2.SpmC2P2UIUtil;
import com.renvito.slingPlayer.C2P2.Ui.SpmC2P2ViewPager;
import com.renvito.slingPlayer.UiUtilities.SBUtils;
import com.renvito.slingPlayer.spmCommon.SpmLogger;

/**
 * a class that represents the intro view pager of the C2P2 screens.
 */

public class SpmIntroFragment extends Fragment implements ViewPager.OnPageChangeListener
{
    /**
     * class name tag.
     */
    private static final String TAG = "SpmC2P2IntroView";

    /**
     * key for layout list argument.
     */
    public static final String KEY_LAYOUT_LIST = "LayoutList";

    /**
     * value used for vertical and horizontal margins between two dots.
     */
    private static final int DOT_MARGIN_DP = 5;

    /**
     * _activity is an instance of the activity which owns this fragment.
     */
    private Activity _activity = null;

    /**
     * view pager for fragments.
     */
    private SpmC2P2ViewPager _viewPager = null;

    /**
     * adapter which holds the fragments to be shown.
     */
    private IntroPagerAdapter _introPagerAdapter = null;

    /**
     * Linear layout instance for showing the dots.
     */
    private LinearLayout _linearLayoutDots = null;

    /**
     * intro layout ids.
     */
    private int[] _layoutIds = null;

    /**
     * display metrics instance.
     */
    private DisplayMetrics _displayMatrics = null;

    /**
     * done button which closes the intro view pager.
     */
    private Button _doneButton = null;

    /**
     * root view of this fragment.
     */
    private View _parentView = null;

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState)
    {
        // A missing layout resource yields null here, so the fragment then has no view and
        // onViewCreated is not called for it.
        final int introLayoutId = SBUtils.getFileResourceID(getActivity(),
            "layout", "c2p2_intro_base_layout", false);

        View returnedView = null;

        if (introLayoutId > 0)
        {
            // Inflated with no parent, so the root's layout params in the layout file are not
            // applied until the fragment manager attaches it.
            returnedView = inflater.inflate(introLayoutId, null);
        }

        return returnedView;
    }

    /**
     * function which initializes the view pager.
     */
    private void initViewPager()
    {
        // Needs _activity, so this is only valid after onViewCreated has set it; _layoutIds must
        // also be set before the pager first asks for its count.
        _introPagerAdapter = new IntroPagerAdapter(_activity,
            _activity.getLayoutInflater());

        if (_viewPager != null)
        {
            _viewPager.setAdapter(_introPagerAdapter);
            _viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * function which initilaizes the done button and adds click listener to it.
     */
    private void initDoneButton()
    {
        // getting the close button.
        int doneButtonId = SBUtils.getFileResourceID(_activity, "id",
            "doneButtonId", false);
        if (doneButtonId > 0)
        {
            _doneButton = (Button) _parentView.findViewById(doneButtonId);
        }

        if (_doneButton != null)
        {
            // Hidden until the last page is selected; setSelection decides its visibility from
            // then on.
            _doneButton.setVisibility(View.GONE);
            _doneButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View arg0)
                {
                    // Ends the whole hosting activity, not just this fragment.
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * pager adapter for intro views.
     */
    private class IntroPagerAdapter extends PagerAdapter
    {
        /**
         * Inflater instance for the views in this view pager.
         */
        private LayoutInflater _inflater = null;

        /**
         * context of the application.
         */
        private final Context _context;

        /**
         * constructor for the pager adapter.
         *
         * @param context
         *            is the context of the application.
         * @param inflater
         *            instance for the view pager window.
         */
        public IntroPagerAdapter(final Context context,
            final LayoutInflater inflater)
        {
            super();
            _context = context;
            _inflater = inflater;
        }

        @Override
        public Object instantiateItem(final ViewGroup collection,
            final int position)
        {
            // Positions run from 0 to _layoutIds.length - 1, one page per layout id passed in the
            // arguments.
            final int layoutId = _layoutIds[position];
            final View v = _inflater.inflate(layoutId, null);
            // Inserted at index 0; the pager positions pages by their item position, not by child
            // order.
            collection.addView(v, 0);

            return v;
        }

        @Override
        public void destroyItem(final ViewGroup collection,
            final int position, final Object view)
        {
            collection.removeView((View) view);
        }

        @Override
        public int getCount()
        {
            return _layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object)
        {
            // Each page object is the inflated view itself, so identity comparison is enough.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(final Object object)
        {
            // Pages never move or disappear, so the pager never has to rebuild them after
            // notifyDataSetChanged.
            return PagerAdapter.POSITION_UNCHANGED;
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        _parentView = view;
        _activity = getActivity();

        // retrieving the layout ids passed for the intro view.
        _layoutIds = getArguments().getIntArray(KEY_LAYOUT_LIST);

        final int viewPagerId = SBUtils.getFileResourceID(_activity, "id",
            "viewpager", false);
        if (viewPagerId > 0)
        {
            _viewPager = (SpmC2P2ViewPager) _parentView
                .findViewById(viewPagerId);

            initViewPager();
        }

        initDoneButton();

        final int gridViewId = SBUtils.getFileResourceID(_activity, "id",
            "linearLayoutDots", false);
        if (gridViewId > 0)
        {
            _linearLayoutDots = (LinearLayout) _parentView
                .findViewById(gridViewId);
        }

        // doing the processing for linear layout.

        _displayMatrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay()
            .getMetrics(_displayMatrics);

        // One dot per page, added in page order, so dot index equals page position; setSelection
        // relies on this.
        for (int pos = 0; pos < _layoutIds.length; pos++)
        {
            final View v = getImageView(false);
            final android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            // The dp margin is converted with the display density, e.g. 5 dp at density 2.0 gives
            // 10 px on every side.
            final int margin = SpmC2P2UIUtil.dpToPx(DOT_MARGIN_DP,
                _displayMatrics);
            lp.setMargins(margin, margin, margin, margin);
            _linearLayoutDots.addView(v, pos, lp);
        }

        // A single page needs no page indicator, but its dot is still created so setSelection(0)
        // can mark it.
        if (_layoutIds.length < 2)
        {
            _linearLayoutDots.setVisibility(View.GONE);
        }

        // Marks the first dot before any swipe happens, because onPageSelected is not fired for
        // the initial page.
        setSelection(0);
    }

    @Override
    public void onPageScrollStateChanged(final int scrollState)
    {
    }

    @Override
    public void onPageScrolled(final int arg0, final float arg1, final int arg2)
    {
    }

    @Override
    public void onPageSelected(final int position)
    {
        SpmLogger.LOGString(TAG, "onPageSelected for position=" + position);
        setSelection(position);
    }

    /**
     * function which gets normal or selected circle based on mode.
     *
     * @param isSelected
     *            mode of the image.
     * @return the view which is called.
     */
    private View getImageView(final boolean isSelected)
    {
        final ImageView iv = new ImageView(_activity);

        final int imageId = this.getImageResouceId(isSelected);
        iv.setBackgroundResource(imageId);

        return iv;
    }

    /**
     * function which returns the normal or selected circle image id based on
     * is_selected mode.
     *
     * @param isSelected
     *            is the selection mode of the image.
     * @return the image resource id.
     */
    private int getImageResouceId(final boolean isSelected)
    {
        return isSelected ? SBUtils.getFileResourceID(_activity, "drawable",
            "c2p2_intro_selected", false) : SBUtils.getFileResourceID(
            _activity, "drawable", "c2p2_intro_normal", false);
    }

    /**
     * function which sets the normal or selected image as selected.
     *
     * @param position
     *            of the dot selected.
     */
    private void setSelection(final int position)
    {
        /*
         * reversing the old selection to normal.
         */

        final int prevIndex = position - 1;
        // Only the neighbours of the new position are reset, which is enough because the pager
        // fires one selection per adjacent page; a jump of two or more pages would leave an old
        // dot marked selected.
        final int nextIndex = position + 1;

        if (prevIndex >= 0)
        {
            final ImageView iv = (ImageView) _linearLayoutDots
                .getChildAt(prevIndex);
            iv.setBackgroundResource(getImageResouceId(false));
        }

        if (nextIndex < _layoutIds.length)
        {
            final ImageView iv = (ImageView) _linearLayoutDots
                .getChildAt(nextIndex);
            iv.setBackgroundResource(getImageResouceId(false));
        }

        // nextIndex equals the length only on the last page, e.g. position 2 of 3 pages, so the
        // done button is shown only there.
        if (nextIndex != _layoutIds.length)
        {
            // hiding done button.
            _doneButton.setVisibility(View.GONE);
        }
        else
        {
            _doneButton.setVisibility(View.VISIBLE);
        }
        // Done last so the new position ends up selected even if a neighbour reset touched the
        // same view.
        final ImageView iv = (ImageView) _linearLayoutDots.getChildAt(position);
        iv.setBackgroundResource(getImageResouceId(true));
    }
}
