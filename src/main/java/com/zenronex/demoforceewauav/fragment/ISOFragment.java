/*
 * Shows twelve selectable rows and highlights the one whose index is current, reporting taps on
 * those rows to the host activity. The starting index comes from the fragment's arguments under
 * "selectedindex" when the view is built, and setViewBackground paints that row's indicator view
 * while clearing the other eleven. Click listeners are attached in onResume, and each records its
 * row's index in clickPosition before passing it to the host through OnISOLayoutClickedListener. A
 * tap does not repaint anything by itself; the highlight moves only when onCreateView runs again
 * or the host calls setSelectedIndex, which rewrites the shared clickPosition and repaints.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

/**
 * Fragment holding twelve row containers, each paired with an indicator view. The host activity
 * must implement OnISOLayoutClickedListener or attaching fails, and the fragment must be created
 * with an arguments Bundle carrying the starting index.
 */
public class ISOFragment extends Fragment {

    /**
     * Row indices 0 to 11 are used in three places: they are sent to the host on click, matched by
     * the switch in setViewBackground, and expected from the host through "selectedindex" and
     * setSelectedIndex. All three must agree. Row one is index 0, not 1.
     */
    private static final int ISOLAYOUT_ONE = 0;
    private static final int ISOLAYOUT_TWO = 1;
    private static final int ISOLAYOUT_THREE = 2;
    private static final int ISOLAYOUT_FOUR = 3;
    private static final int ISOLAYOUT_FIVE = 4;
    private static final int ISOLAYOUT_SIX = 5;
    private static final int ISOLAYOUT_SEVEN = 6;
    private static final int ISOLAYOUT_EIGHT = 7;
    private static final int ISOLAYOUT_NINE = 8;
    private static final int ISOLAYOUT_TEN = 9;
    private static final int ISOLAYOUT_ELEVEN = 10;
    private static final int ISOLAYOUT_TWELVE = 11;

    /**
     * Inflated in onCreateView. initViews looks up every row and indicator through it, so nothing
     * here can be found before the view is created.
     */
    private View rootView;
    /**
     * Cast from the host activity in onAttach and then called directly by every click handler.
     * Taps therefore rely on the fragment having been attached first.
     */
    private OnISOLayoutClickedListener onISOLayoutClickedListener;

    /**
     * Tappable row containers. setListeners gives each one a handler that reports its fixed index.
     * Unlike the indicators, they are used without null checks, so the layout must contain all
     * twelve ids.
     */
    private LinearLayout isoLayout_One, isoLayout_Two, isoLayout_Three, isoLayout_Four, isoLayout_Five,
            isoLayout_Six, isoLayout_Seven, isoLayout_Eight, isoLayout_Nine, isoLayout_Ten, isoLayout_Eleven,
            isoLayout_Twelve;

    /**
     * Indicator views whose background colour marks the selection. Each use in setViewBackground
     * checks for null first, so painting before initViews, or with an id missing from the layout,
     * skips that view and does not fail.
     */
    private View isoView_One, isoView_Two, isoView_Three, isoView_Four, isoView_Five, isoView_Six,
            isoView_Seven, isoView_Eight, isoView_Nine, isoView_Ten, isoView_Eleven, isoView_Twelve;

    /**
     * Index of the selected row, shared by the arguments read, the click handlers,
     * setSelectedIndex and setViewBackground. It starts at 0, so row one counts as selected until
     * something else is assigned. A value outside 0 to 11 lands in the switch's default case and
     * leaves every colour as it was.
     */
    private int clickPosition = 0;

    /**
     * The framework rebuilds fragments through this no-argument constructor, so the starting
     * selection has to travel in the arguments Bundle rather than through constructor parameters.
     */
    public ISOFragment() {
        // Required empty public constructor
    }


