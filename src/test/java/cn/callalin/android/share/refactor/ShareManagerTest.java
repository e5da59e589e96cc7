/*
 * Exercises the ShareManager singleton under Robolectric: parameter checks, the progress dialog,
 * launching an installed app's send screen, the channel picker fragment, Parcelable round trips of
 * share data, and the parsing helpers. Every share path reports to a callback that appends to
 * results, so a test reads each outcome by the order of its calls. No client apps are installed by
 * default, so most channels end with a "not installed" message. Where a real launch is needed, the
 * test registers a fake QQ activity with the package manager.
 */
package cn.callalin.android.share.refactor;

import static org.junit.Assert.*;
import static cn.callalin.android.share.callalin_share_sdk.data.ShareResultData.*;
import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.share.callalin_share_sdk.data.MediaExtraData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareData;
import cn.callalin.android.share.callalin_share_sdk.data.ShareResultData;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXProgramData;
import cn.callalin.android.share.callalin_share_sdk.data.WXSubscribeMessage;
import cn.callalin.android.share.refactor.exceptions.IllegalParamsException;
import cn.callalin.android.share.refactor.view.PcShareChooser;
import cn.callalin.android.share.refactor.view.ShareDialogDispatcher;
import cn.callalin.android.share.refactor.view.ShareProgressDialog;


