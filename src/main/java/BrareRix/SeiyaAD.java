/*
 * Bridges a Cordova web page to native ad SDKs, handling banner, interstitial and video ads and
 * sending their outcomes back to the page as document events. getAd() lazily resolves the ad
 * plugin and loads the three ad ids from Config. init() must run first: it creates the TTAdNative
 * used by the reward-video path, registers a tracking listener and starts the plugin, answering
 * the Cordova callback with a support map. Each load/show method passes an ADListener whose
 * callbacks turn into fireEvent() calls, and each payload is a JSON object built by adResult() or
 * adTrackResult(). The rewarded-video path in loadAd() talks to TTAdNative directly and keeps the
 * loaded ad in mttRewardVideoAd until it is shown.
 */
package BrareRix;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fennetro.mosquito.TTAdManagerHolder;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.AdPlugin;
import com.mix.app.Config;
import com.mixad.sdk.AdSDK;
import com.mixad.sdk.ad.IAd;
import com.mixad.sdk.base.ADListener;
import com.mixad.sdk.base.ISDKListener;
import com.mixad.sdk.base.InnerADListener;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

/**
 * Holds per-page ad state: one cached plugin, the three ad ids and the last loaded reward video,
 * so one instance should serve one web view.
 */
public class SeiyaAD {
    private String TAG = "Steve";

    /**
     * Must be set by the owner before any ad callback fires, because every event is delivered
     * through webView.loadUrl.
     */
    public CordovaWebView webView;

    /**
     * Null until getAd() finds a plugin that supports "ad"; after that it is reused for every
     * call.
     */
    private AdPlugin adPlugin;
    private CallbackContext bannerPromise;

    /**
     * Event name for the per-ad tracking stream sent by the listener registered in init().
     */
    private static final String AD_TRACK = "onAdTrackResult";
    /**
     * These three strings serve both as method names passed to isSupportMethod and as the "adtype"
     * value in event payloads.
     */
    private static final String AD_Banner = "banner";
    private static final String AD_Video = "video";
    private static final String AD_Interstitial = "interstitial";

    private boolean adIsInited = false;
    /**
     * The ids stay empty strings until getAd() first succeeds and reads them from Config.
     */
    private String bannerAid = "";
    private String insAid = "";
    private String videoAid = "";

