/*
 * Lets the user pick one or more images from the system picker, copies each into the app cache,
 * shows them in a grid and uploads them with a description. The picker result goes through
 * onActivityResult into addPhoto, which appends to photoFiles; PhotoAdapter reads that same list,
 * so notifyDataSetChanged must follow any change to it. The right title text calls upload, which
 * sends the files through the base class's signed upload under the tag "album_create". The reply
 * arrives in onRequestSuccess or onRequestError, and only a status of "200" closes the screen.
 */
package com.shop.iceball.publishiphoto;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.ImageUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 上传照片：选择几张照片并写一段说明，上传到相册
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult so that the picker's result is told apart from any other result
     * this activity receives.
     */
    private static final int REQUEST_PICK = 1;

    private EditText descEdit;
    private GridView photoGrid;
    /**
     * The single source for both the grid and the upload. This class only appends to it, so the
     * grid only grows while the screen is open.
     */
    private final ArrayList<File> photoFiles = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_upload_photo);
        descEdit = (EditText) findViewById(R.id.upload_desc);
        findViewById(R.id.upload_add).setOnClickListener(this);
        photoGrid = (GridView) findViewById(R.id.upload_grid);
        photoAdapter = new PhotoAdapter();
        photoGrid.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * The left title closes the screen. The right one is routed to this activity's onClick, which
     * uploads only when the clicked view's id is R.id.title_text_right_tv.
     */
    @Override
    protected void setTextTitles(TextView leftText, TextView centerText, TextView rightText) {
        super.setTextTitles(leftText, centerText, rightText);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        centerText.setText("上传照片");
        rightText.setText("上传");
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_add) {
            //从相册选择照片，可多选
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Pickers that honour EXTRA_ALLOW_MULTIPLE return their images in ClipData, while
            // others return one image in getData, which is why onActivityResult checks both.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        } else if (v.getId() == R.id.title_text_right_tv) {
            upload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent leaves the list and the grid
        // unchanged.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        // With multiple selection the URIs arrive in ClipData: three picked images give
        // getItemCount() == 3 and three addPhoto calls. A single pick may come only as getData().
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                addPhoto(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addPhoto(data.getData());
        }
        // The grid is refreshed once after all copies. A photo whose copy failed is simply absent.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 把选中的图片复制到缓存目录，上传时用文件
     */
    private void addPhoto(Uri uri) {
        // The name joins the time in ms with the current list size, so two copies made in the same
        // millisecond still differ. With 2 photos held, the next is upload-<ms>-2.jpg. The .jpg
        // suffix is fixed whatever format was picked.
        File file = new File(ImageUtils.getCacheDirPath(this), "upload-" + System.currentTimeMillis() + "-" + photoFiles.size() + ".jpg");
        // try-with-resources closes both streams even when the read or write throws.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Added only after the whole copy succeeds. On an exception, a partly written file
            // stays in the cache but is not listed, so it is neither shown nor uploaded.
            photoFiles.add(file);
        } catch (Exception e) {
            Logger.log("读取照片失败: " + e.getMessage());
            Toast.makeText(this, "读取照片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void upload() {
        // With nothing selected the user is warned and no request is sent.
        if (photoFiles.isEmpty()) {
            Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
            return;
        }
        // 照片放在 img[] 字段，说明文字放在 desc 参数
        String url = ApiUrls.albumCreateUrl + "?desc=" + Uri.encode(descEdit.getText().toString());
        // Uri.encode percent-encodes the description, so spaces, Chinese text, & or = cannot break
        // the query: "a b&c" becomes a%20b%26c. The tag "album_create" is what onRequestSuccess
        // checks before reading the reply.
        uploadFilesSigned(url, "img[]", photoFiles, "album_create");
    }

    @Override
    protected void onRequestSuccess(String result, String retCode) {
        super.onRequestSuccess(result, retCode);
        try {
            // Success needs both the tag and a JSON "status" of "200". optString turns a numeric
            // 200 into "200" and returns "" for a missing key, so a reply without status counts as
            // a failure. A reply that is not JSON throws and goes to the catch.
            if (retCode.equals("album_create") && new JSONObject(result).optString("status").equals("200")) {
                Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Logger.log(e.getMessage());
            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onRequestError(Exception e, String retCode) {
        super.onRequestError(e, retCode);
        Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 已选照片的缩略图
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return photoFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView, when given, is an ImageView made here earlier, so only new views get their
         * size and scale type. The height is 100 dp in pixels (300 px at density 3.0). Glide runs
         * on every bind, so a recycled view shows its new position's image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(UploadPhotoActivity.this);
                int size = (int) (getResources().getDisplayMetrics().density * 100);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Glide.with(UploadPhotoActivity.this).load(photoFiles.get(position)).into(imageView);
            return imageView;
        }
    }
}
