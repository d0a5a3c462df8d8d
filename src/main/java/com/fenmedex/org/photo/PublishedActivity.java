/*
 * Lets a user pick one photo by camera or gallery, write a caption, choose a category and upload
 * it. Chosen paths live in the shared Bimp lists. GridAdapter.loading decodes each new path into
 * Bimp.bmp and writes two PNG copies under FileUtils.SDPATH, and those copies become the upload
 * files. Send fetches nearby hotspots on a worker thread, then hotHandler shows the category
 * dialog; confirming it queues TO_UPLOAD_FILE on uploadhandler, which hands the PNGs and form
 * fields to UploadMoreUtil. The result returns through onUploadDone into uploadhandler, which on
 * success clears Bimp and the PNG folder, broadcasts a refresh and closes the screen unless a
 * reward or mission dialog takes over.
 */
package com.fenmedex.org.photo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.draw_pic.ImageFactoryActivity;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.ImageUtil;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.model.PubModel;
import com.baidu.location.BDLocation;
import com.example.testpic.Bimp;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Registered as UploadMoreUtil's listener in toUploadFile; of the three callbacks only
 * onUploadDone acts, the two progress ones do nothing.
 */
public class PublishedActivity extends BaseActivity implements UploadMoreUtil.OnUploadMoreProcessListener {

    /**
     * Endpoint that toUploadFile posts the photo files and form fields to.
     */
    private static String requestURL = "http://203.0.113.10/cowboy/index.php?PhotoWall/addPhotoWall";
    private GridView noScrollgridview;
    private ImageButton activity_selectimg_back;
    private Button activity_selectimg_send;
    private GridAdapter adapter;
    /**
     * Request codes for startActivityForResult: TAKE_PICTURE tags the camera intent from photo()
     * and TAKE_PHOTO the gallery pick; onActivityResult switches on them.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int TAKE_PHOTO = 1;
    public static final int TO_SELECT_PHOTO = 3;
    /**
     * Path of the image being added. photo() sets it before launching the camera, because the
     * camera result does not carry it, and onActivityResult reads it back.
     */
    private String path = "";
    private EditText saveText;
    private TextView saveTextNum;

    private String userName;
    private String userSex;
    private String userHeadUrl;
    private SharedPreferences sp;
    private AlertDialog adl;
    private String saveTextStr;

    /**
     * Request map for the hotspot query, rebuilt on each run of getNearHot's worker.
     */
    private Map<String, String> condition;
    /**
     * Hotspot results: replaced as a whole on the worker thread and read by hotHandler, which is
     * only signalled after the assignment.
     */
    private List<Object> listHot = new ArrayList<Object>();
    /**
     * Category tag chosen in the publish dialog: "0", "1" or "2" from the button tags, or empty
     * while nothing is chosen. It is sent as the type field.
     */
    private String type = "";
    private String award;
    /**
     * relRegionId and relCityCode are refilled in toUploadFile and fall back to "0" when the
     * source value is null or empty.
     */
    private String regionId = "0";
    private String relRegionId = "0";
    private String relCityCode = "0";
    private String cityCodeCur;
    private String cityCode;

    private ImageView btnMyuserHead;
    private TextView myuserNameText;
    private ImageView testImg;
    private int close = 0;
    /**
     * Set when a mission broadcast arrives; the upload success path then leaves closing the screen
     * to the mission dialog.
     */
    private boolean missionFlag = false;

