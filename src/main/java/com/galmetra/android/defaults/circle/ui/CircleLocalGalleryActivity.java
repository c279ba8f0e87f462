/*
 * Lets the user pick images for the circle from the device albums plus the images already chosen,
 * then upload them. initGridView reads the limit and the two incoming path lists, gallery and
 * camera, from the Intent. It merges them with the album into a grid that shows selected images
 * first. As items are tapped, it keeps selectedCount, photoImgPathList and cameraImgPathList in
 * step. The preview button opens the chosen images by file URI. The confirm button starts the
 * upload through CirclePresenter, and on success the results return to the caller with result code
 * 200 before the activity finishes.
 */
package com.galmetra.android.defaults.circle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.app.business.domain.FileUploadResult;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.circle.presenter.CirclePresenter;
import com.galmetra.android.defaults.circle.view.CircleView;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.tam.adapter.CommonLocalGalleryAdapter;
import com.galmetra.android.defaults.tam.domain.ImageAlbum;
import com.galmetra.android.defaults.tam.ui.CommonShowImageActivity;
import com.galmetra.android.defaults.tam.util.ImageAlbumUtil;
import com.galmetra.android.mc.comp.textview.TbcTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 同事圈上传图片 本地相册
 */
public class CircleLocalGalleryActivity extends BaseMVPActivity<CirclePresenter> implements CircleView {
	public static final String RESIDUE_NUMBER = "residue_number";/* 图片剩余个数 */
	public static final String FILE_RESULT_LIST = "file_result_list";/* 上传结果列表 */
	ArrayList<String> cameraImgPathList = new ArrayList<String>();
	/**
	 * Snapshot of the camera paths passed in, so a camera image that is unselected and then
	 * reselected goes back into cameraImgPathList rather than photoImgPathList.
	 */
	ArrayList<String> cameraImgPathListTag = new ArrayList<String>();
	ArrayList<String> photoImgPathList = new ArrayList<String>();
	/**
	 * Maps each path to its selected state. Insertion order sets grid order, and putting an
	 * existing key again changes only its value, not its place.
	 */
	Map<String, Boolean> map = new LinkedHashMap<String, Boolean>();
	/**
	 * Number of chosen images across both path lists. Every select and unselect in the grid
	 * updates it together with the lists.
	 */
	int selectedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_local_gallery);
		initComponents();
	}

	@Override
	protected CirclePresenter initPresenter() {
		return new CirclePresenter(this);
	}

	private void initComponents() {
		initPreviewBtn();
		initGridView();
		initConfirmBtn();
		returnBtn();
		initCancelBtn();
	}

	/**
	 * 初始化预览按钮
	 */
	private void initPreviewBtn() {
		TextView previewBtn = (TextView) findViewById(R.id.loadpic_preview_btn);
		previewBtn.setVisibility(View.VISIBLE);
		previewBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CircleLocalGalleryActivity.this, CommonShowImageActivity.class);
				ArrayList<String> newPathList = new ArrayList<String>();
				if (selectedCount == 0) {
					ActivityUtils.showLongToast(CircleLocalGalleryActivity.this, R.string.tam_photo_wall_not_Preview_image_hint);
				} else {
					if (!ListUtil.isEmptyList(photoImgPathList)) {
						for (int i = 0; i < photoImgPathList.size(); i++) {
							String newUri = "file://" + photoImgPathList.get(i);
							newPathList.add(newUri);
						}
					}
					if (!ListUtil.isEmptyList(cameraImgPathList)) {
						for (int i = 0; i < cameraImgPathList.size(); i++) {
							String newUri = "file://" + cameraImgPathList.get(i);
							newPathList.add(newUri);
						}
					}
					intent.putStringArrayListExtra("url", newPathList);
					startActivity(intent);
				}
			}
		});
	}

	// 初始化取消按钮
	private void initCancelBtn() {
		findViewById(R.id.loadpic_cancel_btn).setVisibility(View.GONE);
	}

	private void returnBtn() {
		initFinishBtn(R.id.return_btn);
	}

	// 初始化确定按钮
	private void initConfirmBtn() {
		TbcTextView confirmButton = (TbcTextView) findViewById(R.id.loadpic_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (selectedCount <= 0) {
					ActivityUtils.showShortToast(CircleLocalGalleryActivity.this, "亲，至少的选择一张图片吧");
				} else {
					mPresenter.upLoadPhotoWall(photoImgPathList);
				}
			}
		});
	}

	private void initGridView() {
		final TextView selectedPicCountTv = (TextView) findViewById(R.id.loadpic_selected_pic_count);

		final List<ImageAlbum> list = ImageAlbumUtil.getAlbumList(this);
		Intent intent = getIntent();
		// Upper bound for selectedCount, or 9 when the caller passes no value.
		final int residueNumber = intent.getIntExtra(RESIDUE_NUMBER, 9);
		photoImgPathList = intent.getStringArrayListExtra("photo_img_path_list");
		cameraImgPathList = intent.getStringArrayListExtra("camera_img_path_list");
		// Images already chosen count against the limit from the start: 2 gallery and 1 camera
		// path give 3.
		selectedCount = photoImgPathList.size() + cameraImgPathList.size();
		selectedPicCountTv.setText(selectedCount + "");

		// 从集合中遍历出image路径和是否选中 放入map里
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ImageAlbum imageAlbum = list.get(i);
				map.put(imageAlbum.getImagePath(), imageAlbum.isSelected());
			}
		}

		// 遍历已选集合中的图片 判断是否包含在map里 没有就添加
		for (int j = 0; j < photoImgPathList.size(); j++) {
			String imagePath = photoImgPathList.get(j);
			// Putting true marks an album image already in the map as selected in place, or adds a
			// path the album lacks at the end.
			map.put(imagePath, true);
		}

		// 拍照的图片
		for (int m = 0; m < cameraImgPathList.size(); m++) {
			String imagePath = cameraImgPathList.get(m);
			map.put(imagePath, true);
		}

		// 记录拍照图片路径，用于区分图片来源
		cameraImgPathListTag.clear();
		cameraImgPathListTag.addAll(cameraImgPathList);

		// 从map中遍历出图片路径和是否选中的数据 放入一个新的图片集合
		final List<ImageAlbum> data = new ArrayList<ImageAlbum>();
		for (Map.Entry<String, Boolean> entry : map.entrySet()) {
			ImageAlbum imageAlbum = new ImageAlbum();
			imageAlbum.setImagePath(entry.getKey());
			imageAlbum.setSelected(entry.getValue());
			// 选中的图片放在前面 保持选中的在前
			if (imageAlbum.isSelected()) {
				// Inserting each selected image at index 0 puts selected ones first, but in
				// reverse map order. A map of A (unselected), then B and C (selected), gives C, B,
				// A.
				data.add(0, imageAlbum);
			} else {
				data.add(imageAlbum);
			}
		}

		final GridView gridView = (GridView) findViewById(R.id.load_all_pic);
		final CommonLocalGalleryAdapter commonLocalGalleryAdapter = new CommonLocalGalleryAdapter(data,
				CircleLocalGalleryActivity.this);
		gridView.setAdapter(commonLocalGalleryAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageAlbum album = data.get(position);

				if (album.isSelected()) {
					// Unselecting removes the path from both lists. ArrayList.remove just returns
					// false on the list that does not hold it.
					if (selectedCount > 0) {
						selectedCount--;
						album.setSelected(false);
						photoImgPathList.remove(album.getImagePath());
						cameraImgPathList.remove(album.getImagePath());

						int visiblePosition = gridView.getFirstVisiblePosition();
						// getChildAt counts only on-screen children, so the adapter position is
						// shifted by the first visible position: position 14 with first visible 12
						// is child 2. The tick icon is changed on that view directly, without
						// notifying the adapter.
						View itemView = gridView.getChildAt(position - visiblePosition);
						ImageView selectImageView = (ImageView) itemView.findViewById(R.id.comm_album_item_select_logo);
						selectImageView.setImageResource(R.drawable.pic_isselected_not);
					}
				} else {
					// Selecting is refused once the count reaches the limit. With a limit of 3 and
					// 3 chosen, a tap only shows the toast.
					if (selectedCount < residueNumber) {
						album.setSelected(true);
						selectedCount++;
						String imagePath = album.getImagePath();
						if (cameraImgPathListTag.contains(imagePath)) {
							cameraImgPathList.add(imagePath);
						} else {
							photoImgPathList.add(imagePath);
						}

						int visiblePosition = gridView.getFirstVisiblePosition();
						View itemView = gridView.getChildAt(position - visiblePosition);
						ImageView selectImageView = (ImageView) itemView.findViewById(R.id.comm_album_item_select_logo);
						selectImageView.setImageResource(R.drawable.pic_isselected);
					} else {
						ActivityUtils.showShortToast(CircleLocalGalleryActivity.this, "最多只能上传9张图片");
					}
				}
				selectedPicCountTv.setText(selectedCount + "");
			}
		});
	}

	@Override
	public void upLoadPhotoWallSuccess(List<FileUploadResult> fileUploadResults) {
		Intent intent = new Intent();
		// The results go back under FILE_RESULT_LIST as a Serializable extra, so the list passed
		// in must be Serializable at runtime.
		intent.putExtra(FILE_RESULT_LIST, (Serializable) fileUploadResults);
		setResult(200, intent);
		finish();
	}
}