    /**
     * Builds the {"adtype","msg"} payload, e.g. adResult("banner", "") gives
     * {"adtype":"banner","msg":""}; with org.json, a null msg drops the "msg" key instead of
     * storing null.
     */
    private String adResult(String adType, String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("adtype", adType);
            obj.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Wraps the params from getAdParams under "data", e.g.
     * {"adtype":"adShow","data":{"spaceid":...,"pid":...,"type":...,"aid":...}}.
     */
    private String adTrackResult(String adType, JSONObject obj) {
        JSONObject result = new JSONObject();
        try {
            result.put("adtype", adType);
            result.put("data", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    /**
     * Builds a JavaScript URL and runs it in the web view; data is inserted raw, so it must be
     * valid JS such as a JSON object string.
     */
    private void fireEvent(String event, String data) {
        // Example: event "onADShowd" with data {"adtype":"video","msg":""} becomes
        // javascript:cordova.fireDocumentEvent('onADShowd',{"adtype":"video","msg":""}); and a
        // null data yields just the event name.
        String str = "javascript:cordova.fireDocumentEvent('" + event + "'";
        if (data != null) {
            str += "," + data;
        }
        str += ");";
        webView.loadUrl(str);
    }

    /**
     * Same as fireEvent, but data is wrapped in single quotes so the page receives a string
     * instead of an object; data containing a single quote would end the literal early.
     */
    private void fireEventByString(String event, String data) {
        String str = "javascript:cordova.fireDocumentEvent('" + event + "'";
        if (data != null) {
            str += ",'" + data + "'";
        }
        str += ");";
        webView.loadUrl(str);
    }

    private void printLogs(String msg) {
        Log.e("SeiyaAD", "printLogs: " + msg);
    }

    /**
     * Resolves the plugin once and caches it; returns null when the platform plugin lacks "ad"
     * support, in which case nothing is cached and the next call checks again.
     */
    public AdPlugin getAd() {
        if (adPlugin == null) {
            IPlugin iPlugin = EaglePlatform.getInstance().getPlugin(EaglePlatform.PLUGIN_AD);
            if (!iPlugin.isSupportMethod("ad"))
                return null;
            adPlugin = (AdPlugin) iPlugin;
            // The ids are read only on the first successful resolve, so callers that read
            // bannerAid, insAid or videoAid rely on getAd() having run first.
            bannerAid = Config.getConfig().getString("BannerId");
            insAid = Config.getConfig().getString("InterstitialId");
            videoAid = Config.getConfig().getString("RewardVideoId");
        }
        return adPlugin;
    }

    /**
     * Collects the ad's identifiers for tracking events and adds the matching configured id as
     * "aid" for banner, interstitial or video; any other type gets no "aid" key.
     */
    public JSONObject getAdParams(IAd ad) {
        String pid = ad.getPid();
        String spaceid = ad.getSpaceId();
        String type = ad.getAdType().type;

        JSONObject obj = new JSONObject();
        try {
            obj.put("spaceid", spaceid);
            obj.put("pid", pid);
            obj.put("type", type);
            if (ad.getAdType() == AdSDK.AdType.BANNER) {
                obj.put("aid", bannerAid);
            } else if (ad.getAdType() == AdSDK.AdType.INTERSTITIAL) {
                obj.put("aid", insAid);
            } else if (ad.getAdType() == AdSDK.AdType.VIDEO) {
                obj.put("aid", videoAid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * Calls straight through getAd(), so init() should have resolved the plugin first.
     */
    public void hideBannerAd() {
        getAd().hideBanner(bannerAid);
    }

    /**
     * Sets up both ad paths: the TTAdNative used by loadAd() is created before the plugin check,
     * so it exists even when init answers with an error.
     */
    public void init(final Activity activity, final CallbackContext callbackContext) {
        Log.e(TAG,"初始化广告");
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        // The application context is used instead of the activity, so the native ad client is not
        // tied to this activity's lifetime.
        mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());

        // Without an ad plugin there is nothing to init, and the call is answered as failed.
        if (getAd() == null) {
            callbackContext.error("iad init failed");
            return;
        }

        // Each tracking callback forwards the same shape, onAdTrackResult with {"adtype":
        // trackTypeName, "data": getAdParams(ad)}; the msg argument of adFailed and playError is
        // not included.
        getAd().addAdTrackExtListener(new InnerADListener() {
            @Override
            public void adFailed(IAd ad, String msg) {
                //广告加载失败
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adFailed.toString(), getAdParams(ad)));
            }

            @Override
            public void adLoad(IAd ad) {
                //广告数据返回
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adLoad.toString(), getAdParams(ad)));
            }

            @Override
            public void adShow(IAd ad) {
                //广告展示
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adShow.toString(), getAdParams(ad)));
            }

            @Override
            public void adClosed(IAd ad) {
                //广告关闭
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adClosed.toString(), getAdParams(ad)));
            }

            @Override
            public void adClicked(IAd ad) {
                //广告点击
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adClicked.toString(), getAdParams(ad)));
            }

