/*
 * Shows a set of images full screen in a swipeable Banner, with a page counter and an optional
 * save button. start() puts the image list, a 0-based start position and the save flag into the
 * intent. onCreate reads them back, finds the views, wires the save button and then builds the
 * banner. The banner's page listener updates currentIndex and rewrites the counter. The save
 * button reads currentIndex to pick the image it passes to ImageSaver on a background thread, and
 * after a save it posts a ResultData with code 85 and the image's path on EventBus.
 */
package com.melneza.livemall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.baseutils.event.ResultData;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseActivity;
import com.melneza.livemall.wxapi.ImageSaver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lannevel.baseframe.present.BasePresent;
import com.netease.nim.uikit.common.ToastHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LookGoodEnlargePicActivity extends BaseActivity {
    private List<String> images;
    /**
     * Start position taken from the intent. It is 0-based when read, then setupBanner increases it
     * by one, and from then on it serves as the 1-based offset for the counter.
     */
    private int position;
    private boolean showSaveButton;
    private Banner imageBanner;
    private TextView positionText;
    private TextView saveButton;
    /**
     * Banner page last reported by onPageSelected; it stays 0 until a page change is reported.
     */
    private int currentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_goods_enlarge_pic);

        // reportPageEnter has to read the intent first, because reportPageLeave uses
        // showSaveButton and setupBanner uses images.
        reportPageEnter();
        reportPageLeave();
        setupBanner(images);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * The list travels as a Serializable extra, which ArrayList is, and reportPageEnter reads it
     * back under the same keys.
     */
    public static void start(Context context, ArrayList<String> images, int position, boolean showSaveButton) {
        Intent intent = new Intent(context, LookGoodEnlargePicActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("current_position", position);
        intent.putExtra("show_save_btn", showSaveButton);
        context.startActivity(intent);
    }
    @Override
    public String getPageId() {
        return "p_look_goods_pic";
    }

    @Override
    protected BasePresent createPresent() {
        return null;
    }

    @Override
    protected int getContentViewXmlId() {
        return 0;
    }


    private void reportPageEnter() {
        images = (List<String>) getIntent().getSerializableExtra("images");
        position = getIntent().getIntExtra("current_position", 0);
        // When the extras are missing, the start position is 0 and the save button is visible.
        showSaveButton = getIntent().getBooleanExtra("show_save_btn", true);
    }

    private void reportPageLeave() {
        imageBanner = (Banner) findViewById(R.id.good_pic_banner);
        positionText = (TextView) findViewById(R.id.current_pic_position);
        saveButton = (TextView) findViewById(R.id.save_pic);

        if (showSaveButton) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE hides the button while keeping its space in the layout.
            saveButton.setVisibility(View.INVISIBLE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs off the main thread and posts its UI work back. Failures hide the
                // loading state and show a message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List galleryObjPosition = new ArrayList<>();
                            // The image is picked when the thread runs, using currentIndex at that
                            // moment. Any exception, including one from the lookup or from
                            // ImageSaver, leads to the failure branch.
                            galleryObjPosition.add(images.get(currentIndex));
                            ImageSaver.create(LookGoodEnlargePicActivity.this).toImageUris(galleryObjPosition);
                            LookGoodEnlargePicActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.hide();
                                    EventBus.getDefault()
                                            .post(new ResultData(85,
                                                    images.get(currentIndex)));
                                    ToastHelper.showToast(LookGoodEnlargePicActivity.this,"已保存到相册");
                                }
                            });
                        }catch (Exception e) {
                            LookGoodEnlargePicActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.hide();
                                    ToastHelper.showToast(LookGoodEnlargePicActivity.this,"保存失败");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }
    private void setupBanner(final List<String> images) {
        // With no image list, the banner and counter are left untouched.
        if (images == null)
            return;

        // position becomes 1-based here: a start position of 2 with 5 images shows "3/5".
        position ++;
        positionText.setText(position + "/" + images.size());

        //设置图片加载器
        imageBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                loadImage(context, path, (ImageView) imageView);
            }

            public void loadImage(Context context, Object object, ImageView view) {
                if (object instanceof String) {
                    String url = (String) object;
                    // content URIs are loaded without memory or disk caching, while other strings
                    // use Glide's default caching. Paths that aren't strings are not loaded.
                    if (url.contains("content:/")) {
                        ((RequestBuilder) ((RequestBuilder) Glide.with(LookGoodEnlargePicActivity.this)
                                .asBitmap()
                                .load(url)
                                .skipMemoryCache(true))
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                .into(view);
                    } else {
                        Glide.with(LookGoodEnlargePicActivity.this).asBitmap().load((String)object).into(view);
                    }
                }
            }
        });
        //设置图片集合
        this.imageBanner.setImages(images);
        //设置自动轮播
        this.imageBanner.isAutoPlay(false);
        //设置banner样式
        this.imageBanner.setBannerStyle(0);
        //设置点击事件
        this.imageBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        imageBanner.start();
        imageBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // The counter adds position - 1 to the 1-based page and wraps past the end.
                // Example with 5 images and position 3: page 0 shows 3, page 2 shows 5, and page 3
                // shows 4 - 3 = 1.
                int pos = position + 1;
                if (pos >= 1 && pos <= images.size() - (LookGoodEnlargePicActivity.this.position - 1)) {
                    pos += (LookGoodEnlargePicActivity.this.position - 1);
                } else {
                    pos -= (images.size() - (LookGoodEnlargePicActivity.this.position -1));
                }
                positionText.setText(pos + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    public void downLoadCurrentPic() {

    }

}
