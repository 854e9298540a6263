/*
 * Process-wide setup. The application initialises crash handling, preferences, uploads and chat,
 * then starts two background loads that group asset JSON of states and cities into the static
 * statemap and citymap. The IMHelper loader decides image loading and a daily cap on how many
 * distinct people a free member may message, reusing isShowPro for the upgrade prompt. In the main
 * process, a lifecycle callback counts started activities. It tells the chat SDK when the app goes
 * to the background or comes back, and posts notifications for new messages only while in the
 * background. A shared flag keeps rotations from counting as either move.
 */
package hookup.sugarmomma.hookupapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.cougar.meetup.hookup.utils.ConfigHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMBackgroundParam;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.qcloud.tim.uikit.Constant;
import com.tencent.qcloud.tim.uikit.IMHelper;
import com.tencent.qcloud.tim.uikit.TIMPushNotification;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import hookup.sugarmomma.hookupapps.activity.PaymentActivity;
import hookup.sugarmomma.hookupapps.activity.PersonalDataActivity;
import hookup.sugarmomma.hookupapps.activity.login.LoginActivity;
import hookup.sugarmomma.hookupapps.activity.setting.FeedBackActivity;
import hookup.sugarmomma.hookupapps.activity.start.MainActivity;
import hookup.sugarmomma.hookupapps.activity.start.SplashActivity;
import hookup.sugarmomma.hookupapps.activity.start.StartActivity;
import hookup.sugarmomma.hookupapps.bean.login.location.CityBean;
import hookup.sugarmomma.hookupapps.bean.login.location.Product;
import hookup.sugarmomma.hookupapps.bean.login.location.StateBean1;
import hookup.sugarmomma.hookupapps.crash.MyCrashHandler;
import hookup.sugarmomma.hookupapps.utils.DialogUtils;
import hookup.sugarmomma.hookupapps.utils.QnUploadHelper;
import hookup.sugarmomma.hookupapps.utils.SPUtils;
import hookup.sugarmomma.hookupapps.utils.SharedPreferencesUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {
    private final String TAG = MyApplication.class.getSimpleName();

    private static MyApplication mInstance;
    /**
     * Keyed by getStateParent and filled on the main thread only after the asset load finishes, so
     * readers may see an empty map until then.
     */
    public static Map<String, List<StateBean1.LocationEntity>> statemap = new HashMap<>();
    public static Map<String, List<CityBean.LocationEntity>> citymap = new HashMap<>();
    public static boolean isshowCrash = false;

    public static MyApplication getmInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first in onCreate, so getmInstance returns this instance to code that runs
        // after that point.
        mInstance = this;
        new MyCrashHandler().init(this);
        SharedPreferencesUtil.getInstance(this, "mpwhshare");
        QnUploadHelper.init();
        SPUtils.init(getApplicationContext());
        // Chat setup runs before the two location loads, which only start background work and
        // return at once.
        setImHelper();
        setStatefils();
        setCityfils();
        MultiDex.install(this);
    }

    private void setImHelper() {
        // TUIKit and the foreground/background tracking are set up in the main process only, while
        // IMHelper.init below runs in every process.
        if (SessionWrapper.isMainProcess(getApplicationContext()) ) {
            TUIKit.init(this, 0 /* IM SDK app id */, new ConfigHelper().getConfigs());
            registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback());
        }
        IMHelper.init(this, true, new IMHelper.IMLoader() {
            final RequestOptions defaultRequestOptions = new RequestOptions().fitCenter()
                    .error(R.mipmap.def_img)
                    .placeholder(R.mipmap.def_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            final RequestOptions portrailRequestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .error(R.mipmap.portrail)
                    .placeholder(R.mipmap.portrail)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            @Override
            public void loadImage(ImageView imageView, Object url, boolean isPortrail) {
                // A null url falls back to the portrait resource; portrait images use the
                // circle-crop options and others use fit-center.
                Glide.with(MyApplication.this).load(url==null?R.mipmap.portrail:url).apply(isPortrail ? portrailRequestOptions : defaultRequestOptions).into(imageView);
            }

            @Override
            public boolean isPro(Context context) {
                return isShowPro(context);
            }

            @Override
            public boolean isFirstMessage(final Context context, String nickName) {
                // Members at level 0 with the upgrade dialog enabled get a daily cap on distinct
                // nicknames they may start messaging; everyone else always gets true.
                if(Constant.SHOW_UPGRADE_DIALOG && Constant.memberLevel==0 ){
                    // A cap of 0 means no new person is allowed, so the upgrade dialog is shown
                    // and false returned.
                    if(Constant.APPCLIENT_SEND_PEOPLE_NUM==0){
                        boolean isPre= isShowPro(context);
                        return isPre;
                    }

                    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr=format.format(new Date());
                    String isFirstData=SPUtils.getString("is_first_time_"+Constant.USER_NAME);
                    String isFirstNickName=SPUtils.getString("is_first_nick_name_"+Constant.USER_NAME);
                    // Today's contacted nicknames are stored as a JSON array under a key per user
                    // and read back into a set, so duplicates count once.
                    Set<String> set=new HashSet();
                    if(!TextUtils.isEmpty(isFirstNickName)){
                        Type type=new TypeToken<HashSet<String>>(){}.getType();
                        set=new Gson().fromJson(isFirstNickName, type);
                    }
                    // Example with a cap of 2: today's set {a, b} lets a message b again (true)
                    // but shows the upgrade dialog and returns false for c; with set {a}, c is
                    // added, saved and allowed.
                    if(isFirstData.equals(dateStr)){   //如果是当天
                        if(set.size()>=Constant.APPCLIENT_SEND_PEOPLE_NUM){ //如果消息人数超限
                            if(set.contains(nickName)){ //判断是否允许发消息
                                return true;
                            }
                            // Inside this branch the same level and dialog conditions hold, so
                            // isShowPro shows the dialog and returns false.
                            boolean isPre= isShowPro(context);
                            return isPre;
                        }else{
                            set.add(nickName);
                            SPUtils.save("is_first_nick_name_"+Constant.USER_NAME, new Gson().toJson(set));
                            return true;
                        }
                    }else{
                        // On the first check of a new day, the stored set is replaced by this one
                        // nickname and the saved day becomes today.
                        set.clear();
                        set.add(nickName);
                        SPUtils.save("is_first_time_"+Constant.USER_NAME, dateStr);
                        SPUtils.save("is_first_nick_name_"+Constant.USER_NAME, new Gson().toJson(set));
                        return true;
                    }
                }
                return true;
            }

            @Override
            public void loadVideo(ImageView imageView, String path) {
            }
        }, LoginActivity.class, MainActivity.class, PersonalDataActivity.class, FeedBackActivity.class, StartActivity.class);
    }

    /**
     * Returns true when no upgrade prompt applies; otherwise it shows the upgrade dialog and
     * returns false without waiting for the user's choice.
     */
    private boolean isShowPro(Context context){
        if(Constant.SHOW_UPGRADE_DIALOG && Constant.memberLevel==0 ){
            final Context c=context;
            DialogUtils.showMessageDialog2(context, true, true, "Upgrade to Premium!", "Subscribe to Premium Membership to", "unlimited private message to anyone!", null, "Upgrade Now", new DialogUtils.OnButtonClickListener() {
                @Override
                public void onConfirm(View v) {
                    Intent intent = new Intent(c, PaymentActivity.class);
                    // startActivity here is the application's, not an activity's, and starting an
                    // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onCancle(View v) {

                }
            });
            return false;
        }
        return true;
    }

    private  void setStatefils(){
        Observable.create(new ObservableOnSubscribe<List<StateBean1.LocationEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StateBean1.LocationEntity>> e) throws Exception {
                List<StateBean1.LocationEntity> list=new ArrayList<>();
                try {

                    StringBuffer sb=new StringBuffer();
                    InputStream is=getAssets().open("LocationState.json");
                    // The buffer is sized from available(), and the loop appends each chunk read
                    // until read returns -1.
                    byte[] bytes=new byte[is.available()];
                    while (true){
                        int len=is.read(bytes);
                        if (len==-1)
                            break;
                        sb.append(new String(bytes,0,len,"utf8"));
                    }
                    is.close();
                    Gson gson=new Gson();
                    StateBean1 stateBean=gson.fromJson(sb.toString(),StateBean1.class);
                    list.addAll(stateBean.getLocation());
                }catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    // The finally block emits the list even after an exception, so a missing or
                    // malformed asset yields an empty list and statemap stays empty.
                    e.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StateBean1.LocationEntity>>() {
                    @Override
                    public void accept(List<StateBean1.LocationEntity> list) throws Exception {
                        // Groups by parent key, for example entities with parents X, X and Y give
                        // two keys holding lists of 2 and 1 entities.
                        for (StateBean1.LocationEntity entity:list){
                            if (statemap.get(entity.getStateParent())==null){
                                List<StateBean1.LocationEntity> group=new ArrayList<>();
                                group.add(entity);
                                statemap.put(entity.getStateParent(),group);
                            }else {
                                statemap.get(entity.getStateParent()).add(entity);
                            }
                        }
                        Log.e("aaaaaaaa",""+statemap.size());

                    }
                });
        SharedPreferencesUtil.getInstance(this, "mpwhshare");
    }


    protected List<Product.Classify> statefils=new ArrayList<>();
    protected List<Product.Classify> cityfils=new ArrayList<>();
    String[] letters={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    @SuppressLint("CheckResult")
    private  void setCityfils(){
        Observable.create(new ObservableOnSubscribe<List<CityBean.LocationEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CityBean.LocationEntity>> e) throws Exception {
                List<CityBean.LocationEntity> list=new ArrayList<>();
                try {
                    StringBuffer sb=new StringBuffer();
                    InputStream is=getAssets().open("LocationCity.json");
                    byte[] bytes=new byte[is.available()];
                    while (true){
                        int len=is.read(bytes);
                        if (len==-1)
                            break;
                        sb.append(new String(bytes,0,len,"utf8"));
                    }
                    is.close();
                    Gson gson=new Gson();
                    CityBean stateBean=gson.fromJson(sb.toString(),CityBean.class);
                    list.addAll(stateBean.getLocation());
                }catch (Exception ex){
                    ex.printStackTrace();
                }finally {
                    // As with states, a failed read still emits an empty list, leaving citymap
                    // empty.
                    e.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CityBean.LocationEntity>>() {
                    @Override
                    public void accept(List<CityBean.LocationEntity> list) throws Exception {
                        // Groups cities under getCityParent the same way states are grouped under
                        // their parent.
                        for (CityBean.LocationEntity entity:list){
                            if (citymap.get(entity.getCityParent())==null){
                                List<CityBean.LocationEntity> group=new ArrayList<>();
                                group.add(entity);
                                citymap.put(entity.getCityParent(),group);
                            }else {
                                citymap.get(entity.getCityParent()).add(entity);
                            }
                        }
                        Log.e("aaaaaaaa",""+statemap.size());
                    }
                });

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext makes secondary dex files available before
        // onCreate runs.
        MultiDex.install(this);
    }

    //统计应用前后台切换状态
    class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        /**
         * Counts activities between onStart and onStop; a change between 0 and 1 marks a move into
         * or out of the foreground.
         */
        private int foregroundActivities = 0;
        /**
         * Set at each stop and read by the next create and start. Rotation example: stop drops the
         * count 1 to 0 but is changing configurations, so nothing is sent and the flag becomes
         * true. The recreated activity then skips the splash screen, and its start (0 to 1) skips
         * doForeground before the flag is cleared.
         */
        private boolean isChangingConfiguration;
        /**
         * Registered only while the app is in the background, so a system notification with the
         * app icon is posted for each incoming message only then.
         */
        private IMEventListener mIMEventListener = new IMEventListener() {
            @Override
            public void onNewMessages(List<TIMMessage> msgs) {
                for(TIMMessage msg:msgs) {
                    TIMPushNotification notification=new TIMPushNotification(MyApplication.this,msg);
                    notification.doNotify(MyApplication.this, R.mipmap.icon);
                }
            }
        };

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A non-null bundle means the activity is being recreated from saved state. Unless that
            // follows a configuration change (rotation), the splash screen is then started in a new task.
            if(savedInstanceState!=null && !isChangingConfiguration){
                Intent welcomeIntent=new Intent(activity, SplashActivity.class);
                // NEW_TASK is needed because the application context, not the activity, starts the
                // splash screen.
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(welcomeIntent);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            foregroundActivities++;
            // Only the first start after a real trip to the background switches the SDK to
            // foreground and stops message notifications.
            if (foregroundActivities == 1 && !isChangingConfiguration) {
                /**
                 * 应用从后台回到前台：通知IM SDK切换到前台，
                 * 并移除后台消息通知监听。
                 */
                TIMManager.getInstance().doForeground(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }
                    @Override
                    public void onSuccess() {
                    }
                });
                TUIKit.removeIMEventListener(mIMEventListener);
            }
            // Cleared after every start, so only the start directly after a configuration-change
            // stop is skipped.
            isChangingConfiguration = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            foregroundActivities--;
            // A stop that is part of a configuration change (rotation) is no trip to the background.
            if (foregroundActivities == 0 && !activity.isChangingConfigurations()) {
                /**
                 * 应用退到后台：统计C2C会话未读总数并通知IM SDK切换到后台，
                 * 同时注册后台消息通知监听。
                 */
                int unReadC2CCount = 0;
                // Sums the unread counts of every conversation returned and passes the total to
                // the SDK as it goes to the background.
                List<TIMConversation> conversationList = TIMManager.getInstance()
                        .getConversationList();
                for (TIMConversation conversation : conversationList) {
                    unReadC2CCount += conversation.getUnreadMessageNum();
                }
                TIMBackgroundParam param = new TIMBackgroundParam();
                param.setC2cUnread(unReadC2CCount);
                TIMManager.getInstance().doBackground(param, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }
                    @Override
                    public void onSuccess() {
                    }
                });

                // From here until the next foreground start, new messages raise notifications
                // through mIMEventListener.
                TUIKit.addIMEventListener(mIMEventListener);
            }
            // Remembers whether this stop was part of a configuration change, for the next create
            // and start.
            isChangingConfiguration = activity.isChangingConfigurations();
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
