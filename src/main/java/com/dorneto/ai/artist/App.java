/*
 * Runs application setup only in the main process, identified by its process name matching the
 * package name. It first turns debug mode and logging on or off from a stored preference and adds
 * a logcat log printer. Then, only if the user has accepted the privacy terms, it starts crash and
 * upgrade reporting and analytics, requests remote configs and settings, refreshes the login token
 * and resumes stored generation works from the local database. Network calls are subscribed on the
 * io scheduler and deliver results on the main thread to subscribers that hold AppSettings or
 * UserHelper.
 */
package com.dorneto.ai.artist;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dorneto.ai.artist.data.bean.Configs;
import com.dorneto.ai.artist.data.bean.generate.GenerateBean;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.common.app.BaseApplication;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;

import core.AppContextHolder;

import generate.GenerateTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import logging.FormattedLogAdapter;
import logging.LogcatStrategy;
import logging.LoggerHolder;
import logging.PrettyLogPrinter;
import log.Logger;

import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;

import app.network.ApiFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import settings.AppSettings;
import settings.SettingsCallback;
import settings.ConfigSubscriber;
import prefs.PreferenceManager;

import analytics.Analytics;
import thirdparty.BetaConfig;
import thirdparty.DownloadListener;
import thirdparty.UpgradeStateListener;

import app.user.TokenRefreshCallback;
import app.user.UserHelper;

import app.userwork.GenerateWork;

