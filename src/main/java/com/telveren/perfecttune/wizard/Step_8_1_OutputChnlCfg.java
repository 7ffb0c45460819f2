/*
 * A wizard step that shows eight output-channel layouts as swipeable image pages, with tab dots
 * and previous/next buttons. Tapping a page writes that layout to the shared config and moves to
 * Step_9_OutputChnlConnections. Init attaches ConfigPagerAdapter to the ViewPager. The adapter
 * gives every page one shared callback, which passes the tapped page's drawable id to SetAndGo.
 * SetAndGo turns that id into a fixed set of SetOutputChannelConfig arguments.
 */
package com.telveren.perfecttune.wizard;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telveren.perfecttune.R;
import com.telveren.perfecttune.view.fragment.ImagePage;

import java.util.ArrayList;
import java.util.Hashtable;

public class Step_8_1_OutputChnlCfg extends AbstractStep
{
    private static final String CLASSNAME = "8_1_OutputChannelCfg";
    private static final int KEY_CENTER = R.id.lv_center;
    private static final int KEY_FRONT = R.id.lv_fronts;
    private static final int KEY_REAR = R.id.lv_rears;
    private static final int KEY_SUB = R.id.lv_sub;
    private static final boolean LOGY_ENABLE = true;
    TextView btnNext;
    TextView btnPrev;
    int selectedItemColor;
    int defaultItemColor;
    int invalidItemColor;
    ListView lvCenter;
    ListView lvFronts;
    ListView lvRears;
    ListView lvSub;
    Hashtable<Integer, Integer> speakerTable;
    int speakersUsed = 0;
    int channelsTotal = 3;
    Handler handler = new Handler();

    public Step_8_1_OutputChnlCfg(Context context) {
        super(context);
    }

    public Step_8_1_OutputChnlCfg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Kept as a field so the button lambdas read the current page at click time rather than at
     * Init.
     */
    ViewPager viewPager;

    @Override
    protected void Init()
    {
        Inflate(R.layout.step_8_1_output_chnl_config);

        viewPager = findViewById(R.id.pager);
        ConfigPagerAdapter configPagerAdapter = new ConfigPagerAdapter();
        viewPager.setAdapter(configPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.pagerDots);
        // The tab strip takes its tabs from the adapter's pages, so the adapter is set on the
        // pager first.
        tabLayout.setupWithViewPager(viewPager);

        btnPrev = findViewById(R.id.btn_previous);
        btnNext = findViewById(R.id.btn_next);

        // At the first page this asks for page -1 and at the last page for one past the end;
        // ViewPager clamps both to the valid range, so neither button wraps around.
        btnPrev.setOnClickListener (v -> viewPager.setCurrentItem (viewPager.getCurrentItem()-1, true));
        btnNext.setOnClickListener (v -> viewPager.setCurrentItem (viewPager.getCurrentItem()+1, true));
    }

    /**
     * Uses the drawable id as the only key, so the ids here must match those added in
     * ConfigPagerAdapter's constructor. An id that no case matches writes nothing and stays on
     * this step. The eight argument sets match Step_8_2's buttons A to H in the same order; this
     * class always passes true as the last argument, where that class passes hasSub.
     */
    private void SetAndGo(int imageId) {
        switch (imageId) {
            case R.drawable.ic_chnl_cfg_1_ffr_rfr:
                // The config is written before NextStep because the next step builds its diagram
                // from config.GetOutputDiagramId().
                config.SetOutputChannelConfig((byte) 0, (byte) -1, (byte) 0, (byte) 3, (byte) 0, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_2_ffr_cfr_rfr:
                config.SetOutputChannelConfig((byte) 0, (byte) 2, (byte) 0, (byte) 3, (byte) 0, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_3_f2w_rfr:
                config.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 3, (byte) 3, (byte) 0, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_4_f2w:
                config.SetOutputChannelConfig((byte) 1, (byte) -1, (byte) 0, (byte) 0, (byte) 3, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_5_f2w_cfr:
                config.SetOutputChannelConfig((byte) 1, (byte) 2, (byte) 0, (byte) 0, (byte) 3, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_6_f3w:
                config.SetOutputChannelConfig((byte) 1, (byte) 0, (byte) 2, (byte) 0, (byte) 3, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_7_ffr:
                config.SetOutputChannelConfig((byte) 0, (byte) -1, (byte) 0, (byte) -1, (byte) 0, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
            case R.drawable.ic_chnl_cfg_8_ffr_cfr:
                config.SetOutputChannelConfig((byte) 0, (byte) 2, (byte) 0, (byte) -1, (byte) 0, true);
                NextStep(Step_9_OutputChnlConnections.class);
                break;
        }
    }

    /**
     * ViewPager asks for pages lazily through instantiateItem and destroyItem, and uses each
     * returned page view as its own key.
     */
    private class ConfigPagerAdapter extends PagerAdapter
    {
        /**
         * The order of this list sets the page order and the number of tab dots, which is eight.
         */
        ArrayList<Integer> listImageIds = new ArrayList<>();

        /**
         * One callback is shared by all pages; it forwards whichever image id the tapped page
         * holds.
         */
        ImagePage.OnClickCallback cb = imageId -> SetAndGo(imageId);

        public ConfigPagerAdapter(){
            listImageIds.add(R.drawable.ic_chnl_cfg_1_ffr_rfr);
            listImageIds.add(R.drawable.ic_chnl_cfg_2_ffr_cfr_rfr);
            listImageIds.add(R.drawable.ic_chnl_cfg_3_f2w_rfr);
            listImageIds.add(R.drawable.ic_chnl_cfg_4_f2w);
            listImageIds.add(R.drawable.ic_chnl_cfg_5_f2w_cfr);
            listImageIds.add(R.drawable.ic_chnl_cfg_6_f3w);
            listImageIds.add(R.drawable.ic_chnl_cfg_7_ffr);
            listImageIds.add(R.drawable.ic_chnl_cfg_8_ffr_cfr);
        }

        @Override
        public int getCount() { return listImageIds.size(); }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison is enough because instantiateItem returns the page view itself
            // as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position runs from 0 to getCount()-1, so this always reads one of the eight ids.
            int id = listImageIds.get(position);

            ImagePage page = new ImagePage(getContext());
            page.setImage(id);
            page.setOnClickCallback(cb);

            page.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The adapter must add the page to the container itself; ViewPager does not add the
            // returned object.
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the ImagePage that instantiateItem returned for this position.
            container.removeView((View)object);
        }
    }
}
