package com.landarix.chanakyasurat.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landarix.chanakyasurat.ReplacementServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class BNIAttendanceAppApiTest {

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    private static JSONObject answer(Call<ResponseBody> call) throws Exception {
        return new JSONObject(call.execute().body().string());
    }

    @Test
    public void issuedOtpVerifiesOnlyForItsNumber() throws Exception {
        assertTrue(answer(BNIAttendanceAppApi.api().SendVerificationCode("9825012345")).getBoolean("success"));
        String otp = ReplacementServer.readLine("OTP for 9825012345: ");
        assertFalse(answer(BNIAttendanceAppApi.api().VerifyOTP("9909011223", otp)).getBoolean("success"));
        assertFalse(answer(BNIAttendanceAppApi.api().VerifyOTP("9825012345", otp.equals("000000") ? "000001" : "000000")).getBoolean("success"));
        assertTrue(answer(BNIAttendanceAppApi.api().VerifyOTP("9825012345", otp)).getBoolean("success"));
    }

    @Test
    public void marksAMembersPresenceAndRefusesOtherNumbers() throws Exception {
        assertTrue(answer(BNIAttendanceAppApi.api().userMarkPresence("9714455667")).getBoolean("success"));
        JSONObject refused = answer(BNIAttendanceAppApi.api().userMarkPresence("9000000000"));
        assertFalse(refused.getBoolean("success"));
        assertEquals("No member has the mobile number 9000000000", refused.getString("error_message"));
    }
}