public class App extends BaseApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    // Finds the entry whose pid matches this process; if that entry's name is null, scanning
    // continues.
    String processName = null;
    String packageName = getPackageName();
    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
        manager.getRunningAppProcesses();
    if (runningAppProcesses != null) {
      for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
        if (processInfo.pid == android.os.Process.myPid()) {
          processName = processInfo.processName;
          if (processName != null) {
            break;
          }
        }
      }
    }
    // If no entry matched, processName stays null and equals returns false. Processes with other
    // names also skip all setup below.
    if (packageName.equals(processName)) {
      AppContextHolder.context = getApplicationContext();
      // A single preference read sets both flags, and Bugly and UMConfigure later read
      // AppContextHolder.debug, so this must run before initServices.
      Logger.enabled =
          AppContextHolder.debug =
              PreferenceManager.getInstance().preferences.getBoolean("open_debug", false);
      PrettyLogPrinter.PrettyBuilder builder = new PrettyLogPrinter.PrettyBuilder();
      builder.tag = "#log";
      // Falls back to a logcat strategy when the builder has no adapter yet.
      if (builder.logAdapter == null) {
        builder.logAdapter = new LogcatStrategy();
      }
      PrettyLogPrinter format = new PrettyLogPrinter(builder);
      FormattedLogAdapter adapter = new FormattedLogAdapter(format);
      LoggerHolder.defaultLogger.printers.add(adapter);
      // The "#log" tag is set on the default logger only in debug mode.
      if (Logger.enabled) {
        LoggerHolder.defaultLogger.tagHolder.set("#log");
      }
      initServices();
    }
  }

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Stops the finalizer watchdog so that slow finalizers cannot kill the process.
    try {
      Class daemonsClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
      // The stop method is declared on the watchdog's superclass, so it is looked up there. Any
      // reflection failure is printed and startup continues.
      Method stopMethod = daemonsClass.getSuperclass().getDeclaredMethod("stop");
      stopMethod.setAccessible(true);
      Field field = daemonsClass.getDeclaredField("INSTANCE");
      field.setAccessible(true);
      stopMethod.invoke(field.get(null));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void initServices() {
    // Without privacy consent, nothing beyond the log line below is started.
    if (PreferenceManager.getInstance().isPrivacyAgreed()) {
      Logger.info("#init if user agree");
      // The shared BetaConfig is created lazily. Its context must be set before the listeners that
      // receive it are built.
      if (BetaConfig.instance == null) {
        BetaConfig.instance = new BetaConfig();
      }
      BetaConfig betaConfig = BetaConfig.instance;
      betaConfig.context = this;
      Beta.autoInit = true;
      Beta.autoCheckUpgrade = true;
      Beta.largeIconId = R.mipmap.ic_launcher;
      Beta.smallIconId = R.mipmap.ic_launcher;
      Beta.defaultBannerId = R.mipmap.ic_launcher;
      Beta.storageDir =
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      Beta.showInterruptedStrategy = false;
      Beta.downloadListener = new DownloadListener(betaConfig);
      Beta.upgradeStateListener = new UpgradeStateListener(betaConfig);
      Bugly.init(betaConfig.context, "YOUR_BUGLY_APP_ID", AppContextHolder.debug);
      Analytics.getInstance().context = this;
      UMConfigure.init(this, 1, null);
      UMConfigure.setLogEnabled(AppContextHolder.debug);
      AppSettings appSettings = AppSettings.Holder.INSTANCE;
      // The config and settings requests share one io scheduler, and their subscribers update the
      // same AppSettings instance on the main thread.
      Observable<Configs> configs = ApiFactory.getService().getConfig();
      Scheduler io = Schedulers.io();
      configs
          .subscribeOn(io)
          .observeOn(MainThreadSchedulers.getMainThread())
          .subscribe(new ConfigSubscriber(appSettings));
      ApiFactory.getService()
          .getSettings()
          .subscribeOn(io)
          .observeOn(MainThreadSchedulers.getMainThread())
          .subscribe(new SettingsCallback(appSettings));
      // UserHelper is initialised before the token refresh callback can receive it.
      UserHelper.getInstance().init();
      UserHelper userHelper = UserHelper.getInstance();
      String token = PreferenceManager.getInstance().preferences.getString("refresh_token", "");
      Logger.info(
          "UserHelper", "refreshToken, token present: " + !TextUtils.isEmpty(token));
      // A refresh is sent only when a non-empty refresh token is stored; the body is a JSON object
      // with that single field.
      if (!TextUtils.isEmpty(token)) {
        MediaType type = MediaType.parse("application/json");
        JSONObject object = new JSONObject();
        try {
          object.put("refresh_token", token);
        } catch (JSONException e) {
          // The checked JSON exception is rethrown unchecked, so it would stop onCreate.
          throw new RuntimeException(e);
        }
        RequestBody body = RequestBody.create(type, object.toString());
        ApiFactory.getService()
            .refreshToken(body)
            .subscribeOn(io)
            .observeOn(MainThreadSchedulers.getMainThread())
            .subscribe(new TokenRefreshCallback(userHelper));
      }
      AppDatabase.Companion companion = AppDatabase.Companion;
      List<GenerateWork> all =
          companion.getInstance(AppContextHolder.context).getGenerateWorkDao().getAll();
      Logger.info("size of works: " + all.size());
      if (!all.isEmpty()) {
        // More than 1000 stored works are all deleted instead of resumed. For example, 1001 rows
        // are wiped with none queried, while 1000 rows are each queried.
        if (all.size() > 1000) {
          companion.getInstance(AppContextHolder.context).getGenerateWorkDao().deleteAll();
        } else {
          for (GenerateWork generateWork : all) {
            GenerateBean generateBean = new GenerateBean();
            generateBean.model = generateWork.model;
            generateBean.prompt = generateWork.prompt;
            generateBean.theme_name = generateWork.theme;
            generateBean.ratio = generateWork.ratio;
            generateBean.resolution = generateWork.resolution;
            // vendor is unboxed with intValue, so a stored work with a null vendor throws here.
            GenerateTask task =
                new GenerateTask(
                    generateWork.taskId,
                    generateWork.orderId,
                    generateWork.vendor.intValue(),
                    generateBean);
            // Each rebuilt task queries its image result using the stored task and order ids.
            task.queryImage();
          }
        }
      }
    } else {
      Logger.info("#init if user not agree");
    }
  }
}
