/*
 * Drives the play-time limit flow for one host activity: start stores the activity and callback
 * and starts the presenter, whose results come back through the AntiView methods. Each result
 * resets PlayTimer or BanTimer and picks what to show: a blocking dialog, a float popup, a remind
 * dialog or a verify dialog. PlayTimer reports play time through playListener. BanTimer counts a
 * ban down through countDownListener, which restarts the flow when the count ends. Dialog actions
 * report play time, stop the presenter, or pass continue and exit to the caller's AntiCallback.
 */
package zenvario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import app.lifecycle.ThreadUtils;
import bean.AntiError;
import bean.TipDetail;
import callback.AntiCallback;
import callback.RemindCallback;
import dialog.VerifyDialog;
import popup.FloatPopup;
import popup.OnPopupClickListener;
import sdk.SdkManager;
import util.AccountUtils;
import util.DensityUtils;
import util.LogUtils;
import util.ResourceUtils;
import util.UserUtils;

public class ZenvaRioManager extends BaseAntiView<AntiPresenter> implements AntiView {
    /**
     * Set by the play and ban result handlers, and stays null until the first result arrives.
     */
    private AntiResult lastResult;

    /**
     * Holder is referenced only here, so the single instance is built on the first getInstance
     * call, and the JVM initializes Holder once.
     */
    public static ZenvaRioManager getInstance() {
        return Holder.INSTANCE;
    }

    private ZenvaRioManager() {
        // Instance field initializers run before this body, so playListener is already built when
        // it is registered.
        PlayTimer.getInstance().setListener(playListener);
    }

    public static final class Holder {
        public static final ZenvaRioManager INSTANCE = new ZenvaRioManager();
    }

    private AntiCallback resultCallback;
    /**
     * Counts presenter restarts after errors in mode 1. resetRetryCount sets it back to zero.
     */
    private int retryCount = 0;
    private boolean verified = false;


    /**
     * Must run before the show methods, which all use the stored activity. Each call replaces the
     * previous callback and activity.
     */
    public void start(Activity activity, AntiCallback callback) {
        resultCallback = callback;
        this.activity = activity;
        LogUtils.d(tag, "anti start ...");
        presenter.start(0L);
        attach();
    }

    public void stop() {
        // handleSuccess comes first, zeroing play time and stopping the presenter. Then both
        // timers stop, and the anti dialog, the remind dialog and the float close.
        handleSuccess();
        BanTimer.Holder.INSTANCE.stop();
        PlayTimer.Holder.INSTANCE.stop();
        detach();
        dismissAll();
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
        dismissFloat();
    }

    @Override
    public void onAntiPlayGameByHeartAndRemoteCountDown(AntiResult result) {
        LogUtils.d(tag, "onAntiPlayGameByHeartAndRemoteCountDown");
        // lastResult is kept so that onAntiError can reuse its report interval.
        this.lastResult = result;
        // applyPlayState stops both timers and restarts PlayTimer before the old dialogs close.
        // The new tips then decide what is shown.
        this.applyPlayState(result);
        dismissDialog();
        dismissRemindDialog();
        handleCountDown(result.getTips());
    }

    @Override
    public void onAntiError(AntiError event) {
        // In mode 1, while the id-card status is positive, the presenter is restarted after an
        // error up to twice. With retryCount 0 and then 1 it retries, and at 2 the verify dialog
        // appears. A status of 0 or less shows that dialog at once.
        if (SdkManager.getInstance().getMode() == 1) {
            this.dismissDialog();
            LogUtils.d(this.tag, "getUserIdcardStatus:" + UserUtils.getIdCardStatus() + ",retryCount:" + this.retryCount);
            if (UserUtils.getIdCardStatus() <= 0 || this.retryCount >= 2) {
                this.showVerifyDialog(event.getCode());
                return;
            }
            presenter.start(0L);
            BanTimer.getInstance().stop();
            PlayTimer.getInstance().stop();
            ++this.retryCount;
            return;
        }
        // In any other mode the error does not block play. PlayTimer takes status 200 and restarts
        // on the last known report interval.
        PlayTimer.getInstance().setStatus(200);
        PlayTimer.getInstance().stop();
        int reportInterval = lastResult != null ? lastResult.getReportInterval() : 60;
        PlayTimer.getInstance().start(reportInterval);
    }

    @Override
    public void onAntiPlayGameByHeart(AntiResult result) {
        // A heartbeat with no tip handling. Timers are reset from the result and both dialogs
        // close, while the float stays as it is.
        LogUtils.d(tag, "onAntiPlayGameByHeart");
        this.lastResult = result;
        this.applyPlayState(result);
        this.dismissDialog();
        this.dismissRemindDialog();
    }

