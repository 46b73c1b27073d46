/*
 * Application entry point that sets up image loading, xUtils, crash reporting and Glide. It
 * restores the logged-in user from UserInfoDao and SharedPreferences and exposes that session
 * through the static instance. onCreate rebuilds a UserInfo, attaches its related records and
 * derives isUserLogin from the stored user_type. It then calls initPrivacyData, which starts the
 * IM, X5 web, face and second Bugly setups only after consent. exitLogin clears the stored records
 * and broadcasts logout_update. The lazy getters return empty objects instead of null for the
 * user, project module and major.
 */
package com.ixrorio.xuedao.profession.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.smtt.sdk.QbSdk;
import com.ixrorio.xuedao.profession.R;
import com.ixrorio.xuedao.profession.db.UserInfoDao;
import com.ixrorio.xuedao.profession.domain.ProjectModule;
import com.ixrorio.xuedao.profession.domain.UserCourse;
import com.ixrorio.xuedao.profession.domain.UserInfo;
import com.ixrorio.xuedao.profession.domain.UserInfoBJ;
import com.ixrorio.xuedao.profession.domain.UserInfoPublic;
import com.ixrorio.xuedao.profession.domain.UserInfoSZ;
import com.ixrorio.xuedao.profession.domain.UserInput;
import com.ixrorio.xuedao.profession.domain.UserMajor;
import com.ixrorio.xuedao.profession.helper.TIMConfigHelper;
import com.ixrorio.xuedao.profession.utils.DialogUtils;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {

	/**
	 * Set in onCreate from stored data and by setUserLogin; exitLogin resets it to false.
	 */
	private boolean isUserLogin;
	/**
	 * mSharedDate is the data_base file holding user_type, project_module, user_major and
	 * login_secret_key; mOperateSharedDate is operate_base, read here only for user_protocol.
	 */
	private SharedPreferences mSharedDate, mOperateSharedDate;
	private UserInfo userInfo;
    private ProjectModule projectModule;
    private UserMajor userMajor;
	private UserInfoDao mUserInfoDao;
	public static MyApplication instance;
	public static boolean isUpdatting; //APP是否正在更新
	/**
	 * Loaded from login_secret_key in onCreate; exitLogin does not clear it.
	 */
	private String loginKey;
	// 声明一个上下文
	private static Context context;

	/**
	 * Returns null until onCreate assigns instance.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public boolean isUserLogin() {
		return isUserLogin;
	}

	public void setUserLogin(boolean isUserLogin) {
		this.isUserLogin = isUserLogin;
	}

	/**
	 * Creates and keeps an empty UserMajor when none is set, so callers never get null, including
	 * when user_major was never saved.
	 */
	public UserMajor getUserMajor() {
		if(userMajor == null){
			userMajor = new UserMajor();
		}
		return userMajor;
	}

	public void setUserMajor(UserMajor userMajor) {
		this.userMajor = userMajor;
	}

	public ProjectModule getProjectModule() {
		if(projectModule == null){
			projectModule = new ProjectModule();
		}
		return projectModule;
	}

    public void setProjectModule(ProjectModule projectModule) {
        this.projectModule = projectModule;
    }

	/**
	 * Same lazy fallback: after exitLogin sets userInfo to null, the next call returns a fresh
	 * empty UserInfo rather than null.
	 */
	public UserInfo getUserInfo() {
		if(userInfo == null){
			userInfo = new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 返回应用上下文
	 */
	public static Context getContext() {
		return context;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		//创建默认的ImageLoader配置参数
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheFileCount(100)
				.threadPoolSize(3)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);

		// xUtils is initialized with the application before any of its features run, with debug
		// logging turned off.
		x.Ext.init(this);
		x.Ext.setDebug(false);

		MobSDK.getContext();

		//获得上下文
		context = getApplicationContext();
		// context and instance are assigned here, before anything below reads getContext() or
		// getInstance(), including the Bugly strategy built in initPrivacyData.
		instance = this;

		// First crash-report init, using AppConstants.BuglyAppID with debug on; initPrivacyData
		// may init again with its own id and a process strategy.
		CrashReport.initCrashReport(getApplicationContext(), AppConstants.BuglyAppID, true);

		// Gives Glide a dedicated view tag id, so its requests do not occupy the ImageView's plain
		// tag and setTag stays free for other uses.
		ImageViewTarget.setTagId(R.id.glide_tag);

		mUserInfoDao = new UserInfoDao();
		mSharedDate = getSharedPreferences("data_base", Context.MODE_PRIVATE);
		mOperateSharedDate = getSharedPreferences("operate_base",Context.MODE_PRIVATE);

		// Restores the session saved by UserInfoDao: the user record, plus the course, SZ, BJ,
		// public and input records, which are read separately and attached to userInfo.
		if (userInfo == null) {
			UserInfo info = mUserInfoDao.findUserData(UserInfo.class);
			if (info != null) {
				// Copies nine stored fields into a new UserInfo; if there is no stored record an
				// empty UserInfo is used, so the code below can call getters on it.
				userInfo = new UserInfo(info.getUser_id(),
						info.getUser_project_type(), info.getUser_account(),
						info.getUser_id_card(), info.getUser_phone(),
						info.getUser_true_name(), info.getUHeadUrl(),info.getUPhotoUrl(),
						info.getUser_class_name());
			}else{
				userInfo = new UserInfo();
			}
			UserCourse ho_course = mUserInfoDao
					.findUserCourse(UserCourse.class);
			UserInfoSZ sz_info = mUserInfoDao.findSZData(UserInfoSZ.class);
			UserInfoBJ bj_info = mUserInfoDao.findBJData(UserInfoBJ.class);
			UserInfoPublic publicUser = mUserInfoDao
					.findPublicData(UserInfoPublic.class);
			UserInput input = mUserInfoDao.findInputData(UserInput.class);
			//未保存学员信息时，由用户信息补全学员信息和公共用户信息
			if(sz_info == null && mSharedDate.getInt("user_type", 0) == 0 && !TextUtils.isEmpty(userInfo.getUser_class_name())){
				sz_info = new UserInfoSZ();
				sz_info.setUId(userInfo.getUser_id());
				sz_info.setUPhone(userInfo.getUser_phone());
				sz_info.setUTrueName(userInfo.getUser_true_name());
				sz_info.setuAccount(userInfo.getUser_account());
				sz_info.setuProjectType(userInfo.getUser_project_type());
				sz_info.setUIdcard(userInfo.getUser_id_card());
				sz_info.setUser_image(userInfo.getUser_image());
				publicUser = new UserInfoPublic();
				publicUser.setUId(userInfo.getUser_id());
				publicUser.setUPhone(userInfo.getUser_phone());
				publicUser.setUName(userInfo.getUser_true_name());
				publicUser.setUIdcard(userInfo.getUser_id_card());
				publicUser.setUPhotoUrl(userInfo.getUPhotoUrl());
				publicUser.setUHeadUrl(userInfo.getUHeadUrl());
			}
			userInfo.setXuedaoUser(sz_info);
			userInfo.setBj_user_info(bj_info);
			userInfo.setPublicUser(publicUser);
			userInfo.setUser_input(input);
			userInfo.setUser_ho_course(ho_course);

			// Login state depends on user_type. For 0 it needs a class name. For 1, a user id of
			// "" gives false. For 2, a stored BJ record alone gives true, because not all three
			// records are null.
			if (mSharedDate.getInt("user_type", 0) == 0) {
				isUserLogin = !TextUtils.isEmpty(userInfo.getUser_class_name());
			} else if (mSharedDate.getInt("user_type", 0) == 1) {
				isUserLogin = !TextUtils.isEmpty(userInfo.getUser_id());
			} else {
				isUserLogin = !(sz_info == null && bj_info == null && publicUser == null);
			}
		}

        // With no saved project_module, getString returns "" and Gson.fromJson on empty input
        // yields null, so projectModule stays null until getProjectModule supplies an empty one;
        // the same applies to userMajor.
        projectModule = new Gson().fromJson(mSharedDate.getString("project_module", ""), ProjectModule.class);
		userMajor = new Gson().fromJson(mSharedDate.getString("user_major", ""), UserMajor.class);
		loginKey = mSharedDate.getString("login_secret_key", "");
		RichText.initCacheDir(this);

		//使用默认的虚拟机策略
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// A VmPolicy builder with nothing enabled has no detections, so on API 24 and up this
			// replaces any earlier VM policy with one that checks nothing.
			StrictMode.VmPolicy.Builder builder2 = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder2.build());
		}

		//隐私协议
		initPrivacyData();

		DialogUtils.closeAndroid10Dialog();

		/**
		 * mobpush
		 */
		MobPush.addPushReceiver(mMobPushReceiver);
		// mMobPushReceiver is a field initialized when the object is constructed, before onCreate
		// runs, so it is non-null when registered here.
		MobPush.setShowBadge(true);

	}

	//人脸识别
	private void initBdFace(){
		// Called only from initPrivacyData; the SDK is initialized with the license first, then
		// setFaceConfig overwrites its config.
		FaceSDKManager.getInstance().initialize(this, BdFaceContants.licenseID, BdFaceContants.licenseFileName);
		setFaceConfig();
	}

	private void setFaceConfig() {
		// Reads the SDK's current FaceConfig, adjusts it and writes it back. Liveness uses only
		// the Eye action, with random order off. Quality checking is on, so the blur, brightness,
		// head pose, occlusion and minimum face size thresholds apply.
		FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
		List<LivenessTypeEnum> livenessList = new ArrayList<>();
		livenessList.add(LivenessTypeEnum.Eye);
		config.setLivenessTypeList(livenessList);
		config.setLivenessRandom(false);
		config.setBlurnessValue(0.5f);
		config.setBrightnessValue(40f);
		config.setCropFaceValue(400);//抠图尺寸
		config.setHeadPitchValue(10);
		config.setHeadRollValue(10);
		config.setHeadYawValue(10);
		config.setMinFaceSize(200);//最小人脸尺寸 脸部完全显示在框中才好 一定要有
		config.setNotFaceValue(0.6f);
		config.setOcclusionValue(0.5f);
		config.setCheckFaceQuality(true);
		config.setFaceDecodeNumberOfThreads(2);
		FaceSDKManager.getInstance().setFaceConfig(config);
	}

	/**
	 * Runs third-party setups only after consent: MobSDK.isAuth() equal to 1 or a nonzero
	 * user_protocol in operate_base. On a launch with neither, onCreate skips all of it. The
	 * method is public so other code can call it once user_protocol has been saved.
	 */
	public void initPrivacyData() {
		if (MobSDK.isAuth() == 1 || mOperateSharedDate.getInt("user_protocol",0) != 0) {
			//初始化腾讯im
			TUIKit.init(this, TIMConstants.SDK_APPID_V2,new TIMConfigHelper().getConfigs());
			QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
				@Override
				public void onCoreInitFinished() {
				}

				@Override
				public void onViewInitFinished(boolean arg0) {
					// x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
					Log.d("app", " onViewInitFinished is " + arg0);
				}
			};
			//x5内核初始化接口
			QbSdk.initX5Environment(getApplicationContext(), cb);
			//初始化人脸识别
			initBdFace();

			String packageName = getPackageName();
			// Looks up this process's name by pid. Uploads are enabled when the name is unknown
			// (null) or equals the package name, so secondary processes, whose names differ from
			// the package name, do not upload.
			String processName = getProcessName(this, android.os.Process.myPid());
			// 初始化Bugly
			CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
			strategy.setUploadProcess(processName == null || processName.equals(packageName));
			// The second init passes that strategy, with debug off.
			CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID_2", false, strategy);
		}
	}

	/**
	 * 退出登录
	 */
	public void exitLogin(){
		//清除数据库，置空缓存
		mUserInfoDao.deleteUserData(UserInfo.class);
		mUserInfoDao.deleteUserCourse(UserCourse.class);
		mUserInfoDao.deleteInputData(UserInput.class);
		mUserInfoDao.deleteSZData(UserInfoSZ.class);
		mUserInfoDao.deleteBJData(UserInfoBJ.class);
		mUserInfoDao.deletePublicData(UserInfoPublic.class);
		// Clearing userInfo means getUserInfo will return an empty UserInfo. loginKey,
		// projectModule, userMajor and both SharedPreferences files are left as they are.
		setUserInfo(null);
		setUserLogin(false);
		//清空mobpush登陆标签
		MobPush.cleanTags();
		Intent intent = new Intent();
		intent.setAction("logout_update");
		// setPackage limits the logout_update broadcast to receivers inside this package.
		intent.setPackage("com.ixrorio.xuedao.profession");
		sendBroadcast(intent);
	}

	/**
	 * Returns null when getRunningAppProcesses gives null or when no entry has the given pid.
	 */
	public String getProcessName(Context context, int pid) {
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if (runningApps == null) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Registered in onCreate. Only the opened-notification callback takes action; the others log
	 * or do nothing.
	 */
	private MobPushReceiver mMobPushReceiver = new MobPushReceiver() {

		/**
		 * 接收透传消息
		 * @param context 上下文实例
		 * @param message 消息
		 */
		public void onCustomMessageReceive(Context context, MobPushCustomMessage message) {
			//处理自定义消息
			Log.e("ffff", "收到透传了"+message.getContent());
		}

		// 接收通知消息
		public void onNotifyMessageReceive(Context context, MobPushNotifyMessage message) {
			//处理通知消息
			Log.e("ffff", "收到通知了啊");
			if (message.getExtrasMap() != null) {
				// message_type is read only when the extras map exists; the value is logged and
				// not used otherwise.
				String type = message.getExtrasMap().get("message_type");
				Log.e("ffff", String.valueOf(type));
			}
		}
		//通知被点击后的回调
		public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage message) {
			Log.e("ffff", "我点击了");
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage("com.ixrorio.xuedao.profession");
			// NEW_TASK is needed because this context need not be an Activity. With the launcher
			// intent, RESET_TASK_IF_NEEDED brings an existing task forward instead of stacking
			// another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(intent);
		}


		public void onAliasCallback(Context context, String alias, int operation, int errorCode) {}



		public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {}

	};

}