    /**
     * Picks the preferences file that every later sp read uses (sex here, head and name in Init):
     * "userInfo" by default, or the one named by the intent's userId. userSex defaults to "0" when
     * unset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectimg);

        sp= getSharedPreferences("userInfo", MODE_PRIVATE);
        if (getIntent().hasExtra("userId")) {// 新版照片页带来的用户,其资料存在以 userId 为名的设置里
            userId = getIntent().getStringExtra("userId");
            sp = getSharedPreferences(userId, MODE_PRIVATE);
        }
        userSex = sp.getString("userSex", "0");

        // The city code falls back to "0" when the location has none; cityCode copies the value
        // already checked.
        cityCodeCur = ContentUtil.getInstance().location.getCityCode();
        cityCodeCur = StringUtil.checkStrNull(cityCodeCur)?cityCodeCur:"0";
        cityCode= StringUtil.checkStrNull(cityCodeCur)?cityCodeCur:"0";
        Init();

    }

    /**
     * Drops the two button backgrounds while the screen is hidden; onRestart sets them back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activity_selectimg_back.setBackgroundResource(0);
        activity_selectimg_send.setBackgroundResource(0);
        System.gc();
    }

    /**
     * Wires every view, so it must run after setContentView and before onStop or onRestart touch
     * the buttons. The adapter's update() starts decoding any paths already in Bimp.drr.
     */
    public void Init() {


        saveText = (EditText) findViewById(R.id.save_text);
        saveTextNum = (TextView) findViewById(R.id.save_text_num);

        saveText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only reports the length against 140, e.g. 12 characters show "12/140"; nothing
                // here cuts the text.
                String text = saveText.getText().toString();

                saveTextNum.setText((text.length())+"/140");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        // The grid has one more cell than Bimp.bmp. The last position is the add tile and opens
        // the source picker; any earlier position opens PhotoActivity with that index as "ID".
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                if (position ==Bimp.bmp.size()) {
                    new PopupWindows(PublishedActivity.this, noScrollgridview);
                } else {
                    Intent intent = new Intent(PublishedActivity.this,PhotoActivity.class);
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });


        activity_selectimg_back = (ImageButton) findViewById(R.id.activity_selectimg_back);
        activity_selectimg_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Asks before discarding. On confirm, Bimp.refresh() clears the shared selection
                // so the next visit starts empty, then the screen closes.
                showAlert("确定要取消这次编辑?", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                        Bimp.refresh();
                        PublishedActivity.this.finish();
                    }
                });
            }
        });

        activity_selectimg_send = (Button) findViewById(R.id.activity_selectimg_send);
        activity_selectimg_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The caption is captured at send time because toUploadFile reads saveTextStr
                // later. Bimp.drr counts the chosen paths, and with none nothing is sent.
                saveTextStr = saveText.getText().toString();
                int size = Bimp.drr.size();
                if (size == 0) {
                    Toast.makeText(PublishedActivity.this, "至少要上传一张照片", Toast.LENGTH_SHORT).show();
                }
