/*
 * Tests app rules without the server. It covers how G saves and clears user info in shared
 * preferences, how DataUtils maps codes to lists and texts, JsonUtils list parsing, and which
 * callback BaseAsyncHttpHandler picks for a reply body.
 */
package com.lanriro.leshan;


import static org.junit.Assert.*;

import android.content.*;

import com.lanriro.leshan.entity.QueryPayEntity;
import com.lanriro.leshan.net.BaseAsyncHttpHandler;
import com.lanriro.leshan.utils.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.ArrayList;

import cz.msebera.android.httpclient.Header;


@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Test
    public void userIsSavedUnderItsKeysAndClearedWhole() {
        SharedPreferences p = c.getSharedPreferences(G.PREF_CONFIG_NAME, 0);
        // The JSON's id and phone are also kept under their own keys.
        G.saveUserInfo(c, "{\"ldId\":\"1000000009\",\"phone\":\"13900000009\",\"userName\":\"赵\"}");
        assertEquals("1000000009", G.getUserId(c));
        assertEquals("13900000009", p.getString(G.KEY_SAVED_USER_PHONE, null));
        // An unparseable body makes getUserInfo null, while the id saved earlier remains.
        G.saveUserInfo(c, "x");
        assertNull(G.getUserInfo(c));
        assertEquals("1000000009", G.getUserId(c));
        G.clearUserInfo(c);
        // Clearing removes every key in the config file, not only the user JSON.
        assertTrue(p.getAll().isEmpty());
    }

    @Test
    public void typeAndStatusMappings() {
        ArrayList<QueryPayEntity> bills = new ArrayList<>();
        // "02" appears twice, so the water list has two entries.
        for (String dept : new String[] {"01", "02", "03", "02"}) {
            bills.add(new QueryPayEntity());
            bills.get(bills.size() - 1).setDept(dept);
        }
        assertEquals("01", DataUtils.getTypeList(G.TYPE_ELECTRIC, bills).get(0).getDept());
        assertEquals(2, DataUtils.getTypeList(G.TYPE_WATER, bills).size());
        assertEquals("03", DataUtils.getTypeList(G.TYPE_GAS, bills).get(0).getDept());
        // A type with no mapping gives an empty list.
        assertTrue(DataUtils.getTypeList(5, bills).isEmpty());
        String s = "";
        for (String v : new String[] {"1", "2", "3", "4", null}) {
            // Codes "1" to "3" and "01" to "03" map to texts, while "4", "04" and null each give
            // an empty string.
            s += DataUtils.getUserStatus(c, v) + "," + DataUtils.getCardType(c, v == null ? null : "0" + v) + ";";
        }
        assertEquals("正常,身份证;挂失,组织机构代码证;已销户,军官证;,;,;", s);
        // 2 maps to one text, and 0 and 1 to the other.
        assertEquals("是否否", DataUtils.getIsPresotreStr(c, 2) + DataUtils.getIsPresotreStr(c, 0) + DataUtils.getIsPresotreStr(c, 1));
    }

    @Test
    public void jsonListsHoldTheElementClass() throws Exception {
        // Elements come back as QueryPayEntity, so getDept works on them.
        assertEquals("02", JsonUtils.parseJsons("[{\"dept\":\"02\"}]", QueryPayEntity.class).get(0).getDept());
    }

    @Test
    public void onlyTheSuccessCodeReachesOnExtSuccess() {
        final StringBuilder got = new StringBuilder();
        // Records which of the four callbacks fires for each reply.
        class H extends BaseAsyncHttpHandler {
            H(long id) {
                super(id);
            }
            @Override protected void onExtSuccess(int s, Header[] h, String r) { got.append("S"); }
            @Override protected void onExtFailure(int s, Header[] h, String r, Throwable t) { got.append("F"); }
            @Override protected void onExtSuccess(int s, String r, long id) { got.append("s" + id); }
            @Override protected void onExtFailure(int s, String r, long id, Throwable t) { got.append("f" + id); }
        }
        // An id of -1 goes to the header-form callbacks, and any other id to the id-form callbacks
        // with that id.
        for (long id : new long[] {-1, 42}) {
            for (String body : new String[] {"{\"retrunCode\":\"lsdl0000\"}", "{\"retrunCode\":\"lsdl9999\"}", "{}", "<html>"}) {
                new H(id).onSuccess(200, null, body.getBytes());
            }
        }
        // Only "lsdl0000" counts as success, while another code, no code or non-JSON fails, giving
        // S F F F and then s42 f42 f42 f42.
        assertEquals("SFFFs42f42f42f42", got.toString());
    }
}
