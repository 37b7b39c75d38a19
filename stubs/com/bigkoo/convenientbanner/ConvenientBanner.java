// Stands in for ConvenientBanner (com.bigkoo:convenientbanner): pages made by the holder creator,
// a dot per page, turning every N ms while started, item clicks.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private List<T> datas = new ArrayList<>();
    // [0] the other pages' dot, [1] the current page's dot
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private long turningTime;
    private boolean turning;

    /**
     * Turning here goes on while the user touches the pager, whereas ConvenientBanner pauses it on
     * touch and resumes it on release.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int n = datas.size();
            if (n > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // Past the last page it jumps back to page 0 without a slide, since next < n is
                // then false; ConvenientBanner itself loops through a wrapped page count, so it
                // keeps sliding.
                viewPager.setCurrentItem(next % n, next < n);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = 10;
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(final CBViewHolderCreator holderCreator, List<T> list) {
        datas = new ArrayList<>(list);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.UpdateUI(getContext(), position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            indicator.addView(dot);
        }
        showIndicator(viewPager.getCurrentItem());
        return this;
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    /**
     * align is ignored and the dots are always centred horizontally, while the library also takes
     * left and right alignment.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.addRule(CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        turningTime = autoTurningTime;
        if (!turning) {
            turning = true;
            postDelayed(turnTask, autoTurningTime);
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
