package com.pelvivel.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvivel.banner.loader.BannerEntry;
import com.pelvivel.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged image view: one page per entry, each image loaded by the ImageLoader, the current entry's
 * indicator text and "n/size" shown over the bottom edge. A tap on a page reports its position.
 */
public class Banner extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /** Page-change callbacks with empty defaults; override the ones needed. */
    public abstract static class OnBannerSimplePagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final ViewPager mPager;
    private final TextView mIndicator;
    private final List<BannerEntry<?>> mEntries = new ArrayList<>();
    private ImageLoader<?> mLoader;
    private OnBannerClickListener mClickListener;
    private OnBannerSimplePagerListener mPagerListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setBackgroundColor(0x80000000);
        mIndicator.setPadding(16, 4, 16, 4);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (mPagerListener != null) {
                    mPagerListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mPagerListener != null) {
                    mPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPagerListener != null) {
                    mPagerListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setBannerLoader(ImageLoader<?> loader) {
        mLoader = loader;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        mClickListener = listener;
    }

    public void setBannerPagerChangedListener(OnBannerSimplePagerListener listener) {
        mPagerListener = listener;
    }

    /** Shows these entries, from the first page. */
    public <E extends BannerEntry<T>, T> void loadImagePaths(List<E> entries) {
        mEntries.clear();
        mEntries.addAll(entries);
        mPager.setAdapter(new Pages());
        mPager.setCurrentItem(0, false);
        showIndicator(0);
    }

    public int getCurrentItem() {
        return mPager.getCurrentItem();
    }

    public int getCount() {
        return mEntries.size();
    }

    public void setCurrentItem(int position) {
        mPager.setCurrentItem(position);
    }

    private void showIndicator(int position) {
        if (position >= mEntries.size()) {
            mIndicator.setVisibility(GONE);
            return;
        }
        String text = mEntries.get(position).getIndicatorText();
        mIndicator.setText((text == null ? "" : text + "  ") + (position + 1) + "/" + mEntries.size());
        mIndicator.setVisibility(VISIBLE);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = mLoader != null ? mLoader.createImageView(getContext()) : new ImageView(getContext());
            if (mLoader != null) {
                mLoader.loadView(getContext(), mEntries.get(position), position, imageView);
            }
            imageView.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onBannerClick(position);
                }
            });
            container.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
