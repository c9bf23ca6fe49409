/*
 * Drives the card screens end to end against the shared StandInServer. Each test logs in as its
 * own user with a distinct mobile number, seeds cards straight into the server, then builds the
 * card list, card detail or QR switch screen and checks what it shows. After acting, tests read
 * the server's card objects to see the change the screen caused. waitFor is used wherever a reply
 * must arrive. The helpers open screens, type PINs and find dialogs.
 */
package com.unionpay.hkapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.unionpay.hk33finance.R;
import com.unionpay.hkapp.activity.CardDetailActivity;
import com.unionpay.hkapp.activity.MyCardsActivity;
import com.unionpay.hkapp.activity.QRCodeManagerActivity;
import com.unionpay.hkapp.activity.UPWebviewActivity;
import com.unionpay.hkapp.model.CardModel;
import com.unionpay.hkapp.widget.CommonDialog;
import com.unionpay.hkapp.widget.SwitchView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * Every test user gets this password, so logging in again with an existing mobile still works.
     */
    private static final String PASSWORD = "abc12345";

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // install runs before every test because Robolectric gives each test a fresh application
        // and package manager.
        AppHost.install();
    }

    /** ButterKnife takes one click per main-looper pass: let the pass run, also after a failed test. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void myCardsPagesToTheEndRefreshesAndOpensACard() throws Exception {
        StandInServer.Card second = null;
        String mobile = user("96000001");
        for (int i = 0; i < 12; i++) {
            // The 14-digit prefix plus 10+i keeps every number 16 digits long, from
            // 6244811020000010 for i = 0 to 6244811020000021 for i = 11.
            StandInServer.Card c = AppHost.server.addCard(mobile, "Card " + i, "62448110200000" + (10 + i), "624481102000", "123456");
            if (i == 1) second = c;
        }
        MyCardsActivity screen = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // Twelve cards make a full first page of ten, which this wait relies on, plus a second
        // page of two.
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);
        TextView firstRow = (TextView) list.getChildAt(0);
        // Card 0's number 6244811020000010 is shown with its first six and last four digits kept
        // and the middle six masked.
        assertEquals("624481******0010", firstRow.getText().toString());
        // getCreatedFromResId tells which drawable resource the row background was inflated from.
        assertEquals(R.drawable.card_item_up_common, shadowOf(firstRow.getBackground()).getCreatedFromResId());

        // The first load-more brings the remaining two rows; a page shorter than ten ends paging,
        // so the second load-more gives the all-loaded toast.
        refresh.autoLoadMore();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 12);
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.has_load_all_cards), ShadowToast.getTextOfLatestToast());

        // A refresh starts again from page one, so the list drops back to ten rows.
        refresh.autoRefresh();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);

        // Position 1 is the second card added, so the detail intent must carry the id saved for i
        // == 1 in its content CardModel.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(second.id, ((CardModel) detail.getSerializableExtra("content")).getCardInfoId().intValue());
    }

    @Test
    public void myCardsRowsOpenTheirPagesAndTheListReloadsOnReturn() throws Exception {
        String mobile = user("96000002");
        AppHost.server.addCard(mobile, "First", "6244811020000001", "624481102000", "123456");
        ActivityController<MyCardsActivity> controller = Robolectric.buildActivity(MyCardsActivity.class).setup();
        MyCardsActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 1);

        // Each row opens the in-app web screen; only a path fragment of its URL is checked.
        assertTrue(openedUrl(screen, R.id.ll_cardActivation).contains("cardActive/toCardActive.do"));
        assertTrue(openedUrl(screen, R.id.ll_reportCardsLost).contains("lossCard/toLossCard.do"));
        assertTrue(openedUrl(screen, R.id.ll_myCards).contains("bindCard/toBindCard.do"));
        // The card is added on the server while the web page would be open, as if it were bound
        // there.
        AppHost.server.addCard(mobile, "Bound in the page", "6244811020000002", "624481102000", "123456");
        // Pausing, stopping and restarting mimics coming back from the page, and the list must
        // reload to show both cards.
        controller.pause().stop().restart();
        AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void cardDetailShowsStatusAndRevealsTheCardWithThePin() throws Exception {
        String mobile = user("96000003");
        StandInServer.Card card = AppHost.server.addCard(mobile, "Mine", "6244811020001234", "624481102000", "123456");
        CardDetailActivity screen = detail(card);
        TextView status = screen.findViewById(R.id.tv_status);
        // The status text turns to the valid string once the status reply lands; the HKD line then
        // holds the balance text the server seeded.
        AppHost.waitFor(() -> screen.getString(R.string.valid).contentEquals(status.getText()));
        assertEquals("HKD 1000.00", text(screen, R.id.tv_HKD));

        // A wrong PIN shows the alert with Incorrect PIN. and leaves the card masked, so the
        // view-profile hint stays visible.
        typePin(screen, "pinFragment", "000000");
        AppHost.waitFor(() -> alert(screen) != null && alert(screen).isShowing());
        assertEquals("Incorrect PIN.", text(alert(screen), R.id.tv_content));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_view_profile).getVisibility());
        // The alert is closed before the next typePin, which taps the card face again to reopen
        // the PIN dialog.
        alert(screen).findViewById(R.id.tv_confirm).performClick();

        // With the right PIN the hint is hidden and the full number is shown in groups of four,
        // along with the expiry and the security code.
        typePin(screen, "pinFragment", "123456");
        AppHost.waitFor(() -> screen.findViewById(R.id.tv_view_profile).getVisibility() == View.GONE);
        assertEquals("6244 8110 2000 1234", text(screen, R.id.tv_cardNo));
        assertEquals("12/30", text(screen, R.id.tv_date_two));
        assertEquals("123", text(screen, R.id.tv_safe_code));
    }

    @Test
    public void cardDetailRemovesAndReportsLossThroughTheConfirmDialog() throws Exception {
        String mobile = user("96000004");
        StandInServer.Card valid = AppHost.server.addCard(mobile, "Valid", "6244811020000011", "624481102000", "123456");
        StandInServer.Card locked = AppHost.server.addCard(mobile, "Locked", "6244811020000012", "624481102000", "123456");
        // With status "2" the server answers the loss report with the locked message checked
        // below.
        locked.status = "2";
        StandInServer.Card gone = AppHost.server.addCard(mobile, "Gone", "6244811020000013", "624481102000", "123456");

        CardDetailActivity screen = detail(valid);
        confirm(screen, R.id.ll_remove);
        // Removing a valid card finishes the screen and leaves the server's copy at status "3".
        AppHost.waitFor(screen::isFinishing);
        assertEquals("3", valid.status);

        screen = detail(locked);
        confirm(screen, R.id.tv_report_loss);
        CardDetailActivity lockedScreen = screen;
        // The wait is on the dialog mode because the reply arrives on another thread; confirming
        // this alert must leave the screen open.
        AppHost.waitFor(() -> CommonDialog.showingMode == 4095);
        assertEquals("This card is locked. Please contact the bank.", text(alert(screen), R.id.tv_content));
        alert(screen).findViewById(R.id.tv_confirm).performClick();
        assertFalse(lockedScreen.isFinishing());

        screen = detail(gone);
        gone.status = "3"; // removed on another device meanwhile
        confirm(screen, R.id.ll_remove);
        // Removing a card the server already holds as removed brings up a different dialog mode,
        // and confirming that one does finish the screen.
        AppHost.waitFor(() -> CommonDialog.showingMode == 4368);
        alert(screen).findViewById(R.id.tv_confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cardDetailRowsOpenPagesWithTheCardAndTheQrSwitch() throws Exception {
        StandInServer.Card card = AppHost.server.addCard(user("96000005"), "Mine", "6244811020000021", "624481102000", "123456");
        CardDetailActivity screen = detail(card);
        for (int row : new int[]{R.id.ll_changepin, R.id.ll_card_transfer, R.id.ll_transaction, R.id.ll_auth_transaction}) {
            String url = openedUrl(screen, row);
            // Each web row must carry the card id as a cardId query parameter.
            assertTrue(url.contains("&cardId=" + card.id));
            // Fetches the page with the app's own OkHttp client and checks that the server echoed
            // the id into the page body.
            try (Response page = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertTrue(page.body().string().contains("<li>cardId = " + card.id + "</li>"));
            }
        }
        click(screen, R.id.ll_qrCode);
        Intent qr = shadowOf(screen).getNextStartedActivity();
        assertEquals(QRCodeManagerActivity.class.getName(), qr.getComponent().getClassName());
        // The QR screen receives the id as a String extra, hence the + "" conversion in the
        // comparison.
        assertEquals(card.id + "", qr.getStringExtra("cardId"));
    }

    @Test
    public void qrSwitchTurnsOffWithTheRightPinOnly() throws Exception {
        StandInServer.Card card = AppHost.server.addCard(user("96000006"), "Mine", "6244811020000031", "624481102000", "123456");
        QRCodeManagerActivity screen = qrManager(card);
        SwitchView sv = screen.findViewById(R.id.sv);
        AppHost.waitFor(() -> screen.getString(R.string.activated_qr_desc).contentEquals(((TextView) screen.findViewById(R.id.tv_desc)).getText()));

        // Tapping the switch while it is on opens the PIN dialog instead of flipping it, and a
        // wrong PIN leaves it on.
        sv.performClick();
        typePin(screen, "verifyFragment", "000000");
        AppHost.waitFor(() -> alert(screen) != null && alert(screen).isShowing());
        assertEquals("Incorrect PIN.", text(alert(screen), R.id.tv_content));
        assertTrue(sv.isOpened());
        alert(screen).findViewById(R.id.tv_confirm).performClick();

        sv.performClick();
        // The right PIN turns the switch off, changes the description and stores "0" as the card's
        // qrPay on the server.
        typePin(screen, "verifyFragment", "123456");
        AppHost.waitFor(() -> !sv.isOpened());
        assertEquals(screen.getString(R.string.unactivated_qr_desc), text(screen, R.id.tv_desc));
        assertEquals("0", card.qrPay);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void cardFaceFollowsIdTypeThenPrefix() throws Exception {
        String mobile = user("96000007");
        StandInServer.Card black = AppHost.server.addCard(mobile, "Black", "1111222233334444", "999999", "123456");
        // black and blue differ only in idType, so their different faces show that idType is
        // checked before the number prefix.
        StandInServer.Card blue = AppHost.server.addCard(mobile, "Blue", "1111222233335555", "999999", "123456");
        blue.idType = "377688";
        // purple keeps the default idType, so its number prefix alone decides the purple face and
        // the prepaid label.
        StandInServer.Card purple = AppHost.server.addCard(mobile, "Purple", "3776840201234567", "377684020123", "123456");
        AppHost.server.addCard(mobile, "Own face", "6291391100001234", "629139110012", "123456");

        assertTrue(face(detail(black), R.drawable.carddetail_cardbg_black));
        assertTrue(face(detail(blue), R.drawable.carddetail_cardbg_blue));
        CardDetailActivity prefixed = detail(purple);
        assertTrue(face(prefixed, R.drawable.carddetail_cardbg_purple));
        assertEquals(View.VISIBLE, prefixed.findViewById(R.id.tv_prepaid).getVisibility());

        // The list belongs to the same logged-in user, so it shows all four cards.
        ListView list = Robolectric.buildActivity(MyCardsActivity.class).setup().get().findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 4);
        // The test relies on rows coming back in the order the cards were added, which makes index
        // 3 the fourth card with its own list face.
        assertEquals(R.drawable.card_item_up_enagic, shadowOf(list.getAdapter().getView(3, null, list).getBackground()).getCreatedFromResId());
        // opened without a card: the default face
        assertTrue(face(Robolectric.buildActivity(CardDetailActivity.class).setup().get(), R.drawable.bg_card_default));
    }

    @Test
    public void pagingEndsAfterAnEmptyPageWhenTheLastPageWasFull() throws Exception {
        String mobile = user("96000008");
        // Exactly ten cards fill page one completely, so the first load-more still asks for page
        // two.
        for (int i = 0; i < 10; i++) {
            AppHost.server.addCard(mobile, "Card " + i, "62448110200001" + (10 + i), "624481102000", "123456");
        }
        MyCardsActivity screen = Robolectric.buildActivity(MyCardsActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);

        // Page two comes back empty: no rows are added and no toast appears yet; only the next
        // load-more gives the all-loaded toast.
        refresh.autoLoadMore();
        // loading is the refresh layout's private flag, and the wait ends when the load-more
        // request has finished.
        AppHost.waitFor(() -> !loading(refresh));
        assertEquals(10, list.getAdapter().getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(screen.getString(R.string.has_load_all_cards), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrSwitchFollowsTheServersThreeStates() throws Exception {
        String mobile = user("96000009");
        StandInServer.Card on = AppHost.server.addCard(mobile, "On", "6244811020000041", "624481102000", "123456");
        StandInServer.Card off = AppHost.server.addCard(mobile, "Off", "6244811020000042", "624481102000", "123456");
        // on keeps the server's default qrPay, off has "0" and none has null, giving the three
        // switch states asserted below.
        off.qrPay = "0";
        StandInServer.Card none = AppHost.server.addCard(mobile, "None", "6244811020000043", "624481102000", "123456");
        none.qrPay = null;

        assertQrState(qrManager(on), true, true, R.string.activated_qr_desc);
        assertQrState(qrManager(off), false, true, R.string.unactivated_qr_desc);
        QRCodeManagerActivity unsupported = qrManager(none);
        assertQrState(unsupported, false, false, R.string.not_support_qr);
        // A tap on the disabled switch must not open the PIN dialog.
        unsupported.findViewById(R.id.sv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppHost.<DialogFragment>field(unsupported, "verifyFragment").isAdded());
    }

    @Test
    public void aReplyAfterTheScreenClosedIsDropped() throws Exception {
        StandInServer.Card card = AppHost.server.addCard(user("96000010"), "Mine", "6244811020000051", "624481102000", "123456");
        // Each screen starts its request on create and is destroyed before the reply arrives. The
        // loop then pumps replies for about 500 ms (50 passes of 10 ms), and the test passes if no
        // callback fails on the destroyed screen.
        Robolectric.buildActivity(CardDetailActivity.class, detailIntent(card)).create().destroy();
        Robolectric.buildActivity(QRCodeManagerActivity.class, qrIntent(card)).create().destroy();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String user(String mobile) throws Exception {
        // Adds the user only once per JVM because the server outlives each test, but always logs
        // in. It then drains the started-activity queue so that intents from the login flow are
        // not mistaken for ones the test screen starts.
        if (AppHost.server.user(mobile) == null) AppHost.server.addUser("+852", mobile, PASSWORD);
        AppHost.login(mobile, PASSWORD);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return mobile;
    }

    private static Intent detailIntent(StandInServer.Card card) {
        CardModel model = new CardModel();
        model.setCardInfoId(card.id);
        model.setCardName(card.cardName);
        model.setCardNum(card.cardNum);
        // cardType is stored in the form StandInServer.encode produces, not as the raw card value.
        model.setCardType(StandInServer.encode(card.cardType));
        model.setIdType(card.idType);
        return new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("content", model);
    }

    private static Intent qrIntent(StandInServer.Card card) {
        return new Intent(RuntimeEnvironment.getApplication(), QRCodeManagerActivity.class).putExtra("cardId", card.id + "");
    }

    /** The card detail screen once its status reply has landed. */
    private static CardDetailActivity detail(StandInServer.Card card) throws Exception {
        CardDetailActivity screen = Robolectric.buildActivity(CardDetailActivity.class, detailIntent(card)).setup().get();
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_HKD)).getText().toString().startsWith(card.currF));
        return screen;
    }

    private static QRCodeManagerActivity qrManager(StandInServer.Card card) throws Exception {
        QRCodeManagerActivity screen = Robolectric.buildActivity(QRCodeManagerActivity.class, qrIntent(card)).setup().get();
        // A non-empty description means the QR state reply has been applied.
        AppHost.waitFor(() -> ((TextView) screen.findViewById(R.id.tv_desc)).getText().length() > 0);
        return screen;
    }

    private static void assertQrState(QRCodeManagerActivity screen, boolean opened, boolean enabled, int text) {
        SwitchView sv = screen.findViewById(R.id.sv);
        assertEquals(opened, sv.isOpened());
        assertEquals(enabled, sv.isEnabled());
        assertEquals(screen.getString(text), text(screen, R.id.tv_desc));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling runs the work the click posted and lets ButterKnife accept the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String openedUrl(Activity screen, int row) {
        click(screen, row);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UPWebviewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    /** Taps the row, checks the confirm dialog (mode 3822) and confirms. */
    private static void confirm(Activity screen, int row) throws Exception {
        click(screen, row);
        // showingMode is read from the class, not the screen, so every screen in the run shares
        // it.
        assertEquals(3822, CommonDialog.showingMode);
        alert(screen).findViewById(R.id.tv_confirm).performClick();
    }

    /** Opens the screen's PIN dialog (card tap or switch toggle done by the caller) and types the PIN on its keyboard. */
    private static void typePin(Activity screen, String fragmentField, String pin) throws Exception {
        if (screen instanceof CardDetailActivity) click(screen, R.id.ll_card_detail);
        // Idling before the fragment is read lets the PIN dialog finish showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = AppHost.field(screen, fragmentField);
        // Keys are found by their label text inside safe_keyboard, so a digit with no matching key
        // gives null and a NullPointerException on the click.
        View keyboard = fragment.getDialog().findViewById(R.id.safe_keyboard);
        for (char digit : pin.toCharArray()) key(keyboard, String.valueOf(digit)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View key(View view, String label) {
        // Depth-first search that returns the first TextView whose text equals the label, or null.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean loading(SmartRefreshLayout refresh) {
        try {
            // A lookup failure becomes an AssertionError, so this helper can be used inside
            // waitFor lambdas, which cannot throw checked exceptions.
            return AppHost.<Boolean>field(refresh, "loading");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static CommonDialog alert(Activity screen) {
        try {
            // alertDialog can be null until the screen first shows an alert, which is why the
            // waits check it for null first.
            return AppHost.field(screen, "alertDialog");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(CommonDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static boolean face(CardDetailActivity screen, int drawable) {
        Drawable background = screen.findViewById(R.id.ll_card_detail).getBackground();
        // Compares the resource the card face background was inflated from with the expected
        // drawable.
        return shadowOf(background).getCreatedFromResId() == drawable;
    }
}
