/* Stand-in for the NetEase IM UI kit (not served by any registry), written from the calls in this tree. */
package com.netease.nim.uikit.common.media.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.model.GLImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The picker screen: lists the pictures (or videos, as the option says) in the device's Pictures,
 * DCIM/Camera and the app's own Pictures directories as check boxes, at most selectMax checked.
 * The finish button (its text from extra "sure_select_btn_text") returns RESULT_OK with the chosen
 * files as an ArrayList of GLImage under "extra_result_items" and "is_original" false; back returns
 * RESULT_CANCELED.
 */
public class ImageGridActivity extends Activity {
    private final ArrayList<GLImage> chosen = new ArrayList<>();
    private ImagePickerOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        option = ImagePicker.getInstance().getOption();
        if (!TextUtils.isEmpty(option.getTitle())) {
            setTitle(option.getTitle());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        List<File> files = mediaFiles();
        if (files.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            list.addView(empty);
        }
        for (final File file : files) {
            CheckBox box = new CheckBox(this);
            box.setText(file.getName());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    onChecked(button, file, checked);
                }
            });
            list.addView(box);
        }
        Button done = new Button(this);
        String text = getIntent().getStringExtra("sure_select_btn_text");
        done.setText(TextUtils.isEmpty(text) ? "完成" : text);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChosen();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void onChecked(CompoundButton button, File file, boolean checked) {
        if (!checked) {
            for (int i = chosen.size() - 1; i >= 0; i--) {
                if (chosen.get(i).getPath().equals(file.getAbsolutePath())) {
                    chosen.remove(i);
                }
            }
        } else if (chosen.size() >= option.getSelectMax()) {
            button.setChecked(false);
        } else {
            chosen.add(GLImage.of(file));
        }
    }

    private void finishWithChosen() {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(chosen));
        data.putExtra(ImagePicker.EXTRA_IS_ORIGINAL, false);
        setResult(RESULT_OK, data);
        finish();
    }

    private List<File> mediaFiles() {
        List<File> dirs = Arrays.asList(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"),
                getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        List<File> files = new ArrayList<>();
        for (File dir : dirs) {
            File[] found = dir == null ? null : dir.listFiles();
            if (found == null) {
                continue;
            }
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile() && wanted(file.getName().toLowerCase(Locale.ROOT))) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private boolean wanted(String name) {
        boolean image = name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp");
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov");
        switch (option.getPickType()) {
            case Video:
                return video;
            case All:
                return image || video;
            default:
                return image;
        }
    }
}