            @Override
            public void playStarted(IAd ad) {
                //视频播放开始
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.playStarted.toString(), getAdParams(ad)));
            }

            @Override
            public void playCompleted(IAd ad) {
                //视频播放完成
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.playCompleted.toString(), getAdParams(ad)));
            }

            @Override
            public void playError(IAd ad, String msg) {
                //视频播放出错
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.playError.toString(), getAdParams(ad)));
            }

            @Override
            public void adReady(IAd ad) {
                //广告准备就绪
                fireEvent(AD_TRACK, adTrackResult(ADTrackType.adReady.toString(), getAdParams(ad)));
            }
        });

        // Plugin init is asynchronous; the Cordova callback is answered from whichever of
        // onSuccess or onFailed runs.
        getAd().init(activity, new ISDKListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG,"初始化成功");

                // Example reply when only banner and video are supported:
                // {"banner":true,"interstitial":false,"video":true}, sent as a string.
                JSONObject support = new JSONObject();
                try {
                    support.put("banner", adPlugin.isSupportMethod(AD_Banner));
                    support.put("interstitial", adPlugin.isSupportMethod(AD_Interstitial));
                    support.put("video", adPlugin.isSupportMethod(AD_Video));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callbackContext.success(support.toString());
                // The flag is set after the callback has been answered, and it is cleared again on
                // failure.
                adIsInited = true;
            }

            @Override
            public void onFailed(String msg) {
                Log.e(TAG,"初始化失败");
                callbackContext.error("iad init failed");
                adIsInited = false;
            }
        });
    }

    /**
     * Set in onRewardVideoAdLoad and cleared once shown, so a cached notification without a loaded
     * ad, or a second one, shows nothing.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    private boolean mIsExpress = true; //是否请求模板广告
    /**
     * Records whether a download-progress callback has already been seen for the current reward
     * ad; it is reset when the download goes idle.
     */
    private boolean mHasShowDownloadActive = false;

    private TTAdNative mTTAdNative;

    /**
     * 加载插屏广告
     */
    public void loadInterstitialAd(final Activity activity, CallbackContext loadInterstitialAdPromise) {
        // If interstitials are unsupported, no load is tried and the page gets onADFailed at once.
        if (getAd().isSupportMethod(AD_Interstitial)) {
            // Load and show are chained here: onAdReady calls showInterstitialAd(), so one call
            // both loads and displays the ad.
            getAd().loadInterstitial(activity, insAid, new ADListener() {
                @Override
                public void onAdClick() {
                    printLogs("插屏广告点击");
                    fireEvent(ADActionType.onAdClick.toString(), adResult(AD_Interstitial, "click interstitial ad"));
                }

                /**
                 * 关闭广告
                 */
                @Override
                public void onAdClosed() {
                    printLogs("插屏广告已关闭");
                    fireEvent(ADActionType.onADClosed.toString(), adResult(AD_Interstitial, ""));
                }

                /**
                 * 广告加载失败
                 */
                @Override
                public void onAdFailed(String msg) {
                    printLogs("插屏广告加载失败：msg=" + msg);
                    fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Interstitial, "onErrorAd msg:" + msg));
                }

                @Override
                public void onAdReady() {
                    printLogs("插屏广告已准备好了");
                    //Show the ad as soon as the ad is loaded
                    showInterstitialAd();
                }

                @Override
                public void onAdShow() {
                    printLogs("插屏广告已显示");
                    fireEvent(ADActionType.onADShowd.toString(), adResult(AD_Interstitial, ""));
                }
            });
        } else {
            printLogs("插屏广告当前 不支持");
            fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Interstitial, "onErrorAd msg: 插屏广告当前 不支持"));
        }

    }

    /**
     * 显示插屏广告
     */
    public void showInterstitialAd() {
        // Shows whatever interstitial the plugin holds for insAid; it is called from the onAdReady
        // callback above.
        getAd().showInterstitial(insAid);
    }

    /**
     * Requests and plays a rewarded video through TTAdNative rather than the plugin, using
     * videoAid and orientation 1; mTTAdNative is set only in init(), so init() must come first.
     */
    public void playVideoAD(final Activity activity) {
        Log.e(TAG, "playVideoAD");
        loadAd(activity, videoAid, 1);
        HashMap<String, Integer> params = new HashMap();
        params.put("play_ad", 1);
    }


    /**
     * Builds a reward-video request with a fixed reward name, an amount of 3 and a 500x500 express
     * size, then shows the ad once the SDK reports it cached.
     */
    private void loadAd(final Activity activity, String codeId, int orientation) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setExpressViewAcceptedSize(500, 500) //模板广告期望的大小
                .setUserID("tag123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        //请求广告，调用激励视频广告异步请求接口
        Log.e("steve", "播放激励视频" + codeId);
        // Callbacks come in two steps: onRewardVideoAdLoad stores the ad and attaches listeners,
        // then onRewardVideoCached shows it.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is only logged; the page receives no event for it.
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e(TAG, "Callback --> onRewardVideoCached");

                //在获取到广告后展示
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Showing happens on the UI thread, and the field is cleared right away so
                        // the same ad object is not shown twice.
                        if (mttRewardVideoAd != null) {
                            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, "scenes_start");
                            mttRewardVideoAd = null;
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "Callback --> onRewardVideoAdLoad");
                // Listeners are attached before the ad can be shown, so the show, click, close and
                // complete events reach the page under the "video" adtype.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> rewardVideoAd show");
                        fireEvent(ADActionType.onADShowd.toString(), adResult(AD_Video, ""));
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> rewardVideoAd bar click");
                        fireEvent(ADActionType.onAdClick.toString(), adResult(AD_Video, "click video ad"));
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> rewardVideoAd close");
                        fireEvent(ADActionType.onADClosed.toString(), adResult(AD_Video, ""));
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> rewardVideoAd complete");
                        // Completion is reported to the page with the onVideoADComoleted event;
                        // the reward-verify callback below sends nothing.
                        fireEvent(ADActionType.onVideoADComoleted.toString(), adResult(AD_Video, ""));
                        HashMap<String, Integer> params = new HashMap();
                        params.put("play_ad_success", 1);
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(TAG, "Callback --> rewardVideoAd error");
                        fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "视频广告播放失败"));
                        HashMap<String, Integer> params = new HashMap();
                        params.put("play_ad_failed", 1);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }
                });

                // Download callbacks only log progress and keep mHasShowDownloadActive; none of
                // them fire page events.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                        // The flag flips only on the first active callback, so later progress
                        // reports leave it true until onIdle resets it.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }
        });
    }

    /**
     * 预加载视频广告
     */
    public void preloadVideoAD(final Activity activity) {
        // Loads a video through the plugin without playing it; the page is told with onVideoLoaded
        // and must then call showVideo() to play.
        Log.e(TAG,"preload");
        if (getAd().isSupportMethod(AD_Video)) {
            getAd().loadVideo(activity, videoAid, new ADListener() {
                @Override
                public void onAdClick() {
                    printLogs("点了视频广告");
                    fireEvent(ADActionType.onAdClick.toString(), adResult(AD_Video, "click video ad"));
                }

                /**
                 * 关闭广告
                 */
                @Override
                public void onAdClosed() {
                    printLogs("视频广告已关闭");
                    fireEvent(ADActionType.onADClosed.toString(), adResult(AD_Video, ""));
                }

                /**
                 * 广告加载失败
                 */
                @Override
                public void onAdFailed(String msg) {
                    printLogs("视频广告加载失败：msg=" + msg);
                    // Load failure here is reported as onVideoLoadFaild, unlike loadVideoAd, which
                    // uses onADFailed for the same case.
                    fireEvent(ADActionType.onVideoLoadFaild.toString(), adResult(AD_Video, "onErrorAd msg:" + msg));
                }

                @Override
                public void onAdReady() {
                    printLogs("视频广告已准备好了");
                    // Ready only notifies the page; playback waits for showVideo().
                    fireEvent(ADActionType.onVideoLoaded.toString(), adResult(AD_Video, ""));
                }

                @Override
                public void onAdShow() {
                    fireEvent(ADActionType.onADShowd.toString(), adResult(AD_Video, ""));
                }

                @Override
                public void playStarted() {
                    printLogs("视频广告开始播放啦");
                }

                /**
                 * 播放完成
                 */
                @Override
                public void playCompleted() {
                    printLogs("视频广告已播放完成");
                    fireEvent(ADActionType.onVideoADComoleted.toString(), adResult(AD_Video, ""));
                }


                /**
                 * 播放出错
                 */
                @Override
                public void playError(String msg) {
                    printLogs("视频广告播放失败：msg=" + msg);
                    fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "视频广告播放失败：msg=" + msg));
                }
            });
        } else {
            printLogs("视频广告 不支持");
            fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "onErrorAd msg: 视频广告 不支持"));
        }
    }

    /**
     * 播放视频广告
     */
    public void showVideo() {
        // Plays the video the plugin loaded for videoAid, as prepared by preloadVideoAD or
        // loadVideoAd.
        getAd().playVideo(videoAid);
    }

    /**
     * 显示banner广告
     */
    public void showBannerAd(final Activity activity, RelativeLayout layout, CallbackContext showBannerAdPromise) {
        // The support check reads the adPlugin field directly rather than through getAd(), so the
        // plugin must already have been resolved, as init() does.
        if (adPlugin.isSupportMethod(AD_Banner)) {
            // The callback is kept in a field that the ADListener below does not read.
            bannerPromise = showBannerAdPromise;
            // The banner is placed into the given layout by the plugin; ready is only logged,
            // while show, click, close and failure reach the page.
            getAd().showBanner(activity, bannerAid, layout, new ADListener() {
                @Override
                public void onAdClick() {
                    printLogs("banner广告点击");
                    fireEvent(ADActionType.onAdClick.toString(), adResult(AD_Banner, "click banner ad"));
                }

                @Override
                public void onAdClosed() {
                    Log.d("SeiyaAD", "Banner广告已关闭");
                    fireEvent(ADActionType.onADClosed.toString(), adResult(AD_Banner, ""));
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.d("SeiyaAD", "Banner广告加载失败：msg=" + msg);
                    fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Banner, "onErrorAd msg:" + msg));
                }

                @Override
                public void onAdReady() {
                    Log.d("SeiyaAD", "Banner广告已Ready");

                }

                @Override
                public void onAdShow() {
                    Log.d("SeiyaAD", "Banner广告已显示");
                    fireEvent(ADActionType.onADShowd.toString(), adResult(AD_Banner, ""));
                }
            });
        } else {
            Log.d("SeiyaAD", "showBannerAd: banner 不支持");
            fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Banner, "onErrorAd msg: showBannerAd: banner 不支持"));
        }

    }

    /**
     * Loads and then plays at once, since onAdReady calls showVideo(); use preloadVideoAD when the
     * page should decide when to play.
     */
    public void loadVideoAd(Activity activity, CallbackContext loadVideoAdPromise) {
        if (getAd().isSupportMethod(AD_Video)) {
            getAd().loadVideo(activity, videoAid, new ADListener() {
                @Override
                public void onAdClick() {
                    printLogs("点了视频广告");
                    fireEvent(ADActionType.onAdClick.toString(), adResult(AD_Video, "click video ad"));
                }

                @Override
                public void onAdClosed() {
                    printLogs("视频广告已关闭");
                    fireEvent(ADActionType.onADClosed.toString(), adResult(AD_Video, ""));
                }

                @Override
                public void onAdFailed(String msg) {
                    printLogs("视频广告加载失败：msg=" + msg);
                    fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "onErrorAd msg:" + msg));
                }

                @Override
                public void onAdReady() {
                    printLogs("视频广告已准备好了");
                    // Playback starts as soon as the plugin reports ready, and the later show and
                    // complete callbacks report to the page.
                    showVideo();
                }

                @Override
                public void onAdShow() {
                    printLogs("视频广告已显示");
                    fireEvent(ADActionType.onADShowd.toString(), adResult(AD_Video, ""));
                }

                @Override
                public void playCompleted() {
                    printLogs("视频广告已播放完成");
                    fireEvent(ADActionType.onVideoADComoleted.toString(), adResult(AD_Video, ""));
                }

                @Override
                public void playError(String msg) {
                    printLogs("视频广告播放失败：msg=" + msg);
                    fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "视频广告播放失败：msg=" + msg));
                }
            });
        } else {
            printLogs("视频广告 不支持");
            fireEvent(ADActionType.onADFailed.toString(), adResult(AD_Video, "onErrorAd msg: 视频广告 不支持"));
        }
    }

    /**
     * Names of the tracking events sent as "adtype" under onAdTrackResult; the page sees them
     * exactly as spelled.
     */
    enum ADTrackType {
        adClicked,
        adClosed,
        adFailed,
        adLoad,
        adReady,
        adShow,
        playCompleted,
        playError,
        playStarted;

        /**
         * Returns the constant's own name, so adClicked.toString() gives "adClicked" for the
         * payload.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Names used directly as document event names in fireEvent, so the page must listen for these
     * spellings, such as "onADShowd" and "onVideoADComoleted".
     */
    enum ADActionType {
        onADClosed,
        onADFailed,
        onADShowd,
        onAdClick,
        onVideoADComoleted,
        onVideoLoadFaild,
        onVideoLoaded;

        /**
         * Yields the constant name, e.g. onVideoLoaded becomes the event 'onVideoLoaded' in the
         * generated JavaScript.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }
}