    /**
     * Binds the host activity as the click callback. Because this runs before onCreateView and
     * onResume, the listener is already set by the time any click handler can fire.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast is the only check that the host implements the interface. If it doesn't,
            // attaching fails here rather than on the first tap.
            onISOLayoutClickedListener = (OnISOLayoutClickedListener) activity;
        } catch (ClassCastException e) {
            // The cast failure is rethrown with the activity's description and the required
            // interface added to the message, so the crash names the activity that is missing the
            // implementation.
            throw new ClassCastException(activity.toString()
                    + " must implement OnISOLayoutClickedListener");
        }
    }

    /**
     * Builds the view in a fixed order: inflate, look up the child views, read the starting index,
     * then paint. Painting before initViews would find every indicator null and colour nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_iso, container, false);
        // This must come before setViewBackground. Until it runs, every indicator field is null
        // and the null checks would silently skip all painting.
        initViews();
        // Bundle.getInt returns 0 when the key is absent, so a missing "selectedindex" selects row
        // one. getArguments itself must be non-null, meaning the creator has to call setArguments.
        // This overwrites any value set earlier through setSelectedIndex.
        clickPosition = getArguments().getInt("selectedindex");
        // Paints the initial highlight. For example, if the arguments hold 4, the ISOLAYOUT_FIVE
        // case colours isoView_Five and clears the others.
        setViewBackground();
        // The view is not attached to container here because inflate was passed false, and the
        // framework adds it itself.
        return rootView;
    }

    /*
     * Initializing the views
     * */
    private void initViews() {
        // Each row container is looked up next to its indicator view from the fragment_iso layout.
        // findViewById returns null for an id that is not in the inflated tree.
        isoLayout_One = (LinearLayout) rootView.findViewById(R.id.isoLayout_One);
        isoView_One = rootView.findViewById(R.id.isoView_One);
        isoLayout_Two = (LinearLayout) rootView.findViewById(R.id.isoLayout_Two);
        isoView_Two = rootView.findViewById(R.id.isoView_Two);
        isoLayout_Three = (LinearLayout) rootView.findViewById(R.id.isoLayout_Three);
        isoView_Three = rootView.findViewById(R.id.isoView_Three);
        isoLayout_Four = (LinearLayout) rootView.findViewById(R.id.isoLayout_Four);
        isoView_Four = rootView.findViewById(R.id.isoView_Four);
        isoLayout_Five = (LinearLayout) rootView.findViewById(R.id.isoLayout_Five);
        isoView_Five = rootView.findViewById(R.id.isoView_Five);
        isoLayout_Six = (LinearLayout) rootView.findViewById(R.id.isoLayout_Six);
        isoView_Six = rootView.findViewById(R.id.isoView_Six);
        isoLayout_Seven = (LinearLayout) rootView.findViewById(R.id.isoLayout_Seven);
        isoView_Seven = rootView.findViewById(R.id.isoView_Seven);
        isoLayout_Eight = (LinearLayout) rootView.findViewById(R.id.isoLayout_Eight);
        isoView_Eight = rootView.findViewById(R.id.isoView_Eight);
        isoLayout_Nine = (LinearLayout) rootView.findViewById(R.id.isoLayout_Nine);
        isoView_Nine = rootView.findViewById(R.id.isoView_Nine);
        isoLayout_Ten = (LinearLayout) rootView.findViewById(R.id.isoLayout_Ten);
        isoView_Ten = rootView.findViewById(R.id.isoView_Ten);
        isoLayout_Eleven = (LinearLayout) rootView.findViewById(R.id.isoLayout_Eleven);
        isoView_Eleven = rootView.findViewById(R.id.isoView_Eleven);
        isoLayout_Twelve = (LinearLayout) rootView.findViewById(R.id.isoLayout_Twelve);
        // After this line all twenty-four fields refer to the current view tree. A fresh
        // onCreateView replaces them, so any references from an older view are dropped.
        isoView_Twelve = rootView.findViewById(R.id.isoView_Twelve);
    }