    @Override
    public void onAntiPlayGameByHeartAndLocalCountDown(AntiResult result) {
        LogUtils.d(tag, "onAntiPlayGameByHeartAndLocalCountDown");
        this.lastResult = result;
        this.applyPlayState(result);

        // The tip list must be non-null, since its size is read directly. An empty list closes the
        // dialogs, and any tips go through handleCountDown.
        if (result.getTips().size() == 0) {
            LogUtils.d(tag, "onAntiPlayGameByHeartAndLocalCountDown 222");
            this.dismissDialog();
            this.dismissRemindDialog();
        } else {
            LogUtils.d(tag, "onAntiPlayGameByHeartAndLocalCountDown 333");
            this.handleCountDown(result.getTips());
        }
    }

    @Override
    public void onAntiBanGame(AntiResult result) {
        LogUtils.d(tag, "onAntiBanGame");
        lastResult = result;
        // The dialog is requested before the heartbeat detaches and PlayTimer stops.
        // showAntiDialog returns early on its own when the activity is gone or the tips are empty.
        this.showAntiDialog(result.getTips());
        detach();
        PlayTimer.getInstance().stop();
        if (result.getTips().size() > 0) {
            // Only the first tip's countdown drives the ban. BanTimer is stopped before its
            // countdown and listener are replaced and it is started again.
            AntiTip firstItem = result.getTips().get(0);
            BanTimer.getInstance().stop();
            BanTimer.getInstance().setCountDown(firstItem.getCountDown());

            BanTimer.getInstance().setListener(countDownListener);
            BanTimer.getInstance().start();
        }
    }

    @Override
    public void onAntiPlayGame() {
        // Unlike stop, this tears down timers, heartbeat and UI but leaves the presenter and the
        // play time as they are.
        LogUtils.d(tag, "onAntiPlayGame");
        BanTimer.getInstance().stop();
        PlayTimer.getInstance().stop();
        detach();
        dismissAll();
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
    }

    @Override
    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Each UI piece is created when first needed and kept for reuse, so any of them may be null.
     */
    public AntiDialog antiDialog;
    public RemindDialog reminderDialog;
    public VerifyDialog verifyDialog;
    public FloatPopup floatPopup;


    public void dismissRemindDialog() {
        // The float popup is closed by dismissFloat.
        if (reminderDialog != null) {
            reminderDialog.dismiss();
        }
    }

    public void showRemind() {
        showRemindDialog(null);
    }

    public void showRemindDialog(final RemindCallback callback) {
        // The dialog is built once. Each call sets a listener that hands the result to that call's
        // callback.
        if (this.reminderDialog == null) {
            reminderDialog = new RemindDialog();
        }
        reminderDialog.listener = new RemindDialog.Listener() {
            // The remind dialog closes first. The current play time is then reported and the
            // caller is told to continue.
            public void onConfirm() {
                reminderDialog.dismiss();

                presenter.reportPlayTime(PlayTimer.Holder.INSTANCE.playTime);
                if (getResultCallback(ZenvaRioManager.this) != null) {
                    getResultCallback(ZenvaRioManager.this).onContinue();
                }
            }

            // The choice closes both dialogs, goes to the callback given to this call, then stops
            // the presenter and reports play time. Through showRemind the callback is null, and
            // that step is skipped.
            public void onResult(int hours, String text) {
                ZenvaRioManager.dismissDialogOf(ZenvaRioManager.this);

                reminderDialog.dismiss();
                if (callback != null) {
                    callback.onResult(hours, text);
                }
                presenter.stop();
                presenter.reportPlayTime(PlayTimer.Holder.INSTANCE.playTime);
            }
        };
        reminderDialog.show(activity);
    }

    @Override
    public AntiPresenter createPresenter() {
        return new AntiPresenterImpl(this);
    }

    private void applyPlayState(AntiResult data) {
        // Both timers stop first so that the new mode, list and interval take effect on a freshly
        // started PlayTimer. A null item list leaves it with no items.
        BanTimer.Holder.INSTANCE.stop();
        PlayTimer.Holder.INSTANCE.stop();
        // The answer's countdown items replace PlayTimer's list.
        PlayTimer playTimer = PlayTimer.Holder.INSTANCE;
        playTimer.mode = data.mode;
        playTimer.countdownItems.clear();
        if (data.countdownItems != null) {
            playTimer.countdownItems.addAll(data.countdownItems);
        }
        playTimer.start(data.interval);
    }

