/*
 * Drives TakeAWayServerRequest against the ShopServer from TestBackend, which setUp re-seeds
 * before each test along with a fresh activity for the request dialogs. One test fires login,
 * company and branch-list requests at once and checks that each answer lands in its own callback
 * and parses into typed BaseResponse data. The other points the base URL at a closed port and
 * expects only the failure callback.
 */
package takeaway;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.almevio.app.TestBackend;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.ArrayList;

import takeaway.com.coreframework.Models.BaseResponse;
import takeaway.com.coreframework.Models.JsonDataParser;
import takeaway.com.serviceframework.models.Branches;
import takeaway.com.serviceframework.models.Orders;
import takeaway.com.serviceframework.servicehandler.TakeAWayServerRequest;
import takeaway.com.takeawaydomainframework.dao.BranchesListVO;
import takeaway.com.takeawaydomainframework.dao.CompanyDetailsDao;
import takeaway.com.takeawaydomainframework.dao.LoginVO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Requests through TakeAWayServerRequest against the replacement server, answers routed by tag. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLayerTest {

    /** The hosts named in the code; the base-URL setting sends every request to the test server. */
    private static final String URL = "https://login.shop-backend.example/manage/api/";

    /** getBranchList takes its listener from the context, as SplashActivity passes itself. */
    static class BranchListContext extends ContextWrapper implements Branches.IBranchModel {
        /**
         * Stays null until getBranchList calls back, which is what the wait in the test polls for.
         */
        String answer;

        BranchListContext() {
            // The application is the base context, since this object lives outside any activity.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onBranchListListener(String response) {
            answer = response;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        // A started activity is needed because the login request shows its progress dialog on it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void answersReachTheListenerOfTheirOwnTagAndParseIntoTypedResponses() throws Exception {
        TakeAWayServerRequest request = new TakeAWayServerRequest();
        // One-element arrays let the lambdas, which may only capture effectively final locals,
        // hand their answer back.
        String[] login = new String[1];
        String[] company = new String[1];
        BranchListContext branches = new BranchListContext();
        JSONObject credentials = new JSONObject().put("username", "kunde@example.com").put("password", "passwort1")
                .put("device_id", "01234567890").put("installation_id", "").put("device_type", "Android");

        request.getLoginDetails(activity, response -> login[0] = response, credentials, URL, "", "", "", "de");
        // The dialog is up before any answer arrives, so it is checked straight after the call.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        request.getCompanyDetails(activity, response -> company[0] = response, URL, "", "", "", "de");
        request.getBranchList(branches, URL, "", "", "", "de");
        // If answers were routed to the wrong tag, a slot would hold another call's JSON and the
        // typed checks below would fail.
        TestBackend.waitFor(() -> login[0] != null && company[0] != null && branches.answer != null);
        assertFalse(progress.isShowing());

        BaseResponse<LoginVO> user = JsonDataParser.getInternalParser(login[0], new TypeToken<BaseResponse<LoginVO>>() {
        }.getType());
        // 1 is the status the server's success envelope carries.
        assertEquals(1, user.getStatus());
        assertEquals("Max", user.getData().getFirstname());
        assertFalse(user.getData().getToken().isEmpty());

        BaseResponse<CompanyDetailsDao> details = JsonDataParser.getInternalParser(company[0], new TypeToken<BaseResponse<CompanyDetailsDao>>() {
        }.getType());
        assertEquals("1", details.getData().getIs_moncardo());
        assertEquals("right", details.getData().getCurrency_code_position());

        BaseResponse<ArrayList<BranchesListVO>> list = JsonDataParser.getInternalParser(branches.answer, new TypeToken<BaseResponse<ArrayList<BranchesListVO>>>() {
        }.getType());
        // The seed lists an open branch first and a closed one, with status "0", second.
        BranchesListVO open = list.getData().get(0);
        assertEquals("1", open.getId());
        assertEquals("1", open.getStatus());
        assertEquals("1", open.getIs_cool_locker());
        assertEquals("pdf", open.getPdfFiles().get(0).getType());
        assertEquals("0", list.getData().get(1).getStatus());
    }

    @Test
    public void failedOrderUpdateReachesTheFailureCallback() throws Exception {
        // Binding port 0 yields a free port; closing it leaves nothing listening there, so the
        // request below is refused.
        ServerSocket socket = new ServerSocket(0);
        int unusedPort = socket.getLocalPort();
        socket.close();
        // The URL argument below stays the same constant, so the failure shows that this property
        // overrides it.
        System.setProperty("takeaway.base.url", "http://127.0.0.1:" + unusedPort + "/manage/api/");
        boolean[] failed = new boolean[1];
        String[] answer = new String[1];
        try {
            new TakeAWayServerRequest().getOrdersUpdateData(activity, new Orders.IOrdersUpdateModel() {
                @Override
                public void onOrderUpdateListner(String response) {
                    answer[0] = response;
                }

                @Override
                public void onOrderFailedListner() {
                    failed[0] = true;
                }
            }, "{\"paymentType\":\"COD\"}", URL, "", "", "", "de");
            TestBackend.waitFor(() -> failed[0]);
            // The success callback must not have run as well.
            assertNull(answer[0]);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even when an assertion fails, so later tests get the live server's URL back.
            TestBackend.start();
        }
    }
}
