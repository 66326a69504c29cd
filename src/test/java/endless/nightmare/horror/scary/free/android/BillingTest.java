/*
 * Robolectric tests of GooglePlayManager.Instance against the billing hooks in BillingTestHooks.
 * Purchases are placed in the owned list with own(), and a paid flow is answered with pay(). Every
 * reply reaches the game as a UACommunication message, read back with unityMessages(). Most tests
 * begin with init(), which connects and runs the delayed restore queries.
 */
package endless.nightmare.horror.scary.free.android;

import static com.android.billingclient.api.BillingTestHooks.own;
import static com.android.billingclient.api.BillingTestHooks.owned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingTestHooks;
import com.android.billingclient.api.Purchase;
import com.syvitor.play.GooglePlayBillingClient;
import com.syvitor.play.GooglePlayManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Google Play billing as the game calls it, the store answering unpaid. */
public class BillingTest extends ShellTestBase {
    /**
     * Package prefix that every product id used here starts with.
     */
    private static final String P = "endless.nightmare.horror.scary.free.android.";
    private static final String UA = "UACommunication.";

    /** The game's Init, then the 2 s after which the restore queries run. */
    private static GooglePlayManager init() {
        GooglePlayManager.Instance.Init();
        // The restore queries run 2 s after connecting, so the looper is advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Clearing the log drops the restore messages, so each test sees only the messages its own
        // calls cause.
        ShadowLog.clear();
        return GooglePlayManager.Instance;
    }

    @Test
    public void initConnectsAndRestoresNothingOwned() {
        GooglePlayManager.Instance.Init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(GooglePlayBillingClient.GetInstance().mIsServiceConnected);
        // With nothing owned, the restore still sends RecoveryPlayerDropPay with an empty
        // argument, and neither subscription flag is set.
        assertEquals(Collections.singletonList(UA + "RecoveryPlayerDropPay()"), unityMessages());
        assertFalse(GooglePlayManager.Instance.IsStandardSubs());
        assertFalse(GooglePlayManager.Instance.IsPremiumSubs());
    }

    @Test
    public void querySkuDetailsSendsCataloguePriceOrEmpty() {
        GooglePlayManager play = init();
        // The call returns "" and the price arrives later as a message. For an unknown id the
        // message has an empty argument.
        assertEquals("", play.QuerySkuDetails(P + "dog1.999", "inapp"));
        idle();
        play.QuerySkuDetails(P + "no.such.thing", "inapp");
        idle();
        assertEquals(Arrays.asList(UA + "QuerySkuDetails($9.99)", UA + "QuerySkuDetails()"), unityMessages());
    }

    @Test
    public void purchaseUnpaidFailsAndPaidIsRefusedByAdjust() throws Exception {
        GooglePlayManager play = init();
        play.Purchase(P + "ticket1.199", "inapp");
        idle();
        // Asked as inapp, a subscription is bought as subs: the catalogue holds it only as subs.
        play.Purchase(P + "subs1", "inapp");
        idle();
        List<String> messages = unityMessages();
        assertEquals(2, messages.size());
        for (String message : messages) {
            // Unpaid flows fail. The text after the bar varies, so only the prefix is checked.
            assertTrue(message, message.startsWith(UA + "PurchaseCallBack(false|"));
        }

        ShadowLog.clear();
        // JSON state 0 is purchased.
        Purchase paid = own("GPA.9", P + "ticket1.199", 0, false);
        BillingTestHooks.pay(paid);
        idle();
        // Even the paid purchase is reported as false with an empty second part, and it stays
        // owned and unacknowledged.
        assertEquals(Collections.singletonList(UA + "PurchaseCallBack(false|)"), unityMessages());
        assertEquals(Collections.singletonList(paid), owned());
        assertFalse(paid.isAcknowledged());
    }

    @Test
    public void ownedPurchasesReachTheGameAndSetSubscriptions() throws Exception {
        GooglePlayManager play = init();
        own("GPA.1", P + "ticket1.199", 0, false);
        own("GPA.2", P + "subs1", 0, true);
        // Owned inapp purchases go to the game as orderId|sku. SubsStateChange then sends state 1,
        // recover, for the renewing purchased subs1.
        play.QueryPurchases("inapp");
        play.SubsStateChange();
        assertEquals(Arrays.asList(UA + "RecoveryPlayerDropPay(GPA.1|" + P + "ticket1.199)",
                UA + "SubsState(1|" + P + "subs1)"), unityMessages());
        // Owning subs1 sets the standard subscription. Premium stays off.
        assertTrue(play.IsStandardSubs());
        assertFalse(play.IsPremiumSubs());
    }

    @Test
    public void consumeOrderConsumesOnlyAnOwnedPurchasedSku() throws Exception {
        GooglePlayManager play = init();
        own("GPA.1", P + "ticket1.199", 0, false);
        Purchase pending = own("GPA.2", P + "ticket2.599", 4, false);
        play.QueryPurchases("inapp");
        ShadowLog.clear();
        // dog1.999 is not owned, so nothing is consumed and nothing is sent.
        play.ConsumeOrder(P + "dog1.999", "inapp");
        idle();
        assertEquals(2, owned().size());
        assertTrue(unityMessages().isEmpty());
        play.ConsumeOrder(P + "ticket1.199", "inapp");
        // The pending purchase (state 4) is not consumed, so only the purchased ticket1 leaves the
        // owned list.
        play.ConsumeOrder(P + "ticket2.599", "inapp");
        idle();
        assertEquals(Collections.singletonList(pending), owned());
    }

    @Test
    public void queryBeforeBillingIsReadyGivesNoPurchasesAndNoSubscriptions() throws Exception {
        own("GPA.2", P + "subs1", 0, true);
        GooglePlayManager.Instance.Init();
        // Right after Init, billing is not ready. The query gives null, and SubsStateChange finds
        // no subscription despite the owned subs1.
        assertNull(GooglePlayBillingClient.GetInstance().QueryPurchases("subs"));
        GooglePlayManager.Instance.SubsStateChange();
        assertEquals(Collections.singletonList(UA + "RecoveryPlayerDropPay()"), unityMessages());
        assertFalse(GooglePlayManager.Instance.IsStandardSubs());
        assertFalse(GooglePlayManager.Instance.IsPremiumSubs());
    }

    @Test
    public void subscriptionStatesRetainRecoverCancelReachTheGame() throws Exception {
        GooglePlayManager play = init();
        own("GPA.1", P + "subs1", 1, true);
        own("GPA.2", P + "subs2", 0, true);
        own("GPA.3", P + "subs1", 0, false);
        play.SubsStateChange();
        // In owned order: the renewing subs1 in JSON state 1 is sent as retain (0), the renewing
        // purchased subs2 as recover (1), and the non-renewing purchased subs1 as cancel (2).
        assertEquals(Arrays.asList(UA + "SubsState(0|" + P + "subs1)", UA + "SubsState(1|" + P + "subs2)",
                UA + "SubsState(2|" + P + "subs1)"), unityMessages());
        // subs1 sets the standard flag and subs2 the premium flag.
        assertTrue(play.IsStandardSubs());
        assertTrue(play.IsPremiumSubs());
    }
}