    private BanTimer.Listener countDownListener = new BanTimer.Listener() {
        @Override
        public void onCountDown(boolean finished, int secondsLeft) {
            // When the ban countdown has finished, play time is reset and the heartbeat
            // restarts at once, attached again as in start(). Otherwise the dialog, if one was
            // made, is updated with the seconds left.
            if (finished) {
                handleSuccess();
                presenter.start(0L);
                attach();
                return;
            }
            if (antiDialog != null) {
                antiDialog.updateCountDown(secondsLeft);
            }
        }
    };


    private AntiDialog.Listener dialogListener = new AntiDialog.Listener() {
        // Closing the anti dialog stops the presenter and reports the current play time. The
        // caller's callback is not told.
        public void onClosed() {
            ZenvaRioManager.dismissDialogOf(ZenvaRioManager.this);

            ZenvaRioManager.this.presenter.stop();
            presenter.reportPlayTime(PlayTimer.Holder.INSTANCE.playTime);
        }

        // Moving to the float shows that tip and lets the caller continue. onExit only passes the
        // exit on to the caller.
        public void onFloat(AntiTip tip) {
            ZenvaRioManager.showFloatFor(ZenvaRioManager.this, tip);
            if (getResultCallback(ZenvaRioManager.this) != null) {
                getResultCallback(ZenvaRioManager.this).onContinue();
            }
        }

        public void onExit() {
            if (getResultCallback(ZenvaRioManager.this) != null) {
                getResultCallback(ZenvaRioManager.this).onExit();
            }
        }
    };


    /**
     * Each tick's play time goes straight to the presenter. onTip sends a tip of display type 2 to
     * the float. Every other tip goes through handleCountDown as a one-item list, so its type then
     * picks between dialog, float and nothing.
     */
    private PlayTimer.Listener playListener = new PlayTimer.Listener() {
        @Override
        public void onTick(int playTime) {
            presenter.reportPlayTime(playTime);
        }

        @Override
        public void onTip(AntiTip tip) {
            if (tip.displayType != 2) {
                handleCountDownFor(ZenvaRioManager.this, Arrays.asList(tip));
                return;
            }
            showFloatFor(ZenvaRioManager.this, tip);
        }
    };

    /**
     * These static methods give the anonymous listeners access to private members and fields.
     * Several of them return the same stored activity.
     */
    public static void showFloatFor(ZenvaRioManager manager, AntiTip tip) {
        manager.showAntiFloat(tip);
    }

    private void dismissDialog() {
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }

    public static void dismissDialogOf(ZenvaRioManager manager) {
        manager.dismissDialog();
    }

    private void dismissFloat() {
        if (floatPopup != null) {
            floatPopup.dismiss();
        }
    }

    private void dismissAll() {
        dismissFloat();
        dismissDialog();
    }