else {
                    sendChoose();
                }
            }
        });

        btnMyuserHead = (ImageView) findViewById(R.id.myuser_head);
        // Head image and name come from the same preferences chosen in onCreate; each is an empty
        // string when absent.
        userHeadUrl = sp.getString("userHead", "");
        ImageLoaderApp.getIns().display(userHeadUrl, btnMyuserHead, 0, 0);

        myuserNameText = (TextView) findViewById(R.id.myuser_name);
        userName = sp.getString("userName", "");
        myuserNameText.setText(userName);





    }

    /**
     * The GPS alert only informs. Whatever the check says, the loading dialog opens and the
     * hotspot request goes out with the current coordinates, which become strings by
     * concatenation, e.g. 31.2 gives "31.2".
     */
    public void sendChoose(){
        BDLocation location = ContentUtil.getInstance().location;

        if(StringUtil.checkStrNull(location.getLatitude()+"") && StringUtil.checkStrNull(location.getLongitude()+"")){
        }else{
            showAlert_msg("您的GPS定位失败,请检查您是否打开GPS,或当前网络是否连接", "", null);
        }

        dg = showDialogLoad(PublishedActivity.this);
        getNearHot(location.getLongitude()+"",location.getLatitude()+"");
    }

    /**
     * Runs the hotspot lookup off the main thread, then posts an empty message to hotHandler,
     * which does the UI work.
     */
    public void getNearHot(final String lon,final String lat){
        new Thread(new Runnable() {
            public void run(){
                condition = new HashMap<String, String>();


                String urls = "http://203.0.113.10/cowboy/app_func.php";
                condition.put("url", urls);

                // The param is a run of XML-like tags holding the operation name, user and
                // coordinates, stored beside the url in condition for baseInterface.
                String para = "<opType>getHotspot</opType>"
                        +"<userId>"+userId+"</userId>"
                        +"<lat>"+lat+"</lat>"
                        +"<lon>"+lon+"</lon>";
                condition.put("param",para);

                PubModel model = new PubModel();

                // listHot is cleared and then replaced by the returned list; the message is sent
                // only after the assignment, so hotHandler sees the new list.
                listHot.clear();
                try {
                    listHot = baseInterface.getObjectList(condition, model);

                    Message msg = Message.obtain(); 
                    hotHandler.sendMessage(msg);

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }).start(); 
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }

    /**
     * Closes the loading dialog and always shows the category dialog. With no hotspots it still
     * shows, after a toast saying none were found.
     */
    private Handler hotHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            dg.cancel();

            if(listHot.size() == 0 ){
                showToast("未查找到附近热点!");
            }

            adl = new AlertDialog.Builder(PublishedActivity.this).create();
            adl.show();

            Window window = adl.getWindow(); 

            window.setContentView(R.layout.show_dialog_publish);
            Button type1= (Button) window.findViewById(R.id.type1);
            Button type2= (Button) window.findViewById(R.id.type2);

            // The first category button depends on the stored sex: for "0" its tag is "2",
            // otherwise "1". The second button's tag is always "0". TypeClick copies the pressed
            // button's tag into type.
            type1.setText("0".equals(userSex)?"女 神":"男 神");
            type1.setTag("0".equals(userSex)?"2":"1");
            type2.setTag("0");

            TypeClick typeClick = new TypeClick(new View[]{type1,type2});
            type1.setOnClickListener(typeClick);
            type2.setOnClickListener(typeClick);

            Button dialog_ok = (Button) window.findViewById(R.id.dialog_ok);
            dialog_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Confirming needs a chosen type; with none, only a toast appears and the
                    // dialog stays open.
                    if(StringUtil.checkStrNull(type)){

                        adl.cancel();
                        list = new ArrayList<String>();
                        fileKeys = new String[2];
                        // The upload files are the two PNGs that loading() wrote for the first
                        // chosen path, rebuilt here from the same name. For example
                        // ".../IMG_5.jpg" gives SDPATH+"IMG_5_001.png" under key "img[]" and
                        // SDPATH+"IMG_5_002.png" under "slt[]"; list and fileKeys pair by index.
                        String Str = Bimp.drr.get(0).substring(Bimp.drr.get(0).lastIndexOf("/")+1, Bimp.drr.get(0).lastIndexOf("."))+"_001";
                        list.add(FileUtils.SDPATH + Str +".png");
                        fileKeys[0] = "img[]";

                        String Str2 = Bimp.drr.get(0).substring(Bimp.drr.get(0).lastIndexOf("/")+1, Bimp.drr.get(0).lastIndexOf("."))+"_002";
                        list.add(FileUtils.SDPATH + Str2 + ".png");

                        fileKeys[1] = "slt[]";


                        // The processing dialog stays up until UPLOAD_FILE_DONE cancels it. The
                        // upload is started through uploadhandler rather than called directly.
                        dg = showDialogDeal(PublishedActivity.this);
                        Message msg = Message.obtain();
                        msg.what = TO_UPLOAD_FILE;
                        uploadhandler.sendMessage(msg);
                    }else{
                        showToast("请选择类型");
                    }
                }
            });
            Button dialog_cancle = (Button) window.findViewById(R.id.dialog_cancle);
            dialog_cancle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel clears type, so the next dialog, which starts with no button
                    // highlighted, again demands a choice.
                    type = "";
                    adl.cancel();
                }
            });

        }
    };

    /**
     * Acts as a radio group over the given views: the pressed one gets the chosen background, all
     * others the unchosen one, and its tag becomes type.
     */
    class TypeClick implements View.OnClickListener{

        private View[] views;
        public TypeClick(View[] views){
            this.views = views;
        }
        @Override
        public void onClick(View view) {
            for(final View v:views){
                if(v==view){
                    v.setBackgroundResource(R.drawable.choose_big_cfx);
                }else{
                    v.setBackgroundResource(R.drawable.nochoose_big_cfx);
                }
            }
            // Every view in the group needs a tag, or toString fails here; hotHandler sets a tag
            // on both buttons.
            type = view.getTag().toString();
        }

    }

    /**
     * Full-screen bottom sheet offering camera, gallery or cancel. It shows itself from the
     * constructor, so creating one is all a caller does.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows(Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.item_popupwindows, null);
            // Any touch on the dimmed root closes the sheet; returning false lets the touch still
            // reach the buttons.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PopupWindows.this.dismiss();
                    return false;
                }
            });

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            // PopupWindow needs a background drawable before outside touches and back can dismiss
            // it; the empty BitmapDrawable provides one.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    photo();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Gallery pick of any image type; the result arrives in onActivityResult under
                    // TAKE_PHOTO.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, TAKE_PHOTO);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    dismiss();
                }
            });

        }
    }

    /**
     * Shows Bimp.bmp plus a trailing add tile. Its state lives in Bimp: drr holds chosen paths,
     * bmp the decoded bitmaps, and max how many paths are already decoded.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private int selectedPosition = -1;
        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        public int getCount() {
            // One extra cell for the add tile, so an empty selection still shows one cell.
            return (Bimp.bmp.size() + 1);
        }

        public Object getItem(int arg0) {

            return null;
        }

        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The add tile sits at index bmp.size(). When that index is 1, one photo is already
            // shown and the tile is hidden, so the grid holds at most one photo, the same limit as
            // the drr.size() < 1 check in onActivityResult.
            if (position ==Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.picadd));
                if (position == 1) {
                    holder.image.setVisibility(View.GONE);
                }

            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }



            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Built on the thread that creates the adapter, the main thread here, so
         * notifyDataSetChanged runs there when loading() sends what 1.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Decodes from index Bimp.max to the end of drr, so repeat calls only handle new paths.
         * For each, the drr path and the drr_yt entry at the same index are resized, the first
         * bitmap joins bmp, and both are saved as name_001.png and name_002.png in SDPATH. max
         * moves on only after both saves, and an IOException ends the loop with max still on that
         * index. Example: drr ["/a/p.jpg"], max 0, writes p_001.png and p_002.png, max 1, loop
         * ends.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.drr.size() == Bimp.max) {
                            break;
                        }
                        String path = Bimp.drr.get(Bimp.max);
                        String path2 = Bimp.drr_yt.get(Bimp.max);
                        try {
                            Bitmap bm = Bimp.revitionImageSize(path);
                            Bitmap bm2 = Bimp.revitionImageSize(path2);
                            Bimp.bmp.add(bm);
                            // Name without folder or extension: "/a/p.jpg" gives "p", the base
                            // that hotHandler rebuilds for the upload.
                            String newStr = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf("."));
                            FileUtils.saveBitmap(bm, FileUtils.SDPATH,newStr+"_001",".png");
                            FileUtils.saveBitmap(bm2, FileUtils.SDPATH,newStr+"_002",".png");
                            Bimp.max += 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    // The refresh message is sent after the loop however it ended.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * ContentUtil.isStart acts as a one-shot flag: when set, the grid decodes new paths and the
     * flag is cleared, so later restarts skip the reload. The backgrounds removed in onStop are
     * restored after super.
     */
    protected void onRestart() {
        System.out.println("发布照片: 1_"+ContentUtil.getInstance().isStart);
        if (ContentUtil.getInstance().isStart) {
            System.out.println("发布照片: 2_22222222222222222222");
            adapter.update();
            ContentUtil.getInstance().isStart = false;
        }

        super.onRestart();

        activity_selectimg_back.setBackgroundResource(R.drawable.back);
        activity_selectimg_send.setBackgroundResource(R.drawable.btn_press_friend_detail);

    }

    /**
     * Creates SDPATH_USER if needed and names the capture by the current time in milliseconds plus
     * ".jpg"; the camera writes to that file through EXTRA_OUTPUT.
     */
    public void photo() {

        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File files = new File(FileUtils.SDPATH_USER);
        if (!files.exists()) {
            files.mkdirs();
        }
        File file = new File(files,String.valueOf(System.currentTimeMillis())+".jpg");
        path = file.getPath();
        Log.i("", "filePath: path" + path);
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Both branches add the path only when nothing is chosen yet and resultCode is -1, the value
     * of Activity.RESULT_OK; a cancelled or second pick is ignored. The new path goes to
     * ImageFactoryActivity in crop mode, and the grid only reloads in onRestart if
     * ContentUtil.isStart is set by then.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("", "filePath: requestCode" + requestCode);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (Bimp.drr.size() < 1 && resultCode == -1) {
                    Bimp.drr.add(path);

                    Intent intent = new Intent(PublishedActivity.this,ImageFactoryActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("type", "crop");
                    startActivity(intent);
                }
                break;
            case TAKE_PHOTO:
                if (Bimp.drr.size() < 1 && resultCode == -1) {
                    // For a gallery pick, path is resolved from the returned content Uri to a file
                    // path, so it can be read like the camera file.
                    Uri originalUri = data.getData();
                    path = ImageUtil.getImageAbsolutePath(PublishedActivity.this, originalUri);
                    Bimp.drr.add(path);

                    Intent intent = new Intent(PublishedActivity.this,ImageFactoryActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("type", "crop");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Built on the main thread, so all upload steps run there in order. TO_UPLOAD_FILE starts the
     * upload, the two progress codes are ignored, and UPLOAD_FILE_DONE carries the response code
     * in arg1 and the body in obj.
     */
    private Handler uploadhandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what){
                case TO_UPLOAD_FILE:
                    try {
                        toUploadFile();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case UPLOAD_INIT_PROCESS:
                    break;
                case UPLOAD_IN_PROCESS:
                    break;
                case UPLOAD_FILE_DONE:
                    dg.cancel();
                    // result is only used in the failure toast: response code, body and
                    // UploadUtil's timing.
                    String result = "响应码：" + msg.arg1 + "\n响应信息：" + msg.obj
                            + "\n耗时：" + UploadUtil.getRequestTime() + "秒";
                    String byteStr = msg.obj.toString();

                    UploadPicModel up = new UploadPicModel();
                    try {
                        // The response body is parsed into UploadPicModel; rt "0" means success.
                        up = (UploadPicModel) baseInterface.parseObject(byteStr.getBytes(), up);
                        if(up != null){
                            String resultS = up.getRt();
                            if("0".equals(resultS)){
                                Toast.makeText(PublishedActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();

                                // On success the shared selection and the PNG folder are cleared,
                                // so old files are not uploaded next time, and receivers of
                                // "refreshPhotoWallByPub" are notified.
                                Bimp.refresh();
                                FileUtils.deleteDir(FileUtils.SDPATH);
                                PublishedActivity.this.sendBroadcast(new Intent("refreshPhotoWallByPub"));

                                // A gold value other than "0" shows a non-cancelable reward dialog
                                // that finishes on click. Otherwise the screen finishes now,
                                // unless missionFlag is set and the mission dialog will finish it.
                                if(!"0".equals(up.getGold())){
                                    AlertDialog adl = showAlert_msg(R.drawable.top100, "恭喜达成", "获得奖励 "+up.getGold()+" 金币", new View.OnClickListener(){

                                        @Override
                                        public void onClick(View v) {
                                            PublishedActivity.this.finish();
                                        }

                                    });

                                    adl.setCancelable(false);
                                }
                                else if(!missionFlag)
                                    finish();
                            }else{
                                Toast.makeText(PublishedActivity.this, "上传失败，错误代码：" + result, Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IllegalAccessException e) {
                        // Each failure type here shows the same toast and leaves the screen open
                        // for another try.
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    } catch (IOException e) {
                        Toast.makeText(PublishedActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Message codes for uploadhandler: TO_UPLOAD_FILE comes from hotHandler's confirm,
     * UPLOAD_FILE_DONE from onUploadDone.
     */
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    /**
     * Paired by index: list entry i is uploaded under the field name fileKeys[i]. Both are filled
     * in hotHandler's confirm before TO_UPLOAD_FILE is sent.
     */
    private List<String> list = new ArrayList<String>();
    private String[] fileKeys;


    /**
     * Registers this activity as the listener, then builds the form fields: user, fixed region and
     * city values, vType, the relative region and city with the "0" fallback, award, the caption
     * with brackets escaped by StringUtil, and the chosen type.
     */
    public void toUploadFile(){
        UploadMoreUtil uploadMoreUtil=UploadMoreUtil.getInstance();
        uploadMoreUtil.setOnUploadMoreProcessListener(this);

        Map<String, String> condition = new HashMap<String, String>();
        condition.put("userId", userId);
        condition.put("regionId", "20");
        condition.put("cityCode", "315");
        condition.put("vType", "Fenmedex");

        relRegionId = ContentUtil.getInstance().message.getRegionId();
        if(relRegionId == null || "".equals(relRegionId)){
            relRegionId = "0";
        }
        condition.put("relRegionId", relRegionId);
        relCityCode = ContentUtil.getInstance().location.getCityCode();
        if(relCityCode == null || "".equals(relCityCode)){
            relCityCode = "0";
        }
        condition.put("relCityCode", relCityCode);
        condition.put("award", award);
        condition.put("textContent", StringUtil.getStringByEscapeBrackets(saveTextStr));
        condition.put("type", type);

        uploadMoreUtil.uploadFileByFileUrls(list, fileKeys, requestURL, condition);
    }

    /**
     * Progress is not shown; this callback and onUploadProcess do nothing.
     */
    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    /**
     * Only wraps the code and body in an UPLOAD_FILE_DONE message, so the dialog and toasts are
     * handled on uploadhandler's thread.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        Message msg = Message.obtain();
        msg.what=UPLOAD_FILE_DONE;
        msg.arg1=responseCode;		
        msg.obj=message;
        uploadhandler.sendMessage(msg);

    }

    /**
     * Back takes the same confirm-and-clear path as the back button.
     */
    @Override
    public void onBackPressed() {
        showAlert("确定要取消这次编辑?", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dlg.cancel();
                Bimp.refresh();
                PublishedActivity.this.finish();
            }
        });

    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears missionFlag and registers a new receiver for "showMission" on every resume. The int
     * extra "msg" picks the title: 0 for a task, 1 for a daily achievement, 2 for a mall
     * achievement; any other value leaves it empty. The dialog cannot be cancelled, and its button
     * finishes the screen.
     */
    protected void onResume() {
        super.onResume();
        missionFlag = false;


        broadcastReceiverMission = new BroadcastReceiverForMission() {

            @Override
            public void onReceive(Context context,  final  Intent intent) {
                super.onReceive(context, intent);
                // Set before the dialog, so a later upload success leaves finishing to this
                // dialog.
                missionFlag = true;
                int code = intent.getIntExtra("msg", 0);
                String title = "";
                String msg = "快去领取奖励吧";
                if(code == 0){
                    title ="新的任务完成";
                }else if(code == 1){
                    title ="新的日常成就完成";
                }else if(code == 2){
                    title ="新的商场成就完成";
                }
                AlertDialog adl = showAlert_msg(R.drawable.ok_blue, title, msg, new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        PublishedActivity.this.finish();
                    }

                });

                adl.setCancelable(false);

            }};
        IntentFilter filter = new IntentFilter();
        filter.addAction("showMission");
        registerReceiver(broadcastReceiverMission, filter);

    }

    @Override
    public void finish(){

        super.finish();
    }

}
