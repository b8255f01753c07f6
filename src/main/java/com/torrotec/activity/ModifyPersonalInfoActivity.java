/*
 * Edits the user's profile. Name, introduction, gender and area stay in this activity's views and
 * fields until saveModifyInfo sends them together. A photo from the camera or the gallery is
 * written as a JPEG in the temp folder and uploaded at once. isCover decides, for the whole pick
 * and upload, whether the photo is the background or the head photo: which file, which preview,
 * which handler and which upload path. Background answers come to bgHandler; head-photo and save
 * answers come to resultHandler.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.PhotoUploadTask;
import com.torrotec.task.SetUserInfoTask;
import com.torrotec.util.AppPaths;
import com.torrotec.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Edits the own profile: nickname, gender, area and introduction are kept here until saved with
 * SetUserInfoTask; a new head photo or background is uploaded at once with PhotoUploadTask. The
 * result (request 1001) tells the homepage what changed.
 */
public class ModifyPersonalInfoActivity extends Activity {

	/**
	 * Request codes for the two photo sources, told apart in onActivityResult.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	// Upload paths of the two photos on the upload host.
	private static final String HEAD_UPLOAD_PATH = "user/uploadHeadPhoto";
	private static final String BG_UPLOAD_PATH = "user/uploadBgPhoto";

	/**
	 * The live session: onCreate reads the current profile from it, and its uid goes with every
	 * save and upload.
	 */
	UserSession userInfo = null;
	// true: the photo being picked is the homepage background; false: the head photo
	boolean isCover = false;
	Dialog changePhotoDialog = null;
	Bitmap bitmap = null;
	ImageView userHeadImage = null;
	private ImageView coverImage = null;
	TextView nameTextView = null;
	TextView briefTextView = null;
	private TextView areaTextView = null;
	View sexIcon = null;
	/**
	 * 0 or 1: onCreate maps gender 1 to 1 and any other value to 0, and the same value is the
	 * spinner position.
	 */
	int sexIndex = 0;
	/**
	 * Empty until an area is set, and sent as they stand on save, so an unset area sends empty
	 * strings.
	 */
	String province = "";
	String city = "";

	Dialog progressDialog = null;
	TextView progressTitle = null;
	TextView progressText = null;
	ProgressBar progressBar = null;

	String newHeadUrl = null;
	boolean headChanged = false;
	String newBgUrl = null;
	boolean homeBgChanged = false;

	/**
	 * Background uploads answer here; head-photo uploads and the profile save share resultHandler.
	 */
	Handler bgHandler = new CoverUploadHandler(this);
	Handler resultHandler = new ModifyInfoResultHandler(this);
	private File photoFile = null;

	public void setName(String name) {
		nameTextView.setText(name);
	}

	public void setBriefIntroduction(String text) {
		briefTextView.setText(text);
	}

	/**
	 * Keeps both parts for the save and shows them joined by a space, e.g. "Guangdong Shenzhen".
	 */
	public void setLocation(String province, String city) {
		this.province = province;
		this.city = city;
		areaTextView.setText(province + " " + city);
	}