@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Results arrive in call order within a test; error(i) reads the message of the i-th result.
     */
    private final List<ShareResultData> results = new ArrayList<>();
    /**
     * The manager is a process-wide singleton, so any state it keeps can carry from one test to
     * the next.
     */
    private final ShareManager manager = ShareManager.getInstance();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Each Params has place key "detail" with title, content and URL set; only the channel varies,
     * and null leaves the choice to a picker.
     */
    private static ShareManager.Params params(ShareChannel channel) {
        ShareManager.Params params = new ShareManager.Params("detail");
        params.setShareChannel(channel);
        params.setShareTitle("标题");
        params.setShareContent("内容");
        params.setShareUrl("http://news.example/1");
        return params;
    }

    private String error(int index) {
        return results.get(index).getMessage();
    }

    @Test
    public void shareWithProgressShowsSpinnerUntilTheResult() {
        // A null Params produces neither a dialog nor an exception; Params with a null channel
        // throw IllegalParamsException. The dialog check after both calls shows that neither
        // reaches the progress dialog.
        manager.shareWithProgress(null, results::add);
        assertThrows(IllegalParamsException.class, () -> manager.shareWithProgress(params(null), results::add));
        assertNull(ShadowDialog.getLatestDialog());
        manager.shareWithProgress(params(ShareChannel.QQ), results::add);
        // The progress dialog is created for the QQ share but is already hidden. The result is
        // read without idling the looper, so the failure is reported within the call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在分享…", shadowOf((ShareProgressDialog) dialog).getMessage().toString());
        assertFalse(dialog.isShowing());
        // The missing-client case reuses BaseResp's ERR_UNSUPPORT as its error code.
        assertEquals(ERR_UNSUPPORT, results.get(0).getErrorCode());
        assertEquals("未安装QQ好友客户端", error(0));
    }

    @Test
    public void installedAppGetsASendIntentAndWeChatNeedsItsApp() throws Exception {
        // A QQ activity that accepts ACTION_SEND with text/plain in the default category is enough
        // for the manager to treat QQ as installed.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);

        manager.shareWithProgress(params(ShareChannel.QQ), results::add);
        manager.shareWithProgress(params(ShareChannel.WEIXIN_MOMENT), results::add);
        manager.shareWxSubscribeMessage(new WXSubscribeMessage(1, "tmpl"), results::add);

        // The started intent is limited to QQ's package, and its EXTRA_TEXT joins the content and
        // the URL with a space.
        Intent intent = shadowOf(CallalinConfig.getContext()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals("内容 http://news.example/1", intent.getStringExtra(Intent.EXTRA_TEXT));
        // Starting the intent already counts as success; the result does not wait for QQ.
        assertEquals(RESULT_SUCCESS, results.get(0).getResult());
        // WeChat moments and subscribe messages both need the WeChat app, so both report the same
        // message without launching anything.
        assertEquals("微信未安装", error(1));
        assertEquals("微信未安装", error(2));
    }

    @Test
    public void dispatchersPickOrPresetTheChannel() {
        // With no channel set, a picker fragment tagged share_dialog is added to the resumed
        // activity, although that activity is never passed in; idling lets the commit run.
        manager.shareWithDialogCallback(params(null), results::add);
        ShadowLooper.idleMainLooper();
        ShareDialogDispatcher picker = (ShareDialogDispatcher) activity.getSupportFragmentManager().findFragmentByTag("share_dialog");
        ViewGroup channels = picker.getView().findViewById(R.id.share__channel_container);
        // There is one child per ShareChannel in enum order, so ordinal indexes a channel's view.
        // Index 1 of the compound drawables is the icon above the label.
        assertEquals(ShareChannel.values().length, channels.getChildCount());
        TextView sina = (TextView) channels.getChildAt(ShareChannel.SINA.ordinal());
        assertEquals("新浪微博", sina.getText().toString());
        assertNotNull(sina.getCompoundDrawables()[1]);
        // Clicking a channel removes the picker and shares to that channel, which fails because no
        // Sina client is installed.
        sina.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share_dialog"));
        assertEquals("未安装新浪微博客户端", error(0));

        // A PcShareChooser with a preset channel shares at once without showing a picker.
        PcShareChooser chooser = new PcShareChooser();
        chooser.setShareChannel(ShareChannel.QQ_ZONE);
        manager.dispatchShareWithCallback(chooser, params(null), results::add);
        assertEquals("未安装QQ空间客户端", error(1));

        // This activity is paused and stopped before the calls below. Neither a dispatch without a
        // callback or preset channel nor another picker request adds the picker to it.
        FragmentActivity stopped = Robolectric.buildActivity(FragmentActivity.class).setup().pause().stop().get();
        manager.dispatchShare(new PcShareChooser(), params(null));
        manager.shareWithDialogCallback(params(null), results::add);
        ShadowLooper.idleMainLooper();
        assertNull(stopped.getSupportFragmentManager().findFragmentByTag("share_dialog"));
    }

    /**
     * Writes a Parcelable, rewinds, and reads it back through its CREATOR. The creator must read
     * fields in the order writeToParcel wrote them, or later fields come back shifted.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void parcelsKeepTheirFields() {
        WXLaunchProgramData program = new WXLaunchProgramData();
        program.setId("gh_1");
        program.setPath("pages/index");
        program.setMiniprogramType(2);
        // An empty place key reads back as "default", and a null channel stays null. The extra
        // data comes back as the concrete WXLaunchProgramData class with id, path and type intact.
        ShareManager.Params params = new ShareManager.Params("");
        params.setShareType(ShareType.SHARE_TEXT);
        params.setShareExtraData(program);
        ShareManager.Params paramsCopy = roundTrip(params, ShareManager.Params.CREATOR);
        assertEquals("default", paramsCopy.getPlaceKey());
        assertNull(paramsCopy.getShareChannel());
        assertEquals(ShareType.SHARE_TEXT, paramsCopy.getShareType());
        WXLaunchProgramData programCopy = (WXLaunchProgramData) paramsCopy.getShareExtraData();
        assertEquals("gh_1 pages/index 2", programCopy.getId() + " " + programCopy.getPath() + " " + programCopy.getMiniprogramType());

        // ShareData carries an extra of a different class, WXProgramData, which is also restored
        // as its own type; the share type survives as the enum constant.
        ShareData data = new ShareData().setTitle("t").setClickUrl("u").setShareType(ShareType.SHARE_VIDEO)
                .setShareKey("k").setShareEvent("e").setShareChannel("qq")
                .setShareExtraData(new WXProgramData().setId("gh_2").setPath("pages/a"));
        ShareData dataCopy = roundTrip(data, ShareData.CREATOR);
        assertEquals("t u k e qq SHARE_VIDEO", String.join(" ", dataCopy.getTitle(), dataCopy.getClickUrl(),
                dataCopy.getShareKey(), dataCopy.getShareEvent(), dataCopy.getShareChannel(), dataCopy.getShareType().name()));
        assertEquals("pages/a", ((WXProgramData) dataCopy.getShareExtraData()).getPath());

        // MediaExtraData's creator reads only the media URL string, so a parcel holding just that
        // string is enough to build one.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("http://media.example/v.mp4");
        parcel.setDataPosition(0);
        assertEquals("http://media.example/v.mp4",
                roundTrip(MediaExtraData.CREATOR.createFromParcel(parcel), MediaExtraData.CREATOR).getMediaUrl());
    }

    @Test
    public void parseAndExtraParameterRules() {
        // parseByChannel matches a channel code, not the enum name: "Q_ZONE" gives QQ_ZONE, while
        // "QQ_ZONE" and null both give null.
        assertEquals(ShareChannel.QQ_ZONE, ShareChannel.parseByChannel("Q_ZONE"));
        assertNull(ShareChannel.parseByChannel("QQ_ZONE"));
        assertNull(ShareChannel.parseByChannel(null));
        // parseType maps integer codes, for example 2 to SHARE_IMAGE and 3 to SHARE_WEBPAGE.
        assertEquals(ShareType.SHARE_IMAGE, ShareType.parseType(2));
        assertEquals(ShareType.SHARE_WEBPAGE, ShareType.parseType(3));

        ShareManager.Params params = new ShareManager.Params();
        // An empty extra parameter reads back as an empty JSON object.
        params.setExtraParameter("");
        assertEquals("{}", params.getExtraParameter());
        // Once an object is set, a null string does not clear it: the getter serialises the map,
        // so {a:1} becomes {"a":1}.
        params.setExtraParameterObject(Collections.singletonMap("a", 1));
        params.setExtraParameter(null);
        assertEquals("{\"a\":1}", params.getExtraParameter());
    }
}
