/*
 * Shows one welcome image chosen by the "img_url" argument. onCreateView inflates fragment_welcome
 * itself and returns that view instead of the result of super.onCreateView, then binds the
 * ImageView. onActivityCreated calls reportLeavePage, which sets the image; with no arguments or
 * an empty value the image stays as the layout defines it. The BaseFragment hooks are left empty
 * or return 0 or null.
 */
package com.melneza.livemall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melneza.baseutils.ImageLoaderUtil;
import com.melneza.livemall.R;
import com.melneza.livemall.base.BaseFragment;
import com.lannevel.baseframe.present.BasePresent;

public class WelcomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageView welcomeImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        bindViews(view);
        // reportEnterPage has an empty body.
        reportEnterPage();
        return view;
    }

    private void bindViews(View view) {
        welcomeImage = (ImageView) view.findViewById(R.id.iv_welcome);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The image is set here, after onCreateView has bound welcomeImage; called earlier, the
        // field would still be null.
        reportLeavePage();
    }

    private void reportEnterPage() {
    }

    // "0".."2" pick a bundled welcome image, anything else is loaded as an image URL
    private void reportLeavePage() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String imgUrl = bundle.getString("img_url");
            if (!TextUtils.isEmpty(imgUrl)) {
                switch (imgUrl) {
                    case "0":
                        this.welcomeImage.setImageResource(R.drawable.welcome1);
                        break;
                    case "1":
                        this.welcomeImage.setImageResource(R.drawable.welcome2);
                        break;
                    case "2":
                        this.welcomeImage.setImageResource(R.drawable.welcome3);
                        break;
                    default:
                        try {
                            // Any other value goes to the image loader with feed_default_bg as its
                            // default drawable, and exceptions from the load are ignored.
                            ImageLoaderUtil.loadImageWithUserAgent(this.welcomeImage, imgUrl, R.drawable.feed_default_bg);
                        } catch (Exception e) {
                        }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected BasePresent createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
