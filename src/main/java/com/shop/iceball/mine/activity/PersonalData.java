/*
 * Edits the user's profile, starting from the PersonalBean.MessageBean passed as the
 * "personal_bean" extra. Every change is collected in the shared params map, which Save posts with
 * the "person_modify" tag. Signature and name are edited in ModificationActivity and come back
 * through onActivityResult under result codes 4 and 5, while the gender and province popups write
 * into params directly. An avatar or cover image goes from the gallery (request 2) or camera
 * (request 1) to the crop app (request 3). It is then uploaded with tag "uploads", and the
 * returned path is stored as "avatar" or "cover" according to uploadType. Logout posts the
 * "personal" request, calls the application's exit, and opens LoginActivity.
 */
package com.shop.iceball.mine.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.log.pretty.Logger;
import com.shop.iceball.R;
import com.shop.iceball.app.MyAppliction;
import com.shop.iceball.app.activity.LoginActivity;
import com.shop.iceball.base.BaseActivity;
import com.shop.iceball.common.ApiUrls;
import com.shop.iceball.common.AssetReader;
import com.shop.iceball.common.CameraPermissionStore;
import com.shop.iceball.common.CircleCropTransformation;
import com.shop.iceball.common.CityDataConverter;
import com.shop.iceball.common.ClickThrottle;
import com.shop.iceball.common.ImageUtils;
import com.shop.iceball.common.NetworkSettingsDialog;
import com.shop.iceball.common.PermissionUtil;
import com.shop.iceball.common.SexPopup;
import com.shop.iceball.common.SharedPrefsHelper;
import com.shop.iceball.common.UriPathUtil;
import com.shop.iceball.mine.address.bean.CityBean;
import com.shop.iceball.mine.bean.FilePathBean;
import com.shop.iceball.mine.bean.PersonalBean;
import com.shop.iceball.mine.bean.UserModiyBean;
import com.shop.iceball.view.MessageDialog;
import com.yang.picker.CityPickerDialog;
import com.yang.picker.model.City;
import com.yang.picker.model.County;
import com.yang.picker.model.Province;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人资料界面
 */
