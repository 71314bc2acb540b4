package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.callback.ApiService;
import backend.StubServer;
import com.velbevo.marryme.apiservice.convert.BaseResponse;
import com.velbevo.marryme.login.bean.LoginInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Backend;

/** The API layer as the app joins it: RetrofitManager, its interceptors and the Gson converters. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {

  @Before public void backend() {
    Backend.fresh();
  }

  @Test public void zeroCodeGivesDataOtherCodeGivesMessage() throws Exception {
    ApiService api = RetrofitManager.Holder.INSTANCE.create(ApiService.class);
    assertTrue(api.sendVerifyCode("13800000007").execute().body().isSuccessFull());

    BaseResponse<LoginInfo> wrong = api.login("13800000007", "000000").execute().body();
    assertFalse(wrong.isSuccessFull());
    assertFalse(wrong.getMessage().isEmpty());

    BaseResponse<LoginInfo> right =
        api.login("13800000007", StubServer.lastCode("13800000007")).execute().body();
    assertEquals("0", right.getResultCode());
    assertFalse(right.getData().getAccessToken().isEmpty());
  }
}
