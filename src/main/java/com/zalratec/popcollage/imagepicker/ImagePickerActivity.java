/*
 * Lists the device's photos from the media store, groups them into folder albums, and lets the
 * user either take a single photo (pick mode) or build a collage selection shown as a strip of
 * thumbnails before opening an editor. onCreate reads the intent extras, wires the views and
 * queues MSG_INIT_UI; every onResume starts a ScanThread that queries the media store off the main
 * thread into fresh lists, hands them to the main thread through MainHandler, then sends
 * MSG_SET_ALBUM to rebuild the grid. The selection itself lives in the PickerConfig singleton,
 * while SelectionRules decides how many photos may be added from the template passed in. On
 * resume, thumbnails whose stored URI changed are rebuilt by LoadItemTask on a shared thread pool.
 * The static fields listMode, exitRequested, clearSelectedOnResume and loadExecutor are shared by
 * every instance of the activity.
 */
package com.zalratec.popcollage.imagepicker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.garrilix.gpucamera.ActivityGPUCamera;
import cn.garrilix.lib.PrefsHelper;
import cn.garrilix.motu.filter.FilterSupport;
import cn.garrilix.motu.dailog.FilterDialog;

import com.zalratec.collagemaster.R;
import com.zalratec.popcollage.BaseActivity;
import com.zalratec.popcollage.PopCollageApplication;
import com.zalratec.popcollage.ServerConfig;
import com.zalratec.popcollage.StartActivity;
import com.zalratec.popcollage.ad.savead.SaveAdController;
import com.zalratec.popcollage.decoration.DecorationEditorActivity;
import com.zalratec.popcollage.imageeditor.CollageEditorActivity;
import com.zalratec.popcollage.poster.PosterEditorActivity;
import com.zalratec.popcollage.resultpage.ad.AdCardManager;
import com.zalratec.popcollage.template.CollageTemplate;
import com.zalratec.popcollage.template.TemplatePrefs;
import com.zalratec.popcollage.utils.AppPrefs;
import com.zalratec.popcollage.utils.BitmapUtils;
import com.zalratec.popcollage.utils.ClickDebouncer;
import com.zalratec.popcollage.utils.MediaObserver;
import com.zalratec.popcollage.utils.MediaScanner;
import com.zalratec.popcollage.utils.PermissionUtils;
import com.zalratec.popcollage.utils.ScreenUtils2;
import com.zalratec.popcollage.utils.StatsReporter;
import com.zalratec.popcollage.utils.ToastHelper;
import com.zalratec.popcollage.view.TopBarLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener {

	/**
	 * Message codes handled by MainHandler: MSG_SET_ALBUM after each scan, MSG_INIT_UI once from
	 * onCreate, and MSG_LOAD_ERROR to show the open-error toast.
	 */
	public static final int MSG_SET_ALBUM = 1;
	private static final int MSG_INIT_UI = 2;
	public static final int MSG_LOAD_ERROR = 3;
	/**
	 * Computed once when the class loads; ScanThread uses only its last path segment, to spot
	 * albums whose parent folder has that name.
	 */
	private static final String DCIM_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
	private static final int REQUEST_CAMERA = 100;

	/**
	 * Shared by all instances and read by getDisplayImages; this class only ever assigns None and
	 * HomeImages, and the other values yield an empty list.
	 */
	private static volatile ListMode listMode = ListMode.None;

	/**
	 * One-shot flag: the next onStart of any instance clears it and finishes that activity.
	 */
	private static boolean exitRequested = false;

	/**
	 * When true at onResume, the thumbnail strip is emptied once and the flag is reset; goToEditor
	 * also resets it.
	 */
	private static boolean clearSelectedOnResume = false;

    /**
     * Static pool of six threads shared by all instances, so several thumbnail reloads run at once
     * instead of on AsyncTask's serial default.
     */
    private static ExecutorService loadExecutor = Executors.newFixedThreadPool(6);

	private View previewLayout;

    /** 从哪个入口进来的，比如:decoration */
    protected String fromSource;

	protected boolean returnDirectly;

	private int defaultIndex = 0;

    /**
     * Gates openCamera; set back to true whenever a camera result arrives.
     */
    private boolean canOpenCamera = true;

	private TextView selectedText;
	private TextView selectedButton;
	private GridView imageGrid;
	private ListView albumList;
	private View albumListContainer;
	private TextView albumTitle;
	private View albumArrow;

	private AlbumPagerAdapter pagerAdapter;

	private MediaScanner mediaScanner;

	private HorizontalScrollView selectedScroll;
	private LinearLayout.LayoutParams thumbParams;
	private LinearLayout selectedContainer;
	private int tintColor;

	/**
	 * True means a tapped photo is returned, previewed or opened directly; false shows the
	 * selection strip and collects photos for a collage.
	 */
	private boolean pickMode = false;
	private boolean showCamera = false;
	protected TopBarLayout topBar;
	private ImageView previewImage;
	private int mProductId;
	private String pickType;
	private CollageTemplate template;
	/**
	 * Created by MSG_INIT_UI, or lazily in addItemToCollage if a photo is added before that
	 * message is handled.
	 */
	private SelectionRules selectionRules;

	private int callType = -1;
	/**
	 * Defaults to true when the extra is absent; when true, onDestroy clears the PickerConfig
	 * selection.
	 */
	private boolean clearStatus = false;

	/**
	 * These three lists are replaced wholesale on the main thread after each scan rather than
	 * edited in place; visibleAlbumTypes holds the type ids of camera and DCIM albums for
	 * HomeImages mode.
	 */
	private List<ImageItem> allImages = new ArrayList<ImageItem>();
	private List<Album> albums = new ArrayList<Album>();
	private List<Integer> visibleAlbumTypes = new ArrayList<Integer>();
	private GridView gridOverlay = null;
	private LayoutInflater inflater = null;
	private ImageGridAdapter imageAdapter;
	/**
	 * Tracks the reload tasks so onDestroy can cancel those still running; cleared at each
	 * onResume.
	 */
	private ArrayList<LoadItemTask> loadTasks = new ArrayList<LoadItemTask>();
	private AlbumAdapter albumAdapter;
	private View emptyView;
	/**
	 * Album last chosen in the album list; MSG_SET_ALBUM finds it again by folder path after each
	 * rescan.
	 */
	private Album currentAlbum;
	private Context mContext;
	private PickerConfig collageManager;
	private MediaObserver mediaObserver;
	/**
	 * Created during construction on the main thread, so its messages and posts run on the UI
	 * thread.
	 */
	private MainHandler handler = new MainHandler(this);
	/**
	 * When true, scans reopen the album matching the template save folder, and in pick mode a
	 * tapped photo is previewed full screen instead of being returned.
	 */
	private boolean showSavedPath;

	/**
	 * Posting to the main looper makes mediaScanner.update run on the UI thread whatever thread
	 * reports the change.
	 */
	private MediaObserver.ObserverCallback observerCallback=new MediaObserver.ObserverCallback() {
		@Override
		public void onMediaChanged() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mediaScanner.update();
				}
			});
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		fromSource = intent.getStringExtra("is_from");
		returnDirectly=intent.getBooleanExtra("ImagePicker.ReturnDirectly", false);
		pickMode = intent.getBooleanExtra("is_pick_mode", false);
		showCamera = intent.getBooleanExtra("is_show_camera", false);
		callType =intent.getIntExtra("call_type_pick", -1);
		clearStatus =intent.getBooleanExtra("clear_status",true);
		showSavedPath = intent.getBooleanExtra("show_saved_path",false);
		pickType = getIntent().getStringExtra("type");
		mProductId = getIntent().getIntExtra("id",0);
		template = (CollageTemplate) getIntent().getSerializableExtra("material_model");

		setContentView(R.layout.albums_collage_activity);
		mContext = this;
		collageManager = PickerConfig.getInstance();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mediaObserver=MediaObserver.getInstance(this);

		initViews();
		initLayoutParams();

		mediaScanner = new MediaScanner();
		mediaScanner.attach(this);

		Message message=Message.obtain();
		message.what=MSG_INIT_UI;
		handler.sendMessage(message);
	}

	/**
	 * In HomeImages mode, keeps the items whose album type is listed in visibleAlbumTypes; for
	 * example with types [3, 5], items of types 3, 4 and 5 reduce to those of 3 and 5. None
	 * returns the live allImages list itself rather than a copy.
	 */
	private List<ImageItem> getDisplayImages(){
		switch (listMode) {
			case HomeImages:{
				List<ImageItem> result = new ArrayList<ImageItem>();
				synchronized (allImages) {
					for (ImageItem item : allImages) {
						if (item == null)
							continue;
						int itemType = item.type;
						for(Integer type:visibleAlbumTypes){
							if(itemType==type){
								result.add(item);
								break;
							}
						}
					}
					return result;
				}
			}
			case None:
				return allImages;
			case HomeAlbums:
			case ImagesInFolder:
			default:
				return Collections.emptyList();
		}
	}

	/**
	 * The first call creates the adapter and registers this activity as the grid's click listener;
	 * later calls reuse it. The media scanner is refreshed each time.
	 */
	private void refreshImageList() {
		List<ImageItem> images = getDisplayImages();
		if (this.imageAdapter == null) {
			this.imageAdapter = new ImageGridAdapter(this);
			this.imageAdapter.setData(images, true);
			this.imageGrid.setAdapter(this.imageAdapter);
			this.imageGrid.setOnItemClickListener(this);
		} else {
			this.imageAdapter.setData(images, true);
			this.imageAdapter.notifyDataSetChanged();
		}
		this.mediaScanner.update();
	}

	/**
	 * Setting listMode to None makes refreshImageList hand the grid every scanned image.
	 */
	private void showAllImages(){
		listMode = ListMode.None;
		this.albumTitle.setText(R.string.all_picture);
		this.refreshImageList();
	}

	/**
	 * Only switches the mode and hides the overlay; the grid is not refreshed here, so the
	 * HomeImages filter applies from the next refreshImageList. The count text is updated only
	 * when the selection strip exists, which is outside pick mode.
	 */
	private void showHomeMode(){
		listMode = ListMode.HomeImages;
		if(gridOverlay!=null)
			gridOverlay.setVisibility(View.GONE);
		if(selectedScroll!=null){
			if(selectionRules!=null)
				selectedText.setText(selectionRules.getSelectedText());
		}
	}

    /**
     * Shows every scanned image without touching listMode; the album list sends position 0, which
     * after a scan is the all-pictures album, here.
     */
    public void showAllAlbumImages() {
		this.albumTitle.setText(R.string.all_picture);
		if (this.imageAdapter == null) {
			this.imageAdapter = new ImageGridAdapter(this);
			this.imageAdapter.setData(allImages, true);
			this.imageGrid.setAdapter(this.imageAdapter);
		} else {
			this.imageAdapter.setData(allImages, true);
			this.imageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Filters allImages by the album's type id. The all-pictures album's type equals the number of
	 * folder albums and no image carries it, which is why position 0 of the list and MSG_SET_ALBUM
	 * route around this method. Expects imageAdapter to exist already.
	 */
	public void showAlbum(Album album) {
		this.albumTitle.setText(album.name);
		List<ImageItem> images = new ArrayList<ImageItem>();
		int albumType = album.type;
		if (albumType < albums.size()) {
			synchronized (allImages) {
				for (ImageItem item : allImages) {
					if (item == null)
						continue;
					if (item.type == albumType) {
						images.add(item);
					}
				}
			}
		}
		this.imageAdapter.setData(images, false);
		this.imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Outside pick mode the selection strip stub is inflated, and selectedText, selectedScroll and
	 * selectedButton stay null in pick mode.
	 */
	private void initViews(){
		topBar = (TopBarLayout) findViewById(R.id.jigsaw_albums_topMenu);
		topBar.setOnBackClickListener(new TopBarLayout.OnBackClickListener() {
			@Override
			public void onBackClick() {
				ImagePickerActivity.this.finish();
			}
		});
		emptyView = findViewById(R.id.albums_empty);
		this.imageGrid = (GridView) findViewById(R.id.albums_image_list);
		this.imageGrid.setEmptyView(emptyView);
		this.albumList = (ListView) findViewById(R.id.albums_album_listview);
		this.albumListContainer = findViewById(R.id.albums_album_list_container);
		this.albumTitle = (TextView) findViewById(R.id.albums_package_text);
		this.albumArrow = findViewById(R.id.albums_package_arrow);
		this.previewLayout = findViewById(R.id.collage_preview_layout);
		this.previewImage = (ImageView) findViewById(R.id.collage_preview_image);

		this.findViewById(R.id.albums_package_container).setOnClickListener(this);
		this.albumListContainer.setOnClickListener(this);
		this.previewLayout.setOnClickListener(this);

		if (!pickMode) {
			View selectedStub = findViewById(R.id.jigsaw_selected_rl_stub);
			selectedStub.setVisibility(View.VISIBLE);
			selectedText = (TextView) findViewById(R.id.jigsaw_selected_text);
			selectedScroll = (HorizontalScrollView) findViewById(R.id.hsv);
			// Bottom padding equal to the strip's height keeps the last grid row from sitting
			// under the strip.
			imageGrid.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.collage_jigsaw_selected_height));
			selectedButton = (TextView) findViewById(R.id.selected_ll_btn);
			selectedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goToEditor();
					JSONObject json = new JSONObject();
					try {
						json.put("imk", "imsc");
						json.put("wm", AppPrefs.getMode());
						StatsReporter.reportJson("imk", json);
					} catch (JSONException e) {

					}
				}
			});
		}
		this.pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
		this.tintColor = getResources().getColor(R.color.tint_color);
		selectedContainer = (LinearLayout) findViewById(R.id.selected_ll);
	}

	/**
	 * Thumbnails are square at the dimension's size, with a left margin of a tenth of it; a 100 px
	 * thumbnail gets a 10 px gap.
	 */
	private void initLayoutParams(){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) this.getResources().getDimension(R.dimen.jigsawSelectedWidth);
		this.thumbParams = new LinearLayout.LayoutParams(width, width);
		this.thumbParams.setMargins(width/10, 0, 0, 0);

	}

	/**
	 * Holds the activity weakly and returns early once it has been collected.
	 */
	class MainHandler extends Handler {
		WeakReference<ImagePickerActivity> activityRef;

		MainHandler(ImagePickerActivity activity) {
			this.activityRef = new WeakReference<ImagePickerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ImagePickerActivity activity = activityRef.get();
			if (activity == null)
				return;
			switch (msg.what) {
				// Shows all images first, then switches listMode to HomeImages. When present, an
				// album matching the save folder, and then the user's current album,
				// replace the grid, so the last choice survives each rescan.
				case MSG_SET_ALBUM:{
					activity.showAllImages();
					activity.showHomeMode();
					if(showSavedPath){
						for (int i = 0; i < albums.size(); i++) {
							Album album = albums.get(i);
							if(TemplatePrefs.getSaveFolder().equals(album.folderPath)){
								activity.showAlbum(album);
								break;
							}
						}
					}
					// The user's album is found again by its folder in this scan, whose types may
					// differ; the all-pictures album (no folder) is already shown above.
					if(currentAlbum!=null && currentAlbum.folderPath!=null) {
						for (Album album : albums) {
							if (currentAlbum.folderPath.equals(album.folderPath)) {
								activity.showAlbum(album);
								break;
							}
						}
					}
					// The album list's adapter exists only after the list was opened once; it is
					// then given the new albums.
					if (albumAdapter!=null)
						albumAdapter.setAlbums(getAlbums());
				}
				break;
				// Building the rules here lets the constructor read the template set in onCreate,
				// then shows the initial count text.
				case MSG_INIT_UI:{
					selectionRules = new ImagePickerActivity.SelectionRules();
					if(selectedText!=null)
						selectedText.setText(selectionRules.getSelectedText());
				}
				break;
				case MSG_LOAD_ERROR:{
					ToastHelper.showToastRes(R.string.open_error);
				}break;
			}
		}

	}

	public boolean isExit(){
		return exitRequested;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isExit()) {
			exitRequested = false;
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		new ScanThread().start();
		reportShow();
        mediaObserver.register(observerCallback);
		if(clearSelectedOnResume){
            clearSelectedOnResume = false;
			if(selectedContainer!=null)
				selectedContainer.removeAllViews();
        }

		if (!this.pickMode) {
			this.loadTasks.clear();
			// Only slots that already have a thumbnail are compared; stored entries beyond the
			// thumbnail count get no thumbnail here.
			int count = this.selectedContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				Uri current = ((CollageItemView) this.selectedContainer.getChildAt(i)).getUri();
				Uri stored = this.collageManager.getUriAt(this, i);
				if (!current.equals(stored)) {
					this.startLoadingItem(i, stored);
				}
			}
		}
	}

	/**
	 * Reports wm as 4 when a positive resource_id extra is present, otherwise the app mode.
	 */
	private void reportShow(){
		JSONObject json = new JSONObject();
		try {
			int resId = getIntent().getIntExtra("resource_id",0);
			int wmType = AppPrefs.getMode();
			if(resId>0)
				wmType = 4;
			json.put("wm",wmType);
			StatsReporter.reportJson("ipas", json);
		} catch (JSONException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.albums_package_container: {
				if (this.albumListContainer.getVisibility() == View.VISIBLE) {
					this.hideAlbumList();
				} else {
					if(this.albumAdapter==null){
						this.albumAdapter = new AlbumAdapter(this, this.getAlbums());
						this.albumList.setAdapter(this.albumAdapter);
						this.albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								ImagePickerActivity.this.hideAlbumList();
								currentAlbum=(Album) albumAdapter.getItem(position);
								if(position==0)
									showAllAlbumImages();
								else showAlbum(currentAlbum);
							}
						});
					}
					albumListContainer.setVisibility(View.VISIBLE);
					this.albumArrow.setSelected(true);
					JSONObject json = new JSONObject();
					try {
						json.put("imk", "imac");
						json.put("wm", AppPrefs.getMode());
						StatsReporter.reportJson("imk", json);
					}catch (JSONException e){}
				}
				break;
			}
			case R.id.albums_album_list_container:{
				this.hideAlbumList();
				break;
			}
			case R.id.collage_preview_layout:{
				this.previewLayout.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * The task is built before it runs so its constructor captures the thumbnail currently at
	 * index on the main thread.
	 */
	private void startLoadingItem(int index, Uri uri) {
		LoadItemTask task = new LoadItemTask(index, uri);
		task.executeOnExecutor(loadExecutor);
		this.loadTasks.add(task);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mediaObserver.unregister();
	}

	@Override
	protected void onDestroy() {
		for (LoadItemTask t : loadTasks) {
			if (t != null && t.getStatus() == AsyncTask.Status.RUNNING) {
				t.cancel(true);
			}
		}
		if(clearStatus){
			PickerConfig.getInstance().clearSelection(this);
		}
		mediaObserver = null;
		super.onDestroy();
	}

	/**
	 * 获取所有的相册
	 */
	public List<Album> getAlbums() {
		return albums;
	}

	/**
	 * Linear search by folder path; ScanThread calls it only before the all-pictures album, whose
	 * path is null, is added.
	 */
	private Album findAlbumByPath(List<Album> albums, String path) {
		Album album = null;
		for (int i = 0; i < albums.size(); i++) {
			album = albums.get(i);
			if (album.folderPath.equals(path)) {
				return album;
			}
		}
		return null;
	}

	// 检查存储卡写入权限，没有则回到启动页
	private boolean checkStoragePermission() {
		boolean permissionGranted = PermissionUtils.hasPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (!permissionGranted) {
			if (mediaScanner != null) {
				mediaScanner.update();
				mediaScanner = null;
			}
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Maps the extension after the last dot to 0 to 4, or -1 when unknown; "IMG.JPG" gives 0 and
	 * "note.txt" gives -1. A name without a dot is compared whole. ScanThread uses only the sign,
	 * to skip unknown files.
	 */
	private int getImageType(String image) {
		String suffix = image.substring(image.lastIndexOf(".") + 1);
		if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("jpe")) {
			return 0;
		} else if (suffix.equalsIgnoreCase("png")) {
			return 1;
		} else if (suffix.equalsIgnoreCase("bmp")) {
			return 2;
		} else if (suffix.equalsIgnoreCase("gif")) {
			return 3;
		} else if (suffix.equalsIgnoreCase("webp")) {
			return 4;
		} else {
			return -1;
		}
	}

	/**
	 * Proceeds only when the rules allow it; it preloads the save ad and fills the result card,
	 * then opens the poster editor with the template when one was passed, otherwise the collage
	 * editor.
	 */
	private void goToEditor() {
		if (selectionRules.canProceed()) {
			if(clearSelectedOnResume){
                clearSelectedOnResume = false;
            }
			SaveAdController.getInstance().preloadSaveAd();
			AdCardManager.getInstance(ServerConfig.resultCardPid).fill();
			ToastHelper.cancelToast();
			Intent intent;
			if(template!=null){
				intent = new Intent(this, PosterEditorActivity.class);
				intent.putExtra("material_model", template);
			}else{
				intent = new Intent(this, CollageEditorActivity.class);
			}
			this.startActivity(intent);
			pickType = null;
		}
	}

	/**
	 * Closes one layer per press: the album list first, then the preview, and finishes only when
	 * neither is shown.
	 */
	public void handleBack() {
		if (this.albumListContainer.getVisibility() == View.VISIBLE) {
			this.hideAlbumList();
		} else if (this.previewLayout.getVisibility() == View.VISIBLE) {
			this.previewLayout.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	private void hideAlbumList() {
		this.albumListContainer.setVisibility(View.GONE);
		this.albumArrow.setSelected(false);
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int viewType = parent.getAdapter().getItemViewType(position);
        view.invalidate();
        switch (viewType) {
            // 相机入口
            case ImageGridAdapter.TYPE_CAMERA:
                this.openCamera();
                break;
            default:
                try {
                    ImageItem image = (ImageItem) this.imageAdapter.getItem(position);
                    if (image != null) {
                        this.openImage(image);
                    }
                } catch (ClassCastException e) {
                }
                break;
        }
    }
	private void openCamera() {
		if(canOpenCamera) {
			// The event is tagged with whether the camera was opened from pick mode.
			String from = pickMode ? "pcpv" : "pcv";
			StatsReporter.reportEvent("n_c_c", from);
			launchCamera();
		}
	}

    /**
     * In pick mode there are three outcomes: a full-screen preview when showSavedPath is set, the
     * decoration editor when the caller is "decoration", or returning the URI as RESULT_OK and
     * finishing. Outside pick mode the thumbnail is loaded synchronously and added to the strip
     * only if loading succeeded.
     */
    private void openImage(ImageItem item) {
        final Uri uri = Uri.fromFile(new File(item.path));
        if (pickMode) {
			if(showSavedPath){
				try {
					// Scaled to the screen size; out-of-memory errors are caught alongside
					// exceptions so a large photo shows a toast instead of crashing.
					Bitmap bitmap = BitmapUtils.loadScaledBitmap(PopCollageApplication.getInstance(), uri, ScreenUtils2.screenWidth, ScreenUtils2.screenHeight);
					previewImage.setImageBitmap(bitmap);
					previewLayout.setVisibility(View.VISIBLE);
				}catch (Exception | OutOfMemoryError e){
					ToastHelper.showToastRes(R.string.open_error);
				}
			}else{
				if ("decoration".equals(fromSource)) {
					int resId = getIntent().getIntExtra("resource_id", 0);
					// A positive resource_id opens the decoration editor with that resource
					// directly; otherwise openInDecoration fills the result card first.
					if (resId > 0) {
						Intent intent = new Intent(ImagePickerActivity.this, DecorationEditorActivity.class);
						intent.putExtra("resource_id", resId);
						intent.setData(uri);
						this.startActivity(intent);
					} else {
						openInDecoration(uri);

					}
				} else {
					final Intent data = new Intent();
					data.setData(uri);
					this.setResult(RESULT_OK, data);
					this.finish();
				}
			}
        } else {
            CollageItemView view = new CollageItemView(this, inflater, this.handler);
            view.setLayoutParams(this.thumbParams);
            if (view.loadImage(uri)) {
                this.addItemToCollage(view, uri, item.path, false);
            } else {
                ToastHelper.showToastRes(R.string.open_error);
            }
        }

    }

    private void openInDecoration(Uri uri) {
		AdCardManager.getInstance(ServerConfig.resultCardPid).fill();
		ToastHelper.cancelToast();
		DecorationEditorActivity.startEditor(this, uri);
    }

	/**
	 * Without filter support only a dialog is shown. The filter camera opens only when the config
	 * string is "true", the SDK is FROYO or later and the saved camera type is the filter one;
	 * otherwise nothing is launched.
	 */
	private void launchCamera() {
		StatsReporter.reportEvent("ipcsk","ipccv");
		if (!FilterSupport.isSupported()) {
			FilterDialog dialog = FilterDialog.newInstance();
            dialog.show(getFragmentManager(), "");
            return;
        }
		String isOpen = this.getString(R.string.conf_is_open_filter_camera);
		if ((isOpen.equalsIgnoreCase("true")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && PrefsHelper.getCameraType() == PrefsHelper.CAMERA_TYPE_FILTER) {
			Intent intent = new Intent(this, ActivityGPUCamera.class);
			startActivityForResult(intent, REQUEST_CAMERA);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CAMERA && data != null) {
			canOpenCamera = true;
			if (data != null) {
				Uri uri = data.getParcelableExtra("share_uri");
				if (uri != null) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
					PopCollageApplication.postDelayed(new Runnable() {
						@Override
						public void run() {
							new ScanThread().start();
						}
					}, 500);
					if ("decoration".equals(fromSource)) {
						openInDecoration(uri);
					} else if (pickMode) {
						// Pick mode takes the shot as it takes a tapped photo.
						openImage(new ImageItem(-1, uri.getPath(), 0, 0));
					} else {
						CollageItemView view = new CollageItemView(this, inflater, this.handler);
						view.setLayoutParams(this.thumbParams);
						if (view.loadImage(uri)) {
							// Camera shots are added with fromCamera true, which puts their
							// thumbnail first in the strip.
							addItemToCollage(view, uri, uri.getPath(), true);
						} else {
							ToastHelper.showToastRes(R.string.open_error);
						}
					}
				}
			}
		}
	}


	/**
	 * The item is refused when the rules' limit is reached or the file's size is out of range;
	 * otherwise it is registered in PickerConfig before its thumbnail is added to the strip.
	 */
	private void addItemToCollage(final CollageItemView itemView, final Uri uri, String path, boolean fromCamera) {
		if(selectionRules==null)
			selectionRules = new SelectionRules();
		if (!selectionRules.canAddItem()) {
			return;
		} else if (!BitmapUtils.isSizeInRange(path)) {
			ToastHelper.showLongToastRes(R.string.photo_size_scale_range_error);
			return;
		}
		this.collageManager.addItem(this,uri, fromCamera);
		if (this.selectedContainer != null) {
			if (fromCamera){
				this.selectedContainer.addView(itemView, 0);
			}else {
				this.selectedContainer.addView(itemView);
			}
		}
		// 点击缩略图可以移除拼图素材
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result from the debouncer means the click came too soon and is dropped.
				if (ClickDebouncer.tryClick())
					return;
				collageManager.removeItem(ImagePickerActivity.this, itemView.getUri());
				selectedContainer.removeView(v);
				selectedText.setText(selectionRules.getSelectedText());
			}
		});
		selectedText.setText(selectionRules.getSelectedText());
		if (this.selectedContainer != null) {
			this.selectedContainer.invalidate();
		}

        if (this.selectedScroll != null) {
            this.selectedScroll.invalidate();
            // A positive fling scrolls the strip toward its end so the newest thumbnail comes into
            // view.
            this.selectedScroll.fling(5000);
        }
    }

	@Override
	protected String getPageName() {
		return "ImagePicker";
	}

	/**
	 * Chooses what getDisplayImages returns.
	 */
	private enum ListMode {
		HomeImages,
		HomeAlbums,
		ImagesInFolder,
		None,
	}

	/**
	 * Two fixed pages: the album grid at position 0 and the camera at position 1; getCount keeps
	 * other positions from being requested.
	 */
	protected class AlbumPagerAdapter extends FragmentPagerAdapter {

		public AlbumPagerAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return AlbumGridFragment.newInstance();
			} else if (position == 1) {
				return CameraFragment.newInstance(pickMode);
			} else {
				return null;
			}
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * 扫描媒体库中的图片，并按所在文件夹分成相册
	 */
	private class ScanThread extends Thread {
		@Override
		public void run() {
			// Stops when the permission check has redirected away.
			if (checkStoragePermission())
				return;
			// Each scan fills lists of its own, which the main thread takes in once the scan is
			// done, so the lists the UI shows change only there and overlapping scans never meet.
			final List<Album> albums = new ArrayList<Album>();
			final List<ImageItem> allImages = new ArrayList<ImageItem>();
			final List<Integer> visibleAlbumTypes = new ArrayList<Integer>();

            String[] cols = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.TITLE,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.DISPLAY_NAME
            };

			ContentResolver cr = ImagePickerActivity.this.mContext.getContentResolver();
			// Rows arrive newest first by modification date.
			Cursor query = MediaStore.Images.Media.query(cr,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null, "date_modified desc");
			int cameraAlbumCount = 0;
			// Keeps the last segment of the DCIM path, for example "DCIM" from
			// "/storage/emulated/0/DCIM".
			String dcimFolder = DCIM_PATH.substring(DCIM_PATH.lastIndexOf("/") + 1);
			//不尝试加载图片
			BitmapFactory.Options only = new BitmapFactory.Options();
			only.inJustDecodeBounds = true;

			if (query != null && query.getCount() > 0) {
				albums.clear();
				synchronized (allImages) {
					allImages.clear();
				}
				query.moveToFirst();
                String tempData;
                Album tempAlbum;
				boolean isCameraAlbum = false;
				try {
	                do {
	                    tempData = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
	                    // Rows with an empty path or a file no longer on disk are skipped.
	                    if (tempData.equals("") || !(new File(tempData).exists())) {
	                        continue;
	                    }
	                    int imageId = query.getInt(query.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
	                    long imageDate = query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
						String name = query.getString(query.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
	                    int type = getImageType(name);
	                    if (type < 0) {
							continue;
	                    }
	                    int albumType;
	                    // The album is the parent folder: for "/sdcard/DCIM/Camera/a.jpg" the
	                    // album path is "/sdcard/DCIM/Camera", the name "Camera" and the parent
	                    // folder "DCIM".
	                    String albumPath = tempData.substring(0, tempData.lastIndexOf("/"));
	                    tempAlbum = findAlbumByPath(albums, albumPath);
	                    if (tempAlbum == null) {
	                        // The type id is the album count at creation, so it stays a stable id
	                        // even though camera albums are then inserted at the front and list
	                        // positions shift.
	                        albumType = albums.size();
	                        int slash = albumPath.lastIndexOf("/");
	                        String albumName = albumPath.substring(slash + 1);
	                        String parentPath = albumPath.substring(0, slash);
	                        String parentFolder = parentPath.substring(parentPath.lastIndexOf("/") + 1);
							// Camera folders go to index 0, and other DCIM subfolders to index 1
							// once a camera album exists, otherwise to 0. Each lands within the
							// run of such albums already at the front, so the first
							// cameraAlbumCount entries are exactly these albums.
							if ("Camera".equalsIgnoreCase(albumName) ||
							 "相机".equals(albumName)) {
								isCameraAlbum = true;
								tempAlbum = new Album(albumType, albumName, albumPath, tempData, imageId, imageDate);
								albums.add(0, tempAlbum);
								cameraAlbumCount++;
							}else if (dcimFolder.equalsIgnoreCase(parentFolder)) {
	                            tempAlbum = new Album(albumType, albumName, albumPath, tempData, imageId, imageDate);
	                           if(isCameraAlbum){
	                               albums.add(1, tempAlbum);
	                           }else{
								   albums.add(0, tempAlbum);
							   }
	                            cameraAlbumCount++;
	                        }else {
	                            tempAlbum = new Album(albumType, albumName, albumPath, tempData, imageId, imageDate);
	                            albums.add(tempAlbum);
	                        }
	                    } else {
	                        albumType = tempAlbum.type;
	                        tempAlbum.count++;
	                    }
	                    synchronized (allImages) {
	                        ImageItem image = new ImageItem(albumType, tempData, imageId, imageDate);
	                        allImages.add(image);
	                    }
	                } while (query.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The front run of camera and DCIM albums supplies the types that HomeImages mode
				// shows.
				for (int i = 0; i < cameraAlbumCount && i < albums.size(); i++) {
					visibleAlbumTypes.add(albums.get(i).type);
				}
			}
			if (query != null) {
				query.close();
			}
            // The all-pictures album goes first, with the folder-album count as its type, no
            // folder path, and the newest image by query order as its cover.
            if(!albums.isEmpty() && !allImages.isEmpty()){
                int totalType=albums.size();
                Resources res=ImagePickerActivity.this.getResources();
                ImageItem firstImage=allImages.get(0);
                Album allAlbum = new Album(totalType, res.getString(R.string.all_picture), null, firstImage.path, firstImage.id, firstImage.dateModified);
                allAlbum.count = allImages.size();
                albums.add(0, allAlbum);
            }

            // Sorts newest first by dateModified.
            synchronized (allImages) {
                Collections.sort(allImages, new Comparator() {
                    public int compare(Object o1, Object o2){
                        ImageItem item1 = (ImageItem) o1;
                        ImageItem item2 = (ImageItem) o2;
                        return compareByDateDesc(item1,item2);
                    }
                    public int compareByDateDesc(ImageItem item1, ImageItem item2) {
                        return -Long.valueOf(item1.dateModified).compareTo(Long.valueOf(item2.dateModified));
                    }
                });
            }
            // Once the scan is done, the main thread takes in its lists and rebuilds the UI through
            // MSG_SET_ALBUM.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ImagePickerActivity.this.albums = albums;
                    ImagePickerActivity.this.allImages = allImages;
                    ImagePickerActivity.this.visibleAlbumTypes = visibleAlbumTypes;
                }
            });
            // Sent after the post to the same handler, so the queue handles the list swap before
            // MSG_SET_ALBUM.
            Message message = new Message();
            message.what = MSG_SET_ALBUM;
            ImagePickerActivity.this.handler.sendMessage(message);
        }
    }

	/**
	 * Rebuilds one strip thumbnail for a changed URI; the loaded flag tells onPostExecute whether
	 * to swap.
	 */
	private class LoadItemTask extends AsyncTask<Void, Void, Void> {
		private int mIndex;
		private Uri mUri;
		private boolean loaded;
		private CollageItemView itemView;
		/**
		 * The view at index when the task was created, later used to find where the replacement
		 * belongs.
		 */
		private View staleView;

		public LoadItemTask(int index, Uri uri) {
			this.mIndex = index;
			this.mUri = uri;
			this.staleView = selectedContainer.getChildAt(index);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A task cancelled before it starts builds no view.
			if (this.isCancelled())
				return null;
			this.itemView = new CollageItemView(ImagePickerActivity.this, inflater, handler);
			this.itemView.setLayoutParams(thumbParams);
			this.loaded = this.itemView.loadImage(this.mUri);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A failed load leaves the old thumbnail in place.
			if (!this.loaded) {
				return;
			}
			if(selectedContainer==null)
				return;
			// Replaces the thumbnail the load started for, wherever it now is; one the user has
			// removed meanwhile is not brought back.
			this.mIndex = selectedContainer.indexOfChild(this.staleView);
			if (this.mIndex < 0)
				return;
			selectedContainer.removeViewAt(this.mIndex);
			selectedContainer.addView(this.itemView, this.mIndex);
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ClickDebouncer.tryClick())
						return;
					collageManager.removeItem(ImagePickerActivity.this, itemView.getUri());
					selectedContainer.removeView(v);
					selectedText.setText(collageManager.getSelectedText(ImagePickerActivity.this));
				}
			});
			super.onPostExecute(result);
		}
	}

	/**
	 * 获取到的包含的选择信息
	 */

	class SelectionRules {
		private int mode = 2;
		private int singleType;
		private int maxCount;

		public SelectionRules() {
			if(template != null && !template.getType().equals("collage_classic")) {
			ArrayList<Integer> list = template.getAvailableTypes(ImagePickerActivity.this);
			if(list == null) {
				return;
			}
			Collections.sort(list);
			Iterator<Integer> it = list.iterator();
			boolean notContiguous = false;
			int i = 1;
			int size = list.size();
			if(size == 1) {
				mode = 1;
				singleType = it.next();
			} else if(size > 1) {
				while(it.hasNext()) {
					if(i++ != it.next()) {
						notContiguous = true;
						break;
					}
				}
				if(notContiguous) {
					mode = 3;
				} else {
					mode = 2;
					maxCount = list.get(size - 1);
				}
			}
			} else {
				maxCount = 9;
			}
		}
		/**
		 * 获取到包含的文字
		 * @return
		 */
		public Spanned getSelectedText() {
			// With nothing selected, the initial text and the inactive button background are
			// shown; otherwise the count is formatted in, such as 3, and the active background is
			// set. Modes other than 2 return null.
			int selectedCount = PickerConfig.getInstance().getSelectedCount();
			switch(mode) {
				case 2:
					String text;
					if(selectedCount == 0) {
						text = mContext.getResources().getString(R.string.collage_most_mode_init_text);

						selectedButton.setBackgroundResource(R.drawable.collage_no_picker);
					} else {
						text = mContext.getResources().getString(R.string.collage_most_mode_text, selectedCount);
						if (selectedButton != null)
							selectedButton.setBackgroundResource(R.drawable.collage_picker_btn);
					}
					return Html.fromHtml(text);
			}
			return null;
		}

		/**
		 * 判断Item是否被添加到选择框
		 * @return
		 */
		public boolean canAddItem() {
			// Mode 2 allows adding while the count is under maxCount; at 9 of 9 it shows the limit
			// toast, reports the event and returns false. Other modes always refuse.
			int count = PickerConfig.getInstance().getSelectedCount();
			switch(mode) {
				case 2:
					if(count < maxCount) {
						return true;
					}
					ToastHelper.showLongToastRes(R.string.collage_max_tips);
					JSONObject json = new JSONObject();
					try {
						json.put("imk", "imms");
						json.put("wm", AppPrefs.getMode());
						StatsReporter.reportJson("imk", json);
					} catch (JSONException e) {
					}
					break;
			}
			return false;
		}

		// 最少选择一张处理
		public boolean canProceed() {
			// Only mode 2 requires at least one selected photo; other modes always allow
			// proceeding.
			int count = PickerConfig.getInstance().getSelectedCount();
			if (mode == 2 && count < 1) {
				ToastHelper.showToastRes(R.string.collage_1_least);
				return false;
			}
			return true;
		}
	}
}
