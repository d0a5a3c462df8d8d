package com.fenmedex.org.imageutil.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fenmedex.org.base.circle.view.popup.PopBottomMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The bottom menu that gets a picture: its button offers the camera and the gallery. The picture
 * is copied into the app's cache and its path is broadcast as the "picPath" extra of the action
 * given to setReturn. The context must be a FragmentActivity.
 */
public class PopBottomPhoto extends PopBottomMenu {

    private static final String TAG = "PopBottomPhotoPick";

    private final FragmentActivity photoActivity;
    private String returnAction = "";

    /** type: what to get; 0, one picture, is the only kind there is. */
    public PopBottomPhoto(Context context, int type) {
        super(context);
        this.photoActivity = (FragmentActivity) context;
        setFirstBtn("拍照/从相册选择", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    /** The broadcast action that carries the picked picture's path. */
    public PopBottomPhoto setReturn(String returnAction) {
        this.returnAction = returnAction;
        return this;
    }

    private void pick() {
        PickFragment fragment = new PickFragment();
        Bundle args = new Bundle();
        args.putString("returnAction", returnAction);
        fragment.setArguments(args);
        photoActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG)
                .commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that asks for the picture and receives it.
     */
    public static class PickFragment extends Fragment {

        private static final int REQUEST_PICTURE = 1;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                Intent chooser = Intent.createChooser(gallery, "选择图片");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
                startActivityForResult(chooser, REQUEST_PICTURE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Context context = getActivity();
            if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK
                    && data != null && context != null) {
                String path = savePicture(context, data);
                if (path != null) {
                    context.sendBroadcast(new Intent(getArguments().getString("returnAction"))
                            .putExtra("picPath", path));
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        /** The gallery's picture (a Uri) or the camera's (a Bitmap) as a file in the cache. */
        private static String savePicture(Context context, Intent data) {
            File dir = context.getExternalCacheDir() != null
                    ? context.getExternalCacheDir() : context.getCacheDir();
            File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
            try {
                Uri uri = data.getData();
                OutputStream out = new FileOutputStream(file);
                try {
                    if (uri != null) {
                        InputStream in = context.getContentResolver().openInputStream(uri);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        Bitmap bitmap = data.getExtras() == null ? null
                                : (Bitmap) data.getExtras().get("data");
                        if (bitmap == null) {
                            return null;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                } finally {
                    out.close();
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