    private void showAntiFloat(AntiTip data) {
        LogUtils.d(tag, "showAntiFloat ");
        if (data == null) {
            return;
        }
        final String content = data.getContent();
        final TipDetail details = data.getDetail();
        final Activity host = activity;
        // A popup already on the same activity is reused, with only its two texts updated. A popup
        // from another activity, or none at all, leads to a new one.
        if (floatPopup != null && floatPopup.getActivity() == host) {
            LogUtils.d(tag, "showAntiFloat 22222");
            this.floatPopup.setText(ResourceUtils.getId(host, "tv_tip"), Html.fromHtml(content));
            // The content is rendered as HTML, and a missing detail shows an empty string.
            floatPopup.setText(ResourceUtils.getId(host, "tv_detail"), details != null ? details.getText() : "");
            floatPopup.show();
            return;
        }
        LogUtils.d(tag, "showAntiFloat 3333");
        // The close button dismisses the popup and clears the field, so the next tip builds a
        // fresh one. The detail text opens its URL with an ACTION_VIEW intent only when a detail
        // with a non-empty URL exists.
        floatPopup = new FloatPopup(host).setDuration(5000).setLayout(ResourceUtils.getLayout(host, "hykb_anti_float_pop")).setGravity(Gravity.START | Gravity.TOP).setOffsetY(DensityUtils.dp2px(host, 8.0F)).setText(ResourceUtils.getId(host, "tv_tip"), Html.fromHtml(content)).setText(ResourceUtils.getId(host, "tv_detail"), details != null ? details.getText() : "").setOnClickListener(ResourceUtils.getId(host, "iv_close"), new OnPopupClickListener() {
            @Override
            public void onClick(FloatPopup popup, View view) {
                popup.dismiss();
                ZenvaRioManager.this.floatPopup = null;
            }
        }).setOnClickListener(ResourceUtils.getId(host, "tv_detail"), new OnPopupClickListener() {
            @Override
            public void onClick(FloatPopup popup, View view) {
                if (details != null && !TextUtils.isEmpty(details.getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri url = Uri.parse(details.getUrl());
                    intent.setData(url);
                    getHostActivity(ZenvaRioManager.this).startActivity(intent);
                }
            }
        }).show();
    }

    private void showAntiDialog(List<AntiTip> data) {
        LogUtils.d(tag, "showAntiDialog ");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The float closes even when the tip list turns out to be empty below.
        if (floatPopup != null) {
            floatPopup.dismiss();
        }
        if (data == null || data.size() <= 0) {
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A dialog already on screen is updated with the new tips in place. Otherwise any
                // old dialog is dismissed, and a new one wired to dialogListener is shown on the
                // stored activity.
                if (antiDialog != null && antiDialog.isShowing()) {
                    LogUtils.d(getAntiTag(ZenvaRioManager.this), "showAntiDialog update");
                    antiDialog.update(data);
                } else {
                    LogUtils.d(getFloatTag(ZenvaRioManager.this), "showAntiDialog show");
                    if (antiDialog != null) {
                        antiDialog.dismiss();
                    }
                    antiDialog = new AntiDialog();
                    antiDialog.setListener(getAntiListener(ZenvaRioManager.this));
                    if (!antiDialog.isShowing()) {
                        antiDialog.show(getDialogActivity(ZenvaRioManager.this), data);
                    }
                }
            }
        });
    }

    private void showVerifyDialog(final int code) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built once and reused. Its click passes exit to the caller, marks the SDK
                // inactive, and calls AccountUtils.relogin with the stored activity.
                if (verifyDialog == null) {
                    verifyDialog = new VerifyDialog();
                    verifyDialog.setOnVerifyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getResultCallback(ZenvaRioManager.this) != null) {
                                getResultCallback(ZenvaRioManager.this).onExit();
                            }
                            SdkManager.getInstance().setActive(false);
                            AccountUtils.relogin(getFloatActivity(ZenvaRioManager.this));
                        }
                    });
                }
                // Each call shows the code passed to it, even when the dialog is reused.
                verifyDialog.show(getHeartActivity(ZenvaRioManager.this), code);
            }
        });

    }

    // A single tip of type 1 opens the dialog, type 2 shows the float; two tips open the dialog if either is type 1
    private void handleCountDown(List<AntiTip> data) {
        LogUtils.d(tag, "onAntiPlayGameByHeartAndRemoteCountDown");
        if (data == null || data.size() <= 0) {
            return;
        }
        LogUtils.d(tag, "onAntiPlayGameByHeartAndRemoteCountDown size:" + data.size());

        // For example, one tip of type 3 returns with nothing shown, and three tips also return
        // whatever their types are. The type 1 case breaks out of the switch to reach
        // showAntiDialog.
        if (data.size() == 1) {
            AntiTip tip = data.get(0);
            LogUtils.d(tag, "onAntiPlayGameByHeartAndRemoteCountDown type:" + tip.getType());
            switch (tip.getType()) {
                case 1:
                    break;
                case 2:
                    // This case falls into default and returns, so a float tip never reaches the
                    // dialog.
                    showAntiFloat(tip);
                default:
                    return;
            }
        } else if (data.size() != 2 || data.get(0).getType() != 1 && data.get(1).getType() != 1) {
            return;
        }

        showAntiDialog(data);
    }

    public static void handleCountDownFor(ZenvaRioManager manager, List data) {
        manager.handleCountDown(data);
    }


    public static AntiCallback getResultCallback(ZenvaRioManager manager) {
        return manager.resultCallback;
    }


    public static String getAntiTag(ZenvaRioManager manager) {
        return manager.tag;
    }

    public static Activity getHeartActivity(ZenvaRioManager manager) {
        return manager.activity;
    }

    public static String getFloatTag(ZenvaRioManager manager) {
        return manager.tag;
    }

    public static AntiDialog.Listener getAntiListener(ZenvaRioManager manager) {
        return manager.dialogListener;
    }

    public static Activity getDialogActivity(ZenvaRioManager manager) {
        return manager.activity;
    }

    public static Activity getFloatActivity(ZenvaRioManager manager) {
        return manager.activity;
    }

    public static Activity getHostActivity(ZenvaRioManager manager) {
        return manager.activity;
    }

    public boolean isVerified() {
        return verified;
    }

    public void handleSuccess() {
        // Nothing happens until a presenter exists. Otherwise play time is zeroed, then the
        // presenter stops.
        if (presenter == null) {
            return;
        }
        PlayTimer.Holder.INSTANCE.playTime = 0;
        presenter.stop();
    }

    public void markVerified() {
        verified = true;
    }
}