public class PersonalData extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private SimpleDraweeView headImage;
    private TextView signatureText, accountText, nameText, genderText, provinceText;
    private TextView logoutButton, saveButton;
    private AutoRelativeLayout headLayout, signatureLayout, nameLayout, genderLayout, provinceLayout, passwordLayout, coverLayout;
    /**
     * Raw map that becomes the save request body. showPersonalInfo seeds it with gender, province,
     * city, avatar and cover, each edit overwrites its key, and saveProfile adds code, name and
     * signature just before posting.
     */
    private HashMap params;
    private PersonalBean.MessageBean messageBean;
    /**
     * Filled by the background thread started in showPersonalInfo. While it is still null,
     * showProvincePicker does nothing.
     */
    private ArrayList<Province> cityList;
    private ImageView  coverImage;
    /**
     * Set only in prepareImageUri. The camera and the crop app both write to imageUri, which
     * points at this file.
     */
    private File imageFile;
    private Uri imageUri;
    /**
     * Crop ratio chosen in onClick: 1:1 for the head image and 2:1 for the cover.
     */
    private int cropAspectX, cropAspectY;
    /**
     * 0：上传头像，1：上传封面
     */
    private int imageType = 0;

    /**
     * -1： 默认不上传，0：上传封面，1：上传头像
     */
    private int uploadType = -1;

    /**
     * Each successful crop appends imageFile here, and the whole list is passed to uploadFiles.
     */
    List<File> pendingFiles = new ArrayList<>();

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_personal_data);
        // This is the only place imageFile and imageUri are set. It runs while imageType still has
        // its initial 0, so both name user-avatar.jpg in the cache directory.
        prepareImageUri();
        bindViews();
        MyAppliction.getInstance().addActivity(this);
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void cropImage(Uri uri) {
        // The cropped JPEG is written to imageFile through imageUri, which the crop app is allowed
        // to write, and the result returns with request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Putting the output URI into ClipData lets the read/write grant flags apply to imageUri
        // as well as to the source uri. From API 24 imageUri is a FileProvider content URI, which
        // the crop app needs permission to write.
        intent.setClipData(ClipData.newRawUri("output", imageUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // For the cover, onClick set these to 2 and 1, so the crop frame is twice as wide as it is
        // tall.
        intent.putExtra("aspectX", cropAspectX);
        intent.putExtra("aspectY", cropAspectY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);

    }

    @Override
    protected void onRequestError(Exception e, String tag) {
        super.onRequestError(e, tag);
    }

    @Override
    protected void onRequestSuccess(String result, String tag) {
        super.onRequestSuccess(result, tag);
        try {
            // The response tag selects the handler. An upload only records a path, a modify shows
            // the server message and closes the screen, and a logout shows a toast.
            if (tag.equals("uploads")) {
                FilePathBean filePathBean = new Gson().fromJson(result, FilePathBean.class);
                if (uploadType == 1) {
                    // Stores the first returned path. uploadType 1 writes "avatar", 0 writes
                    // "cover", and -1 records nothing. An empty data list throws and lands in the
                    // catch.
                    params.put("avatar", filePathBean.getMessage().getData().get(0));
                } else if (uploadType == 0) {
                    params.put("cover", filePathBean.getMessage().getData().get(0));
                }
            } else if (tag.equals("person_modify")) {
                UserModiyBean userModiyBean = new Gson().fromJson(result, UserModiyBean.class);
                Toast.makeText(activity, userModiyBean.getMessage(), Toast.LENGTH_SHORT).show();
                // Result code 2 reaches whoever started this activity for a result, and the screen
                // then closes.
                setResult(2);
                finish();
            } else if (tag.equals("personal")) {
                Toast.makeText(activity, "注销成功", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any failure, whether a parse error, a missing field or an empty list, logs the
            // message and shows the "保存失败" toast, whatever the tag.
            Logger.logObject(e.getMessage());
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void initData() {
        // Created before showPersonalInfo runs, because that method puts the initial values into
        // it.
        params = new HashMap();
        messageBean = (PersonalBean.MessageBean) getIntent().getSerializableExtra("personal_bean");
        showPersonalInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // The switch is on resultCode, not requestCode. ModificationActivity reports 4 for the
        // signature and 5 for the name. Image results return RESULT_OK (-1), so they never match
        // these cases.
        if (imageReturnIntent != null) {
            String fixedString = imageReturnIntent.getStringExtra("fix_text");
            switch (resultCode) {
                case 4: // 签名
                    signatureText.setText(fixedString);
                    params.put("signature", fixedString);
                    break;
                case 5: // 昵称
                    nameText.setText(fixedString);
                    params.put("name", fixedString);
                    break;
            }
        }

        if (requestCode == 2 && imageReturnIntent != null) {
            // This local shadows the field imageUri, so the field still names the crop output
            // file.
            Uri imageUri ;
            if (Build.VERSION.SDK_INT < 24) {
                imageUri = Uri.parse("file:///" + UriPathUtil.getPathFromUri(this, imageReturnIntent.getData()));
            }else {
                imageUri = imageReturnIntent.getData();
            }
            // 当选择的图片不为空的话，在获取到图片的途径
            if (imageUri != null) {
                cropImage(imageUri);

            } else {
                Toast.makeText(this, "没有得到相册图片", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            //拍照
            cropImage(imageUri);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // The crop succeeded, and the result is in imageFile.
            handleCropResult();
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any dispatch.
        if (ClickThrottle.isRepeatedClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.p_back:
                finish();
                break;
            case R.id.p_save:
                saveProfile();
                break;
            case R.id.p_head_rl:
                uploadType = 1;
                // showPhotoDialog only shows a dialog. The crop ratio and imageType set after it
                // are in place before any crop starts, because cropping waits for a picker or
                // camera result.
                showPhotoDialog();
                cropAspectX = 1;
                cropAspectY = 1;
                imageType = 0;
                break;
            case R.id.p_signature_rl:
                // The request code 4 also becomes the "position" extra, and the current signature
                // text is prefilled for editing.
                startModification(4, signatureText.getText().toString());
                break;
            case R.id.p_name_rl:
                startModification(5, nameText.getText().toString());
                break;
            case R.id.p_gender_rl:
                showGenderPicker();
                break;
            case R.id.p_province_rl:
                showProvincePicker();
                break;
            case R.id.p_cover_rl:
                // uploadType and imageType number the two images in opposite ways: here uploadType
                // 0 and imageType 1 mean the cover.
                uploadType = 0;
                showPhotoDialog();
                cropAspectX = 2;
                cropAspectY = 1;
                imageType = 1;
                break;
            case R.id.p_password_rl:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.p_logout_btn:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到修改信息界面
     *
     * @param requestCode
     * @param fixString
     */
    private void startModification(int requestCode, String fixString) {
        // The same number is used as the request code and as "position", and onActivityResult then
        // matches the returned result code against 4 or 5.
        Intent intent = new Intent(this, ModificationActivity.class);
        intent.putExtra("position", requestCode);
        intent.putExtra("text", fixString);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示圆角图片
     *
     * @param path
     */
    private void showRoundedImage(String path, float round) {
        // The picked path is first scaled into a file by ImageUtils, then shown through Fresco
        // with a 1.0 aspect ratio and corner radius round. Callers pass 100.
        File file = ImageUtils.scaleImageToFile(this, path);
        GenericDraweeHierarchy roundedHierarchy = new GenericDraweeHierarchyBuilder(getResources())
                .setDesiredAspectRatio(1.0f)
                .setFailureImage(R.mipmap.ic_launcher)
                .setRoundingParams(RoundingParams.fromCornersRadius(round))
                .build();
        Uri uri = Uri.fromFile(file);
        // Only a head upload (uploadType 1) updates headImage. A cover crop is not displayed by
        // this method.
        if (uploadType == 1) {
            // Passing the old controller lets Fresco reuse it instead of building a fresh one.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(headImage.getController())
                    .setUri(uri)
                    .build();
            headImage.setHierarchy(roundedHierarchy);
            headImage.setController(controller);
        }
    }

    private void uploadImages(List<File> pendingFiles) {
        // Sends every pending file under the multipart field "img[]" with tag "uploads". The
        // response is handled in onRequestSuccess.
        uploadFiles("http://api.store.example/admin/v1/uploads", "img[]", pendingFiles, "uploads");
    }

    /**
     * 准备图片的Uri和File
     */
    private void prepareImageUri() {
        // Any imageType other than 0 or 1 leaves imageFile unchanged.
        if (imageType == 0) {
            imageFile = new File(ImageUtils.getCacheDirPath(this), "user-avatar.jpg");
        } else if (imageType == 1) {
            imageFile = new File(ImageUtils.getCacheDirPath(this), "user-cover.jpg");
        }
        if (Build.VERSION.SDK_INT < 24) {
            imageUri = Uri.fromFile(imageFile);
        }else {
            // From API 24 a content URI is required to share the file with the camera and crop
            // apps. The authority must match the FileProvider declared for the app.
            imageUri = FileProvider.getUriForFile(this, "com.shop.iceball", imageFile);
        }

    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.p_back);
        backButton.setOnClickListener(this);
        headLayout = (AutoRelativeLayout) findViewById(R.id.p_head_rl);
        headLayout.setOnClickListener(this);
        signatureLayout = (AutoRelativeLayout) findViewById(R.id.p_signature_rl);
        signatureLayout.setOnClickListener(this);
        nameLayout = (AutoRelativeLayout) findViewById(R.id.p_name_rl);
        nameLayout.setOnClickListener(this);
        genderLayout = (AutoRelativeLayout) findViewById(R.id.p_gender_rl);
        genderLayout.setOnClickListener(this);
        provinceLayout = (AutoRelativeLayout) findViewById(R.id.p_province_rl);
        provinceLayout.setOnClickListener(this);
        passwordLayout = (AutoRelativeLayout) findViewById(R.id.p_password_rl);
        passwordLayout.setOnClickListener(this);
        headImage = (SimpleDraweeView) findViewById(R.id.p_head_iv);
        signatureText = (TextView) findViewById(R.id.p_signature_tv);
        accountText = (TextView) findViewById(R.id.p_account_tv);
        nameText = (TextView) findViewById(R.id.p_name);
        genderText = (TextView) findViewById(R.id.p_gender_tv);
        provinceText = (TextView) findViewById(R.id.p_province_tv);
        logoutButton = (TextView) findViewById(R.id.p_logout_btn);
        logoutButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.p_save);
        saveButton.setOnClickListener(this);
        coverLayout = (AutoRelativeLayout) findViewById(R.id.p_cover_rl);
        coverLayout.setOnClickListener(this);
        coverImage = (ImageView) findViewById(R.id.p_cover_iv);
    }

    /**
     * 显示用户个人信息
     */
    private void showPersonalInfo() {
        // An empty avatar string skips both image loads. Otherwise Glide loads the remote avatar,
        // circle-cropped, into headImage.
        if (!messageBean.getAvatar().equals("")) {
            if (imageFile.exists() && imageType == 0) {
                showRoundedImage(imageFile.getPath(), 100);
            }
            Glide.with(this)
                    .load(messageBean.getAvatar())
                    .transform(new CircleCropTransformation(this))
                    .into(headImage);
        }
        accountText.setText(messageBean.getCode());
        nameText.setText(messageBean.getName());
        // Only "0" means 女. Any other value, for example "2", displays 男 and records "1" in
        // params.
        if (messageBean.getGender().equals("0")) {
            genderText.setText("女");
            params.put("gender", "0");
        } else {
            genderText.setText("男");
            params.put("gender", "1");
        }
        signatureText.setText(messageBean.getSignature());
        // Shown as "<province> - <city>". The picker later writes names joined with no separator.
        provinceText.setText(messageBean.getProvince_name() + " - " + messageBean.getCity_name());
        // Seeding the current values means a save without edits resends them unchanged.
        params.put("province", messageBean.getProvince());
        params.put("city", messageBean.getCity());
        params.put("avatar", messageBean.getAvatar());
        params.put("cover", messageBean.getCover());

        // The asset file is parsed off the main thread, and cityList is assigned when parsing
        // finishes. Until then the province picker does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = AssetReader.readAssetFile("address.txt", activity);
                CityBean bean = new Gson().fromJson(json, CityBean.class);
                cityList = CityDataConverter.toPickerData(bean);
            }
        }).start();


    }

    /**
     * 保存个人信息
     */
    private void saveProfile() {
        // The empty-string prefix turns the code into a String. Name and signature are read from
        // the views, replacing any value stored earlier.
        params.put("code", "" + messageBean.getCode());
        params.put("name", nameText.getText().toString());
        params.put("signature", signatureText.getText().toString());
        postSigned(ApiUrls.personalChangeUrl, params, "person_modify");
    }

    /**
     * 显示省市区选择对话框
     */
    private void showProvincePicker() {
        // The dialog opens with the first province, its first city and that city's first county
        // preselected.
        if (cityList != null) {
            new CityPickerDialog(activity, cityList,
                    cityList.get(0), cityList.get(0).getCities().get(0),
                    cityList.get(0).getCities().get(0).getCounties().get(0), new CityPickerDialog.OnCityPickedListener() {
                @Override
                public void onCityPicked(Province province, City city, County county) {
                    try {
                        // Names are joined without separators. A null level contributes "", so
                        // picking only a province shows just its name.
                        String pickerText = (province == null ? "" : province.getName())
                                + (city == null ? "" : city.getName()) + (county == null ? "" : county.getName());
                        provinceText.setText(pickerText);
                        // Ids are stored as strings, and "" is stored for a null level. The county
                        // is shown but not sent.
                        params.put("province", "" + (province == null ? "" : province.getId()));
                        params.put("city", "" + (city == null ? "" : city.getId()));
                    } catch (Exception e) {
                        Logger.logObject(e.getMessage());
                    }


                }
            }).show();
        }
    }

    /**
     * 显示性别选择对话框
     */
    private void showGenderPicker() {
        SexPopup sexPopup = new SexPopup();
        // genderText is passed to the popup. The listener below only updates params, using the
        // same codes showPersonalInfo reads: "1" for 男 and "0" for 女.
        sexPopup.showSexPopup(activity, genderLayout, genderText, new String[]{"男", "女"});
        sexPopup.setListener(new SexPopup.OnSexSelectedListener() {
            @Override
            public void onBoySelected() {
                params.put("gender", "1");
            }

            @Override
            public void onGirlSelected() {
                params.put("gender", "0");
            }
        });
    }

    /**
     * 显示退出对话框
     */
    private void showLogoutDialog() {
        // This map is local and separate from the profile params field. cid and sid come from
        // shared preferences and default to "".
        final HashMap params = new HashMap();
        params.put("code", "" + messageBean.getCode());
        params.put("cid", SharedPrefsHelper.getString(this, "cid", ""));
        params.put("sid", SharedPrefsHelper.getString(this, "sid", ""));
        final MessageDialog.AlertDialogBuilder builder = new MessageDialog.AlertDialogBuilder(this);
        builder.setIcon(R.drawable.icon_tanchuang_wenhao);
        builder.setTitle("提示");
        builder.setMessage("是否退出当前账号?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The logout request is sent, and the app exits and moves to login right away
                // without waiting for the response. The "personal" success toast can therefore
                // arrive afterwards.
                postSigned(ApiUrls.logoutUrl, params, "personal");
                MyAppliction.getInstance().exit();
                // Removes the saved password.
                SharedPrefsHelper.remove(PersonalData.this, "password");
                Intent intent = new Intent(PersonalData.this, LoginActivity.class);
                // NEW_TASK lets LoginActivity start in a fresh task after the app's activities are
                // finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                builder.create().dismiss();
            }
        }).show();
    }

    /**
     * 显示修改图像的对话框
     */
    private void showPhotoDialog() {
        final Dialog dialog = new Dialog(this, R.style.my_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_bitmap);
        dialog.show();
        // The attributes are read after show(), once the dialog window exists.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        if (attributes != null) {
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为内容的wrap
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;  //宽度设置为内容的wrap
            attributes.gravity = Gravity.CENTER;   // 设置布局居中
        }
        // Pushes the changed size and gravity to the window that is already showing.
        dialog.onWindowAttributesChanged(attributes);
        TextView photo = (TextView) dialog.findViewById(R.id.d_photo);
        TextView photograph = (TextView) dialog.findViewById(R.id.d_photograph);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
                dialog.dismiss();
            }
        });
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //调用系统相机拍照
                if (PermissionUtil.checkPermission(PersonalData.this)) {
                    openCamera();
                }
                dialog.dismiss();
            }
        });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //指定照相机方向
        intent.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The camera writes the full photo to imageUri, and the result arrives as request 1, which
        // then starts the crop.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1);
    }

    private void openGallery() {
        //调用系统相册选择图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image's uri arrives in onActivityResult under request 2.
        startActivityForResult(intent, 2);
    }

    /**
     * 处理图像裁剪结果
     */
    private void handleCropResult() {
        // Shows the crop, then uploads it. The server path reaches params only when the "uploads"
        // response is handled, so a save made before that still sends the previous avatar or
        // cover.
        showRoundedImage(imageFile.getPath(), 100);
        pendingFiles.add(imageFile);
        uploadImages(pendingFiles);
    }

    /**
     * 摄像头权限申请结果
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // If the permission is granted, the camera opens. The first denial sets the stored
                // flag and shows a settings dialog, and later denials only show a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if (!CameraPermissionStore.isPermissionDenied()) {
                    CameraPermissionStore.setPermissionDenied(true);
                    new NetworkSettingsDialog(this, "关闭摄像头权限影响扫描功能");
                } else {
                    Toast.makeText(this, "未获取摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
