/*
 * Presents a user's photos as a grid inside a list view. Posts are kept in list, and each post's
 * images are flattened in order into images and mapped back to their post in imagePostMap.
 * rebuildRows then cuts that flat list into rows of rowCellCount cells, which getView hands to
 * ProfilePhotoRowAdapter. getCount and getView read only rows, so any change to images takes
 * effect after rebuildRows runs. addAll, removePostAt, addTakePhotoItem and restoreUploadPhotos
 * call it themselves; addPost does not. A take-photo placeholder can sit at either end, and photos
 * still uploading are inserted near the front without an owning post.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.ProfilePhotoRowAdapter;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UploadPhotoInfo;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ProfilePhotoAdapter extends AbstractAdapter<PostInfo> {

	/**
	 * Each entry is one list-view row holding up to rowCellCount images. rebuildRows refills it as
	 * a whole, and getCount, getItem and getView index into it.
	 */
	protected List<List<ImageInfo>> rows = new ArrayList<List<ImageInfo>>();
	private Context context;
	private int rowCellCount = 3;
	private List<ImageInfo> images = new ArrayList<ImageInfo>();
	private boolean isSelf;
	private boolean addImageBehind = false;
	private OnRowAdapterClickListener<PostInfo> clickListener;
	/**
	 * Maps each image to the post that owns it so a cell can report its post. Take-photo
	 * placeholders map to null.
	 */
	private LinkedHashMap<ImageInfo, PostInfo> imagePostMap;
	/**
	 * Selects fillPhotoRowAt instead of fillPhotoRow in getView. Only the constructor that takes
	 * rowCellCount sets it to true.
	 */
	private boolean isCompact = false;
	private int photoCount;
	private ProfilePhotoListFragment fragment;
	private String userId;
	private boolean isFriended;

	public ProfilePhotoAdapter(ProfilePhotoListFragment fragment, Context context, String userId, boolean isSelf,
			boolean addImageBehind, OnRowAdapterClickListener<PostInfo> clickListener) {
		this.fragment = fragment;
		this.context = context;
		this.list = new ArrayList<PostInfo>();
		this.isSelf = isSelf;
		this.addImageBehind = addImageBehind;
		this.userId = userId;
		this.clickListener = clickListener;
		imagePostMap = new LinkedHashMap<ImageInfo, PostInfo>();
		rowCellCount = 3;
		isCompact = false;
	}

	/**
	 * Leaves fragment and clickListener null; getView passes them on unchanged.
	 */
	public ProfilePhotoAdapter(Context context, String userId, boolean isSelf, boolean addImageBehind) {
		this.context = context;
		this.list = new ArrayList<PostInfo>();
		this.isSelf = isSelf;
		this.addImageBehind = addImageBehind;
		this.userId = userId;
		rowCellCount = 3;
		imagePostMap = new LinkedHashMap<ImageInfo, PostInfo>();
		isCompact = false;
	}

	public ProfilePhotoAdapter(Context context, boolean isSelf, boolean addImageBehind,
			OnRowAdapterClickListener<PostInfo> clickListener, int rowCellCount) {
		this.context = context;
		this.list = new ArrayList<PostInfo>();
		this.isSelf = isSelf;
		this.addImageBehind = addImageBehind;
		imagePostMap = new LinkedHashMap<ImageInfo, PostInfo>();
		this.clickListener = clickListener;
		this.rowCellCount = rowCellCount;
		isCompact = true;
	}

	/**
	 * Takes effect at the next rebuildRows. With flag true, images at index count and beyond are
	 * left out of rows but remain in images.
	 */
	public void setLimit(boolean flag, int count) {
		hasLimit = flag;
		limitCount = count;
	}

	private boolean hasLimit;
	private int limitCount;

	/**
	 * The index refers to a post in list, not to a grid row, even though getCount counts rows.
	 */
	@Override
	public Object removeItem(int index) {
		return removePostAt(index);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIsFriended(boolean isFriended) {
		this.isFriended = isFriended;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A row view is built only when none is recycled, using the cell count at that moment.
		// Filling happens on every call.
		if (view == null) {
			view = ProfilePhotoRowAdapter.createPhotoRow(context, getRowCellCount(), isSelf);
		}
		if (isCompact) {
			ProfilePhotoRowAdapter.fillPhotoRowAt(fragment, context, userId, view, list, images, rows.get(position),
					imagePostMap, position, isSelf, addImageBehind, clickListener, getRowCellCount(), isCompact,
					photoCount, isFriended);
		} else {
			ProfilePhotoRowAdapter.fillPhotoRow(fragment, context, userId, view, list, images, rows.get(position),
					imagePostMap, position, isSelf, addImageBehind, clickListener, getRowCellCount(), photoCount,
					isFriended);
		}
		return view;
	}

	public void setPhotoCount(int count) {
		this.photoCount = count;
	}

	@Override
	public void clear() {
		rows.clear();
		list.clear();
		imagePostMap.clear();
		images.clear();
	}

	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getCount() {
		return getRowCount();
	}

	/**
	 * Adds the post and its images but does not call rebuildRows, so the grid stays unchanged
	 * until something else rebuilds it.
	 */
	@Deprecated
	public void addPost(PostInfo postInfo) {
		list.add(postInfo);
		addPostImages(postInfo);
	}
	
	/**
	 * The index refers to list, so an out-of-range index throws from ArrayList.remove. The post's
	 * images are dropped before the rows are rebuilt.
	 */
	public PostInfo removePostAt(int index) {
		PostInfo info = list.remove(index);
		removePostImages(info);
		rebuildRows();
		return info;
	}

	@Override
	public void addAll(List<PostInfo> items) {
		if (!CollectionUtils.isEmpty(items)) {
			list.addAll(items);
			addPostListImages(items);
			rebuildRows();
		}
	}

	/**
	 * Does nothing when the post is null or either collection is empty. An image is removed only
	 * when it is in both images and imagePostMap; each removal drops the first equal element.
	 */
	private void removePostImages(PostInfo post) {
		if (post == null || 
				CollectionUtils.isEmpty(images) || 
				CollectionUtils.isEmpty(imagePostMap)) {
			return;
		}
		List<ImageInfo> postImages = post.getImages();
		if (!CollectionUtils.isEmpty(postImages)) {
			for (ImageInfo imageInfo : postImages) {
				if (images.contains(imageInfo) && imagePostMap.containsKey(imageInfo)) {
					images.remove(imageInfo);
					imagePostMap.remove(imageInfo);
				}
			}
		}
	}

	private void addPostImages(PostInfo postInfo) {
		List<ImageInfo> postImages = postInfo.getImages();
		if (!CollectionUtils.isEmpty(postImages)) {
			for (ImageInfo imageInfo : postImages) {
				images.add(imageInfo);
				imagePostMap.put(imageInfo, postInfo);
			}
		}
	}

	private void addPostListImages(List<PostInfo> postInfos) {
		for (PostInfo postInfo : postInfos) {
			List<ImageInfo> postImages = postInfo.getImages();
			if (!CollectionUtils.isEmpty(postImages)) {
				for (ImageInfo imageInfo : postImages) {
					images.add(imageInfo);
					imagePostMap.put(imageInfo, postInfo);
				}
			}
		}
	}

	/**
	 * Example with 7 images and 3 cells: capacity is 2 + 1, rows start at i = 0, 3 and 6, and the
	 * result is sizes [3, 3, 1]. With a limit of 4 the result is [3, 1]. With no images rows ends
	 * up empty.
	 */
	public void rebuildRows() {
		int rowCount = images.size() / getRowCellCount();
		int left = images.size() % getRowCellCount() == 0 ? 0 : 1;
		List<List<ImageInfo>> rows = new ArrayList<List<ImageInfo>>(rowCount + left);
		List<ImageInfo> row = null;
		for (int i = 0; i < images.size(); ++i) {
			if (hasLimit && i >= limitCount) {
				continue;
			}
			// The check for row == null opens the first row even when the first kept index is not
			// a multiple of the cell count.
			if (row == null || (i % getRowCellCount() == 0)) {
				if (row != null) {
					rows.add(row);
				}
				row = new ArrayList<ImageInfo>(getRowCellCount());
			}
			row.add(images.get(i));
		}
		if (row != null) {
			rows.add(row);
		}
		// Refills the existing rows list rather than replacing the field, so the object reference
		// stays the same.
		this.rows.clear();
		this.rows.addAll(rows);
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= getRowCount()) {
			return null;
		}
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setBehindAddImage(boolean addImageBehind) {
		this.addImageBehind = addImageBehind;
	}

	/**
	 * Adds at most one take-photo placeholder, at the end or the front depending on
	 * addImageBehind. When images is not empty, nothing is added if the image at that end is
	 * already a take-photo item.
	 */
	public void addTakePhotoItem() {
		ImageInfo item = new ImageInfo();
		item.markAsTakePhoto();
		if (!CollectionUtils.isEmpty(images)) {
			// Picks the last image when placing behind and the first image otherwise, so a
			// placeholder already at that end is not added twice.
			ImageInfo firstItem = addImageBehind ? images.get(images.size() - 1) : images.get(0);
			if (!firstItem.isTakePhoto()) {
				if (addImageBehind) {
					images.add(item);
					imagePostMap.put(item, null);
				} else {
					images.add(0, item);
					imagePostMap.put(item, null);
				}
			}
		} else {
			if (addImageBehind) {
				images.add(item);
				imagePostMap.put(item, null);
			} else {
				images.add(0, item);
				imagePostMap.put(item, null);
			}
		}
		rebuildRows();
	}

	public int getImageCount() {
		return images.size();
	}

	/**
	 * Scans from the front and stops at the first image that has an id. Only leading
	 * non-placeholder images without an id count as pending. For example, [take-photo, local,
	 * uploaded] gives true, and [uploaded, local] gives false.
	 */
	public boolean hasPendingUpload() {
		if (CollectionUtils.isEmpty(images)) {
			return false;
		}
		for (int i = 0; i < images.size(); i++) {
			ImageInfo imageInfo = images.get(i);
			if (!imageInfo.isTakePhoto() && TextUtils.isEmpty(imageInfo.getId())) {
				Log.debug("PhotoDebug", " i-- " + imageInfo.getPath());
				return true;
			}
			if (!TextUtils.isEmpty(imageInfo.getId())) {
				break;
			}
		}
		return false;
	}

	/**
	 * First drops the leading images that lack an id, using the same scan as hasPendingUpload. It
	 * then re-inserts the upload entries from UploadPhotoService's in-memory map. When that map is
	 * empty, it reads the entries from two JSON files, and entries from the save file replace
	 * linked-file entries that share a key. Any exception is printed and swallowed, which also
	 * skips rebuildRows.
	 */
	public void restoreUploadPhotos() {
		try {
			if (!CollectionUtils.isEmpty(images)) {
				for (int i = 0; i < images.size(); i++) {
					ImageInfo imageInfo = images.get(i);
					if (!imageInfo.isTakePhoto() && TextUtils.isEmpty(imageInfo.getId())) {
						Log.debug("PhotoDebug", " i-- " + imageInfo.getPath());
						images.remove(i);
						// The removal shifts the next image into index i, so the index steps back
						// to examine it.
						i--;
					}
					if (!TextUtils.isEmpty(imageInfo.getId())) {
						break;
					}
				}
			}

			LinkedHashMap<String, UploadPhotoInfo> uploadPhotoInfos = UploadPhotoService.getUploadPhotoInfos();
			if (CollectionUtils.isEmpty(uploadPhotoInfos)) {
				uploadPhotoInfos = UploadPhotoService
						.readPhotosFromFile("upload_photo_linked.json");
				LinkedHashMap<String, UploadPhotoInfo> pendingUploadPhotoInfos = UploadPhotoService
						.readPhotosFromFile("upload_photo_save.json");
				if (!CollectionUtils.isEmpty(pendingUploadPhotoInfos)) {
					uploadPhotoInfos.putAll(pendingUploadPhotoInfos);
				}
			}

			if (!CollectionUtils.isEmpty(uploadPhotoInfos)) {
				String[] uploadPhotosKey = new String[uploadPhotoInfos.size()];
				uploadPhotoInfos.keySet().toArray(uploadPhotosKey);
				// Inserts after a leading take-photo placeholder so the placeholder stays first.
				int addIndex = 0;
				if (!CollectionUtils.isEmpty(images)) {
					if (images.get(0).isTakePhoto()) {
						addIndex = 1;
					}
				}
				// Iterates the keys backwards while always inserting at addIndex, which keeps the
				// map's order. For example, keys a, b, c with addIndex 1 give [take, a, b, c,
				// ...]. These images get no imagePostMap entry.
				for (int i = uploadPhotoInfos.size(); i >0; i--) {
					UploadPhotoInfo upf = uploadPhotoInfos.get(uploadPhotosKey[i-1]);
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setPath(upf.getPath());
					imageInfo.setStatus(upf.getStatus());
					images.add(addIndex, imageInfo);
				}
			}
			rebuildRows();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks only the in-memory map, not the saved files that restoreUploadPhotos falls back to.
	 */
	public boolean hasUploadPhotos() {
		try {
			LinkedHashMap<String, UploadPhotoInfo> uploadPhotoInfos = UploadPhotoService.getUploadPhotoInfos();
			if (uploadPhotoInfos == null || uploadPhotoInfos.isEmpty()) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public int getRowCellCount() {
		return rowCellCount;
	}

	public void setRowCellCount(int rowCellCount) {
		this.rowCellCount = rowCellCount;
	}
}
