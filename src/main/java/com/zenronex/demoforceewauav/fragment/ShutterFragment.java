/*
 * Shows a panel of fourteen tappable rows, each paired with an indicator view, and highlights the
 * indicator for the selected index from 0 to 13 while making the rest transparent. The host
 * activity supplies the starting index through the "selectedindex" argument and must implement
 * OnShutterLayoutClickedListener, which onAttach checks with a cast. onCreateView inflates the
 * layout, looks up every row and indicator, reads the index and paints the highlight. onResume
 * then installs click handlers that record the tapped position and report it to the host. A tap
 * does not repaint by itself; the highlight moves when the host calls setSelectedIndex, which
 * stores the index and repaints.
 */
package com.zenronex.demoforceewauav.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenronex.demoforceewauav.R;

/**
 * Fragment whose fourteen row and indicator pairs are addressed by zero-based positions 0 to 13.
 * The same numbers serve as the click constants, the case labels in setViewBackground and the
 * values the host passes to setSelectedIndex, so all three must stay in step when a row is added,
 * removed or reordered.
 */
public class ShutterFragment extends Fragment {

    /**
     * Zero-based row positions in layout order, from SHUTTERLAYOUT_ONE = 0 up to
     * SHUTTERLAYOUT_FOURTEEN = 13. Each value is both stored in clickPosition and sent to the host
     * when its row is tapped. It also equals the case label in setViewBackground that highlights
     * that same row's indicator.
     */
    private static final int SHUTTERLAYOUT_ONE = 0;

    private static final int SHUTTERLAYOUT_TWO = 1;

    private static final int SHUTTERLAYOUT_THREE = 2;

    private static final int SHUTTERLAYOUT_FOUR = 3;

    private static final int SHUTTERLAYOUT_FIVE = 4;

    private static final int SHUTTERLAYOUT_SIX = 5;

    private static final int SHUTTERLAYOUT_SEVEN = 6;

    private static final int SHUTTERLAYOUT_EIGHT = 7;

    private static final int SHUTTERLAYOUT_NINE = 8;

    private static final int SHUTTERLAYOUT_TEN = 9;

    private static final int SHUTTERLAYOUT_ELEVEN = 10;

    private static final int SHUTTERLAYOUT_TWELVE = 11;

    private static final int SHUTTERLAYOUT_THIRTEEN = 12;

    /**
     * Highest position, 13. An index above it, or any negative index, matches no case in
     * setViewBackground and leaves every indicator as it was last painted.
     */
    private static final int SHUTTERLAYOUT_FOURTEEN = 13;

    /**
     * Layout inflated in onCreateView. initViews searches only inside this view, so it must be
     * assigned before initViews runs.
     */
    private View rootView;

    /**
     * Tappable rows, resolved once per onCreateView by initViews. Each one receives its click
     * handler in setListeners, which calls setOnClickListener on it without a null check, so every
     * row id must exist in fragment_shutter.
     */
    private LinearLayout shutterLayout_One, shutterLayout_Two, shutterLayout_Three, shutterLayout_Four, shutterLayout_Five, shutterLayout_Six, shutterLayout_Seven, shutterLayout_Eight, shutterLayout_Nine, shutterLayout_Ten, shutterLayout_Eleven, shutterLayout_Twelve, shutterLayout_Thirteen, shutterLayout_Fourteen;

    /**
     * Indicator views that setViewBackground paints: the one matching clickPosition gets the
     * highlight color and the others are set transparent. They stay null until initViews runs,
     * which is why every paint call is guarded by a null check.
     */
    private View shutterView_One, shutterView_Two, shutterView_Three, shutterView_Four, shutterView_Five, shutterView_Six, shutterView_Seven, shutterView_Eight, shutterView_Nine, shutterView_Ten, shutterView_Eleven, shutterView_Twelve, shutterView_Thirteen, shutterView_Fourteen;

    /**
     * Selected position, 0 to 13 in normal use. It starts at 0 and is replaced from the arguments
     * in onCreateView, by each row tap and by setSelectedIndex. Only setViewBackground reads it to
     * decide which indicator to highlight.
     */
    private int clickPosition = 0;


    /**
     * Host callback, taken from the attaching activity in onAttach. Every click handler calls it
     * directly, so taps depend on onAttach having run first.
     */
    private OnShutterLayoutClickedListener onShutterLayoutClickedListener;