	/**
	 * Builds the camera / gallery / cancel dialog once and shows it.
	 */
	void showChangePhotoDialog() {
		// Built once and kept; later calls only show it again.
		if (changePhotoDialog == null) {
			changePhotoDialog = new Dialog(this, R.style.Dialog_Xiu);
			changePhotoDialog.setContentView(R.layout.change_photo_dialog);
			changePhotoDialog.getWindow().setGravity(Gravity.BOTTOM);
			// Full screen width at the bottom, set after the content view.
			changePhotoDialog.getWindow().setLayout(CommonUtil.getScreenWidth(this),
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			changePhotoDialog.findViewById(R.id.changePhotoCameraBtn).setOnClickListener(new TakePhotoClickListener(this));
			changePhotoDialog.findViewById(R.id.changePhotoGalleryBtn).setOnClickListener(new PickImageClickListener(this));
			changePhotoDialog.findViewById(R.id.changePhotoCancelBtn).setOnClickListener(new CloseDialogClickListener(this));
		}
		changePhotoDialog.show();
	}

	/**
	 * One file per kind, so a new photo overwrites the last one of the same kind; mkdirs has no
	 * effect when the folder exists.
	 */
	private File getPhotoFile() {
		File dir = new File(AppPaths.tempDir);
		dir.mkdirs();
		return new File(dir, isCover ? "cover_photo.jpg" : "head_photo.jpg");
	}

	void takePhotoWithCamera() {
		changePhotoDialog.dismiss();
		// photoFile is set before the camera starts because the camera writes there and
		// onActivityResult reads the same field back.
		photoFile = getPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void pickImageFromGallery() {
		changePhotoDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Reads the picked or taken photo, saves it as JPEG and uploads it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick ends here with nothing changed.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap picked = null;
		try {
			// Camera: decode the file the camera wrote. Gallery: decode the content URI the picker
			// returned. Any other request leaves picked null and shows the failure toast.
			if (requestCode == REQUEST_CAMERA) {
				picked = BitmapFactory.decodeFile(photoFile.getPath());
			} else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				picked = BitmapFactory.decodeStream(in);
				in.close();
			}
			if (picked == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Both sources are re-encoded as JPEG at quality 90 into the file for this kind; for
			// the camera this overwrites the file just decoded.
			photoFile = getPhotoFile();
			FileOutputStream out = new FileOutputStream(photoFile);
			picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// The background preview changes at once; the head photo is only kept in bitmap.
		if (isCover) {
			coverImage.setImageBitmap(picked);
		} else {
			bitmap = picked;
		}
		showProgressDialog();
		// The last argument is 1 for the background and 2 for the head photo, passed with the
		// matching handler and upload path.
		new PhotoUploadTask(this, isCover ? bgHandler : resultHandler,
				String.valueOf(userInfo.getUid()), photoFile.getPath(),
				isCover ? BG_UPLOAD_PATH : HEAD_UPLOAD_PATH, isCover ? 1 : 2).execute();
	}

	private void showProgressDialog() {
		// Back and outside taps cannot close it while the upload runs.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressTitle.setText(getResources().getString(R.string.processingProgressTitleText));
		// Reset to 0% each time because the same dialog is reused for every upload.
		progressText.setText("0%");
		progressBar.setProgress(0);
		progressDialog.show();
	}

	/**
	 * Sends the profile fields; the answer comes to resultHandler (45, 46, 138).
	 */
	void saveModifyInfo() {
		// Sends the current text of the name and introduction views, so what setName and
		// setBriefIntroduction last wrote is what gets saved.
		SetUserInfoTask task = new SetUserInfoTask(resultHandler);
		task.updateUserInfo(userInfo.getUid(), sexIndex, nameTextView.getText().toString(),
				province, city, briefTextView.getText().toString());
		task.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_personal_info_layout);
		userInfo = UserSession.getInstance();

		userHeadImage = (ImageView) findViewById(R.id.modifyHeadImageView);
		coverImage = (ImageView) findViewById(R.id.modifyCoverImageView);
		nameTextView = (TextView) findViewById(R.id.modifyNicknameTextView);
		briefTextView = (TextView) findViewById(R.id.modifyIntroTextView);
		areaTextView = (TextView) findViewById(R.id.modifyAreaTextView);
		sexIcon = findViewById(R.id.modifySexIcon);
		Spinner genderSpinner = (Spinner) findViewById(R.id.modifyGenderSpinner);

		// 当前资料
		nameTextView.setText(userInfo.getNickName());
		briefTextView.setText(userInfo.getSignature());
		// The area shows only when a province is stored; a null city becomes empty so the label
		// never reads "null".
		if (!TextUtils.isEmpty(userInfo.getProvince())) {
			setLocation(userInfo.getProvince(), userInfo.getCity() == null ? "" : userInfo.getCity());
		}
		sexIndex = userInfo.getGender() == 1 ? 1 : 0;
		genderSpinner.setSelection(sexIndex);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Each image loads only for a non-empty URL; otherwise the layout's own image stays.
		if (!TextUtils.isEmpty(userInfo.getHeadPhoto())) {
			imageLoader.displayImage(userInfo.getHeadPhoto(), userHeadImage,
					CommonUtil.createDisplayOptions(R.drawable.default_headphoto_big, R.drawable.default_headphoto_big));
		}
		if (!TextUtils.isEmpty(userInfo.getUser().bgPhoto)) {
			imageLoader.displayImage(userInfo.getUser().bgPhoto, coverImage,
					CommonUtil.createDisplayOptions(R.drawable.background_image, R.drawable.background_image));
		}

		// 上传进度对话框
		progressDialog = new Dialog(this, R.style.roundedDialog);
		progressDialog.setContentView(R.layout.finish_record_processing_progress);
		progressTitle = (TextView) progressDialog.findViewById(R.id.processingProgressTitle);
		progressText = (TextView) progressDialog.findViewById(R.id.processingProgressTextView);
		progressBar = (ProgressBar) progressDialog.findViewById(R.id.processingProgressbar);

		// The head image and the change-head text have separate listeners; the cover has its own.
		userHeadImage.setOnClickListener(new ShowPickerClickListener(this));
		findViewById(R.id.modifyChangeHeadTextView).setOnClickListener(new ShowPickerAltClickListener(this));
		coverImage.setOnClickListener(new ChangeCoverClickListener(this));
		findViewById(R.id.modifyNicknameLayout).setOnClickListener(new EditNicknameClickListener(this));
		findViewById(R.id.modifyIntroLayout).setOnClickListener(new EditIntroClickListener(this));
		findViewById(R.id.modifyAreaLayout).setOnClickListener(new CityListClickListener(this));
		genderSpinner.setOnItemSelectedListener(new GenderSelectedListener(this));
		findViewById(R.id.modifySaveButton).setOnClickListener(new UploadClickListener(this));
		findViewById(R.id.modifyBackTextView).setOnClickListener(new ModifyInfoBackListener(this));
	}
}