    /*
     * Registering the listeners
     * */
    private void setListeners() {
        // Each of the twelve handlers does the same two steps with its own constant: store the
        // index in clickPosition, then tell the host. The repaint is left to the host, which can
        // call setSelectedIndex back. setOnClickListener replaces any earlier listener on the
        // view, so registering again on every resume does not stack handlers.
        isoLayout_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is stored before the callback runs, so if the host calls
                // setSelectedIndex during the callback, the value it passes is the one that
                // sticks.
                clickPosition = ISOLAYOUT_ONE;
                // Tapping row one sends 0. The host gets a zero-based index, not the row's
                // ordinal.
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_ONE);
            }
        });
        isoLayout_Two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_TWO;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_TWO);
            }
        });
        isoLayout_Three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_THREE;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_THREE);
            }
        });
        isoLayout_Four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_FOUR;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_FOUR);
            }
        });
        isoLayout_Five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_FIVE;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_FIVE);
            }
        });
        isoLayout_Six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_SIX;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_SIX);
            }
        });
        isoLayout_Seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_SEVEN;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_SEVEN);
            }
        });
        isoLayout_Eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_EIGHT;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_EIGHT);
            }
        });
        isoLayout_Nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_NINE;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_NINE);
            }
        });
        isoLayout_Ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_TEN;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_TEN);
            }
        });
        isoLayout_Eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPosition = ISOLAYOUT_ELEVEN;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_ELEVEN);
            }
        });
        isoLayout_Twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row reports 11, the highest index the switch in setViewBackground
                // handles.
                clickPosition = ISOLAYOUT_TWELVE;
                onISOLayoutClickedListener.onISOLayoutClicked(ISOLAYOUT_TWELVE);
            }
        });
    }

    /*
     * Method to set the color after a particular view is clicked
     * */
    private void setViewBackground() {
        // Each case gives one indicator the highlight colour and sets the other eleven to
        // transparent, so after any valid index exactly one indicator is coloured, whatever was
        // highlighted before. For example, with clickPosition 2 the ISOLAYOUT_THREE case colours
        // isoView_Three and clears One, Two and Four through Twelve.
        switch (clickPosition) {
            case ISOLAYOUT_ONE:
                if (isoView_One != null) {
                    // The same hex string is parsed again in every case, so changing the highlight
                    // colour means editing all twelve cases together.
                    isoView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_Two != null) {
                    // Clearing every other indicator, not just the previous one, is what removes
                    // an old highlight. No record of the earlier selection is kept.
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 1, for instance from setSelectedIndex(1) or from "selectedindex" being 1,
            // highlights the second indicator.
            case ISOLAYOUT_TWO:
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case ISOLAYOUT_THREE:
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case ISOLAYOUT_FOUR:
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 4 highlights the fifth indicator and clears the rest, following the same
            // pattern as every other case.
            case ISOLAYOUT_FIVE:
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 5 highlights the sixth indicator. The cleared list here skips only
            // isoView_Six.
            case ISOLAYOUT_SIX:
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case ISOLAYOUT_SEVEN:
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case ISOLAYOUT_EIGHT:
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 8 highlights the ninth indicator. Each case lists every view except its own,
            // so adding a row means adding a constant, a case, and a clearing line to every
            // existing case.
            case ISOLAYOUT_NINE:
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            case ISOLAYOUT_TEN:
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 10 highlights the eleventh indicator. isoView_Twelve is still cleared, after
            // isoView_Ten, because the clearing list runs in row order with the selected row left
            // out.
            case ISOLAYOUT_ELEVEN:
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Index 11, the largest valid value, highlights the final indicator and clears the
            // other eleven.
            case ISOLAYOUT_TWELVE:
                if (isoView_Twelve != null) {
                    isoView_Twelve.setBackgroundColor(Color.parseColor("#C800C8FF"));
                }
                if (isoView_One != null) {
                    isoView_One.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Two != null) {
                    isoView_Two.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Three != null) {
                    isoView_Three.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Four != null) {
                    isoView_Four.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Five != null) {
                    isoView_Five.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Six != null) {
                    isoView_Six.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Seven != null) {
                    isoView_Seven.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eight != null) {
                    isoView_Eight.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Nine != null) {
                    isoView_Nine.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Ten != null) {
                    isoView_Ten.setBackgroundColor(Color.TRANSPARENT);
                }
                if (isoView_Eleven != null) {
                    isoView_Eleven.setBackgroundColor(Color.TRANSPARENT);
                }
                break;
            // Any index outside 0 to 11, such as -1 or 12, changes nothing, so whatever highlight
            // was showing stays as it was.
            default:
                break;
        }
    }

    /**
     * Listeners are attached here rather than in onCreateView, so taps are only handled once the
     * fragment has resumed. Running again on each later resume just replaces the existing
     * handlers.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The row containers were looked up in onCreateView, which always runs before onResume for
        // the same view, so they are set by the time listeners are attached.
        setListeners();
    }

    /*
     * Method to set the selected index so that a particular view can be filled with color
     * */
    public void setSelectedIndex(int pos) {
        // This is the host's way to move the highlight, typically after receiving
        // onISOLayoutClicked. If it is called before onCreateView, the indicators are still null,
        // so nothing is painted, and the value is then replaced by the "selectedindex" argument
        // when the view is created.
        clickPosition = pos;
        // The repaint happens right away, so calling this with 7 colours isoView_Eight and clears
        // the others in one pass.
        setViewBackground();
    }

    // Callback interface that the host activity implements
    public interface OnISOLayoutClickedListener {
        /**
         * Receives the zero-based index, 0 to 11, of the tapped row. The fragment has already
         * stored it as clickPosition when this runs, but has not repainted yet.
         */
        public void onISOLayoutClicked(int position);
    }
}