    /**
     * Binds the host as the click listener as soon as the fragment attaches, before any view
     * exists. This ensures the listener is set by the time onResume installs the click handlers
     * that call it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast is the only check that the host implements the interface. A host that does
            // not fails here, at attach time, rather than on the first tap.
            onShutterLayoutClickedListener = (OnShutterLayoutClickedListener) activity;

        } catch (ClassCastException e) {

            // Rethrows with the activity's toString in the message, so the crash names the host
            // class that lacks the interface.
            throw new ClassCastException(activity.toString() + " must implement OnShutterLayoutClickedListener");
        }

    }

    /**
     * Builds the fragment's view. Order matters: initViews must run before setViewBackground;
     * otherwise every indicator is still null, the null checks skip all painting and no row is
     * highlighted.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_shutter, container, false);

        // Resolves all rows and indicators from rootView. It must follow the inflate above, since
        // it searches rootView.
        initViews();
        // The fragment must be created with an arguments Bundle. If the key is absent,
        // Bundle.getInt returns 0 and the first row is highlighted. This assignment also replaces
        // any index stored through setSelectedIndex before the view existed.
        clickPosition = getArguments().getInt("selectedindex");

        // Paints the starting highlight. For example, an argument of 4 selects case 4, which
        // highlights shutterView_Five and clears the other thirteen indicators.
        setViewBackground();
        // The view is returned without click handlers. Those are attached later in onResume, so a
        // row does not respond to taps until the fragment has resumed.
        return rootView;
    }

    /**
     * Looks up each row and its indicator by id inside rootView. If an id is missing from the
     * layout, findViewById yields null. An indicator tolerates that because of the null checks in
     * setViewBackground, but rows have no such check, so every row id must be present.
     */
    private void initViews() {

        // Rows and indicators are fetched in named pairs, One through Fourteen. That pairing ties
        // each row's position constant to the indicator setViewBackground highlights for it.
        shutterLayout_One = (LinearLayout) rootView.findViewById(R.id.shutterLayout_One);
        shutterView_One = rootView.findViewById(R.id.shutterView_One);

        shutterLayout_Two = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Two);
        shutterView_Two = rootView.findViewById(R.id.shutterView_Two);

