/*
 * Runs the wallet pages under Robolectric against a StubServer started fresh for each test, with
 * cached wallet info cleared, so balances and passwords come from the stub. Activity tests start
 * from Host and build the started activity from the intent it recorded. Fragment tests add the
 * fragment to Host, which records each Event and the last Bundle a fragment reports. Input goes
 * through the on-screen number pad via key and type. waitFor covers steps that depend on a server
 * reply, and idle only drains work already queued. The stub keeps its state within a test, so a
 * saved account can be read back from the wallet info endpoint.
 */
package cn.callalin.android.wallet;

import static cn.callalin.android.core.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.core.api.CallalinApi;
import cn.callalin.android.wallet.activity.WithdrawAccountManageActivity;
import cn.callalin.android.wallet.activity.WithdrawActivity;
import cn.callalin.android.wallet.fragment.BindPhoneFragment;
import cn.callalin.android.wallet.fragment.PasswordFragment;
import cn.callalin.android.wallet.fragment.interaction.Event;
import cn.callalin.android.wallet.fragment.interaction.FragmentInteractionListener;
import cn.callalin.android.wallet.model.WalletInfo;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubServer server;
    private Host host;

    /** A host page that records what the wallet pages report. */
    public static class Host extends AppCompatActivity implements FragmentInteractionListener {
        /**
         * Every reported event is kept in order, but data holds only the bundle of the latest
         * event.
         */
        final List<Event> events = new ArrayList<>();
        Bundle data;

        @Override
        public void onEvent(Event event, Bundle data) {
            events.add(event);
            this.data = data;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Clears the cached wallet info so each test loads it again instead of seeing what an
        // earlier test stored.
        WalletManager.setWalletInfo(null);
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withdrawChecksAmountThenPasswordAndTakesItFromTheBalance() throws Exception {
        WithdrawActivity.start(host);
        // WithdrawActivity.start only records an intent on the host; building the activity from
        // that intent is what runs the page.
        Activity activity = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView balance = activity.findViewById(R.id.wallet__balance);
        // The balance of 128.50 comes from the stub; the test waits for it because the amount
        // check compares against it.
        waitFor(() -> balance.getText().toString().contains("128.50"));
        ViewPager pager = activity.findViewById(R.id.view_pager);

        ((EditText) activity.findViewById(R.id.wallet__amount)).setText("200");
        // 200 exceeds 128.50, so a toast appears and the pager stays on the amount page 0.
        activity.findViewById(R.id.wallet__confirm).performClick();
        idle();
        assertEquals("提现金额不能超过可提现余额", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());

        ((EditText) activity.findViewById(R.id.wallet__amount)).setText("100");
        // 100 passes the check and moves the pager to page 1, the password pad.
        activity.findViewById(R.id.wallet__confirm).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());

        type(activity, "111111");
        // A wrong password gets a toast once the server replies, and the cells are emptied so the
        // user can type again.
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", cells(activity));

        type(activity, "123456");
        // The right password submits the withdrawal: the activity finishes, the progress dialog is
        // hidden, and the cached balance becomes 128.50 - 100 = 28.5.
        waitFor(activity::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(28.5f, WalletManager.getWalletInfo().getBalance(), 0.001f);
    }

    @Test
    public void accountIsSavedAfterThePasswordAndGoesBackToTheCaller() throws Exception {
        // Request code 7 is passed through unchanged to the activity started for a result.
        WithdrawAccountManageActivity.startFromActivity(host, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Activity activity = Robolectric.buildActivity(WithdrawAccountManageActivity.class, started.intent)
                .setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);

        // The password comes first, and the account form on page 1 appears only after the server
        // accepts it.
        type(activity, "123456");
        waitFor(() -> pager.getCurrentItem() == 1);
        ((EditText) activity.findViewById(R.id.wallet__account_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.wallet__account)).setText("lisi@example.com");
        activity.findViewById(R.id.wallet__confirm).performClick();
        waitFor(activity::isFinishing);

        // The result intent carries the account name under withdraw_account_name, and the stub's
        // wallet info shows that the account was saved on the server too.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("李四", result.getStringExtra("withdraw_account_name"));
        assertEquals("lisi@example.com", CallalinApi.get("/api/wallet/info", null)
                .getJsonObject().getJSONObject("data").getString("withdrawAccount"));
    }

    @Test
    public void settingAPasswordRejectsTheOldOneAndAMismatchedConfirmation() {
        // In SET_IN_MODIFY_PASSWORD mode with an old password set, a new password equal to the old
        // one is rejected and the cells are emptied.
        PasswordFragment fragment = PasswordFragment.newInstance(PasswordFragment.Mode.SET_IN_MODIFY_PASSWORD);
        fragment.setOldPassword("123456");
        add(fragment);
        TextView title = host.findViewById(R.id.wallet__page_title);
        TextView description = host.findViewById(R.id.wallet__page_description);
        // Adding the fragment reports PASSWORD_TYPING first.
        assertEquals(Event.PASSWORD_TYPING, host.events.get(0));

        type(host, "123456");
        assertEquals("您设置的新密码与老密码相同，请重新输入", description.getText().toString());
        assertEquals("", cells(host));

        // Typing 9 and then deleting it leaves nothing behind, so the next six digits alone make
        // up the new password and move to the confirming step.
        type(host, "9");
        key(host, 11);
        type(host, "654321");
        assertEquals("请再次填写以确认", title.getText().toString());
        assertEquals(View.GONE, description.getVisibility());
        assertEquals(Event.PASSWORD_CONFIRMING, last());

        // A confirmation that differs shows an error, and the title returns to the first prompt,
        // so entry restarts with the new password.
        type(host, "654320");
        assertEquals("两次密码输入不一致，请重新输入", description.getText().toString());
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("请设置钱包交易密码，用于交易验证。", title.getText().toString());

        // Of the twelve digits, the first six set the new password and the next six confirm it;
        // the PASSWORD_CONFIRMED bundle carries it under PASSWORD.
        type(host, "654321654321");
        assertEquals(Event.PASSWORD_CONFIRMED, last());
        assertEquals("654321", host.data.getString("PASSWORD"));
    }

    @Test
    public void bindPhoneChecksInputSendsTheCodeAndCountsDown() throws Exception {
        // In CREATE mode, confirm stays disabled until a code is typed.
        add(BindPhoneFragment.newInstance(BindPhoneFragment.Mode.CREATE));
        EditText phone = host.findViewById(R.id.wallet__phone);
        EditText code = host.findViewById(R.id.wallet__code);
        TextView getCode = host.findViewById(R.id.wallet__get_code);
        View confirm = host.findViewById(R.id.wallet__confirm);
        assertFalse(confirm.isEnabled());

        // A seven-digit number is rejected locally with a toast. An eleven-digit number sends the
        // code request, and the button then shows a 60-second countdown and stays disabled.
        phone.setText("1391234");
        getCode.performClick();
        idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13912345678");
        getCode.performClick();
        waitFor(() -> "60秒后重试".equals(getCode.getText().toString()));
        assertFalse(getCode.isEnabled());

        // Five digits enable confirm and show the clear button, but confirming needs six digits
        // and reports no event.
        code.setText("12345");
        assertTrue(confirm.isEnabled());
        assertEquals(View.VISIBLE, host.findViewById(R.id.wallet__clear_code).getVisibility());
        confirm.performClick();
        idle();
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(host.events.isEmpty());

        // With six digits the event is reported during the click, carrying both phone and code.
        code.setText("123456");
        confirm.performClick();
        assertEquals(Event.BIND_PHONE_CONFIRMED, last());
        assertEquals("13912345678", host.data.getString("PHONE"));
        assertEquals("123456", host.data.getString("CODE"));

        // After 30 seconds the button is still counting; after 61 seconds in all it shows its
        // label again and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
    }

    @Test
    public void findPasswordShowsTheMaskedPhoneAndSendsTheStoredOne() {
        WalletInfo info = new WalletInfo();
        info.setPhone("13812345678");
        WalletManager.setWalletInfo(info);
        // FIND_PASSWORD mode takes the phone from the stored WalletInfo. It shows the phone
        // masked, keeping the first three and last two digits, and makes the field not focusable.
        add(BindPhoneFragment.newInstance(BindPhoneFragment.Mode.FIND_PASSWORD));
        EditText phone = host.findViewById(R.id.wallet__phone);
        assertEquals("138******78", phone.getText().toString());
        assertFalse(phone.isFocusable());

        ((EditText) host.findViewById(R.id.wallet__code)).setText("654321");
        // Confirming sends the full stored number, not the masked text shown in the field.
        host.findViewById(R.id.wallet__confirm).performClick();
        assertEquals("13812345678", host.data.getString("PHONE"));
    }

    private void add(Fragment fragment) {
        // commitNow makes the fragment's views exist at once, so the lookups right after the call
        // find them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private Event last() {
        return host.events.get(host.events.size() - 1);
    }

    /** Presses the key at index on the number pad: 0-8 are 1-9, 10 is 0, 11 deletes. */
    private static void key(Activity activity, int index) {
        // The keyboard is rows of three: index / 3 picks the row and index % 3 the key. For
        // example, 10 is row 3, column 1, and 11 is row 3, column 2.
        ViewGroup keyboard = activity.findViewById(R.id.wallet__keyboard);
        ((ViewGroup) keyboard.getChildAt(index / 3)).getChildAt(index % 3).performClick();
    }

    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            // Maps '1' to '9' onto indexes 0 to 8 through digit - '1', and '0' onto 10. For
            // example, '5' - '1' = 4, which is row 1, column 1.
            key(activity, digit == '0' ? 10 : digit - '1');
        }
    }

    /**
     * Joins the text of every cell in the password view; an empty string means all cells are
     * blank.
     */
    private static String cells(Activity activity) {
        ViewGroup passwordView = activity.findViewById(R.id.wallet__password_view);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < passwordView.getChildCount(); i++) {
            shown.append(((TextView) passwordView.getChildAt(i)).getText());
        }
        return shown.toString();
    }

    private static void idle() {
        // Runs only the tasks due now without moving the clock, so timed steps such as the
        // countdown are not reached.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
