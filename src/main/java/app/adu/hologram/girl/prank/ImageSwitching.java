/*
 * Lets the user pick one of seven pictures from a swipeable ViewPager with a Gallery strip of
 * thumbnails, then opens CameraPreviewActivity with that pick. The two views are kept in step: a
 * page change stores its index in selectNext and selects the same Gallery item, and a Gallery tap
 * moves the pager. Tapping a page or the next button sends "frame" as the page index plus one, so
 * page 0 to 6 becomes frame 1 to 7 and girl1 to girl7 there. ScalePageTransformer shrinks every
 * page that is not resting in the centre. Ads are turned on in onResume and off in onPause.
 */
package app.adu.hologram.girl.prank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

public class ImageSwitching extends Activity implements ViewSwitcher.ViewFactory {

    ImageSwitcher imgSwitcher;
    ViewFlipper viewFlipper;

    /**
     * Thumbnail order for the Gallery; index i here matches pager page i in res and frame i + 1.
     */
    int imgs[] = {R.drawable.sgirl1,R.drawable.sgirl2,R.drawable.sgirl3
            ,R.drawable.sgirl4,R.drawable.sgirl5,R.drawable.sgirl6,R.drawable.sgirl7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frame_switcher);

        // next opens the camera screen for the page held in selectNext.
        next=(ImageView)findViewById(R.id.ivnext);
        final Gallery gallery=(Gallery)findViewById(R.id.gallery1);
        final ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
        MyPagerAdapter pagerAdapter=new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Padding and margin are raw pixels; with clipping off, 90 px of the neighbouring pages
        // shows at each side, 40 px apart.
        viewPager.setPadding(90, 0, 90, 0);

        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(40);
        // true asks ViewPager to draw pages from last to first.
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setHorizontalFadingEdgeEnabled(true);
        viewPager.setFadingEdgeLength(30);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            @SuppressLint("NewApi")
            public void onPageSelected(int position) {
                // selectNext changes only here, so until the user swipes or taps a thumbnail it
                // stays 0 and next opens frame 1. A Gallery tap on another item reaches here
                // through setCurrentItem.
                selectNext = position;
                // Selecting a Gallery item does not fire its item-click listener, so the two views
                // do not call each other in a loop.
                gallery.setSelection(position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }});
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                viewPager.setCurrentItem(position);

            }});

        next.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick (View v)
            {
                // Maps selectNext 0 to 6 onto frame 1 to 7; for example page 2 sends frame 3,
                // which shows girl3. A value outside that range starts nothing.
                switch (selectNext)
                {
                    case 0:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 1));
                        break;
                    case 1:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 2));
                        break;
                    case 2:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 3));
                        break;
                    case 3:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 4));
                        break;
                    case 4:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 5));
                        break;
                    case 5:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 6));
                        break;
                    case 6:
                        startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 7));
                        break;
                }

            }

        });
    }



    @Override
    protected void onResume() {
        Manage_Ad.getAdInstanceManage_Ad(this).showAds(true);
        Manage_Ad.getAdInstanceManage_Ad(this).isBackground(false);
        // A new Splash instance is made on each resume just to run Adcounter, before
        // showAdvertisementNow.
        new Splash().Adcounter(this);
        Manage_Ad.getAdInstanceManage_Ad(this).showAdvertisementNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Manage_Ad.getAdInstanceManage_Ad(this).showAds(false);
        Manage_Ad.getAdInstanceManage_Ad(this).isBackground(true);
        super.onPause();
    }

    ImageView next;

    @Override
    public View makeView() {

        ImageView iView=new ImageView(this);
        iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iView.setLayoutParams(new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        iView.setBackgroundColor(Color.BLACK);
        return iView;
    }

    /**
     * Index of the page last selected in the pager; read by the next button.
     */
    int selectNext=0;


    /**
     * Scale for every page not resting exactly in the centre.
     */
    private float mScale = 0.8f;
    private class ScalePageTransformer implements ViewPager.PageTransformer
    {

        @Override
        public void transformPage(View view, float position)
        {
            // ViewPager counts position from its left edge, padding included, so the settled page
            // sits at paddingLeft / client width: shift that to 0.
            ViewPager pager = (ViewPager) view.getParent();
            // Example: a pager 720 px wide with 90 px padding on each side has a 540 px client
            // width, so the resting page arrives as 90 / 540 ≈ 0.167 and leaves this step as 0.
            position -= (float) pager.getPaddingLeft()
                    / (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight());

            // Exact float comparison: only a page at rest in the centre gets full size; while a
            // swipe is under way every page, the moving one included, is drawn at 0.8.
            if (position == 0)
            {
                ViewCompat.setScaleX(view, 1);
                ViewCompat.setScaleY(view, 1);
            }
            else
            {
                ViewCompat.setScaleX(view, mScale);
                ViewCompat.setScaleY(view, mScale);
            }

        }
    }

    /**
     * Feeds the Gallery one thumbnail per entry of imgs; item and id are both the position.
     */
    public class ImageAdapter extends BaseAdapter
    {
        private Context ctx;

        public ImageAdapter(Context c) {
            ctx = c;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each thumbnail is a 110 by 150 pixel box, and FIT_XY stretches the picture to fill
            // it whatever its aspect ratio.
            ImageView iView=new ImageView(ctx);
            iView.setImageResource(imgs[position]);
            iView.setScaleType(ImageView.ScaleType.FIT_XY);
            iView.setLayoutParams(new Gallery.LayoutParams(110,150));
            iView.setPadding(2, 2, 2,2 );
            return iView;
        }

    }
    private class MyPagerAdapter extends PagerAdapter
    {
        /**
         * Must not exceed res.length, since instantiateItem indexes res[position]; a larger count
         * throws ArrayIndexOutOfBoundsException.
         */
        int NumberOfPages=7;
        int colors[]=new int[]{-15724528,-14671840,-13619152,-12566464,-11513776};
        int res[]={R.drawable.sgirl1,R.drawable.sgirl2,R.drawable.sgirl3,
                R.drawable.sgirl4,R.drawable.sgirl5,R.drawable.sgirl6,R.drawable.sgirl7};
        /**
         * Holds only the page built most recently; each call replaces it, and every page keeps its
         * own listener.
         */
        LinearLayout layout ;

        @Override
        public int getCount() {
            return NumberOfPages;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity tells whether a view
            // belongs to a page.
            return view==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The cast matches the LinearLayout that instantiateItem returns.
            container.removeView((LinearLayout)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(ImageSwitching.this);
            imageView.setImageResource(res[position]);
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(imageParams);
            // CENTER shows the picture at its own size without scaling, cropped if it is larger
            // than the page.
            imageView.setScaleType( ImageView.ScaleType.CENTER);

            layout = new LinearLayout(ImageSwitching.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            // 20 px at the bottom against 5 px on the other sides.
            layout.setPadding(5, 5, 5, 20);

            layout.setLayoutParams(layoutParams);
            layout.addView(imageView);
            // The page index doubles as the view id so the click handler knows which frame was picked
            layout.setId(position);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is the page index, mapped to frames exactly as the next button maps
                    // selectNext.
                    switch (v.getId())
                    {
                        case 0:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 1));
                            break;
                        case 1:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 2));
                            break;
                        case 2:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 3));
                            break;
                        case 3:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 4));
                            break;
                        case 4:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 5));
                            break;
                        case 5:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 6));
                            break;
                        case 6:
                            startActivity(new Intent(ImageSwitching.this,CameraPreviewActivity.class).putExtra("frame", 7));
                            break;
                    }

                }
            });

            // The page has to be in the container before it is returned, or ViewPager has nothing
            // to show.
            container.addView(layout);

            return layout;
        }
    }

}