        shutterLayout_Three = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Three);
        shutterView_Three = rootView.findViewById(R.id.shutterView_Three);

        shutterLayout_Four = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Four);
        shutterView_Four = rootView.findViewById(R.id.shutterView_Four);

        shutterLayout_Five = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Five);
        shutterView_Five = rootView.findViewById(R.id.shutterView_Five);

        shutterLayout_Six = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Six);
        shutterView_Six = rootView.findViewById(R.id.shutterView_Six);

        shutterLayout_Seven = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Seven);
        shutterView_Seven = rootView.findViewById(R.id.shutterView_Seven);

        shutterLayout_Eight = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Eight);
        shutterView_Eight = rootView.findViewById(R.id.shutterView_Eight);

        shutterLayout_Nine = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Nine);
        shutterView_Nine = rootView.findViewById(R.id.shutterView_Nine);

        shutterLayout_Ten = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Ten);
        shutterView_Ten = rootView.findViewById(R.id.shutterView_Ten);

        shutterLayout_Eleven = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Eleven);
        shutterView_Eleven = rootView.findViewById(R.id.shutterView_Eleven);

        shutterLayout_Twelve = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Twelve);
        shutterView_Twelve = rootView.findViewById(R.id.shutterView_Twelve);

        shutterLayout_Thirteen = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Thirteen);
        shutterView_Thirteen = rootView.findViewById(R.id.shutterView_Thirteen);

        shutterLayout_Fourteen = (LinearLayout) rootView.findViewById(R.id.shutterLayout_Fourteen);
        shutterView_Fourteen = rootView.findViewById(R.id.shutterView_Fourteen);
    }


    /**
     * Attaches one handler per row. Each handler stores its row's position in clickPosition and
     * forwards the same position to the host. It does not repaint, so the highlight follows only
     * when setSelectedIndex is called. Because onResume calls this method every time,
     * setOnClickListener replaces each row's previous handler instead of adding another one.
     */
    private void setListeners() {


        // Row One reports position 0.
        shutterLayout_One.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stored before the host is notified, so the fragment's state already matches the
                // tap while the callback runs. A later onCreateView still resets it from the
                // arguments.
                clickPosition = SHUTTERLAYOUT_ONE;

                // Hands the position to the host. For example, a tap on row One sends 0, and a
                // host that answers with setSelectedIndex(0) moves the highlight to
                // shutterView_One.
                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_ONE);

            }
        });

        // Row Two reports position 1, following the same store-then-notify pattern as row One.
        shutterLayout_Two.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_TWO;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_TWO);

            }
        });

        // Row Three reports position 2.
        shutterLayout_Three.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_THREE;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_THREE);

            }
        });

        // Row Four reports position 3.
        shutterLayout_Four.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_FOUR;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_FOUR);

            }
        });

        // Row Five reports position 4.
        shutterLayout_Five.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_FIVE;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_FIVE);

            }
        });

        // Row Six reports position 5.
        shutterLayout_Six.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_SIX;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_SIX);

            }
        });

        // Row Seven reports position 6.
        shutterLayout_Seven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_SEVEN;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_SEVEN);

            }
        });

        // Row Eight reports position 7.
        shutterLayout_Eight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_EIGHT;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_EIGHT);

            }
        });

        // Row Nine reports position 8.
        shutterLayout_Nine.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_NINE;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_NINE);

            }
        });

        // Row Ten reports position 9.
        shutterLayout_Ten.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_TEN;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_TEN);

            }
        });

        // Row Eleven reports position 10.
        shutterLayout_Eleven.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_ELEVEN;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_ELEVEN);

            }
        });

        // Row Twelve reports position 11.
        shutterLayout_Twelve.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_TWELVE;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_TWELVE);

            }
        });

        // Row Thirteen reports position 12.
        shutterLayout_Thirteen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_THIRTEEN;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_THIRTEEN);

            }
        });

        // Row Fourteen reports 13, the highest position and the last case in setViewBackground.
        shutterLayout_Fourteen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clickPosition = SHUTTERLAYOUT_FOURTEEN;

                onShutterLayoutClickedListener.onShutterLayoutClicked(SHUTTERLAYOUT_FOURTEEN);

            }
        });
    }


    /**
     * Runs after onCreateView in the fragment lifecycle, so the rows have already been resolved by
     * initViews when the handlers are attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        // On later resumes this replaces each row's handler, because a view holds only one
        // OnClickListener at a time.
        setListeners();
    }

    /**
     * Highlights the indicator for clickPosition and makes the rest transparent. Every case resets
     * all fourteen indicators, so the result does not depend on which one was highlighted before.
     * Only the selected indicator is repainted with color; the rows themselves are not touched.
     */
    private void setViewBackground() {
        // Case labels equal the SHUTTERLAYOUT_ constants: case n highlights the indicator of the
        // row whose constant is n. There is no default branch, so an index outside 0 to 13 changes
        // nothing.
        switch (clickPosition) {
            // Position 0: highlight shutterView_One and clear the other thirteen.
            case 0:
                // #C800C8FF is in #AARRGGBB form: alpha 0xC8, which is 200 of 255 or about 78
                // percent opaque, red 0, green 200 and blue 255. Every case parses this same
                // highlight color.
                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.parseColor("#C800C8FF"));

                // Each remaining indicator is cleared, skipping any that is null. That covers a
                // call to setSelectedIndex before onCreateView, when all indicators are still null
                // and nothing is painted.
                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                // Without this break, execution would fall into case 1 and move the highlight to
                // shutterView_Two. Every case therefore ends with a break.
                break;
            // Position 1: highlight shutterView_Two and clear the other thirteen, including
            // shutterView_One.
            case 1:
                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 2: highlight shutterView_Three and clear the rest.
            case 2:
                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 3: highlight shutterView_Four and clear the rest.
            case 3:
                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 4: highlight shutterView_Five and clear the rest.
            case 4:
                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 5: highlight shutterView_Six and clear the rest.
            case 5:
                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 6: highlight shutterView_Seven and clear the rest.
            case 6:
                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 7: highlight shutterView_Eight and clear the rest.
            case 7:
                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 8: highlight shutterView_Nine and clear the rest.
            case 8:
                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 9: highlight shutterView_Ten and clear the rest.
            case 9:
                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 10: highlight shutterView_Eleven and clear the rest.
            case 10:
                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 11: highlight shutterView_Twelve and clear the rest.
            case 11:
                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 12: highlight shutterView_Thirteen and clear the rest.
            case 12:
                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.TRANSPARENT);
                break;
            // Position 13: highlight shutterView_Fourteen and clear the other thirteen. It is the
            // last case, so 14 or any negative value falls through the switch without painting.
            case 13:
                if (shutterView_Fourteen != null)
                    shutterView_Fourteen.setBackgroundColor(Color.parseColor("#C800C8FF"));

                if (shutterView_One != null)
                    shutterView_One.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Two != null)
                    shutterView_Two.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Three != null)
                    shutterView_Three.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Four != null)
                    shutterView_Four.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Five != null)
                    shutterView_Five.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Six != null)
                    shutterView_Six.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Seven != null)
                    shutterView_Seven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eight != null)
                    shutterView_Eight.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Nine != null)
                    shutterView_Nine.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Ten != null)
                    shutterView_Ten.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Eleven != null)
                    shutterView_Eleven.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Twelve != null)
                    shutterView_Twelve.setBackgroundColor(Color.TRANSPARENT);

                if (shutterView_Thirteen != null)
                    shutterView_Thirteen.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

    }

    /**
     * Entry point for the host to move the highlight. It stores the index and repaints at once
     * when the indicators exist. For example, setSelectedIndex(12) highlights shutterView_Thirteen
     * and clears the others. If it is called before onCreateView, nothing is painted because the
     * indicators are null, and onCreateView then replaces the index with the argument value.
     */
    public void setSelectedIndex(int index) {
        clickPosition = index;
        // Repaints from the just-stored index, so the highlight and clickPosition agree after this
        // call.
        setViewBackground();
    }

    /**
     * Callback that the host activity must implement; onAttach enforces this with a cast and fails
     * at attach time if it is missing.
     */
    public interface OnShutterLayoutClickedListener {
        /**
         * Receives the zero-based row position, 0 for row One up to 13 for row Fourteen, when the
         * row is tapped. By then clickPosition has already been updated, but the highlight has not
         * yet been repainted.
         */
        public void onShutterLayoutClicked(int selectedPosition);
    }

}
