package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The request signature that ApiFactory sends as "opaque". */
public class AppUtilsSignTest {
    @Test
    public void signsWithHmacSha1AsLowerHex() throws Exception {
        // appid appch appver deviceid user_id level vip_status time_stamp, under sign_secret
        assertEquals("64b03a84029784f1b12dac19b2b66c095a28e249",
                AppUtils.sign("101DEVICE42001700000000000", "s3cr3t"));
    }

    @Test
    public void givesEmptyBeforeLoginWhenThereIsNoKey() throws Exception {
        assertEquals("", AppUtils.sign("101DEVICE42001700000000000", ""));
        assertEquals("", AppUtils.sign("101DEVICE42001700000000000", null));
    }
}
