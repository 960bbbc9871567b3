/*
 * Shows the images in Saved_Photo1.savedFiles in a swipeable pager and lets the user delete,
 * share, or crop and set the current one as the wallpaper. Each button handler reads the current
 * pager position and looks up the same array, so a page index always maps to one array element.
 * Share and wallpaper work run in AsyncTasks: onPreExecute shows a progress dialog that cannot be
 * cancelled, and the post step dismisses it. The crop dialog stores sourceBitmap for
 * WallpaperSetTask to read on its background thread. That task writes croppedFile, which
 * setAsWallpaper then applies and deletes. Every storage action is gated by
 * checkStoragePermission, and a denied request leads to a dialog that opens the app's settings.
 */
package hot.car.girls.wallpaper.hw;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.banner3d.Banner3D;
import com.wallpaper.views.TouchImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Saved_Photo2 extends Activity {

    private PhotoPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    File picturesDir, saveFolder;
    public static String unusedTag="u";

    private ImageLoadingListener imageLoadListener;
    /**
     * Captured from the crop frame on the UI thread and read by scaleAndSave on the background
     * thread. When it is null, no file is written.
     */
    private Bitmap sourceBitmap;
    /**
     * Temporary Image.jpg written by scaleAndSave, then applied and deleted by setAsWallpaper.
     */
    File croppedFile;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Assigned only after croppedFile has been written without an exception.
     */
    WallpaperManager wallpaperManager;
    /**
     * Each dialog is created in its task's onPreExecute and dismissed in the matching post step.
     */
    ProgressDialog shareDialog, wallpaperDialog;

    /**
     * Set by the button handlers from viewPager.getCurrentItem(), so each action targets the page
     * visible at the time of the click.
     */
    int selectedIndex;
    String selectedPath;

    Button deleteButton,shareButton,rateButton,setWallButton;

    private Banner3D bannerView;

    /**
     * Built in the PhotoPagerAdapter constructor and passed with every page load in
     * instantiateItem.
     */
    DisplayImageOptions displayOptions;

    private StartAppAd startAppAd;


    @SuppressLint({ "SdCardPath", "SetJavaScriptEnabled" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        // The ad objects are created only when the flag is "1". onResume and onPause repeat the
        // same check before calling startAppAd, which stays null otherwise.
        if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
            startAppAd = new StartAppAd(this);
            StartAppSDK.init(this, WallpaperApp.startAppId, false);
        }

        setContentView(R.layout.activity_fullscreen_view);


        // Any exception is swallowed, for example a null banner when the layout has no such view,
        // so a banner problem never stops the screen from opening.
        try{
            bannerView = ((Banner3D) findViewById(R.id.startApp3DBanner));
            if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
                bannerView.showBanner();
            }else{
                bannerView.hideBanner();

            }
        }catch (Exception e)
        {

        }

        // The btnSave button is reused here as the delete button and given the delete drawable.
        deleteButton = (Button) findViewById(R.id.btnSave);
        deleteButton.setBackgroundResource(R.drawable.delete);

        shareButton = (Button) findViewById(R.id.btnShare);

        rateButton = (Button) findViewById(R.id.btnRateus);

        setWallButton = (Button)findViewById(R.id.btn_setwall);


        picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        saveFolder=new File(picturesDir,WallpaperApp.appName+"/");

        // mkdirs creates Pictures too when it is missing. If creation fails, the RuntimeException
        // ends onCreate.
        if (saveFolder.exists()) {
            Log.d("", "FOLDER EXISTS");
        } else if (!saveFolder.mkdirs()) {
            throw new RuntimeException("File Error in writing new folder");
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is given the savedFiles array itself, the same array the handlers below
        // index with the pager position.
        pagerAdapter = new PhotoPagerAdapter(this, Saved_Photo1.savedFiles);
        viewPager.setAdapter(pagerAdapter);
        // Opens on the page at WallpaperApp.savedPhotoPosition.
        viewPager.setCurrentItem(WallpaperApp.savedPhotoPosition);

        setWallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, the request is sent and nothing else happens, so the
                // user must tap again after granting it.
                if(checkStoragePermission()){
                    showCropDialog();
                }
            }
        });

        rateButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v){
                try {
                    // Opening the market scheme throws when no app handles it, and the catch then
                    // opens the web store page instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WallpaperApp.packageName)));
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + WallpaperApp.packageName)));
                    overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                }
            }
        });


        shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The order is permission first, then network availability, then the share
                    // task. Without a network only a toast is shown.
                    if(checkStoragePermission()) {
                        if (WallpaperApp.isNetworkAvailable(Saved_Photo2.this)) {
                            selectedIndex = viewPager.getCurrentItem();
                            selectedPath = Saved_Photo1.savedFiles[selectedIndex].toString();
                            new ShareImageTask().execute(new String[]{selectedPath});
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Cheack Your Internet Connection !!!", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if(checkStoragePermission()) {

                    try {
                    // Capturing the path here lets the Yes handler delete the file that was on
                    // screen when the dialog opened.
                    selectedIndex = viewPager.getCurrentItem();
                    selectedPath = Saved_Photo1.savedFiles[selectedIndex].toString();

                        // A full-screen dialog with a transparent background. Touching outside
                        // does not close it, so the user must answer Yes or No.
                        final Dialog dialog = new Dialog(Saved_Photo2.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.permition_delete_dialog);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        Button yes_bt = (Button) dialog.findViewById(R.id.btn_yes);
                        Button no_bt = (Button) dialog.findViewById(R.id.btn_no);
                    RelativeLayout rlDailog = (RelativeLayout) dialog.findViewById(R.id.lin_dialog_anim);
                    Animation slideDownIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.activity_down_in);
                    rlDailog.startAnimation(slideDownIn);

                    yes_bt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The media-scanner broadcast lets the media index drop the removed
                            // file. The activity then finishes instead of refreshing the pager,
                            // because the pager's array still lists the deleted file.
                            File file = new File(selectedPath);
                            if(file.exists()){
                                file.delete();
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            }
                            dialog.dismiss();
                            finish();
                            overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
                        }
                    });

                    no_bt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                    } catch (Exception e) {
                }
                }
            }
        });

    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and parses the returned content
     * path into a Uri. If insertion throws, path stays null.
     */
    public Uri saveBitmapToUri(Context context, Bitmap b) {
        String path = null;
        try {

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            path = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "Title", null);
        } catch (Exception e) {
        }
        return Uri.parse(path);
    }

    /**
     * Runs from onPostExecute on the UI thread, so the decode and setBitmap happen there. An
     * IOException is only logged, and the toast and cleanup still run.
     */
    private void setAsWallpaper(final File file) {

        // Without a written file there is nothing to set.
        if (wallpaperManager == null) return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        try {
            wallpaperManager.setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Saved_Photo2.this, "Set as a Wallpaper", Toast.LENGTH_SHORT).show();
                // Deletes the temporary Image.jpg once it has been applied and broadcasts a scan
                // so the media index no longer lists it.
                if(file.exists()){
                    file.delete();
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(file)));
                }

            }
        });
    }

    @SuppressLint("NewApi")
    public void showCropDialog() {
        try{
            // The dialog holds a crop frame with a zoomable image inside it. Whatever shows inside
            // the frame becomes the wallpaper.
            final Dialog dialog = new Dialog(this,R.style.cropingphotoDialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.wallpaper_crop);

            final RelativeLayout relCrop = (RelativeLayout) dialog.findViewById(R.id.relwallCrop);
            final TouchImageView img = (TouchImageView) dialog.findViewById(R.id.img_touch_wallCrop);
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            // The frame is two-thirds of the screen in each dimension, so it keeps the screen's
            // shape. For example, a 1080x1920 screen gives 1080/1.5 = 720 by 1920/1.5 = 1280.
            float frameWidth = width/1.5f;
            float frameHeight = height/1.5f;
            relCrop.getLayoutParams().width = (int) frameWidth;
            relCrop.getLayoutParams().height = (int) frameHeight;



    /*Loading the selected image from sdcard*/
            selectedIndex = viewPager.getCurrentItem();
            imageLoader.displayImage("file:///"+Saved_Photo1.savedFiles[selectedIndex],img,imageLoadListener);

            img.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {

                @Override
                public void onImageChanged() {

                }
            });


            Button buttonCrop = (Button)dialog.findViewById(R.id.crop_img_Setwall);
            buttonCrop.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try{

                        // The capture must happen before dismiss, while the frame is still laid
                        // out. sourceBitmap must also be set before the task starts, because
                        // scaleAndSave reads it.
                        sourceBitmap = captureView(relCrop);

                        dialog.dismiss();
                        new WallpaperSetTask().execute(new String[]{selectedPath});

                    }catch (Exception e) {
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
        }

    }


    /* Renders the view into a new bitmap; returns null on failure */
    public static Bitmap captureView(View v) {
        Bitmap screenShot = null;
        try {
            // An unmeasured view is measured and laid out at the origin, then drawn at its
            // measured size.
            if (v.getMeasuredHeight() <= 0) {
                v.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                screenShot = Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenShot);

                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(c);

                return screenShot;
            } else {
                // A view already on screen is drawn at its current size and bounds. A zero width
                // or height makes createBitmap throw, and the outer catch then returns null.
                screenShot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // A failure while drawing is swallowed, and the bitmap is returned partly or fully
                // blank.
                try {
                    Canvas c = new Canvas(screenShot);

                    v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

                    v.draw(c);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            screenShot = null;
        }
        return screenShot;
    }

    /**
     * Decodes the chosen file on a background thread, then shares it from onPostExecute on the UI
     * thread.
     */
    private class ShareImageTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            // execute was given a String[], which is passed directly as the Object varargs array,
            // so this cast succeeds.
            return decodeBitmap((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {
            shareBitmap((Bitmap)result);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            shareDialog = new ProgressDialog(Saved_Photo2.this);
            shareDialog.setTitle("Share Wallpaper");
            shareDialog.setMessage("Loading...");
            shareDialog.setIndeterminate(false);
            shareDialog.setCancelable(false);
            shareDialog.show();
        }

        protected  Bitmap decodeBitmap(String... params){
            Bitmap bitmap = null;
            try{
                String  uri = params[0];

                // decodeFile returns null for a missing or undecodable file.
                bitmap = BitmapFactory.decodeFile(uri);


            } catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;

        }

        /**
         * Shares through a MediaStore copy of the bitmap rather than the original file path. The
         * dialog is dismissed on both the normal and the exception path.
         */
        protected void shareBitmap(Bitmap bitmap) {

            try {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, saveBitmapToUri(Saved_Photo2.this, bitmap));
                startActivity(Intent.createChooser(share, "Share image using"));
                shareDialog.dismiss();
            } catch (Exception e) {
                shareDialog.dismiss();
            }

        }
    }

    /**
     * Builds one page per entry in photoFiles, showing a progress bar while that page's image
     * loads.
     */
    public class PhotoPagerAdapter extends PagerAdapter {


        File[] photoFiles;
        private Activity activity;
        private LayoutInflater inflater;

        public PhotoPagerAdapter(Saved_Photo2 activity, File[] photoFiles) {
            this.activity = activity;
            this.photoFiles = photoFiles;
            // Stores the options in the outer class's displayOptions field, so creating the
            // adapter must come before any page is built.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.ic_error)
                    .showStubImage(R.drawable.ic_empty)
                    .showImageForEmptyUri(R.drawable.ic_empty).cacheInMemory().cacheOnDisc()
                    .build();
        }

        @Override
        public int getCount() {
            return this.photoFiles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the inflated root itself, so a page matches
            // only its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflates without attaching to the container, and the page is added explicitly below
            // so the pager receives the view once.
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_fullscreen_image, container,
                    false);

            final TouchImageView imgDisplay = (TouchImageView) view
                    .findViewById(R.id.imgDisplay);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);

            ImageLoader.getInstance().displayImage("file:///" + photoFiles[position], imgDisplay, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // Resets the bar to 0 and shows it.
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // Hides the bar without showing a separate error message.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int current, int total) {
                    // Converts the two counts into a percentage. For example, current 50 and total
                    // 200 give round(100 * 50 / 200) = 25.
                    progressBar.setProgress(Math.round(100.0f * current / total));
                }
            });


            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Scales and saves the captured crop in the background, then applies it as the wallpaper on
     * the UI thread.
     */
    private class WallpaperSetTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {

            return scaleAndSave((String[]) params);

        }

        @Override
        protected void onPostExecute(Object result) {
            applyWallpaper((Bitmap)result);
        }



        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            wallpaperDialog = new ProgressDialog(Saved_Photo2.this);
            wallpaperDialog.setTitle("Set Wallpaper");
            wallpaperDialog.setMessage("Loading...");
            wallpaperDialog.setIndeterminate(false);
            wallpaperDialog.setCancelable(false);
            wallpaperDialog.show();
        }

        /**
         * Stretches sourceBitmap to the full display size. A 720x1280 capture on a 1080x1920
         * display scales by 1.5 on both axes, because the crop frame keeps the screen's shape. The
         * method always returns null, and the file written here is what gets used.
         */
        protected  Bitmap scaleAndSave(String... params){

            wallpaperManager = null;
            try{
                if (sourceBitmap != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    final int height = metrics.heightPixels;
                    final int width = metrics.widthPixels;

                    Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);

                    // This is the same directory as picturesDir. Any existing Image.jpg is deleted
                    // and replaced.
                    File dir = new File("" + picturesDir);
                    dir.mkdirs();
                    croppedFile = new File(dir, "Image.jpg");
                    if (croppedFile.exists()) {
                        croppedFile.delete();
                    }
                    try (FileOutputStream out = new FileOutputStream(croppedFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();
                        // wallpaperManager is assigned only after the write completes, which is
                        // what setAsWallpaper relies on.
                        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }catch (Exception e) {
            }
            return null;

        }

        /**
         * Ignores the task's result and reads croppedFile, which was set during the background
         * step.
         */
        protected void applyWallpaper(Bitmap bitmap) {

            setAsWallpaper(croppedFile);

            wallpaperDialog.dismiss();

        }
    }

    /**
     * Applies the slide-down transition when leaving, like the other exits from this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.activity_down_in, R.anim.activity_down_out);
    }

    /**
     * Later only closes the dialog. The other button opens this app's details settings, where the
     * user must grant the permission by hand.
     */
    private void showPermissionDialog() {
        final Dialog mDialog = new Dialog(this,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.permission_dialog);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        Button btn_later = (Button) mDialog.findViewById(R.id.btn_later);
        Button btn_letdothis = (Button) mDialog.findViewById(R.id.btn_letdothis);

        btn_later.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btn_letdothis.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
            }
        });
        mDialog.show();
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks only the first result, since the one request this screen makes asks for a single
        // permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // an empty result means the request was interrupted
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog();
        }

    }

    @SuppressLint("NewApi")
    public boolean checkStoragePermission(){
        boolean granted = true;
        // Before Android 6.0 the permission is granted at install time, so the method returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous and the method returns false at once, so the
                // caller's action is dropped rather than resumed after the result arrives.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                granted = false;
            }
        }
        return granted;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the check from onCreate because startAppAd exists only when ads are enabled.
        if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
            startAppAd.onResume();

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if(ExitADSNew.adsEnabled.equalsIgnoreCase("1")) {
            startAppAd.onPause();
        }
    }
}
